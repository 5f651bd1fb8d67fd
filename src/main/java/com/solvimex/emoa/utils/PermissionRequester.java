/*
 * Shows an explanatory dialog before asking for runtime permissions. On API 23 and above, both
 * request methods check the given permissions. If any is missing, they build a PermissionDialog,
 * keep it in the static sheetDialog, and ask the fragment for the permissions when the user
 * confirms. The static method dismisses the dialog itself and can cancel a web file chooser when
 * the dialog is closed. The instance method leaves the dialog open and reports closing through
 * OnDismissListener. In both, the boolean result tells the caller whether the dialog was shown.
 */
package com.solvimex.emoa.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.fragment.BaseWebFragment;
import com.solvimex.emoa.widget.dialog.PermissionDialog;
import com.solvimex.emoa.zjyd.R;

public class PermissionRequester {

    private static final String[] requiredPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * This flag is static and stays set until setNeedsWebReload changes it, so it applies to every
     * later dialog closed through requestPermissions.
     */
    public static boolean needsWebReload = false;
    /**
     * Holds only the most recently built dialog, because each request replaces it, so dismissSheet
     * closes the last one shown. It is null until some request has built a dialog.
     */
    public static PermissionDialog sheetDialog;

    public static void dismissSheet() {
        sheetDialog.dismiss();
    }

    public static boolean requestPermissions(final Activity activity,
                                             final String[] permissions,
                                             final Fragment fragment,
                                             final int requestCode,
                                             String title,
                                             String content) {
        // Below API 23 permissions are granted at install, so the flag stays false, no dialog
        // appears and the caller can go ahead directly.
        boolean shouldShowTip = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String per : permissions) {
                if (activity.checkSelfPermission(per)
                        != PackageManager.PERMISSION_GRANTED) {
                    shouldShowTip = true;
                }
            }
        }
        if (shouldShowTip) {
            sheetDialog = new PermissionDialog(activity).build();
            sheetDialog.setPermissionInfo(R.mipmap.ic_camera, title, content);
            sheetDialog.setContentBackground(R.drawable.shape_et_gray);
            sheetDialog.setOnSheetItemClickListener(new PermissionDialog.PermissionCallback() {
                @Override
                public void onConfirm() {
                    // Every permission passed in is requested, including ones already granted. The
                    // results arrive in the fragment's onRequestPermissionsResult with
                    // requestCode.
                    if (permissions.length > 0) {
                        fragment.requestPermissions(
                                permissions, requestCode);
                    }
                    PermissionRequester.sheetDialog.dismiss();
                }

                @Override
                public void onClose() {
                    // 关闭弹窗时取消网页中已打开的文件选择
                    try {
                        // Any exception from cancelling the chooser is printed and swallowed, so
                        // closing the dialog carries on.
                        if (needsWebReload && fragment instanceof BaseWebFragment) {
                            BaseWebFragment.cancelFileChooser();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            sheetDialog.show();
        }
        return shouldShowTip;
    }

    public static void setNeedsWebReload(boolean needsWebReload) {
        PermissionRequester.needsWebReload = needsWebReload;
    }

    /**
     * Uses the same check and dialog as requestPermissions, with two differences. Confirming only
     * sends the request and leaves the dialog open. Closing calls the listener given to
     * setDismissListener, which has to be set before the user can close the dialog. It also writes
     * the shared static sheetDialog, so dismissSheet closes this dialog too.
     */
    public boolean requestPermissionsWithDismiss(final Activity activity,
                                                 final String[] permissions,
                                                 final Fragment fragment,
                                                 final int requestCode,
                                                 String title,
                                                 String content) {
        boolean shouldShowTip = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String per : permissions) {
                if (activity.checkSelfPermission(per)
                        != PackageManager.PERMISSION_GRANTED) {
                    shouldShowTip = true;
                }
            }
        }
        if (shouldShowTip) {
            sheetDialog = new PermissionDialog(activity).build();
            sheetDialog.setPermissionInfo(R.mipmap.ic_camera, title, content);
            sheetDialog.setContentBackground(R.drawable.shape_et_gray);
            sheetDialog.setOnSheetItemClickListener(new PermissionDialog.PermissionCallback() {
                @Override
                public void onConfirm() {
                    if (permissions.length > 0) {
                        fragment.requestPermissions(
                                permissions, requestCode);
                    }
                }

                @Override
                public void onClose() {
                    dismissListener.onDismiss();
                }
            });
            sheetDialog.show();
        }
        return shouldShowTip;
    }

    private OnDismissListener dismissListener;

    public void setDismissListener(OnDismissListener dl) {
        this.dismissListener = dl;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
