// Plain stand-in for the operator one-tap login SDK (vendor service): the operator's public key is not available
// here (no operator network), so values meant for the operator server are only Base64-coded.
package app.sso.sdk.core.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CryptoHelper {
    private static final CryptoHelper instance = new CryptoHelper();

    public static CryptoHelper getInstance(Context context) {
        return instance;
    }

    public String encrypt(String text) {
        return encodeBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public String decrypt(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
