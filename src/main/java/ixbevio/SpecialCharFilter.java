/*
 * Input filter that removes <, > and & from typed or pasted text and shows a toast when any were
 * present. Text without them passes unchanged.
 */
package ixbevio;

import android.text.InputFilter;
import android.text.Spanned;

public final class SpecialCharFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String add = source.toString();
        if (add.contains("<") | add.contains(">") | add.contains("&")) {
            ToastUtil.showToast("不可输入 <,>,& 特殊符号");
            return add.replace(">", "").replace("<", "").replace("&", "");
        }
        return source;
    }
}
