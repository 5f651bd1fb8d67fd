// Stand-in for LoadSir (not served by Maven Central): one state page (loading, empty, error...) given by its layout.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout shown for this state. */
    protected abstract int onCreateView();

    /** Return true when the click on the state page is handled here and the reload listener must not run. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Inflates a new page for this state; a click on it reloads. */
    public View createView(final Context context, final OnReloadListener listener) {
        View view = View.inflate(context, onCreateView(), null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onReloadEvent(context, v) && listener != null) {
                    listener.onReload(v);
                }
            }
        });
        return view;
    }
}
