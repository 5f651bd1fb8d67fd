/*
 * The single request a group-fetching screen makes: load the public groups.
 */
package com.solvimex.emoa.ui.main.contacts;

public interface GroupFetchPresenter {

    void fetchGroups();

}
