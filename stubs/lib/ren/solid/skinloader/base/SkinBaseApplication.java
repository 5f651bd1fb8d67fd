// Stand-in for the ren.solid skin loader (not served by Maven Central): application base that starts the skin manager.
package ren.solid.skinloader.base;

import android.app.Application;

import ren.solid.skinloader.load.SkinManager;

public class SkinBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SkinManager.getInstance().init(this);
    }
}
