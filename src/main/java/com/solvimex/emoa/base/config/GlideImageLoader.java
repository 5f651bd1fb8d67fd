/*
 * Adapts the image picker's ImageLoader to Glide: displayImage loads a local file into the view,
 * and displayImagePreview draws nothing.
 */
package com.solvimex.emoa.base.config;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvimex.emoa.zjyd.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {//显示图片
        // Width and height are unused: Glide sizes the image to the view, and the default avatar
        // shows while loading and on failure.
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_avatar_default)
                    .error(R.mipmap.ic_avatar_default)
                    .centerCrop();
            Glide.with(activity)
                    .load(new File(path))
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            // Only exceptions thrown while building the request, such as a null path, land here.
            e.printStackTrace();
        }
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
    }
}
