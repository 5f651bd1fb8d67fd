/*
 * Wraps a NotificationCompat builder and a NotificationManager so one notification can be posted
 * and then posted again with new progress. The nested Builder sets the fixed parts once. build
 * hands its manager and builder to the instance, which keeps changing that same NotificationCompat
 * builder, so each later notify carries every earlier setting. Callers must pass the same id on
 * each call for updates to replace the notification rather than add new ones.
 */
package common.android.ui.notification.progress;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * 带进度条的通知。startProgress shows an indeterminate bar; update sets title and text, and a text
 * such as "42%" moves the bar to that percentage, any other text removes the bar.
 */
public class ProgressNotification {
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    /**
     * The objects are shared, not copied, so a change made through either holder reaches the
     * other.
     */
    private ProgressNotification(Builder b) {
        this.manager = b.manager;
        this.builder = b.builder;
    }

    public void show(Context context, int id) {
        // Posts the builder's current state under id and leaves the progress bar as it is.
        manager.notify(id, builder.build());
    }

    public void startProgress(int id) {
        // Indeterminate: with true, the max of 100 and the value of 0 are ignored, and the bar
        // animates.
        builder.setProgress(100, 0, true);
        manager.notify(id, builder.build());
    }

    public void update(int id, String title, String text) {
        builder.setContentTitle(title).setContentText(text);
        // Only an integer followed directly by % matches, such as "42%" or "-5%"; "42 %" and
        // "4.2%" go to the else branch.
        if (text != null && text.matches("-?\\d+%")) {
            // Strips the % sign and parses the rest, so "42%" shows 42 of 100. A digit string too
            // long for an int makes parseInt throw.
            builder.setProgress(100, Integer.parseInt(text.substring(0, text.length() - 1)), false);
        } else {
            // A max of 0 with indeterminate off removes the bar from the notification.
            builder.setProgress(0, 0, false);
        }
        manager.notify(id, builder.build());
    }

    public static class Builder {
        private final NotificationManager manager;
        private final NotificationCompat.Builder builder;

        /**
         * channelId goes to NotificationCompat, which uses it on systems that have notification
         * channels.
         */
        public Builder(Context context, NotificationManager manager, String channelId, String title, int smallIcon) {
            this.manager = manager;
            this.builder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setSmallIcon(smallIcon);
        }

        /**
         * Each setter returns this, so calls can be chained before build.
         */
        public Builder setTicker(String ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setGroup(String group) {
            builder.setGroup(group);
            return this;
        }

        public Builder setContentText(String text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public ProgressNotification build() {
            return new ProgressNotification(this);
        }
    }
}
