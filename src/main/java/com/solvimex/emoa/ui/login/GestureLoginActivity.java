/*
 * Hosts the gesture-login screen. createIntent stores the account as the "account" extra, and
 * createFragment reads it back to build GestureLoginFragment. isGestureLoginEnabled is a static
 * check callers can run before launching this screen: it returns true only when a gesture password
 * row exists for the account and the "isOpen" flag in the "GestureSet" preferences is true.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.data.GreenDaoUtils;
import com.greendao.gen.GestureLockPasswordDao;

public class GestureLoginActivity extends SingleFragmentActivity {
    /**
     * The extra key "account" must match the key read back in createFragment.
     */
    public static Intent createIntent(Context context,String account) {
        Intent intent = new Intent();
        intent.setClass(context, GestureLoginActivity.class);
        intent.putExtra("account",account);
        return intent;
    }
    @Override
    protected Fragment createFragment() {
        setTitleHtml("手势登录");
        String account = getIntent().getStringExtra("account");
        return GestureLoginFragment.newInstance(account);
    }

    public static boolean isGestureLoginEnabled(Context context, String account) {
        boolean enabled = false;
        // An empty account returns false straight away, without a database query.
        if (account.equals(""))return enabled;
        // True when at least one stored row has User_id equal to the account.
        boolean hasPassword = GreenDaoUtils.getInstance(context).daoSession.getGestureLockPasswordDao().queryBuilder().where(GestureLockPasswordDao.Properties.User_id.eq(account)).list().size() == 0 ? false : true;
        SharedPreferences prefs = context.getSharedPreferences("GestureSet", Context.MODE_PRIVATE);
        // The flag defaults to false until GestureSetFragment writes true after a successful
        // setup.
        boolean isSet = prefs.getBoolean("isOpen", false);
        if (hasPassword && isSet) {
            enabled = true;
        }
        return enabled;
    }

    @Override
    protected void initData() {

    }
}
