/*
 * Single shared store for login data. The LoginHistory table holds one entry per account with its
 * password, unit and last login time. The current LoginInfo object is read from FakeDB under the
 * key "login_info". Most methods swallow exceptions silently and return null, an empty object or
 * nothing.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.data.db.FakeDB;
import com.solvimex.emoa.data.entity.LoginHistory;
import com.solvimex.emoa.data.entity.LoginHistory_Table;
import com.solvimex.emoa.data.entity.LoginInfo;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class LoginModel {
    /**
     * The key under which LoginInfo is stored in FakeDB.
     */
    private static final String LOGIN_INFO = "login_info";

    private LoginInfo loginInfo;

    private static LoginModel sInstance;

    private LoginModel() {
    }

    /**
     * The instance is created lazily on the first call and reused after that.
     */
    public static LoginModel getsInstance() {
        if (sInstance == null) {
            sInstance = new LoginModel();
        }
        return sInstance;
    }

    /**
     * 删除登录用户
     *
     * @param account
     */
    public void deleteAccount(String account) {
        try {
            // Removes every history row for the account. Errors are ignored.
            SQLite.delete().from(LoginHistory.class).where(LoginHistory_Table.account.eq(account)).execute();
        } catch (Exception e) {
        }
    }

    /**
     * 删除全部登录用户
     */
    public void deleteAllAccount() {
        try {
            SQLite.delete().from(LoginHistory.class).execute();
        } catch (Exception e) {
        }
    }

    /**
     * 获取最近的一次登陆信息
     */
    public LoginHistory getLoginHistory() {
        LoginHistory lh = null;
        try {
            // Sorting loginTime in descending order makes querySingle return the most recent
            // login. The result is null when the table is empty or the query fails.
            lh = SQLite.select().from(LoginHistory.class).orderBy(LoginHistory_Table.loginTime, false).querySingle();
        } catch (Exception e) {
        }
        if (lh != null) {
            return lh;
        }
        return null;
    }

    /**
     * 通过登录用户名搜索
     *
     * @param account
     */
    public LoginHistory getLoginHistoryByAccount(String account) {
        // This empty object is returned only if the query throws. Otherwise the query result is
        // returned as is, which may be null when the account has no history.
        LoginHistory lh = new LoginHistory();
        try {
            lh = SQLite.select().from(LoginHistory.class).where(LoginHistory_Table.account.eq(account)).orderBy(LoginHistory_Table.loginTime, false).querySingle();
        } catch (Exception e) {

        }
        return lh;
    }

    /**
     * 获取登录信息
     */
    public LoginInfo getLoginInfo() {
        LoginInfo info = new LoginInfo();
        try {
            // If the stored object or its user data is missing, the exception is printed. The
            // caller then gets whatever info held at that point: the new empty LoginInfo or the
            // object read from FakeDB.
            info = FakeDB.getInstance().getFromDB(LOGIN_INFO, LoginInfo.class);
            String account = info.getUserData().getLoginName();
            info.getUserData().setLoginName(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 保存登陆用户的信息
     *
     * @param userName
     * @param pwd
     * @param unit
     */
    public void saveLoginHistory(String userName, String pwd, String unit) {
        try {
            // 获取该账号的登录记录
            List<LoginHistory> mInitInfo = SQLite.select().from(LoginHistory.class)
                    .where(LoginHistory_Table.account.eq(userName))
                    .queryList();
            // First login for this account: a new row is created with the current time.
            if (mInitInfo.size() == 0) {
                LoginHistory mLoginHistory = new LoginHistory();
                mLoginHistory.setAccount(userName);
                mLoginHistory.setPassword(pwd);
                mLoginHistory.setUnit(unit);
                mLoginHistory.setLoginTime(System.currentTimeMillis());
                mLoginHistory.save();
            } else {
                // If the account already has rows, every one of them gets the same password, unit
                // and a fresh time, so duplicates stay in step.
                for (LoginHistory history : mInitInfo) {
                    history.setPassword(pwd);
                    history.setUnit(unit);
                    history.setLoginTime(System.currentTimeMillis());
                    history.update();
                }
            }
        } catch (Exception e) {

        }
    }


}
