/*
 * Returns Glide's request manager for the context, cast to GlideRequests for typed calls.
 */
package com.solvimex.emoa.base.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

final public class GlideUtil {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
