/*
 * Response body holding a single status string, which is null until set.
 */
package com.solvimex.emoa.data.vo;

/**
 * 保存群聊记录（savemuc）的应答
 */
public class CrownListResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
