/*
 * Holds three strings, status, filepath and errorMessage, describing one result. status is text
 * rather than a number or boolean, so callers compare it as a string, and each getter returns null
 * until its setter runs.
 */
package com.solvimex.emoa.data.vo;

public class UpdateLoadResponse {
    private String errorMessage;
    private String filepath;
    private String status;

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getFilepath() {
        return this.filepath;
    }

    public String getStatus() {
        return this.status;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
