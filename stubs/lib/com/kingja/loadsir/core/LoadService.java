// Stand-in for LoadSir (not served by Maven Central): switches a registered view between its states.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public class LoadService<T> {
    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showSuccess() {
        loadLayout.showSuccess();
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
