/*
 * Gson model of a token login reply. It carries the access token that OrderCrawl.orderPull sends,
 * along with account, shop and region identifiers. Each field is filled from the JSON key of the
 * same name, or from the name its annotation gives, and stays null when the key is absent. Getters
 * and setters only pass values through; no member checks, converts or derives anything.
 */
package com.fennetor.meituan.crawl.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of an access-token login reply. Boxed types let an absent key stay null instead of
 * reading as zero or false.
 */
public class AccessTokenLoginResponseEntity {

    /**
     * The only field the shown code reads: orderPull sends it as the "token" query value, and a
     * null here goes out as an empty string.
     */
    private String accessToken;
    /**
     * Ids are Long, so values beyond the int range still parse.
     */
    private Long acctId;
    private Integer brandId;
    /**
     * Declared as String. Gson reads a JSON string here but fails on an array or object under this
     * key, unlike the Object elements of poiLists.
     */
    private String selfOpenWmPoiList;
    /**
     * An Integer, so a JSON number fits here but a JSON true or false makes Gson fail.
     */
    private Integer isOfflineSelfOpen;
    private Long cityId;
    private Long wmPoiId;
    /**
     * Gson matches keys by field name, so the mixed case here must match the JSON key exactly.
     */
    private String wmPoICateEnum;
    private String existBrandPoi;
    /**
     * The JSON key is isChain; the field drops the prefix so the getter reads getChain.
     */
    @SerializedName(value = "isChain")
    private Boolean chain;
    private String pushToken;
    private Integer originPoiChainCount;
    private Boolean ignoreSetRouterProxy;
    private String regionId;
    private Long regionVersion;
    private Boolean newCategory;
    /**
     * The elements are declared as Object, so Gson fills the list with maps, lists, strings or
     * numbers rather than typed entries.
     */
    private List<Object> poiLists;

    /**
     * token and signToken carry no annotation, so they match the JSON keys "token" and
     * "signToken". They are separate from accessToken and hold their own values.
     */
    private String token;
    private String signToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getAcctId() {
        return acctId;
    }

    public void setAcctId(Long acctId) {
        this.acctId = acctId;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public List<Object> getPoiLists() {
        return poiLists;
    }

    public void setPoiLists(List<Object> poiLists) {
        this.poiLists = poiLists;
    }

    public String getSelfOpenWmPoiList() {
        return selfOpenWmPoiList;
    }

    public void setSelfOpenWmPoiList(String selfOpenWmPoiList) {
        this.selfOpenWmPoiList = selfOpenWmPoiList;
    }

    public Integer getIsOfflineSelfOpen() {
        return isOfflineSelfOpen;
    }

    public void setIsOfflineSelfOpen(Integer isOfflineSelfOpen) {
        this.isOfflineSelfOpen = isOfflineSelfOpen;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getWmPoiId() {
        return wmPoiId;
    }

    public void setWmPoiId(Long wmPoiId) {
        this.wmPoiId = wmPoiId;
    }

    public String getWmPoICateEnum() {
        return wmPoICateEnum;
    }

    public void setWmPoICateEnum(String wmPoICateEnum) {
        this.wmPoICateEnum = wmPoICateEnum;
    }

    public String getExistBrandPoi() {
        return existBrandPoi;
    }

    public void setExistBrandPoi(String existBrandPoi) {
        this.existBrandPoi = existBrandPoi;
    }

    /**
     * Returns the boxed value. Using it directly as a condition unboxes it and throws
     * NullPointerException when isChain was absent.
     */
    public Boolean getChain() {
        return chain;
    }

    public void setChain(Boolean chain) {
        this.chain = chain;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public Integer getOriginPoiChainCount() {
        return originPoiChainCount;
    }

    public void setOriginPoiChainCount(Integer originPoiChainCount) {
        this.originPoiChainCount = originPoiChainCount;
    }

    public Boolean getIgnoreSetRouterProxy() {
        return ignoreSetRouterProxy;
    }

    public void setIgnoreSetRouterProxy(Boolean ignoreSetRouterProxy) {
        this.ignoreSetRouterProxy = ignoreSetRouterProxy;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public Long getRegionVersion() {
        return regionVersion;
    }

    public void setRegionVersion(Long regionVersion) {
        this.regionVersion = regionVersion;
    }

    public Boolean getNewCategory() {
        return newCategory;
    }

    public void setNewCategory(Boolean newCategory) {
        this.newCategory = newCategory;
    }

    /**
     * Also prints token and signToken, after all the other fields.
     */
    @Override
    public String toString() {
        // poiLists is printed through the list's own toString, so the maps and lists Gson put
        // inside appear in their default form.
        return "AccessTokenLoginResponseEntity{" +
                "accessToken='" + accessToken + '\'' +
                ", acctId=" + acctId +
                ", brandId=" + brandId +
                ", poiLists=" + poiLists +
                ", selfOpenWmPoiList='" + selfOpenWmPoiList + '\'' +
                ", isOfflineSelfOpen=" + isOfflineSelfOpen +
                ", cityId=" + cityId +
                ", wmPoiId=" + wmPoiId +
                ", wmPoICateEnum='" + wmPoICateEnum + '\'' +
                ", existBrandPoi='" + existBrandPoi + '\'' +
                ", chain=" + chain +
                ", pushToken='" + pushToken + '\'' +
                ", originPoiChainCount=" + originPoiChainCount +
                ", ignoreSetRouterProxy=" + ignoreSetRouterProxy +
                ", regionId='" + regionId + '\'' +
                ", regionVersion=" + regionVersion +
                ", newCategory=" + newCategory +
                ", token=" + token +
                ", signToken=" + signToken +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSignToken() {
        return signToken;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }
}
