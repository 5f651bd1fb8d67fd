/*
 * Lists file messages with name, size, send time, a type icon and a delete button. Each row parses
 * the message content with MessageJson and reads entry 2 as an underscore-separated file string. A
 * tap on the row opens the message's file path in an external viewer when its extension is
 * allowed. A tap on delete hands the message to the listener the owner set. Calling remove on this
 * adapter also changes the list passed to the constructor.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvimex.emoa.utils.AttachmentUtils;
import com.solvimex.emoa.utils.StringUtils2;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

/**
 * 文件消息列表适配器
 */

public class MessageFileAdapter extends ArrayAdapter<MsgContent> {
    private Context context;
    private int layoutResource;
    /**
     * Must be set before any delete tap, because the click calls it directly.
     */
    public OnDeleteClickListener deleteListener;

    public interface OnDeleteClickListener {
        public void onDeleteClick(MsgContent msgContent);
    }

    public MessageFileAdapter(Context context, int resource, List<MsgContent> objects) {
        super(context, resource, objects);
        layoutResource = resource;
        this.context = context;
    }

    /**
     * Returns the decrypted path when there is one; otherwise the file path, or an empty string
     * when that is empty. An exception in that branch is swallowed and falls through to
     * getDecryptPath, which is null there.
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

    public void openFile(String path) {
        // The extension is the text after the last dot, so "/sdcard/a.b/report.pdf" gives "pdf". A
        // path with no dot yields the whole path, which matches none of the listed extensions. The
        // comparisons are case-sensitive.
        String extension = path.substring(path.lastIndexOf(".") + 1);
        if (!"jpg".equals(extension) && !"txt".equals(extension) && !"gif".equals(extension) && !"png".equals(extension) && !"jpeg".equals(extension) && !"bmp".equals(extension)
                && !"doc".equals(extension) && !"docx".equals(extension) && !"xls".equals(extension) && !"pdf".equals(extension) && !"ppt".equals(extension)) {
            ToastUtil.showBottomToast("该附件不支持在客户端打开！");
            return;
        }
        // Looks up the MIME type and retries in lowercase when the exact extension is unknown; the
        // result can still be null.
        String mimeType = "";
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                mimeType = mime.getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        Intent viewIntent = AttachmentUtils.buildViewIntent(path, mimeType);
        // The viewer starts only when some activity can handle the intent; otherwise a failure
        // toast is shown.
        if (AttachmentUtils.canResolveIntent(getContext(), viewIntent)) {
            getContext().startActivity(viewIntent);
        } else {
            ToastUtil.showBottomToast("附件打开失败！");
        }
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflated_layout;
        if (convertView == null) {
            inflated_layout = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        } else {
            inflated_layout = convertView;
        }
        final MsgContent msgContent = getItem(position);
        String[] params = MessageJson.parseJson(msgContent.getContent());
        // When parsing gives fewer than three entries, the file string is empty, so name and size
        // are blanked and the unknown icon is used.
        String file = params.length > 2 ? params[2] : "";

        ImageView ivFilePic = inflated_layout.findViewById(R.id.iv_file_pic);
        TextView tvFileName = inflated_layout.findViewById(R.id.tv_fileName);
        TextView tvFileSize = inflated_layout.findViewById(R.id.tv_fileSize);
        TextView tvFileTime = inflated_layout.findViewById(R.id.tv_fileTime);
        ImageView ivDelete = inflated_layout.findViewById(R.id.image_delete);
        // file entry is "name_size_url"
        if(file.split("_").length > 1){
            tvFileName.setText(file.split("_")[0]);
            tvFileSize.setText(file.split("_")[1]);
        }else{
            tvFileName.setText("");
            tvFileSize.setText("");
        }

        // The icon is picked by a substring found anywhere in the file string, checked in the
        // order Word, PDF, Excel. So ".docx" already matches ".doc", and ".xlsx" matches ".xls".
        if(file.indexOf(".doc") != -1 || file.indexOf(".docx") != -1){
            ivFilePic.setImageResource(R.mipmap.ic_word);
        }else if(file.indexOf(".pdf") != -1){
            ivFilePic.setImageResource(R.mipmap.ic_pdf);
        }else if(file.indexOf(".xls") != -1){
            ivFilePic.setImageResource(R.mipmap.ic_excel);
        }else{
            ivFilePic.setImageResource(R.mipmap.ic_unknow);
        }

        tvFileTime.setText(msgContent.getSendTime());
        resolvePath(msgContent);
        // Listeners are set again on each bind so that a recycled row acts on its current message.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteListener.onDeleteClick(msgContent);
            }
        });

        inflated_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openFile needs a non-null path that ends in the file's extension.
                openFile(msgContent.getFilePath());
            }
        });
        return inflated_layout;
    }
}
