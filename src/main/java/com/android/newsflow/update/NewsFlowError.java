/*
 * Defines a checked exception hierarchy for update, install and load failures, each carrying a
 * numeric code alongside the usual message and cause. The abstract base stores the code once in
 * its constructors and exposes it through getCode, while the nested final subclasses only pick
 * which category applies. Codes are grouped by their thousands digit: 1xxx retry, 2xxx update,
 * 3xxx install, 4xxx load, 5xxx action.
 */
package com.android.newsflow.update;

/**
 * Error for plugin
 *
 */
public abstract class NewsFlowError extends Exception {
    //Retry
    private static final int ERROR_RETRY_MAX = 1001;

    //Update
    public static final int ERROR_UPDATE_CANCELED = 2001;
    public static final int ERROR_UPDATE_DOWNLOAD = 2002;
    public static final int ERROR_UPDATE_NO_TEMP = 2003;
    public static final int ERROR_UPDATE_EXTRACT = 2004;
    public static final int ERROR_UPDATE_CAPACITY = 2005;
    public static final int ERROR_UPDATE_REQUEST = 2006;

    //Install
    public static final int ERROR_INSTALL_NOT_FOUND = 3001;
    public static final int ERROR_INSTALL_PACKAGE_INFO = 3002;
    public static final int ERROR_INSTALL_SIGNATURE = 3003;
    public static final int ERROR_INSTALL_INSTALL = 3004;
    public static final int ERROR_INSTALL_CAPACITY = 3005;
    public static final int ERROR_INSTALL_INSTALL_PATH = 3006;
    public static final int ERROR_INSTALL_UNINSTALL = 3007;

    //Load
    public static final int ERROR_LOAD_NOT_FOUND = 4001;
    public static final int ERROR_LOAD_OPT_DIR = 4002;
    public static final int ERROR_LOAD_SO_DIR = 4003;
    public static final int ERROR_LOAD_SO_INSTALL = 4004;
    public static final int ERROR_LOAD_CLASSLOADER = 4005;
    public static final int ERROR_LOAD_ASSET_MANAGER = 4006;
    public static final int ERROR_LOAD_CLASS = 4007;
    public static final int ERROR_LOAD_BEHAVIOR = 4008;
    public static final int ERROR_LOAD_BEHAVIOR_ENTRY = 4009;
    public static final int ERROR_LOAD_NOT_LOADED = 4010;
    public static final int ERROR_LOAD_CREATE_PLUGIN = 4011;
    public static final int ERROR_LOAD_DEPENDENCY = 4012;
    public static final int ERROR_LOAD_REPOSITORY = 4013;

    //Action
    public static final int ERROR_ACTION_OPEN_WITH_OTHER = 5001;

    /**
     * Set exactly once by every constructor; the category subclass does not restrict which
     * constant is passed in.
     */
    private final int mCode;

    public NewsFlowError(String message, int code) {
        super(message);
        mCode = code;
    }

    public NewsFlowError(Throwable throwable, int code) {
        super(throwable);
        mCode = code;
    }

    public NewsFlowError(String message, Throwable throwable, int code) {
        super(message, throwable);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        // Prints the code before super.toString(), which gives the runtime class name and message,
        // so a RetryError yields code=1001 followed by its class name and Reach max retry.
        return "PluginError{" + "code=" + mCode + ", msg = " + super
                .toString() + '}';
    }

    public static final class RetryError extends NewsFlowError {

        public RetryError() {
            // Fixed message and code; callers cannot attach a cause.
            super("Reach max retry.", ERROR_RETRY_MAX);
        }
    }

    public static final class CancelError extends NewsFlowError {

        /**
         * Takes the code from the caller, so a cancel can be reported under any category, for
         * example ERROR_UPDATE_CANCELED.
         */
        public CancelError(int code) {
            super("Operation was canceled.", code);
        }
    }

    /**
     * Update, install and load errors share the same two constructor shapes: a message, or a
     * wrapped cause whose text becomes the message.
     */
    public static final class UpdateError extends NewsFlowError {

        public UpdateError(String message, int code) {
            super(message, code);
        }

        public UpdateError(Throwable throwable, int code) {
            super(throwable, code);
        }
    }

    public static final class InstallError extends NewsFlowError {

        public InstallError(String message, int code) {
            super(message, code);
        }

        public InstallError(Throwable throwable, int code) {
            super(throwable, code);
        }
    }

    public static final class LoadError extends NewsFlowError {

        public LoadError(String message, int code) {
            super(message, code);
        }

        public LoadError(Throwable throwable, int code) {
            super(throwable, code);
        }
    }
}
