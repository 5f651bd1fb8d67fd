/*
 * Shows image messages as square thumbnails, each a quarter of the screen wide, and opens a tapped
 * one in a FileBrowser. The image URL comes from entry 2 of the parsed message content. When the
 * message has a local file path, both the thumbnail and the browser use that file; otherwise both
 * use the URL.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.utils.StringUtils2;
import com.solvimex.emoa.widget.preview.FileBrowser;
import com.solvimex.emoa.widget.preview.FileBrowserStyle;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片消息适配器
 */

public class MessageImageAdapter extends ArrayAdapter<MsgContent> {

    private Context context;
    private int layoutResource;
    private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "jianwutong" + File.separator + "downDecrypt" + File.separator;

    public MessageImageAdapter(Context context, int layoutResource, List<MsgContent> objects) {
        super(context, layoutResource, objects);
        this.layoutResource = layoutResource;
        this.context = context;
    }


    /**
     * Yields the decrypted path if set, else a non-empty file path, else an empty string; a
     * swallowed exception falls through to the null decrypted path.
     */
    private String resolvePath(MsgContent lastContent){
        if (lastContent.getDecryptPath() == null) {
            try {
                String path = lastContent.getFilePath();
                if (StringUtils2.isEmpty(path)) {
                    String[] param = MessageJson.parseJson(lastContent.getContent());
                    String fileName = param[2];
                    return "";
                }
                return path;
            } catch (Exception e) {
            }
        }
        return lastContent.getDecryptPath();
    }

    /**
     * Width of the default display in pixels, read through the window service.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MsgContent emMessage = getItem(position);
        View inflated_layout;
        if (convertView == null) {
            inflated_layout = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        } else {
            inflated_layout = convertView;
        }

        ImageView imagePicture = inflated_layout.findViewById(R.id.image_picture);
        ViewGroup.LayoutParams layoutParams = imagePicture.getLayoutParams();
        // square thumbnails, four per row
        int screenWidth = getScreenWidth(context);
        // For example, a 1080-pixel screen gives 270 by 270. Integer division drops any remainder,
        // so 1081 also gives 270.
        layoutParams.height = layoutParams.width = screenWidth / 4;
        imagePicture.setLayoutParams(layoutParams);
        // Requires the parsed content to have at least three entries; entry 2 is the picture URL.
        String picUrl = MessageJson.parseJson(emMessage.getContent())[2];
        resolvePath(emMessage);

        // A non-empty local path takes precedence over the URL, and the click handler makes the
        // same choice, so the preview matches the thumbnail.
        if (TextUtils.isEmpty(emMessage.getFilePath())) {
            ImageLoader2.loadImage(getContext(), picUrl, imagePicture);
        } else {
            ImageLoader2.loadFileBitmap(getContext(), new File(emMessage.getFilePath()), imagePicture);
        }


        inflated_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the adapter's context to be an Activity, which holds when it
                // comes from the fragment's getActivity() through DateAdapter.
                FileBrowser fileBrowser = new FileBrowser((Activity) context, new FileBrowserStyle());
                if (TextUtils.isEmpty(emMessage.getFilePath())) {
                    // no local file: the picture opens from its URL, as the thumbnail loads it
                    List<String> urls = new ArrayList<>();
                    urls.add(picUrl);
                    fileBrowser.openImages(urls, 0);
                } else {
                    List<File> list = new ArrayList<>();
                    list.add(new File(emMessage.getFilePath()));
                    // Either branch opens a one-item list at index 0.
                    fileBrowser.setFiles(list,0);
                }
                fileBrowser.show();
            }
        });
        return inflated_layout;
    }
}
