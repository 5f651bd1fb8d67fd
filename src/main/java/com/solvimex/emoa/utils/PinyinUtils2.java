package com.solvimex.emoa.utils;

import android.text.TextUtils;

public class PinyinUtils2 {

    /**
     * Characters above code 128 are replaced by the first character of the first string PinyinHelper.toHanyuPinyinStringArray
     * returns. Characters at or below 128 are copied unchanged, so "A1" stays "A1". A null or
     * empty result, or an exception, drops that character. A null input throws.
     */
    public static String toPinyinInitials(String hanzi) {
        String pinyinInitials = "";
        // 将字符转化成char数组
        char[] nameChar = hanzi.toCharArray();
        // 定义操作对象
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        //设置大小写
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        //设置音标样式
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // 如果字符不是汉字则不进行拼音转换
            if (nameChar[i] > 128) {
                try {
                    String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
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
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        //设置大小写
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        //设置音标样式
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // 如果字符不是汉字则不进行拼音转换
            if (nameChar[i] > 128) {
                try {
                    pinyin += net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0];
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
