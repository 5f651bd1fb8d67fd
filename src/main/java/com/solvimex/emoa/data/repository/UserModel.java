package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.entity.User_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.k;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.j.m.c_2;

import java.util.List;

public class UserModel {

    private final String TAG = getClass().getSimpleName();

    public List<User> getUserByBlur(String blurStr) {
        blurStr = "%" + blurStr + "%";
        p reqs = n.c().a(User.class)
                .t(User_Table.TYPE.a("2"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId));
        reqs.r(
                k.u().s(User_Table.NAME.e(blurStr))
                        .z(User_Table.MOBILE_PHONE.e(blurStr))
        ).w(User_Table.FIRST_LETTER, true);

        List<User> ss = reqs.o();
        return ss;
    }

    public List<User> getAllOrg() {
        p reqs = n.c().a(User.class)
                .t(User_Table.TYPE.a("1"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId));
        reqs.w(User_Table.ORDER_NO, true);
        List<User> ss = reqs.o();
        return ss;
    }

    public List<User> getUsersByParentId(String id) {
        p reqs = n.c().a(User.class)
                .t(User_Table.TYPE.a("2"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId));
        if (id != null) {
            reqs.q(User_Table.PARENT_ID.a(id));
        }
        reqs.w(User_Table.FIRST_LETTER, true);

        List<User> ss = reqs.o();
        return ss;
    }

    public List<User> getOrgByParentId(String id) {
        p reqs = n.c().a(User.class)
                .t(User_Table.TYPE.a("1"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId));
        if (id != null) {
            reqs.q(User_Table.PARENT_ID.a(id));
        } else {
            String ceoId = n.c()
                    .a(User.class)
                    .t(User_Table.PARENT_ID.a("-1"))
                    .q(User_Table.APP_CODE.a(AppConfig.deviceId))
                    .p().getUserId();
            reqs.q(User_Table.PARENT_ID.a(ceoId));
        }
        reqs.w(User_Table.ORDER_NO, true);
        List<User> ss = reqs.o();
        return ss;
    }

    public User getSingleUserByPhone(String phone) {
        User user = n.c()
                .a(User.class)
                .t(User_Table.MOBILE_PHONE.a(phone))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId))
                .p();
        return user;
    }

    public User getSingleUserByUserId(String userId) {
        User user = n.c()
                .a(User.class)
                .t(User_Table.USER_ID.a(userId))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId))
                .p();
        return user;
    }

    public User getSingleUserByParentId(String parentId) {
        User user = n.c()
                .a(User.class)
                .t(User_Table.PARENT_ID.a("-1"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId))
                .p();
        return user;
    }

    public User getSingleUserByPersonSetupId(String personSetupId) {
        User user = n.c()
                .a(User.class)
                .t(User_Table.PERSON_SETUP_ID.a(personSetupId))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId))
                .p();
        return user;
    }

    public void deleteUser() {
        p ss = n.b(User.class)
                .t(User_Table.APP_CODE.a(AppConfig.deviceId))
                .q(User_Table.TYPE.a("2"));
        ss.e();
    }

    public boolean insert(User userInfo) {
        boolean flag = false;
        try {
            FlowManager.d(AppDatabase.class).g(
                    c_2.b(FlowManager.h(User.class))
                            .c(userInfo)
                            .e());
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }

    public boolean insertList(List<User> userInfos) {
        boolean flag = false;
        try {
            FlowManager.d(AppDatabase.class).g(
                    c_2.b(FlowManager.h(User.class))
                            .d(userInfos)
                            .e());
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }

    public List<User> getOrgExceptMax() {
        p reqs = n.c().a(User.class)
                .t(User_Table.TYPE.a("1"))
                .q(User_Table.APP_CODE.a(AppConfig.deviceId))
                .q(User_Table.USER_ID.f("-1"));
        reqs.w(User_Table.ORDER_NO, true);
        List<User> ss = reqs.o();
        return ss;
    }
}
