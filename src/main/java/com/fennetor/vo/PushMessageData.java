/*
 * Plain data holder for an order push message: an order id, an order type, and an id and a name
 * for each of the two parties. It has getters, setters and a one-line toString.
 */
package com.fennetor.vo;

public class PushMessageData {
    /**
     * Named values for orderType, one for the lessor side and one for the lessee side.
     */
    public static final Integer ORDER_TYPE_LESSOR = 0;
    public static final Integer ORDER_TYPE_LESSEE = 1;

    private Long orderId;
    private Integer orderType;
    private Integer orderLessorId;
    private String orderLessorName;
    private Integer orderLesseeId;
    private String orderLesseeName;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getOrderLessorId() {
        return orderLessorId;
    }

    public void setOrderLessorId(Integer orderLessorId) {
        this.orderLessorId = orderLessorId;
    }

    public Integer getOrderLesseeId() {
        return orderLesseeId;
    }

    public void setOrderLesseeId(Integer orderLesseeId) {
        this.orderLesseeId = orderLesseeId;
    }

    public String getOrderLessorName() {
        return orderLessorName;
    }

    public void setOrderLessorName(String orderLessorName) {
        this.orderLessorName = orderLessorName;
    }

    public String getOrderLesseeName() {
        return orderLesseeName;
    }

    public void setOrderLesseeName(String orderLesseeName) {
        this.orderLesseeName = orderLesseeName;
    }

    /**
     * Prints both ids before both names, which differs from the field order. A null field appears
     * as the text null, for example "orderId = 5; orderType = null; ...".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("orderId = ").append(orderId).
                append("; orderType = ").append(orderType).
                append("; orderLessorId = ").append(orderLessorId).
                append("; orderLesseeId = ").append(orderLesseeId).
                append("; orderLessorName = ").append(orderLessorName).
                append("; orderLesseeName = ").append(orderLesseeName);
        return sb.toString();
    }
}
