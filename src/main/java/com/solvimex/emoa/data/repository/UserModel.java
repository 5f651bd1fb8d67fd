/*
 * Queries the User table for contacts and stores users in bulk, with every query limited to rows
 * whose APP_CODE equals AppConfig.deviceId. Methods named for users filter TYPE "2" and those
 * named for orgs filter TYPE "1". The top level is found through a row whose PARENT_ID is "-1".
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.entity.User_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.ArrayList;
import java.util.List;

public class UserModel {

    private final String TAG = getClass().getSimpleName();

    public List<User> getUserByBlur(String blurStr) {
        // Wrapping the text in % gives a substring match. An empty string matches every TYPE "2"
        // row of this device.
        blurStr = "%" + blurStr + "%";
        Where reqs = SQLite.select().from(User.class)
                .where(User_Table.TYPE.eq("2"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId));
        // andAll puts NAME and MOBILE_PHONE into one bracketed OR group, so the TYPE and APP_CODE
        // filters still apply to both alternatives. Results are sorted ascending by FIRST_LETTER.
        reqs.andAll(
                OperatorGroup.clause().and(User_Table.NAME.like(blurStr))
                        .or(User_Table.MOBILE_PHONE.like(blurStr))
        ).orderBy(User_Table.FIRST_LETTER, true);

        List<User> ss = reqs.queryList();
        return ss;
    }

    public List<User> getAllOrg() {
        Where reqs = SQLite.select().from(User.class)
                .where(User_Table.TYPE.eq("1"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId));
        reqs.orderBy(User_Table.ORDER_NO, true);
        List<User> ss = reqs.queryList();
        return ss;
    }

    public List<User> getUsersByParentId(String id) {
        Where reqs = SQLite.select().from(User.class)
                .where(User_Table.TYPE.eq("2"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId));
        // A null id skips the parent filter and returns all TYPE "2" rows of this device.
        if (id != null) {
            reqs.and(User_Table.PARENT_ID.eq(id));
        }
        reqs.orderBy(User_Table.FIRST_LETTER, true);

        List<User> ss = reqs.queryList();
        return ss;
    }

    public List<User> getOrgByParentId(String id) {
        Where reqs = SQLite.select().from(User.class)
                .where(User_Table.TYPE.eq("1"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId));
        // A null id falls back to the children of the row with PARENT_ID "-1", of any TYPE. If no
        // such row exists, an empty list is returned rather than an unfiltered one.
        if (id != null) {
            reqs.and(User_Table.PARENT_ID.eq(id));
        } else {
            User ceo = SQLite.select()
                    .from(User.class)
                    .where(User_Table.PARENT_ID.eq("-1"))
                    .and(User_Table.APP_CODE.eq(AppConfig.deviceId))
                    .querySingle();
            if (ceo == null) {
                return new ArrayList<>();
            }
            String ceoId = ceo.getUserId();
            reqs.and(User_Table.PARENT_ID.eq(ceoId));
        }
        // Org lists are sorted ascending by ORDER_NO.
        reqs.orderBy(User_Table.ORDER_NO, true);
        List<User> ss = reqs.queryList();
        return ss;
    }

    public User getSingleUserByPhone(String phone) {
        // Returns null when no row of this device has that phone.
        User user = SQLite.select()
                .from(User.class)
                .where(User_Table.MOBILE_PHONE.eq(phone))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId))
                .querySingle();
        return user;
    }

    public User getSingleUserByUserId(String userId) {
        User user = SQLite.select()
                .from(User.class)
                .where(User_Table.USER_ID.eq(userId))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId))
                .querySingle();
        return user;
    }

    public User getSingleUserByParentId(String parentId) {
        User user = SQLite.select()
                .from(User.class)
                .where(User_Table.PARENT_ID.eq("-1"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId))
                .querySingle();
        return user;
    }

    public User getSingleUserByPersonSetupId(String personSetupId) {
        User user = SQLite.select()
                .from(User.class)
                .where(User_Table.PERSON_SETUP_ID.eq(personSetupId))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId))
                .querySingle();
        return user;
    }

    /**
     * Removes only TYPE "2" rows of this device. TYPE "1" rows and rows of other device codes
     * stay.
     */
    public void deleteUser() {
        Where ss = SQLite.delete(User.class)
                .where(User_Table.APP_CODE.eq(AppConfig.deviceId))
                .and(User_Table.TYPE.eq("2"));
        ss.execute();
    }

    public boolean insert(User userInfo) {
        boolean flag = false;
        try {
            // Saves through a FastStoreModelTransaction on AppDatabase. True means the call
            // returned without throwing; any exception is caught and reported as false.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(
                    FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(User.class))
                            .add(userInfo)
                            .build());
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }

    public boolean insertList(List<User> userInfos) {
        boolean flag = false;
        try {
            // The whole list is saved in one transaction, so a single true or false result covers
            // all users.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(
                    FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(User.class))
                            .addAll(userInfos)
                            .build());
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }

    public List<User> getOrgExceptMax() {
        // Returns TYPE "1" rows of this device except the one whose USER_ID is "-1", sorted
        // ascending by ORDER_NO.
        Where reqs = SQLite.select().from(User.class)
                .where(User_Table.TYPE.eq("1"))
                .and(User_Table.APP_CODE.eq(AppConfig.deviceId))
                .and(User_Table.USER_ID.notEq("-1"));
        reqs.orderBy(User_Table.ORDER_NO, true);
        List<User> ss = reqs.queryList();
        return ss;
    }
}
