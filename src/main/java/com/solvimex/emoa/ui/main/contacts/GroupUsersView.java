/*
 * Screen contract that receives group members as grid beans, from the server or the cache.
 */
package com.solvimex.emoa.ui.main.contacts;

import bridge.callback.ResultCallback;

import com.solvimex.emoa.data.vo.ContractsGroupGridViewResponse;

import java.util.List;

public interface GroupUsersView extends ResultCallback<GroupUsersPresenter> {

    void showGroupUsers(List<ContractsGroupGridViewResponse.VoBean> vo);

}
