/*
 * Lists organizations for the user to pick one, then returns that choice to the calling activity.
 * On view creation it shows the names passed in the arguments; when none were passed, it fetches
 * all names with an empty query. A search action in the box fetches the names that match the typed
 * text and replaces the adapter. Tapping a row puts the chosen name in a bundle under "company",
 * attaches it as the "data" extra, sets RESULT_OK and finishes. Pull-to-refresh only stops the
 * spinner, and load-more does nothing.
 */
package com.solvimex.emoa.ui.setting.syslist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;

import app.http.api.ApiService;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.PagingView;
import com.solvimex.emoa.base.common.fragment.RefreshListFragment;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.zjyd.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SysListFragment extends RefreshListFragment implements PagingView {

    @BindView(R.id.lv_history)
    ListView lvHistory;
    @BindView(R.id.et_search)
    EditText etSearch;

    private RetrofitClient httpClient;
    private ApiService apiService;
    private SysListAdapter adapter;

    /**
     * The currently selected company; each adapter gets it so the matching row shows the check
     * icon.
     */
    String company;
    List<String> orgs = null;

    public static SysListFragment newInstance(String author, List<String> orgs) {

        Bundle args = new Bundle();
        args.putString("company", author);
        args.putSerializable("orgs", (Serializable) orgs);

        SysListFragment fragment = new SysListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_doc_list;
    }

    /**
     * This screen calls the API itself and has no presenter.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public ListCallback createCallback() {
        return new ListCallback() {
            @Override
            public void refresh() {
                // Refresh reloads nothing and only stops the spinner.
                setRefreshing(false);
            }

            @Override
            public void loadMore() {
            }
        };
    }

    public void searchOrgs(String type) {
        // Only a result with code 0 replaces the list; any other code leaves the current rows as
        // they are.
        httpClient.execute(apiService.matchOrgNames(type), new ProgressCallback<HttpResult<Map<String, Object>>>(SysListFragment.this) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(HttpResult<Map<String, Object>> homeNewsHttpResult) {
                if (homeNewsHttpResult.getCode() == 0) {
                    // Example: a result map whose "orgNames" holds two names shows two rows. A
                    // fresh adapter replaces the old one, so setAppCode reads from whichever list
                    // was shown last.
                    List<String> docs = (List<String>) homeNewsHttpResult.getResult().get("orgNames");
                    adapter = new SysListAdapter(getContext(), docs, company);
                    lvHistory.setAdapter(adapter);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnEditorAction(R.id.et_search)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchOrgs(etSearch.getText().toString());
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs.
        return false;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // httpClient and apiService must be set before the searchOrgs call below, because
        // searchOrgs uses both.
        httpClient = Injection.provideHttpClient();
        company = getArguments().getString("company");
        orgs = (List<String>) getArguments().getSerializable("orgs");
        apiService = httpClient.createService(ApiService.class);
        etSearch.setHint("选择单位");
        attachListView(lvHistory);

        // An empty list is treated like null and triggers a server fetch with an empty query.
        if (orgs != null && orgs.size() != 0) {
            adapter = new SysListAdapter(getContext(), orgs, company);
            lvHistory.setAdapter(adapter);
        } else {
            searchOrgs("");
        }
    }

    @OnItemClick(R.id.lv_history)
    public void setAppCode(int position) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // If adapter is still null because no list has loaded, the exception is caught below
            // and the screen stays open without a result.
            bundle.putString("company", adapter.getItem(position));
            // Callers read the "data" bundle extra, then its "company" key.
            intent.putExtra("data", bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } catch (Exception ex) {
        }
    }
}
