/*
 * Gson model of one crawled order: a view id that is only read, and three recipient strings that
 * OrderCrawl.getOrderDestInfos copies in from a separate detail reply. Until that runs, the
 * recipient fields hold whatever the list reply gave, or null.
 */
package com.fennetor.meituan.crawl.entity;

/**
 * One crawled order of OrderEntity's list, handed to the web page as JSON. Its recipient is filled
 * from the order's detail (OrderCrawl.getOrderDestInfos).
 */
public class WmOrder {
    /**
     * Has no setter, so only Gson fills it. OrderCrawl turns it into text with String.valueOf, so
     * a null id goes out as "null".
     */
    private Long orderViewId;
    private String recipientName;
    private String recipientPhone;
    private String recipientAddress;

    public Long getOrderViewId() {
        return orderViewId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }
}
