/*
 * Checks that a one-to-one conversation marks itself bound only when the whitelisted account is on
 * a matching device. The test sets the device's ANDROID_ID and inserts one account row flagged
 * isWhiteList. It adds a device row under the same accountId, then opens a conversation once per
 * phone number and reads the fragment's private isBound flag. Call order matters: the helper
 * replaces AppConfig.userInfo each time, so the third call shows that a later user is not judged
 * by the earlier listed one.
 */
package com.solvimex.emoa.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.support.v4.app.Fragment;

import app.account.db.AccountDbHelper;
import stubs.server.OfficeApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** H2: the conversation (ENPRO=true) asks app.account.AppManager whether the user's account and device are whitelisted. */
@RunWith(RobolectricTestRunner.class)
public class WhitelistTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts a Timer back into the application's static field when a test left it null, so later
     * code in the same JVM that schedules on it finds an instance.
     */
    @After
    public void keepTheTimerThatOnTerminateCancels() {
        if (com.solvimex.emoa.base.common.application.SolvimexApplication.timer == null)
            com.solvimex.emoa.base.common.application.SolvimexApplication.timer = new java.util.Timer();
    }

    @Test
    public void conversationAllowsAListedAccountAndRefusesAnother() throws Exception {
        OfficeApiServer.start();
        // This static flag stays set for the rest of the JVM; nothing in this class resets it.
        BuildProperties.environment = "true";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the whitelist as the encrypt SDK's database holds it: the account and the device (sn) bound to it
        ContentValues account = new ContentValues();
        account.put("accountId", "13800000001");
        account.put("isWhiteList", 1);
        account.put("androidId", "ffffffffffffffff");
        // The device row's sn is the ANDROID_ID set above in upper case, while the account row
        // carries a different androidId; the listed case passes with this combination.
        AccountDbHelper.getDatabase().insert("jallanex_user_info", null, account);
        ContentValues device = new ContentValues();
        device.put("accountId", "13800000001");
        device.put("sn", "A1B2C3D4E5F60718");
        AccountDbHelper.getDatabase().insert("jallanex_user_device", null, device);

        assertFalse(boundInConversationOf("13900000002"));
        assertTrue(boundInConversationOf("13800000001"));
        // another user after the listed one is judged on their own record
        assertFalse(boundInConversationOf("13900000002"));
    }

    /**
     * Builds the conversation with ps2 through setup(), so creation, start and resume all run. It
     * then returns the ChatDialogFragment's isBound field, read by reflection, and fails when the
     * activity holds no such fragment.
     */
    private boolean boundInConversationOf(String mobile) {
        AppConfig.userInfo = new UserInfo();
        AppConfig.userInfo.setPersonMobile(mobile);
        Activity chat = Robolectric.buildActivity(ChatDialogActivity.class,
                ChatDialogActivity.createIntent(app, "ps2", "李四", false, null)).setup().get();
        for (Fragment f : ((FragmentActivity) chat).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatDialogFragment) return ReflectionHelpers.getField(f, "isBound");
        }
        throw new AssertionError("no conversation fragment");
    }
}
