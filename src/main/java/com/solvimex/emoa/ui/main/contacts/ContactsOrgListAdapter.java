/*
 * Lists organisation groups, one row per group showing its name. Tapping a row opens
 * ContactUserListActivity for that group. setGroups only replaces the list reference; the caller
 * must call notifyDataSetChanged afterwards for the rows to change.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class ContactsOrgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    public ContactsOrgListAdapter(Context context) {
        this.context = context;
    }

    List<ContactsGroup> groups;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, as RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_lv_contacts_org_list, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_contact_header_tv)
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding here fills name once per holder, so each rebind only sets text and the
            // listener.
            ButterKnife.bind(this, itemView);
        }
    }

    private void openGroup(ContactsGroup node, View itemView) {
        context.startActivity(ContactUserListActivity.newIntent(context, node, node.getName()));
    }

    public void setGroups(List<ContactsGroup> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ContactsGroup node = groups.get(position);
        viewHolder.name.setText(node.getName());
        // The listener is replaced on every bind, so a recycled row always opens the group at its
        // current position.
        viewHolder.itemView.setOnClickListener((v) -> openGroup(node, v));
    }
}
