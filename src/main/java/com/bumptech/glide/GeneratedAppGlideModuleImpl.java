/*
 * Supplies Glide's app-level module hooks. No modules are excluded, and the request manager
 * factory builds GlideRequests, so request managers made through it are that subclass.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.solvimex.emoa.base.config.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Glide注解处理器所生成模块的手写版：Glide按此类名反射加载，使Glide.with返回GlideRequests
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library modules are filtered out.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new, stateless factory object is returned on each call.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
