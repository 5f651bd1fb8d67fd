// Plain stand-in for the office suite's service interface (vendor IPC, not served by any registry): the service
// that owns the app lifecycle behind AppsImpl.
package cn.norvavio.moffice.service;

import android.os.RemoteException;

import cn.norvavio.moffice.service.app.App;

public interface InnerOfficeService {
    void closeApp() throws RemoteException;

    /** Key handed to the started app; may be null or empty. */
    byte[] getSecurityKey() throws RemoteException;

    /** The opened app, or null while it is not up yet. */
    App openApp() throws RemoteException;
}
