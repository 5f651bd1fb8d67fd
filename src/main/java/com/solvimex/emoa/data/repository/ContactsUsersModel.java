/*
 * Queries two tables. In the User table, type "1" rows are organisations and type "2" rows are
 * people, all scoped by APP_CODE to AppConfig.deviceId. The ContactsUser table supports lookup by
 * phone, user id, keyword or organisation, plus wipe, insert and update. Unlike the other
 * repositories, the read methods here do not catch exceptions, so query errors reach the caller.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.data.entity.ContactsUser_Table;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.entity.User_Table;
import com.solvimex.emoa.utils.LogUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

public class ContactsUsersModel {
    private final String TAG = getClass().getSimpleName();

    /**
     * 清除ContactsUser数据库
     */
    public void deleteUser() {
        try {
            SQLite.delete(ContactsUser.class).execute();
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
        }
    }

    /**
     * 获取所有用户的组织信息
     */
    public List<User> getAllOrg() {
        // Organisation rows for the current device, sorted ascending by ORDER_NO.
        Where<User> where = SQLite.select().from(User.class)
                .where(User_Table.TYPE.eq("1"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId));
        where.orderBy(User_Table.ORDER_NO, true);
        return where.queryList();
    }

    /**
     * 获取除最顶级外的组织
     */
    public List<User> getOrgExceptMax() {
        // Same as getAllOrg, but drops the row whose user id is "-1".
        Where<User> where = SQLite.select().from(User.class)
                .where(User_Table.TYPE.eq("1"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId))
                .and(User_Table.USER_ID.notEq("-1"));
        where.orderBy(User_Table.ORDER_NO, true);
        return where.queryList();
    }


    /**
     * 获取最顶级的组织
     */
    public User getSingleUserByParentId(String parentId) {
        // The query always looks for PARENT_ID "-1" on this device, whatever parentId is passed.
        return SQLite.select().from(User.class)
                .where(User_Table.PARENT_ID.eq("-1"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId)).querySingle();
    }


    /**
     * 通过电话号码查找联系人信息
     *
     * @param mobile
     */
    public ContactsUser getSingleUserByPhone(String mobile) {
        // Scopes the lookup by ORG_ID equal to the device id and returns a single row.
        return SQLite.select().from(ContactsUser.class)
                .where(ContactsUser_Table.MOBILE.eq(mobile))
                .and(ContactsUser_Table.ORG_ID.eq(AppConfig.deviceId)).querySingle();
    }

    /**
     * 通过userid查找联系人信息
     *
     * @param orgId
     */
    public ContactsUser getSingleUserByUserId(String userId, String orgId) {
        // The user is looked up by user id within the given organisation, both compared exactly.
        return SQLite.select().from(ContactsUser.class)
                .where(ContactsUser_Table.USER_ID.eq(userId))
                .and(ContactsUser_Table.ORG_ID.eq(orgId)).querySingle();
    }

    /**
     * 模糊搜索所有用户
     *
     * @param blur
     */
    public List<User> getUserByBlur(String blur) {
        // 模糊搜索
        String clause = "%" + blur + "%";
        // 姓名或手机号匹配
        Where where = SQLite.select().from(User.class)
                .where(User_Table.TYPE.eq("2"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId));
        where.andAll(OperatorGroup.clause().and(User_Table.NAME.like(clause))
                .or(User_Table.MOBILE_PHONE.like(clause)))
                .orderBy(User_Table.FIRST_LETTER, true);
        return where.queryList();
    }

    /**
     * 根据关键字段查询
     *
     * @param name
     */
    public List<ContactsUser> getUserByKeyWords(String name) {
        // The four substring tests are joined with plain OR and there is no device filter, so a
        // hit in name, account, first-account or mobile returns the row.
        return SQLite.select().from(ContactsUser.class)
                .where(ContactsUser_Table.NAME.like("%" + name + "%"))
                .or(ContactsUser_Table.ACCOUNT.like("%" + name + "%"))
                .or(ContactsUser_Table.FIRST_ACCOUNT.like("%" + name + "%"))
                .or(ContactsUser_Table.MOBILE.like("%" + name + "%"))
                .queryList();
    }

    /**
     * 根据显示名称查询
     *
     * @param name
     */
    public List<ContactsUser> getUsersByKeyWords(String name) {
        return SQLite.select().from(ContactsUser.class)
                .where(ContactsUser_Table.NAME.like("%" + name + "%")).queryList();
    }

    /**
     * 根据上级ID获取所有数据
     */
    public List<ContactsUser> getUsersByParentId(String orgId) {
        // Exact equality on ORG_FULL_ID, so only rows whose full id equals orgId are returned.
        return SQLite.select().from(ContactsUser.class)
                .where(ContactsUser_Table.ORG_FULL_ID.eq(orgId)).queryList();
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
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(ContactsUser.class)).addAll(mContactsUserList).build());
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 更新联系人的信息
     *
     * @param mContactsUser
     */
    public boolean update(ContactsUser mContactsUser) {
        try {
            // An update transaction on an existing row. Any exception becomes false.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(ContactsUser.class)).add(mContactsUser).build());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据上级ID获取所有用户
     */
    public List<ContactsUser> getUsersByParentId(List<String> parentId) {
        // Only the first id in the list is used, as a substring of ORG_FULL_ID. An empty list
        // throws IndexOutOfBoundsException.
        return SQLite.select().from(ContactsUser.class).where(ContactsUser_Table.ORG_FULL_ID.like("%" + parentId.get(0) + "%")).queryList();
    }
}
