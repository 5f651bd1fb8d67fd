package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.xmpp.MsgPortrait;
import com.solvimex.emoa.xmpp.MsgPortraitAdapter;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;

public class MsgPortraitModel {

    public static MsgPortrait findSingle(String baseSetupId) {
        MsgPortrait portrait = null;
        p s = n.c().a(MsgPortrait.class).t();
        s.q(MsgPortraitAdapter.baseSetupIdProperty.a(baseSetupId));
        portrait = (MsgPortrait) s.p();
        return portrait;
    }

}
