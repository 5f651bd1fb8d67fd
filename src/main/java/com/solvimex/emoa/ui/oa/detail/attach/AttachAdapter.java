/*
 * Shows one attachment per list row, each item being a map read through the keys name, size and
 * Id. getView reuses a recycled row and its ViewHolder, picks a type icon from the file name's
 * extension, and sets the download widgets from the DownloadInfo record stored for that Id and
 * whether its file still exists. The status values read here are 1 for downloading and 2 for
 * paused; AttachFragment changes them on click.
 */
package com.solvimex.emoa.ui.oa.detail.attach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.data.entity.DownloadInfo;
import com.solvimex.emoa.data.repository.DownloadInfoModel;
import com.solvimex.emoa.utils.FileUtils;
import com.solvimex.emoa.widget.RoundProgressBar;
import com.solvimex.emoa.zjyd.R;

import java.util.Locale;
import java.util.Map;

public class AttachAdapter extends ObjectListAdapter<Map<String, String>> {

    /**
     * Shared by all rows; each getView call queries it once by the row's attachment Id.
     */
    private DownloadInfoModel mDownloadInfoModel;

    public AttachAdapter(Context context) {
        super(context);
        mDownloadInfoModel = new DownloadInfoModel();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is made only for a newly inflated row and stored as its tag, so a recycled
        // row skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_attach, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        Map<String, String> attach = getItem(position);
        // The extension is everything after the last dot, lowercased, so "Report.PDF" yields
        // "pdf"; with no dot lastIndexOf returns -1 and the whole name is compared, so "notes"
        // gets the unknown icon.
        String suffix = attach.get("name").substring(attach.get("name").lastIndexOf(".") + 1, attach.get("name").length()).toLowerCase(Locale.getDefault());
        if (suffix.equals("jpg") || suffix.equals("gif") || suffix.equals("png") || suffix.equals("jpeg") || suffix.equals("bmp")) {
            holder.ivIcon.setImageResource(R.mipmap.ic_picture);
        } else if (suffix.equals("doc") || suffix.equals("docx")) {
            holder.ivIcon.setImageResource(R.mipmap.ic_word);
        } else if (suffix.equals("xls") || suffix.equals("xlsx")) {
            holder.ivIcon.setImageResource(R.mipmap.ic_excel);
        } else if (suffix.equals("pdf")) {
            holder.ivIcon.setImageResource(R.mipmap.ic_pdf);
        } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
            holder.ivIcon.setImageResource(R.mipmap.ic_ppt);
        } else {
            holder.ivIcon.setImageResource(R.mipmap.ic_unknow);
        }
        holder.tvFileName.setText(attach.get("name"));
        holder.tvFileSize.setText(attach.get("size"));


        //查询是否下载过
        DownloadInfo downloadInfo = mDownloadInfoModel.querySingle(attach.get("Id"));
        // Every branch sets all three download widgets, because the row may be recycled from
        // another attachment's state. A record whose file is gone counts as not downloaded.
        if (downloadInfo != null && FileUtils.fileExists(downloadInfo.getFilePath())) {
            holder.icDownload.setVisibility(View.GONE);
            // A download in progress keeps its ring; onProgressUpdate fills it.
            holder.pbPercent.setVisibility(downloadInfo.getStatus().intValue() == 1 ? View.VISIBLE : View.GONE);
            //状态为暂停
            if (downloadInfo.getStatus().intValue() == 2) {
                holder.rlPause.setVisibility(View.VISIBLE);
                // For example, 512 of 2048 bytes shows 25. An unset fileSize shows 0.
                long fileSize = downloadInfo.getFileSize();
                holder.pbPausePercent.setProgress(fileSize == 0 ? 0 : (int) (downloadInfo.getAlreadyFileSize() * 100 / fileSize));
            } else {
                holder.rlPause.setVisibility(View.GONE);
            }
        } else {
            holder.icDownload.setVisibility(View.VISIBLE);
            holder.rlPause.setVisibility(View.GONE);
            holder.pbPercent.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_size)
        TextView tvFileSize;
        @BindView(R.id.pb_percent)
        RoundProgressBar pbPercent;
        @BindView(R.id.pb_pause_percent)
        RoundProgressBar pbPausePercent;
        @BindView(R.id.rl_pause)
        RelativeLayout rlPause;
        @BindView(R.id.ic_download)
        ImageView icDownload;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
