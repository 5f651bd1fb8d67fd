// Plain stand-in for the JPush SDK (vendor push service): a notification as handed to the receiver.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    /** Extras of the notification as a JSON text. */
    public String notificationExtras;
}
