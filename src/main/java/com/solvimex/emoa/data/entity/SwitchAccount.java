/*
 * Stores one saved account entry, with save time, account, password, company and formAccount, as a
 * DBFlow BaseModel persisted through SwitchAccount_Table, which uses saveTime as the primary key.
 * The fields are package-private strings with plain accessors and no checks.
 */
package com.solvimex.emoa.data.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SwitchAccount extends BaseModel{
    String saveTime;
    String account;
    String password;
    String company;
    String formAccount;

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setFormAccount(String formAccount) {
        this.formAccount = formAccount;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getCompany() {
        return company;
    }

    public String getFormAccount() {
        return formAccount;
    }
}
