package com.solvimex.emoa.utils;

import android.text.TextUtils;

public class PinyinUtils2 {

    /**
     * Characters above code 128 are replaced by the first character of the first string c_2.c
     * returns. Characters at or below 128 are copied unchanged, so "A1" stays "A1". A null or
     * empty result, or an exception, drops that character. A null input throws.
     */
    public static String toPinyinInitials(String hanzi) {
        String pinyinInitials = "";
        // 将字符转化成char数组
        char[] nameChar = hanzi.toCharArray();
        // 定义操作对象
        d.a.a.e.b_2 defaultFormat = new d.a.a.e.b_2();
        //设置大小写
        defaultFormat.e(d.a.a.e.a_2.b);
        //设置音标样式
        defaultFormat.f(d.a.a.e.c_2.b);
        for (int i = 0; i < nameChar.length; i++) {
            // 如果字符不是汉字则不进行拼音转换
            if (nameChar[i] > 128) {
                try {
                    String[] pinyins = d.a.a.c_2.c(nameChar[i], defaultFormat);
                    if (pinyins != null && pinyins.length > 0) {
                        //把抽取出来的拼音首字母加起来
                        pinyinInitials += TextUtils.isEmpty(pinyins[0]) ? "" : pinyins[0].charAt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pinyinInitials += nameChar[i];
            }
        }
        return pinyinInitials;
    }

    /**
     * Like toPinyinInitials but appends the whole first string. A null or empty result throws
     * inside the try, so that character is silently dropped.
     */
    public static String toPinyin(String hanzi) {
        String pinyin = "";
        // 将字符转化成char数组
        char[] nameChar = hanzi.toCharArray();
        // 定义操作对象
        d.a.a.e.b_2 defaultFormat = new d.a.a.e.b_2();
        //设置大小写
        defaultFormat.e(d.a.a.e.a_2.b);
        //设置音标样式
        defaultFormat.f(d.a.a.e.c_2.b);
        for (int i = 0; i < nameChar.length; i++) {
            // 如果字符不是汉字则不进行拼音转换
            if (nameChar[i] > 128) {
                try {
                    pinyin += d.a.a.c_2.c(nameChar[i], defaultFormat)[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pinyin += nameChar[i];
            }
        }
        return pinyin;
    }
}
