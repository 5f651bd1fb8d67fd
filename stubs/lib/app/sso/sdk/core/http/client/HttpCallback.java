// Plain stand-in for the operator one-tap login SDK (vendor service): the answer of an operator server request.
package app.sso.sdk.core.http.client;

import org.json.JSONObject;

public interface HttpCallback {
    void onResponse(String code, String desc, JSONObject json);
}
