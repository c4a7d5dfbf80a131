/*
 * Gson reads orderList by that key. When the reply lacks it the list stays null, not empty, which
 * saveOrders accepts.
 */
package com.fennetor.meituan.crawl.seven.entity;

import java.util.List;

/**
 * An incremental order fetch: the orders changed since the last one.
 */
public class IncrementOrder {

    private List<MtOrder> orderList;

    public List<MtOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<MtOrder> orderList) {
        this.orderList = orderList;
    }
}
