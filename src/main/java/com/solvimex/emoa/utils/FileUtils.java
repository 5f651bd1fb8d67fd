package com.solvimex.emoa.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * Creates the directory and its parents if missing and returns the same path.
     */
    public static String ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Whole file as bytes; an empty array when it cannot be read.
     */
    public static byte[] readFileBytes(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Writes the stream into the file starting at offset, for resuming a download.
     */
    public static void writeStreamAtOffset(InputStream in, String filePath, long offset) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
            file.seek(offset);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                file.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
    }

    /**
     * 把 assets 里的文件复制到 destPath；失败只打印日志，调用方检查目标文件是否存在
     */
    public static void copyAsset(Context context, String assetName, String destPath) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a directory with everything under it. True if the path no longer exists.
     */
    public static boolean deleteRecursively(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Length in bytes, 0 for a missing file.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * Last path segment, e.g. "/a/b.pdf" gives "b.pdf".
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * File length as text, e.g. "1.50KB".
     */
    public static String formatFileSizeWithUnit(String path) {
        return StringUtils3.formatFileSize(getFileSize(path));
    }

    /**
     * 以 JPEG（质量 100）保存到 path
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
