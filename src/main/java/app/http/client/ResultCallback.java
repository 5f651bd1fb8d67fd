/*
 * Receives a result code, message, request bundle and JSON payload from a step.
 */
package app.http.client;

import android.os.Bundle;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(String resultCode, String resultString, Bundle bundle, JSONObject data);
}
