// Plain stand-in for the office suite's own service (a document app that can't be had here): the service that
// a client binds to open the office app. As the suite does, it answers the bind with AppsImpl over itself as the
// InnerOfficeService. The suite is this service, so its app is up while the service runs: openApp hands out the
// app's handle (a new one after closeApp).
package cn.norvavio.moffice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.security.SecureRandom;

import cn.norvavio.moffice.app.impl.AppsImpl;
import cn.norvavio.moffice.service.app.App;

public class OfficeService extends Service implements InnerOfficeService {
    private final byte[] securityKey = new byte[16];
    private App app;

    @Override
    public void onCreate() {
        super.onCreate();
        new SecureRandom().nextBytes(securityKey);
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            return new AppsImpl(this, this);
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public synchronized void closeApp() {
        app = null;
    }

    /** Handed to the app being started. */
    @Override
    public byte[] getSecurityKey() {
        return securityKey;
    }

    @Override
    public synchronized App openApp() {
        if (app == null) {
            app = new OfficeApp();
        }
        return app;
    }

    /** The handle of the opened office app. */
    static class OfficeApp extends Binder implements App {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
