// Plain stand-in for tbssdk's document reader view (com.tencent.tbs:tbssdk 44286 is on the class path, but its
// TbsReaderView constructor only throws "Current SDK not support TbsReaderView."; the reader itself is a plugin of the
// X5 core that a phone downloads from Tencent). It takes this class's place: no document rendering, openFile shows
// the file's name and, for a text file, its text.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class TbsReaderView extends FrameLayout {
    /** Read by the SDK's own core loader. */
    public static String gReaderPackName, gReaderPackVersion;

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** The reader's document types. */
    public boolean preOpen(String type, boolean download) {
        return Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt").contains(type.toLowerCase());
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        String text = file.getName();
        try {
            if (text.toLowerCase().endsWith(".txt")) text += "\n\n" + new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            // unreadable: the name only
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        removeAllViews();
        addView(view);
    }

    public void onStop() {
    }
}
