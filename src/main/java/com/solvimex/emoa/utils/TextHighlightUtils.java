/*
 * Colors occurrences of a keyword in a string and sets the result on a TextView. Three kinds of
 * match are tried in order: the literal text, the string's pinyin initials, then its full pinyin.
 * Pinyin matches are mapped back to character positions by converting one character at a time with
 * PinyinUtils2, so that conversion must line up with the whole-string one. If nothing matches, the
 * TextView is left untouched.
 */
package com.solvimex.emoa.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlightUtils {
    public static void highlightKeyword(String trim, String s, TextView textView) {
        SpannableString spannableString = new SpannableString(s);

        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#1A82E3"));
        // Pattern.quote makes the keyword literal, so characters such as '.' or '+' are not read
        // as regex operators.
        Pattern p = Pattern.compile(Pattern.quote(trim));
        //原文直接包含关键字
        if (s.contains(trim)) {
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                // Each match gets its own span object, because setting an already-attached span
                // moves it; the shared span only supplies the color.
                spannableString.setSpan(new ForegroundColorSpan(span.getForegroundColor()), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        } else {
            String stringPinyinHead = PinyinUtils2.toPinyinInitials(s);
            String stringPinyin = PinyinUtils2.toPinyin(s);
            if (stringPinyinHead.contains(trim)) {
                StringBuilder head = new StringBuilder();
                List<Integer> headToChar = new ArrayList<>();
                // headToChar maps each initials character back to its source index. For three
                // characters giving "z", "g", "r" it is [0,1,2]; a character yielding two letters
                // adds its index twice.
                for (int j = 0; j < s.length(); j++) {
                    String h = PinyinUtils2.toPinyinInitials(String.valueOf(s.charAt(j)));
                    head.append(h);
                    for (int k = 0; k < h.length(); k++) {
                        headToChar.add(j);
                    }
                }
                Matcher m = p.matcher(head);
                while (m.find()) {
                    // end()-1 is the last matched initial, and +1 makes the end exclusive. For a
                    // match "gr" with start 1 and end 3, this colors characters 1 to 3
                    // (exclusive).
                    spannableString.setSpan(new ForegroundColorSpan(span.getForegroundColor()), headToChar.get(m.start()), headToChar.get(m.end() - 1) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(spannableString);
            } else {
                if (stringPinyin.contains(trim)) {
                    char[] chars = s.toCharArray();
                    // Only the first full-pinyin occurrence is highlighted; strEnd is inclusive.
                    int strIndex = stringPinyin.indexOf(trim);
                    int strEnd = strIndex + trim.length() - 1;
                    int start = 0;
                    int end = 0;
                    boolean resultStart = true;
                    boolean resultEnd = true;
                    String pinyinSoFar = "";
                    for (int j = 0; j < chars.length; j++) {
                        char c = chars[j];
                        pinyinSoFar += PinyinUtils2.toPinyin(String.valueOf(c));
                        // start becomes the first character whose cumulative pinyin reaches
                        // strIndex. For syllables "zhong" and "guo" with keyword "guo", strIndex
                        // is 5 and strEnd is 7; after j=1 the length is 8, so start is 1 and end
                        // is 2.
                        if (pinyinSoFar.length() - 1 >= strIndex && resultStart) {
                            start = j;
                            resultStart = false;
                        }
                        if ((pinyinSoFar.length() - 1 >= strEnd) && resultEnd) {
                            end = j;
                            resultEnd = false;
                            // This makes end exclusive, so the last character the match touches is
                            // included.
                            end += 1;//单个数据不能补齐需要加1
                        }
                    }
                    // The shared span is safe here because only one span is set.
                    spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
            }
        }
    }
}
