/*
 * Pairs a list of WmOrder with a result code. Only the constructor and setters fill it, and isOk
 * reads the code alone.
 */
package com.fennetor.meituan.crawl.entity;

import java.util.List;

public class OrderEntity {

    private List<WmOrder> wmOrderList;
    private Integer code;

    /**
     * Stores both values as given; either may be null.
     */
    public OrderEntity(List<WmOrder> wmOrderList, Integer code) {
        this.wmOrderList = wmOrderList;
        this.code = code;
    }

    public List<WmOrder> getWmOrderList() {
        return wmOrderList;
    }

    public void setWmOrderList(List<WmOrder> wmOrderList) {
        this.wmOrderList = wmOrderList;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Unboxes code, so it returns true only for 0 and throws NullPointerException when code is
     * null.
     */
    public boolean isOk(){
        return code == 0;
    }

    @Override
    public String toString() {
        return "OrderEntity{" +
                "wmOrderList=" + wmOrderList +
                ", code=" + code +
                '}';
    }
}
