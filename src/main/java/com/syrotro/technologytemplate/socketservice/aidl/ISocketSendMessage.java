/*
 * Exposes one remote operation, sending a text message for an int result, over Android Binder IPC.
 * Stub is the receiving side: a service subclasses it and implements sendTextMessage, and
 * onTransact unpacks incoming calls into that method. Proxy is the calling side: it packs the
 * string into a Parcel, runs a blocking transaction and reads back the int. asInterface chooses
 * between them: it returns the local Stub when caller and service share a process, otherwise it
 * wraps the remote binder in a Proxy. Both sides must write and read the descriptor, string and
 * result in the same order.
 */
package com.syrotro.technologytemplate.socketservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *功能:定义SOCKETSERVER对外提供的功能
 */

public interface ISocketSendMessage extends IInterface {
    /**
     * The int travels back to the caller unchanged through the reply Parcel.
     */
    public abstract int sendTextMessage(java.lang.String message) throws RemoteException;

    public static abstract class Stub extends Binder implements ISocketSendMessage {
        /**
         * The same token is written by the Proxy with writeInterfaceToken and checked by
         * onTransact with enforceInterface, so both ends must use an identical string.
         */
        private static final String DESCRIPTOR = "com.syrotro.technologytemplate.socketservice.aidl.ISocketSendMessage";

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to
            // same-process callers, so they skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISocketSendMessage interface,
         * generating a proxy if needed.
         */
        public static ISocketSendMessage asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process and can be called directly.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISocketSendMessage))) {
                return ((ISocketSendMessage) iin);
            }
            // A fresh Proxy is built on each call when the binder is remote.
            return new ISocketSendMessage.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws
                RemoteException {
            switch (code) {
                // IBinder.FIRST_CALL_TRANSACTION is 1, so this case serves
                // TRANSACTION_sendTextMessage; it reads the fields in the order the Proxy writes
                // them.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _result = this.sendTextMessage(_arg0);
                    // The no-exception marker must come before the result because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final int TRANSACTION_sendTextMessage = IBinder.FIRST_CALL_TRANSACTION;

        private static class Proxy implements ISocketSendMessage {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int sendTextMessage(java.lang.String message) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    // Flags 0 makes the call synchronous, so it blocks until the service has
                    // written its reply.
                    mRemote.transact(Stub.TRANSACTION_sendTextMessage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both Parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
