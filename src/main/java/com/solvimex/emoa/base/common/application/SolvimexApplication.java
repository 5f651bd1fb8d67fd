/*
 * Application subclass that holds process-wide state and starts the app's libraries. onCreate
 * assigns sInstance right after super, so getInstance works for the rest of startup. It then
 * starts push, the crash handler, the downloader, the skin manager, the map SDK and an
 * SQLCipher-encrypted DBFlow database, and only after that sets appContext and reads
 * preference-based settings. Activities registered in the static map can all be finished together
 * through finishAll. Both onTerminate and onTrimMemory at TRIM_MEMORY_COMPLETE send a logout
 * request on a new background thread.
 */
package com.solvimex.emoa.base.common.application;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.base.config.GlideImageLoader;
import com.solvimex.emoa.base.crash.CrashHandler;
import com.solvimex.emoa.broadcast.push.PushHelper;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.net.download.filedownlibrary.FileDownloader;
import com.solvimex.emoa.utils.AppForegroundObserver;
import com.solvimex.emoa.utils.ScreenAdapter;
import com.solvimex.emoa.utils.StringUtils3;
import com.solvimex.emoa.utils.location.LocationHelper;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;
import com.smallbuer.jsbridge.core.Bridge;
import com.smallbuer.jsbridge.core.BridgeHandler;

import jsbridge.handler.JsBridgeHandlers;
import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;

import ren.solid.library.utils.ProcessUtils;
import ren.solid.skinloader.base.SkinBaseApplication;

public class SolvimexApplication extends SkinBaseApplication {
    private static final String TAG = SolvimexApplication.class.getSimpleName();
    private static Context appContext;
    public static List<LivenessTypeEnum> livenessTypes = new ArrayList<LivenessTypeEnum>();
    public static String processName;
    private static SolvimexApplication sInstance;
    public static boolean firstRun = true;
    public static boolean skipSplash = true;
    public static boolean showTips = true;
    public static int launchCount = 0;
    public static String lastMessage = "";
    /**
     * onTerminate calls cancel() on this without a null check, so it must be assigned by then.
     */
    public static Timer timer;//定时器
    /**
     * 注册的所有activity
     */
    private static Map<String, Activity> activities = new HashMap<>();

    /**
     * 注册activity
     *
     * @param activity
     * @param activityName
     */
    public static void registerActivity(Activity activity, String activityName) {
        // No entry is removed anywhere in this class, so a finished activity stays in the map
        // until its name is registered again.
        activities.put(activityName, activity);
    }

    /****
     * 退出动作
     *
     * @param logoutTag 退出所有页面操作
     */
    public static void finishAll(String logoutTag) {
        // logoutTag is not read. finish() is called on each registered activity, and the map is
        // not cleared afterwards.
        Set<String> s = activities.keySet();
        for (String key : s) {
            activities.get(key).finish();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SolvimexApplication getInstance() {
        // Throws NullPointerException with this message when called before onCreate has assigned
        // sInstance.
        Objects.requireNonNull(sInstance, "请在Application#onCreate()中初始化sInstance");
        return sInstance;
    }

    public static String getProcessName() {
        // The cached name is recomputed when it is empty or when it no longer contains ProcessUtils.packageName.
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessUtils.getProcessName(SolvimexApplication.getInstance());
        } else {
            if (!processName.contains(ProcessUtils.packageName)) {
                processName = ProcessUtils.getProcessName(SolvimexApplication.getInstance());
            }
        }
        return processName;
    }


    /**
     * Created lazily by getThemeHelper on first use and kept for the life of the process.
     */
    private com.solvimex.emoa.utils.location.LocationHelper themeHelper;

    private int count = 0;

    private boolean visible = true;

    public boolean enabled = false;

    private boolean loading = false;

    /**
     * Null until onCreate creates it.
     */
    public ArrayList<Activity> activityStack;


    /**
     * 退出应用的警告框
     */
    private void showLeaveWarning(){
        // Adds a listener that shows the warning toast each time the app moves to the background.
        // onForeground does nothing.
        AppForegroundObserver.getInstance(this).addListener(new AppForegroundObserver.ForegroundListener() {
            @Override
            public void onBackground(Activity activity) {
                ToastUtil.showToast(getApplicationContext(),"您已经离开示例办公平台，请谨慎操作，勿在非示例办公平台客户端界面输入账号、密码等信息！",1);
            }

            @Override
            public void onForeground(Activity activity) {
            }
        });
    }

    /**
     * 注册jsbridge
     */
    private void registerJsBridge() {
        // Each key is the name a web page uses to reach the handler through the bridge, so
        // renaming a key breaks the pages that call it. All handlers are registered in one call.
        Map<String, BridgeHandler> handlerMap = new HashMap<>();
        handlerMap.put("getSystemInfo", JsBridgeHandlers.createSystemInfoHandler());
        handlerMap.put("setTitle", JsBridgeHandlers.createSetTitleHandler());
        handlerMap.put("closeWindow", JsBridgeHandlers.createCloseHandler());
        handlerMap.put("setCenterImage", JsBridgeHandlers.createSetCenterImageHandler());
        handlerMap.put("setLeftImage", JsBridgeHandlers.createSetLeftImageHandler());
        handlerMap.put("setRightImage", JsBridgeHandlers.createSetRightImageHandler());
        handlerMap.put("setLeftText", JsBridgeHandlers.createSetLeftTextHandler());
        handlerMap.put("setRightText", JsBridgeHandlers.createSetRightTextHandler());
        handlerMap.put("openHorizontalWeb", JsBridgeHandlers.createOpenWebHandler());
        Bridge.INSTANCE.registerHandler(handlerMap);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can already be loaded
        // when onCreate runs.
        MultiDex.install(this);
    }

    public void unlockHiddenApis() {
        // The hidden-API restrictions this works around start at Android 9 (P), so earlier
        // versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;

        try {
            //反射 hide Google API
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each reflective step has its own try, so a failure in the first still lets this one run.
        // Setting mHiddenApiWarningShown on the current ActivityThread marks the system's
        // hidden-API warning as already shown.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public com.solvimex.emoa.utils.location.LocationHelper getThemeHelper() {
        if (this.themeHelper == null) {
            themeHelper = new LocationHelper(SolvimexApplication.this);
        }
        return themeHelper;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * 注册图片加载器
     */
    public void initImagePicker() {
        // Set up for one circular-cropped picture: single selection, an 800x800 crop focus,
        // 1000x1000 output, and the camera shown.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * 初始化默认服务地址
     */
    public void initUrls() {
        // Defaults are written only when the stored value is empty, so an address changed at
        // runtime survives restarts. commit() writes synchronously, and AppConfig.getApplication()
        // must already return a context here.
        if (StringUtils3.isEmpty(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("APP_URL", ""))) {
            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().putString("APP_URL", BuildProperties.appUrl).commit();
        }
        if (StringUtils3.isEmpty(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("PUSH_URL", ""))) {
            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().putString("PUSH_URL", BuildProperties.pushUrl).commit();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other initialization, because later steps reach the application
        // through getInstance.
        sInstance = this;
        //初始化推送
        PushHelper.initPush(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // 初始化变量
        activityStack = new ArrayList<Activity>();
        //设置App全局异常捕获
        new CrashHandler().init(SolvimexApplication.this);

        // 初始化文件下载库
        FileDownloader.init(this);

        //换肤框架
        ren.solid.skinloader.load.SkinManager.getInstance().init(this);

        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.GCJ02);
        //数据库配置
        FlowManager.init(FlowConfig.builder(this)
                .addDatabaseConfig(com.raizlabs.android.dbflow.config.DatabaseConfig.builder(AppDatabase.class)
                        .openHelper(new com.raizlabs.android.dbflow.config.DatabaseConfig.OpenHelperCreator() {
                            @Override
                            public OpenHelper createHelper(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition, DatabaseHelperListener holderDefinition) {
                                // Every database open goes through an SQLCipher helper keyed by
                                // getCipherSecret, so changing the returned value makes an
                                // existing database unreadable.
                                return new com.raizlabs.android.dbflow.sqlcipher.SQLCipherOpenHelper(databaseDefinition, holderDefinition) {
                                    @Override
                                    protected String getCipherSecret() {
                                        return "YOUR_DB_CIPHER_SECRET";
                                    }
                                };
                            }
                            })
                            .build())
                            .build());
        // getAppContext returns null until this line runs.
        appContext = this;
        // Runs before initUrls and the other setup, so AppConfig.deviceId is already filled (an
        // empty string when APP_CODE was never stored).
        loadAppCode();
        initUrls();
        initImagePicker();
        unlockHiddenApis();
        showLeaveWarning();
        ScreenAdapter.init(this);
        //注册jsbridge
        registerJsBridge();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The request runs on a new thread, and onNext ignores the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RetrofitClient client = Injection.provideHttpClient();
                client.execute(client.createService(ApiService.class).logout(), new ApiCallback<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onNext(HttpResult<Map<String, Object>> mapHttpResult) {

                    }

                });
            }
        }).start();
        timer.cancel();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the last level, where the process is about to be killed, logs out; hiding the UI or
        // a lighter trim keeps the session.
        if (level < TRIM_MEMORY_COMPLETE) {
            return;
        }
        // Sends the same logout request as onTerminate, on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RetrofitClient client = Injection.provideHttpClient();
                client.execute(client.createService(ApiService.class).logout(), new ApiCallback<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onNext(HttpResult<Map<String, Object>> mapHttpResult) {

                    }

                });
            }
        }).start();
    }

    public void loadAppCode() {
        AppConfig.deviceId = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("APP_CODE", "");
    }

    /**
     * The setters return this so calls can be chained.
     */
    public SolvimexApplication setLoading(boolean loading) {
        this.loading = loading;
        return this;
    }

    public SolvimexApplication setCount(int count) {
        this.count = count;
        return this;
    }

    public SolvimexApplication setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }


}
