/*
 * Computes, once when the class is first loaded, the server base address and the storage paths
 * that other classes read as static fields. The address is picked by environment, then overridden
 * by ASR_BASE_URL from the bundled properties file when that key is present. The storage paths all
 * hang off one folder on external storage.
 */
package ixbevio;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppConfig {
    public static final String appDir;
    public static final String filesDir;
    public static final String uploadDir;
    public static String baseUrl;
    public static final String fileProviderAuthority;

    static {
        String eventType = CommonUtils.getEnvironment();
        String productionEnv = "PRO";
        // Any environment other than the exact string PRO selects the non-production address.
        baseUrl = !eventType.equals(productionEnv) ? "https://office.example:9003/" : "https://office.example:9002/";
        // 服务地址读取 assets/mvp.properties 的 ASR_BASE_URL（读法同 ApiServiceProvider），未配置时用上面的地址
        Properties pps = new Properties();
        try (InputStream in = AppConfig.class.getResourceAsStream("/assets/mvp.properties")) {
            if (in != null) {
                pps.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        baseUrl = pps.getProperty("ASR_BASE_URL", baseUrl);
        String sb = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "IntelligentOffice";

        appDir = sb;
        // filesDir and uploadDir both end with a separator, so callers append a bare file name.
        filesDir = appDir + File.separator + "files" + File.separator;
        uploadDir = appDir + File.separator + "upload" + File.separator;
        fileProviderAuthority = AppContextHolder.get().getPackageName() + ".fileprovider";
    }
}
