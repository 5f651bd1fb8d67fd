/*
 * Holds one department's id and name as two settable strings, with no checks on either value.
 */
package com.evledex.asrsdk.bean;

/**
 * 部门导航的一级: department id and name.
 */
public class IdNameEntity {
    private String deptId;
    private String name;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
