/*
 * Asks for the staff who belong to the given group ids.
 */
package com.solvimex.emoa.ui.main.contacts;

import java.util.List;

public interface GroupUsersPresenter {

    void loadGroupUsers(List<String> groupIds);

}
