/*
 * DBFlow model holding a company's code, name and root org id as plain mutable fields; BaseModel
 * supplies the save, update and delete calls.
 */
package com.solvimex.emoa.data.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 通讯录的根单位（表 contacts_company，主键 code），字段同 UserInfo.OrgCompany。
 */
public class ContactsCompany extends BaseModel {

    private String code;
    private String name;
    private String rootOrgId;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRootOrgId() {
        return rootOrgId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRootOrgId(String rootOrgId) {
        this.rootOrgId = rootOrgId;
    }
}
