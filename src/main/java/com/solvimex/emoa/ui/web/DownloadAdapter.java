/*
 * Turns each stored DownloadInfo2 record into a list row showing the file name, the last-modified
 * time, and either a finish icon, a download icon, a pause icon or a progress ring. The row's
 * state comes from the file on disk and from the DownloadTask kept for the record's url in
 * AppConfig.webViewCache. DownloadListFragment updates that task from download callbacks and then
 * calls notifyDataSetChanged. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.solvimex.emoa.ui.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.net.download.filedownlibrary.DownloadInfo2;
import com.solvimex.emoa.widget.RoundProgressBar;
import com.solvimex.emoa.zjyd.R;

import java.io.File;
import java.text.SimpleDateFormat;

public class DownloadAdapter extends ObjectListAdapter<DownloadInfo2> {

    public DownloadAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated, and its holder stored as the tag, only when no recycled view is
        // passed in; recycled views already carry a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_download, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        DownloadInfo2 info = getItem(position);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.tvNameTime.setText(formatter.format(info.getLastModified()));
        // The title is the last path segment, so /sdcard/mailDownLoad/a.pdf shows a.pdf. A path
        // with no separator gives index -1, so the whole path is shown.
        int index = info.getLocalPath().lastIndexOf(File.separator);
        holder.tvTitle.setText(info.getLocalPath().substring(index + 1));
        // The ring is hidden first because a recycled row may have left it visible; only the 6 and
        // 16 branches turn it back on.
        holder.pbPercent.setVisibility(View.GONE);
        // A record marked completed still goes on to the cache lookup when its file is gone, so it
        // can be downloaded again.
        if (info.isCompleted() && new File(info.getLocalPath()).exists()) {
            holder.ivPause.setVisibility(View.VISIBLE);
            holder.ivPause.setImageResource(R.mipmap.ic_finish);

        } else {
            DownloadTask task = AppConfig.webViewCache.get(info.getUrl());
            if (task == null) {
                holder.ivPause.setVisibility(View.VISIBLE);
                holder.ivPause.setImageResource(R.mipmap.ic_download);
            } else {
                // task states 6 and 16 show the progress ring, state 7 shows the pause icon
                switch (task.getPriority()) {
                    case 6:
                    case 16:
                        holder.ivPause.setVisibility(View.GONE);
                        holder.pbPercent.setVisibility(View.VISIBLE);
                        holder.pbPercent.setProgress(task.getProgress());
                        break;
                    case 7:
                        holder.ivPause.setVisibility(View.VISIBLE);
                        holder.ivPause.setImageResource(R.mipmap.ic_pause);
                        break;
                    default:
                        holder.ivPause.setVisibility(View.VISIBLE);
                        holder.ivPause.setImageResource(R.mipmap.ic_download);
                        break;
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_name_time)
        TextView tvNameTime;
        @BindView(R.id.pb_percent)
        RoundProgressBar pbPercent;
        @BindView(R.id.iv_pause)
        ImageView ivPause;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
