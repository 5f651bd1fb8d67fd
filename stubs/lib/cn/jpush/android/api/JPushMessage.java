// Plain stand-in for the JPush SDK (vendor push service): the result of an alias/tag operation.
// No push server here, so none is ever delivered.
package cn.jpush.android.api;

public class JPushMessage {
}
