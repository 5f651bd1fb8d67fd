/*
 * Shows each attachment, held as a map of string fields, as a list row with a type icon, name,
 * size, creation date and a remove button. Rows are recycled: a row is inflated only when no
 * convertView is given, and its ViewHolder is stored as the view's tag for later reuse. The remove
 * button passes the tapped position and the adapter's full item list to a RemoveListener that the
 * owner sets, and the owner does the deletion.
 */
package com.solvimex.emoa.ui.setting.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.zjyd.R;

import java.util.List;
import java.util.Map;

public class LocalAttachAdapter extends ObjectListAdapter<Map<String, String>> {

    /**
     * Called when a row's remove button is tapped, with that row's position and the current item
     * list.
     */
    public interface RemoveListener {
        void onRemove(int position, List<Map<String, String>> attah);
    }

    public LocalAttachAdapter(Context context) {
        super(context);
    }

    static
    class ViewHolder {
        @BindView(R.id.iv_attach)
        ImageView ivAttach;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_remove)
        ImageView ivRemove;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.ll_item_attach)
        LinearLayout llItemAttach;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private RemoveListener removeListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup listParent) {
        ViewHolder viewHolder;

        // A recycled view reuses the holder stored in its tag, so convertView must be a row this
        // adapter inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_localattach, listParent, false);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }

        Map<String, String> item = getItem(position);

        // fFileType must be present, since equals is called on it; matching is case-sensitive, so
        // "JPG" gets the unknown icon.
        String fileType = item.get("fFileType");

        if (fileType.equals("jpg") || fileType.equals("gif") || fileType.equals("png") || fileType.equals("jpeg")
                || fileType.equals("bmp")) {
            viewHolder.ivAttach.setImageResource(R.mipmap.ic_picture);
        } else if (fileType.equals("doc") || fileType.equals("docx")) {
            viewHolder.ivAttach.setImageResource(R.mipmap.ic_word);
        } else if (fileType.equals("xls") || fileType.equals("xlsx")) {
            viewHolder.ivAttach.setImageResource(R.mipmap.ic_excel);
        } else if (fileType.equals("pdf")) {
            viewHolder.ivAttach.setImageResource(R.mipmap.ic_pdf);
        } else if (fileType.equals("ppt") || fileType.equals("pptx")) {
            viewHolder.ivAttach.setImageResource(R.mipmap.ic_ppt);
        } else {
            viewHolder.ivAttach.setImageResource(R.mipmap.ic_unknow);
        }

        viewHolder.tvTitle.setText(item.get("fName"));
        // The status text shows the file's size value.
        viewHolder.tvStatus.setText(item.get("fSize"));
        viewHolder.tvTime.setText(item.get("fCreationDate"));

        // A new listener is set on each bind so the captured position matches the row now shown;
        // setRemoveListener must be called before any row is tapped.
        viewHolder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeListener.onRemove(position, getItems());
            }
        });

        return convertView;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }
}
