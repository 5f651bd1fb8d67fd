/*
 * Reads one MsgPortrait row by baseSetupId and returns null when none matches. Unlike the notice
 * queries, no filter on the logged-in user is applied.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.xmpp.MsgPortrait;
import com.solvimex.emoa.xmpp.MsgPortraitAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class MsgPortraitModel {

    public static MsgPortrait findSingle(String baseSetupId) {
        MsgPortrait portrait = null;
        Where s = SQLite.select().from(MsgPortrait.class).where();
        s.and(MsgPortraitAdapter.baseSetupIdProperty.eq(baseSetupId));
        portrait = (MsgPortrait) s.querySingle();
        return portrait;
    }

}
