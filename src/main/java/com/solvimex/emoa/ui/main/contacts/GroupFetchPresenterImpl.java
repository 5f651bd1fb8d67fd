/*
 * Fetches the organisation's active public groups from the server, mirrors them into the local
 * group store and hands them to a GroupFetchView. The constructor registers the presenter with its
 * view, then fetchGroups sends one filtered query through a callback that also receives the view
 * and a progress message. A successful reply replaces the cached groups and is shown as received.
 * A failed call falls back to whatever groups are cached.
 */
package com.solvimex.emoa.ui.main.contacts;

import bridge.callback.BridgeBase;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;
import app.http.api.ApiService;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.repository.ContactsGroupModel;
import com.solvimex.emoa.data.vo.ContractsGroupResponse;
import com.solvimex.emoa.data.vo.SearchField;

import java.util.ArrayList;
import java.util.List;

public class GroupFetchPresenterImpl extends BridgeBase implements GroupFetchPresenter {

    private RetrofitClient httpClient = Injection.provideHttpClient();
    /**
     * Relies on httpClient being set first, which holds because field initialisers run in textual
     * order.
     */
    private ApiService api = httpClient.createService(ApiService.class);

    private GroupFetchView view;

    public GroupFetchPresenterImpl(GroupFetchView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void fetchGroups() {
        // Three equality filters: org code (AppConfig.deviceId holds the user's org code), the
        // user's sys code and status "1".
        List<SearchField> searchFields = new ArrayList<>();
        searchFields.add(new SearchField("=", "orgCode", true, AppConfig.deviceId));
        searchFields.add(new SearchField("=", "sysCode", true, AppConfig.userInfo.getSysCode()));
        searchFields.add(new SearchField("=", "status", true, "1"));
        httpClient.execute(api.queryPublicGroups(searchFields), new ProgressCallback<HttpResult<ContractsGroupResponse>>(view, "正在获取群组") {
            @Override
            public void onError(Throwable t) {
                // After the base callback's error handling, cached groups are shown; the view is
                // left untouched when the store returns null.
                super.onError(t);
                List<ContactsGroup> allGroups = new ContactsGroupModel().getAllList();
                if (allGroups != null) {
                    GroupFetchPresenterImpl.this.view.showGroups(allGroups);
                }
            }

            @Override
            public void onNext(HttpResult<ContractsGroupResponse> groupResponse) {
                if (groupResponse != null) {
                    ContactsGroupModel model = new ContactsGroupModel();
                    // Existing rows are wiped only when the server returned at least one group, so
                    // an empty reply keeps the old cache while the view still gets the empty list.
                    if (groupResponse.getResult().getListdata().size() > 0) {
                        model.deleteContactsGroup();
                    }

                    ContactsGroup contactsGroup;
                    for (int i = 0; i < groupResponse.getResult().getListdata().size(); ++i) {
                        contactsGroup = groupResponse.getResult().getListdata().get(i);
                        // The id check means a group id repeated within one reply is inserted only
                        // once.
                        if (model.getSingleById(contactsGroup.getId()) == null) {
                            model.insert(contactsGroup);
                        }
                    }
                    GroupFetchPresenterImpl.this.view.showGroups(groupResponse.getResult().getListdata());
                }
            }
        });
    }
}
