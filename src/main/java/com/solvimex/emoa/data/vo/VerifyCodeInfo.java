/*
 * Groups the mail, mobile, pwdHint and pwdLength values as a serializable bean with plain getters
 * and setters and no checks.
 */
package com.solvimex.emoa.data.vo;

import java.io.Serializable;

public class VerifyCodeInfo implements Serializable {
    private String mail;
    private String mobile;
    private String pwdHint;
    /**
     * An int, so it reads 0 until setPwdLength is called; negative values are stored as given.
     */
    private int pwdLength;

    public String getMail() {
        return mail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPwdHint() {
        return pwdHint;
    }

    public int getPwdLength() {
        return pwdLength;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPwdHint(String pwdHint) {
        this.pwdHint = pwdHint;
    }

    public void setPwdLength(int pwdLength) {
        this.pwdLength = pwdLength;
    }
}
