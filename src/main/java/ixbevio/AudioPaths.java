/*
 * Builds fixed storage paths once, when the class loads: one tree under external storage and one
 * under the app's external cache directory. Each getter creates its directory on demand before
 * returning it. Because the paths are computed at class load, AppContextHolder must already hold a
 * context by then. Every returned path ends with a separator, so callers can append a file name
 * directly.
 */
package ixbevio;

import android.os.Environment;

import java.io.File;

public final class AudioPaths {
    private static String rootDir = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/AiOffice/AudioTranslate/");
    private static String wordDir = (rootDir + "word/");
    private static String textDir = (rootDir + "text/");
    private static String tempDir = (rootDir + "temp/");
    /**
     * rootDir already ends in "/", so the added separator leaves a double slash in the string.
     * File APIs resolve it as a single one; tempDir-based paths below do the same.
     */
    private static String waveDir = (rootDir + File.separator + "wave" + File.separator);
    private static final String pcmDir = (AppContextHolder.getContext().getExternalCacheDir() + File.separator + "pcm" + File.separator);
    private static final String astDir = (tempDir + File.separator + "ast" + File.separator);
    private static final String cacheRoot = (AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separator);
    private static final String shareDir = (cacheRoot + "shareFile" + File.separator);

    public static String getWordDir() {
        ensureDir(wordDir);
        return wordDir;
    }

    public static String getWaveDir() {
        ensureDir(waveDir);
        return waveDir;
    }

    public static String getShareDir() {
        ensureDir(shareDir);
        return shareDir;
    }

    public static String getRootDir() {
        ensureDir(rootDir);
        return rootDir;
    }

    public static String getTextDir() {
        ensureDir(textDir);
        return textDir;
    }

    public static String getAstDir() {
        ensureDir(astDir);
        return astDir;
    }

    /**
     * mkdirs also creates missing parents. Its result is not checked, so the getter returns the
     * path even when creation failed.
     */
    private static void ensureDir(String path) {
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
    }

    /**
     * The result is a subdirectory of temp named by CommonUtils.getUserId(), created on
     * demand.
     */
    public static String getSessionTempDir() {
        // For a user id of 42, the result is rootDir + "temp//42/", created if absent.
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
