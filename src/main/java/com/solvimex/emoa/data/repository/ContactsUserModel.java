/*
 * Reads and saves ContactsUser rows by user id or horizontal-group id through DBFlow on
 * AppDatabase. Reads return null when the query throws. Saves go through FastStoreModelTransaction
 * and report failure as false without logging.
 */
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
            // Matches the ID column exactly and returns a single row.
            return SQLite.select().from(ContactsUser.class).where(ContactsUser_Table.ID.eq(id)).querySingle();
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
            // Group members come back sorted ascending by ORDER_NO. The result is null if the
            // query throws.
            return SQLite.select().from(ContactsUser.class).where(ContactsUser_Table.GROUP_ID.eq(groupId)).orderBy(ContactsUser_Table.ORDER_NO, true).queryList();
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
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(ContactsUser.class)).add(mContactsUser).build());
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
            // All users are saved in one transaction. Any exception becomes false.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(ContactsUser.class)).addAll(mContactsUserList).build());
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}
