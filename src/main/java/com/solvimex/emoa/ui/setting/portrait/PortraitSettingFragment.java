/*
 * Lets the user choose a new portrait image and upload it. choosePicture opens the image picker,
 * with cropping turned on in onViewCreated. onActivityResult takes the first returned image and
 * sends it as a multipart POST to the server and also as an avatar over XMPP on a background task.
 * Only a server reply with code 0 marks the upload done. That flag decides how leaving the screen
 * behaves: after a done upload, the back key or the home button return result 200 with the image's
 * local path in the URL extra.
 */
package com.solvimex.emoa.ui.setting.portrait;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.http.api.ApiService;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 修改用户头像
 */
public class PortraitSettingFragment extends BaseFragment {

    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;
    Unbinder unbinder;
    private ApiService apiService;
    private RetrofitClient httpClient;
    /**
     * Set only by a successful server upload; the XMPP upload never changes it.
     */
    private boolean uploaded = false;
    /**
     * Holds the local file path of the uploaded image, not an address taken from the server reply.
     */
    private String uploadedUrl = "";

    public static PortraitSettingFragment newInstance(String path) {
        Bundle args = new Bundle();
        PortraitSettingFragment fragment = new PortraitSettingFragment();
        args.putString("PATH", path);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled, and it always closes the activity. The
        // path is returned only after a successful upload, and any other key or action returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (uploaded) {
                Intent i = new Intent();
                i.putExtra("URL", uploadedUrl);
                getActivity().setResult(200, i);
                getActivity().finish();
                return true;
            }
            getActivity().finish();
            return true;
        }
        return false;
    }

    public void uploadPortraitToServer(ImageItem imageItem) {
        RequestBody data = RequestBody.create(MediaType.parse("multipart/form-data"), "photoData");
        // Each text part is sent with a multipart/form-data media type; personId comes from
        // AppConfig.userInfo.
        RequestBody personId = RequestBody.create(MediaType.parse("multipart/form-data"), AppConfig.userInfo.getPersonSetupId());
        RequestBody photoName = RequestBody.create(MediaType.parse("multipart/form-data"), "photoName");
        File file = new File(imageItem.path);// 图片地址
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The image goes in the part named file, with the file's own name as the filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // httpClient and apiService are set only in onViewCreated, so this must run after the view
        // is created.
        httpClient.execute(apiService.updateFormData("base/personSetup/upload", data, personId, photoName, body),
                new ProgressCallback<HttpResult>(getActivity(), "正在上传...") {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        // The server message is shown for every reply, successful or not.
                        showMessage(httpResult.getMsg());
                        // Example: a reply with code 0 sets uploaded and records imageItem.path;
                        // any other code leaves the earlier state as it was.
                        if (httpResult.getCode() == 0) {
                            uploaded = true;
                            uploadedUrl = imageItem.path;
                        }
                    }

                }
        );
    }

    public void uploadPortraitToXmpp(ImageItem imageItem) {
        final File file = new File(imageItem.path);// 图片地址
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // Any exception is caught and turned into 1 instead of leaving the background
                // thread.
                try {
                    XmppManager xmppManager = XmppManager.getInstance(getContext());
                    return xmppManager.uploadAvatar(file, AppConfig.userInfo.getPersonSetupId());
                } catch (Exception e) {
                    return 1;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
            }
        }.execute();
    }

    @OnClick(R.id.ln_choose_portrait)
    public void choosePicture() {
        // Request code 200 pairs this call with the check in onActivityResult.
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(intent, 200);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires request code 200 from choosePicture and result code RESULT_CODE_ITEMS. Only the
        // first image in the returned list is uploaded, to both the server and XMPP.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 200) {
            // The picker returns its selection as a serializable list under extra_result_items.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            uploadPortraitToServer(images.get(0));
            uploadPortraitToXmpp(images.get(0));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portrait, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a finished upload, the home button falls through to super and no result is set.
        if (item.getItemId() == android.R.id.home) {
            if (uploaded) {
                Intent i = new Intent();
                i.putExtra("URL", uploadedUrl);
                getActivity().setResult(200, i);
                getActivity().finish();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ImagePicker instance is shared, so turning crop on here affects the picker that
        // choosePicture opens.
        com.lzy.imagepicker.ImagePicker.getInstance().setCrop(true);
        httpClient = Injection.provideHttpClient();
        apiService = httpClient.createService(ApiService.class);
        getArguments().getString("PATH");
    }
}
