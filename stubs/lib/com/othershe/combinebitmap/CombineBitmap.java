// Stand-in for CombineBitmap (not served by Maven Central): downloads up to nine images and shows
// them combined into one square bitmap in an ImageView (the placeholder until they are ready).
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.othershe.combinebitmap.layout.ILayoutManager;
import com.othershe.combinebitmap.layout.WechatLayoutManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CombineBitmap {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request of each ImageView, so a recycled view shows only its newest images. */
    private static final Map<ImageView, Builder> REQUESTS = new WeakHashMap<>();

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private ILayoutManager layoutManager = new WechatLayoutManager();
        private int size = 100;
        private int gap;
        private int gapColor;
        private int placeholder;
        private String[] urls = new String[0];
        private ImageView imageView;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setLayoutManager(ILayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /** In dp. */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        /** In dp. */
        public Builder setGap(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder setGapColor(int gapColor) {
            this.gapColor = gapColor;
            return this;
        }

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setUrls(String... urls) {
            this.urls = urls;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public void build() {
            final ImageView target = imageView;
            if (placeholder != 0) {
                target.setImageResource(placeholder);
            }
            synchronized (REQUESTS) {
                REQUESTS.put(target, this);
            }
            float density = context.getResources().getDisplayMetrics().density;
            final int sizePx = Math.max(1, (int) (size * density));
            final int gapPx = (int) (gap * density);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap[] bitmaps = new Bitmap[urls.length];
                    for (int i = 0; i < urls.length; i++) {
                        bitmaps[i] = download(urls[i]);
                        if (bitmaps[i] == null && placeholder != 0) {
                            bitmaps[i] = BitmapFactory.decodeResource(context.getResources(), placeholder);
                        }
                    }
                    final Bitmap combined = layoutManager.combineBitmap(sizePx, gapPx, gapColor, bitmaps);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (REQUESTS) {
                                if (REQUESTS.get(target) != Builder.this) {
                                    return;
                                }
                                REQUESTS.remove(target);
                            }
                            target.setImageBitmap(combined);
                        }
                    });
                }
            });
        }

        /**
         * This stub opens a new connection for every URL on every build and keeps no memory or
         * disk cache, while CombineBitmap caches the bitmaps it has loaded.
         */
        private static Bitmap download(String url) {
            if (url == null) {
                return null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
