/*
 * Request to share one record by email: the sharer, the record's id and kind, and a list of
 * recipients as SharewithDto. Each recipient has private fields behind getters and setters, plus
 * public fields that are read and written directly and get defaults on creation.
 */
package com.evledex.asrsdk.bean.ast;

import java.io.Serializable;
import java.util.List;

/**
 * 邮件分享请求: who shares which record (sourceDataId, of kind sourceDataType) to which addresses.
 */
public class ShareWithEmail implements Serializable {
    private String shareName;
    private int sourceDataType;
    private int type;
    private String sourceDataId;
    private String userId;
    private List<SharewithDto> details;

    public ShareWithEmail() {
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public int getSourceDataType() {
        return sourceDataType;
    }

    public void setSourceDataType(int sourceDataType) {
        this.sourceDataType = sourceDataType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSourceDataId() {
        return sourceDataId;
    }

    public void setSourceDataId(String sourceDataId) {
        this.sourceDataId = sourceDataId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<SharewithDto> getDetails() {
        return details;
    }

    public void setDetails(List<SharewithDto> details) {
        this.details = details;
    }

    /**
     * 一个收件人; the server answers with the same type, flag carrying the send result per mail.
     */
    public static class SharewithDto implements Serializable {
        /**
         * Public and preset to 1, so an entry built by the no-argument constructor counts as
         * coming from the address book until it is changed.
         */
        public int emailSourceType = 1;//1 通讯录 2 手动输入
        /**
         * Preset to 1, so a new entry starts in the state the comment calls 删除; the other values
         * are assigned directly to this public field.
         */
        public int flag = 1;//发送状态: 1 删除 (new entry), 3 sending, 2 sent, 0 failed
        /**
         * A separate field from the private email behind getEmail and setEmail; setting one does
         * not change the other.
         */
        public String mail;
        /**
         * Starts true, so every new recipient counts as usable until something sets it to false.
         */
        public boolean isEmailCanUse = true;
        private String email;
        private String userName;
        private String smapUid;
        private String deptName;

        public SharewithDto() {
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getSmapUid() {
            return smapUid;
        }

        public void setSmapUid(String smapUid) {
            this.smapUid = smapUid;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }
    }
}
