package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.NoWarmUser;
import com.solvimex.emoa.data.entity.NoWarmUser_Table;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;

public class NoWarmUserModel {

    public static void settingNoWarm(String msgId, boolean isNoWarm) {
        if (isNoWarm) {
            NoWarmUser user = new NoWarmUser();
            user.setCreater(AppConfig.userInfo.getPersonSetupId());
            user.setMsgId(msgId);
            user.save();
        } else {
            deleteByMsgId(msgId);
        }
    }


    public static boolean isNoWarm(String msgId) {
        p q = n.c().a(NoWarmUser.class).t();
        q.q(NoWarmUser_Table.CREATER.a(AppConfig.userInfo.getPersonSetupId()))
                .q(NoWarmUser_Table.MSG_ID.a(msgId));

        NoWarmUser nowarm = (NoWarmUser) q.p();
        return nowarm != null;
    }

    public static void deleteByMsgId(String msgId) {
        p q = n.a().a(NoWarmUser.class).t();
        q
                .q(NoWarmUser_Table.CREATER.a(AppConfig.userInfo.getPersonSetupId()))
                .q(NoWarmUser_Table.MSG_ID.a(msgId));
        q.e();
    }
}
