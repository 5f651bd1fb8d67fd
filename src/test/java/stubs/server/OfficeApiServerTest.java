package stubs.server;

import app.http.api.ApiService;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.data.Injection;

import com.google.gson.Gson;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.vo.RsaPublicKeyResponse;
import com.solvimex.emoa.data.vo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Timer;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Login rule of the stand-in office server, through the app's ApiService on the app's own RetrofitClient
 * (cookie jar, interceptors, converters), built as Injection.provideHttpClient() builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeApiServerTest {
    private ApiService api;

    @Before
    public void startServer() throws Exception {
        OfficeApiServer.start(); // the port of APP_URL in assets/mvp.properties, which the app's client reads
        api = Injection.provideHttpClient().createService(ApiService.class);
    }

    @After
    public void stopServer() {
        OfficeApiServer.stop();
        // the app's onTerminate cancels the timer that a login starts; this test logs nobody in through the UI
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    @Test
    public void rightPasswordIsAcceptedWrongOneRefused() throws Exception {
        HttpResult<String> good = login("示范单位:zhangsan", "Zs123456");
        assertEquals(0, good.getCode());
        String payload = good.getResult().split("\\.")[1];
        UserInfo user = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8), UserInfo.class);
        assertEquals("zhangsan", user.getPersonAccount());
        assertEquals("ORG01", user.getOrgCode());

        HttpResult<String> bad = login("示范单位:zhangsan", "Zs1234567");
        assertEquals(1, bad.getCode());
        assertNull(bad.getResult());
        assertEquals(1, bad.getErrorTimes());
    }

    private HttpResult<String> login(String username, String password) throws Exception {
        HttpResult<RsaPublicKeyResponse> key = api.getRsaPublicKey().toBlocking().first();
        String pem = key.getResult().getRsaPublicKey();
        return api.login(encrypt(pem, username), encrypt(pem, password), "", true, "", false).toBlocking().first();
    }

    /** The app's scheme: X.509 public key in Base64, RSA/ECB/PKCS1Padding, Base64 out. */
    private static String encrypt(String publicKey, String text) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
