/*
 * Dialog asking, after transcription ends, whether to return home; it only sets the title, message
 * and two button labels.
 */
package ixbevio;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 实时转写结束后询问是否返回首页。
 */
public final class ReturnHomeDialog extends AlertDialog2 {
    public ReturnHomeDialog(@NonNull Context context) {
        super(context);
        setTitleAndContent("提示", "转写已结束，是否返回首页？");
        setConfirmText("返回首页");
        setCancelText("留在本页");
    }
}
