/*
 * Describes one cart: its name, total amount and the line items in it. There are no
 * @SerializedName annotations, so JSON keys must match the field names. A field stays null when
 * its key is absent.
 */
package com.fennetor.meituan.crawl.entity;

import java.util.List;

public class CartDetailVos {

    private String cartName;
    private Double cartAmount;
    private List<Details> details;

    public String getCartName() {
        return cartName;
    }

    public void setCartName(String cartName) {
        this.cartName = cartName;
    }

    public Double getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(Double cartAmount) {
        this.cartAmount = cartAmount;
    }

    public List<Details> getDetails() {
        return details;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        // Prints details through the list's toString, which calls Details.toString for each item.
        return "CartDetailVos{" +
                "cartName='" + cartName + '\'' +
                ", cartAmount=" + cartAmount +
                ", details=" + details +
                '}';
    }
}
