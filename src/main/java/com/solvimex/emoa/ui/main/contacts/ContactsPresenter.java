/*
 * Operations a contacts screen asks of its presenter: loading and refreshing contacts, filtering
 * by type and keyword, and keyword or company-level lookups of users and groups.
 */
package com.solvimex.emoa.ui.main.contacts;

import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.ContactsUser;

import java.util.List;

public interface ContactsPresenter {

    void loadContacts();

    void filterContacts(String type, String keyword);

    List<ContactsUser> getUsersByKeyword(String keyword);

    List<ContactsGroup> getGroupsByKeyword(String keyword);

    List<ContactsGroup> getGroupsByCompany(String parentId, int level);

    void refresh();

}
