/*
 * Shows a new version and its update notes and offers to download it. newInstance stores the
 * VersionInfo in the arguments, and onViewCreated reads it back and fills the texts. onStart then
 * sizes the window and makes the dialog blocking when the version is a forced update. Tapping
 * update checks storage permission on Android 6.0 and above, asking through an explanation dialog
 * and a runtime request when needed. Once permission is there, it starts DownLoadApkService with
 * the version's details.
 */
package com.solvimex.emoa.ui.common;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvimex.emoa.Service.DownLoadApkService;
import com.solvimex.emoa.data.vo.VersionInfo;
import com.solvimex.emoa.widget.dialog.PermissionDialog;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateTipDialogFragment extends DialogFragment {
  @BindView(R.id.tv_version)
  TextView mTvVersion;
  @BindView(R.id.tv_tips)
  TextView mTvTips;
  @BindView(R.id.btn_update)
  TextView mBtnUpdate;
  @BindView(R.id.tv_next_time)
  TextView mTvNextTime;

  Unbinder unbinder;
  /**
   * versionInfo and forceUpdateFlag are set in onViewCreated, which the fragment lifecycle runs
   * before onStart reads the flag.
   */
  private VersionInfo versionInfo;
  private String forceUpdateFlag;
  private PermissionDialog permissionDialog;

  public static UpdateTipDialogFragment newInstance(VersionInfo versionInfo){
    Bundle bundle = new Bundle();
    // This key must match the one onViewCreated reads.
    bundle.putSerializable("VERSION_INFO", versionInfo);
    UpdateTipDialogFragment updateTipDialogFragment = new UpdateTipDialogFragment();
    updateTipDialogFragment.setArguments(bundle);
    return updateTipDialogFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void startDownloadService() {
    //开启下载服务
    Intent downloadService = new Intent(getActivity(), DownLoadApkService.class);
    // The service gets the version, file name and id as extras, and the dialog closes right after
    // starting it.
    downloadService.putExtra("VERSION", versionInfo.getVersion());
    downloadService.putExtra("FILENAME", versionInfo.getFileName());
    downloadService.putExtra("ID", versionInfo.getId());
    getActivity().startService(downloadService);
    dismiss();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View dialog_view = inflater.inflate(R.layout.dialog_update_tip, container, false);
    // A transparent window background lets only the inflated layout's own shape show.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // The unbinder is kept for onDestroyView, which must release it exactly once.
    unbinder = ButterKnife.bind(UpdateTipDialogFragment.this, dialog_view);
    return dialog_view;
  }

  @Override public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null)
    {
      DisplayMetrics metrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // Width is three quarters of the screen, so 1080 pixels gives 810; height follows the
      // content.
      int width = (int) (metrics.widthPixels * 0.75F);
      int height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setLayout(width, height);

      // Flag "1" marks a forced update. Back and outside taps cannot dismiss the dialog, and the
      // next-time option is blanked and disabled, leaving only update.
      if (forceUpdateFlag.equals("1")){
        dialog.setCancelable(false);
        mTvNextTime.setText("");
        mTvNextTime.setEnabled(false);
      } else {
        dialog.setCancelable(true);
        mTvNextTime.setText("以后再说");
        mTvNextTime.setEnabled(true);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bindings after the view is gone; the bound fields are null from here on.
    unbinder.unbind();
  }

  @OnClick({R.id.btn_update, R.id.tv_next_time})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_update:
        // Update goes through the permission check; next time just closes the dialog.
        requestStoragePermission();
        break;
      case R.id.tv_next_time:
        dismiss();
        break;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    versionInfo = (VersionInfo) getArguments().getSerializable("VERSION_INFO");
    forceUpdateFlag = versionInfo.getForceUpdate();
    mTvVersion.setText("V"+versionInfo.getVersion());
    mTvTips.setText(versionInfo.getUpdateRemark());
  }

  public void requestStoragePermission() {
    // Runtime permissions exist from API 23; older systems grant them at install, so the download
    // starts at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      //检查存储读写权限
      int permissionCheckWrite = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      int permissionCheckRead = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
      // Only the missing permissions are collected, so the request asks for just those.
      final List<String> permissions = new ArrayList<>();
      if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
      if (permissionCheckRead != PackageManager.PERMISSION_GRANTED){
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      }

      // The explanation dialog appears when either read or write is missing. Only when both are
      // already granted does the download start at once.
      if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED || permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
        permissionDialog = new PermissionDialog(getActivity()).build();
        permissionDialog.setPermissionInfo(R.mipmap.ic_file, "存储", "我们需要请求您的存储权限，让您可以下载更新包到本地");
        permissionDialog.setOnSheetItemClickListener(new PermissionDialog.PermissionCallback() {
          @Override
          public void onConfirm() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              permissionDialog.setContentBackground(R.drawable.shape_et_gray);
              // Request code 2002 sends the answer to onRequestPermissionsResult below.
              requestPermissions(permissions.toArray(new String[permissions.size()]), 2002);
            }
          }

          @Override
          public void onClose() {
            // Declining only shows a toast; the update dialog itself stays open.
            Toast.makeText(getActivity(), "没有授权存储权限，不能升级", Toast.LENGTH_LONG).show();
          }
        });
        permissionDialog.show();
      } else {
        startDownloadService();
      }
    } else {
      startDownloadService();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Other request codes get the default handling.
    if (requestCode != 2002) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Only write permission decides whether the download starts; a denied read alone does not
        // block it. Either way the explanation dialog is closed afterwards.
        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
          startDownloadService();
        } else {
          Toast.makeText(getActivity(), "没有授权存储权限，不能升级", Toast.LENGTH_LONG).show();
        }
        if (permissionDialog != null) {
          permissionDialog.dismiss();
        }
      }
    }
  }
}
