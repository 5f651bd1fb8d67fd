// Plain stand-in for the operator one-tap login SDK (vendor service): no operator network here, so no Ks is ever
// negotiated. Saving a Ks fails and no token can be built from one (""); the callers report both as failures.
package app.sso.sdk.core.util;

import android.content.Context;

public class TokenManager {
    private static final TokenManager instance = new TokenManager();

    public static TokenManager getInstance(Context context) {
        return instance;
    }

    public boolean saveGbaKs(String cnonce, String name, String ks) {
        return false;
    }

    public boolean saveDupKs(String folder, String ks, String cnonce) {
        return false;
    }

    public String generateToken(String btid, String sqn, String sourceId, String traceId, String accessCode,
                                String operatorType, String passId, String authType) {
        return "";
    }
}
