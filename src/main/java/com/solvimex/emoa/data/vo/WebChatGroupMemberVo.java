/*
 * Holds one group member record as a serializable bean of String fields plus a boxed Short status,
 * with plain getters and setters and no checks.
 */
package com.solvimex.emoa.data.vo;

import java.io.Serializable;

public class WebChatGroupMemberVo implements Serializable {
    private String groupId;
    private String id;
    private String nickname;
    private String personName;
    private String personSetupId;
    private String role;
    /**
     * Boxed Short, so null until set; assigning getStatus() to a short while it is null throws
     * NullPointerException, and comparing two Short values with == tests identity, which matches
     * equal values reliably only within the cached range -128 to 127.
     */
    private Short status;

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonSetupId() {
        return personSetupId;
    }

    public String getRole() {
        return role;
    }

    public Short getStatus() {
        return status;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonSetupId(String personSetupId) {
        this.personSetupId = personSetupId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(Short status) {
        this.status = status;
    }


}
