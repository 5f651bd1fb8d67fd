/*
 * Shows a QR image built from a string argument. newInstance stores the string in the fragment's
 * arguments bundle, onCreateView inflates the layout, and onViewCreated reads the string back,
 * encodes it, lays the logo over it and puts the result in the image view. The fragment has to be
 * created through newInstance, because onViewCreated reads the arguments without checking that
 * they exist.
 */
package com.solvimex.emoa.ui.setting.system;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.qrcode.core.encode.QrCodeGenerator;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.utils.QrCodeUtils;
import com.solvimex.emoa.zjyd.R;

public class AppRecommendationFragment extends BaseFragment {

    /**
     * Stores the string under "content", the key onViewCreated reads back; the arguments outlive
     * the instance when the system recreates the fragment.
     */
    public static AppRecommendationFragment newInstance(String url) {
        AppRecommendationFragment fragment = new AppRecommendationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_recommendation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment built without arguments fails here, since getArguments() then returns null
        // and the call is made on it directly.
        String content = getArguments().getString("content");
        ImageView imageView = view.findViewById(R.id.app_recommendation_img);
        // The content is encoded into a 400 x 400 bitmap. The app logo is then laid over it with
        // QrCodeUtils.overlayBitmap, and that result is what the ImageView shows.
        Bitmap image = QrCodeGenerator.encode(content, 400, 400, null);
        Bitmap image2 = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_logo_zsmzz);
        image = QrCodeUtils.overlayBitmap(image, image2);
        imageView.setImageBitmap(image);
    }
}
