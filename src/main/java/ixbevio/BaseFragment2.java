/*
 * Base fragment that inflates getLayoutId() and wires its views in onCreateView. It is registered
 * with the event bus only while its view exists. Once the activity is created, it builds the
 * loading dialog and calls initData. The host activity is stored as context in onCreate.
 * Permission results go to EasyPermissions, and requestPermissionsOrSettings works like the
 * activity version, opening app settings once per fragment class after a permanent denial.
 */
package ixbevio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment2 extends Fragment {
    public LoadingDialogHelper loadingDialog = null;
    protected Context context;

    public abstract int getLayoutId();

    public abstract void initData();

    public void initViews(View rootView) {
    }

    public void initListeners(View rootView) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can use the views set up in initViews as well as
        // the loading dialog.
        this.loadingDialog = new LoadingDialogHelper(getActivity());
        this.initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = this.getClass().getSimpleName() + ":----onCreate----";
        this.context = this.getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against a container.
        View rootView = inflater.inflate(this.getLayoutId(), (ViewGroup) null);
        this.initViews(rootView);
        this.initListeners(rootView);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBusHelper.register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected final void requestPermissionsOrSettings(Fragment thiz, @NonNull List<String> permissions) {
        if (EasyPermissions.somePermissionPermanentlyDenied(thiz, permissions)) {
            if (!PermissionHelper.isPermissionRequested(thiz.getClass().getName().hashCode())) {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", this.getActivity().getPackageName(), null);
                i.setData(uri);
                // 107 is the same request code BaseActivity2 uses for the settings screen.
                this.startActivityForResult(i, 107);
            }

            PermissionHelper.setPermissionRequested(thiz.getClass().getName().hashCode());
        }
    }
}
