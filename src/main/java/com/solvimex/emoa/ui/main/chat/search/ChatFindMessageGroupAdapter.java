/*
 * Supplies the rows for the group member list: each row shows a member's name and avatar, with a
 * letter header above it when its initial differs from the previous row's. The members arrive
 * already carrying a first-letter string, and getView, getPositionForSection and
 * getSectionForPosition all work from the first character of that string. Section ids are plain
 * char codes rather than indexes into a sections array.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ChatFindMessageGroupAdapter extends ObjectListAdapter<User> implements SectionIndexer {
    /**
     * When false, every row hides its letter header, including the first row.
     */
    private boolean showLetters = true;
    private boolean enableSections = false;
    private boolean showAvatars = true;

    public ChatFindMessageGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the first position whose first letter equals the section char code. It falls back to
     * 0 when nothing matches; items with an empty first letter are skipped.
     */
    public int getPositionForSection(int section) {
        // '#' maps to '~', the first letter used for non-alphabetic names
        if (section == 35) {
            // The lookup is a linear scan, so its cost grows with the number of rows.
            section = 126;
        }
        // Any exception during the scan, such as a null first-letter string, ends it and leads to
        // the fallback of 0.
        try {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getFirstLatter().length() > 0 && section == getItem(i).getFirstLatter().charAt(0)) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns the char code of the row's initial, for example 122 for "z"; an empty initial makes
     * charAt throw, and the catch then returns 0.
     */
    public int getSectionForPosition(int position) {
        try {
            return getItem(position).getFirstLatter().charAt(0);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * No section objects are supplied, so callers see sections only as the char codes above.
     */
    public Object[] getSections() {
        return null;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the holder built
        // here always belongs to this row.
        convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_chat_find_message_group, parent, false);
        convertView.setTag(new ViewHolder(convertView));
        ViewHolder holder = (ViewHolder) convertView.getTag();

        User user = getItem(position);
        holder.tvName.setText(user.getName());
        String mobile = user.getMobilephone();
        if (!StringUtils3.isEmpty(mobile) && !"null".equalsIgnoreCase(mobile)) {

        }

        user.getOrgfullname().split("-");

        // "#" is the header shown when a member has no initial or when the initial is "~".
        String latter = "#";
        // The first row has no previous row to compare with, so it shows a header whenever
        // showLetters is true.
        if (position == 0) {
            if (showLetters) {
                holder.tvLetter.setVisibility(View.VISIBLE);
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }
            if (user.getFirstLatter().length() > 0) {
                String firstLetter  = user.getFirstLatter().substring(0, 1).toUpperCase();
                if(!"~".equals(firstLetter)){
                    latter = firstLetter;
                }
            }
            holder.tvLetter.setText(latter);

        } else {
            // Despite the names, lastLetter holds this row's lowercased initial and thisLetter
            // holds the previous row's.
            String lastLetter = "";
            if (getItem(position).getFirstLatter().length() > 0) {
                lastLetter = getItem(position).getFirstLatter().substring(0, 1).toLowerCase();
            }

            String thisLetter = "";
            if (getItem(position - 1).getFirstLatter().length() > 0) {
                thisLetter = getItem(position - 1).getFirstLatter()
                        .substring(0, 1).toLowerCase();
            }
            // Example: after a row with initial "z", a row with initial "z" hides its header,
            // while a row with initial "a" shows "A".
            if (showLetters && !lastLetter.equalsIgnoreCase(thisLetter)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                // The visible header is uppercased, and an initial of "~" falls back to "#".
                String letter = user.getFirstLatter().length() > 0 ? user.getFirstLatter().substring(0, 1).toUpperCase() : latter;
                if(!"~".equals(letter)){
                    latter = letter;
                }
                holder.tvLetter.setText(latter);
            } else {
                holder.tvLetter.setVisibility(View.GONE);
                // The hidden header still gets text, taken without uppercasing.
                String letter = user.getFirstLatter().length() > 0 ? user.getFirstLatter().substring(0, 1) : latter;
                if(!"~".equals(letter)){
                    latter = letter;
                }
                holder.tvLetter.setText(latter);
            }
        }
        // The default avatar set here stays in place when the member has no photo name.
        holder.tvCircleName.setImageResource(R.mipmap.ic_avatar_default);

        user.getOrgfullname().split("-");
        if (!TextUtils.isEmpty(user.getPhotoName())) {
            // The photo update time is part of the query, so a changed photo produces a different
            // URL for the same person.
            String url = BuildProperties.appUrl + "base/personSetup/download?id=" + user.getPersonSetupId() + "&dataField=photoData&nameField=photoName&photoUpdateTime="+user.getPhotoUpdateTime();
            ImageLoader2.loadImageWithCookie(getContext(), url, holder.tvCircleName);
        }else {
            holder.tvCircleName.setImageResource(R.mipmap.ic_avatar_default);
        }
        return convertView;
    }

    /**
     * The fields are package-private so the binder class in this package can assign and clear
     * them.
     */
    static class ViewHolder {
        @BindView(R.id.tv_letter)
        TextView tvLetter;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_circle_name)
        CircularImageView tvCircleName;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
