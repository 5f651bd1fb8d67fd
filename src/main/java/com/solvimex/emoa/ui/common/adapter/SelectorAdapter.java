/*
 * Renders each SelectorItem as a platform multiple-choice row showing its name and check mark.
 */
package com.solvimex.emoa.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;

import java.util.List;

/**
 * 选择列表适配器：每行显示名称和勾选状态。The caller's list is the backing list, so toggling an
 * item changes the list the fragment saves.
 */
public class SelectorAdapter extends ObjectListAdapter<SelectorItem> {

    public SelectorAdapter(Context context, List<SelectorItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout's root is a CheckedTextView, which is why convertView is cast
            // directly below; a recycled row is reused as it is.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        SelectorItem item = getItem(position);
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(item.getName());
        // The check mark follows the item's selected flag on every bind, so a recycled row never
        // keeps the previous item's state.
        textView.setChecked(item.isSelected());
        return convertView;
    }
}
