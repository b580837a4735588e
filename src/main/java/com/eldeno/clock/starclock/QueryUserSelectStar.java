/*
 * Declares a binder interface with three calls that carry star query, selection and result data,
 * plus an abstract stub that turns incoming binder transactions into calls on a subclass's
 * implementations of those three methods. Each transaction code picks one method, whose arguments
 * are read from the parcel in the order the caller wrote them. No call writes a reply.
 */
package com.eldeno.clock.starclock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for querying and selecting stars.
 */
public interface QueryUserSelectStar extends IInterface
{
    void queryStars( String destination, int type, String region_code ) throws RemoteException;
    void selectStar( String data, int type, String region_code ) throws RemoteException;
    void onStarSelected( int id, long wave_id, boolean boy, float weight, double height, String name ) throws RemoteException;


    public static abstract class QueryUserSelectStarStub extends Binder implements QueryUserSelectStar
    {
        /**
         * Callers must write this same token first, since enforceInterface in each case below
         * checks it.
         */
        private static final String DESCRIPTOR = "com.eldeno.clock.starclock.IQueryUserSelectStar";
        /**
         * Both sides must use these exact numbers, because onTransact maps each code to one
         * method.
         */
        static final int TRANSACTION_onStarSelected = 1;
        static final int TRANSACTION_queryStars = 2;
        static final int TRANSACTION_selectStar = 3;

        public QueryUserSelectStarStub()
        {
            // Registers this object under DESCRIPTOR, so a lookup within the same process can
            // return it directly.
            this.attachInterface( this, DESCRIPTOR );
        }
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact( int code, Parcel data, Parcel reply, int flags ) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch ( code )
            {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString( descriptor );
                return true;
            }
            case TRANSACTION_queryStars:
            {
                data.enforceInterface( descriptor );
                queryStars( data.readString(  ), data.readInt(  ), data.readString(  ));
                return true;
            }
            case TRANSACTION_selectStar: {
                data.enforceInterface( descriptor );
                selectStar( data.readString(  ), data.readInt(  ), data.readString(  ));
                return true;
            }
            case TRANSACTION_onStarSelected: {
                data.enforceInterface( descriptor );
                // The boolean travels as an int, so any nonzero value becomes true; read order is
                // int, long, int, float, double, string.
                onStarSelected( data.readInt(  ), data.readLong(  ), (( 0 != data.readInt(  )) ? true : false ), data.readFloat(  ), data.readDouble(  ), data.readString(  ));
                return true;
            }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact( code, data, reply, flags );
        }
    }
}
