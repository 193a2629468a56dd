// Part of the TodayStepCounter stand-in (a device step-sensor service): the binder interface that
// TodayStepService hands to the screens that bind to it, in the shape an AIDL interface has.
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * In the shape of generated AIDL code, asInterface gives the service's own Stub when the binder
 * lives in this process. Otherwise it gives a Proxy, which sends the one transaction and reads the
 * step count from the reply.
 */
public interface IStepCounter extends IInterface {
    /** Steps counted since the start of today. */
    int getTodaySteps() throws RemoteException;

    abstract class Stub extends Binder implements IStepCounter {
        private static final String DESCRIPTOR = "com.today.step.lib.IStepCounter";
        private static final int TRANSACTION_GET_TODAY_STEPS = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStepCounter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStepCounter) {
                return (IStepCounter) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_GET_TODAY_STEPS) {
                data.enforceInterface(DESCRIPTOR);
                int steps = getTodaySteps();
                reply.writeNoException();
                reply.writeInt(steps);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IStepCounter {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getTodaySteps() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_GET_TODAY_STEPS, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
