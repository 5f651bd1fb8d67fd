/*
 * An input filter that rejects a whole insertion when any of its characters is a surrogate or is
 * classed as OTHER_SYMBOL.
 */
package ixbevio;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Emoji过滤器,过滤Emoji表情和特殊字符
 */
public final class UnsupportedCharFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // Checks only the inserted range of source; text already in dest is not examined.
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            // Characters outside the Basic Multilingual Plane, which include most emoji, arrive as
            // surrogate pairs and are caught by the first test.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                // Returning an empty string drops the entire insertion, so pasting two letters and
                // one symbol inserts nothing.
                return "";
            }
        }
        // Null tells the framework to keep the source text unchanged.
        return null;
    }
}
