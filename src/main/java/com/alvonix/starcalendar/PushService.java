/*
 * Declares three report calls and the Binder plumbing behind them. A service implements Stub; a
 * client turns the IBinder it receives into a PushService with asInterface, which returns the Stub
 * itself within the same process and a Proxy otherwise. Proxy writes the interface token and the
 * string arguments into a Parcel and calls transact with a code; Stub.onTransact checks the token,
 * reads the strings back in the same order and calls the matching method. Codes and argument order
 * must agree on both sides.
 */
package com.alvonix.starcalendar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The push report service, as the AIDL compiler writes its interface: the pushes shown and
 * opened, and the push token, are handed to it across processes.
 */
public interface PushService extends IInterface {

    void expose(String action, String sdk) throws RemoteException;

    void click(String action, String customAction) throws RemoteException;

    void submitToken(String token) throws RemoteException;

    abstract class Stub extends Binder implements PushService {
        private static final String DESCRIPTOR = "com.alvonix.starcalendar.PushService";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION; the Proxy sends these values and onTransact
         * switches on them, so renumbering one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_expose = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_click = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_submitToken = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static PushService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder lives in this process, so the caller talks to the
            // implementation directly without parcels.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PushService) {
                return (PushService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_expose:
                    // Rejects a Parcel whose leading token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    expose(data.readString(), data.readString());
                    // Writes the success header that Proxy's readException reads back.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_click:
                    data.enforceInterface(DESCRIPTOR);
                    click(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_submitToken:
                    data.enforceInterface(DESCRIPTOR);
                    submitToken(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder, which handles the system's own transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PushService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Shared by all three calls: strings go in argument order, matching the readString
             * order in onTransact. Flags 0 makes the call wait for the reply.
             */
            private void call(int code, String... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : args) {
                        data.writeString(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows, in this process, an exception the remote side reported.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void expose(String action, String sdk) throws RemoteException {
                call(TRANSACTION_expose, action, sdk);
            }

            @Override
            public void click(String action, String customAction) throws RemoteException {
                call(TRANSACTION_click, action, customAction);
            }

            @Override
            public void submitToken(String token) throws RemoteException {
                call(TRANSACTION_submitToken, token);
            }
        }
    }
}
