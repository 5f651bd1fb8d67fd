/*
 * Collects static helpers for audio and text screens: process-wide key and setting slots,
 * duration, date and file name formatting, sharing of text and files through intents, one bottom
 * confirmation popup, keyboard, clipboard, network and microphone checks, and report calls made
 * through RecordApiHelper. All state lives in static fields, so a value stored by setTicket,
 * setUserId, setAccessKey or the other setters is seen by every caller until the process ends, and
 * isAuthorized reads two of them. showConfirmDialog, its dismiss listener and dismissPopup share
 * one static PopupWindow, which stops a second dialog from opening while one is showing. The width
 * checks weigh each character through AsrHelper.INSTANCE.containsChinese, and the report methods
 * return nothing to the caller.
 */
package ixbevio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.DataReportRequest;
import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.DispatchDayInfo;
import com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;

/**
 * 通用工具集合
 */
public final class CommonUtils {
    /**
     * Held for the life of the process; setTicket writes it and getTicket and loadUserKey read it.
     * It starts empty, so isAuthorized stays false until it is set.
     */
    private static String userKey = "";
    /**
     * Written by setUserId and read by getUserId and getCurrentUserId; together with userKey it
     * decides isAuthorized.
     */
    private static String secondaryKey = "";

    /**
     * Plain static slots with no checks: setAccessKey stores into cachedInfo and getAccount
     * returns it, and setAccessSecret and getSecret do the same for cachedExtra. Both are null
     * until set.
     */
    private static String cachedInfo;
    private static String cachedExtra;
    public static void setAccessKey(String info) { cachedInfo = info; }
    public static String getAccount() { return cachedInfo; }
    public static void setAccessSecret(String extra) { cachedExtra = extra; }
    public static String getSecret() { return cachedExtra; }

    public static void setTicket(String key) {
        userKey = key;
    }

    public static void setUserId(String key) {
        secondaryKey = key;
    }

    public static String getTicket() {
        return userKey;
    }

    public static String loadUserKey() {
        return userKey;
    }

    public static String getUserId() {
        return secondaryKey;
    }

    public static String getCurrentUserId() {
        return secondaryKey;
    }

    /**
     * Both values must be non-null and non-empty, so calling only one of setTicket or setUserId
     * leaves this false.
     */
    public static boolean isAuthorized() {
        return !TextUtils.isEmpty(secondaryKey) && !TextUtils.isEmpty(userKey);
    }

    /**
     * The request is sent and forgotten: the callback only forwards errors to the base class and
     * nothing comes back to the caller, so a failed report is not retried here.
     */
    private static void submitReport(DataReportRequest request) {
        RecordApiHelper.reportData(request, new SimpleCallback<String>() {
            @Override
            public void onError(String message) {
                super.onError(message);
            }
        });
    }

    /**
     * Adds up a weighted length in which a character that containsChinese accepts counts 1 and any
     * other counts 0.5. The result is true only above 16, so 16 Chinese characters or 32 ASCII
     * ones pass, while 33 ASCII characters (16.5) do not. A null text throws at text.length().
     */
    public static boolean isOverLength(String text) {
        float length = 0.0f;
        for (int i = 0; i < text.length(); i++) {
            if (AsrHelper.INSTANCE.containsChinese(text.charAt(i) + "")) {
                length++;
            } else {
                length += 0.5;
            }
        }
        return length > 16;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as lowercase hex, 32 characters long. It returns null
     * only when the digest or charset lookup throws.
     */
    public static String checksum(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(b.length * 2);
            for (byte bi : b) {
                // Masking with 0xff turns the signed byte into 0..255. Values below 0x10 get a
                // leading zero so each byte fills two digits, e.g. 0x0a becomes "0a" and not "a".
                int i = bi & 0xff;
                if (i < 0x10) sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encodeParam(String text) {
        return Base64Encoder.encodeString(text);
    }

    public static String toBase64(byte[] bytes) {
        return new String(Base64Encoder.encodeToChars(bytes));
    }

    /**
     * Parses the integer part of a numeric string and turns every bad input into 0: null, blank, a
     * lone "-", and anything parseInt rejects. Example: "12.7" gives 12 (cut off, not rounded),
     * and "abc" gives 0.
     */
    public static int toInt(String text) {
        if (text != null && !text.trim().isEmpty()) {
            if (text.length() == 1 && "-".equals(text)) {
                return 0;
            }
            int dotIndex = text.indexOf(".");
            // A dot splits the text only when it comes after the first character. ".5" keeps the
            // whole string, which then fails to parse and gives 0.
            String intPart = dotIndex > 0 ? text.substring(0, dotIndex) : text;
            try {
                return Integer.parseInt(intPart);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Maps the four conversion failure codes 13 to 16 to user messages. Any other code gives an
     * empty string, so a caller can test for empty to learn that no message applies.
     */
    public static String getConvertFailMessage(int code) {
        return code == 13 ? "音频识别失败无法转换"
                : code == 14 ? "音频时长超限无法转换"
                : code == 15 ? "音频验证失败无法转换"
                : code == 16 ? "静音文件无法转换" : "";
    }

    public static String formatMinutes(int milli) {
        // Integer division drops the part below a second, so 999 ms counts as 0 seconds and
        // returns the zero text.
        int second = milli / 1000;
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        if (second <= 0) {
            return "0秒";
        }
        // Splits into hours, minutes and seconds and leaves out each zero part. Example: 3,725,000
        // ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds with their unit words; 60,000
        // ms gives only the minute part.
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        second = second % 60;
        if (hour > 0) {
            sb.append(hour);
            sb.append("小时");
        }
        if (minute > 0) {
            sb.append(minute);
            sb.append("分钟");
        }
        if (second > 0) {
            sb.append(second);
            sb.append("秒");
        }
        if (sb.toString().isEmpty()) {
            return "0秒";
        }
        return sb.toString();
    }

    /**
     * Uses the same arithmetic as formatMinutes; only the minute unit text differs, a shorter form
     * of the word.
     */
    public static String formatDuration(int milli) {
        int second = milli / 1000;
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        if (second <= 0) {
            return "0秒";
        }
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        second = second % 60;
        if (hour > 0) {
            sb.append(hour);
            sb.append("小时");
        }
        if (minute > 0) {
            sb.append(minute);
            sb.append("分");
        }
        if (second > 0) {
            sb.append(second);
            sb.append("秒");
        }
        if (sb.toString().isEmpty()) {
            return "0秒";
        }
        return sb.toString();
    }

    /**
     * Builds HH:mm:ss with each part padded to two digits. Hours are not capped at 24, so 3661
     * gives 01:01:01 and 90000 gives 25:00:00.
     */
    public static String formatSeconds(long second) {
        java.lang.StringBuilder result = new StringBuilder();
        long hh = second / 3600;
        long mm = (second % 3600) / 60;
        long ss = second % 60;
        if (hh < 10)
            result.append("0");
        result.append(hh + ":");
        if (mm < 10)
            result.append("0");
        result.append(mm + ":");
        if (ss < 10)
            result.append("0");
        result.append(ss);
        return result.toString();
    }

    /**
     * Builds the name from the current local time: month and day without padding, fixed text, then
     * hour and minute. Two calls in the same minute give the same name.
     */
    public static String generateVoiceName() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日录音转写HHmm");
        return formatter.format(date);
    }

    /**
     * Joins a timestamp to the second, an unpadded random suffix from 0 to 9998, and the
     * extension, which must carry its own dot, e.g. ".mp3". Files made in the same second can only
     * be told apart by that suffix.
     */
    public static String generateFileName(String extension) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
        int rand = (int) (Math.random() * 9999);
        return formatter.format(date) + "_" + rand + extension;
    }

    /**
     * Removes the nine characters that file systems commonly reject. A null or empty name is first
     * replaced by a default placeholder. A name made only of removed characters, such as "??",
     * ends up empty and returns a different fixed message instead.
     */
    public static String sanitizeFileName(String name) {
        String name2 = TextUtils.isEmpty(name) ? "未命名" : name;
        name2 = name2.replace("?", "");
        name2 = name2.replace("*", "");
        name2 = name2.replace(":", "");
        name2 = name2.replace("\"", "");
        name2 = name2.replace("<", "");
        name2 = name2.replace(">", "");
        name2 = name2.replace("\\", "");
        name2 = name2.replace("/", "");
        name2 = name2.replace("|", "");
        return TextUtils.isEmpty(name2) ? "名称包含特殊字符" : name2;
    }

    /**
     * Returns the empty string when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Adds a leading zero to 0..9 for clock display, so 7 becomes "07"; formatTime uses it for
     * hours and minutes.
     */
    private static String padTwo(int num) {
        if (num > 9)
            return num + "";
        else
            return "0" + num;
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK constant to a short weekday label; a value outside
     * SUNDAY..SATURDAY gives an empty string.
     */
    private static String weekdayName(int weekday) {
        String weekName;
        switch (weekday) {
            case Calendar.SUNDAY:
                weekName = "周日";
                break;
            case Calendar.MONDAY:
                weekName = "周一";
                break;
            case Calendar.TUESDAY:
                weekName = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekName = "周三";
                break;
            case Calendar.THURSDAY:
                weekName = "周四";
                break;
            case Calendar.FRIDAY:
                weekName = "周五";
                break;
            case Calendar.SATURDAY:
                weekName = "周六";
                break;
            default:
                weekName = "";
                break;
        }
        return weekName;
    }

    /**
     * Calendar months start at 0, so one is added to match the month from 1 that fillDayList
     * stores in DispatchDayInfo.
     */
    public static boolean isToday(DispatchDayInfo info) {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == info.getYear()
                && (calendar.get(Calendar.MONTH) + 1) == info.getMonth()
                && calendar.get(Calendar.DAY_OF_MONTH) == info.getDay();
    }

    /**
     * Appends 30 days in a row, starting offset days from now: offset 0 starts today and -1 starts
     * yesterday. The list is appended to and not cleared, so two calls leave 60 entries.
     */
    public static void fillDayList(int offset, List<DispatchDayInfo> dispatchDayList) {
        for (int i = 0; i < 30; i++) {
            // A fresh Calendar on each pass makes day i equal to now plus offset plus i, and
            // Calendar rolls the date across month and year ends.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, offset);
            calendar.add(Calendar.DATE, i);
            DispatchDayInfo dayInfo = new DispatchDayInfo(
                    calendar.get(Calendar.YEAR)
                    , calendar.get(Calendar.MONTH) + 1
                    , calendar.get(Calendar.DAY_OF_MONTH),
                    weekdayName(calendar.get(Calendar.DAY_OF_WEEK)));
            dispatchDayList.add(dayInfo);
        }
    }

    /**
     * The authority is the running app's package plus a fixed suffix. It must match a declared
     * FileProvider authority, or getUriForFile throws.
     */
    private static String getFileProviderAuthority(Context ctx) {
        String authority;
        authority = ctx.getApplicationInfo().packageName + ".asrsdk.fileprovider";
        return authority;
    }

    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Asks FFmpeg to probe the file with only -i, reads the Duration field from its text output
     * and returns milliseconds. It returns 0 when the runner is not ready or no Duration line
     * matches.
     */
    public static long getMediaDuration(String audioPath) {
        FFmpegRunner runner = FFmpegRunner.getInstance(AppContextHolder.getContext());
        if (!runner.isReady()) {
            return 0;
        }
        String output = runner.execute(new String[]{"-i", audioPath});
        Pattern p = Pattern.compile("Duration: (.*?), start: (.*?), bitrate: (\\d*) kb\\/s");
        Matcher m = p.matcher(output);
        long ms = 0;
        while (m.find()) {
            String time = m.group(1);
            String[] split = time.split(":");
            double dou = 0;
            // Adds each hours, minutes and seconds field in turn. Example: "00:01:30.50" gives 0 +
            // 60 + 30.5 = 90.5 s, which becomes 90500 ms.
            if (split[0].compareTo("0") > 0) {
                dou += Integer.valueOf(split[0])
                        * 60 * 60;
            }
            if (split[1].compareTo("0") > 0) {
                dou += Integer.valueOf(split[1]) * 60;
            }
            if (split[2].compareTo("0") > 0) {
                dou += Double.valueOf(split[2]);
            }
            ms = (long) (dou * 1000);
            // Only the first match counts.
            break;
        }
        return ms;
    }

    /**
     * Shares plain text with ACTION_SEND; unlike shareFiles, no chooser is wrapped around it.
     */
    public static void shareText(Context context, String txt) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_TEXT, txt);
        share_intent.setType("text/plain");
        context.startActivity(share_intent);
    }

    private static Uri getFileUri(final Context ctx, final File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(ctx,
                    getFileProviderAuthority(ctx), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static void shareFiles(Context context, List<File> fileList) {
        if (fileList == null || fileList.isEmpty()) {
            ToastUtil.showToast("文件不存在");
            return;
        }
        String mimeType;
        Intent intent;
        if (fileList.size() == 1) {
            File file = fileList.get(0);
            if (file == null || !file.isFile()) {
                ToastUtil.showToast("文件不存在");
                return;
            }
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, file));
            mimeType = MimeUtils.getMimeType(file.getName());
            intent.setType(mimeType);
            if (file.length() / 1024 / 1024 > 10) {
                mimeType = "*/*";
                intent.setType(mimeType);
            }
            if (!TextUtils.isEmpty(null)) {
                if (!TextUtils.isEmpty(null)) {
                    intent.setComponent(new ComponentName((String) null, (String) null));
                } else {
                    intent.setPackage(null);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without this read grant, the receiving app cannot open the content Uri from
            // FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mimeType = "image/*";
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (File file : fileList) {
                String fileName = file.getName();
                String fileMime = MimeUtils.getMimeType(fileName);
                if (!fileMime.contains("image")) {
                    mimeType = "*/*";
                }
                Uri uri = getFileUri(context, file);
                uris.add(uri);
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType(mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(null)) {
                if (!TextUtils.isEmpty(null)) {
                    intent.setComponent(new ComponentName((String) null, (String) null));
                } else {
                    intent.setPackage(null);
                }
            }
        }
        // Wraps the intent in a chooser so the user picks the receiving app each time.
        intent = Intent.createChooser(intent, "分享");
        context.startActivity(intent);
    }

    /**
     * Colors every occurrence of highlight in text, including overlapping ones, because the search
     * starts again one character after each match start; e.g. "aa" in "aaa" colors 0-2 and 1-3.
     * Null text becomes empty. A null or empty highlight returns the text uncolored, which also
     * keeps the loop from matching an empty string without end.
     */
    public static SpannableString colorText(String text, String highlight, int color) {
        if (text == null)
            text = "";
        SpannableString spannableString = new SpannableString(text);
        if (TextUtils.isEmpty(highlight)) {
            return spannableString;
        }
        int start = text.indexOf(highlight);
        while (start >= 0) {
            int highlightLen = highlight.length();
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, start, start + highlightLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = text.indexOf(highlight, start + 1);
        }
        return spannableString;
    }

    /**
     * Needs the view's window token, so the keyboard closes only when the view is attached to a
     * window.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first because showSoftInput acts on the view that holds input focus.
     */
    public static void showKeyboard(Context context, View editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * The one popup shared by showConfirmDialog and dismissPopup. It is non-null while a dialog is
     * shown and is cleared on dismissal, which lets the next call open a new one.
     */
    private static PopupWindow popupWindow;

    /**
     * Shows a bottom confirm and cancel popup and dims the window to 0.6 alpha. A call while a
     * popup is showing is ignored. Confirm runs only the caller's listener and does not close the
     * popup; cancel, an outside touch or dismissPopup closes it.
     */
    public static void showConfirmDialog(final Activity activity, String message, View relativeRoot, View.OnClickListener onClickListener) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View popView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_bottom_confirm_cancel, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what makes outside-touch dismissal take effect on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopWindowAnim);
        // Restores full window alpha that showConfirmDialog lowered to 0.6. It runs on every
        // dismissal path, including outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
                // Clearing the static field lets the next showConfirmDialog build a fresh popup
                // and drops the reference to this activity's popup.
                popupWindow = null;
            }
        });
        // 设置好参数之后再show
        TextView tvConfirmInfo = (TextView) popView.findViewById(R.id.tvConfirmInfo);
        tvConfirmInfo.setText(message);
        ((TextView) popView.findViewById(R.id.tvConfirm)).setOnClickListener(onClickListener);
        ((TextView) popView.findViewById(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        View anchor = relativeRoot;
        // Lifts the popup from the bottom by the navigation bar height so it sits above the bar
        // and not behind it.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, getNavBarHeight(activity));
        // 让PopWindow背景变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Set after showAtLocation; the dismiss listener is the only place that puts alpha back to
        // 1.0.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns the navigation bar height in pixels, or 0 when no bar is judged present. Without the
     * system config_showNavigationBar resource, a permanent menu key means no bar. Otherwise the
     * DimenUtil setting overrides the resource: "1" forces no bar, "0" forces a bar, and any other
     * value uses the resource's boolean.
     */
    private static int getNavBarHeight(Context ctx) {
        boolean hasNavi = true;
        int naviHeight = 0;
        Resources res = ctx.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId == 0) {
            if (ViewConfiguration.get(ctx).hasPermanentMenuKey()) {
                hasNavi = false;
            }
        } else {
            boolean resb = res.getBoolean(resourceId);
            String dyValue = DimenUtil.getNavigationBarSetting();
            if ("1".equals(dyValue)) {
                hasNavi = false;
            } else if ("0".equals(dyValue)) {
                hasNavi = true;
            } else {
                hasNavi = resb;
            }
        }
        if (hasNavi) {
            // The height comes from the system dimen; if that is missing the result stays 0 even
            // when a bar is assumed.
            resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                naviHeight = res.getDimensionPixelSize(resourceId);
            }
        }

        String vkh = "虚拟键盘高度" + naviHeight;
        return naviHeight;
    }

    /**
     * Does nothing when no popup exists. dismiss() fires the dismiss listener, which restores the
     * window alpha and also sets the field to null.
     */
    public static void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 计算弹出视图的位置：下方空间不足时显示在锚点上方，否则显示在下方，并靠屏幕右侧对齐
     */
    public static int[] calculateLocation(View anchor, View content) {
        int[] location = new int[2];
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int anchorHeight = anchor.getHeight();
        int screenHeight = DisplayUtils.getScreenHeight();
        int screenWidth = DisplayUtils.getScreenWidth();
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports the size it wants without
        // screen limits.
        content.measure(0, 0);
        int contentHeight = content.getMeasuredHeight();
        int contentWidth = content.getMeasuredWidth();
        // Example: screen height 2000, anchor top 1700 and anchor height 100 leave 200 below.
        // Content 300 tall goes above at y 1400; content 150 tall goes below at y 1800.
        boolean showAbove = screenHeight - anchorLocation[1] - anchorHeight < contentHeight;
        // In both cases the content's right edge lines up with the screen's right edge.
        int x = screenWidth - contentWidth;
        if (showAbove) {
            location[0] = x;
            location[1] = anchorLocation[1] - contentHeight;
        } else {
            location[0] = x;
            location[1] = anchorLocation[1] + anchorHeight;
        }
        return location;
    }

    /**
     * Stored by setEnterpriseId and returned by getType; it is 0 until set.
     */
    private static int selectedIndex;

    public static int getType() {
        return selectedIndex;
    }

    public static void setEnterpriseId(int index) {
        selectedIndex = index;
    }

    /**
     * Written by setChannelId and read by getToken, which getShareName also returns; null until
     * set.
     */
    private static String pendingValue;
    public static void setChannelId(String v) { pendingValue = v; }
    public static String getToken() { return pendingValue; }

    /**
     * Defaults to "PRO"; setEnvironment(false) switches it to "UAT".
     */
    private static String environmentName = "PRO";

    public static void setEnvironment(boolean isOnline) {
        environmentName = isOnline ? "PRO" : "UAT";
    }

    public static String getEnvironment() {
        return environmentName;
    }

    /**
     * Never reassigned in this class, so getContactLabel always returns this fixed text.
     */
    private static String contactLabel = "发送至联系人";

    public static String getContactLabel() {
        return contactLabel;
    }

    /**
     * 分享人名称：SDK 只拿到宿主传入的账号标识（channelId），以它作为分享人
     */
    public static String getShareName() {
        return getToken();
    }

    /**
     * Finds the first running process with foreground importance and compares its name to this
     * package. It returns false when the service is missing, the list is null or empty, or no
     * process is in the foreground. Only the first foreground process is checked.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return appProcess.processName.equals(context.getPackageName());
            }
        }
        return false;
    }

    /**
     * Replaces the current clipboard content with plain text through the older setText call.
     */
    public static void copyToClipboard(Context context, String strToCopy) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(strToCopy);
    }

    /**
     * Registers for CONNECTIVITY_ACTION broadcasts. The caller owns the receiver and must
     * unregister it with the same context.
     */
    public static void registerNetworkReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Probes the microphone by building a 44.1 kHz mono recorder and starting it. It returns true
     * only when setup succeeded, the recorder was stopped before the start, and it reached the
     * recording state. The finally block releases the recorder on every path, including the early
     * false.
     */
    public static boolean isMicrophoneAvailable() {
        int minBuffer = 44100;
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, minBuffer);
        try {
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            boolean stopped = record.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
            record.startRecording();
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                return stopped;
            }
            return false;
        } finally {
            record.release();
        }
    }

    public static void reserved() {
        
    }

    /**
     * Finds where to cut a string so that its weighted width stays within 40. A Chinese character
     * weighs 2 and any other character weighs 1. The return value is the count of leading
     * characters whose width still fits within 40, returned once the width first goes past 40. For
     * example, 20 Chinese characters followed by "a" give 20, and 45 ASCII characters give 40. It
     * returns -1 when the width never exceeds 40, which includes a string whose total is exactly
     * 40.
     */
    public static int findOverlongIndex(String text) {
        int length = 0;
        int count = 0;
        int index = 0;
        int cutLength = 40;
        for (int i = 0; i < text.length(); i++) {
            if (AsrHelper.INSTANCE.containsChinese(text.charAt(i) + "")) {
                length += 2;
            } else {
                length += 1;
            }
            count++;
            // The index follows every character that still fits, so the remembered count is the
            // last character within the budget.
            if (length <= cutLength) {
                index = count;
            }
            // Example: 19 Chinese characters followed by "abc" reach widths 38, 39 and 40 (index
            // 21), then 41 on "c", so the method returns 21.
            if (length > cutLength) {
                return index;
            }
        }
        
        return -1;
    }

    /**
     * MediaType.get throws IllegalArgumentException on a malformed string. The catch falls back to
     * parse, which returns null for the same input, so a bad type gives null and not an exception.
     */
    public static MediaType parseMediaType(String type) {
        try {
            return MediaType.get(type);
        } catch (Exception e) {
            
        }
        return MediaType.parse(type);
    }

    /**
     * Joins segment content until at least 100 chars are collected. The check runs before each
     * append, so the result can pass 100 by up to one segment's length.
     */
    public static String joinContent(List<ResultVoice.ResultDtoListBean> voiceResult) {
        StringBuilder sb = new StringBuilder();
        int limit = 100;
        for (ResultVoice.ResultDtoListBean bean : voiceResult) {
            if (sb.length() >= limit) {
                break;
            }
            sb.append(bean.getContent());
        }
        return sb.toString();
    }

    /**
     * getActiveNetworkInfo is null when no network is active, which gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * Formats a timestamp: the same day gives a today prefix with HH:mm, the day before a
     * yesterday prefix, other days this year month and day with the time, and other years add the
     * year. Days are compared with DAY_OF_YEAR only within the same year, so the last day of last
     * year seen on the first day of this year gets the full date form and not yesterday.
     */
    public static String formatTime(String t) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(DateUtil.parseTime(t, "yyyy-MM-dd HH:mm:ss"));
        int today = now.get(Calendar.DAY_OF_YEAR);
        int targetDay = target.get(Calendar.DAY_OF_YEAR);
        boolean sameYear = now.get(Calendar.YEAR) == target.get(Calendar.YEAR);
        String hm = padTwo(target.get(Calendar.HOUR_OF_DAY)) + ":" + padTwo(target.get(Calendar.MINUTE));
        if (sameYear && today == targetDay) {
            return "今天 " + hm;
        }
        if (sameYear && today - targetDay == 1) {
            return "昨天 " + hm;
        }
        String md = (target.get(Calendar.MONTH) + 1) + "月" + target.get(Calendar.DAY_OF_MONTH) + "日 ";
        if (sameYear) {
            return md + hm;
        }
        return target.get(Calendar.YEAR) + "年" + md + hm;
    }

    /**
     * Formats a deadline as month, day, weekday in full-width brackets, then a period label and
     * the hour, with minutes always shown as :00. Hours 9 to 12 get the morning label, 13 to 18
     * the afternoon label shown as 1 to 6, and every other hour, 0 to 8 included, the evening
     * label with the 24-hour value. Example: 14:30 gives the afternoon label and 2:00.
     */
    public static String formatDeadline(String t) {
        long timeMillis = DateUtil.parseTime(t, "yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String h = "";
        if (hour >= 9 && hour <= 12) {
            h = "上午";
        } else if (hour > 12 && hour <= 18) {
            hour = hour - 12;
            h = "下午";
        } else {
            h = "晚上";
        }
        return ((c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日"
                + "（" + weekdayName(c.get(Calendar.DAY_OF_WEEK)) + "）"
                + h + "" + hour + ":00");
    }

    /**
     * Fixed switches: dispatch is on, while email export, remote search and fine alignment below
     * are off.
     */
    public static boolean isDispatchEnabled() {
        return true;
    }

    public static boolean isEmailExportEnabled() {
        return false;
    }

    /**
     * OA users are those of the OA host package, the one whose own export entry the result screens add.
     */
    public static boolean isOaUser() {
        // Compares the running app's package name with one fixed package name.
        return TextUtils.equals(AppContextHolder.getContext().getPackageName(), "com.mobile.moanew");
    }

    public static boolean isRemoteSearchEnabled() {
        return false;
    }

    public static boolean isFineAlignEnabled() {
        return false;
    }

    /**
     * Returns the top pixel of the layout line holding the character at index, measured within the
     * TextView's layout. Before layout, getLayout is null, so the call throws inside the try and
     * the result is 0, as it is on any other failure.
     */
    public static int computeLineTop(TextView textView, int index) {
        Layout layout = textView.getLayout();
        Rect bounds = new Rect();
        int top = 0;
        try {
            int line = layout.getLineForOffset(index);
            layout.getLineBounds(line, bounds);
            top = bounds.top;
            int left = (int) layout.getPrimaryHorizontal(index);
            int right = (int) layout.getSecondaryHorizontal(index);
        } catch (Exception e) {
            e.printStackTrace();
            top = 0;
        }
        
        return top;
    }

    /**
     * Maps a section's read, status and reject fields to a state code from 1 to 6. Unread is 1
     * whatever the rest holds. Read with status 0 gives 2, or 6 when reject is 2 and rejectNum is
     * positive. Read with any other status gives 3 when reject is 0 and rejectNum is 0, 5 when
     * reject is 0 and rejectNum is not 0, and 4 for any other reject.
     */
    public static int getSectionState(VoiceSectionVar var) {
        if (var.isRead() == 0) {
            return 1;
        } else if (var.getStatus() == 0) {
            if (var.isReject() == 2 && var.getRejectNum() > 0) {
                return 6;
            }
            return 2;
        } else if (var.isReject() == 0) {
            if (var.getRejectNum() == 0) {
                return 3;
            }
            return 5;
        } else {
            return 4;
        }
    }

    /**
     * Takes a raw List so any element type passes.
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Walks the nested tree cn, st, rt, ws, cw and joins each word, stopping right after the word
     * that brings the length to 100 or more. A null link anywhere throws, is caught, and the text
     * collected so far is returned.
     */
    public static String joinResultContent(List<AstResult> cachePercentStrList) {
        StringBuilder sb = new StringBuilder();
        try {
            for (AstResult astResult : cachePercentStrList) {
                List<AstResult.CnBean.StBean.RtBean> cnListBeans = astResult.getCn().getSt().getRt();
                for (AstResult.CnBean.StBean.RtBean cnListBean : cnListBeans) {
                    List<AstResult.CnBean.StBean.RtBean.WsBean> wsListBeans = cnListBean.getWs();
                    for (AstResult.CnBean.StBean.RtBean.WsBean wsListBean : wsListBeans) {
                        List<AstResult.CnBean.StBean.RtBean.WsBean.CwBean> cwListBeans = wsListBean.getCw();
                        for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cwListBean : cwListBeans) {
                            sb.append(cwListBean.getW());
                            if (sb.length() >= 100) {
                                return sb.toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The request is sent and forgotten: success is ignored and errors go only to the base
     * callback.
     */
    public static void reportPopupRecord(ReportPopupRecordRequest request) {
        RecordApiHelper.reportPopupRecord(request, new SimpleCallback() {
            @Override
            public void onError(String info) {
                super.onError(info);
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Builds a fixed open event with building id "-1" and a version string that adds a prefix to
     * the app version name, then sends it through submitReport.
     */
    public static void reportOpenEvent() {
        DataReportRequest request = new DataReportRequest();
        request.setBuildingId("-1");
        request.setEvent("CMMO_OPEN_ZYYZL");
        request.setVersionName("voice_convert_Android_" + CommonUtils.getVersionName(AppContextHolder.getContext()));
        CommonUtils.submitReport(request);
    }
}
