// Plain stand-in for the office suite's service interface (vendor IPC, not served by any registry): the binder
// contract for opening, waiting for and closing the office app, with a Stub that answers the three transactions.
package cn.norvavio.moffice.service.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Apps extends IInterface {
    App openApp() throws RemoteException;

    App waitForApp() throws RemoteException;

    void closeApp() throws RemoteException;

    abstract class Stub extends Binder implements Apps {
        public static final String DESCRIPTOR = "cn.norvavio.moffice.service.app.Apps";
        static final int TRANSACTION_openApp = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_waitForApp = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_closeApp = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            App app;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_openApp:
                case TRANSACTION_waitForApp:
                    data.enforceInterface(DESCRIPTOR);
                    app = code == TRANSACTION_openApp ? openApp() : waitForApp();
                    reply.writeNoException();
                    reply.writeStrongBinder(app != null ? app.asBinder() : null);
                    return true;
                case TRANSACTION_closeApp:
                    data.enforceInterface(DESCRIPTOR);
                    closeApp();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
