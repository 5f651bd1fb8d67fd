/*
 * Describes a named group of contacts that serves as a list item. getItemType reports createFlag,
 * so groups flagged FLAG_NORMAL (1) and FLAG_LAST_USED (2) can be told apart. The member list is
 * serialized with the group. displayMemberName is transient, so it must be rebuilt with
 * generateDisplayMemberName after members change or after the group is deserialized.
 */
package com.evledex.asrsdk.bean;

import android.text.TextUtils;

import ixbevio.ItemTyped;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 组合对象
 */
public class CombinationBean implements ItemTyped {
    /**
     * 普通使用
     */
    public final static int FLAG_NORMAL = 0x1;
    /**
     * 最近使用
     */
    public final static int FLAG_LAST_USED = FLAG_NORMAL + 1;
    /**
     * 普通类型
     */
    private int createFlag = FLAG_NORMAL;
    /**
     * 业务类型
     */
    private int businessType = 1;

    /**
     * Incoming JSON may carry the group name under either "name" or "groupName", and both fill
     * this field; serialized output uses "name".
     */
    @SerializedName(alternate = {"groupName"}, value = "name")
    private String name;
    private String id;
    private List<com.evledex.asrsdk.bean.ContactUserEntity> members = new ArrayList<>();
    /**
     * 展示名字：缓存
     */
    private transient String displayMemberName;

    public CombinationBean() {
    }

    public CombinationBean(String id, String name) {
        this.name = name;
        this.id = id;
    }

    /**
     * Joins member user names and checks the builder so that no separator comes first. Members A,
     * B and C give "A、B、C"; an empty list gives an empty string.
     */
    public void generateDisplayMemberName() {
        StringBuilder builder = new StringBuilder();
        for (com.evledex.asrsdk.bean.ContactUserEntity contactUserEntity : members) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("、");
            }
            builder.append(contactUserEntity.getUserName());
        }
        displayMemberName = builder.toString();
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getDisplayMemberName() {
        return displayMemberName;
    }

    public List<com.evledex.asrsdk.bean.ContactUserEntity> getMembers() {
        return members;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setDisplayMemberName(String displayMemberName) {
        this.displayMemberName = displayMemberName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMembers(List<com.evledex.asrsdk.bean.ContactUserEntity> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return createFlag;
    }

    /**
     * Returns a new list that holds the same member objects, so callers can add or remove entries
     * without changing members, unlike getMembers, which returns the live list.
     */
    public List<ContactUserEntity> getMembersCopyList() {
        return new ArrayList<>( members );
    }

    public int getCreateFlag() {
        return createFlag;
    }

    public void setCreateFlag(int createFlag) {
        this.createFlag = createFlag;
    }
}
