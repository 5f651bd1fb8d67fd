/*
 * Lists matched contacts users in a RecyclerView search result. Each row shows the name, the
 * mobile number, the user's last org unit with position, and a photo. The owner passes the users
 * and keyword through the setters and then notifies the adapter. onBindViewHolder highlights the
 * keyword in name and mobile and fetches the photo from the server, and tapping a row opens
 * ContactsDetailActivity for that user.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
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
import com.solvimex.emoa.utils.TextHighlightUtils;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class SearchContactsUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	List<ContactsUser> users;
	String keyWord = "";
	Context context;

	public SearchContactsUserListAdapter(Context context) {
		this.context = context;
	}

	private void openUser(ContactsUser user, View view) {
		context.startActivity(ContactsDetailActivity.newIntent(context,user));
	}

	/**
	 * Stores the reference without notifying the adapter; a null list shows zero rows through
	 * getItemCount.
	 */
	public void setUsers(List<ContactsUser> groups) {
		this.users = groups;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	@Override
	public int getItemCount() {
		return users == null?0:users.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder item, int position) {
		ViewHolder holder = (ViewHolder) item;
		final ContactsUser user = users.get(position);
		holder.name.setText(user.getName());
		holder.mobile.setText(user.getMobile());
		// Only the last dash-separated part is shown: "A-B-C" with position "Mgr" gives "C-Mgr",
		// and with a null or empty position just "C".
		final String[] orgs = user.getOrgFullName().split("-");
		if (user.getPositionName() == null || "".equals(user.getPositionName())) {
			holder.job.setText(orgs[orgs.length-1]);
		} else {
			holder.job.setText(orgs[orgs.length-1] + "-" + user.getPositionName());
		}
		// Runs after setText, so the highlight applies to the text each view already shows.
		TextHighlightUtils.highlightKeyword(keyWord, user.getName(), holder.name);
		TextHighlightUtils.highlightKeyword(keyWord, user.getMobile(), holder.mobile);
		// The photo URL is built from the configured app URL and the user id, naming the photoData
		// and photoName fields of the download endpoint.
		String imageUrl = BuildProperties.appUrl + "base/user/download?id="+user.getUserId()+"&dataField=photoData&nameField=photoName";
		ImageLoader2.loadImageWithCookie(context,imageUrl,holder.imageView);
		holder.itemView.setOnClickListener(v -> openUser(user, v));
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_lv_contacts_child, parent, false);
		return new ViewHolder(view);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_contact_child_iv)
		ImageView imageView;
		@BindView(R.id.item_contact_child_name)
		TextView name;
		@BindView(R.id.item_contact_child_mobile)
		TextView mobile;
		@BindView(R.id.item_contact_child_job)
		TextView job;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
