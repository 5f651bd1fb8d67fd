/*
 * Groups one department view into three lists that are read and written only through plain
 * accessors. None of the lists is created here, so each stays null until its setter runs.
 */
package com.evledex.asrsdk.bean;

import java.util.List;

/**
 * 一个部门的内容: the path down to it (deptInfos), its sub-departments and its people.
 */
public class ContactDeptListAndUserListEntity {
    private List<IdNameEntity> deptInfos;
    /**
     * Holds only ids and names of child departments, unlike user, which holds full person rows.
     */
    private List<ContactDeptEntity> subDept;
    private List<ContactUserEntity> user;

    public List<IdNameEntity> getDeptInfos() {
        return deptInfos;
    }

    public void setDeptInfos(List<IdNameEntity> deptInfos) {
        this.deptInfos = deptInfos;
    }

    public List<ContactDeptEntity> getSubDept() {
        return subDept;
    }

    public void setSubDept(List<ContactDeptEntity> subDept) {
        this.subDept = subDept;
    }

    public List<ContactUserEntity> getUser() {
        return user;
    }

    public void setUser(List<ContactUserEntity> user) {
        this.user = user;
    }
}
