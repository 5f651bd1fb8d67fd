/*
 * Shows one row per matched contacts group in a RecyclerView search result. Each row has the group
 * name, with the current keyword highlighted, and its parent path as a hint. The owner sets the
 * list and keyword and then calls notifyDataSetChanged. onCreateViewHolder inflates a row,
 * onBindViewHolder fills it, and tapping a row starts ContactUserListActivity for that group.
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
import com.solvimex.emoa.utils.TextHighlightUtils;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class SearchContactsOrgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setGroups is called; getItemCount treats null as zero rows.
     */
    List<ContactsGroup> groups;
    String keyWord = "";
    Context context;

    public SearchContactsOrgListAdapter(Context context) {
        this.context = context;
    }

    private void openGroup(ContactsGroup group, View view) {
        context.startActivity(ContactUserListActivity.newIntent(context, group, group.getName()));
    }

    /**
     * Only replaces the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setGroups(List<ContactsGroup> groups) {
        this.groups = groups;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public int getItemCount() {
        return this.groups == null?0:this.groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder item, int i1) {
        SearchContactsOrgListAdapter.ViewHolder holder = (SearchContactsOrgListAdapter.ViewHolder)item;
        final ContactsGroup group = this.groups.get(i1);
        // String.split drops trailing empty parts, so "A-" yields one part and the else branch
        // shows it whole.
        String[] gs = group.getOrgFullName().split("-");
        holder.name.setText(group.getName());
        TextHighlightUtils.highlightKeyword(this.keyWord, group.getName(), holder.name);
        // the hint shows the parent path of the org, i.e. every part but the last
        String hint;
        if(gs.length != 1) {
            hint = "";

            // Joins every part but the last with no separator: "A-B-C" splits into three parts and
            // gives the hint "AB".
            for(int j = 0; j < gs.length - 1; ++j) {
                hint = hint + gs[j];
            }
        } else {
            hint = gs[0];
        }

        holder.hint.setText(hint);
        holder.itemView.setOnClickListener(view -> openGroup(group, view));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int i1) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_search_contacts_org_list, group, false);
        return new SearchContactsOrgListAdapter.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_contact_hint_tv)
        TextView hint;
        @BindView(R.id.item_contact_header_tv)
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
