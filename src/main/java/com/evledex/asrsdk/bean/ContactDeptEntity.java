/*
 * Carries one sub-department's id and display name as two independent strings with plain accessors
 * and no checks on either value.
 */
package com.evledex.asrsdk.bean;

/**
 * 通讯录中的一个子部门
 */
public class ContactDeptEntity {
    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
