/*
 * Screen contract that receives the fetched or cached group list and, through ResultCallback, its
 * presenter.
 */
package com.solvimex.emoa.ui.main.contacts;

import bridge.callback.ResultCallback;

import com.solvimex.emoa.data.entity.ContactsGroup;

import java.util.List;

public interface GroupFetchView extends ResultCallback<GroupFetchPresenter> {

    void showGroups(List<ContactsGroup> groups);

}
