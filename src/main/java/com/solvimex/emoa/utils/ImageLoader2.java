/*
 * Loads images into ImageViews with Glide: network URLs with fit-centering and a loading
 * placeholder, URLs sent with a Cookie header and no caching, and local files and drawable
 * resources as bitmaps. Every loader catches exceptions from building or starting the request, so
 * such a failure leaves the view unchanged and is printed at most.
 */
package com.solvimex.emoa.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.Base64GlideUrl;
import com.solvimex.emoa.zjyd.R;

import java.io.File;

public class ImageLoader2 {

    private static RequestBuilder<Drawable> buildRequest(Context context, String smallHead) {

        // Returns null if Glide throws while building. loadImage then fails on the null, and its
        // own catch absorbs that.
        RequestBuilder<Drawable> imageTypeRequestBuilder = null;
        try {
            RequestOptions options = new RequestOptions()
                    .fitCenter();

            imageTypeRequestBuilder = Glide
                    .with(context)
                    .load(smallHead)
                    .apply(options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageTypeRequestBuilder;
    }

    public static void loadImageWithCookie(Context context, String smallHead, ImageView view) {

        try {
            // The Cookie header carries AppConfig.appVersion, and the URL is wrapped in
            // Base64GlideUrl.
            Base64GlideUrl glideUrl = new Base64GlideUrl(smallHead, new LazyHeaders.Builder()
                    .addHeader("Cookie", AppConfig.appVersion)
                    .build());

            // Both caches are off, so every call fetches again from the network. The default user
            // image shows while loading and on error.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)   //禁用磁盘缓存
                    .skipMemoryCache(true)        //跳过内存缓存
                    .error(R.drawable.ic_user_default_image)
                    .placeholder(R.drawable.ic_user_default_image);

            Glide.with(context).load(glideUrl).apply(options).into(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadFileBitmap(Context context, File bmpPath, ImageView view) {

        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)   //禁用磁盘缓存
                    .skipMemoryCache(true);        //跳过内存缓存

            // Caching is off here too, so a file rewritten at the same path shows its new content.
            // Exceptions are dropped without printing.
            Glide.with(context).asBitmap().load(bmpPath).apply(options).into(view);
        } catch (Exception e) {
        }
    }

    public static void loadImage(Context context, String smallHead, ImageView view) {

        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bg_loading)
                    .dontAnimate();

            buildRequest(context, smallHead).apply(options).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadResourceBitmap(Context context, int resId, ImageView view) {
        try {
            // Unlike the URL loaders, resources are center-cropped to fill the view.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.bg_loading);

            Glide.with(context).asBitmap().load(resId).apply(options).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
