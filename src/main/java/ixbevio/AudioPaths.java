package ixbevio;

import android.os.Environment;

import java.io.File;

/**
 * Every getter creates its directory if it is missing and returns the path ending in a separator.
 */
public final class AudioPaths {
    private static String rootDir = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/AiOffice/AudioTranslate/");
    private static String wordDir = (rootDir + "word/");
    private static String textDir = (rootDir + "text/");
    private static String tempDir = (rootDir + "temp/");
    private static String waveDir = (rootDir + File.separator + "wave" + File.separator);
    /**
     * These initializers run when the class loads, so AppContextHolder must already hold a context
     * with an external cache directory.
     */
    private static final String pcmDir = (AppContextHolder.getContext().getExternalCacheDir() + File.separator + "pcm" + File.separator);
    private static final String astDir = (tempDir + File.separator + "ast" + File.separator);
    private static final String cacheRoot = (AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separator);
    private static final String shareDir = (cacheRoot + "shareFile" + File.separator);

    public static String getWordDir() {
        String str = wordDir;
        ensureDir(str);
        return str;
    }

    public static String getWaveDir() {
        String str = waveDir;
        ensureDir(str);
        return str;
    }

    public static String getShareDir() {
        String str = shareDir;
        ensureDir(str);
        return str;
    }

    public static String getRootDir() {
        String str = rootDir;
        ensureDir(str);
        return str;
    }

    public static String getTextDir() {
        String str = textDir;
        ensureDir(str);
        return str;
    }

    public static String getAstDir() {
        String str = astDir;
        ensureDir(str);
        return str;
    }

    /**
     * The result of mkdirs is ignored, so callers get the path even if it could not be created.
     */
    private static void ensureDir(String str) {
        if (!new File(str).exists()) {
            new File(str).mkdirs();
        }
    }

    /**
     * The result is a subdirectory of temp named by CommonUtils.getUserId(), created on
     * demand.
     */
    public static String getSessionTempDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(tempDir);
        sb.append(File.separator);
        sb.append(CommonUtils.getUserId());
        sb.append(File.separator);
        String sb2 = sb.toString();
        ensureDir(sb2);
        return sb2;
    }
}
