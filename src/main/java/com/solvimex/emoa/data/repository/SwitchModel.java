/*
 * Stores saved login accounts in the SwitchAccount table, grouped by a formAccount value.
 * getSaveList reads one group, saveLoginHistory adds or rewrites an entry, and deleteAccount
 * removes one. The single instance holds no state of its own, so all data lives in the database.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.data.entity.SwitchAccount;
import com.solvimex.emoa.data.entity.SwitchAccount_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class SwitchModel {
    private static SwitchModel sInstance;

    private SwitchModel() {
    }

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static SwitchModel getsInstance() {
        if (sInstance == null) sInstance = new SwitchModel();
        return sInstance;
    }

    public List<SwitchAccount> getSaveList(String formAccount) {
        return SQLite.select().from(SwitchAccount.class).where(SwitchAccount_Table.formAccount.eq(formAccount)).queryList();
    }

    public void saveLoginHistory(String preAccount, String newAccount, String newPassword, String company, String formAccount) {
        // preAccount must be non-null, because isEmpty is called on it. An empty preAccount always
        // inserts a new row stamped with the current time in milliseconds as a string.
        if (preAccount.isEmpty()) {
            SwitchAccount account = new SwitchAccount();
            account.setAccount(newAccount);
            account.setPassword(newPassword);
            account.setCompany(company);
            account.setFormAccount(formAccount);
            account.setSaveTime(String.valueOf(System.currentTimeMillis()));
            account.save();
        } else {
            // Otherwise the row for preAccount within formAccount is looked up. If absent, a new
            // row is inserted as above. If present, its account, password and company are
            // overwritten and saveTime keeps its old value; for example, passing preAccount a and
            // newAccount b in group g renames row a to b.
            SwitchAccount account = SQLite.select().from(SwitchAccount.class).where(SwitchAccount_Table.account.eq(preAccount)).and(SwitchAccount_Table.formAccount.eq(formAccount)).querySingle();
            if (account == null) {
                account = new SwitchAccount();
                account.setAccount(newAccount);
                account.setPassword(newPassword);
                account.setCompany(company);
                account.setFormAccount(formAccount);
                account.setSaveTime(String.valueOf(System.currentTimeMillis()));
                account.save();
            } else {
                account.setPassword(newPassword);
                account.setAccount(newAccount);
                account.setCompany(company);
                account.setFormAccount(formAccount);
                account.update();
            }
        }
    }

    public void deleteAccount(String account, String formAccount) {
        // Removes every row matching both account and formAccount.
        SQLite.delete().from(SwitchAccount.class).where(SwitchAccount_Table.account.eq(account)).and(SwitchAccount_Table.formAccount.eq(formAccount)).execute();
    }
}
