/*
 * Wraps an AlertDialog together with the EditText inside its content view, so callers get the
 * usual dialog controls plus the typed text. The nested builder collects the text, hint, length
 * limit, layout and listeners. show() or create() then inflates the layout, copies that state into
 * the EditText, schedules the soft keyboard, swaps in a custom message handler and builds the
 * wrapper last. Every button click goes through interceptClick first; when the intercept listener
 * claims a click, the handler drops the following dismiss message, so the dialog stays open. All
 * listeners read the current text through the wrapper made at the end of show() or create().
 */
package com.alvonix.calendar.module.account;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alvonix.calendar.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Every dialog method here delegates one-to-one to the wrapped AlertDialog; only getInputText
 * touches the EditText.
 */
public class InputDialog {

    private AlertDialog dialog;

    /**
     * The EditText found in the dialog's own view tree when the wrapper was built, so it is tied
     * to this one dialog.
     */
    private EditText input;

    private InputDialog(AlertDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void hide() {
        dialog.hide();
    }

    public void cancel() {
        dialog.cancel();
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public Context getContext() {
        return dialog.getContext();
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
    }

    public void setIcon(int resId) {
        dialog.setIcon(resId);
    }

    public void setIcon(Drawable icon) {
        dialog.setIcon(icon);
    }

    public void setIconAttribute(int attrId) {
        dialog.setIconAttribute(attrId);
    }

    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }

    public void setTitle(int titleId) {
        dialog.setTitle(titleId);
    }

    public void setCustomTitle(View customTitleView) {
        dialog.setCustomTitle(customTitleView);
    }

    public Button getButton(int which) {
        return dialog.getButton(which);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    /**
     * The text is converted to a String on each call, so the returned value is a snapshot that
     * later typing does not change.
     */
    public CharSequence getInputText() {
        return input.getText().toString();
    }

    public static class InputDialogBuilder {

        /**
         * Id of the EditText inside a custom layout; 0 makes findInput look for the default
         * R.id.input instead.
         */
        private int inputId;

        /**
         * Length limit for the input; any negative value, including the default -1, installs no
         * filter at all.
         */
        private int maxLength = -1;

        private CharSequence text;

        private CharSequence hint;

        private AlertDialog.Builder builder;

        /**
         * Assigned only at the end of show() or create(); the button, cancel and dismiss callbacks
         * all read the text through it.
         */
        private InputDialog inputDialog;

        /**
         * Kept after building so that setCancelable can still reach the live dialog and the
         * dismiss callback can hide the keyboard for it.
         */
        private AlertDialog alertDialog;

        private OnInputClickListener positiveListener;

        private OnInputClickListener negativeListener;

        private OnInputClickListener neutralListener;

        private OnInputCancelListener cancelListener;

        private OnInputDismissListener dismissListener;

        private OnInputInterceptListener interceptListener;

        /**
         * Created anew on each show() or create(); interceptClick uses it to keep the dialog open
         * after a claimed click.
         */
        private DialogMessageHandler messageHandler;

        /**
         * Content layout resource; 0 selects the default dialog_input_layout in initLayout.
         */
        private int layoutRes;

        private boolean keyboardDisabled;

        public InputDialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public InputDialogBuilder(Context context, int themeResId) {
            builder = new AlertDialog.Builder(context, themeResId);
        }

        public InputDialogBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public InputDialogBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public InputDialogBuilder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public InputDialogBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        /**
         * Stores the listener in a field and registers a wrapper with the AlertDialog builder. The
         * wrapper asks interceptClick first and calls the listener with the current text only when
         * the click was not claimed. The other five button setters follow the same pattern, each
         * with its own field.
         */
        public InputDialogBuilder setPositiveButton(int textId, final OnInputClickListener listener) {
            positiveListener = listener;
            builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!interceptClick(which, inputDialog.getInputText())
                            && positiveListener != null) {
                        positiveListener.onClick(inputDialog.getInputText());
                    }
                }
            });
            return this;
        }

        public InputDialogBuilder setPositiveButton(CharSequence text,
                                                    final OnInputClickListener listener) {
            positiveListener = listener;
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!interceptClick(which, inputDialog.getInputText())
                            && positiveListener != null) {
                        positiveListener.onClick(inputDialog.getInputText());
                    }
                }
            });
            return this;
        }

        /**
         * The negative and neutral buttons pass through the same interception, so the intercept
         * listener sees every button, not only the positive one.
         */
        public InputDialogBuilder setNegativeButton(int textId, final OnInputClickListener listener) {
            negativeListener = listener;
            builder.setNegativeButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!interceptClick(which, inputDialog.getInputText())
                            && negativeListener != null) {
                        negativeListener.onClick(inputDialog.getInputText());
                    }
                }
            });
            return this;
        }

        public InputDialogBuilder setNegativeButton(CharSequence text,
                                                    final OnInputClickListener listener) {
            negativeListener = listener;
            builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!interceptClick(which, inputDialog.getInputText())
                            && negativeListener != null) {
                        negativeListener.onClick(inputDialog.getInputText());
                    }
                }
            });
            return this;
        }

        public InputDialogBuilder setNeutralButton(int textId, final OnInputClickListener listener) {
            neutralListener = listener;
            builder.setNeutralButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!interceptClick(which, inputDialog.getInputText())
                            && neutralListener != null) {
                        neutralListener.onClick(inputDialog.getInputText());
                    }
                }
            });
            return this;
        }

        public InputDialogBuilder setNeutralButton(CharSequence text,
                                                   final OnInputClickListener listener) {
            neutralListener = listener;
            builder.setNeutralButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!interceptClick(which, inputDialog.getInputText())
                            && neutralListener != null) {
                        neutralListener.onClick(inputDialog.getInputText());
                    }
                }
            });
            return this;
        }

        /**
         * Sets the flag on the builder for future builds and, if a dialog was already built, on
         * that dialog as well.
         */
        public InputDialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            if (alertDialog != null) {
                alertDialog.setCancelable(cancelable);
            }
            return this;
        }

        public InputDialogBuilder setOnCancelListener(final OnInputCancelListener listener) {
            cancelListener = listener;
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelListener != null) {
                        cancelListener.onCancel(inputDialog.getInputText());
                    }
                }
            });
            return this;
        }

        /**
         * The wrapper hides the keyboard before notifying the caller; if no dismiss listener is
         * ever registered, this hide step does not run.
         */
        public InputDialogBuilder setOnDismissListener(final OnInputDismissListener listener) {
            dismissListener = listener;
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideKeyboard(alertDialog);
                    if (dismissListener != null) {
                        dismissListener.onDismiss(inputDialog.getInputText());
                    }
                }
            });
            return this;
        }

        public InputDialogBuilder setOnInterceptListener(OnInputInterceptListener listener) {
            interceptListener = listener;
            return this;
        }

        /**
         * Disables both the delayed showSoftInput request and the keyboard hide on dismiss.
         */
        public InputDialogBuilder disableKeyboard() {
            keyboardDisabled = true;
            return this;
        }

        /**
         * Layout and id go together: a custom layout must contain an EditText with inputId,
         * because findInput casts whatever view that id returns.
         */
        public InputDialogBuilder setLayoutAndInputId(int layoutId, int inputId) {
            layoutRes = layoutId;
            this.inputId = inputId;
            return this;
        }

        /**
         * The order matters. The view must be set before the dialog is built, and the EditText
         * exists only once the dialog has its content. The wrapper comes last so the listeners see
         * the finished dialog.
         */
        public InputDialog show() {
            initLayout();
            alertDialog = builder.show();
            applyInputState(alertDialog);
            showKeyboard(alertDialog);
            hookMessageHandler(alertDialog);
            return createInputDialog(alertDialog);
        }

        public InputDialog create() {
            initLayout();
            alertDialog = builder.create();
            // Forces the dialog to install its content view now, without showing it, so findInput
            // can locate the EditText before the dialog is ever shown.
            alertDialog.create();
            applyInputState(alertDialog);
            // The keyboard request is scheduled here even though the dialog is not visible yet; it
            // still fires after 100 ms.
            showKeyboard(alertDialog);
            hookMessageHandler(alertDialog);
            return createInputDialog(alertDialog);
        }

        /**
         * Returns true only when an intercept listener exists and claims the click. A claimed
         * click marks the next dismiss message as suppressed, so the button's own listener is
         * skipped and the dialog stays open.
         */
        private boolean interceptClick(int which, CharSequence text) {
            boolean intercepted = interceptListener != null
                    && interceptListener.onInterceptClick(which, text);
            if (intercepted) {
                messageHandler.suppressDismiss();
            }
            return intercepted;
        }

        private void initLayout() {
            if (layoutRes == 0) {
                builder.setView(R.layout.dialog_input_layout);
            } else {
                builder.setView(layoutRes);
            }
        }

        private void applyInputState(AlertDialog dialog) {
            EditText input = findInput(dialog);
            // Example: with maxLength 5 and a text of 8 characters, the filter is installed first,
            // so setText keeps 5 characters. The cursor then goes to min(5, 8) = 5, the end of the
            // kept text, instead of an index past it.
            if (maxLength >= 0) {
                input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            }
            // A null or empty text or hint leaves the EditText untouched, so the layout's own
            // values remain.
            if (!TextUtils.isEmpty(text)) {
                input.setText(text);
                input.setSelection(maxLength >= 0 ? Math.min(maxLength, text.length()) : text.length());
            }
            if (!TextUtils.isEmpty(hint)) {
                input.setHint(hint);
            }
        }

        private void showKeyboard(final AlertDialog dialogRef) {
            if (!keyboardDisabled) {
                // new Handler() binds to the calling thread's looper, so show() and create() must
                // run on a thread that has one, normally the main thread.
                Handler handler = new Handler();
                // The lookup of the EditText and the keyboard request both happen 100 ms later on
                // that looper, not during the build call.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EditText input = findInput(dialogRef);
                        InputMethodManager imm = (InputMethodManager) dialogRef.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(input, 0);
                    }
                }, 100);
            }
        }

        private void hideKeyboard(AlertDialog dialog) {
            if (!keyboardDisabled) {
                InputMethodManager imm = (InputMethodManager) dialog.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the EditText's window token, so the hide only has an effect while the input
                // is still attached to a window.
                imm.hideSoftInputFromWindow(findInput(dialog).getWindowToken(), 0);
            }
        }

        // Replaces the dialog's internal button handler so that an intercepted click keeps the dialog open
        private void hookMessageHandler(AlertDialog dialog) {
            // A new handler is made for each build; interceptClick talks to this instance whether
            // or not the field swap below succeeds.
            messageHandler = new DialogMessageHandler(dialog);
            try {
                // Reads the dialog's private controller field by name and then replaces that
                // controller's handler field. Both names come from the AlertDialog implementation;
                // if either is absent, control lands in the catch.
                Field alertField = dialog.getClass().getDeclaredField("mAlert");
                alertField.setAccessible(true);
                Object alert = alertField.get(dialog);
                Field handlerField = alert.getClass().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                handlerField.set(alert, messageHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private InputDialog createInputDialog(AlertDialog dialog) {
            // Stores the wrapper in the builder field before returning it; from this point on, the
            // click and dismiss callbacks can read the text.
            inputDialog = new InputDialog(dialog, findInput(dialog));
            return inputDialog;
        }

        private EditText findInput(AlertDialog dialog) {
            // The cast is not checked at compile time: an inputId naming a view that is not an
            // EditText throws ClassCastException, and an id that is absent yields null.
            return inputId == 0 ? (EditText) dialog.findViewById(R.id.input) : (EditText) dialog.findViewById(inputId);
        }

        /**
         * Stands in for the dialog's own button handler. For click messages, obj carries the
         * button's listener and what carries the button code; for the dismiss message, obj carries
         * the dialog.
         */
        private final static class DialogMessageHandler extends Handler {

            private static final int MSG_DISMISS_DIALOG = 1;

            /**
             * Held weakly so this handler does not keep the dialog reachable; get() returns null
             * once the dialog has been collected.
             */
            private WeakReference<DialogInterface> mDialog;

            /**
             * One-shot flag: an intercepted click sets it, and the next dismiss message it blocks
             * clears it.
             */
            private boolean dismissSuppressed;

            public DialogMessageHandler(DialogInterface dialog) {
                mDialog = new WeakReference<>(dialog);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // The DialogInterface.BUTTON_ constants are negative, so they never clash with
                    // MSG_DISMISS_DIALOG.
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                        break;

                    // Suppression works only if the click message is handled before this dismiss
                    // message, since the flag is set inside the click listener. Example: an
                    // intercepted positive click sets the flag; this case clears it and skips
                    // dismiss(); the next unclaimed click then closes the dialog.
                    case MSG_DISMISS_DIALOG:
                        if (dismissSuppressed) {
                            dismissSuppressed = false;
                        } else {
                            ((DialogInterface) msg.obj).dismiss();
                        }
                }
            }

            public void suppressDismiss() {
                dismissSuppressed = true;
            }

        }

    }

    public interface OnInputClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param input the input content
         */
        void onClick(CharSequence input);
    }

    public interface OnInputCancelListener {
        /**
         * This method will be invoked when a dialog is canceled.
         *
         * @param input the input content
         */
        void onCancel(CharSequence input);
    }

    public interface OnInputDismissListener {
        /**
         * This method will be invoked when a dialog is dismissed.
         *
         * @param input the input content
         */
        void onDismiss(CharSequence input);
    }

    /**
     * 拦截对话框Button上的点击事件。
     * 返回true表示拦截，返回false表示不拦截
     */
    public interface OnInputInterceptListener {
        /**
         * which receives the DialogInterface.BUTTON_ code of the clicked button and input the text
         * at click time; this runs before that button's own listener.
         */
        boolean onInterceptClick(int which, CharSequence input);
    }

}
