/*
 * Receives each request's final JSON result, posted on the main thread.
 */
package app.http.client;

import org.json.JSONObject;

public interface TokenListener {
    void onTokenResult(JSONObject result);
}
