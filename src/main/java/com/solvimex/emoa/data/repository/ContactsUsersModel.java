package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.data.entity.ContactsUser_Table;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.entity.User_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.k;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

public class ContactsUsersModel {
    private final String TAG = getClass().getSimpleName();

    /**
     * 清除ContactsUser数据库
     */
    public void deleteUser() {
        try {
            SQLite.b(ContactsUser.class).e();
        } catch (Exception e) {

        }
    }

    /**
     * 获取所有用户的组织信息
     */
    public List<User> getAllOrg() {
        Where<User> where = SQLite.c().a(User.class)
                .t(User_Table.TYPE.a("1"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId));
        where.w(User_Table.ORDER_NO, true);
        return where.o();
    }

    /**
     * 获取除最顶级外的组织
     */
    public List<User> getOrgExceptMax() {
        Where<User> where = SQLite.c().a(User.class)
                .t(User_Table.TYPE.a("1"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId))
                .q(User_Table.USER_ID.f("-1"));
        where.w(User_Table.ORDER_NO, true);
        return where.o();
    }


    /**
     * 获取最顶级的组织
     */
    public User getSingleUserByParentId(String parentId) {
        return SQLite.c().a(User.class)
                .t(User_Table.PARENT_ID.a("-1"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId)).p();
    }


    /**
     * 通过电话号码查找联系人信息
     *
     * @param mobile
     */
    public ContactsUser getSingleUserByPhone(String mobile) {
        return SQLite.c().a(ContactsUser.class)
                .t(ContactsUser_Table.MOBILE.a(mobile))
                .q(ContactsUser_Table.ORG_ID.a(AppConfig.deviceId)).p();
    }

    /**
     * 通过userid查找联系人信息
     *
     * @param orgId
     */
    public ContactsUser getSingleUserByUserId(String userId, String orgId) {
        return SQLite.c().a(ContactsUser.class)
                .t(ContactsUser_Table.USER_ID.a(userId))
                .q(ContactsUser_Table.ORG_ID.a(orgId)).p();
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
        Where where = SQLite.c().a(User.class)
                .t(User_Table.TYPE.a("2"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId));
        where.r(k.u().s(User_Table.NAME.e(clause))
                .z(User_Table.MOBILE_PHONE.e(clause)))
                .w(User_Table.FIRST_LETTER, true);
        return where.o();
    }

    /**
     * 根据关键字段查询
     *
     * @param name
     */
    public List<ContactsUser> getUserByKeyWords(String name) {
        return SQLite.c().a(ContactsUser.class)
                .t(ContactsUser_Table.NAME.e("%" + name + "%"))
                .v(ContactsUser_Table.ACCOUNT.e("%" + name + "%"))
                .v(ContactsUser_Table.FIRST_ACCOUNT.e("%" + name + "%"))
                .v(ContactsUser_Table.MOBILE.e("%" + name + "%"))
                .o();
    }

    /**
     * 根据显示名称查询
     *
     * @param name
     */
    public List<ContactsUser> getUsersByKeyWords(String name) {
        return SQLite.c().a(ContactsUser.class)
                .t(ContactsUser_Table.NAME.e("%" + name + "%")).o();
    }

    /**
     * 根据上级ID获取所有数据
     */
    public List<ContactsUser> getUsersByParentId(String orgId) {
        return SQLite.c().a(ContactsUser.class)
                .t(ContactsUser_Table.ORG_FULL_ID.a(orgId)).o();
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

    /**
     * 更新联系人的信息
     *
     * @param mContactsUser
     */
    public boolean update(ContactsUser mContactsUser) {
        try {
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.c(FlowManager.h(ContactsUser.class)).c(mContactsUser).e());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据上级ID获取所有用户
     */
    public List<ContactsUser> getUsersByParentId(List<String> parentId) {
        return SQLite.c().a(ContactsUser.class).t(ContactsUser_Table.ORG_FULL_ID.e("%" + parentId.get(0) + "%")).o();
    }
}
