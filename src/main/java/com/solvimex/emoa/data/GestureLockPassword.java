/*
 * greenDAO entity for one gesture password row. The annotations mark id as an auto-incremented
 * key, GestureLockPasswordDao builds entities through the three-argument constructor, and it reads
 * them through the getters.
 */
package com.solvimex.emoa.data;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 手势密码：user_id 为账号（一键登录时为其标签），password 为各点序号，每个后面跟一个“#”。
 */
@Entity
public class GestureLockPassword {
    /**
     * Null until the entity is inserted; the DAO then sets it to the new row id.
     */
    @Id(autoincrement = true)
    Long id;
    String user_id;
    String password;

    /**
     * The arguments come in column order, id, user_id, password, which is the order the DAO reads
     * them.
     */
    public GestureLockPassword(Long id, String user_id, String password) {
        this.id = id;
        this.user_id = user_id;
        this.password = password;
    }

    public GestureLockPassword() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
