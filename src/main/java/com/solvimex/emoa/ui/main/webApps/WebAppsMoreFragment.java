/*
 * Shows two four-column grids of web apps, subscribed and unsubscribed, built from lists passed as
 * fragment arguments, and moves entries between them when the server confirms a change. Each grid
 * gets a WebAppsSubAdapter, and both share one WebAppsMorePresenter. A tap on a tile calls the
 * presenter, whose network callbacks come back here through moveToSub, moveToUnSub,
 * refreshAdapters, showSubItem and showUnSubItem. The subscribed adapter keeps two lists, the full
 * source list and a display list that may be deduplicated, so each move updates both before the
 * adapters are notified.
 */
package com.solvimex.emoa.ui.main.webApps;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class WebAppsMoreFragment extends BaseFragment implements WebAppsMoreView {

    private RecyclerView subRecyclerView;
    private RecyclerView unSubRecyclerView;
    private GridLayoutManager subLayoutManager;
    private GridLayoutManager unSubLayoutManager;
    /**
     * Both stay null until onViewCreated runs with arguments, and the move methods return early
     * while they are null.
     */
    private WebAppsSubAdapter subAdapter, unSubAdapter;

    public WebAppsMoreFragment() { }

    /**
     * Stores both lists under the keys that onViewCreated reads back; putParcelableArrayList only
     * accepts lists of Parcelable beans.
     */
    public static WebAppsMoreFragment newInstance(ArrayList<WebAppsBean> subList, ArrayList<WebAppsBean> unSubList) {
        WebAppsMoreFragment fragment = new WebAppsMoreFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("sub_list", subList);
        args.putParcelableArrayList("un_sub_list", unSubList);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Linear scan that returns the first bean whose id equals the given id, or null when none
     * matches.
     */
    private WebAppsBean findById(ArrayList<WebAppsBean> list, String id) {
        for(WebAppsBean webAppsBean : list) {
            if (webAppsBean.getId().equals(id)) {
                return webAppsBean;
            }
        }

        return null;
    }

    /**
     * Works like findById but matches on appId and skips beans that have no appId.
     */
    private WebAppsBean findByResId(ArrayList<WebAppsBean> list, String appId) {
        for(WebAppsBean webAppsBean : list) {
            if (webAppsBean.getAppId() != null && webAppsBean.getAppId().equals(appId)) {
                return webAppsBean;
            }
        }

        return null;
    }

    /**
     * Clears the loading state of a subscribed tile after a failed removal by hiding the spinner
     * and showing the action icon, logo and title again.
     */
    @Override
    public void showSubItem(int position) {
        View view = subRecyclerView.getChildAt(position);
        ProgressBar progressBar = view.findViewById(R.id.pg_loading);
        AppCompatImageView icon = view.findViewById(R.id.sub_icon);
        AppCompatImageView logo = view.findViewById(R.id.item_web_app_img);
        TextView title = view.findViewById(R.id.item_web_app_txt);

        progressBar.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        logo.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * Does the same restore as showSubItem, for a tile in the unsubscribed grid after a failed
     * add.
     */
    @Override
    public void showUnSubItem(int position) {
        View view = unSubRecyclerView.getChildAt(position);
        ProgressBar progressBar = view.findViewById(R.id.pg_loading);
        AppCompatImageView icon = view.findViewById(R.id.sub_icon);
        AppCompatImageView logo = view.findViewById(R.id.item_web_app_img);
        TextView title = view.findViewById(R.id.item_web_app_txt);

        progressBar.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        logo.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * Called after the server saved a subscription. id is the bean id and resId is the id of the
     * saved record, which becomes the bean's appId so that a later removal can find it with
     * findByResId.
     */
    @Override
    public void moveToSub(String id, String resId) {
        if (subAdapter == null || unSubAdapter == null) {
            return;
        }

        ArrayList<WebAppsBean> subItems = subAdapter.getItems();
        ArrayList<WebAppsBean> unSubItems = unSubAdapter.getItems();
        ArrayList<WebAppsBean> sourceSubItems = subAdapter.getSourceItems();

        try {
            // Only the unsubscribed display list is searched; if the bean is not there, nothing
            // changes and no refresh happens.
            WebAppsBean webAppsBean = findById(unSubItems, id);

            if (webAppsBean != null) {
                webAppsBean.setAppId(resId);

                if (unSubItems.contains(webAppsBean)) {
                    unSubItems.remove(webAppsBean);
                }

                // The contains check keeps a repeated confirmation from adding the bean twice.
                if (!subItems.contains(webAppsBean)) {
                    subItems.add(webAppsBean);
                    // Below API 24 the display list and the source list are the same object, so
                    // adding to both would insert the bean twice.
                    if (sourceSubItems != subItems) {
                        sourceSubItems.add(webAppsBean);
                    }
                }

                // Full refresh of both grids; onBindViewHolder rebuilds each tile, and that also
                // clears its spinner.
                subAdapter.notifyDataSetChanged();
                unSubAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignored){ }
    }

    /**
     * Called after the server deleted records, with each entry in resIds being an appId. Matching
     * beans leave both subscribed lists and join the unsubscribed list unless a bean with the same
     * id is already there. Example: resIds [r1, r2] for two beans named Mail removes both from the
     * subscribed lists.
     */
    @Override
    public void moveToUnSub(List<String> resIds) {
        if (subAdapter == null || unSubAdapter == null) {
            return;
        }

        try {
            ArrayList<WebAppsBean> sourceItems = subAdapter.getItems();
            ArrayList<WebAppsBean> items = unSubAdapter.getItems();
            ArrayList<WebAppsBean> subItems = subAdapter.getSourceItems();

            for (String resId : resIds) {
                // Searches the source list, because the deduplicated display list may lack the
                // duplicates whose appIds were sent.
                WebAppsBean webAppsBean = findByResId(subItems, resId);

                if (webAppsBean != null) {
                    if (subItems.contains(webAppsBean)) {
                        // remove on a list that lacks the bean is a no-op, and so is the second
                        // remove below API 24, where both names refer to one list.
                        sourceItems.remove(webAppsBean);
                        subItems.remove(webAppsBean);
                    }

                    if (findById(items, webAppsBean.getId()) == null) {
                        items.add(webAppsBean);
                    }
                }
            }

            subAdapter.notifyDataSetChanged();
            unSubAdapter.notifyDataSetChanged();
        } catch (Exception ignored){ }
    }

    /**
     * Redraws both grids and relies on onViewCreated having built the adapters.
     */
    @Override
    public void refreshAdapters() {
        subAdapter.notifyDataSetChanged();
        unSubAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_apps_more, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subRecyclerView = view.findViewById(R.id.sub_recycler_view);
        unSubRecyclerView = view.findViewById(R.id.un_sub_recycler_view);

        Bundle bundle = getArguments();
        // One presenter serves both adapters and holds this fragment as its view.
        WebAppsMorePresenter presenter = new WebAppsMorePresenter(this);

        // Without arguments no adapters are created, so the move methods do nothing.
        if (bundle != null) {
            ArrayList<WebAppsBean> subList = bundle.getParcelableArrayList("sub_list");
            ArrayList<WebAppsBean> unSubList = bundle.getParcelableArrayList("un_sub_list");

            subLayoutManager = new GridLayoutManager(getContext(), 4);
            subRecyclerView.setLayoutManager(subLayoutManager);

            ArrayList<WebAppsBean> subSleList = new ArrayList<WebAppsBean>();

            // Drop duplicates by name and id for display on API 24+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Two beans collide when name + ";" + id are equal. The TreeSet keeps the first
                // one and sorts by that key, so the display order changes. Example: (Mail,1),
                // (Mail,1), (Docs,2) becomes [(Docs,2), (Mail,1)].
                subSleList = subList.stream().collect(Collectors.collectingAndThen(
                        Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing((WebAppsBean e) -> e.getName() + ";" + e.getId()))), ArrayList::new));
            }else{
                subSleList=subList;
            }
            // The full list becomes the adapter's source list and the deduplicated one is what it
            // displays; false selects remove mode.
            subAdapter = new WebAppsSubAdapter(getContext(), subList, false, presenter, subSleList);
            subRecyclerView.setAdapter(subAdapter);

            unSubLayoutManager = new GridLayoutManager(getContext(), 4);
            unSubRecyclerView.setLayoutManager(unSubLayoutManager);
            // The unsubscribed adapter uses the same list for both roles and runs in add mode.
            unSubAdapter = new WebAppsSubAdapter(getContext(), unSubList, true, presenter, unSubList);
            unSubRecyclerView.setAdapter(unSubAdapter);
        }
    }

}
