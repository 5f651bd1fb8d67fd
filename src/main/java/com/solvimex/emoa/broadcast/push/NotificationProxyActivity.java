/*
 * Routes a tapped push notification, or a link with query parameters, to the right screen and then
 * closes itself. onCreate and onNewIntent store the intent, handleIntent folds URI query
 * parameters into the extras, resolveTargetUrl reads the target from a contentParam JSON object or
 * the url extra, and openTargetUrl picks the route. While SolvimexApplication reports isLoading,
 * the page opens at once. Otherwise, with AUTO_LOGIN on and a saved login history, RsaKeyCallback,
 * LoginResultCallback and then fetchTokenAndOpen log in and get a JWT before WebActivity opens. In
 * the remaining cases LoginActivity opens with the URL.
 */
package com.solvimex.emoa.broadcast.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.norvavio.moffice.demo.R;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.repository.LoginModel;
import com.solvimex.emoa.ui.login.JwtBeanToken;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.ui.splash.SplashActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.utils.ScreenUtils;
import com.solvimex.emoa.utils.NetworkUtils;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.widget.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

import ren.solid.library.utils.DebugLog;

public class NotificationProxyActivity extends AppCompatActivity {

    /**
     * Holds the intent being handled. onNewIntent replaces it because getIntent() would still
     * return the first one.
     */
    private Intent intent;
    /**
     * Created only on the auto-login path. The callbacks dismiss it, so they rely on that path
     * having run.
     */
    LoadingDialog loadingDialog;
    /**
     * Both are set only on the auto-login path and are reused by the callbacks and
     * fetchTokenAndOpen, which need openTargetUrl to have set them first.
     */
    RetrofitClient apiClient;
    ApiService loginApi;
    /**
     * True from the start of auto-login until LoginResultCallback succeeds. While it is true,
     * fetchTokenAndOpen sends the user to the login screen.
     */
    boolean autoLogging = false;

    public static void createDefaultChannel(Context context) {
        // NotificationChannel exists only from API 26, so older systems get no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "MSG_PUSH_CHANNEL_ID";
            String channelName = "";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            String channelDesc = "";
            createChannel(context, channelID, channelName, importance, channelDesc);
        }
    }


    private void openTargetUrl(boolean openWebDirectly, String url) {
        // 空值判断
        if (TextUtils.isEmpty(url)) {
            // An empty or null target ends here: the toast is shown and nothing else opens.
            ToastUtil.showBottomToast("无法打开对应功能");
            finish();
            return;
        }

        if (openWebDirectly) {
            openWeb(url);
        } else if (PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getBoolean("AUTO_LOGIN", false)) {
            autoLogging = true;
            if (!NetworkUtils.isNetworkConnected()) {
                Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                openLogin(url);
            } else {
                // With no saved credentials to replay, the user has to log in by hand.
                if (LoginModel.getsInstance().getLoginHistory() == null) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    openLogin(url);
                } else {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.setLoadingText("正在自动登录");
                    loadingDialog.show();
                    apiClient = Injection.provideHttpClient();
                    loginApi = apiClient.createService(ApiService.class);
                    // This is the first step of the chain. The result goes to RsaKeyCallback,
                    // which carries this activity and the URL onward.
                    apiClient.execute(loginApi.getRsaPublicKey(), new RsaKeyCallback(this, url));
                }
            }
        } else {
            openLogin(url);
        }
	}

    private void resolveTargetUrl(boolean openWebDirectly) {
        String url;
        // Exceptions thrown by openTargetUrl are caught here too, so a failure anywhere on the
        // direct path ends on the splash screen with reason 2.
        try {
            Bundle intentParam = intent.getExtras();
            if (intentParam == null) {
                fallbackToSplash(1);
                return;
            }
            String contentParam = null;
            if (intentParam.getString("contentParam") != null) {
                // ${contentParam} 自定义参数（消息参数在这里）
                contentParam = intentParam.getString("contentParam") + "";
                JSONObject o = new JSONObject(contentParam);
                url = o.getString("url") + "";
                openTargetUrl(openWebDirectly, url);
            } else {
                url = intentParam.getString("url");
                openTargetUrl(openWebDirectly, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fallbackToSplash(2);
        }
    }

    public static void startWithBundle(Context context, Bundle bundle) {
        Intent notificationIntent = new Intent(context, NotificationProxyActivity.class);
        notificationIntent.putExtras(bundle);
        // The caller may be a service or receiver rather than an activity, and starting an
        // activity from such a context requires a new task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notificationIntent);
    }

    public static void startWithParams(Context context, Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        startWithBundle(context, bundle);
    }

    /**
     * Package-private and final so the callbacks in this package can end any branch with it. The
     * activity finishes right after starting LoginActivity.
     */
    final void openLogin(String url){
        Intent aIntent = LoginActivity.createIntentWithUrl(this, url);
        startActivity(aIntent);
        finish();
    }

    private void fallbackToSplash(int reason) {
        // The reason is only logged: 1 for an intent without extras, 2 for an exception while
        // resolving.
        DebugLog.log("NotificationProxy", "" + reason);
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        startActivity(notificationIntent);
        finish();
    }

    private void openWeb(String url) {
        try {
            Intent intent1  = WebActivity.newIntent(this, URLDecoder.decode(url, "UTF-8"), "", "");
            startActivity(intent1);
            finish();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            finish();
        }
    }

    final void fetchTokenAndOpen(String url) {
        if (LoginModel.getsInstance().getLoginHistory() == null) {
            openLogin(url);
        } else if (autoLogging) {
            openLogin(url);
        } else {
            //获取token
            apiClient.execute(loginApi.loginWithJwt(AppConfig.currentUserId, "", AppConfig.notificationEnabled), new ApiCallback<HttpResult<JwtBeanToken>>() {
                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    super.onError(e);
                    openLogin(url);
                }

                @Override
                public void onNext(HttpResult<JwtBeanToken> result) {
                    loadingDialog.dismiss();
                    if (result.getCode() == 0) {
                        AppConfig.currentUserName = result.getResult().getToken()+"";

                        // 密码到期提醒。
                        if (AppConfig.userInfo.getPwdExpireTime() != null) {
                            ToastUtil.showBottomToast("您的密码即将于" + AppConfig.userInfo.getPwdExpireTime() + "到期，请在到期前修改您的密码！");
                        }

                        openWeb(url);
                    } else {
                        openLogin(url);  // jwt登录失败后，回到登录
                    }

                }
            });
        }

    }

    /**
     * 创建Android 8.0以上，推送的消息所在的channel
     *
     * @param context    应用的context
     * @param id         应用支持的channel的id
     * @param name       应用支持的channel的名称
     * @param importance 应用支持的channel的等级
     * @param desc       应用支持的channel的描述
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context, String id, String name,
                                     int importance, String desc) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + ""), null);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{});
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        //set this channel light on
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        //set this channel notification number show
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        channel.setDescription(desc);
        // Importance is set to high again here, so the channel ends up high whatever importance
        // argument was passed.
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once a channel exists, creating it again with the same id does not reset user-adjustable
        // settings such as sound or vibration.
        manager.createNotificationChannel(channel);
    }

    private void handleIntent() {
        Bundle b = intent.getExtras();
        if (b != null) {
            for (String key : b.keySet()) {
                DebugLog.log("NotificationProxy", "Key=" + key + ", content=" + b.getString(key));
            }
        }

        //  解析 Uri data参数
        if (intent.getData() != null) {
            // A non-hierarchical URI makes getQueryParameterNames throw, and the empty catch
            // ignores it.
            try {
                Uri data = intent.getData();
                DebugLog.log("NotificationProxy", "args: " + data);
                // Each query parameter becomes a String extra, so a link ending in ?url=x reaches
                // the same url lookup as a push bundle. Parameters with an empty name are skipped.
                for (String argName : data.getQueryParameterNames()) {
                    String argValue = data.getQueryParameter(argName);
                    if (!TextUtils.isEmpty(argName)) {
                        intent.putExtra(argName, argValue);
                    }
                }
            } catch (Exception e) {
                // 解析Uri失败
            }
        }
        resolveTargetUrl(SolvimexApplication.getInstance().isLoading()); //解析跳转目的并跳到对应地址
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        ScreenUtils.setImmersive(this);

        setContentView(com.solvimex.emoa.zjyd.R.layout.activity_notification_proxy);

        getSupportActionBar();
        // The intent must be stored before handleIntent, which reads this field rather than
        // getIntent().
        intent = getIntent();
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification delivered to this existing instance is handled the same way as one that
        // started it.
        this.intent = intent;
        handleIntent();
    }
}
