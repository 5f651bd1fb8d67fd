// Stand-in for LoadSir (not served by Maven Central): holds the state pages and registers views.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
        defaultCallback = builder.defaultCallback;
    }

    public LoadService<Object> register(View target) {
        return register(target, null);
    }

    /** Puts a LoadLayout where the target view was (same parent, index and layout params) and the target inside it. */
    public LoadService<Object> register(View target, Callback.OnReloadListener onReloadListener) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = 0;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            index = parent.indexOfChild(target);
            parent.removeView(target);
        }
        LoadLayout loadLayout = new LoadLayout(target.getContext(), target, callbacks, onReloadListener);
        if (parent != null) {
            if (params != null) {
                parent.addView(loadLayout, index, params);
            } else {
                parent.addView(loadLayout, index);
            }
        }
        LoadService<Object> service = new LoadService<>(loadLayout);
        if (defaultCallback != null) {
            service.showCallback(defaultCallback);
        }
        return service;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
