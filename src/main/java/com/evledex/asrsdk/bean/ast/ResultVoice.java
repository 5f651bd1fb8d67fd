/*
 * Holds one transcription result: record metadata plus its words as ResultDtoListBean items and
 * its sections as VoiceSectionVar. The word list can be reached under two names, resultDtoList and
 * list, which read and write the same field. update() stamps updateTime with the current time as
 * text. getLongUpdateTime turns that text back into milliseconds and returns 0 whenever DateUtils
 * cannot parse it. Words sort by sentence start and then by position in the sentence. copy keeps a
 * word's timing and tags while replacing its text.
 */
package com.evledex.asrsdk.bean.ast;

import ixbevio.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 转写结果, stored by ResultVoiceDao (table RESULT_VOICE) and read from the server.
 */
public class ResultVoice implements Serializable {
    private String appFileID;
    private String createBy;
    private String createTime;
    private int delFlag;
    private String fileSize;
    private String id;
    private String lanStatus;
    private String updateBy;
    private String updateTime;
    private String uploadEndTime;
    private String uploadStartTime;
    private String userId;
    private String voiceName;
    private int voiceStatus;
    /**
     * Text here, unlike the long voiceTime in RecordDetail, so callers must convert it themselves
     * before doing any arithmetic.
     */
    private String voiceTime;
    private List<ResultDtoListBean> resultDtoList;
    private List<VoiceSectionVar> var;
    /**
     * Read through both getStatusFlag and isStatusFlag, which return this same field.
     */
    private boolean statusFlag;
    private int editFlag;

    public ResultVoice() {
    }

    /**
     * The trailing list argument is used only when resultDtoList is null: passing (…, null, …, L)
     * stores L, while a non-null resultDtoList wins and list is ignored.
     */
    public ResultVoice(String appFileID, String createBy, String createTime, int delFlag, String fileSize, String id, String lanStatus, String updateBy, String updateTime, String uploadEndTime, String uploadStartTime, String userId, String voiceName, int voiceStatus, String voiceTime, List<ResultDtoListBean> resultDtoList, List<VoiceSectionVar> var, boolean statusFlag, int editFlag, List<ResultDtoListBean> list) {
        this.appFileID = appFileID;
        this.createBy = createBy;
        this.createTime = createTime;
        this.delFlag = delFlag;
        this.fileSize = fileSize;
        this.id = id;
        this.lanStatus = lanStatus;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.uploadEndTime = uploadEndTime;
        this.uploadStartTime = uploadStartTime;
        this.userId = userId;
        this.voiceName = voiceName;
        this.voiceStatus = voiceStatus;
        this.voiceTime = voiceTime;
        this.resultDtoList = resultDtoList != null ? resultDtoList : list;
        this.var = var;
        this.statusFlag = statusFlag;
        this.editFlag = editFlag;
    }

    public String getAppFileID() {
        return appFileID;
    }

    public void setAppFileID(String appFileID) {
        this.appFileID = appFileID;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanStatus() {
        return lanStatus;
    }

    public void setLanStatus(String lanStatus) {
        this.lanStatus = lanStatus;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUploadEndTime() {
        return uploadEndTime;
    }

    public void setUploadEndTime(String uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public String getUploadStartTime() {
        return uploadStartTime;
    }

    public void setUploadStartTime(String uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public List<ResultDtoListBean> getResultDtoList() {
        return resultDtoList;
    }

    public void setResultDtoList(List<ResultDtoListBean> resultDtoList) {
        this.resultDtoList = resultDtoList;
    }

    public List<VoiceSectionVar> getVar() {
        return var;
    }

    public void setVar(List<VoiceSectionVar> var) {
        this.var = var;
    }

    public boolean getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public int getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }

    /** The sentences under the name the detail screens use: the same list as resultDtoList. */
    public List<ResultDtoListBean> getList() {
        return resultDtoList;
    }

    /**
     * Replaces resultDtoList itself, so a later getResultDtoList returns this same list.
     */
    public void setList(List<ResultDtoListBean> list) {
        this.resultDtoList = list;
    }

    /**
     * Marks the voice as changed now and returns it, so a change can follow in one chain.
     */
    public ResultVoice update() {
        // The text written here is what getLongUpdateTime later parses; no other field changes.
        this.updateTime = DateUtils.format(new Date());
        return this;
    }

    /**
     * updateTime in milliseconds, 0 when it cannot be parsed.
     */
    public long getLongUpdateTime() {
        try {
            // Any failure, including a null or unparseable updateTime, lands in the catch and
            // gives 0, which orders before every parsed time after the epoch.
            return DateUtils.parse(updateTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    /**
     * 一个识别出的词: bg/ed 句子的开始结束时间(ms), wb/we 词在句中的位置(10ms 帧), span 段落序号,
     * wp 词性(n 普通, s 语气词, p 标点, g 分段).
     */
    public static class ResultDtoListBean implements Serializable, Comparable<ResultDtoListBean> {
        private String id;
        private String liveConvertId;
        private String content;
        private int bg;
        private int ed;
        private int span;
        private String wp;
        private int wb;
        private int we;

        /**
         * A word with the same times and tags as this one and the given text.
         */
        public ResultDtoListBean copy(String content) {
            // Builds a new bean field by field; only content differs from this one, and this bean
            // is left unchanged.
            ResultDtoListBean bean = new ResultDtoListBean();
            bean.id = id;
            bean.liveConvertId = liveConvertId;
            bean.content = content;
            bean.bg = bg;
            bean.ed = ed;
            bean.span = span;
            bean.wp = wp;
            bean.wb = wb;
            bean.we = we;
            return bean;
        }

        /**
         * Same as copy, used when a result is split into one word per character.
         */
        public ResultDtoListBean copyForSplit(String content) {
            // Delegates straight to copy, so the two give identical results.
            return copy(content);
        }

        /**
         * Clears the text in place and returns this bean, unlike copy, which makes a new bean.
         */
        public ResultDtoListBean setContentEmpty() {
            this.content = "";
            return this;
        }

        /**
         * Orders words by sentence start, then by position in the sentence.
         */
        @Override
        public int compareTo(ResultDtoListBean other) {
            // bg decides first: a word with bg 100 sorts before one with bg 200, whatever their wb
            // values.
            if (bg != other.bg) {
                // Compares with < rather than by subtracting, so an int overflow can never flip
                // the sign of the result.
                return bg < other.bg ? -1 : 1;
            }
            // With equal bg, wb 3 sorts before wb 5; equal bg and wb give 0, so a stable sort
            // keeps such words in their existing order.
            return wb < other.wb ? -1 : (wb == other.wb ? 0 : 1);
        }

        public String getId() {
            return id;
        }

        public void setLiveConvertId(String liveConvertId) {
            this.liveConvertId = liveConvertId;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns this, so calls can be chained, as in setContent("x").setWp("p").
         */
        public ResultDtoListBean setContent(String content) {
            this.content = content;
            return this;
        }

        public int getBg() {
            return bg;
        }

        public void setBg(int bg) {
            this.bg = bg;
        }

        public int getEd() {
            return ed;
        }

        public void setEd(int ed) {
            this.ed = ed;
        }

        public void setSpan(int span) {
            this.span = span;
        }

        public String getWp() {
            return wp;
        }

        public ResultDtoListBean setWp(String wp) {
            this.wp = wp;
            return this;
        }

        public void setWb(int wb) {
            this.wb = wb;
        }

        public int getWe() {
            return we;
        }

        public void setWe(int we) {
            this.we = we;
        }
    }
}
