/*
 * Factories for the JavaScript bridge handlers of the app's web pages. Each factory returns a new
 * BridgeHandler whose handler method receives the hosting context, the raw payload string from the
 * page and a CallBackFunction for replying. Handlers that change the UI cast the context to
 * Activity and parse the payload as JSON inside runOnUiThread. They act only when the context is a
 * WebActivity or a MainActivity. Parse and key errors end in printed stack traces, sometimes after
 * an error reply. Title-bar button handlers reply with an empty string each time their click
 * listener fires.
 */
package jsbridge.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.web.HorizontalWebActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

import ren.solid.library.utils.DebugLog;

/**
 * Description：JS调用本地获取信息2 设置网页的title
 */

public class JsBridgeHandlers {

    /**
     * js调用本地页面的handler
     * 关闭  注意 若是需要接收字段请打印一下 看格式
     */
    public static BridgeHandler createCloseHandler() {
        // Closes the hosting page on request; the payload only reaches the log.
        return new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                DebugLog.log("JSBridgeHandler", "closeWindow 关闭界面 _data = " + (TextUtils.isEmpty(data) ? "" : data));
                // The context must be an Activity, and any other Context makes this cast throw
                // ClassCastException.
                Activity activity = (Activity) context;
                // No reply is sent through function, so the page gets no callback before the
                // Activity finishes.
                activity.finish();
            }
        };
    }

    /**
     * js调用本地页面的handler
     * 设置网页的title
     */
    public static BridgeHandler createSetTitleHandler() {
        // Sets the page title from the payload on a WebActivity or a MainActivity.
        return new BridgeHandler() {
            @Override
            public void handler(Context context, final String data, final CallBackFunction function) {
                // Logs the payload, using an empty placeholder when data is null or empty.
                DebugLog.log("JSBridgeHandler", "setTitle 设置标题 _data = " + (TextUtils.isEmpty(data) ? "" : data));
                Activity activity = (Activity) context;
                // The title update runs on the UI thread through runOnUiThread: at once if already
                // there, otherwise queued.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Empty data ends the call without a reply.
                            if (context == null || TextUtils.isEmpty(data)) {
                                return;
                            }
                            // Expected payload, for example {"bool":true,"text":"Home"}; with bool
                            // false nothing changes and no reply is sent.
                            JSONObject jsonObject = new JSONObject(data);
                            if (!jsonObject.getBoolean("bool")) {
                                return;
                            }
                            // getString throws JSONException when text is missing, and the catch
                            // below swallows it without a reply.
                            String text = jsonObject.getString("text");
                            if (context instanceof WebActivity) {//内部页面
                                // WebActivity is handled through its SingleFragmentActivity type,
                                // which supplies the toolbar and HTML title calls.
                                SingleFragmentActivity activity = (WebActivity) context;
                                // The toolbar is shown before the title is set, so a page with a
                                // hidden toolbar gets it back along with the new text.
                                activity.setToolbarVisibility(View.VISIBLE);
                                activity.setTitleHtml(text);
                            } else if (context instanceof MainActivity) {//首页tab
                                MainActivity activity = (MainActivity) context;
                                activity.setToolbarVisibility(View.VISIBLE);
                                activity.setTitleHtml(text);
                            }
                            // The empty reply is sent once bool is true and text has been read,
                            // even when the context is neither activity type and nothing was set.
                            function.onCallBack("");
                        } catch (Exception e) {
                            // Failures are only printed, and the page never hears about them.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * js调用本地页面的handler
     * 获取应用信息
     */
    public static BridgeHandler createSystemInfoHandler() {
        // Answers with a fixed success JSON; the payload only reaches the log.
        return new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                try {
                    DebugLog.log("JSBridgeHandler", "getSystemInfo  data = " + (TextUtils.isEmpty(data) ? "" : data));
                    // The reply is always a JSON object with an empty body, code "success" and a
                    // fixed message text.
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("body", "");
                    jsonObject1.put("code", "success");
                    jsonObject1.put("message", "成功！");
                    // Runs on the caller's thread, since no view is touched.
                    function.onCallBack(jsonObject1.toString());
                } catch (Exception e) {
                    // A failure while building the reply is only printed, and the page gets
                    // nothing.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * js调用本地页面的handler
     * 横向打开网页
     */
    public static BridgeHandler createOpenWebHandler() {
        // Opens a URL from the payload in HorizontalWebActivity and sends no reply in any case.
        return new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                DebugLog.log("JSBridgeHandler", "openHorizontalWeb _data = " + (TextUtils.isEmpty(data) ? "" : data));
                JSONObject jsonObject1 = null;
                try {
                    // A parse failure leaves jsonObject1 null, which the check below turns into a
                    // silent no-op.
                    jsonObject1 = new JSONObject(data);
                } catch (JSONException e) {
                    // The parse error is printed, and control continues with a null object.
                    e.printStackTrace();
                }
                // A payload such as {"url":"page.html"} opens that address; without a url key
                // nothing starts.
                if (jsonObject1 != null && jsonObject1.has("url")) {
                    // The activity is started from the handler's own context, on the calling
                    // thread.
                    context.startActivity(HorizontalWebActivity.newIntent(context, jsonObject1.optString("url")));
                }
            }
        };
    }

    /**
     * js调用本地页面的handler
     * 设置左侧图片
     */
    public static BridgeHandler createSetLeftImageHandler() {
        // Sets the left title-bar image from imgUrl and wires its clicks to empty replies.
        return new BridgeHandler() {
            @Override
            public void handler(final Context context, final String data, final CallBackFunction function) {
                DebugLog.log("JSBridgeHandler", "setLeftImage _data = " + (TextUtils.isEmpty(data) ? "" : data));
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (context == null) {
                                return;
                            }
                            JSONObject jsonObject1 = null;
                            // Parsing sits in its own try, so malformed JSON becomes an error
                            // reply instead of falling to the outer catch with none.
                            try {
                                jsonObject1 = new JSONObject(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Missing imgUrl or unparseable data sends the error text once and
                            // stops, leaving the title bar unchanged.
                            if (jsonObject1 == null || !jsonObject1.has("imgUrl")) {
                                function.onCallBack("请求数据格式错误！");
                                return;
                            }
                            if (context instanceof WebActivity) {//内部页面
                                WebActivity activity = (WebActivity) context;
                                // bool and imgUrl are passed through as read; a missing or
                                // non-boolean bool throws here and ends in the outer catch with no
                                // reply.
                                activity.setLeftImage(jsonObject1.getBoolean("bool"), jsonObject1.getString("imgUrl"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each click calls onCallBack with an empty string, so the
                                        // page gets one callback per tap.
                                        function.onCallBack("");
                                    }
                                });
                            } else if (context instanceof MainActivity) {//首页tab
                                MainActivity activity = (MainActivity) context;
                                // MainActivity receives the same arguments through its
                                // Action-suffixed method.
                                activity.setLeftImageAction(jsonObject1.getBoolean("bool"), jsonObject1.getString("imgUrl"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        function.onCallBack("");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Key errors such as a missing bool land here and are only printed.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * js调用本地页面的handler
     * 设置左侧文字
     */
    public static BridgeHandler createSetLeftTextHandler() {
        // Sets the left title-bar text and color, with clicks replying an empty string.
        return new BridgeHandler() {
            @Override
            public void handler(final Context context, final String data, final CallBackFunction function) {
                DebugLog.log("JSBridgeHandler", "setLeftText _data = " + (TextUtils.isEmpty(data) ? "" : data));
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only the parse is checked here: bool and color are required later
                            // through getBoolean and getString, while text is optional.
                            if (jsonObject1 == null) {
                                function.onCallBack("请求数据格式错误！");
                                return;
                            }
                            if (context instanceof WebActivity) {//内部页面
                                WebActivity activity = (WebActivity) context;
                                // optString gives "" for a missing text, while a missing color
                                // throws and is swallowed below with no reply.
                                activity.setLeftText(jsonObject1.getBoolean("bool"), jsonObject1.optString("text"), jsonObject1.getString("color"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Replies on each click of the left text.
                                        function.onCallBack("");
                                    }
                                });
                            } else if (context instanceof MainActivity) {//首页tab
                                MainActivity activity = (MainActivity) context;
                                // The same arguments go to MainActivity's Action variant.
                                activity.setLeftTextAction(jsonObject1.getBoolean("bool"), jsonObject1.optString("text"), jsonObject1.getString("color"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        function.onCallBack("");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Missing bool or color ends here, printed only.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * js调用本地页面的handler
     * 设置右侧图片
     */
    public static BridgeHandler createSetRightImageHandler() {
        // Sets the right title-bar image, with the same validation and reply rules as the
        // left-image handler.
        return new BridgeHandler() {
            @Override
            public void handler(final Context context, final String data, final CallBackFunction function) {
                DebugLog.log("JSBridgeHandler", "setRightImage _data = " + (TextUtils.isEmpty(data) ? "" : data));
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (context == null) {
                                return;
                            }
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // imgUrl presence is checked before anything is set, and an absent key
                            // gets the error reply.
                            if (jsonObject1 == null || !jsonObject1.has("imgUrl")) {
                                function.onCallBack("请求数据格式错误！");
                                return;
                            }
                            if (context instanceof WebActivity) {//内部页面
                                WebActivity activity = (WebActivity) context;
                                // imgUrl is read with optString, which cannot throw once has()
                                // succeeded, while getBoolean for bool still can.
                                activity.setRightImage(jsonObject1.getBoolean("bool"), jsonObject1.optString("imgUrl"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each tap of the right image sends an empty reply.
                                        function.onCallBack("");
                                    }
                                });
                            } else if (context instanceof MainActivity) {//首页tab
                                MainActivity activity = (MainActivity) context;
                                // MainActivity gets the same values through setRightImageAction.
                                activity.setRightImageAction(jsonObject1.getBoolean("bool"), jsonObject1.optString("imgUrl"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        function.onCallBack("");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A missing or non-boolean bool ends here without a reply.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * js调用本地页面的handler
     * 设置右侧文字
     */
    public static BridgeHandler createSetRightTextHandler() {
        // Sets the right title-bar text and color, following the left-text handler.
        return new BridgeHandler() {
            @Override
            public void handler(final Context context, final String data, final CallBackFunction function) {
                DebugLog.log("JSBridgeHandler", "setRightText _data = " + (TextUtils.isEmpty(data) ? "" : data));
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only JSON syntax is checked; a missing bool or color is caught later
                            // without a reply.
                            if (jsonObject1 == null) {
                                function.onCallBack("请求数据格式错误！");
                                return;
                            }
                            if (context instanceof WebActivity) {//内部页面
                                WebActivity activity = (WebActivity) context;
                                // text falls back to "" through optString, while color must be
                                // present.
                                activity.setRightText(jsonObject1.getBoolean("bool"), jsonObject1.optString("text"), jsonObject1.getString("color"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        function.onCallBack("");
                                    }
                                });
                            } else if (context instanceof MainActivity) {//首页tab
                                MainActivity activity = (MainActivity) context;
                                // MainActivity's setRightTextAction receives identical arguments.
                                activity.setRightTextAction(jsonObject1.getBoolean("bool"), jsonObject1.optString("text"), jsonObject1.getString("color"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        function.onCallBack("");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Key errors are printed and the page gets no reply.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * js调用本地页面的handler
     * 设置中间图片
     */
    public static BridgeHandler createSetCenterImageHandler() {
        // Sets the centre title-bar image, validated like the left image.
        return new BridgeHandler() {
            @Override
            public void handler(final Context context, final String data, final CallBackFunction function) {
                DebugLog.log("JSBridgeHandler", "setCenterImage _data = " + (TextUtils.isEmpty(data) ? "" : data));
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (context == null) {
                                return;
                            }
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Without imgUrl the page receives the error text and the title bar
                            // stays as it was.
                            if (jsonObject1 == null || !jsonObject1.has("imgUrl")) {
                                function.onCallBack("请求数据格式错误！");
                                return;
                            }
                            if (context instanceof WebActivity) {//内部页面
                                WebActivity activity = (WebActivity) context;
                                // Both bool and imgUrl are read strictly with getBoolean and
                                // getString, and a failure skips to the catch.
                                activity.setCenterImage(jsonObject1.getBoolean("bool"), jsonObject1.getString("imgUrl"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        function.onCallBack("");
                                    }
                                });
                            } else if (context instanceof MainActivity) {//首页tab
                                MainActivity activity = (MainActivity) context;
                                // MainActivity receives the same values through
                                // setCenterImageAction.
                                activity.setCenterImageAction(jsonObject1.getBoolean("bool"), jsonObject1.getString("imgUrl"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Replies with an empty string on every tap of the centre
                                        // image.
                                        function.onCallBack("");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Errors after validation are only printed, leaving the page without a
                            // reply.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }
}
