/*
 * Backs a web-apps screen through the WebAppsEditListener callbacks, each making one server call
 * and pushing the result to the view. onEditStart fetches workflow item counts, stores them in
 * AppConfig.workflowItemCount and the application count, then calls refreshData. onEditReset loads
 * status-1 H5 apps, keeps those of the user's org with rewritten URLs in webApps, and passes them
 * to showUnSubList. onEditEnd loads the user's own apps for showSubList and takes each URL from
 * webApps by resource id, so its URLs are non-null only after an onEditReset response has arrived.
 */
package com.solvimex.emoa.ui.main.webApps;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.ListResponse;
import com.solvimex.emoa.data.vo.SearchField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebAppsPresenter implements WebAppsEditListener {

    private WebAppsDataView view;
    private RetrofitClient httpClient;
    private ApiService api;
    /**
     * Filled only by the onEditReset response, and replaced as a whole each time; it stays null
     * until that first response arrives.
     */
    public ArrayList<WebAppsBean> webApps;

    /**
     * The client and api are built once here and shared by all three listener methods.
     */
    public WebAppsPresenter(WebAppsDataView webAppsDataView) {
        view = webAppsDataView;
        httpClient = Injection.provideHttpClient();
        api = httpClient.createService(ApiService.class);
    }

    @Override
    public void onEditStart() {
        //获取任务数目
        httpClient.execute(api.getTaskItemCount(true, "zjyoa"), new ApiCallback<HttpResult<Map<String, Object>>>() {

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(HttpResult<Map<String, Object>> taskItemCount) {
                try {
                    // Only a code of 0 updates anything. Each count is cast to Double, so a
                    // missing wfItemMap or a count of another type throws and is caught below
                    // before AppConfig or the view change.
                    if (taskItemCount.getCode() == 0) {
                        Map<String, Object> wfItemJson = (Map<String, Object>) taskItemCount.getResult().get("wfItemMap");
                        WFItemCountBean tempWFItemCount = new WFItemCountBean();
                        if (wfItemJson.get("todoCount") != null) {
                            tempWFItemCount.setTodoCount((Double) wfItemJson.get("todoCount"));
                        }
                        if (wfItemJson.get("toReadCount") != null) {
                            tempWFItemCount.setToReadCount((Double) wfItemJson.get("toReadCount"));
                        }
                        if (wfItemJson.get("toReceiveCount") != null) {
                            tempWFItemCount.setToReceiveCount((Double) wfItemJson.get("toReceiveCount"));
                        }
                        SolvimexApplication.getInstance().setCount(Double.valueOf(String.valueOf(wfItemJson.get("todoCount") != null ? wfItemJson.get("todoCount") : 0)).intValue()
                                + Double.valueOf(String.valueOf(wfItemJson.get("toReceiveCount") != null ? wfItemJson.get("toReceiveCount") : 0)).intValue());
                        // Set only after the count, and refreshData is called last.
                        AppConfig.workflowItemCount = tempWFItemCount;
                        view.refreshData();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onEditEnd() {
        // Four equality filters: the current user's personId as ownerId, resType h5app, the user's
        // orgCode and status 1.
        List<SearchField> tempData = new ArrayList<>();
        tempData.add(new SearchField("=", "ownerId", true, AppConfig.userInfo.getPersonId()));
        tempData.add(new SearchField("=", "resType", true, "h5app"));
        tempData.add(new SearchField("=", "orgCode", true, AppConfig.userInfo.getOrgCode()));
        tempData.add(new SearchField("=", "status", true, "1"));

        api.queryCommonApps(tempData).enqueue(new Callback<HttpResult<ListResponse<WebAppsSubJsonData>>>() {
            @Override
            public void onResponse(Call<HttpResult<ListResponse<WebAppsSubJsonData>>> call, Response<HttpResult<ListResponse<WebAppsSubJsonData>>> response) {

                // A null body, as Retrofit gives for a non-success status, skips the update; a
                // failed call goes to onFailure, which does nothing.
                if (response.body() != null) {
                    List<WebAppsSubJsonData> json = response.body().getResult().getListdata();
                    ArrayList<WebAppsBean> subApps = new ArrayList<>();
                    //根据接口返回的json构造对象
                    for (WebAppsSubJsonData bean : json) {
                        WebAppsBean webBean = new WebAppsBean();
                        webBean.setName(bean.resName);
                        webBean.setId(bean.resId);
                        // The URL is taken from webApps by resId, not from this response; it is
                        // null when webApps is unset or holds no such id.
                        webBean.setUrl(getUrlByResId(bean.resId));
                        webBean.setAppId(bean.id);
                        webBean.setStatus(bean.remark);
                        subApps.add(webBean);
                    }

                    view.showSubList(subApps);
                }

            }

            @Override
            public void onFailure(Call<HttpResult<ListResponse<WebAppsSubJsonData>>> call, Throwable t) {

            }
        });

    }

    @Override
    public void onEditReset() {
        // Only status 1 goes to the server; the org filter is applied in the loop below.
        List<SearchField> tempData = new ArrayList<>();
        tempData.add(new SearchField("=", "status", true, "1"));
        api.queryH5Apps(tempData).enqueue(new Callback<HttpResult<ListResponse<WebAppsJsonData>>>() {
            @Override
            public void onResponse(Call<HttpResult<ListResponse<WebAppsJsonData>>> call, Response<HttpResult<ListResponse<WebAppsJsonData>>> response) {

                if (response.body() != null) {
                    List<WebAppsJsonData> json = response.body().getResult().getListdata();
                    ArrayList<WebAppsBean> subApps = new ArrayList<>();
                    //根据接口返回的json构造对象
                    for (WebAppsJsonData bean : json) {
                        // Entries from any other org are dropped.
                        if (bean.orgCode.equals(AppConfig.userInfo.getOrgCode())) {
                            WebAppsBean webBean = new WebAppsBean();
                            webBean.setId(bean.id);
                            String realUrl = bean.h5Url;
                            if (realUrl.startsWith("http://") || bean.h5Url.startsWith("https://")) {
                                realUrl = bean.h5Url;
                            } else {
                                if (bean.h5Url.startsWith("#")) {
                                    realUrl = AppConfig.loginPassword + bean.h5Url;
                                } else if (bean.h5Url.contains("#")) {
                                    String[] arrays = bean.h5Url.split("#");
                                    realUrl = AppConfig.loginPassword + "#" + arrays[1];
                                } else {
                                    realUrl = bean.h5Url;
                                }
                            }
                            webBean.setUrl(realUrl);
                            webBean.setName(bean.appName);
                            webBean.setAppCode(bean.appCode);
                            webBean.setOrder(bean.orderNo);
                            subApps.add(webBean);
                        }
                    }
                    // Stored before the view gets the list, so a later onEditEnd can look URLs up
                    // by resId.
                    webApps = subApps;
                    view.showUnSubList(subApps);
                }
            }

            @Override
            public void onFailure(Call<HttpResult<ListResponse<WebAppsJsonData>>> call, Throwable t) {

            }
        });
    }

    /**
     * Linear search returning the URL of the first bean whose id equals resId, or null when
     * webApps is null or nothing matches.
     */
    public String getUrlByResId(String resId) {
        String tempUrl = null;
        if (webApps != null) {
            for (WebAppsBean bean : webApps) {
                if (bean.getId().equals(resId)) {
                    tempUrl = bean.getUrl();
                    break;
                }
            }
        }
        return tempUrl;
    }
}
