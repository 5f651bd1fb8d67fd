/*
 * Holds process-wide state as public static fields: server and device identity, login and session
 * data, the current user with user lookups, messaging endpoints, and UI references. Other code
 * reads and writes these fields directly, and nothing here sets an order for them. The messaging
 * endpoints are computed once, during class initialization, from BuildProperties.imageUrl. So the
 * first use of AppConfig also loads BuildProperties.
 */
package com.solvimex.emoa.base.config;

import android.content.Context;
import android.os.Build;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.ui.main.webApps.WFItemCountBean;
import com.solvimex.emoa.ui.web.DownloadTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {

    public static String serverHost = "";
    public static String serverAddress = "";
    public static String deviceId;
    public static String deviceName = "";
    /**
     * Fixed at class load from the platform release string; for example, release 9 gives "android
     * 9".
     */
    public static String osVersion = "android " + Build.VERSION.RELEASE;
    public static String appVersion = "";
    public static String loginPassword;
    public static String pushToken = "";

    public static String currentUserId = "";
    public static String currentUserName = "";
    /**
     * Arrays.asList gives a fixed-size list backed by the array, so add or remove throw
     * UnsupportedOperationException and only set works.
     */
    public static List<String> menuNames = Arrays.asList(new String[]{"发文管理","收文管理","请示报告","会议通知","文件传阅"});

    public static List<User> userList = new ArrayList<>();
    public static UserInfo userInfo;

    // 即时通讯服务器与其 HTTP 端口取自配置的 IMAGE_URL（mvp.properties）
    public static String xmppHost = java.net.URI.create(BuildProperties.imageUrl).getHost();
    /**
     * getPort yields -1 when IMAGE_URL has no explicit port, and the derived URLs then carry
     * ":-1". A null imageUrl makes URI.create throw during class initialization.
     */
    public static String xmppHttpPort = String.valueOf(java.net.URI.create(BuildProperties.imageUrl).getPort());
    public static String xmppPort = "5222";
    public static String xmppServerName = "myopenfire";
    public static String xmppDomain = "myopenfire";
    public static final String serviceJid = "service@im." + xmppHost;
    public static final String uploadUrl = "http://" + xmppHost + ":" + xmppHttpPort + "/headupload";
    /**
     * A user id is appended as is, so id u1 gives ".../headdownload?userid=u1".
     */
    public static final String downloadUrlPrefix = "http://" + xmppHost + ":" + xmppHttpPort + "/headdownload?userid=";
    /**
     * Unlike the final URLs above, baseUrl may be reassigned at run time.
     */
    public static String baseUrl = "http://" + xmppHost + ":" + xmppHttpPort;
    public static String pendingToken = null;
    public static String lastLoginName = "";

    public static Map<String, User> userMap = new HashMap<>();
    public static final Map<String, DownloadTask> webViewCache = new HashMap<>();

    public static SolvimexApplication getApplication(){
        return SolvimexApplication.getInstance();
    }

    public static Boolean isOffline = false;
    public static String lastError = "";
    public static int loginAttempts = 0;
    public static WFItemCountBean workflowItemCount = new WFItemCountBean();

    public static Context appContext = null;
    public static String dynamicPasswordSessionKey = "DYNAMIC_PASSWORD_SESSION_KEK";
    public static String kaptchaSessionKey = "KAPTCHA_SESSION_KEY";
    public static String sessionId = "";
    public static boolean isLoggedIn = false;
    public static String oneKeyLoginLabel = "本机一键登录";
    public static int maxRetryCount = 5;
    public static String permissionSignature = "com.solvimex.emoa.zjyd.permission.signature";
    public static boolean debugMode = false;
    public static boolean notificationEnabled = false;
    public static boolean updateAvailable = false;
    public static String lastSyncTime = "";
    /**
     * RSA public key saved under pref "rsakey", used to decrypt "&enjwt" tokens.
     */
    public static String rsaKey;
    public static String orgCode;
    public static String rootOrgId;
    public static android.app.Activity currentActivity;
}
