/*
 * Holds a verification reply as loosely typed data: an untyped map for data, an error object and
 * an int status, with setters that return this for chaining.
 */
package com.fennetor.meituan.crawl.seven.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class VerifyResult {
    
    @SerializedName("data")
    private Map<String, Object> data;
    
    @SerializedName("error")
    private Error error;
    
    @SerializedName("status")
    private int status;

    public Map<String, Object> getData() {
        return data;
    }

    public VerifyResult setData(Map<String, Object> data) {
        this.data = data;
        return this;
    }

    public Error getError() {
        return error;
    }

    public VerifyResult setError(Error error) {
        this.error = error;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public VerifyResult setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        return "VerifyResult{" +
                "data=" + data +
                ", error=" + error +
                ", status=" + status +
                '}';
    }
}
