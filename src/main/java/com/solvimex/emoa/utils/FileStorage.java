/*
 * Builds and creates the app's directory tree under a root chosen once in getInstance. The root is
 * primary external storage when it is mounted. Otherwise it is the first readable, writable and
 * executable mount point parsed from /etc/vold.fstab, and failing that a CACHE folder under
 * java.io.tmpdir. Each path getter joins rootDir with a fixed or BuildProperties-supplied name,
 * mostly below a per-device AppConfig.deviceId folder, and passes the result to
 * FileUtils.ensureDirectory. rootDir is assigned only inside getInstance, so the static getters
 * getBaseDir and getMp3Dir build paths beginning with "null" if they run before it.
 */
package com.solvimex.emoa.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;

import java.io.File;
import java.util.ArrayList;

/**
 * 类描述：文件存储
 */
public class FileStorage {

    /**
     * This is the monitor getInstance holds while it checks the instance and resolves rootDir.
     */
    private static final String lock = "c";
    private static String rootDir;
    /**
     * Evaluated once at class load, so the app folder name from BuildProperties is fixed for the
     * life of the process.
     */
    private static String rootSuffix = File.separator + BuildProperties.appFolder + File.separator;

    private static String cacheDirName = "CACHE";
    private static String crashLogDirName = "CRASH_LOG";
    private static String logDirName = "LOG";

    private static final String appDirName = BuildProperties.imageCachePath;
    private static final String dataDirName = BuildProperties.httpCachePath;

    private static volatile FileStorage instance = new FileStorage();

    /**
     * 获取根文件
     */
    public static String getBaseDir() {
        String basePath = rootDir + AppConfig.deviceId + File.separator + BuildProperties.attachCachePath;
        return FileUtils.ensureDirectory(basePath);
    }

    private static ArrayList<String> getMountPoints() {
        byte[] data = FileUtils.readFileBytes("/etc/vold.fstab");
        // The file is split on single spaces. In a line such as "dev_mount sdcard /mnt/sdcard
        // auto", the mount path is the token two places after the one containing dev_mount.
        String content = new String(data);
        String[] entries = content.split(" ");
        ArrayList<String> mountPoints = new ArrayList<String>();
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].contains("dev_mount")) {
                File mountPoint = new File(entries[i + 2]);
                // Only mount paths that already exist on disk are kept as candidates.
                if (mountPoint.exists()) {
                    mountPoints.add(entries[i + 2]);
                }
            }
        }
        return mountPoints;
    }

    public static FileStorage getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new FileStorage();
            }
            // rootDir is resolved only while it is empty, so later calls reuse the first choice
            // even if the storage state changes.
            if (TextUtils.isEmpty(rootDir)) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))//外存可用
                {
                    rootDir = Environment.getExternalStorageDirectory() + rootSuffix;
                } else {
                    // This branch is used only when primary external storage is not mounted.
                    String sdcard = findWritableMountPoint();
                    if (!TextUtils.isEmpty(sdcard)) {
                        rootDir = sdcard + rootSuffix;
                    } else {
                        // In this case rootDir is <tmpdir>/CACHE/, and getCacheDir appends CACHE
                        // again, giving <tmpdir>/CACHE/CACHE/<dataDirName>.
                        rootDir = new File(System.getProperty("java.io.tmpdir"), cacheDirName).getAbsolutePath() + File.separator;
                    }
                }

            }
        }
        return instance;
    }

    /**
     * get a writable mount point
     *
     * @return a mounted writable mount point.
     */
    private static String findWritableMountPoint() {
        ArrayList<String> allMountPoints = getMountPoints();
        for (String mountPoint : allMountPoints) {
            File externalStorage = new File(mountPoint);
            // All four checks must pass; the first mount point that meets them wins, in the order
            // the fstab lists them.
            if (externalStorage.isDirectory()
                    && externalStorage.canWrite()
                    && externalStorage.canRead()
                    && externalStorage.canExecute()) {
                return externalStorage.getAbsolutePath();
            }
        }
        // An empty string, not null, means no usable mount point; getInstance tests it with
        // TextUtils.isEmpty.
        return "";
    }

    /**
     * 获取MP3文件存放的绝对路径
     */
    public static String getMp3Dir() {
        String basePath = rootDir + AppConfig.deviceId + File.separator + "MP3";
        return FileUtils.ensureDirectory(basePath);
    }

    /**
     * TEMP存放的绝对路径
     */
    public String getTempDir() {
        String basePath = rootDir + AppConfig.deviceId + File.separator + BuildProperties.apkCachePath;
        return FileUtils.ensureDirectory(basePath);
    }

    /**
     * 奔溃日志的绝对路径
     */
    public String getCrashLogDir() {
        // Crash logs sit directly under rootDir and are shared by all device ids, unlike the
        // per-device folders.
        String basePath = rootDir + crashLogDirName;
        return FileUtils.ensureDirectory(basePath);
    }

    /**
     * 获取数据缓存的路径
     */
    public String getCacheDir() {
        String basePath = rootDir + cacheDirName + File.separator + dataDirName;
        return FileUtils.ensureDirectory(basePath);
    }

    /**
     * 获取splash的存放路径
     */
    public String getSplashDir() {
        String basePath = rootDir + AppConfig.deviceId + File.separator + appDirName;
        basePath = FileUtils.ensureDirectory(basePath);
        basePath += File.separator + "splash";
        // Only the parent directory is ensured; the appended "splash" path is not created here, so
        // callers must create it or use it as a file name.
        return basePath;
    }

    public String getUserDir() {
        String basePath = rootDir + AppConfig.deviceId;
        return FileUtils.ensureDirectory(basePath);
    }

    public String getFileDir() {
        // As with the splash path, only the device folder is ensured; the "file" child is returned
        // without being created.
        return FileUtils.ensureDirectory(rootDir + AppConfig.deviceId) + File.separator + "file";
    }

    public String getDataDir() {
        String basePath = rootDir + AppConfig.deviceId + File.separator + BuildProperties.skinCachePath;
        return FileUtils.ensureDirectory(basePath);
    }

}
