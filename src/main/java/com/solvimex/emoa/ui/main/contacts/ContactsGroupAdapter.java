/*
 * Shows a list of ContactsGroup entries in a RecyclerView, one row per group, with only its name
 * set in the row's TextView. The list passed in is used directly for both getItemCount and
 * binding. A click on a row forwards that row's position to the listener given through
 * setOnItemClickListener, if one is set.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

/**
 * 通讯录群组列表适配器
 */
public class ContactsGroupAdapter extends RecyclerView.Adapter<ContactsGroupAdapter.GroupViewHolder> {


    private List<ContactsGroup> groups;
    private Context context;
    /**
     * May be null, or set after rows are bound. The click handler reads this field at click time,
     * so a later setOnItemClickListener still reaches rows that are already bound.
     */
    private OnItemClickListener itemClickListener;


    public ContactsGroupAdapter(Context context, List<ContactsGroup> groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position) {
        holder.nameView.setText(groups.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is the one captured when the row was bound; it is not looked up
                    // again at click time.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contactsgroup, parent, false);
        return new GroupViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public GroupViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_contactsGroup_name);
        }
    }

    /**
     * 群组条目点击回调
     */
    public interface OnItemClickListener {
        /**
         * @param position 被点击的群组位置
         */
        void onItemClick(int position);
    }


}
