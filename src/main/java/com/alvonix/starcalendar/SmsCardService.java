/*
 * Declares two timestamp queries and the Binder plumbing behind them, following the same Stub and
 * Proxy pattern: asInterface returns the local Stub within the process and a Proxy otherwise. The
 * Proxy writes the token and the timestamp, transacts, checks for a remote exception, then reads
 * the result; onTransact reads the long, calls the method, writes the success header and then the
 * result. Reads and writes must match in order and type on both sides.
 */
package com.alvonix.starcalendar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The SMS card service, as the AIDL compiler writes its interface: the card events (JSON) of
 * the messages from a time on. null means the cards are turned off.
 */
public interface SmsCardService extends IInterface {

    List<String> getEvent(long timestamp) throws RemoteException;

    String getFirstEvent(long timestamp) throws RemoteException;

    abstract class Stub extends Binder implements SmsCardService {
        private static final String DESCRIPTOR = "com.alvonix.starcalendar.SmsCardService";
        /**
         * Codes shared by Proxy and onTransact; each must map to the same method on both sides.
         */
        static final int TRANSACTION_getEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getFirstEvent = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SmsCardService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SmsCardService) {
                return (SmsCardService) local;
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
                case TRANSACTION_getEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = getEvent(data.readLong());
                    // The header comes before the result, since the Proxy calls readException
                    // before reading the list.
                    reply.writeNoException();
                    // A null list is sent as a null marker, so the caller's createStringArrayList
                    // returns null rather than an empty list.
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getFirstEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getFirstEvent(data.readLong());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements SmsCardService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public List<String> getEvent(long timestamp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(timestamp);
                    remote.transact(TRANSACTION_getEvent, data, reply, 0);
                    reply.readException();
                    // Builds a new list from the reply, so the caller owns it after the parcels
                    // are recycled.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getFirstEvent(long timestamp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(timestamp);
                    remote.transact(TRANSACTION_getFirstEvent, data, reply, 0);
                    reply.readException();
                    // The string is read after the exception header, in the same order onTransact
                    // wrote it; a null result comes back as null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
