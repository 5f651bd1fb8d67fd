/*
 * Base activity that sets up the application context, event bus registration and a fixed page
 * setup sequence, and lets the page open only when the user is authorized. onCreate stores the
 * Application in AppContextHolder first. If the user is authorized, it runs
 * setContentView(getLayoutId()), findView, setOnClick, creates the loading dialog, then
 * initPresenter, parseIntent and initPage in that order; subclasses override these hooks. A
 * parseIntent exception or a missing authorization shows a toast and finishes the activity.
 * Permission results are passed to EasyPermissions.
 */
package ixbevio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity2 extends AppCompatActivity {
    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] BASIC_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] PHONE_STATE_PERMISSION = new String[]{Manifest.permission.READ_PHONE_STATE};
    public static final String[] CALL_PHONE_PERMISSION = new String[]{Manifest.permission.CALL_PHONE};
    public static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};
    public static final String[] STORAGE_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code for the app settings screen opened in requestPermissionsOrSettings;
     * BaseFragment2 uses the same literal 107.
     */
    private static final int RC_SETTINGS_RETURN = 107;
    /**
     * Created in onCreate only on the authorized path, so it stays null when the activity finishes
     * early.
     */
    public LoadingDialogHelper loadingDialog = null;

    public void findView(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so code that runs during creation can already read the
        // application.
        AppContextHolder.app = this.getApplication();
        super.onCreate(savedInstanceState);
        // Registered even when the user is unauthorized; onDestroy unregisters it.
        EventBusHelper.register(this);

        if (CommonUtils.isAuthorized()) {
            this.setContentView(this.getLayoutId());
            // findView and setOnClick receive null, so overrides must look views up from the
            // activity, as BaseTitleActivity does.
            this.findView(null);
            this.setOnClick(null);
            this.loadingDialog = new LoadingDialogHelper(this);
            this.initPresenter();
            // A failure while reading the intent shows a parameter-error toast and finishes the
            // activity before initPage runs.
            try {
                this.parseIntent();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("参数错误");
                this.finish();
                return;
            }

            this.initPage();
        } else {
            // Unauthorized entry shows a toast and finishes without setting any content view.
            String errorMsg = "请先授权再进入你说我记";
            ToastUtil.showToast(errorMsg);
            this.finish();
        }
    }

    public void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public abstract int getLayoutId();

    public void setOnClick(View rootView) {

    }

    public void parseIntent() {
    }

    public abstract void initPage();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions回调处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Does nothing unless at least one of the given permissions is permanently denied. The
     * settings screen opens only the first time for a given class, keyed by the hash of thiz's
     * class name, while the screen itself is started from this activity.
     */
    protected final void requestPermissionsOrSettings(Activity thiz, @NonNull List<String> permissions) {
        if (EasyPermissions.somePermissionPermanentlyDenied(thiz, permissions)) {
            if (!PermissionHelper.isPermissionRequested(thiz.getClass().getName().hashCode())) {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                i.setData(uri);
                startActivityForResult(i, RC_SETTINGS_RETURN);
            }

            // Marked after the check, so the second and later calls for the same class skip the
            // settings screen.
            PermissionHelper.setPermissionRequested(thiz.getClass().getName().hashCode());
        }
    }
}
