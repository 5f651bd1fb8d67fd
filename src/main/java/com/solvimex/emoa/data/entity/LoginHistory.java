/*
 * DBFlow model for one saved login (account, password, unit and login time), persisted by
 * LoginHistory_Table.
 */
package com.solvimex.emoa.data.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LoginHistory extends BaseModel {

    /**
     * These fields are package-private because LoginHistory_Table reads and writes them directly
     * rather than through the accessors.
     */
    String account;
    String password;
    String unit;
    Long loginTime;

    public String getAccount() {
        return account;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public String getPassword() {
        return password;
    }

    public String getUnit() {
        return unit;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
