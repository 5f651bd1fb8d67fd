/*
 * Binds record entities to list rows: name, time, duration plus file size when the audio exists,
 * and an action label on tv_next chosen from the voice status. It registers clicks for the row,
 * action, delete, rename and name views, and underlines the rename text.
 */
package ixbevio;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

public final class RecordItemAdapter extends BaseAdapter2<ConvertRecordEntity, ItemViewHolder> implements BaseAdapter2.EditStateProvider {
    SafePopupWindow listener;
    /**
     * When true, statuses 0, 3 and 5 get no action label, so the action view is hidden.
     */
    public boolean labelEnabled = false;

    public RecordItemAdapter() {
        super(R.layout.item_ast);
        this.itemAdapter = this;
    }

    public final boolean isEditing() {
        if (this.listener != null) {
            throw null;
        }
        return false;
    }

    @Override
    protected final void convert(@NonNull ItemViewHolder holder, ConvertRecordEntity convertRecordEntity) {
        holder.setText(R.id.tv_name, convertRecordEntity.getVoiceName());
        holder.setText(R.id.tv_time, convertRecordEntity.getCreateTime());
        holder.setText(R.id.tv_duration, convertRecordEntity.getVoiceTimeStr() + (convertRecordEntity.voiceExists() ? " " + convertRecordEntity.getFileSizeStr() : ""));
        int id_next = R.id.tv_next;
        // The theme color is set first and only overridden for statuses 2 and 4, so a recycled row
        // never keeps the previous row's color.
        holder.setTextColor(id_next, holder.itemView.getResources().getColor(R.color.color_blue_theme));
        // Status 1 gets the export label; 2 and 4 get the same in-progress label in a fixed color;
        // statuses not listed leave the text empty.
        int voiceStatus = convertRecordEntity.getVoiceStatus();
        String text = "";
        if (voiceStatus == 1) {
            text = "导出";
        } else if (voiceStatus == 2) {
            holder.setTextColor(id_next, -6710887);
            text = "转写中";
        } else if (voiceStatus == 4) {
            holder.setTextColor(id_next, -6710887);
            text = "转写中";
        } else if (voiceStatus == 0 || voiceStatus == 3 || voiceStatus == 5) {
            // Records with a server id and no local audio cache can be transcribed, others are saved
            String label = !TextUtils.isEmpty(convertRecordEntity.getId()) && !convertRecordEntity.isHaveAudioRecordCache()
                    ? "转写" : "保存";
            if (!labelEnabled) {
                text = label;
            }
        }
        // An empty label hides the action view, so any status outside 0 to 5, and disabled labels,
        // show nothing.
        holder.setVisible(id_next, !TextUtils.isEmpty(text));
        holder.setText(id_next, text);
        holder.addOnClickListeners(R.id.bt_item);
        holder.addOnClickListeners(id_next);
        holder.addOnClickListeners(R.id.bt_delete);
        holder.addOnClickListeners(R.id.bt_rename);
        holder.addOnClickListeners(R.id.tv_name);
        TextView textView = (TextView) holder.findView(R.id.bt_rename);
        // setFlags replaces all other paint flags, so anti-aliasing has to be switched back on
        // afterwards.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }
}
