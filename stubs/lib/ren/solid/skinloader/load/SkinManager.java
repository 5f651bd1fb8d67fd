// Stand-in for the ren.solid skin loader (not served by Maven Central): loads a skin APK and
// serves colours and drawables from it, falling back to the app's own resources.
package ren.solid.skinloader.load;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.config.SkinConfig;
import ren.solid.skinloader.listener.ILoaderListener;
import ren.solid.skinloader.listener.ISkinUpdate;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ISkinUpdate> observers = new ArrayList<>();
    private Context context;
    private Resources skinResources;
    private String skinPackageName;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the context and loads the saved skin, if any. Later calls do nothing. */
    public void init(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext();
        if (!SkinConfig.isDefaultSkin(context)) {
            load(SkinConfig.getCustomSkinPath(context), null);
        }
    }

    /** Reads the skin file on a background thread; the listener and the views are told on the main thread. */
    public void load(final String skinPath, final ILoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Resources res = null;
                String pkg = null;
                try {
                    // A path with no file gives a failure callback rather than an exception; for
                    // the default skin, restoreDefaultTheme is the way back, not load.
                    if (new File(skinPath).exists()) {
                        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(skinPath, 0);
                        AssetManager assets = AssetManager.class.newInstance();
                        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, skinPath);
                        Resources own = context.getResources();
                        res = new Resources(assets, own.getDisplayMetrics(), own.getConfiguration());
                        pkg = info != null ? info.packageName : context.getPackageName();
                    }
                } catch (Exception e) {
                    res = null;
                }
                final Resources loaded = res;
                final String loadedPkg = pkg;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            if (listener != null) {
                                listener.onFailure();
                            }
                            return;
                        }
                        skinResources = loaded;
                        skinPackageName = loadedPkg;
                        SkinConfig.saveSkinPath(context, skinPath);
                        notifySkinUpdate();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    /** Goes back to the app's own resources. */
    public void restoreDefaultTheme() {
        SkinConfig.saveSkinPath(context, "");
        skinResources = null;
        skinPackageName = null;
        notifySkinUpdate();
    }

    public boolean isExternalSkin() {
        return skinResources != null;
    }

    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

    public void notifySkinUpdate() {
        for (ISkinUpdate observer : new ArrayList<>(observers)) {
            observer.onThemeUpdate();
        }
    }

    /** The id of the same-named resource in the skin, or 0. */
    private int skinId(int resId) {
        if (skinResources == null) {
            return 0;
        }
        Resources own = context.getResources();
        try {
            return skinResources.getIdentifier(own.getResourceEntryName(resId), own.getResourceTypeName(resId), skinPackageName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public int getColor(int resId) {
        int id = skinId(resId);
        return id != 0 ? skinResources.getColor(id) : context.getResources().getColor(resId);
    }

    public ColorStateList getColorStateList(int resId) {
        int id = skinId(resId);
        return id != 0 ? skinResources.getColorStateList(id) : context.getResources().getColorStateList(resId);
    }

    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        return id != 0 ? skinResources.getDrawable(id) : context.getResources().getDrawable(resId);
    }
}
