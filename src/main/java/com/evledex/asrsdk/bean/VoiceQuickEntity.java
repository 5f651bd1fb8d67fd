/*
 * Represents a named text entry with a language code and create and update times, and it travels
 * between Android components as a Parcelable. writeToParcel, the Parcel constructor and
 * readFromParcel all use the same field order (id, voiceName, lan, content, createTime,
 * updateTime), and they must stay in step. The contents list is not part of the parcel.
 * getCharCount measures content with its whitespace removed.
 */
package com.evledex.asrsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class VoiceQuickEntity implements Parcelable {

    /**
     * Returns a fresh empty instance, the same as the no-argument constructor.
     */
    public static VoiceQuickEntity obtin() {
        return new VoiceQuickEntity();
    }

    public static final Creator<VoiceQuickEntity> CREATOR = new Creator<VoiceQuickEntity>() {
        @Override
        public VoiceQuickEntity createFromParcel(Parcel in) {
            return new VoiceQuickEntity(in);
        }

        @Override
        public VoiceQuickEntity[] newArray(int size) {
            return new VoiceQuickEntity[size];
        }
    };

    public VoiceQuickEntity() {
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift every later value into the wrong field.
     */
    protected VoiceQuickEntity(Parcel in) {
        id = in.readLong();
        voiceName = in.readString();
        lan = in.readInt();
        content = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
    }
    private Long id;
    private String voiceName;
    private Integer lan;
    private String content;
    /**
     * Not written to the parcel, so it is absent on any instance rebuilt from a Parcel.
     */
    private List<String> contents;
    private String createTime;
    private String updateTime;
    /**
     * 总字数
     */
    public int getCharCount(){
        if(TextUtils.isEmpty(content)){
            return  0;
        }else{
            return content.replace(" ","").replace("\t","").replace("\n","").length();
        }
    }
    public String getContent() {
        return content;
    }

    public List<String> getContents() {
        return contents;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Integer getLan() {
        return lan;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and lan are boxed types that writeLong and writeInt unbox, so both must be set before
        // the object is parcelled.
        dest.writeLong(id);
        dest.writeString(voiceName);
        dest.writeInt(lan);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeString(updateTime);
    }

    /**
     * Refills an existing instance, using the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        id = source.readLong();
        voiceName = source.readString();
        lan = source.readInt();
        content = source.readString();
        createTime = source.readString();
        updateTime = source.readString();
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLan(Integer lan) {
        this.lan = lan;
    }

    /**
     * Sets updateTime, the value that getUpdateTime returns.
     */
    public void setLastUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

}
