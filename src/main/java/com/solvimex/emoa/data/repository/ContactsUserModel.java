package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.data.entity.ContactsUser_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

/**
 * @Title:ContactsUserModel.java
 */
public class ContactsUserModel {
    private final String TAG = getClass().getSimpleName();

    /**
     * 通过ID获取联系人
     *
     * @param id
     */
    public ContactsUser getSingleById(String id) {
        try {
            return SQLite.c().a(ContactsUser.class).t(ContactsUser_Table.ID.a(id)).p();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 通过水平分组的Id获取当前水平分组的所有联系人
     *
     * @param groupId
     */
    public List<ContactsUser> getUserByGroupId(String groupId) {
        try {
            return SQLite.c().a(ContactsUser.class).t(ContactsUser_Table.GROUP_ID.a(groupId)).w(ContactsUser_Table.ORDER_NO, true).o();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 插入一条数据
     *
     * @param mContactsUser
     */
    public boolean insert(ContactsUser mContactsUser) {
        try {
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.b(FlowManager.h(ContactsUser.class)).c(mContactsUser).e());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 插入一组数据
     *
     * @param mContactsUserList
     */
    public boolean insertList(List<ContactsUser> mContactsUserList) {
        try {
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.b(FlowManager.h(ContactsUser.class)).d(mContactsUserList).e());
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}
