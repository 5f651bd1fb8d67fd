/*
 * Shows displayedApps as icon-and-name cells followed by one final "more" cell. Tapping an app
 * cell passes its WebAppsBean to AppClickListener. Tapping the more cell saves the subscribed list
 * as JSON to the log, then opens WebAppsMoreActivity from the owning fragment with request code
 * 11. That screen gets the visible subscribed apps and the visible apps from allApps that are
 * neither subscribed nor one of seven workflow app codes. Icons load through GlideUtil from each
 * bean's logo URL with a Cookie header added.
 */
package com.solvimex.emoa.ui.main.webApps;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.GlideUtil;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;

public class WebAppsAdapter extends RecyclerView.Adapter<WebAppsAdapter.WebAppsViewHolder> {
    /**
     * displayedApps drives the cells, while subscribedApps and allApps are used only to build the
     * lists for the more screen; all three are the caller's own lists.
     */
    private ArrayList<WebAppsBean> displayedApps;
    private ArrayList<WebAppsBean> allApps;
    private ArrayList<WebAppsBean> subscribedApps;
    private Context context;
    private AppClickListener appClickListener;
    private WebAppsFragment fragment;

    public WebAppsAdapter(Context context, ArrayList<WebAppsBean> subscribedApps,
                          ArrayList<WebAppsBean> allApps,
                          WebAppsFragment fragment,
                          ArrayList<WebAppsBean> displayedApps) {
        this.context = context;
        this.displayedApps = displayedApps;
        this.allApps = allApps;
        this.subscribedApps = subscribedApps;
        this.fragment = fragment;
    }

    /**
     * 过滤，将不显示的应用排除,status==0的才是显示的。
     */
    private ArrayList<WebAppsBean> filterVisibleApps(ArrayList<WebAppsBean> apps) {
        // Keeps apps whose status is null or "0", in their input order; statuses [0, 1, null] keep
        // the first and third apps.
        ArrayList<WebAppsBean> visibleList = new ArrayList<>();
        for (WebAppsBean beanVisible:apps) {
            //第一个if ，status为null的也是显示的
            if (beanVisible.getStatus() != null) {
                if (!beanVisible.getStatus().equals("0")) {
                    continue;
                }
            }
            visibleList.add(beanVisible);
        }
        return visibleList;
    }

    /**
     * 计算allApps中有哪些添加是没有订阅的
     */
    private ArrayList<WebAppsBean> getUnsubscribedApps() {
        // An app is offered only if its appCode is none of the seven workflow codes, its id is not
        // in subscribedApps, and its status is null or "0".
        ArrayList<WebAppsBean> unsubscribedApps = new ArrayList<>();
        for (WebAppsBean bean :
                allApps) {
            //过滤掉流程的几个用的
            if (!(
                    bean.getAppCode().equals("myAttend")
                            || bean.getAppCode().equals("myCreated")
                            || bean.getAppCode().equals("myReaded")
                            || bean.getAppCode().equals("myDone")
                            || bean.getAppCode().equals("myToread")
                            || bean.getAppCode().equals("myToreceive")
                            || bean.getAppCode().equals("myTodo"))
            ) {

                // Matching is by id here, whereas WebAppsBean.equals compares names.
                boolean subscribed = isSubscribed(bean.getId());
                if (!subscribed) {
                    //status == 0 的才是可以显示的
                    if (bean.getStatus() != null) {
                        if (bean.getStatus().equals("0")) {
                            unsubscribedApps.add(bean);
                        }
                    } else {
                        unsubscribedApps.add(bean);
                    }
                }
            }
        }

        return unsubscribedApps;
    }

    private boolean isSubscribed(String id) {
        for (WebAppsBean sub :
                subscribedApps) {
            // equals is called on the subscribed entry's id, so each subscribed bean needs a
            // non-null id.
            if (sub.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // one extra item for the "more" entry
        return displayedApps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The final position is the more cell, type 1; 5 displayed apps give 6 items, and position
        // 5 is the more cell.
        if (position == (getItemCount() - 1)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull WebAppsViewHolder holder, int position) {
        // Branches on the type saved in the holder at creation instead of working it out again
        // from the position.
        if (holder.viewType == 0) {
            WebAppsBean bean = displayedApps.get(position);
            try {
                // LazyHeaders attaches the Cookie header to the image request; any exception from
                // building or starting the load is printed, so the label and click handler below
                // are still set.
                GlideUrl glideUrl = new GlideUrl(bean.getLogoUrl(), new LazyHeaders.Builder()
                        .addHeader("Cookie", AppConfig.appVersion)
                        .build());
                GlideUtil.with(context)
                        .load(glideUrl)
                        .into(holder.icon);
            }catch (Exception e){
                e.printStackTrace();
            }
            holder.label.setText(bean.getName());
            // The listener captures bean, so each cell reports the app it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appClickListener != null) {
                        appClickListener.onAppClick(bean);
                    }
                }
            });
        } else {
            // The more cell uses a local drawable and the label "更多" (more).
            holder.icon.setImageResource(R.drawable.ic_more);
            holder.label.setText("更多");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While allApps is null, tapping the more cell does nothing.
                    if(allApps != null){
                        LogUtils.save("sublistjson",GsonUtils.toJson(subscribedApps));
                        // The subscribed list is also filtered by status; request code 11 lets the
                        // fragment recognize this result in onActivityResult.
                        fragment.startActivityForResult(WebAppsMoreActivity.newIntent(context, filterVisibleApps(subscribedApps), getUnsubscribedApps()), 11);
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public WebAppsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // App cells inflate item_web_apps_max, and the more cell inflates item_web_apps.
        if(viewType == 0 ){
            v = LayoutInflater.from(context).inflate(R.layout.item_web_apps_max, parent, false);
        }else {
            v = LayoutInflater.from(context).inflate(R.layout.item_web_apps, parent, false);
        }
        return new WebAppsViewHolder(v,viewType);
    }

    public WebAppsAdapter setOnAppClickListener(AppClickListener listener) {
        appClickListener = listener;
        return this;
    }

    public interface AppClickListener {
        void onAppClick(WebAppsBean bean);
    }

    public static class WebAppsViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView icon;
        public TextView label;
        /**
         * Hides RecyclerView.ViewHolder.itemView, but is set to the same inflated view, so both
         * refer to the cell.
         */
        public View itemView;
        /**
         * The type given at creation: 0 for an app cell, 1 for the more cell.
         */
        public int viewType = 0;

        public WebAppsViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            icon = itemView.findViewById(R.id.item_web_app_img);
            label = itemView.findViewById(R.id.item_web_app_txt);
            this.itemView = itemView;
        }
    }
}
