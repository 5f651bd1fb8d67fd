/*
 * List adapter for the text size labels. Rows at positions 0, 1 and 2 draw their text at textSize
 * minus 2, textSize and textSize plus 2. The row at selectedPosition shows the check icon and its
 * original text color; every other row hides the check and uses the secondary color. Each row's
 * ViewHolder is stored in the view tag so recycled rows skip rebinding.
 */
package com.solvimex.emoa.ui.setting.textsize;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.zjyd.R;

/**
 * 字体选择Adapter
 */

public class TextSettingAdapter extends ObjectListAdapter<String> {

    /**
     * Base size, passed to TextView.setTextSize and so taken as sp. With 16, the three rows render
     * at 14, 16 and 18. TextSettingFragment reads this field for its preview sizes.
     */
    public int textSize = 16;

    /**
     * Defaults to 0 until TextSettingFragment sets it from the saved theme tag.
     */
    private int selectedPosition;


    public TextSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_text_setting, viewGroup, false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else vh = (ViewHolder) view.getTag();
        vh.mTvText.setText(getItem(i));
        // For positions beyond 2 the size is left alone, so a recycled view keeps the size it had
        // before.
        switch (i) {
            case 0:
                vh.mTvText.setTextSize(textSize - 2);
                break;
            case 1:
                vh.mTvText.setTextSize(textSize);
                break;
            case 2:
                vh.mTvText.setTextSize(textSize + 2);
                break;
            default:
        }
        if (selectedPosition == i) {
            vh.mIvCheck.setVisibility(View.VISIBLE);
            // The original colors are captured when the holder is created, so a recycled row that
            // was grey can return to its default color.
            vh.mTvText.setTextColor(vh.mDefaultTextColors);
        } else {
            vh.mIvCheck.setVisibility(View.GONE);
            vh.mTvText.setTextColor(getContext().getResources().getColor(R.color.text_secondary));
        }
        return view;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class ViewHolder {
        @BindView(R.id.tv_text)
        TextView mTvText;

        @BindView(R.id.iv_check)
        ImageView mIvCheck;

        ColorStateList mDefaultTextColors;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Read right after binding, before getView changes any color, so this holds the
            // layout's own text colors.
            mDefaultTextColors = mTvText.getTextColors();
        }
    }

}
