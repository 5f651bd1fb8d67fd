package com.solvimex.emoa.data;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class GroupSetting {
    @Id(autoincrement = true)
    Long id;
    String group_id;
    boolean is_message_free;

    public GroupSetting(Long id, String group_id, boolean is_message_free) {
        this.id = id;
        this.group_id = group_id;
        this.is_message_free = is_message_free;
    }

    public String getGroup_id() {
        return this.group_id;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIs_message_free() {
        return this.is_message_free;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_message_free(boolean is_message_free) {
        this.is_message_free = is_message_free;
    }

    @Generated(hash = 1184334663)
    public GroupSetting() {
    }
}
