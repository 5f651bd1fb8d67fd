package com.evledex.asrsdk.bean;

import java.io.Serializable;

/**
 * Envelope of every API answer: code "200" means success, message explains a failure, result
 * holds the payload.
 */
public class HttpResultEntity<T> implements Serializable {
    private String code;
    private String message;
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
