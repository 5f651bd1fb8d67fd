/*
 * Binds web-app tiles for one grid of WebAppsMoreFragment, shows an add or remove icon depending
 * on addMode, and turns a tap into a WebAppsSubscriptionActions call. A tap puts the tile into a
 * loading state that lasts until the fragment redraws the grid. The adapter displays items but
 * searches sourceItems when removing, so duplicates hidden from display are removed together.
 */
package com.solvimex.emoa.ui.main.webApps;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class WebAppsSubAdapter extends RecyclerView.Adapter<WebAppsSubAdapter.WebAppsSubViewHolder> {

    private Context context;
    /**
     * The displayed list, which may be a deduplicated copy of sourceItems or the same object.
     */
    private ArrayList<WebAppsBean> items;
    /**
     * The full list; the fragment edits both lists when it moves tiles.
     */
    private ArrayList<WebAppsBean> sourceItems;
    private WebAppsSubscriptionActions listener;
    /**
     * true for the unsubscribed grid, where a tap adds, and false for the grid where a tap
     * removes.
     */
    private boolean addMode = true;

    /**
     * Note the argument order: sourceItems comes second and the displayed items come last.
     */
    public WebAppsSubAdapter(Context context, ArrayList<WebAppsBean> sourceItems, boolean addMode, WebAppsSubscriptionActions listener, ArrayList<WebAppsBean> items) {
        this.context = context;
        this.items = items;
        this.sourceItems = sourceItems;
        this.addMode = addMode;
        this.listener = listener;
    }

    public ArrayList<WebAppsBean> getItems() {
        return this.items;
    }

    public ArrayList<WebAppsBean> getSourceItems() {
        return this.sourceItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inverse of showLoading; it runs on every bind so that a recycled holder left in the loading
     * state shows normally.
     */
    public void showContent(WebAppsSubViewHolder holder) {
        holder.progress.setVisibility(View.GONE);
        holder.title.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.VISIBLE);
        holder.actionIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(@NonNull WebAppsSubViewHolder holder, int position) {
        final WebAppsBean bean = items.get(position);

        // Exceptions while starting the logo load are ignored, so the title and the action still
        // bind.
        try {
            GlideUrl glideUrl = new GlideUrl(bean.getLogoUrl(), new LazyHeaders.Builder()
                    .addHeader("Cookie", AppConfig.appVersion)
                    .build());
            Glide.with(context).load(glideUrl).into(holder.icon);
        } catch (Exception e) { }
        holder.title.setText(bean.getName());

        if(addMode) {
            holder.actionIcon.setImageResource(R.drawable.ic_web_app_add);
        } else {
            holder.actionIcon.setImageResource(R.drawable.ic_web_app_remove);
        }

        holder.actionIcon.setVisibility(View.VISIBLE);

        showContent(holder);
        // The listener captures this bind's bean and position, and the presenter later passes that
        // position back to restore the tile.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addMode) {
                    showLoading(holder);
                    listener.addApp(bean.getId(), bean.getName(), position);
                } else {
                    List<String> ids = new ArrayList<String>();
                    // A bean without an appId has no saved record to delete, so a toast says that
                    // default-subscribed apps cannot be removed.
                    if (bean.getAppId() != null) {
                        showLoading(holder);

                        // Collects the appIds of every source bean with the same name, so one tap
                        // removes all duplicates. Example: two source beans named Mail with appIds
                        // r1 and r2 give ids [r1, r2].
                        for (WebAppsBean webAppsBean: sourceItems) {
                            if (webAppsBean.getName().equals(bean.getName())) {
                                ids.add(webAppsBean.getAppId());
                            }
                        }

                        // With no ids there is nothing to send, so the spinner is cleared at once.
                        if (ids.size() > 0) {
                            listener.removeApps(ids, position);
                        } else {
                            showContent(holder);
                        }
                    } else {
                        try {
                            Toast.makeText(context, "系统默认订阅应用不能取消", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public WebAppsSubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_web_apps_max, parent, false);

        return new WebAppsSubViewHolder(view);
    }

    /**
     * Hides the tile's content behind the progress bar while a request runs.
     */
    public void showLoading(WebAppsSubViewHolder holder) {
        holder.progress.setVisibility(View.VISIBLE);
        holder.title.setVisibility(View.GONE);
        holder.actionIcon.setVisibility(View.GONE);
        holder.icon.setVisibility(View.GONE);
    }

    /**
     * Holds the views of item_web_apps_max; WebAppsMoreFragment looks up the same view ids when it
     * restores a tile.
     */
    public static class WebAppsSubViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView icon;
        public AppCompatImageView actionIcon;
        public ProgressBar progress;
        public TextView title;

        public WebAppsSubViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_web_app_img);
            title = itemView.findViewById(R.id.item_web_app_txt);
            actionIcon = itemView.findViewById(R.id.sub_icon);
            progress = itemView.findViewById(R.id.pg_loading);
        }
    }

}
