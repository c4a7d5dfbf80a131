/*
 * Gson fills every field by its Java name from the order JSON. MtOrderSaveController then writes
 * the recipient phone and address into it, stores it, and serializes it again in getAllOrdersStr.
 * id is the key orders are stored under, while orderIdView is the value the private-data request
 * sends. Boxed fields stay null when their key is missing; the primitive ones read 0 or false.
 */
package com.fennetor.meituan.crawl.seven.entity;

import com.fennetor.meituan.crawl.entity.Details;

import java.util.List;

/**
 * One fetched platform order as the order list shows it. canConsume and needsPrivateData are
 * read from the reply as they are: an order that cannot be consumed is skipped, and one that needs
 * private data has its recipient's phone and address fetched separately.
 */
public class MtOrder {

    /**
     * The key in MtOrderSaveController's map, so two orders with the same id replace each other.
     */
    private Long id;
    /**
     * The value the private-data request is made with, not the storage key.
     */
    private Long orderIdView;
    private Integer num;
    private String recipientName;
    private String recipientPhone;
    private String recipientAddress;
    private List<Details> details;
    private String orderTimeFmt;
    /**
     * In seconds.
     */
    private long estimateArrivalTime;
    private String distance;
    /**
     * False when the reply has no canConsume key, and such an order is dropped as well.
     */
    private boolean canConsume;
    /**
     * False when the key is missing, so no extra request is made for that order.
     */
    private boolean needsPrivateData;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderIdView() {
        return orderIdView;
    }

    public void setOrderIdView(Long orderIdView) {
        this.orderIdView = orderIdView;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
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

    public List<Details> getDetails() {
        return details;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public String getOrderTimeFmt() {
        return orderTimeFmt;
    }

    public void setOrderTimeFmt(String orderTimeFmt) {
        this.orderTimeFmt = orderTimeFmt;
    }

    public long getEstimateArrivalTime() {
        return estimateArrivalTime;
    }

    public void setEstimateArrivalTime(long estimateArrivalTime) {
        this.estimateArrivalTime = estimateArrivalTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Named without the is prefix; Gson maps the field directly, so the accessor name does not
     * affect parsing.
     */
    public boolean canConsume() {
        return canConsume;
    }

    public void setCanConsume(boolean canConsume) {
        this.canConsume = canConsume;
    }

    public boolean needsPrivateData() {
        return needsPrivateData;
    }

    public void setNeedsPrivateData(boolean needsPrivateData) {
        this.needsPrivateData = needsPrivateData;
    }
}
