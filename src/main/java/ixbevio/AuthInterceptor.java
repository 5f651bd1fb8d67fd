/*
 * Adds client headers and a ticket Authorization header to each outgoing request, and retries once
 * with a fresh ticket when the JSON body carries one of three codes. intercept fails early without
 * a network, sends the request, reads a copy of the body unless it is binary or JPEG, and on a
 * matching code calls fetchTicket. fetchTicket is synchronized, so threads that hit the code
 * together refresh once: later ones see a stored ticket that differs from the one they sent and
 * reuse it.
 */
package ixbevio;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evledex.asrsdk.bean.TicketBean;
import com.evledex.asrsdk.StringResources;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public final class AuthInterceptor implements Interceptor {
    /**
     * Returns the ticket to retry with, or null when a credential is empty, the call throws, or
     * the code is not 200. oldTicket is the ticket the failing request carried; comparing it with
     * the stored one lets threads queued on the lock skip a second call.
     */
    private synchronized String fetchTicket(String oldTicket) {
        // Another request may already have refreshed the ticket
        if (CommonUtils.getTicket() != null && !CommonUtils.getTicket().equals(oldTicket)) {
            return CommonUtils.getTicket();
        }
        if (TextUtils.isEmpty(CommonUtils.getAccount()) || TextUtils.isEmpty(CommonUtils.getSecret()) || TextUtils.isEmpty(CommonUtils.getToken())) {
            return null;
        }
        Call<ResponseBody> simpleCall = RecordApiHelper.requestSigned(CommonUtils.getAccount(), CommonUtils.getSecret(), CommonUtils.getType(), CommonUtils.getToken());
        try {
            // Runs synchronously on the calling thread; a null body or malformed JSON is caught
            // and gives null.
            ResponseBody body = simpleCall.execute().body();
            String json = body.string();
            JSONObject response = new JSONObject(json);
            if ("200".equals(response.getString("code"))) {
                String result = response.getString("result");
                TicketBean ticketBean = new Gson().fromJson(result, TicketBean.class);
                if (!TextUtils.isEmpty(ticketBean.getTicket()) && !TextUtils.isEmpty(ticketBean.getUserId())) {
                    CommonUtils.setTicket(ticketBean.getTicket());
                    CommonUtils.setUserId(ticketBean.getUserId());
                }
                return ticketBean.getTicket();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole body as text without consuming it: the source is fully buffered and a clone
     * of the buffer is decoded with the platform default charset, so the caller can still read the
     * body. Any failure gives an empty string.
     */
    private static String readBody(Response response) {
        String bodyText = "";
        try {
            ResponseBody body = response.newBuilder().build().body();
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            Buffer clone = source.buffer().clone();
            try {
                body.contentType();
                bodyText = clone.readString(Charset.defaultCharset());
            } finally {
                Util.closeQuietly(clone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyText;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // Fails before sending when there is no network, as an IOException.
        if (!CommonUtils.isNetworkAvailable(AppContextHolder.get())) {
            throw new IOException(TranslateTextUtils.getStringRes(StringResources.no_network_error));
        }
        Request request = chain.request();
        HttpUrl url = request.url();
        Request.Builder builder = request.newBuilder().url(url.newBuilder().build());
        builder.header("User-Agent", "ANDROID");
        builder.header("terminalType", "android");
        StringBuilder sb = new StringBuilder("android ");
        sb.append(Build.VERSION.RELEASE);
        builder.header("systemVersion", sb.toString());
        builder.header("appVersion", "244_AndroidSupper");
        builder.header("phoneVersion", Build.MANUFACTURER + " " + Build.MODEL);
        builder.header("sdkDetails", "1;AndroidSupper;" + CommonUtils.getAccount() + ";244");
        String ticket = CommonUtils.getTicket();
        if (TextUtils.isEmpty(ticket)) {
            ticket = "xxx";
        }
        StringBuilder sb2 = new StringBuilder("ticket ");
        sb2.append(ticket);
        builder.addHeader("Authorization", sb2.toString());
        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);
        String header = response.header("Content-Type");
        // Binary and JPEG bodies are skipped so file downloads are not copied into memory as text.
        if ((TextUtils.isEmpty(header) || !header.contains("octet-stream")) && (TextUtils.isEmpty(header) || !header.contains("image/jpeg"))) {
            String readBody = readBody(response);
            StringBuilder sb3 = new StringBuilder("url:");
            sb3.append(url);
            sb3.append(":::信息:");
            sb3.append(readBody);
            // A body that is not a JSON object or has no code throws JSONException, and the first
            // response is returned unchanged.
            if (response.isSuccessful() && !TextUtils.isEmpty(readBody)) {
                try {
                    String code = new JSONObject(readBody).getString("code");
                    StringBuilder sb4 = new StringBuilder("originalHttpUrl=getNewTicketInfo前");
                    sb4.append(code);
                    // Ticket expired or invalid: refresh it and retry once
                    if ("10011041".equals(code) || "10011039".equals(code) || "10011037".equals(code)) {
                        // The ticket this request sent is passed, including the fixed literal used
                        // when none was stored, so fetchTicket can tell whether another thread
                        // already replaced it.
                        String fetchTicket = fetchTicket(ticket);
                        if (!TextUtils.isEmpty(fetchTicket)) {
                            HttpUrl requestUrl = newRequest.url();
                            // The retry is built from the original request, so it carries only
                            // User-Agent and the new Authorization, not the other headers set
                            // above.
                            Request.Builder retryBuilder = request.newBuilder().url(requestUrl.newBuilder().build());
                            StringBuilder sb5 = new StringBuilder("originalHttpUrl=");
                            sb5.append(requestUrl);
                            retryBuilder.header("User-Agent", "ANDROID");
                            retryBuilder.addHeader("Authorization", "ticket " + fetchTicket);
                            // The first response is closed to release its connection before the
                            // chain proceeds again; the retry's response is returned as is, so a
                            // request is retried at most once.
                            response.close();
                            return chain.proceed(retryBuilder.build());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }
}
