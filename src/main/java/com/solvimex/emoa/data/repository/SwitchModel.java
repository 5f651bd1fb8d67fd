package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.data.entity.SwitchAccount;
import com.solvimex.emoa.data.entity.SwitchAccount_Table;
import com.raizlabs.android.dbflow.sql.language.n;

import java.util.List;

public class SwitchModel {
    private static SwitchModel sInstance;

    private SwitchModel() {
    }

    public static SwitchModel getsInstance() {
        if (sInstance == null) sInstance = new SwitchModel();
        return sInstance;
    }

    public List<SwitchAccount> getSaveList(String formAccount) {
        return n.c().a(SwitchAccount.class).t(SwitchAccount_Table.formAccount.a(formAccount)).o();
    }

    public void saveLoginHistory(String preAccount, String newAccount, String newPassword, String company, String formAccount) {
        if (preAccount.isEmpty()) {
            SwitchAccount account = new SwitchAccount();
            account.setAccount(newAccount);
            account.setPassword(newPassword);
            account.setCompany(company);
            account.setFormAccount(formAccount);
            account.setSaveTime(String.valueOf(System.currentTimeMillis()));
            account.save();
        } else {
            SwitchAccount account = n.c().a(SwitchAccount.class).t(SwitchAccount_Table.account.a(preAccount)).q(SwitchAccount_Table.formAccount.a(formAccount)).p();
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
        n.a().a(SwitchAccount.class).t(SwitchAccount_Table.account.a(account)).q(SwitchAccount_Table.formAccount.a(formAccount)).e();
    }
}
