/*
 * Bottom sheet that passes one file to the system share sheet. When the path is a regular file,
 * the constructor copies it into a new timestamped folder under the share directory and shares the
 * copy, keeping the original path if copying fails; directories or missing paths are shared as
 * given. Every button except close shares, and every button dismisses.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;


import java.io.File;

public final class ShareFileDialog extends BaseDialog {
    String filePath;
    String displayPath;
    String title;
    TextView titleView;

    public ShareFileDialog(@NonNull Context context, String title, String path) {
        super(context);
        // filePath keeps the caller's path; displayPath ends up as the copy's path only when
        // copying succeeded.
        this.filePath = path;
        this.displayPath = path;
        this.title = title;
        File file = new File(path);
        if (file.isFile()) {
            String shareDir = AudioPaths.getShareDir();
            String separator = File.separator;
            // The millisecond timestamp folder keeps repeated shares of the same file name from
            // overwriting each other.
            String copyPath = shareDir + separator + System.currentTimeMillis() + separator + file.getName();
            if (file.getName().contains(":")) {
                // Colons become full-width colons; replaceAll runs on the whole copy path,
                // including the share directory part, but only when the name contains one.
                copyPath = copyPath.replaceAll(":", "：");
            }
            FileUtils.createDirs(AudioPaths.getShareDir());
            if (FileUtils.copyFile(file.getAbsolutePath(), copyPath)) {
                path = copyPath;
            }
        }
        this.displayPath = path;
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_pop_bottom_share_file;
    }

    @Override
    protected final int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected final void initData() {
        this.titleView.setText(this.title);
    }

    @Override
    public final void bindActions(View view) {
        super.bindActions(view);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Every share button hands the (copied) file to the system share sheet; close only dismisses.
                if (view.getId() != R.id.bt_close) {
                    CommonUtils.shareFiles(getContext(), java.util.Collections.singletonList(new File(displayPath)));
                }
                dismiss();
            }
        };
        findViewById(R.id.tvWeiXinShare).setOnClickListener(clickListener);
        findViewById(R.id.tvQQShare).setOnClickListener(clickListener);
        findViewById(R.id.tvSaveNative).setOnClickListener(clickListener);
        findViewById(R.id.bt_close).setOnClickListener(clickListener);
    }

    @Override
    protected final int getWidth() {
        // The sheet spans the full width.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
