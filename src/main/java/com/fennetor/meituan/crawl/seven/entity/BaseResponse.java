/*
 * Gson fills the three fields by name from the keys success, msg and data, and the caller's
 * TypeToken decides the payload type. A reply without success reads as not successful, since the
 * primitive stays false.
 */
package com.fennetor.meituan.crawl.seven.entity;

/**
 * Reply envelope of the order-fetching calls: a success flag, a message and the payload.
 */
public class BaseResponse<T> {

    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
