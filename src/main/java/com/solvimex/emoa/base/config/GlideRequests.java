/*
 * Application RequestManager that adds nothing of its own: it passes the Glide instance,
 * lifecycle, request tree node and context unchanged to RequestManager, so requests behave exactly
 * as they do with the base class.
 */
package com.solvimex.emoa.base.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * 应用的RequestManager（Glide生成类的手写版），由com.bumptech.glide.GeneratedAppGlideModuleImpl的工厂创建
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
