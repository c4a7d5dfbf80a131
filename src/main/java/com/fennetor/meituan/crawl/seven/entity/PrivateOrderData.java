/*
 * Gson fills both fields by name from the private-data reply's data. saveOrders copies them onto
 * the order even when one is null, which overwrites what the order had.
 */
package com.fennetor.meituan.crawl.seven.entity;

/**
 * The recipient's phone and address of an order, fetched separately when the order hides them.
 */
public class PrivateOrderData {

    private String recipientPhone;
    private String recipientAddress;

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
