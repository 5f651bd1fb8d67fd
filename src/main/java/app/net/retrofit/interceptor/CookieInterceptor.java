/*
 * Adds session cookies and header overrides to each request. It reads a stored SMS key and session
 * cookie string from default shared preferences, sends one of them as a Cookie header, and asks
 * for an uncompressed response. It also sets User-Agent to the process name before passing the
 * request on.
 */
package app.net.retrofit.interceptor;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p/>
 * 类说明：Cookie拦截器
 */
public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        //获得在header里的cookie
        String cookies = "";
        // Whatever is read here is always overwritten below.
        try{
            cookies = chain.request().header("Cookie");
        }catch (Exception e){
        }

        Request.Builder builder = chain.request().newBuilder();
        final String sessionKey = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("PREF_COOKIES", "");

        String smsKey = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("SMS_KEY", "");
        // A non-empty SMS key takes precedence: the cookie becomes
        // dynamicPasswordSessionKey=smsKey and the stored session string is not sent. Otherwise
        // the session string is sent as stored, which may be empty.
        if(!TextUtils.isEmpty(smsKey)){
            cookies = AppConfig.dynamicPasswordSessionKey + "=" + smsKey;
        }else{
            cookies = sessionKey;
        }

        //将cookies添加到builder中
        builder.addHeader("Cookie", cookies);
        // addHeader appends, so a Cookie header already on the request stays next to the new one.
        // With Accept-Encoding set to identity, OkHttp does not add gzip itself and the body
        // arrives uncompressed.
        builder.addHeader("Accept-Encoding", "identity");

        //重置userAgent
        builder.header("User-Agent", SolvimexApplication.getProcessName());

        //创建一个Request
        Request request = builder.build();

        //返回一个Response
        Response response = chain.proceed(request);


        return response;
    }
}
