/*
 * Loads GIF drawables from the app's assets and keeps views that show them redrawing. start puts a
 * self-reposting runnable for the view into a map keyed by view, then posts it; stop takes it out
 * of the map and off the view's queue. A view's loop therefore runs from start until stop.
 */
package ixbevio;

import android.content.Context;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 从 assets 加载 GIF 动图
 */
public final class GifManager {
    private static final GifManager INSTANCE = new GifManager();

    public static GifManager getInstance() {
        return INSTANCE;
    }

    public GifDrawable loadGif(Context context, String assetPath) throws IOException {
        return new GifDrawable(context.getAssets(), assetPath);
    }

    private final Map<View, Runnable> running = new HashMap<>();

    /**
     * 定时重绘 view，让其文本里的 GIF span 播放下一帧，直到 stop
     */
    public void start(final View view) {
        // A view that is already animating keeps its one runnable, so repeated start calls do not
        // stack redraw loops.
        if (running.containsKey(view)) {
            return;
        }
        Runnable frame = new Runnable() {
            @Override
            public void run() {
                view.invalidate();
                // Reposting itself keeps the loop going until stop removes it; 40 ms gives about
                // 25 redraws a second.
                view.postDelayed(this, 40L);
            }
        };
        running.put(view, frame);
        view.post(frame);
    }

    public void stop(View view) {
        Runnable frame = running.remove(view);
        if (frame != null) {
            view.removeCallbacks(frame);
        }
    }
}
