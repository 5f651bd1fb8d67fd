/*
 * Shows ContactsUser entries in a RecyclerView, each row with a name, mobile, position name and
 * photo, and opens the contact's detail screen when a row is tapped. setUsers stores the list
 * reference and getItemCount reads it. onBindViewHolder fills the holder that onCreateViewHolder
 * made.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class ContactsUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ContactsUser> users;

    Context context;

    public ContactsUserListAdapter(Context context) {
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_contact_child_name)
        TextView name;
        @BindView(R.id.item_contact_child_mobile)
        TextView mobile;
        @BindView(R.id.item_contact_child_job)
        TextView job;
        @BindView(R.id.item_contact_child_iv)
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //点击跳转
    private void openDetail(ContactsUser user, View view) {
        Intent intent = ContactsDetailActivity.newIntent(context, user);
        context.startActivity(intent);
    }


    public void setUsers(List<ContactsUser> users) {
        // Only the reference is replaced, and this method sends no change notification. Later
        // changes to the caller's list are read directly by the adapter.
        this.users = users;

    }

    @Override
    public int getItemCount() {
        // A list that was never set yields zero rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates this ViewHolder for every view type.
        ViewHolder holder = (ViewHolder) viewHolder;
        ContactsUser user = users.get(position);
        holder.name.setText(user.getName());
        holder.mobile.setText(user.getMobile());
        holder.job.setText(user.getPositionName());
        // The photo URL is built from the user id alone, with no update time.
        String imageUrl = BuildProperties.appUrl + "base/user/download?id=" + user.getUserId() + "&dataField=photoData&nameField=photoName";
        ImageLoader2.loadImageWithCookie(context, imageUrl, holder.imageView);
        // The lambda captures this row's user, so a rebound holder gets a new listener for its new
        // user.
        holder.itemView.setOnClickListener(view -> openDetail(user, view));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lv_contacts_child, viewGroup, false));
    }
}
