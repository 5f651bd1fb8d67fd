/*
 * Holds one login record as plain fields: an id, a login time and a nested UserDataBean, which in
 * turn carries a list of Classes entries. There is no logic beyond getters and setters, and every
 * reference field stays null until its setter is called.
 */
package com.solvimex.emoa.data.entity;

import java.util.List;

public class LoginInfo {

    /**
     * Boxed Long fields, here and in the nested types, stay null when never set, so callers that
     * unbox them, for example to compare loginTime as a long, must check for null first.
     */
    private Long id;
    private Long loginTime;
    private UserDataBean userData;

    public Long getId() {
        return id;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public UserDataBean getUserData() {
        return userData;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public void setUserData(UserDataBean userData) {
        this.userData = userData;
    }

    /**
     * Profile of the logged-in user; numeric attributes such as roleType and sex are kept as Long
     * codes whose meanings are not defined in this class.
     */
    public static class UserDataBean {

        private Long classId;
        private String email;
        private Long id;
        private Long lastUpdateOnline;
        private String loginName;
        private String mobile;
        private String name;
        private Long roleType;
        private Long schoolId;
        private String schoolName;
        private Long sex;
        /**
         * Holds a List of Classes entries despite the Map in its name; the getter returns the
         * stored list itself, so changes made through it alter this bean.
         */
        private List<Classes> classMap;

        public Long getClassId() {
            return classId;
        }

        public List<Classes> getClassMap() {
            return classMap;
        }

        public String getEmail() {
            return email;
        }

        public Long getId() {
            return id;
        }

        public Long getLastUpdateOnline() {
            return lastUpdateOnline;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public Long getRoleType() {
            return roleType;
        }

        public Long getSchoolId() {
            return schoolId;
        }

        /**
         * The accessor pair for schoolName is named with an underscore (getSchool_name and
         * setSchool_name), so anything that resolves properties from method names sees school_name
         * rather than schoolName.
         */
        public String getSchool_name() {
            return schoolName;
        }

        public Long getSex() {
            return sex;
        }

        public void setClassId(Long classId) {
            this.classId = classId;
        }

        public void setClassMap(List<Classes> classMap) {
            this.classMap = classMap;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setLastUpdateOnline(Long lastUpdateOnline) {
            this.lastUpdateOnline = lastUpdateOnline;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoleType(Long roleType) {
            this.roleType = roleType;
        }

        public void setSchoolId(Long schoolId) {
            this.schoolId = schoolId;
        }

        public void setSchool_name(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setSex(Long sex) {
            this.sex = sex;
        }
    }
    /**
     * Minimal id-and-name pair for one entry of UserDataBean.classMap; class_name keeps the
     * underscore in both the field and the accessor names.
     */
    public static class Classes {
        private Long   id;
        private String class_name;

        public String getClass_name() {
            return class_name;
        }

        public Long getId() {
            return id;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setId(Long id) {
            this.id = id;
        }
    }
}
