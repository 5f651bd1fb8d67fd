/*
 * Limits input to 24 characters and shows a toast when an edit arrives with no room left;
 * LengthFilter does the truncation.
 */
package ixbevio;

import android.text.InputFilter;
import android.text.Spanned;

public final class MaxLengthFilter extends InputFilter.LengthFilter {
    int maxLength = 2147483647;
    public String overLimitMessage;

    public MaxLengthFilter() {
        super(24);
        this.maxLength = 24;
        this.overLimitMessage = "字数不能超过24";
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room is 24 minus the length kept after removing dstart..dend; 24 characters with nothing
        // selected gives 0.
        if (maxLength - (dest.length() - (dend - dstart)) <= 0) {
            ToastUtil.showToast(this.overLimitMessage);
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
