/*
 * Converts text to pinyin one character at a time with pinyin4j, building the result in one
 * StringBuilder.
 */
package lib.pinyin.convert.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：每个汉字取第一个读音（大写、无声调），其后（末字除外）接 separator；
 * 其它字符原样保留。
 */
public final class PinyinConverter {

    public static String toPinyin(String text, String separator) {
        // The format is uppercase with no tone marks, so every reading comes out as plain capital
        // letters.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] pinyins = null;
            try {
                // The array is null for characters with no reading, such as Latin letters or
                // digits. A format exception also leaves it null, so that character is copied as
                // it is.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading of a character with several readings is used.
                sb.append(pinyins[0]);
                // "中a文" with "-" gives "ZHONG-aWEN": no separator follows a kept character, and
                // none follows a converted character that ends the text.
                if (i < text.length() - 1) {
                    sb.append(separator);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
