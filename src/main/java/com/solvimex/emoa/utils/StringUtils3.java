package com.solvimex.emoa.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具类：空值替换、关键字高亮、手机号校验、文件大小格式化
 */
public class StringUtils3 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * null becomes "other", so a switch or equals on the result never sees null.
     */
    public static String nullToOther(String s) {
        return s == null ? "other" : s;
    }

    /**
     * Colours every occurrence of each keyword in text.
     */
    public static SpannableString highlightKeywords(int color, String text, List<String> keywords) {
        SpannableString spannable = new SpannableString(text);
        for (String keyword : keywords) {
            if (isEmpty(keyword)) {
                continue;
            }
            int start = text.indexOf(keyword);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        return spannable;
    }

    /**
     * 11 位大陆手机号，以 1 开头
     */
    public static boolean isPhoneNumber(String s) {
        return s != null && Pattern.matches("^1\\d{10}$", s.trim());
    }

    /**
     * 字节数转成 B/KB/MB/GB，例如 1536 得到 "1.50KB"
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
