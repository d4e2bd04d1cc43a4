/*
 * Defines a Binder IPC contract for publishing adapters, sending data and reporting events and
 * properties, with Stub as the receiving side and Proxy as the calling side. A caller turns an
 * IBinder into this interface through Stub.asInterface and gets a Proxy when the object lives in
 * another process. Each Proxy method writes the interface token and its arguments into a Parcel
 * and transacts with a fixed code. Stub.onTransact checks the token, reads the arguments back in
 * the same order and calls the matching abstract method. Every method except publishExt is
 * one-way; publishExt blocks for a reply that carries a String. A process-wide default
 * implementation, set once, takes over when a transaction reports failure.
 */
package com.sunmi.thingservice.bus;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IThingServiceBus extends IInterface {
    void publish(String jsonAdapter, IThingServiceBusCallback callback) throws RemoteException;

    void send(String jsonData) throws RemoteException;

    void eventReport(String jsonData) throws RemoteException;

    void propertyReport(String jsonData) throws RemoteException;

    void unpublish(String adapterId) throws RemoteException;

    void unPublish(String deviceId, String adapterId) throws RemoteException;

    String publishExt(Bundle deviceBundle, String jsonAdapter, IThingServiceBusCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IThingServiceBus {
        /**
         * This token goes first into every call's Parcel and is checked by enforceInterface on
         * receipt, so a caller and a receiver with different descriptors reject each other's
         * calls.
         */
        private static final String DESCRIPTOR = "com.sunmi.thingservice.bus.IThingServiceBus";
        /**
         * Proxy and onTransact share these codes. 1 equals IBinder.FIRST_CALL_TRANSACTION, so they
         * stay in the user range, and changing a code on one side alone would route calls to the
         * wrong method.
         */
        static final int TRANSACTION_publish = 1;
        static final int TRANSACTION_send = 2;
        static final int TRANSACTION_eventReport = 3;
        static final int TRANSACTION_propertyReport = 4;
        static final int TRANSACTION_unpublish = 5;
        static final int TRANSACTION_unPublish = 6;
        static final int TRANSACTION_publishExt = 7;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is how
         * asInterface skips marshalling within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object itself when the binder belongs to
         * this process. Otherwise it returns a new Proxy that forwards every call across
         * processes.
         */
        public static IThingServiceBus asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return iInterface != null && iInterface instanceof IThingServiceBus ? (IThingServiceBus) iInterface : new Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the matching Proxy method wrote them. The
         * one-way cases write nothing to reply, since their callers pass none. Codes not listed go
         * to the base Binder handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IThingServiceBusCallback _arg1;
            String _arg0;
            String _arg;
            switch (code) {
                case TRANSACTION_eventReport:
                    data.enforceInterface(DESCRIPTOR);
                    _arg = data.readString();
                    eventReport(_arg);
                    return true;
                case TRANSACTION_propertyReport:
                    data.enforceInterface(DESCRIPTOR);
                    _arg = data.readString();
                    propertyReport(_arg);
                    return true;
                case TRANSACTION_unpublish:
                    data.enforceInterface(DESCRIPTOR);
                    _arg = data.readString();
                    unpublish(_arg);
                    return true;
                case TRANSACTION_unPublish:
                    data.enforceInterface(DESCRIPTOR);
                    // The first string is deviceId and the second is adapterId, matching the write
                    // order in Proxy.unPublish.
                    _arg0 = data.readString();
                    _arg = data.readString();
                    unPublish(_arg0, _arg);
                    return true;
                case TRANSACTION_publishExt:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg00;
                    // A leading int says whether a Bundle follows: 0 means the caller passed null,
                    // and any other value means a Bundle was written next.
                    if (0 != data.readInt()) {
                        _arg00 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }

                    _arg = data.readString();
                    // The callback travels as a strong binder and is turned back into an
                    // IThingServiceBusCallback through its Stub.asInterface.
                    _arg1 = IThingServiceBusCallback.Stub.asInterface(data.readStrongBinder());
                    String _result = publishExt(_arg00, _arg, _arg1);
                    // Proxy.publishExt calls readException and then readString, so the
                    // no-exception marker must be written before the result.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_publish:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    _arg1 = IThingServiceBusCallback.Stub.asInterface(data.readStrongBinder());
                    publish(_arg0, _arg1);
                    return true;
                case TRANSACTION_send:
                    data.enforceInterface(DESCRIPTOR);
                    _arg = data.readString();
                    send(_arg);
                    return true;
                // Answers descriptor queries with DESCRIPTOR, without an interface check, so the
                // other side can learn which interface this binder implements.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    break;
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IThingServiceBus {
            private IBinder mRemote;
            /**
             * Static, so one fallback serves every Proxy in the process; it is set only through
             * setDefaultImpl.
             */
            public static IThingServiceBus sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void publish(String jsonAdapter, IThingServiceBusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonAdapter);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // One-way, so there is no reply parcel and no waiting. On a
                    // false result the default implementation runs if one is set; otherwise the
                    // call is dropped without notice.
                    boolean _status = this.mRemote.transact(TRANSACTION_publish, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && IThingServiceBus.Stub.getDefaultImpl() != null) {
                        IThingServiceBus.Stub.getDefaultImpl().publish(jsonAdapter, callback);
                    }
                } finally {
                    _data.recycle();
                }

            }

            /**
             * Like publish, this call is one-way: it returns without waiting for the remote method
             * and brings back no result or remote exception.
             */
            public void send(String jsonData) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonData);
                    boolean _status = this.mRemote.transact(TRANSACTION_send, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && IThingServiceBus.Stub.getDefaultImpl() != null) {
                        IThingServiceBus.Stub.getDefaultImpl().send(jsonData);
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void eventReport(String jsonData) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonData);
                    boolean _status = this.mRemote.transact(TRANSACTION_eventReport, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && IThingServiceBus.Stub.getDefaultImpl() != null) {
                        IThingServiceBus.Stub.getDefaultImpl().eventReport(jsonData);
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void propertyReport(String jsonData) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonData);
                    boolean _status = this.mRemote.transact(TRANSACTION_propertyReport, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && IThingServiceBus.Stub.getDefaultImpl() != null) {
                        IThingServiceBus.Stub.getDefaultImpl().propertyReport(jsonData);
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void unpublish(String adapterId) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(adapterId);
                    boolean _status = this.mRemote.transact(TRANSACTION_unpublish, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && IThingServiceBus.Stub.getDefaultImpl() != null) {
                        IThingServiceBus.Stub.getDefaultImpl().unpublish(adapterId);
                    }
                } finally {
                    _data.recycle();
                }

            }

            /**
             * Writes deviceId before adapterId, and onTransact reads them in that order, so
             * reordering either side swaps the arguments.
             */
            public void unPublish(String deviceId, String adapterId) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(adapterId);
                    boolean _status = this.mRemote.transact(TRANSACTION_unPublish, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && IThingServiceBus.Stub.getDefaultImpl() != null) {
                        IThingServiceBus.Stub.getDefaultImpl().unPublish(deviceId, adapterId);
                    }
                } finally {
                    _data.recycle();
                }

            }

            /**
             * The only two-way call: flags of 0 make transact wait for the reply parcel. Its
             * exception marker and String result are read before both parcels are recycled.
             */
            public String publishExt(Bundle deviceBundle, String jsonAdapter, IThingServiceBusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null Bundle cannot be written directly, so a 0 or 1 flag goes first, and
                    // the receiver reads it to decide whether to build a Bundle.
                    if (deviceBundle != null) {
                        _data.writeInt(1);
                        deviceBundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeString(jsonAdapter);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_publishExt, _data, _reply, 0);
                    // When the transaction succeeded, or failed with no default set, the reply is
                    // read: readException rethrows an exception written by the remote side, and
                    // otherwise the String result is returned. Only a failed transaction with a
                    // default set goes to the default implementation.
                    if (_status || IThingServiceBus.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }

                    return IThingServiceBus.Stub.getDefaultImpl().publishExt(deviceBundle, jsonAdapter, callback);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * Accepts one non-null implementation per process. Once one is set, a second call throws,
         * even when it passes null. Passing null while none is set returns false and leaves the
         * default unset, so a later call can still succeed.
         */
        public static boolean setDefaultImpl(IThingServiceBus impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IThingServiceBus getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method does nothing, and publishExt and asBinder both return null, so an instance is
     * not backed by any binder.
     */
    class Default implements IThingServiceBus {

        public void publish(String jsonAdapter, IThingServiceBusCallback callback) throws RemoteException {
        }

        public void send(String jsonData) throws RemoteException {
        }

        public void eventReport(String jsonData) throws RemoteException {
        }

        public void propertyReport(String jsonData) throws RemoteException {
        }

        public void unpublish(String adapterId) throws RemoteException {
        }

        public void unPublish(String deviceId, String adapterId) throws RemoteException {
        }

        public String publishExt(Bundle deviceBundle, String jsonAdapter, IThingServiceBusCallback callback) throws RemoteException {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
