/*
 * Caches the facts about one audio file: its upload times, language, size, owner and recognition
 * results. It turns them into a ResultVoice through createResultVoice, or into a
 * ConvertRecordEntity through createConvertRecordEntity or updataConvertRecordEntity. The type
 * field selects the behaviour. Type 0 sets voice status 1 and places the temp file in the AST
 * directory, type 1 uses the session temp directory, and any other type, including the default -1,
 * falls back to the root directory. Only the int constructor marks an entry as new and binds it to
 * the current user.
 */
package com.evledex.asrsdk.bean.ast;

import android.text.TextUtils;

import ixbevio.AstResultPresenter;
import ixbevio.AudioPaths;
import ixbevio.CommonUtils;
import ixbevio.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class AudioRecordCache {
    private long uploadStartTime;//上传开始时间
    private long uploadEndTime;//上传结束时间
    private String createTime;//创建时间
    private Long id;
    private String voiceName;//语音文件名
    private String appFileId;
    private String lanStatus; //语言类型//1 中文 2 英文 3 中英混合
    private long voiceTime;//语音时长
    private String fileSize;//文件大小
    private String userId;//用户标识
    private List<AstResult> astResultList = new ArrayList<>();
    private String voiceId;//语音文件标识
    /**
     * Stays -1 until it is set. It decides voice status handling, the temp file directory and the
     * record type.
     */
    private int type = -1;
    private int fileType = 0;
    private boolean isNew;//是否是新增的缓存
    /**
     * Static counterpart that delegates to the instance method.
     */
    public static ConvertRecordEntity createConvertRecordEntity(final AudioRecordCache audioRecordCache) {
        return audioRecordCache.createConvertRecordEntity();
    }

    /**
     * Keeps the caller's list reference as given, unlike setAstResultList, which copies into the
     * existing list, so later changes to the caller's list show here.
     */
    public AudioRecordCache(Long id, String voiceName, String appFileId, long uploadStartTime,
                             String createTime, long uploadEndTime, String lanStatus, String voiceId,
                             long voiceTime, String fileSize, String userId, List<AstResult> astResultList,
                            int type, int fileType, boolean isNew) {
        this.id = id;
        this.voiceName = voiceName;
        this.appFileId = appFileId;
        this.uploadStartTime = uploadStartTime;
        this.createTime = createTime;
        this.uploadEndTime = uploadEndTime;
        this.lanStatus = lanStatus;
        this.voiceId = voiceId;
        this.voiceTime = voiceTime;
        this.fileSize = fileSize;
        this.userId = userId;
        this.astResultList = astResultList;
        this.type = type;
        this.fileType = fileType;
        this.isNew = isNew;
    }

    /**
     * Stamps createTime with the current time formatted by DateUtils; the full constructor takes
     * createTime from its argument instead.
     */
    public AudioRecordCache() {
        this.createTime = DateUtils.format(new Date());
    }

    /**
     * Calls the no-argument constructor first so that createTime is set, then marks the entry as
     * new and takes the user id from CommonUtils.
     */
    public AudioRecordCache(int type) {
        this();
        this.type = type;
        this.isNew = true;
        userId = CommonUtils.getUserId();
    }

    public ResultVoice createResultVoice() {
        ResultVoice resultVoice = new ResultVoice();
        resultVoice.setId(getVoiceId());
        resultVoice.setVoiceName(getVoiceName());
        resultVoice.setAppFileID(getAppFileId());
        // Upload times are stored as epoch milliseconds and formatted here, so an unset time of 0
        // formats as the epoch start.
        resultVoice.setUploadStartTime(DateUtils.format(new Date(getUploadStartTime())));
        resultVoice.setUploadEndTime(DateUtils.format(new Date(getUploadEndTime())));
        resultVoice.setCreateTime(getCreateTime());
        resultVoice.setLanStatus(getLanStatus());
        resultVoice.setResultDtoList(AstResultPresenter.toResultDtoList(getAstResultList()));
        // Type 0 forces voice status 1. For other types, a negative status on the new ResultVoice
        // is raised to 0, and a non-negative one is left as it is.
        if (getType() == 0) {
            resultVoice.setVoiceStatus(1);
        } else if (resultVoice.getVoiceStatus() <0) {
            resultVoice.setVoiceStatus(0);
        }
        // String concatenation turns the duration into text, so 4200 becomes "4200".
        resultVoice.setVoiceTime("" + getVoiceTime());
        resultVoice.setFileSize(getFileSize());
        return resultVoice;
    }

    public ConvertRecordEntity createConvertRecordEntity() {
        ConvertRecordEntity convertRecordEntity = new ConvertRecordEntity();
        updataConvertRecordEntity(convertRecordEntity);
        return convertRecordEntity;
    }

    /**
     * Fills an existing entity. Content, id and create time are written only when the entity's
     * value is empty, so values already set survive; every other field is overwritten from this
     * cache.
     */
    public void updataConvertRecordEntity(final ConvertRecordEntity convertRecordEntity) {
        if (TextUtils.isEmpty(convertRecordEntity.getContent())) {
            // Builds the text from all recognition results only when the entity has no content
            // yet.
            convertRecordEntity.setContent(CommonUtils.joinResultContent(astResultList));
        }
        convertRecordEntity.setIsNew(isNew());
        convertRecordEntity.setType(getType());
        convertRecordEntity.setFileType(getFileType());
        // Record type is type plus one, so type 0 gives 1, type 1 gives 2 and the default -1 gives
        // 0.
        convertRecordEntity.setRecordType(getType() + 1);
        convertRecordEntity.setVoiceName(getVoiceName());
        // Times become plain decimal strings of the millisecond value, so 1000 becomes "1000",
        // unlike the formatted dates that createResultVoice produces.
        convertRecordEntity.setUploadStartTime(getUploadStartTime() + "");
        convertRecordEntity.setUploadEndTime(getUploadEndTime() + "");
        // lanStatus is passed through CommonUtils.toInt rather than copied as is.
        convertRecordEntity.setLanStatus(CommonUtils.toInt(getLanStatus()));
        convertRecordEntity.setAppFileID(getAppFileId());
        convertRecordEntity.setHaveAudioRecordCache(true);
        if (getType() == 0) {
            convertRecordEntity.setVoiceStatus(1);
        } else if (convertRecordEntity.getVoiceStatus() < 0) {
            convertRecordEntity.setVoiceStatus(0);
        }
        convertRecordEntity.setVoiceTime(getVoiceTime());
        convertRecordEntity.setFileSize(getFileSize());
        // Falls back to voiceId for the entity id only when no id is set.
        if (TextUtils.isEmpty(convertRecordEntity.getId())) {
            convertRecordEntity.setId(getVoiceId());
        }
        if (TextUtils.isEmpty(convertRecordEntity.getCreateTime())) {
            convertRecordEntity.setCreateTime(getCreateTime());
        }
    }

    public String getAppFileId() {
        return appFileId;
    }

    public List<AstResult> getAstResultList() {
        return astResultList;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * 创建时间毫秒表达形式
     */
    public long getCreateTimeLong() {
        // Stays 0 when createTime cannot be parsed, because the exception is caught and printed.
        long createTimeLong = 0;
        try {
            createTimeLong = DateUtils.parse(createTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createTimeLong;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public String getLanStatus() {
        return lanStatus;
    }

    /**
     * Builds a path from appFileId under a directory chosen by type. Constructing a File here
     * neither creates the file nor checks that it exists.
     */
    public File getTempFile() {
        File fileTemp = null;
        if (getType() == 0) {
            fileTemp = new File(AudioPaths.getAstDir() + File.separator + getAppFileId());
        } else if (getType() == 1) {
            fileTemp = new File(AudioPaths.getSessionTempDir() + File.separator + getAppFileId());
        }
        // Reached for any type other than 0 or 1, including the default -1.
        if (fileTemp == null) {
            fileTemp = new File(AudioPaths.getRootDir() + File.separator + getAppFileId());
        }
        return fileTemp;
    }

    public int getType() {
        return type;
    }

    public long getUploadEndTime() {
        return uploadEndTime;
    }

    public long getUploadStartTime() {
        return uploadStartTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAppFileId(String appFileId) {
        this.appFileId = appFileId;
    }

    public void setAstResultList(List<AstResult> astResultList) {
        // Copies into the list held since construction instead of replacing the reference, so a
        // list already returned by getAstResultList reflects the new contents.
        this.astResultList.clear();
        this.astResultList.addAll(astResultList);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }

    public void setLanStatus(String lanStatus) {
        this.lanStatus = lanStatus;
    }

    /**
     * Maps language codes to lanStatus. A set with both "cn" and "en" gives "3", only "en" gives
     * "2" and only "cn" gives "1". Other codes are ignored, and a set with neither leaves the
     * previous value unchanged.
     */
    public void setLanStatus(Set<String> resultLanguageSet) {
        if (resultLanguageSet.contains("cn") && resultLanguageSet.contains("en")) {
            lanStatus = "3";
        } else if (resultLanguageSet.contains("en")) {
            lanStatus = "2";
        } else if (resultLanguageSet.contains("cn")) {
            lanStatus = "1";
        }
    }

    /**
     * Has the same effect as setIsNew, and getIsNew and isNew read the same flag.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadEndTime(long uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public void setUploadStartTime(long uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }
}
