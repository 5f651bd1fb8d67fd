/*
 * Holds a session key string and remainder. remainder is an Integer rather than an int, so a value
 * that was never set stays null instead of reading 0.
 */
package com.solvimex.emoa.data.vo;

public class SMSResponse {
    /**
     * The getter and setter names repeat this field's upper-case spelling exactly, so any rename
     * must change all three together.
     */
    private String DYNAMIC_PASSWORD_SESSION_KEK; // 返回动态密码登录的sessionkey
    private Integer remainder;

    public String getDYNAMIC_PASSWORD_SESSION_KEK() {
        return this.DYNAMIC_PASSWORD_SESSION_KEK;
    }

    public Integer getRemainder() {
        return this.remainder;
    }

    public void setDYNAMIC_PASSWORD_SESSION_KEK(String DYNAMIC_PASSWORD_SESSION_KEK) {
        this.DYNAMIC_PASSWORD_SESSION_KEK = DYNAMIC_PASSWORD_SESSION_KEK;
    }

    public void setRemainder(Integer remainder) {
        this.remainder = remainder;
    }
}
