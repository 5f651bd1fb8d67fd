// Plain stand-in for the operator one-tap login SDK's log uploader (vendor service, not served by Maven
// Central): there is no operator log server here, so upload sends nothing and drops the record.
package com.quicklogin.sdk.core.log;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class LogUploader {
    public void upload(Context context, JSONObject record, Bundle bundle) {
    }
}
