package ixbevio;

import android.os.Environment;

import java.io.File;

/**
 * Values are fixed once at class load. Loading this class needs AppContextHolder to hold a context
 * already.
 */
public final class AppConfig {
    public static final String appDir;
    public static final String filesDir;
    public static final String uploadDir;
    public static String baseUrl;
    public static final String fileProviderAuthority;

    static {
        String eventType = CommonUtils.getEnvironment();
        String str = "PRO";
        // Env "PRO" selects one base URL and every other value selects the other.
        baseUrl = !eventType.equals(str) ? "https://office.example:9003/" : "https://office.example:9002/";
        String sb = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "IntelligentOffice";

        appDir = sb;
        // Directory paths end with a separator so a file name can be appended directly.
        filesDir = appDir + File.separator + "files" + File.separator;
        uploadDir = appDir + File.separator + "upload" + File.separator;
        fileProviderAuthority = AppContextHolder.get().getPackageName() + ".fileprovider";
    }
}
