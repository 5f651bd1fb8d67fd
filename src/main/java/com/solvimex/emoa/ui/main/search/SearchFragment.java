/*
 * Runs a search screen with two tabs over one query: an "all" tab filled page by page from the
 * server search API, and an app tab filtered locally from the app list passed in. onViewCreated
 * builds the HTTP service, the adapters and the listeners, then shows the saved history. A search
 * starts either from the keyboard's search action, which also saves the query to history, or from
 * a history tag. The search, tab and scroll code share searchScope, searchResults, pageIndex,
 * lastPage and loading, and scrolling to rest loads later pages. Clicking a result opens a web
 * page built from the item and the fetched appList, or downloads and opens an attachment.
 */
package com.solvimex.emoa.ui.main.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.ListResponse;
import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;
import com.solvimex.emoa.ui.main.webApps.WebAppsBean;
import com.solvimex.emoa.ui.main.webApps.WebAppsWorkPlatformAdapter;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.ui.web.WebRequests;
import com.solvimex.emoa.utils.AttachmentUtils;
import com.solvimex.emoa.utils.ColorUtils;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.utils.StringUtils3;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.widget.flow.FlowLayout;
import com.solvimex.emoa.zjyd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import ren.solid.library.utils.KeyboardUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SearchAdapter.ItemClickListener so that clicks on results in allSearchAdapter arrive
 * in onItemClick.
 */
@SuppressLint("ValidFragment")
public class SearchFragment extends BaseFragment implements SearchAdapter.ItemClickListener {
    @BindView(R.id.finish)
    TextView finish;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.clear_search)
    ImageView clearSearch;

    @BindView(R.id.ll_all_search)
    LinearLayout llAllSearch;
    @BindView(R.id.all_search_tv)
    TextView allSearchTv;
    @BindView(R.id.all_search_iv)
    TextView allSearchIv;
    @BindView(R.id.ll_app_search)
    LinearLayout LLAppSearch;
    @BindView(R.id.app_search_tv)
    TextView appSearchTv;
    @BindView(R.id.app_search_iv)
    TextView AppSearchIv;

    @BindView(R.id.all_search_rv)
    RecyclerView AllSearchResultRv;
    @BindView(R.id.app_search_rv)
    RecyclerView AppSearchResultRv;
    @BindView(R.id.search_empty)
    LinearLayout searchEmpty;
    @BindView(R.id.ll_search_history)
    LinearLayout LlSearchHistory;
    @BindView(R.id.delete_search_history)
    ImageView deleteSearchHistory;
    @BindView(R.id.search_history)
    FlowLayout searchHistoryRv;
    @BindView(R.id.search_bg)
    RelativeLayout searchBg;

    Unbinder unbinder;

    private RetrofitClient httpClient;
    private ApiService apiService;

    /**
     * Server list of app entries; onItemClick reads each entry's "sysCode" and "h5Url" keys. It is
     * null until loadAppList gets a response, and it stays null if that call fails.
     */
    private List<Map<String, Object>> appList;

    private int searchScope = 1;//搜索范围    1:全部  2：应用

    /**
     * Apps available to the local filter. The constructor argument replaces this list, and
     * onCreateView replaces it again with the "apps" argument.
     */
    private ArrayList<WebAppsBean> apps = new ArrayList<>();

    /**
     * Server results accumulated across pages. onViewCreated creates this list and hands it to
     * allSearchAdapter; search clears it and loadSearchResults appends to it.
     */
    private List<Map<String, Object>> searchResults ;
    /**
     * Page number that the next loadSearchResults call requests. search resets it to 1, and it
     * advances only when the returned page is not the last one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean lastPage = false;
    /**
     * True while a search request is in flight. The scroll handler checks it so that it does not
     * start a second page request while one is still running.
     */
    private boolean loading = false;
    private SearchAdapter allSearchAdapter;
    private WebAppsWorkPlatformAdapter appAdapter;

    private LoadingDialog loadingDialog;

    public SearchFragment() {
    }

    /**
     * The app list comes in through this constructor, which is why the ValidFragment lint check is
     * suppressed here and on the class. It is kept in the arguments too, which a fragment that the
     * system recreates reads back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public SearchFragment(ArrayList<WebAppsBean> apps) {
        this.apps = apps;
        Bundle args = new Bundle();
        args.putParcelableArrayList("apps", apps);
        setArguments(args);
    }

    /**
     * 过滤应用
     */
    private void filterApps(String query, ArrayList<WebAppsBean> allApps) {
        // Matching is a case-sensitive substring test on the app name: the query "Mail" keeps
        // "Mail Box" but not "mailbox". An empty query or an empty app list gives an empty result.
        ArrayList<WebAppsBean> filterDateList = new ArrayList<>();
        if (!TextUtils.isEmpty(query) && allApps.size() > 0) {
            for (WebAppsBean app : allApps) {
                if (app.getName().contains(query)) {
                    filterDateList.add(app);
                }
            }
        }
        // The empty view is shown for no matches only while the app tab is active. The adapter is
        // always refreshed with the filtered list, even when that list is empty.
        appAdapter.setItems(filterDateList);
        appAdapter.notifyDataSetChanged();
        if (filterDateList.size() == 0 && searchScope == 2) {
            searchEmpty.setVisibility(View.VISIBLE);
            AppSearchResultRv.setVisibility(View.GONE);
        } else {
            searchEmpty.setVisibility(View.GONE);
            // On the all tab the app list stays hidden even when there are matches;
            // updateSearchTabs shows it when the user switches tabs.
            if (searchScope == 2) {
                AppSearchResultRv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void search(String query){
        // The steps run in this order: hide the history and the keyboard, refresh the app tab from
        // the local list, then restart paging. The server results arrive later, in
        // loadSearchResults.
        LlSearchHistory.setVisibility(View.GONE);
        hideKeyboard(etSearch);
        filterApps(query, apps);
        // The page is reset and the old results are cleared before the request, so the first
        // response replaces the previous search's list instead of extending it.
        pageIndex=1;
        searchResults.clear();
        loadSearchResults(query);
    }



    /**
     * Downloads to FileStorage.getBaseDir() and opens the file. Every failure branch hides
     * loadingDialog and shows a toast, so the dialog shown in onItemClick is always closed.
     */
    private void downloadAttachment(String requestUrl) {

        WebRequests.fetch(requestUrl, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.error("报错", Log.getStackTraceString(t));
                loadingDialog.hide();
                showToast("下载失败");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 counts as success. A 404 gets its own message, and any other
                // status code is shown in the toast text.
                if (response.code() == 404) {
                    loadingDialog.hide();
                    Toast.makeText(getContext(), "文件不存在", Toast.LENGTH_LONG).show();
                } else if (response.code() != 200) {
                    loadingDialog.hide();
                    Toast.makeText(getContext(), "下载失败:" + response.code(), Toast.LENGTH_LONG).show();
                } else {
                    String filename;
                    try {
                        // Takes the text after the first ";" and then after the first "=" of the
                        // header. For example, attachment; filename="a%20b.pdf" gives "a%20b.pdf"
                        // with its quotes. A missing header, or one without these separators,
                        // throws, and the outer catch reports a failed download.
                        filename = response.headers().get("Content-disposition").split(";")[1].split("=")[1];
                        // Strips one leading and one trailing double quote, so the example becomes
                        // a%20b.pdf; URL decoding then turns it into "a b.pdf".
                        if (filename.indexOf("\"") == 0) {
                            filename = filename.substring(1, filename.length());
                        }
                        if (filename.indexOf("\"") == filename.length()-1) {
                            filename = filename.substring(0, filename.length()-1);
                        }
                        try {
                            filename = URLDecoder.decode(filename, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        File futureStudioIconFile = new File(FileStorage.getBaseDir() + File.separator + filename);

                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;

                        try {
                            ResponseBody body = response.body();
                            is = body.byteStream();
                            long total = body.contentLength();
                            File file = new File(FileStorage.getBaseDir());
                            // Creates the storage directory on first use so that the file below
                            // can be created in it.
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File file1 = new File(FileStorage.getBaseDir() + File.separator + filename);
                            // Canonical paths resolve "..", so a filename such as ../x points
                            // outside the storage directory and fails this prefix test. The
                            // IOException it throws is caught below and shown as the failure
                            // toast.
                            if (!file1.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                                throw new IOException("Invalid file name: " + filename);
                            }
                            if (!file1.exists()) {
                                file1.createNewFile();
                            }
                            fos = new FileOutputStream(file1);

                            // Copies the body in 2048-byte chunks until read returns -1 at the end
                            // of the stream.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                            loadingDialog.hide();
                            // The file is opened only after the whole body has been written and
                            // flushed.
                            openDownloadedFile(file1.getPath());  //打开文件

                        } catch (Exception e) {
                            loadingDialog.hide();
                            LogUtils.error("报错", "22222");
                            showToast("下载失败");
                        } finally {
                            // Each stream is closed in its own try, so a failure while closing the
                            // input still lets the output close.
                            try {
                                if (is != null)
                                    is.close();
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                            }
                        }
                    } catch (Exception exception) {
                        LogUtils.error("报错", "11111");
                        loadingDialog.hide();
                        showToast("下载失败");
                    }
                }
            }
        });
    }

    private void bindListeners() {
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard before finishing the host activity, which leaves the screen.
                KeyboardUtils.closeKeyboard(getActivity());
                getActivity().finish();
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the field is empty or holds only spaces. Otherwise it empties
                // the field and the server results and returns to the history view.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())){
                    etSearch.setText("");
                    allSearchAdapter.clearItems();
                    allSearchAdapter.notifyDataSetChanged();
                    refreshSearchHistory();
                }

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press reopens history, not moves or the release. Returning false lets
                // the EditText still receive the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etSearch.setCursorVisible(true);  //再次点击显示光标
                    refreshSearchHistory();
                }
                return false;
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are ignored. Returning false leaves the action to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        // History is stored as a JSON list of strings under the "searchHistory"
                        // preference. A null parse result starts an empty list.
                        List<String> searchHistoryItems = GsonUtils.fromJsonList((String) SpUtils.getPref(getContext(), "searchHistory", ""), String.class);
                        if (searchHistoryItems == null) {
                            searchHistoryItems = new ArrayList<>();
                        }
                        // Caps history at 30 entries. A full list drops its oldest (last) entry
                        // before the new query goes to the front, so 30 entries stay 30. If the
                        // query was already in the list, its old copy is removed as well.
                        if (searchHistoryItems.size() >= 30) {
                            searchHistoryItems.remove(searchHistoryItems.size() - 1);
                        }
                        for (int i = 0; i < searchHistoryItems.size(); i++) {
                            if (searchHistoryItems.get(i).equals(etSearch.getText().toString())) {
                                searchHistoryItems.remove(i);
                            }
                        }
                        // Newest first: the query goes to index 0, and the list is written back
                        // before the search runs.
                        searchHistoryItems.add(0, etSearch.getText().toString());
                        SpUtils.putPref(getActivity(), "searchHistory", GsonUtils.toJson(searchHistoryItems));
                        // refreshSearchHistory shows the keyboard and the history. search then
                        // hides both again and starts the query.
                        refreshSearchHistory();
                        search(etSearch.getText().toString());
                    }
                }
                return false;
            }
        });
        deleteSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stored history. refreshSearchHistory then reads an empty string and
                // adds no tags.
                SpUtils.removePref(getActivity(),"searchHistory");
                refreshSearchHistory();
            }
        });

        llAllSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs does not search again; it only shows what each tab already holds.
                searchScope = 1;
                updateSearchTabs();
            }
        });
        LLAppSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchScope = 2;
                updateSearchTabs();
            }
        });
    }

    private void refreshSearchHistory() {
        // Shows the keyboard, hides both result lists and the empty view, and shows the history
        // tags when any are stored. This is the screen's state between searches.
        showKeyboard(etSearch);
        searchEmpty.setVisibility(View.GONE);
        AllSearchResultRv.setVisibility(View.GONE);
        AppSearchResultRv.setVisibility(View.GONE);
        String searchHistory = (String) SpUtils.getPref(getContext(), "searchHistory", "");
        if (!TextUtils.isEmpty(searchHistory)) {
            LlSearchHistory.setVisibility(View.VISIBLE);
            List<String> searchHistoryItems = GsonUtils.fromJsonList(searchHistory, String.class);
            // Tapping a tag fills the field and searches. Unlike the keyboard search, it does not
            // move the tag to the front of the stored history.
            searchHistoryRv.setViews(searchHistoryItems, new FlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(String tag) {
                    etSearch.setText(tag);
                    search(tag);
                }
            });
        }
    }

    private void updateSearchTabs() {
        // The chosen tab is styled blue and bold with its indicator visible, and the other tab is
        // plain. The chosen tab's list is shown when it has items; otherwise the empty view is
        // shown.
        if (searchScope == 1) {
            allSearchTv.setTextColor(ColorUtils.getColor(R.color.common_blue));
            allSearchTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            allSearchIv.setVisibility(View.VISIBLE);
            if (searchResults.size() > 0) {
                AllSearchResultRv.setVisibility(View.VISIBLE);
                searchEmpty.setVisibility(View.GONE);
            } else {
                AllSearchResultRv.setVisibility(View.GONE);
                searchEmpty.setVisibility(View.VISIBLE);
            }

            appSearchTv.setTextColor(ColorUtils.getColor(R.color.text_black));
            appSearchTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            AppSearchIv.setVisibility(View.INVISIBLE);
            AppSearchResultRv.setVisibility(View.GONE);
        } else {
            allSearchTv.setTextColor(ColorUtils.getColor(R.color.text_black));
            allSearchTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            allSearchIv.setVisibility(View.INVISIBLE);
            AllSearchResultRv.setVisibility(View.GONE);

            appSearchTv.setTextColor(ColorUtils.getColor(R.color.common_blue));
            appSearchTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            AppSearchIv.setVisibility(View.VISIBLE);
            // Uses the items that filterApps last set on appAdapter, so the app tab reflects the
            // most recent query.
            if (appAdapter.getItems().size() > 0) {
                AppSearchResultRv.setVisibility(View.VISIBLE);
                searchEmpty.setVisibility(View.GONE);
            } else {
                AppSearchResultRv.setVisibility(View.GONE);
                searchEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does the same as calling the argument constructor.
     */
    public static SearchFragment newInstance(ArrayList<WebAppsBean> apps) {
        return new SearchFragment(apps);
    }


    private void loadAppList() {
        // Fills appList in the background for onItemClick. A response without a body, or a
        // failure, leaves appList unchanged.
        apiService.queryH5AppUrl().enqueue(new Callback<HttpResult<ListResponse<Map<String, Object>>>>() {
            @Override
            public void onResponse(Call<HttpResult<ListResponse<Map<String, Object>>>> call, final Response<HttpResult<ListResponse<Map<String, Object>>>> response) {
                if (response.body() != null) {
                    appList = response.body().getResult().getListdata();
                }
            }

            @Override
            public void onFailure(Call<HttpResult<ListResponse<Map<String, Object>>>> call, Throwable t) {
            }
        });
    }

    private void loadSearchResults(String query) {
        // Set before the request and cleared in both onError and onNext, so the scroll handler
        // skips loading while a page is in flight.
        loading = true;
        httpClient.execute(apiService.search(query, pageIndex, pageSize), new ApiCallback<HttpResult<Map<String, Object>>>() {
            @Override
            public void onError(Throwable e) {
                loading = false;
                super.onError(e);
            }

            @Override
            public void onNext(HttpResult<Map<String, Object>> result) {
                loading = false;
                // Only result code 0 is applied. Any other code clears loading but keeps the
                // current list and page.
                if (result.getCode() == 0) {
                    //每次加载新数据页改变
                    List<Map<String, Object>> listdata = (List<Map<String, Object>>) result.getResult().get("listdata");
                    // isLast decides paging. For example, after search sets page 1, a response
                    // with isLast false moves pageIndex to 2 for the next scroll load. isLast true
                    // keeps it at 1 and stops further loads.
                    lastPage = (Boolean) result.getResult().get("isLast");
                    if (!lastPage) {
                        pageIndex++;
                    }
                    for (Map<String, Object> data : listdata) {
                        // Entries whose type is "news" are never added to searchResults, so one
                        // page can add fewer than pageSize rows.
                        if (!StringUtils3.nullToOther((String) data.get("type")).equals("news")){
                            searchResults.add(data);
                        }
                    }
                    // On the app tab, the new rows are stored without notifying the adapter or
                    // changing visibility; updateSearchTabs sets visibility on the next tab
                    // switch.
                    if (searchScope == 1) {
                        // The empty view needs pageIndex to still be 1, which holds only when the
                        // first response had isLast true. If that page was not the last, pageIndex
                        // is already 2 and the list branch runs.
                        if (pageIndex == 1 && searchResults.size()==0){
                            searchEmpty.setVisibility(View.VISIBLE);
                            AllSearchResultRv.setVisibility(View.GONE);
                        }else {
                            AllSearchResultRv.setVisibility(View.VISIBLE);
                            searchEmpty.setVisibility(View.GONE);
                            allSearchAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(EditText editText) {
        //设置不可获取焦点
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
        // The focus flags set above stay off until showKeyboard turns them back on, which
        // refreshSearchHistory does on the next touch of the field.
        KeyboardUtils.hideKeyboard(getActivity(), editText);
    }

    public void openDownloadedFile(String path) {
        String type = "";
        // The extension is the text after the last dot. A path with no dot yields the whole path,
        // because lastIndexOf returns -1.
        String extension = path.substring(path.lastIndexOf(".") + 1);
        if (extension != null) {
            MimeTypeMap typeMap = MimeTypeMap.getSingleton();
            //获取文件的MimeType
            type = typeMap.getMimeTypeFromExtension(extension);
            // When the exact text has no match, the lookup is retried in lower case; for example,
            // "PDF" is looked up again as "pdf".
            if (type == null) {
                typeMap = MimeTypeMap.getSingleton();
                type = typeMap.getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        Intent intent = AttachmentUtils.buildViewIntent(path, type);
        // The viewer is started only when AttachmentUtils reports an app that can handle the
        // intent; otherwise a toast is shown.
        if (AttachmentUtils.canResolveIntent(getContext(), intent)) {
            getContext().startActivity(intent);
        } else {
            ToastUtil.showBottomToast("附件打开失败！");
        }
        // Hides the dialog on both outcomes; this is the last step of the attachment flow that
        // starts in onItemClick.
        loadingDialog.hide();
    }

    public void showKeyboard(EditText editText) {
        //设置可获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        //调用系统输入法
        KeyboardUtils.showKeyboard(getActivity(), editText);
    }

    @Override
    public void onItemClick(Map<String, Object> item, String text) {
        // The item's "type" selects the action. Any type other than frm, tzgg or wfAttach does
        // nothing.
        String type = StringUtils3.nullToOther((String) item.get("type"));
        switch (type){
            case "frm":
                String appUrl ="";
                boolean isOldVersion = false;
                // Finds the first appList entry with the item's sysCode and takes its h5Url up to
                // the first "#", which drops any route.
                if (appList != null && appList.size()>0){
                    for (Map<String, Object> app : appList) {
                        if (app.get("sysCode").equals(item.get("sysCode"))){
                            appUrl = (String) app.get("h5Url");
                            if (appUrl.contains("#")){
                                appUrl = appUrl.split("#")[0];
                            }
                            // The old route is chosen when everything after "productCode=" in the
                            // full h5Url is exactly zjyoa. For example, an h5Url ending in
                            // ?productCode=zjyoa counts, but one with a "#" route after that does
                            // not.
                            String[] codeParts = ((String) app.get("h5Url")).split("productCode=");
                            if (codeParts.length > 1 && codeParts[1].equals("zjyoa")){
                                isOldVersion = true;
                            }
                            break;
                        }

                    }
                }
                // When there is no match, the h5Url is empty, or appList has not loaded yet, the
                // base falls back to AppConfig.loginPassword and the old route is used.
                if (TextUtils.isEmpty(appUrl)){
                    appUrl = AppConfig.loginPassword;
                    isOldVersion = true;
                }
                String wfEngineUrl = StringUtils3.nullToEmpty((String) item.get("wfEngineUrl"));
                String[] urls = wfEngineUrl.split("/");
                String busiCode = urls.length > 1 ? urls[1] : "";
                String orgCode = StringUtils3.nullToEmpty((String) item.get("orgCode"));
                String sysCode = StringUtils3.nullToEmpty((String) item.get("sysCode"));
                String key = StringUtils3.nullToEmpty((String) item.get("id"));
                String title = "";
                try {
                    // If encoding fails, the title stays empty. UTF-8 is always supported in Java,
                    // so this catch does not run in practice.
                    title = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // busiCode is the second "/"-segment of wfEngineUrl, e.g. "/busi/engine" gives
                // "busi", or empty when there is none. Only the title is URL-encoded; the other
                // values are appended as they are.
                String  url =  isOldVersion ? appUrl + "#/home/content/ecoa.busidata.list/ecoa.busidata.list?busiCode=" + busiCode +"&busiAppTitle=" + title
                                + "&id=" + key + "&wfEngineUrl=" + wfEngineUrl + "&orgCode=" + orgCode + "&sysCode=" + sysCode :
                        appUrl+"#/wflow" +"?busiCode="+ busiCode  + "&busiAppTitle="+ title + "&busiDataId=" + key+ "&wfEngineUrl=" + wfEngineUrl + "&orgCode=" + orgCode + "&sysCode=" + sysCode;
                // The old and new routes carry the same values, but the record id is named id in
                // the old one and busiDataId in the new one.
                startActivity(WebActivity.newIntent(getActivity(), url, text, ""));
                break;
            case "tzgg":
                String appUrl3 ="";
                // Uses the same sysCode lookup as the frm case but without the version check; the
                // notice page always uses the ecoa.message.list route.
                if (appList != null && appList.size()>0){
                    for (Map<String, Object> app : appList) {
                        if (app.get("sysCode").equals(item.get("sysCode"))){
                            appUrl3 = (String) app.get("h5Url");
                            if (appUrl3.contains("#")){
                                appUrl3  = appUrl3 .split("#")[0];
                            }
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(appUrl3)){
                    appUrl3 = AppConfig.loginPassword;
                }
                String  url3 =  appUrl3+"#/home/content/ecoa.message.list/ecoa.message.list?moduleCode=departNotice&id="+ StringUtils3.nullToEmpty((String) item.get("id"));
                startActivity(WebActivity.newIntent(getContext(), url3, text, ""));
                break;
            case "wfAttach":
                // The dialog can be dismissed with back or an outside touch while the download
                // runs. The callbacks in downloadAttachment hide it when they finish.
                loadingDialog.setLoadingText("打开文件中...");
                loadingDialog.show();
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(true);
                //附件下载
                String url1 = BuildProperties.appUrl + StringUtils3.nullToEmpty((String) item.get("wfEngineUrl")) + "/downloadById?inline=true&attachIds=" + StringUtils3.nullToEmpty((String) item.get("attachId"));
                // The download URL joins BuildProperties.appUrl, the item's wfEngineUrl and its
                // attachId, with inline=true sent as given.
                downloadAttachment(url1);
                break;
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            apps = getArguments().getParcelableArrayList("apps");
        }
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Binds all @BindView fields through ButterKnife and keeps the returned Unbinder in the
        // unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only after onViewCreated, which is why it is checked for null here.
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The HTTP service is created before loadAppList, which needs apiService.
        httpClient = Injection.provideHttpClient();
        apiService = httpClient.createService(ApiService.class);
        loadAppList();

        // searchResults and appAdapter must exist before updateSearchTabs runs below, because it
        // reads searchResults.size() and appAdapter.getItems().
        searchResults = new ArrayList<>();
        GridLayoutManager apps = new GridLayoutManager(getContext(), 4);
        AppSearchResultRv.setLayoutManager(apps);
        appAdapter = new WebAppsWorkPlatformAdapter(getContext(), R.layout.item_web_apps);
        AppSearchResultRv.setAdapter(appAdapter);

        AllSearchResultRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        allSearchAdapter = new SearchAdapter(getActivity(), searchResults);
        AllSearchResultRv.setAdapter(allSearchAdapter);
        // Makes this fragment receive result clicks in onItemClick.
        allSearchAdapter.setItemClickListener(this);
        loadingDialog = new LoadingDialog(getContext());

        // The order is: style the tabs first, then bind the listeners, then show the history with
        // the keyboard open.
        updateSearchTabs();
        bindListeners();
        refreshSearchHistory();

        AllSearchResultRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the handler waits 3 seconds, then loads the next page
                // unless the last page was reached or a load is running. It also sets the
                // adapter's loading-more state to !lastPage.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //模拟上拉 延迟
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The query is read from the field when this runs, so any text edited
                            // since the search is what the next page requests.
                            if (!lastPage && !loading) {
                                //加载新数据
                                loadSearchResults(etSearch.getText().toString());
                            }
                            allSearchAdapter.setLoadingMore(!lastPage);
                            allSearchAdapter.notifyDataSetChanged();
                        }
                    }, 3000);
                } else {
                    // Any non-idle state marks the adapter as loading more without notifying it;
                    // the idle branch notifies the adapter after its delay.
                    allSearchAdapter.setLoadingMore(true);
                }
            }
        });
    }
}
