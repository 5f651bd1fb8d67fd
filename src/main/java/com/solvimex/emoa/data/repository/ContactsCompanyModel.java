/*
 * Stores unit (company) records in the ContactsCompany table on AppDatabase. It offers a full
 * wipe, full and by-code reads, and single or batch saves. Read failures return null rather than
 * an empty list. Write failures return false, and some of them are logged under the class name.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.ContactsCompany;
import com.solvimex.emoa.data.entity.ContactsCompany_Table;
import com.solvimex.emoa.utils.LogUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

/**
 * @Title:ContactsCompanyModel
 * @Description: 单位数据库操作
 */
public class ContactsCompanyModel {
    private final String TAG = getClass().getSimpleName();

    /**
     * 清除ContactsCompany数据库
     */
    public void deleteContactsCompany() {
        try {
            // Deletes every row, not a subset. A failure is only logged, so the caller cannot tell
            // whether the table was cleared.
            SQLite.delete(ContactsCompany.class).execute();
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
        }
    }

    /**
     * 获取所有的company信息
     */
    public List<ContactsCompany> getAllList() {
        try {
            // Returns null on failure, which is different from an empty list when the table has no
            // rows.
            return SQLite.select().from(ContactsCompany.class).queryList();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 根据id获取company信息
     * @param id
     */
    public ContactsCompany getSingleById(String id) {
        try {
            // Matches the CODE column exactly. If several rows share the code, only one is
            // returned.
            return SQLite.select().from(ContactsCompany.class).where(ContactsCompany_Table.CODE.eq(id)).querySingle();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 插入一条数据
     *
     * @param mContactsCompany
     */
    public boolean insert(ContactsCompany mContactsCompany) {
        try {
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(ContactsCompany.class)).add(mContactsCompany).build());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 插入一组数据
     *
     * @param mContactsCompanyList
     */
    public boolean insertList(List<ContactsCompany> mContactsCompanyList) {
        try {
            // The whole list is saved in one transaction. If it fails, the message is logged and
            // false is returned.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(ContactsCompany.class)).addAll(mContactsCompanyList).build());
            return true;
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
            return false;
        }

    }
}
