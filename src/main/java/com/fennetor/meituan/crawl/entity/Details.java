/*
 * Describes one item in a cart. Most fields map to snake_case JSON keys through @SerializedName,
 * while unit, count and countBak use their field names. Every number is a boxed type, so an absent
 * key stays null instead of 0, and callers must check for null before unboxing.
 */
package com.fennetor.meituan.crawl.entity;

import com.google.gson.annotations.SerializedName;

public class Details {

    /**
     * A Long, unlike the Integer cart id.
     */
    @SerializedName(value = "wm_food_id")
    private Long wmFoodId;
    @SerializedName(value = "food_name")
    private String foodName;
    /**
     * food_price and origin_food_price are read into separate fields, so both values are kept side
     * by side.
     */
    @SerializedName(value = "food_price")
    private Double foodPrice;
    private String unit;
    /**
     * Mapped from the key "count"; null when that key is absent.
     */
    private Integer count;
    /**
     * The box fields are read from box_num and box_price.
     */
    @SerializedName(value = "box_num")
    private Integer boxNum;
    @SerializedName(value = "box_price")
    private Double boxPrice;
    @SerializedName(value = "cart_id")
    private Integer cartId;
    @SerializedName(value = "upc_code")
    private String upcCode;
    @SerializedName(value = "source_food_code")
    private String sourceFoodCode;
    @SerializedName(value = "locator_code")
    private String locatorCode;
    @SerializedName(value = "origin_food_price")
    private Double originFoodPrice;
    /**
     * Has no annotation, so it maps to the key "countBak" if that key is present.
     */
    private Integer countBak;

    public Long getWmFoodId() {
        return wmFoodId;
    }

    public void setWmFoodId(Long wmFoodId) {
        this.wmFoodId = wmFoodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public Double getFoodPrice() {
        return foodPrice;
    }

    public void setFoodPrice(Double foodPrice) {
        this.foodPrice = foodPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(Integer boxNum) {
        this.boxNum = boxNum;
    }

    public Double getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(Double boxPrice) {
        this.boxPrice = boxPrice;
    }

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public String getUpcCode() {
        return upcCode;
    }

    public void setUpcCode(String upcCode) {
        this.upcCode = upcCode;
    }

    public String getSourceFoodCode() {
        return sourceFoodCode;
    }

    public void setSourceFoodCode(String sourceFoodCode) {
        this.sourceFoodCode = sourceFoodCode;
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public Double getOriginFoodPrice() {
        return originFoodPrice;
    }

    public void setOriginFoodPrice(Double originFoodPrice) {
        this.originFoodPrice = originFoodPrice;
    }

    public Integer getCountBak() {
        return countBak;
    }

    public void setCountBak(Integer countBak) {
        this.countBak = countBak;
    }

    @Override
    public String toString() {
        // Lists every field, so a printed cart shows each item in full.
        return "Details{" +
                "wmFoodId=" + wmFoodId +
                ", foodName='" + foodName + '\'' +
                ", foodPrice=" + foodPrice +
                ", unit='" + unit + '\'' +
                ", count=" + count +
                ", boxNum=" + boxNum +
                ", boxPrice=" + boxPrice +
                ", cartId=" + cartId +
                ", upcCode='" + upcCode + '\'' +
                ", sourceFoodCode='" + sourceFoodCode + '\'' +
                ", locatorCode='" + locatorCode + '\'' +
                ", originFoodPrice=" + originFoodPrice +
                ", countBak=" + countBak +
                '}';
    }
}
