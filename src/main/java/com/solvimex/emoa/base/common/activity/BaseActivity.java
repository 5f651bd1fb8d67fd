/*
 * Base for the app's screens. On creation it rebuilds the logged-in user and the SSO cookie from
 * saved preferences when no user is in memory yet. It then runs the initView, initContent and
 * initData hooks in that order and registers the activity with ActivityHelper and as
 * AppConfig.currentActivity. Themes pass through setTheme, which swaps in any theme saved by
 * ThemeUtil and remembers it, and through onWindowFocusChanged, which recreates the activity when
 * the saved theme has since changed. Back and forward navigation get slide transitions.
 */
package com.solvimex.emoa.base.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import ren.solid.skinloader.base.SkinBaseActivity;
import android.text.TextUtils;
import android.util.Base64;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.vo.Staff;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.utils.ActivityHelper;
import com.solvimex.emoa.utils.SharedPrefsUtils;
import com.solvimex.emoa.utils.crypto.RsaUtils;
import com.solvimex.emoa.zjyd.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import app.http.service.RetrofitClient;
import app.net.cookie.CookieJarImpl;
import okhttp3.Cookie;

public abstract class BaseActivity extends SkinBaseActivity {
    /**
     * Style resource actually applied by setTheme; it is compared with the saved theme each time
     * the window regains focus.
     */
    private int currentTheme;

    /**
     * Keeps the chosen theme in the private "themes" preferences. A stored theme of -1, the
     * default when none is saved, or any other non-positive value means no choice was made, so
     * every reader checks for a value above zero.
     */
    public static class ThemeUtil {
        public static int getSavedTheme(Activity activity) {
            return getThemePrefs(activity).getInt("savedTheme", -1);
        }

        public static SharedPreferences getThemePrefs(Activity activity) {
            return activity.getSharedPreferences("themes", Context.MODE_PRIVATE);
        }

        /**
         * Returns 1 when no tag was ever saved.
         */
        public static int getSavedThemeTag(Activity activity) {
            return getThemePrefs(activity).getInt("savedThemeTag", 1);
        }

        /**
         * Recreates only when a positive theme is saved and differs. An activity whose setTheme
         * already applied the saved theme has a matching currentTheme and is left alone.
         */
        public static void recreateIfThemeChanged(Activity activity, int currentTheme) {
            int savedTheme = getSavedTheme(activity);
            if (savedTheme > 0 && savedTheme != currentTheme) {
                activity.recreate();
            }
        }

        /**
         * Non-positive style ids are ignored entirely, so neither the theme nor the tag is
         * written. With recreate false, activities built on BaseActivity still pick up the change
         * when their window next regains focus.
         */
        public static void saveTheme(Activity activity, @StyleRes int savedTheme, boolean recreate, int themeTag) {
            if (savedTheme > 0) {
                // commit writes synchronously, so both values are stored before any recreate below
                // runs setTheme again.
                getThemePrefs(activity).edit().putInt("savedTheme", savedTheme).commit();
                getThemePrefs(activity).edit().putInt("savedThemeTag", themeTag).commit();
                if (recreate) {
                    activity.recreate();
                }
            }
        }
    }

    /**
     * Slides the previous screen in from the left and this one out to the right, the reverse of
     * animateForward.
     */
    protected void animateBack() {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    protected void animateForward() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; overridePendingTransition only applies once the
        // finish is pending.
        super.onBackPressed();
        animateBack();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Restore the logged-in user from the persisted SSO cookie
        if (AppConfig.userInfo == null && !TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("PREF_COOKIES", ""))) {
            // Runs only when no user is in memory and a cookie string was saved. The raw string
            // becomes sessionId, and the stored RSA key is loaded alongside it.
            AppConfig.sessionId = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("PREF_COOKIES", "");
            AppConfig.rsaKey = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("rsakey", "");
            String replace = AppConfig.sessionId;
            // The stored string must contain '='. The token is the text between the first and the
            // second '='. Without any '=', index 1 is out of range.
            String substring = replace.split("=")[1];
            // A token carrying the "&enjwt" marker is RSA-encrypted. Its last six characters, the
            // marker's length, are cut off and the rest is decrypted with the saved key.
            if (!substring.equals("") && substring.indexOf("&enjwt") > -1) {
                substring = RsaUtils.decrypt(AppConfig.rsaKey, substring.substring(0, substring.length() - 6));
            }
            // An empty token skips the rest of the restore, leaving userInfo null and adding no
            // cookie.
            if (!substring.equals("")) {
                // The split uses an escaped dot because a bare "." regex matches every character.
                // The second segment is the JSON payload that gets decoded.
                String[] split = substring.split("\\.");
                // Base64.URL_SAFE accepts '-' and '_' in the payload.
                String payload = new String(Base64.decode(split[1].replace("/-/g", "+").replace("/_/g", "/").getBytes(), Base64.URL_SAFE));
                Gson gson = new Gson();
                // Gson maps the payload's JSON fields onto UserInfo, and its orgCode is mirrored
                // into AppConfig.
                UserInfo userInfo = gson.fromJson(payload, UserInfo.class);
                AppConfig.userInfo = userInfo;
                AppConfig.orgCode = userInfo.getOrgCode();
                // When the token carries no staff, this falls back to the staff list last saved
                // under KEY_STAFF_LIST. Malformed JSON is swallowed and the list stays as the
                // token left it.
                if (AppConfig.userInfo.getStaffList() == null || AppConfig.userInfo.getStaffList().size() == 0) {
                    String savedStaffJson = SharedPrefsUtils.getString(this, SharedPrefsUtils.KEY_STAFF_LIST);
                    if (!savedStaffJson.equals("")) {
                        try {
                            // The anonymous TypeToken subclass keeps the List<Staff> element type,
                            // which erasure would otherwise lose, so Gson builds Staff objects
                            // rather than maps.
                            List<Staff> staffList = (List<Staff>) gson.fromJson(savedStaffJson, new TypeToken<List<Staff>>() {
                            }.getType());
                            if (staffList != null) {
                                AppConfig.userInfo.setStaffList(staffList);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Rebuilds the SSO cookie for the HTTP client. Its value is sessionId from index
                // 19 onward, its domain is the host of BuildProperties.appUrl, and it expires two
                // days from now.
                Cookie.Builder builder = new Cookie.Builder();
                builder.name("ECWEB-JWTSSO-TOKEN");
                builder.value(AppConfig.sessionId.substring(19));
                try {
                    // If appUrl is malformed, only the stack trace is printed and no domain is set
                    // on the builder.
                    builder.domain(new URL(BuildProperties.appUrl).getHost());
                } catch (MalformedURLException e2) {
                    e2.printStackTrace();
                }
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.DATE, 2);
                builder.expiresAt(instance.getTimeInMillis());
                // RetrofitClient.defaultService must be a CookieJarImpl, or this cast throws
                // ClassCastException.
                CookieJarImpl cookieJar = (CookieJarImpl) RetrofitClient.defaultService;
                cookieJar.addCookie(builder.build());
            }
        }
        // The hooks run after the session restore, so they can read AppConfig.userInfo. Their
        // fixed order means views that subclasses build in initView already exist in initContent
        // and initData.
        initView();
        initContent();
        initData();
        // Registered here and removed again in onDestroy, so ActivityHelper holds each instance
        // only while it lives.
        ActivityHelper.addActivity(this);
        AppConfig.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
    }

    /**
     * Required hook, called once per onCreate, after initView and initContent.
     */
    protected abstract void initData();

    protected void initContent() {
    }

    protected void initView() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        String cookie = AppConfig.sessionId;
        // Puts the raw session string into the saved state under "COOKIE" before the superclass
        // saves the rest.
        bundle.putString("COOKIE", cookie);
        super.onSaveInstanceState(bundle, persistableBundle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Regaining focus is the moment when a theme saved by another screen gets applied to
            // this one.
            ThemeUtil.recreateIfThemeChanged(this, this.currentTheme);
        }
    }

    @Override
    public void setTheme(@StyleRes int resid) {
        // Any positive saved theme overrides the requested style; for example, a saved theme A
        // replaces a requested B. The id actually applied is remembered for the focus check.
        int savedTheme = ThemeUtil.getSavedTheme(this);
        if (savedTheme > 0 && savedTheme != resid) {
            resid = savedTheme;
        }
        this.currentTheme = resid;
        super.setTheme(resid);
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        // The forward slide is requested right after the launch call, where
        // overridePendingTransition takes effect.
        super.startActivity(intent, bundle);
        animateForward();
    }
}
