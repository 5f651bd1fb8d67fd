/*
 * Carries out subscribe and unsubscribe requests for the web-app grids and reports the results to
 * a WebAppsMoreView. Adding takes two calls in sequence: it fetches a record template, fills in
 * the app's id, name, type and status, then inserts it, and only a successful insert moves the
 * tile to the subscribed grid. Removing is one delete call whose success moves the tiles out. Each
 * failure path, whether a non-zero code, an empty body or a network error, refreshes both grids
 * and restores the tapped tile.
 */
package com.solvimex.emoa.ui.main.webApps;

import app.http.api.ApiService;

import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebAppsMorePresenter implements WebAppsSubscriptionActions {

    private WebAppsMoreView view;
    private ApiService api;

    public WebAppsMorePresenter(WebAppsMoreView view) {
        this.view = view;
        // The API service is created once per presenter from the shared HTTP client.
        this.api = Injection.provideHttpClient().createService(ApiService.class);
    }

    /**
     * resId is the bean's id, and position is the tapped tile's adapter position, kept only to
     * restore that tile on failure.
     */
    @Override
    public void addApp(String resId, String name, int position) {
        api.getAddNewAppTemplate().enqueue(new Callback<HttpResult<WebAppsAddNewJson>>() {
            @Override
            public void onResponse(Call<HttpResult<WebAppsAddNewJson>> call, retrofit2.Response<HttpResult<WebAppsAddNewJson>> response) {
                // A code of 0 in the body marks success; any other code or a missing body counts
                // as failure.
                if (response.body() != null && response.body().getCode() == 0) {
                    // 保存数据
                    WebAppsSubJsonData data = response.body().getResult().vo;
                    data.resId = resId;
                    data.resName = name;
                    data.resType = "h5app";
                    data.status = 1;

                    saveApp(data, position);
                } else {
                    view.refreshAdapters();
                    view.showUnSubItem(position);
                }
            }

            @Override
            public void onFailure(Call<HttpResult<WebAppsAddNewJson>> call, Throwable t) {
                view.refreshAdapters();
                view.showUnSubItem(position);
            }
        });
    }

    /**
     * Second step of addApp; on success it passes the bean id and the record id to moveToSub.
     */
    private void saveApp(WebAppsSubJsonData data, int position) {
        api.insertCommonApp(data).enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    view.moveToSub(data.resId, data.id);
                } else {
                    WebAppsMorePresenter.this.view.refreshAdapters();
                    WebAppsMorePresenter.this.view.showUnSubItem(position);
                }
            }

            @Override
            public void onFailure(Call<HttpResult> call, Throwable t) {
                WebAppsMorePresenter.this.view.refreshAdapters();
                WebAppsMorePresenter.this.view.showUnSubItem(position);
            }
        });
    }

    /**
     * resIds holds the appIds of every subscribed bean that shares the tapped name, and all of
     * them are deleted in one request.
     */
    @Override
    public void removeApps(List<String> resIds, int position) {
        api.deleteCommonApps(resIds).enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    view.moveToUnSub(resIds);
                } else {
                    view.refreshAdapters();
                    view.showSubItem(position);
                }
            }

            @Override
            public void onFailure(Call<HttpResult> call, Throwable t) {
                view.refreshAdapters();
                view.showSubItem(position);
            }
        });
    }

}
