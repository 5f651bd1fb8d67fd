/*
 * Input filter that rejects an insertion when the whole inserted text equals one code point from a
 * fixed set of emoji and symbol ranges, built once in the static block. Because each entry is a
 * single code point, text that mixes other characters with emoji passes unchanged, and so do emoji
 * made of several code points. Through BaseKeyListener it also reports a plain text input type.
 */
package ixbevio;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.BaseKeyListener;

import java.util.HashSet;
import java.util.Set;

public final class EmojiInputFilter extends BaseKeyListener implements InputFilter {



    /**
     * Holds one-code-point strings. Overlapping ranges, such as U+1F600–U+1F636 inside
     * U+1F601–U+1F64F, or U+1F30D in two ranges, add nothing twice.
     */
    private static Set<String> emojiSet = new HashSet<>();

    static {
        addEmojiRange(emojiSet, 0x1F601, 0x1F64F);
        addEmojiRange(emojiSet, 0x2702, 0x27B0);
        addEmojiRange(emojiSet, 0x1F680, 0x1F6C0);
        addEmoji(emojiSet, 0x24C2);
        addEmojiRange(emojiSet, 0x1F170, 0x1F251);
        addEmojiRange(emojiSet, 0x1F600, 0x1F636);
        addEmojiRange(emojiSet, 0x1F681, 0x1F6C5);
        addEmojiRange(emojiSet, 0x1F30D, 0x1F567);
        addEmoji(emojiSet, 0x1F004);
        addEmoji(emojiSet, 0x1F0CF);
        addEmojiRange(emojiSet, 0x1F300, 0x1F30D);
        addEmojiRange(emojiSet, 0x1F5FB, 0x1F5FF);
        addEmoji(emojiSet, 0x00A9);
        addEmoji(emojiSet, 0x00AE);
        addEmoji(emojiSet, 0x0023);
        addEmoji(emojiSet, 0x203C);
        addEmoji(emojiSet, 0x2049);
        addEmoji(emojiSet, 0x20E3);
        addEmoji(emojiSet, 0x2122);
        addEmoji(emojiSet, 0x2139);
        addEmojiRange(emojiSet, 0x2194, 0x2199);
        addEmojiRange(emojiSet, 0x21A9, 0x21AA);
        addEmojiRange(emojiSet, 0x231A, 0x231B);
        addEmojiRange(emojiSet, 0x23E9, 0x23EC);
        addEmoji(emojiSet, 0x23F0);
        addEmoji(emojiSet, 0x23F3);
        addEmojiRange(emojiSet, 0x25AA, 0x25AB);
        addEmojiRange(emojiSet, 0x25FB, 0x25FE);
        addEmojiRange(emojiSet, 0x2600, 0x26FE);
        addEmojiRange(emojiSet, 0x2934, 0x2935);
        addEmojiRange(emojiSet, 0x2B05, 0x2B07);
        addEmojiRange(emojiSet, 0x2B1B, 0x2B1C);
        addEmoji(emojiSet, 0x2B50);
        addEmoji(emojiSet, 0x2B55);
        addEmoji(emojiSet, 0x3030);
        addEmoji(emojiSet, 0x303D);
        addEmoji(emojiSet, 0x3297);
        addEmoji(emojiSet, 0x3299);


    }

    //    InputFilter筛选表情
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        for (int a = 0; a < source.length(); a++) {
            char temp = source.charAt(a);
            Integer.toHexString(temp);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(source.toString())
                .append(" length： ")
                .append(source.toString().length())
                .append(" ；bytes length： ")
                .append(source.toString().getBytes().length);
        // Compares the entire source, ignoring start and end: U+1F600 typed alone is removed by
        // returning "", while "a" followed by U+1F600 is kept.
        if (emojiSet.contains(source.toString())) {
            return "";
        }
        return source;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    private static void addEmoji(Set<String> emojSet, int emoji) {
        if (emojSet == null) {
            return;
        }
        // Builds the string from one code point; supplementary points such as U+1F601 become two
        // chars.
        emojiSet.add(new String(new int[]{emoji}, 0, 1));
    }

    private static void addEmojiRange(Set<String> emojSet, int pointStart, int pointEnd) {
        if (emojSet == null) {
            return;
        }
        if (pointStart > pointEnd) {
            return;
        }
        // Inclusive bounds, so 0x2194–0x2199 adds 6 entries; reversed bounds add none.
        for (int i = pointStart; i <= pointEnd; i++) {
            emojiSet.add(new String(new int[]{i}, 0, 1));
        }
    }
}
