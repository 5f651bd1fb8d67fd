/*
 * Handles the ContactsGroup table, which holds both horizontal groups and organisation nodes.
 * Organisation queries find children by matching ORG_FULL_ID as a substring and narrowing by
 * ORG_LEVEL. Group lists are sorted ascending by ORDER_NO. Every method catches exceptions: reads
 * return null and writes return false, with some failures logged.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.ContactsGroup_Table;
import com.solvimex.emoa.utils.StringUtils2;
import com.solvimex.emoa.utils.LogUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

/**
 * @Title:ContactsGroupModel
 * @Description: 水平分组数据库操作
 */
public class ContactsGroupModel {
    private final String TAG = getClass().getSimpleName();

    /**
     * 清除ContactsGroup数据库
     */
    public void deleteContactsGroup() {
        try {
            SQLite.delete(ContactsGroup.class).execute();
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
        }
    }

    public List<ContactsGroup> getAllList() {
        try {
            // Returns null, not an empty list, when the query throws.
            return SQLite.select().from(ContactsGroup.class).orderBy(ContactsGroup_Table.ORDER_NO, true).queryList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据关键字搜索组
     *
     * @param keyWord
     */
    public List<ContactsGroup> getGroupListByKeyword(String keyWord) {
        try {
            // A null or empty keyword falls back to the full ordered list. Otherwise the name is
            // matched as a substring, keeping the same ORDER_NO order.
            if (StringUtils2.isEmpty(keyWord))
                return getAllList();
            else
                return SQLite.select().from(ContactsGroup.class).where(ContactsGroup_Table.NAME.like("%" + keyWord + "%")).orderBy(ContactsGroup_Table.ORDER_NO, true).queryList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取组织架构信息
     */
    public List<ContactsGroup> getOrgListById(String orgId) {
        try {
            // Any row whose full id contains orgId is matched, and the level is fixed at 2. For
            // example, orgId "A1" matches the full ids "A1" and "X/A1/B" alike, as long as the
            // level is 2.
            return SQLite.select().from(ContactsGroup.class).where(ContactsGroup_Table.ORG_FULL_ID.like("%" + orgId + "%")).and(ContactsGroup_Table.ORG_LEVEL.eq(2)).queryList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 组织结构搜索
     *
     * @param key
     */
    public List<ContactsGroup> getOrgListByKeyWord(String key) {
        try {
            // Name, account and first-account are each matched as substrings and joined by OR, so
            // a hit on any one field returns the row.
            return SQLite.select().from(ContactsGroup.class).where(ContactsGroup_Table.NAME.like("%" + key + "%")).or(ContactsGroup_Table.ORG_ACCOUNT.like("%" + key + "%")).or(ContactsGroup_Table.ORG_FIRST_ACCOUNT.like("%" + key + "%")).queryList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从orgFullId中获取当前的所有下级组织
     *
     * @param orgFullId
     */
    public List<ContactsGroup> getOrgListByOrgFullId(String orgFullId, int orgLevel) {
        try {
            // Works like getOrgListById, but the caller chooses the level. Passing the child level
            // of a node returns that node's sub-organisations whose full id contains the given id.
            return SQLite.select().from(ContactsGroup.class).where(ContactsGroup_Table.ORG_FULL_ID.like("%" + orgFullId + "%")).and(ContactsGroup_Table.ORG_LEVEL.eq(orgLevel)).queryList();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 根据id获取组织信息
     * @param id
     */
    public ContactsGroup getSingleById(String id) {
        try {
            // Despite the parameter name, this is an exact match on ORG_FULL_ID, not on a short
            // id.
            return SQLite.select().from(ContactsGroup.class).where(ContactsGroup_Table.ORG_FULL_ID.eq(id)).querySingle();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 插入一条数据
     *
     * @param mContactsGroup
     */
    public boolean insert(ContactsGroup mContactsGroup) {
        try {
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(ContactsGroup.class)).add(mContactsGroup).build());
            return true;
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 插入一组数据
     *
     * @param mContactsUserList
     */
    public boolean insertList(List<ContactsGroup> mContactsUserList) {
        try {
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(ContactsGroup.class)).addAll(mContactsUserList).build());
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 更新组织信息
     *
     * @param mContactsGroup
     */
    public boolean update(ContactsGroup mContactsGroup) {
        try {
            // The update transaction writes an existing row. A failure is logged and returns
            // false.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(ContactsGroup.class)).add(mContactsGroup).build());
            return true;
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
            return false;
        }
    }

}
