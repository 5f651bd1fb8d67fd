/*
 * Callbacks a contacts screen implements so its presenter can push a company, group and user
 * lists, and a loading state, with a boolean flag beside each list.
 */
package com.solvimex.emoa.ui.main.contacts;

import bridge.callback.ResultCallback;

import com.solvimex.emoa.data.entity.ContactsCompany;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.User;

import java.util.List;

/**
 * Contacts screen callbacks. setPresenter from ResultCallback receives the presenter.
 */
public interface ContactsView extends ResultCallback<ContactsPresenter> {

  void showCompany(ContactsCompany com);
  void showGroups(List<ContactsGroup> groups, boolean notifiList);

  void showUsers(List<User> users, boolean notifiList);

  void showLoading();

}
