/*
 * Adds a User-Agent built from the app version and device details to each request, along with
 * fixed client headers. It then buffers the response body and rebuilds the response with the
 * process name as a User-Agent response header. RetrofitClient installs it both before and after
 * CookieInterceptor, so its User-Agent is the one sent and each response body is buffered twice.
 */
package app.net.retrofit.interceptor;

import android.os.Build;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.utils.AppUtils;
import com.solvimex.emoa.utils.NetworkUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p/>
 * 类说明：User-Agent拦截器
 */
public class UserAgentInterceptor implements Interceptor {
    private final static Charset utf8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A header value must be ASCII: the network type may be "其他".
        String typeStr = java.net.URLEncoder.encode(NetworkUtils.getNetworkType(), "UTF-8");
        // For example, brand Pixel, release 10, product foo and network type WIFI give
        // "(Pixel;Android 10;foo;WIFI)", which is appended directly after "DemoOffice/" and the
        // version name.
        String brand = "(" + Build.BRAND + ";Android " + Build.VERSION.RELEASE + ";" + Build.PRODUCT + ";" + typeStr + ")";
        // header() replaces earlier values, which is how a later run of this interceptor restores
        // the User-Agent. method() passes the original method and body through unchanged.
        Request newRequest = request.newBuilder()
                .header("User-Agent", "DemoOffice/" + AppUtils.getVersionName(SolvimexApplication.getAppContext()) + brand)
                .header("Encoding","gzip")
                .header("Connection","Keep-Alive")
                .header("Charset","UTF-8")
                .header("appcode",AppConfig.deviceId)
                .header("clientType",BuildProperties.clientType)
                .header("internetType","1")
                .header("clientVersion",AppUtils.getVersionName(SolvimexApplication.getAppContext()))
                .method(request.method(), request.body())
                .build();
        Response response = chain.proceed(newRequest);
        // Kept so its content type can be reused after bytes() has read and closed it.
        ResponseBody body = response.body();
        // The whole body is buffered into memory, so large downloads are held entirely. bytes()
        // consumes the original body, so the response is rebuilt from the same bytes.
        byte[] newBody = response.body().bytes();
        // This User-Agent is set on the response rather than the request, so only interceptors
        // further out and the caller see it.
        Response rep = response.newBuilder()
                .header("User-Agent", SolvimexApplication.getProcessName())
                .body(ResponseBody.create(body.contentType(), newBody)).build();
        return rep;
    }
}
