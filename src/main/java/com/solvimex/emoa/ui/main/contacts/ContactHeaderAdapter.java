/*
 * Shows contact groups as a vertical list in which each group row carries its own nested list of
 * that group's users. Each time a group row is bound, the group name is set, a fresh
 * ItemChildAdapter is created, and the users the ContactsPresenter returns for the group's full
 * org id are passed to it. Clicks on a group row and on a user row both go to the single
 * ContactClickListener stored by setListener, so it has to be set before the first click.
 * setGroups only stores the list, so the caller must notify the adapter to refresh rows.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class ContactHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ContactsPresenter userSource;
    /**
     * The group list shown; while null the adapter reports zero rows.
     */
    List<ContactsGroup> groups;
    ContactClickListener listener;

    public ContactHeaderAdapter(Context context, ContactsPresenter userSource) {
        this.context = context;
        this.userSource = userSource;
    }

    interface ContactClickListener {
        void onGroupClick(ContactsGroup group);

        void onUserClick(ContactsUser user);
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<ContactsGroup> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // A null group list counts as empty rather than failing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        try {
            ContactsGroup group = groups.get(i);
            holder.name.setText(group.getName());
            // A new child adapter on every bind means a recycled row never shows the previous
            // group's users.
            ItemChildAdapter childAdapter = new ItemChildAdapter(context);
            holder.recyclerView.setAdapter(childAdapter);
            // The group's full org id is used as the search keyword, so the children are whatever
            // the presenter's keyword lookup returns for it.
            List<ContactsUser> userList = userSource.getUsersByKeyword(group.getOrgFullId());
            childAdapter.setUsers(userList);
            childAdapter.notifyDataSetChanged();
            // The lambda captures this position's group, so a later click reports the group that
            // was bound here.
            holder.itemView.setOnClickListener(v -> onGroupClick(group, v));
        } catch (Exception e) {
            Log.e("ContactHeaderAdapter", "Failed to bind group row " + i, e);
        }
    }

    private void onGroupClick(ContactsGroup group, View view) {
        // Throws if no listener was set before the click.
        listener.onGroupClick(group);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lv_contacts_list_header, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Non-static so the constructor can use the outer adapter's context for the nested list's
     * layout manager.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_contact_header_tv)
        TextView name;
        @BindView(R.id.item_contact_recycle)
        RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The layout manager is set once per holder, while the adapter is replaced on every
            // bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Inner class so its user clicks reach the outer adapter's listener; it keeps its own
     * reference to the context.
     */
    class ItemChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        List<ContactsUser> users;

        public ItemChildAdapter(Context context) {
            this.context = context;
        }

        public void setUsers(List<ContactsUser> users) {
            this.users = users;
        }

        @Override
        public int getItemCount() {
            // setUsers must run before the list asks for its count; unlike the outer adapter, a
            // null user list throws here.
            return users.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ChildViewHolder holder = (ChildViewHolder) viewHolder;
            ContactsUser user = users.get(i);
            holder.name.setText(user.getName());
            holder.mobile.setText(user.getMobile());
            holder.job.setText(user.getPositionName());
            // The photo address combines the configured app URL with this user's id and asks for
            // the photoData and photoName fields; the image is then loaded into the row with a
            // cookie.
            String url = BuildProperties.appUrl + "base/user/download?id=" + user.getUserId() + "&dataField=photoData&nameField=photoName";
            ImageLoader2.loadImageWithCookie(context, url, holder.imageView);
            // Captures this row's user so the click reports the user shown when it was bound.
            holder.itemView.setOnClickListener(v -> onUserClick(user, v));
        }

        private void onUserClick(ContactsUser user, View view) {
            listener.onUserClick(user);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_lv_contacts_child, viewGroup, false);
            return new ChildViewHolder(view);
        }

        class ChildViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_contact_child_iv)
            ImageView imageView;
            @BindView(R.id.item_contact_child_name)
            TextView name;
            @BindView(R.id.item_contact_child_mobile)
            TextView mobile;
            @BindView(R.id.item_contact_child_job)
            TextView job;

            public ChildViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
