/*
 * Opens a document in an installed WPS client and relays its save and close broadcasts to a
 * listener. The constructor registers a broadcast receiver. openFile builds an ACTION_VIEW intent
 * with a FileProvider URI and WPS extras, then remembers the opened path. onDestroy unregisters
 * the receiver and reports that path through unbind, and it must be called once per instance to
 * release the registration.
 */
package cn.norvavio.moffice.demo.plugin;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import cn.norvavio.moffice.demo.bean.WpsOpenBean;
import cn.norvavio.moffice.demo.util.Util;
import cn.norvavio.moffice.demo.util.WpsLogger;

import java.io.File;

/**
 * 用WPS客户端打开文档：发出ACTION_VIEW意图，并接收WPS保存、关闭文件的广播
 */
public class WpsPlugin {
    /** WPS保存、关闭文件后发出的广播，extra "CurrentPath" 为文件路径 */
    public static final String ACTION_SAVE = "cn.norvavio.moffice.file.save";
    public static final String ACTION_CLOSE = "cn.norvavio.moffice.file.close";

    public interface IWpsPluginInterface {
        void onOpenFailed(String filePath, String message);

        void onOpenFile(String filePath);

        void onSaveFile(String filePath);

        void unbind(String filePath);

        void onClosedWindow(String filePath);
    }

    private final Context context;
    private final IWpsPluginInterface listener;
    private String currentPath;
    /**
     * The filter lets only ACTION_SAVE and ACTION_CLOSE through, so anything that is not a save is
     * handled as a close.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("CurrentPath");
            if (path == null) {
                // Falls back to the last opened path when WPS sends none; that path is null if
                // openFile has not yet succeeded.
                path = currentPath;
            }
            if (ACTION_SAVE.equals(intent.getAction())) {
                listener.onSaveFile(path);
            } else {
                listener.onClosedWindow(path);
            }
        }
    };

    public WpsPlugin(Context context, IWpsPluginInterface listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter filter = new IntentFilter(ACTION_SAVE);
        filter.addAction(ACTION_CLOSE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a runtime receiver needs an export flag, and RECEIVER_EXPORTED lets
            // broadcasts from the WPS app, a separate package, arrive.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void openFile(WpsOpenBean bean) {
        String filePath = bean.getFilePath();
        String packageName = Util.getWPSPackageName(context);
        if (packageName == null) {
            listener.onOpenFailed(filePath, "未安装WPS");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(packageName);
        // The grant flags give WPS read and write access to the content URI;
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The authority must match the provider declared for this app; a file outside its
        // configured paths throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
        intent.setData(uri);
        intent.putExtra("OpenMode", bean.getOpenMode());
        intent.putExtra("OpenType", bean.getOpenType());
        intent.putExtra("UserName", bean.getUserName());
        intent.putExtra("EnterReviseMode", bean.isReviseMode());
        intent.putExtra("BookMarks", bean.getBookMarks());
        intent.putExtra("SerialNumberOther", bean.getSerialNumberOther());
        intent.putExtra("ThirdPackage", context.getPackageName());
        // Asks WPS to send the save and close broadcasts that receiver handles.
        intent.putExtra("SendSaveBroad", true);
        intent.putExtra("SendCloseBroad", true);
        try {
            context.startActivity(intent);
            // Set only after a successful start, so a failed open keeps the previous path.
            currentPath = filePath;
            listener.onOpenFile(filePath);
        } catch (ActivityNotFoundException e) {
            WpsLogger.e("WpsPlugin", "打开失败：" + e.getMessage());
            listener.onOpenFailed(filePath, "打开文件失败");
        }
    }

    public void onDestroy() {
        context.unregisterReceiver(receiver);
        if (currentPath != null) {
            listener.unbind(currentPath);
        }
    }
}
