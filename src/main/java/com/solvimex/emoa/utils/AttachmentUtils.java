/*
 * Opens a downloaded attachment in an external viewer app. openAttachment takes the extension from
 * the file name and accepts only a fixed set of image, Word, Excel, PDF and PowerPoint extensions.
 * It looks up a MIME type for that extension and passes the path and type to buildViewIntent.
 * canResolveIntent then checks that some installed activity can handle the intent before it is
 * started; otherwise a failure toast is shown.
 */
package com.solvimex.emoa.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.data.entity.DownloadInfo;
import com.solvimex.emoa.widget.dialog.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class AttachmentUtils {

    /**
     * The extension is the lowercased text after the last dot. With no dot, lastIndexOf gives -1,
     * so the whole name is used. For "Report.PDF" ext is "pdf". For "notes.xlsx" it is "xlsx",
     * which is not in the list and gets the unsupported toast.
     */
    public static void openAttachment(DownloadInfo info, Context ctx) {
        // 在客户端打开
        String ext = info.getFileName().substring(info.getFileName().lastIndexOf(".") + 1,
                info.getFileName().length()).toLowerCase(Locale.getDefault());
        if ("jpg".equals(ext) || "gif".equals(ext) || "png".equals(ext) || "jpeg".equals(ext)
                || "bmp".equals(ext) || "doc".equals(ext) || "docx".equals(ext)
                || "xls".equals(ext) || "pdf".equals(ext) || "ppt".equals(ext)) {
            String contentType = ext != null
                    ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : "";
            if (ext != null && contentType == null) {
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        ext.toLowerCase());
            }

            Intent viewIntent = buildViewIntent(info.getFilePath(), contentType);
            // Starting an intent that no activity handles throws ActivityNotFoundException, so the
            // lookup comes first and a toast is shown instead.
            if (canResolveIntent(ctx, viewIntent)) {
                ctx.startActivity(viewIntent);
            } else {
                ToastUtil.showBottomToast("附件打开失败！");
            }
        } else {
            ToastUtil.showBottomToast("该附件不支持在客户端打开！");
        }
    }

    public static Intent buildViewIntent(String filePath, String mime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        //android 7.0不能使用file://
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(new File(filePath));
        } else {
            uri = FileProvider.getUriForFile(SolvimexApplication.getAppContext(),
                    "com.solvimex.emoa.zjyd.provider", new File(filePath));
        }
        if (StringUtils2.isNotEmpty(mime)) {
            mime = mime.toLowerCase().trim();
            if (mime.startsWith("image/")) {
                if (mime.indexOf("tiff") != -1) {
                    intent.setDataAndType(uri, "image/tiff");
                } else {
                    intent.setDataAndType(uri, "image/*");
                }
            } else if (mime.compareTo("application/pdf") == 0
                    || mime.compareTo("application/x-pdf") == 0) {
                intent.setDataAndType(uri, "application/pdf");
            } else if (mime.compareTo("application/vnd.ms-excel") == 0) {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (mime.compareTo("application/x-chm") == 0) {
                intent.setDataAndType(uri, "application/x-chm");
            } else if (mime.compareTo("application/msword") == 0) {
                intent.setDataAndType(uri, "application/msword");
            } else if (mime.compareTo("application/vnd.ms-powerpoint") == 0) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (mime.compareTo("application/x-chm") == 0) {
                intent.setDataAndType(uri, "application/x-chm");
            } else if (mime.indexOf("rar") != -1 || mime.indexOf("zip") != -1) {
                intent.setDataAndType(uri, "application/x-gzip");
            } else if (mime.compareTo("text/plain") == 0) {
                intent.setDataAndType(uri, mime);
            } else {
                intent.setDataAndType(uri, mime);
            }
        } else {
            intent.setDataAndType(uri, mime);
        }
        return intent;
    }

    /**
     * Returns true when at least one activity matches the intent, including its data URI and type.
     */
    public static boolean canResolveIntent(Context ctx, Intent intent) {
        List<ResolveInfo> list = ctx.getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

}
