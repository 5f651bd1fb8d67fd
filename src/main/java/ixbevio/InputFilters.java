/*
 * Factory methods for input filters that reject digits, reject a set of ASCII and full-width
 * punctuation, or cap total length, each showing a toast when it blocks input. Each follows the
 * InputFilter contract: null keeps the typed text, an empty string drops it, and any other value
 * replaces it.
 */
package ixbevio;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class InputFilters {
    @NotNull
    public static final InputFilters INSTANCE = new InputFilters();

    private InputFilters() {
    }

    @NotNull
    public static InputFilter noSymbolFilter() {
        return (source, start, end, dest, dstart, dend) ->
                filterSymbols(source, start, end, dest, dstart, dend);
    }

    @NotNull
    public static InputFilter maxLengthFilter(final int maxLen) {
        return (source, start, end, dest, dstart, dend) ->
                limitLength(maxLen, source, start, end, dest, dstart, dend);
    }

    private static final CharSequence limitLength(int maxLen, CharSequence source,
                                                  int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed: with maxLen 10, a dest of 8 chars and 2
        // selected chars replaced, 10 - (8 - 2) = 4.
        int remaining = maxLen - (dest.length() - (dend - dstart));
        if (remaining <= 0) {
            ToastUtil.showToast("已超出大限制，请重新输入！");
            return "";
        }
        if (remaining >= end - start) {
            return null;
        }
        int safeEnd = start + remaining;
        // The cut must not end on a high surrogate, which would split a pair, so it moves back one
        // char; if nothing is left the input is refused. With remaining 1 and an emoji typed,
        // safeEnd becomes start + 1, then start, so the result is empty.
        if (Character.isHighSurrogate(source.charAt(safeEnd - 1))
                && --safeEnd == start) {
            ToastUtil.showToast("已超出大限制，请重新输入！");
            return "";
        }
        return source.subSequence(start, safeEnd);
    }

    private static final CharSequence filterSymbols(CharSequence source, int start, int end,
                                                    Spanned dest, int dstart, int dend) {
        // Any single matching char rejects the whole inserted text; a paste is not trimmed.
        if (Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_-]")
                .matcher(source.toString()).find()) {
            ToastUtil.showToast("不支持数字和特殊字符");
            return "";
        }
        return null;
    }

    @NotNull
    public static InputFilter noDigitFilter() {
        return (source, start, end, dest, dstart, dend) ->
                filterDigits(source, start, end, dest, dstart, dend);
    }

    private static final CharSequence filterDigits(CharSequence source, int start, int end,
                                                   Spanned dest, int dstart, int dend) {
        if (Pattern.compile("[1234567890]").matcher(source.toString()).find()) {
            ToastUtil.showToast("不支持数字和特殊字符");
            return "";
        }
        return null;
    }
}
