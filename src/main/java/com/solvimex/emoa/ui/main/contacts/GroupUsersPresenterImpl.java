/*
 * Loads the members of several public groups from the server in one request, caches new members
 * locally and passes the list to a GroupUsersView. The constructor registers the presenter with
 * its view. When the call fails, the list is rebuilt from the cached users of each requested
 * group.
 */
package com.solvimex.emoa.ui.main.contacts;

import bridge.callback.BridgeBase;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;
import app.http.api.ApiService;

import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.repository.ContactsUserModel;
import com.solvimex.emoa.data.vo.ContractsGroupGridViewResponse;

import java.util.ArrayList;
import java.util.List;

public class GroupUsersPresenterImpl extends BridgeBase implements GroupUsersPresenter {

    private RetrofitClient httpClient = Injection.provideHttpClient();
    /**
     * Set after httpClient, which the order of the field initialisers ensures.
     */
    private ApiService api = httpClient.createService(ApiService.class);

    private GroupUsersView view;

    public GroupUsersPresenterImpl(GroupUsersView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadGroupUsers(List<String> groupIds) {
        httpClient.execute(api.findStaffByPublicGroupIds(groupIds), new ApiCallback<HttpResult<ContractsGroupGridViewResponse>>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Offline fallback: build the list from locally cached users
                List<ContractsGroupGridViewResponse.VoBean> ls = new ArrayList<>();
                ContactsUserModel model = new ContactsUserModel();
                // Users are appended group by group, so a user cached under two requested ids, say
                // a and b, appears twice.
                for (String groupId:groupIds){
                    List<ContactsUser> users =  model.getUserByGroupId(groupId);
                    if (users != null && users.size()>0) {
                        for (ContactsUser user:users){
                            ls.add(user.toVoBean());
                        }
                    }
                }
                // With nothing cached, the view gets no call at all, unlike the success path.
                if (ls.size()>0) {
                    GroupUsersPresenterImpl.this.view.showGroupUsers(ls);
                }
            }

            @Override
            public void onNext(HttpResult<ContractsGroupGridViewResponse> contractsGroupGridViewResponse) {
                if (contractsGroupGridViewResponse != null) {
                    List<ContractsGroupGridViewResponse.VoBean> ls = contractsGroupGridViewResponse.getResult().getVo();
                    // Only users whose id is not yet stored are inserted; existing rows are not
                    // updated with the server's values.
                    if (ls.size() > 0) {
                        ContactsUserModel model = new ContactsUserModel();
                        for (ContractsGroupGridViewResponse.VoBean user:ls){
                            ContactsUser contactsUser = user.toContactUser();
                            if (model.getSingleById(contactsUser.getId())==null){
                                model.insert(contactsUser);
                            }
                        }
                    }
                    // The server list is shown as returned, even when it is empty.
                    GroupUsersPresenterImpl.this.view.showGroupUsers(contractsGroupGridViewResponse.getResult().getVo());
                }
            }
        });
    }
}
