// Plain stand-in for the operator one-tap login SDK (vendor service, not served by Maven Central): there is no
// operator network here, so every request answers at once with code 200022 ("网络未连接"), which the callers
// pass on as a failed login.
package app.sso.sdk.core.http.client;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestClient {
    private static final String NO_NETWORK_CODE = "200022";
    private static final String NO_NETWORK_DESC = "网络未连接";
    private static RequestClient instance;

    public RequestClient(Context context) {
    }

    public static synchronized RequestClient getInstance(Context context) {
        if (instance == null) {
            instance = new RequestClient(context);
        }
        return instance;
    }

    public void requestAuth(Bundle bundle, HttpCallback callback) {
        noOperatorNetwork(callback);
    }

    public void requestConfig(Bundle bundle, String forcedUpdate, HttpCallback callback) {
        noOperatorNetwork(callback);
    }

    public void requestPhoneNumber(Context context, Bundle bundle, HttpCallback callback) {
        noOperatorNetwork(callback);
    }

    public void requestSimQuickLogin(Bundle bundle, HttpCallback callback) {
        noOperatorNetwork(callback);
    }

    public void requestSimLoop(Bundle bundle, HttpCallback callback) {
        noOperatorNetwork(callback);
    }

    public void requestSmsCode(Context context, Bundle bundle, HttpCallback callback) {
        noOperatorNetwork(callback);
    }

    public void requestUpdateKs(Bundle bundle, HttpCallback callback) {
        noOperatorNetwork(callback);
    }

    private static void noOperatorNetwork(HttpCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", NO_NETWORK_CODE);
            json.put("desc", NO_NETWORK_DESC);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResponse(NO_NETWORK_CODE, NO_NETWORK_DESC, json);
    }
}
