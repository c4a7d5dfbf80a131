/*
 * Gson fills it by field name. Because the times are primitives, a reply holding 0 and a reply
 * without the key look the same. news stays null rather than empty when its key is missing.
 */
package com.fennetor.meituan.crawl.seven.entity;

import java.util.List;

/**
 * A full order fetch: the new orders and the two sync times to send with the next fetch (0 when
 * absent).
 */
public class FullOrder {

    private long orderSynUtime;
    private long orderSynCtime;
    private List<MtOrder> news;

    public long getOrderSynUtime() {
        return orderSynUtime;
    }

    public void setOrderSynUtime(long orderSynUtime) {
        this.orderSynUtime = orderSynUtime;
    }

    public long getOrderSynCtime() {
        return orderSynCtime;
    }

    public void setOrderSynCtime(long orderSynCtime) {
        this.orderSynCtime = orderSynCtime;
    }

    public List<MtOrder> getNews() {
        return news;
    }

    public void setNews(List<MtOrder> news) {
        this.news = news;
    }
}
