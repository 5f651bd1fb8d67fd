/*
 * Holds a list of contact rows, each carrying identity, organisation, position and contact values,
 * and turns any row into a ContactsUser entity. Callers fill the rows through setters and then
 * call toContactUser on a row, which copies part of it into a new entity. After that call the row
 * and the entity are separate objects: later setter calls on the row do not reach an entity
 * already built.
 */
package com.solvimex.emoa.data.vo;

import com.solvimex.emoa.data.entity.ContactsUser;

import java.io.Serializable;
import java.util.List;

public class ContractsGroupGridViewResponse implements Serializable {

    /**
     * Null until setVo runs. getVo returns this same list reference, so changes made through it
     * are seen by every holder of this response.
     */
    private List<VoBean> vo;

    public List<VoBean> getVo() {
        return vo;
    }

    public void setVo(List<VoBean> vo) {
        this.vo = vo;
    }

    /**
     * One contact row. Every field starts as null, or 0 for the int fields, until its setter runs.
     * toContactUser reads the fields as they are at the moment it is called.
     */
    public static class VoBean implements Serializable {

        /**
         * Typed as the nested PassengerBean, which declares no fields of its own. toContactUser
         * does not carry it over.
         */
        private PassengerBean passenger;
        private String id;
        private String orderNo;
        private String userId;
        private String personId;
        private String name;
        private String orgId;
        private String orgFullId;
        private String orgFullName;
        /**
         * positionType, generateType and status are primitive ints, so an unset value reads as 0
         * rather than null. Of the three, only status is passed on to ContactsUser.
         */
        private int positionType;
        private String positionName;
        private String groupId;
        private int generateType;
        private String createTime;
        /**
         * The Object-typed fields accept any value. toContactUser turns homeAddres and photoName
         * into text with toString, and it leaves homeTel, workTel, shortTel, privateSet,
         * privateAllow, photoUpdateTime and privateAllowId behind.
         */
        private Object homeAddres;
        private Object homeTel;
        private Object workTel;
        private Object shortTel;
        private String mobile;
        private String personSetupId;
        private Object privateSet;
        private Object privateAllow;
        private Object photoName;
        private Object photoUpdateTime;
        private String account;
        private String email;
        private String orgFullOrderNo;
        private int status;
        private String updateTime;
        private Object privateAllowId;
        private String employeeNo;

        public PassengerBean getPassenger() {
            return passenger;
        }

        public void setPassenger(PassengerBean passenger) {
            this.passenger = passenger;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgFullId() {
            return orgFullId;
        }

        public void setOrgFullId(String orgFullId) {
            this.orgFullId = orgFullId;
        }

        public String getOrgFullName() {
            return orgFullName;
        }

        public void setOrgFullName(String orgFullName) {
            this.orgFullName = orgFullName;
        }

        public int getPositionType() {
            return positionType;
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public int getGenerateType() {
            return generateType;
        }

        public void setGenerateType(int generateType) {
            this.generateType = generateType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getHomeAddres() {
            return homeAddres;
        }

        public void setHomeAddres(Object homeAddres) {
            this.homeAddres = homeAddres;
        }

        public Object getHomeTel() {
            return homeTel;
        }

        public void setHomeTel(Object homeTel) {
            this.homeTel = homeTel;
        }

        public Object getWorkTel() {
            return workTel;
        }

        public void setWorkTel(Object workTel) {
            this.workTel = workTel;
        }

        public Object getShortTel() {
            return shortTel;
        }

        public void setShortTel(Object shortTel) {
            this.shortTel = shortTel;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPersonSetupId() {
            return personSetupId;
        }

        public void setPersonSetupId(String personSetupId) {
            this.personSetupId = personSetupId;
        }

        public Object getPrivateSet() {
            return privateSet;
        }

        public void setPrivateSet(Object privateSet) {
            this.privateSet = privateSet;
        }

        public Object getPrivateAllow() {
            return privateAllow;
        }

        public void setPrivateAllow(Object privateAllow) {
            this.privateAllow = privateAllow;
        }

        public Object getPhotoName() {
            return photoName;
        }

        public void setPhotoName(Object photoName) {
            this.photoName = photoName;
        }

        public Object getPhotoUpdateTime() {
            return photoUpdateTime;
        }

        public void setPhotoUpdateTime(Object photoUpdateTime) {
            this.photoUpdateTime = photoUpdateTime;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getOrgFullOrderNo() {
            return orgFullOrderNo;
        }

        public void setOrgFullOrderNo(String orgFullOrderNo) {
            this.orgFullOrderNo = orgFullOrderNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Object getPrivateAllowId() {
            return privateAllowId;
        }

        public void setPrivateAllowId(Object privateAllowId) {
            this.privateAllowId = privateAllowId;
        }

        /**
         * Returns the String stored by setEmployeeNo, but with the static type Object, so a caller
         * that needs a String has to cast the result.
         */
        public Object getEmployeeNo() {
            return employeeNo;
        }

        public void setEmployeeNo(String employeeNo) {
            this.employeeNo = employeeNo;
        }

        public static class PassengerBean implements Serializable {
        }

        /**
         * Builds a fresh ContactsUser from thirteen of this row's values, with one setter call
         * each. orgId, orgFullId, personId, positionType, positionName, orderNo and the telephone
         * fields are not carried over. Each call creates a new entity, so two calls on the same
         * row give two distinct objects holding equal copied values.
         */
        public ContactsUser toContactUser(){
            ContactsUser user = new ContactsUser();
            user.setAccount(account);
            user.setEmployeeNo(employeeNo);
            user.setCreateTime(createTime);
            user.setEmail(email);
            user.setGroupId(groupId);
            // A null homeAddres becomes an empty string rather than null. Any other value becomes
            // its toString text, so an Integer 42 stored here arrives as "42".
            user.setHomeAddres(homeAddres == null ? "" : homeAddres.toString());
            user.setId(id);
            user.setMobile(mobile);
            user.setName(name);
            user.setUserId(userId);
            user.setOrgFullName(orgFullName);
            // status is an int, so a row whose status was never set passes 0 to the entity.
            user.setStatus(status);
            // Follows the same null-to-empty rule as homeAddres: a null photoName gives "", while
            // a String such as "a.png" passes through unchanged because String.toString returns
            // the string itself.
            user.setPhotoName(photoName == null ? "" : photoName.toString());
            return user;
        }
    }

}
