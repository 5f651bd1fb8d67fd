/*
 * Holds one contact as a DBFlow BaseModel that is also Serializable, with a plain getter and
 * setter for each field and no validation or transformation. The only logic is toVoBean, which
 * copies a fixed subset of the fields into a new ContractsGroupGridViewResponse.VoBean. Fields
 * left out of that copy, such as positions, phones other than mobile, privacy settings and
 * organization ids, remain only on this object.
 */
package com.solvimex.emoa.data.entity;

import com.solvimex.emoa.data.vo.ContractsGroupGridViewResponse;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; every field declared
 * here is a String or an int.
 */
public class ContactsUser extends BaseModel implements Serializable{

    /**
     * Being an int, generateType reads 0 until set and can never be null; toVoBean does not copy
     * it.
     */
    private int generateType;

    //联系人id
    private String id;

    //群id
    private String groupId;

    //机构全路径名称
    private String orgFullName;

    //职位名称
    private String positionName;

    //头像
    private String photoName;

    //用户id
    private String userId;


    private String account;


    //状态
    private int status;

    //职员帐号
    private String employeeNo;

    //创建时间
    private String createTime;

    //邮箱地址
    private String email;

    //联系人信息id
    private String personId;

    //家庭地址
    private String homeAddres;

    //所属机构id
    private String orgId;

    //手机号码
    private String mobile;

    //姓名
    private String name;

    //所属机构全路径id
    private String orgFullId;

    //排序号
    private String orderNo;

    //头像更新时间
    private String photoUpdateTime;

    //更新时间
    private String updateTime;

    /**
     * Like the other int fields, positionType defaults to 0 and is not carried into the VoBean.
     */
    private int positionType;

    //机构全路径排序
    private String orgFullOrderNo;

    /**
     * homeTel and workTel, like shortTel below, stay on this object; toVoBean passes on mobile
     * only.
     */
    private String homeTel;
    private String workTel;

    /**
     * The three privacy fields are plain strings that nothing in this class reads or checks, and
     * toVoBean does not copy them.
     */
    private String privateSet; //隐私设置
    private String privateAllowId;
    private String privateAllow;
    private String shortTel;
    /**
     * firstAccount is separate from account; only account reaches the VoBean.
     */
    private String firstAccount;//一级机构简称
    private String personSetupId;

    public String getFirstAccount() {
        return firstAccount;
    }

    public void setFirstAccount(String firstAccount) {
        this.firstAccount = firstAccount;
    }

    public String getShortTel() {
        return shortTel;
    }

    public void setShortTel(String shortTel) {
        this.shortTel = shortTel;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
    public String getPersonSetupId(){
        return personSetupId;
    }
    public void setPersonSetupId(String personSetupId){
        this.personSetupId=personSetupId;
    }

    public String getPrivateAllow() {
        return privateAllow;
    }

    public void setPrivateAllow(String privateAllow) {
        this.privateAllow = privateAllow;
    }

    public String getPrivateAllowId() {
        return privateAllowId;
    }

    public void setPrivateAllowId(String privateAllowId) {
        this.privateAllowId = privateAllowId;
    }

    public String getPrivateSet() {
        return privateSet;
    }

    public void setPrivateSet(String privateSet) {
        this.privateSet = privateSet;
    }

    public String getWorkTel() {
        return workTel;
    }

    public void setWorkTel(String workTel) {
        this.workTel = workTel;
    }


    public String getHomeTel() {
        return homeTel;
    }

    public void setHomeTel(String homeTel) {
        this.homeTel = homeTel;
    }


    public String getOrgFullOrderNo() {
        return orgFullOrderNo;
    }

    public void setOrgFullOrderNo(String orgFullOrderNo) {
        this.orgFullOrderNo = orgFullOrderNo;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPhotoUpdateTime() {
        return photoUpdateTime;
    }

    public void setPhotoUpdateTime(String photoUpdateTime) {
        this.photoUpdateTime = photoUpdateTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrgFullId() {
        return orgFullId;
    }

    public void setOrgFullId(String orgFullId) {
        this.orgFullId = orgFullId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrgId() {

        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getHomeAddres() {
        return homeAddres;
    }

    public void setHomeAddres(String homeAddres) {
        this.homeAddres = homeAddres;
    }

    public String getPersonId() {

        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }



    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }



    /**
     * status is primitive, so callers get 0 rather than null when it was never set; this int is
     * what toVoBean copies into the bean.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGenerateType() {
        return generateType;
    }

    public void setGenerateType(int generateType) {
        this.generateType = generateType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    /**
     * Builds a view bean from 14 fields: account, employeeNo, createTime, email, groupId,
     * homeAddres, id, mobile, name, orgFullName, status, photoName, orderNo and userId. Everything
     * else is dropped.
     */
    public ContractsGroupGridViewResponse.VoBean toVoBean(){

        // A new bean is built on every call, so changing it later does not affect this contact or
        // beans returned earlier.
        ContractsGroupGridViewResponse.VoBean bean = new ContractsGroupGridViewResponse.VoBean();
        bean.setAccount(account);
        bean.setEmployeeNo(employeeNo);
        bean.setCreateTime(createTime);
        bean.setEmail(email);
        bean.setGroupId(groupId);
        bean.setHomeAddres(homeAddres);
        bean.setId(id);
        bean.setMobile(mobile);
        bean.setName(name);
        bean.setOrgFullName(orgFullName);
        bean.setStatus(status);
        bean.setPhotoName(photoName);
        bean.setOrderNo(orderNo);
        bean.setUserId(userId);
        // Null string fields are passed through as null, so the bean may hold nulls wherever this
        // object does.
        return bean;

    }

}
