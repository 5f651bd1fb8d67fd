/*
 * Carries the orgCodeNames string list; the getter returns the stored reference itself, or null
 * before any set.
 */
package com.solvimex.emoa.data.vo;

import java.util.List;

public class PrivacyCodeResponse {

    private List<String> orgCodeNames;

    public List<String> getOrgCodeNames() {
        return orgCodeNames;
    }

    public void setOrgCodeNames(List<String> orgCodeNames) {
        this.orgCodeNames = orgCodeNames;
    }
}
