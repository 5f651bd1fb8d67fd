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
            SQLite.b(ContactsGroup.class).e();
        } catch (Exception e) {

        }
    }

    public List<ContactsGroup> getAllList() {
        try {
            return SQLite.c().a(ContactsGroup.class).s(ContactsGroup_Table.ORDER_NO, true).o();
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
            if (StringUtils2.isEmpty(keyWord))
                return getAllList();
            else
                return SQLite.c().a(ContactsGroup.class).t(ContactsGroup_Table.NAME.e("%" + keyWord + "%")).w(ContactsGroup_Table.ORDER_NO, true).o();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取组织架构信息
     */
    public List<ContactsGroup> getOrgListById(String orgId) {
        try {
            return SQLite.c().a(ContactsGroup.class).t(ContactsGroup_Table.ORG_FULL_ID.e("%" + orgId + "%")).q(ContactsGroup_Table.ORG_LEVEL.a(2)).o();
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
            return SQLite.c().a(ContactsGroup.class).t(ContactsGroup_Table.NAME.e("%" + key + "%")).v(ContactsGroup_Table.ORG_ACCOUNT.e("%" + key + "%")).v(ContactsGroup_Table.ORG_FIRST_ACCOUNT.e("%" + key + "%")).o();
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
            return SQLite.c().a(ContactsGroup.class).t(ContactsGroup_Table.ORG_FULL_ID.e("%" + orgFullId + "%")).q(ContactsGroup_Table.ORG_LEVEL.a(orgLevel)).o();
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
            return SQLite.c().a(ContactsGroup.class).t(ContactsGroup_Table.ORG_FULL_ID.a(id)).p();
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
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.b(FlowManager.h(ContactsGroup.class)).c(mContactsGroup).e());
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
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.b(FlowManager.h(ContactsGroup.class)).d(mContactsUserList).e());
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
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.c(FlowManager.h(ContactsGroup.class)).c(mContactsGroup).e());
            return true;
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
            return false;
        }
    }

}
