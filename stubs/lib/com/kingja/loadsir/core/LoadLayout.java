// Stand-in for LoadSir (not served by Maven Central): takes the place of a registered view and shows
// either that view (success) or the page of one callback.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final View successView;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener reloadListener;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    public LoadLayout(Context context, View successView, List<Callback> callbacks, Callback.OnReloadListener reloadListener) {
        super(context);
        this.successView = successView;
        this.callbacks = callbacks;
        this.reloadListener = reloadListener;
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showSuccess() {
        for (View page : pages.values()) {
            page.setVisibility(GONE);
        }
        successView.setVisibility(VISIBLE);
    }

    /**
     * The views are switched on the calling thread in this stub, while LoadSir posts the switch to
     * the main thread when it is called from another thread.
     */
    public void showCallback(Class<? extends Callback> callbackClass) {
        View shown = pages.get(callbackClass);
        if (shown == null) {
            for (Callback callback : callbacks) {
                if (callback.getClass() == callbackClass) {
                    shown = callback.createView(getContext(), reloadListener);
                    pages.put(callbackClass, shown);
                    addView(shown, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    break;
                }
            }
            if (shown == null) {
                throw new IllegalArgumentException(callbackClass + " was not added to LoadSir");
            }
        }
        successView.setVisibility(GONE);
        for (View page : pages.values()) {
            page.setVisibility(page == shown ? VISIBLE : GONE);
        }
    }
}
