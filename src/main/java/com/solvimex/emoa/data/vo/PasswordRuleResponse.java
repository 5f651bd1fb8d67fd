/*
 * Holds a password rule as text. minLength is kept as a String, so a caller has to parse it before
 * comparing it with a password's length.
 */
package com.solvimex.emoa.data.vo;

public class PasswordRuleResponse {
    private String minLength; // 最小长度
    private String policyDesc; // 规则描述

    public String getMinLength() {
        return this.minLength;
    }

    public String getPolicyDesc() {
        return this.policyDesc;
    }

    public void setMinLength(String minLength) {
        this.minLength = minLength;
    }

    public void setPolicyDesc(String policyDesc) {
        this.policyDesc = policyDesc;
    }
}
