/*
 * Binds a grid of web-app shortcuts in a layout chosen by the caller, each with a logo and a
 * title. For three workflow app codes it adds a count badge read from AppConfig.workflowItemCount.
 * A tap opens the app's URL in WebActivity, except for the nswj app code, which goes to an
 * optional listener. The items are supplied from outside through setItems and start as null.
 */
package com.solvimex.emoa.ui.main.webApps;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;

public class WebAppsWorkPlatformAdapter extends RecyclerView.Adapter<WebAppsWorkPlatformAdapter.WorkPlatformViewHolder> {

    private Context context;
    private ArrayList<WebAppsBean> items;
    /**
     * Inflated for each tile, so it must contain the view ids that WorkPlatformViewHolder looks
     * up.
     */
    private int layoutId;
    private OnNswjClickListener listener;

    public WebAppsWorkPlatformAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Returns the list set by setItems, or null before that call.
     */
    public ArrayList<WebAppsBean> getItems() {
        return items;
    }


    @Override
    public void onBindViewHolder(@NonNull WorkPlatformViewHolder holder, int position) {
        final WebAppsBean bean = items.get(position);
        // Beans with an id get a remote logo through Glide; beans without one use a local drawable
        // from getIcon.
        if (bean.getId() != null) {
            try {
                GlideUrl glideUrl = new GlideUrl(bean.getLogoUrl(), new LazyHeaders.Builder()
                        .addHeader("Cookie", AppConfig.appVersion)
                        .build());
                Glide.with(context)
                        .asDrawable()
                        .load(glideUrl)
                        .into(holder.icon);
            } catch (Exception e) {
                e.getMessage();
                // Clearing the icon keeps a recycled holder from showing another app's logo when
                // the load cannot start.
                holder.icon.setImageDrawable(null);
            }
        } else {
            holder.icon.setImageDrawable(bean.getIcon(context));
        }
        try {
            // The badge is hidden first because holders are recycled, and only the three matching
            // app codes turn it back on.
            holder.countLayout.setVisibility(View.GONE);
            if ( bean.getAppCode() != null && bean.getAppCode().equals("myTodo") ) {
                // A null or zero count leaves the badge hidden.
                if (AppConfig.workflowItemCount.getTodoCount() != null && AppConfig.workflowItemCount.getTodoCount() != 0) {
                    holder.countLayout.setVisibility(View.VISIBLE);
                    int count = 0;
                    try {
                        count = AppConfig.workflowItemCount.getTodoCount().intValue();
                        // Counts above 99 show 99 plus the extra countRight view. Example: 150
                        // shows 99 with countRight, and 7 shows 7 with countRight hidden.
                        if (count > 99) {
                            holder.count.setText("99");
                            holder.countRight.setVisibility(View.VISIBLE);
                        } else {
                            holder.count.setText(count + "");
                            holder.countRight.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any failure while reading the count hides the badge again.
                        holder.countLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.countLayout.setVisibility(View.GONE);
                }
            }
            // Same badge logic, applied to the to-read count.
            if (bean.getAppCode() != null && bean.getAppCode().equals("myToread")) {
                if (AppConfig.workflowItemCount.getToReadCount() != null && AppConfig.workflowItemCount.getToReadCount() != 0) {
                    holder.countLayout.setVisibility(View.VISIBLE);

                    int count = 0;
                    try {
                        count = AppConfig.workflowItemCount.getToReadCount().intValue();
                        if (count > 99) {
                            holder.count.setText("99");
                            holder.countRight.setVisibility(View.VISIBLE);
                        } else {
                            holder.count.setText(count + "");
                            holder.countRight.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        holder.countLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.countLayout.setVisibility(View.GONE);
                }
            }
            // Same badge logic again, applied to the to-receive count.
            if (bean.getAppCode() != null && bean.getAppCode().equals("myToreceive")) {
                if (AppConfig.workflowItemCount.getToReceiveCount() != null && AppConfig.workflowItemCount.getToReceiveCount() != 0) {
                    holder.countLayout.setVisibility(View.VISIBLE);

                    int count = 0;
                    try {
                        count = AppConfig.workflowItemCount.getToReceiveCount().intValue();
                        if (count > 99) {
                            holder.count.setText("99");
                            holder.countRight.setVisibility(View.VISIBLE);
                        } else {
                            holder.count.setText(count + "");
                            holder.countRight.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        holder.countLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.countLayout.setVisibility(View.GONE);
                }
            }
            holder.title.setText(bean.getName());
        } catch (Exception e) {
            // If any badge step throws, for example when workflowItemCount is null, the title is
            // still set.
            holder.title.setText(bean.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the nswj app code goes to the listener and does nothing when none is
                // set; any other tap opens WebActivity with the bean's URL and name.
                if (bean.getAppCode() != null && bean.getAppCode().equals("nswj")) {
                    if (listener != null) {
                        listener.onNswjClick();
                    }
                } else {
                    context.startActivity(WebActivity.newIntent(context, bean.getUrl(), bean.getName(), ""));
                }
            }
        });
    }

    @NonNull
    @Override
    public WorkPlatformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(layoutId, parent, false);

        return new WorkPlatformViewHolder(view);
    }

    /**
     * Replaces the list reference without notifying, so the grid shows the new list only after the
     * next notify.
     */
    public void setItems(ArrayList<WebAppsBean> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Null items count as an empty grid, so the adapter can be attached before setItems is
        // called.
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public WebAppsWorkPlatformAdapter setListener(OnNswjClickListener listener) {
        this.listener = listener;
        return this;
    }

    public static class WorkPlatformViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView icon;
        public TextView title;
        public TextView count;
        public TextView countRight;
        /**
         * Holds the same view as the inherited itemView.
         */
        public View itemView;
        public RelativeLayout countLayout;

        public WorkPlatformViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_web_app_img);
            title = itemView.findViewById(R.id.item_web_app_txt);
            count = itemView.findViewById(R.id.tv_count);
            countRight = itemView.findViewById(R.id.tv_count_right_add);
            countLayout = itemView.findViewById(R.id.layout_count);

            this.itemView = itemView;
        }
    }

    /**
     * Callback for a tap on the nswj tile.
     */
    public interface OnNswjClickListener {
        void onNswjClick();
    }
}
