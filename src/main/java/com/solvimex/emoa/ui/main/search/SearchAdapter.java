/*
 * Shows search results, each a map with string keys, in a RecyclerView followed by one footer row.
 * onBindViewHolder reads createDate, type, title or attachName, category and content from each
 * map. Text wrapped in <em> tags loses those tags, and the enclosed words are recolored through
 * findHighlights and StringUtils3.highlightKeywords. The owner sets the footer state with
 * setLoadingMore and learns of taps through ItemClickListener, which receives the row's map and
 * its displayed title.
 */
package com.solvimex.emoa.ui.main.search;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.utils.StringUtils3;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Picks the footer text; setLoadingMore only stores the flag, so the footer changes when it is
     * next bound.
     */
    private boolean loadingMore = false;
    private int itemViewType = 0;
    private int footerViewType = 1;
    /**
     * The caller's own list is kept, not a copy, so clearItems empties the caller's list as well.
     */
    List<Map<String,Object>> items;
    ItemClickListener itemClickListener;

    public SearchAdapter(Context context, List<Map<String,Object>> items) {
        this.context = context;
        this.items = items;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void clearItems(){
        items.clear();
    }

    /**
     * A null list shows no rows, not even the footer; an empty list shows only the footer.
     */
    @Override
    public int getItemCount() {
        // one extra row for the footer
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; with 3 results getItemCount is 4, and position 3 gets
        // footerViewType.
        if (position == (getItemCount() - 1)) {
            return footerViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Map<String,Object> map = items.get(position);
            // createDate is formatted by DateUtils2 down to the minute.
            String time = DateUtils2.formatToMinute((String) map.get("createDate"));
            viewHolder.time.setText(time);

            String type = (String) map.get("type");
            type = StringUtils3.nullToOther(type);
            String title = (String) map.get("title");
            // Attachment hits of type "wfAttach" show the attachment name in place of the title.
            if (type.equals("wfAttach")){
                title = (String) map.get("attachName");
            }

            // For "a <em>b</em> c <em>d</em>", data becomes [b, d], the shown text becomes "a b c
            // d", and b and d are passed to highlightKeywords to be recolored.
            if (title.contains("<em>")){
                List<String> data = findHighlights(title,"em");
                title = title.replaceAll("<em>", "");
                title = title.replaceAll("</em>", "");
                // An opening tag with no closing tag gives no matches, so the text is shown plain
                // after the tag is removed.
                if(data.size()>0){
                    viewHolder.title.setText(StringUtils3.highlightKeywords(Color.parseColor("#E94243"), title,data));
                }else {
                    viewHolder.title.setText(title);
                }
            }else {
                viewHolder.title.setText(title);
            }

            String cate = (String) map.get("category");
            cate = StringUtils3.nullToEmpty(cate);
            viewHolder.type.setText(cate);



            String content = (String) map.get("content");
            // Null or empty content hides the view; the VISIBLE branch is needed because a
            // recycled holder may arrive with the view hidden.
            if (TextUtils.isEmpty(content)){
                viewHolder.content.setVisibility(View.GONE);
            }else {
                viewHolder.content.setVisibility(View.VISIBLE);
                if (content.contains("<em>")){
                    List<String> data = findHighlights(content,"em");
                    content = content.replaceAll("<em>", "");
                    content = content.replaceAll("</em>", "");
                    if(data.size()>0){
                        viewHolder.content.setText(StringUtils3.highlightKeywords(Color.parseColor("#E94243"), content,data));
                    }else {
                        viewHolder.content.setText(content);
                    }
                }else {
                    viewHolder.content.setText(content);
                }
            }
            // The lambda captures this row's map, so a tap reports the data bound at this
            // position.
            viewHolder.itemView.setOnClickListener(v -> {
                    onItemClicked(map, viewHolder, v);
            });

        }else {
            // With results, the footer shows either "loading more" text with loadMoreView, or "no
            // more data" text without it; with no results both footer views are hidden.
            if(items.size()>0){
            ((FooterViewHolder) holder).loadingText.setVisibility(View.VISIBLE);
            if (loadingMore) {
                ((FooterViewHolder) holder).loadingText.setText("正在加载更多");
                ((FooterViewHolder) holder).loadMoreView.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).loadingText.setText("没有更多数据");
                ((FooterViewHolder) holder).loadMoreView.setVisibility(View.GONE);
            }
        }else {
                ((FooterViewHolder) holder).loadMoreView.setVisibility(View.GONE);
                ((FooterViewHolder) holder).loadingText.setVisibility(View.GONE);

            }
        }

    }

    private void onItemClicked(Map<String,Object> map, ViewHolder viewHolder, View v) {
        if (itemClickListener != null) {
            // The title passed on is the displayed text, with its <em> tags already removed.
            itemClickListener.onItemClick(map, viewHolder.title.getText().toString());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only two view types exist, so any type other than itemViewType inflates the footer
        // layout.
        if (viewType == itemViewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false));
        }
    }

    public SearchAdapter setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    interface ItemClickListener {
        void onItemClick(Map<String,Object> data, String title);
    }

    /**
     * ButterKnife.bind fills these fields through SearchAdapter$ViewHolder$$ViewBinder, which sets
     * them directly, so they cannot be private.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_title)
        TextView title;
        @BindView(R.id.search_content)
        TextView content;
        @BindView(R.id.search_type)
        TextView type;
        @BindView(R.id.search_time)
        TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView loadingText;
        private RelativeLayout loadMoreView;

        public FooterViewHolder(View view) {
            super(view);
            loadingText = view.findViewById(R.id.tv_loading);
            loadMoreView = view.findViewById(R.id.loadmore);
        }
    }

    /**
     * 查找文本内所有标签【html】
     *
     * @param input String：文本内容
     * @param tag   String：例如：em
     * @return List<String> : 标签之间的文本内容列表
     */
    public static List<String> findHighlights(String input, String tag) {
        // The reluctant .*? ends each match at the nearest closing tag; "<em>a</em> x <em>b</em>"
        // gives [a, b] rather than the single match "a</em> x <em>b".
        Pattern p = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">");
        Matcher m = p.matcher(input);
        SpannableString spannableString = new SpannableString(input);
        List<String> list = new ArrayList<>();
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }
}
