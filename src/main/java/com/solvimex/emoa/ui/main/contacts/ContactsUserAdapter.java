/*
 * Adapts a list of User records to ListView rows. Each row shows a name, mobile, status label,
 * avatar and optional selection mark, plus a letter header at the start of each run of equal first
 * characters. Headers compare the first character of getFirstLatter between each row and the
 * previous row, and "~" is shown as "#". The SectionIndexer methods map between character codes
 * and rows using the same key. setSelectMode turns on the selection mark.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.utils.StringUtils3;
import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ContactsUserAdapter extends ObjectListAdapter<User> implements SectionIndexer {


    /**
     * showLetter and showDept have no setter and are never reassigned, so they stay true.
     */
    private boolean showLetter = true;

    private boolean selectMode = false;

    private boolean showDept = true;

    public ContactsUserAdapter(Context context) {
        super(context);
    }


    @Override
    public Object[] getSections() {
        // No section array is returned; callers work with character codes through the two methods
        // below.
        return null;
    }

    @Override
    public int getPositionForSection(int i) {
        // '#' (35) is stored as '~' (126)
        if (i == 35) {
            i = 126;
        }
        // Rows with an empty key are skipped.
        try {
            // Linear scan that returns the first row whose key starts with character code i.
            // Example: i = 98 ('b') against keys "amy", "bob" returns 1. A missing character, or
            // any exception while reading rows, yields 0, the top of the list.
            for (int x = 0; x < this.getCount(); x++) {
                if (this.getItem(x).getFirstLatter().length() > 0 && i == this.getItem(x).getFirstLatter().charAt(0)) {
                    return x;
                }
            }

        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        try {
            // The section is the character code of the key's first character, e.g. 'b' gives 98.
            // An empty key or a bad position throws inside the try and gives 0.
            return this.getItem(i).getFirstLatter().charAt(0);
        } catch (Exception e) {
            return 0;
        }

    }

    static class ViewHolder {

        @BindView(R.id.tv_letter)
        TextView tvLetter;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_dept)
        TextView tvDept;
        @BindView(R.id.tv_circle_name)
        CircularImageView tvCircleName;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row, ignoring the passed convertView, and tags it with a new
        // holder.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_contacts_user, parent, false);
        convertView.setTag(new ViewHolder(convertView));
        ViewHolder holder = (ViewHolder) convertView.getTag();
        User user = this.getItem(position);
        holder.tvName.setText(user.getName());

        String line2 = user.getMobilephone();
        // A missing mobile, or the literal text "null", is shown as an empty line.
        if (StringUtils3.isEmpty(line2) || "null".equalsIgnoreCase(line2)) {
            line2 = "";
        }
        holder.tvPhone.setText(line2);


        String[] strs = user.getOrgfullname().split("-");
        if (showDept) {
            holder.tvDept.setVisibility(View.VISIBLE);
        }
        // Status 0 hides the label, and 1, 2 and 3 show a status word. Any other value keeps the
        // inflated text, with visibility left as showDept set it.
        switch (user.getLinkStatus()) {

            case 1:
                holder.tvDept.setText("外出");
                break;
            case 0:
                holder.tvDept.setText("正常");
                holder.tvDept.setVisibility(View.GONE);
                break;
            case 3:
                holder.tvDept.setText("休假");
                break;
            case 2:
                holder.tvDept.setText("请假");
                break;
        }
        // The first row has no predecessor, so it carries a header whenever showLetter is on. An
        // empty key is shown as "#".
        if (position == 0) {
            if (showLetter) {
                holder.tvLetter.setVisibility(View.VISIBLE);
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }
            String c = "#";
            if (user.getFirstLatter().length() > 0) {
                c = user.getFirstLatter().substring(0, 1).toUpperCase();
                if ("~".equals(c)) {
                    c = "#";
                }
            }
            holder.tvLetter.setText(c);
        } else {
            String curr = "";
            if (this.getItem(position).getFirstLatter().length() > 0) {
                curr = this.getItem(position).getFirstLatter().substring(0, 1).toLowerCase();
            }
            String last = "";
            if (this.getItem(position - 1).getFirstLatter().length() > 0) {
                last = this.getItem(position - 1).getFirstLatter().substring(0, 1).toLowerCase();
            }
            // The comparison ignores case, so "Amy" after "alice" gets no header, while "bob"
            // after "amy" shows "B". Hidden headers still have their text set.
            if (showLetter && !curr.equalsIgnoreCase(last)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                String c = curr.length() > 0 ? user.getFirstLatter().substring(0, 1).toUpperCase() : "#";
                if ("~".equals(c)) {
                    c = "#";
                }
                holder.tvLetter.setText(c);
            } else {
                holder.tvLetter.setVisibility(View.GONE);
                String c = curr.length() > 0 ? user.getFirstLatter().substring(0, 1) : "#";
                if ("~".equals(c)) {
                    c = "#";
                }
                holder.tvLetter.setText(c);
            }
        }


        // The selection image follows user.isSelect(), which the fragment's onItemClick toggles in
        // TYPE 1.
        if (selectMode) {

            holder.ivSelect.setVisibility(View.VISIBLE);
            if (user.isSelect()) {
                holder.ivSelect.setImageResource(R.mipmap.ic_select);
            } else {
                holder.ivSelect.setImageResource(R.mipmap.ic_un_select);
            }
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        // The default avatar is set before any photo request. The photo URL includes the photo
        // update time, so a new time produces a different URL.
        holder.tvCircleName.setImageResource(R.mipmap.ic_avatar_default);
        String[] sss = user.getOrgfullname().split("-");
        if (!TextUtils.isEmpty(user.getPhotoName())) {
            String imageUrl = BuildProperties.appUrl + "base/personSetup/download?id=" + user.getPersonSetupId() + "&dataField=photoData&nameField=photoName" + "&photoUpdateTime=" + user.getPhotoUpdateTime();
            ImageLoader2.loadImageWithCookie(getContext(), imageUrl, holder.tvCircleName);
        } else {
            holder.tvCircleName.setImageResource(R.mipmap.ic_avatar_default);
        }
        return convertView;
    }


    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
