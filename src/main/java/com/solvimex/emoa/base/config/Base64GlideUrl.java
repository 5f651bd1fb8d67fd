package com.solvimex.emoa.base.config;

import android.util.Base64;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

/**
 * GlideUrl whose cache key ignores headers, so requests differing only in headers share cached
 * entries.
 */
public class Base64GlideUrl extends GlideUrl {

    private String url;

    public Base64GlideUrl(String url, LazyHeaders headers) {
        super(url, headers);
        this.url = url;
    }

    public String encodedUrl() {
        String url = "";
        try {
            // Base64.DEFAULT inserts line breaks in long output; those become part of the key.
            url = Base64.encodeToString(this.url.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
        }
        return url;
    }

    // The cache key is the Base64 form of the URL, so the headers do not affect caching
    @Override
    public String getCacheKey() {
        return encodedUrl();
    }
}
