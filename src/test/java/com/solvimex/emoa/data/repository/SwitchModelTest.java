/*
 * Exercises the saved-account history on a DBFlow database inside Robolectric. Accounts are stored
 * per owning login. A save that names a previous account overwrites that entry with a new account,
 * password and unit. A delete removes one entry of one owner.
 */
package com.solvimex.emoa.data.repository;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.SwitchAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Timer;

import static org.junit.Assert.assertEquals;

/** A9: the saved accounts of a login, kept in the app database (DBFlow stand-in over SQLite). */
@RunWith(RobolectricTestRunner.class)
public class SwitchModelTest {
    @Before
    public void initDatabase() {
        // Runs before each test against the current Robolectric application; without it the
        // model's DBFlow calls have no database to work on.
        FlowManager.init(FlowConfig.builder(RuntimeEnvironment.getApplication())
                .addDatabaseConfig(DatabaseConfig.builder(AppDatabase.class).build()).build());
    }

    /** The app's onTerminate cancels the timer that a login starts; this test logs nobody in. */
    @After
    public void loginTimer() {
        // Sets a new Timer only when none is set, so the application's teardown has one to cancel.
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    @Test
    public void savingOverAPreviousAccountReplacesItAndDeleteRemovesIt() throws InterruptedException {
        SwitchModel model = SwitchModel.getsInstance();
        model.saveLoginHistory("", "lisi", "p1", "示范单位", "zhangsan");
        Thread.sleep(2); // a saved account is keyed by its save time in milliseconds
        model.saveLoginHistory("", "wangwu", "p2", "示范单位", "zhangsan");
        Thread.sleep(2);
        model.saveLoginHistory("", "lisi", "p3", "合作单位", "other");
        Thread.sleep(2);
        // Names lisi as the previous account, so zhangsan's lisi entry becomes lisi2 with p4 and
        // 合作单位, while the lisi saved under other stays as it was.
        model.saveLoginHistory("lisi", "lisi2", "p4", "合作单位", "zhangsan");

        List<SwitchAccount> saved = model.getSaveList("zhangsan");
        // Worked count: zhangsan keeps lisi2 and wangwu, and other keeps its single lisi.
        assertEquals(2, saved.size());
        assertEquals(1, model.getSaveList("other").size());
        // The order of the list is not asserted, so the changed entry is picked by its account.
        SwitchAccount changed = saved.get(0).getAccount().equals("lisi2") ? saved.get(0) : saved.get(1);
        assertEquals("p4", changed.getPassword());
        assertEquals("合作单位", changed.getCompany());

        model.deleteAccount("wangwu", "zhangsan");
        assertEquals(1, model.getSaveList("zhangsan").size());
    }
}
