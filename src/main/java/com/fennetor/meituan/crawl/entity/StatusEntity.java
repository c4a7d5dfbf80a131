/*
 * Holds a status block's code and message. code is a primitive, so a reply without a code reads as
 * 0, the same as success. OrderCrawl also builds one with code -1 when a request fails on IO.
 */
package com.fennetor.meituan.crawl.entity;

/**
 * Status block of a login or verification-code reply. A code of 0 means success.
 */
public class StatusEntity {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "StatusEntity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
