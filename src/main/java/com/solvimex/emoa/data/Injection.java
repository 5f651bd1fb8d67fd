/*
 * Keeps the base URL for the HTTP client and builds RetrofitClient objects from it; reloadUrl
 * switches that URL to the one stored under "APP_URL" in default shared preferences, or back to
 * the built-in one.
 */
package com.solvimex.emoa.data;

import android.preference.PreferenceManager;

import app.http.service.RetrofitClient;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.utils.StringUtils3;

public class Injection {

    private static RetrofitClient sClient;

    public static String BASE_APP_URL = BuildProperties.appUrl;

    /**
     * Builds a new client on every call, so a URL changed by reloadUrl applies from the next call
     * on.
     */
    public static RetrofitClient provideHttpClient() {
        sClient = new RetrofitClient(BASE_APP_URL);
        return sClient;
    }




    public static void reloadUrl() {
        // Fall back to the built-in URL when no custom one is stored
        if (StringUtils3.isEmpty(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("APP_URL", ""))) {
            BASE_APP_URL = BuildProperties.appUrl;
        } else {
            BASE_APP_URL = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("APP_URL", "");
        }
        sClient = null;

    }

}
