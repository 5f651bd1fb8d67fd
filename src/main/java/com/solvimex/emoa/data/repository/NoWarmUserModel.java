/*
 * Tracks message ids per logged-in user in the NoWarmUser table. isNoWarm returns true while a row
 * exists for the current personSetupId and msgId, and settingNoWarm adds or removes that row.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.NoWarmUser;
import com.solvimex.emoa.data.entity.NoWarmUser_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class NoWarmUserModel {

    public static void settingNoWarm(String msgId, boolean isNoWarm) {
        if (isNoWarm) {
            // Saving does not first check for a matching row. deleteByMsgId removes every row
            // matching both creater and msgId, so a false call clears them all.
            NoWarmUser user = new NoWarmUser();
            user.setCreater(AppConfig.userInfo.getPersonSetupId());
            user.setMsgId(msgId);
            user.save();
        } else {
            deleteByMsgId(msgId);
        }
    }


    public static boolean isNoWarm(String msgId) {
        Where q = SQLite.select().from(NoWarmUser.class).where();
        q.and(NoWarmUser_Table.CREATER.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(NoWarmUser_Table.MSG_ID.eq(msgId));

        NoWarmUser nowarm = (NoWarmUser) q.querySingle();
        return nowarm != null;
    }

    public static void deleteByMsgId(String msgId) {
        Where q = SQLite.delete().from(NoWarmUser.class).where();
        q
                .and(NoWarmUser_Table.CREATER.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(NoWarmUser_Table.MSG_ID.eq(msgId));
        q.execute();
    }
}
