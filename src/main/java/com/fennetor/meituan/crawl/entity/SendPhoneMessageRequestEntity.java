/*
 * Carries the request that asks for an SMS code to be sent to a phone, as a Gson-mapped bean. It
 * has the same login fields and defaults as PhoneLoginRequestEntity, plus two verification codes
 * and a verify event number. A caller sets mobile and, where a verification step is involved, the
 * request and response codes. Gson writes smsCode, fetching and verifyEvent under their annotated
 * JSON keys and all other fields under their Java names.
 */
package com.fennetor.meituan.crawl.entity;

import com.google.gson.annotations.SerializedName;

public class SendPhoneMessageRequestEntity {

    private String mobile;

    @SerializedName("sms_code")
    private String smsCode;

    /**
     * Starts as "86". Like the other defaults, it survives Gson deserialisation because the
     * implicit no-argument constructor runs the field initialisers.
     */
    private String intercode = "86";

    @SerializedName("isFetching")
    private Boolean fetching = false;

    private String success;
    private String error;
    private String loginType = "mobile";

    /**
     * Same fixed URL-encoded query string as in PhoneLoginRequestEntity, but a separate copy, so
     * changing one does not change the other.
     */
    private String search = "?bg_source=3&continue=http%3A%2F%2Fe.waimai.meituan.com%2Fv2%2Fepassport%2Fentry&left_bottom_link=%2Faccount%2Funitivesignup%3Fbg_source%3D3%26service%3Dwaimai%26platform%3D2%26continue%3Dhttp%3A%2F%2Fe.waimai.meituan.com%2Fv2%2Fepassport%2FsignUp%26extChannel%3Dwaimaie%26ext_sign_up_channel%3Dwaimaie&platform=2&right_bottom_link=%2Faccount%2Funitiverecover%3Fbg_source%3D3%26service%3Dwaimai%26platform%3D2%26continue%3Dhttp%3A%2F%2Fe.waimai.meituan.com%2Fv2%2Fepassport%2FchangePwd&service=waimai";

    /**
     * VerifyTo carries a field of the same name and type. Both codes stay null until set, and Gson
     * then leaves them out of the JSON.
     */
    private String verifyRequestCode;
    private String verifyResponseCode;
    
    @SerializedName("verify_event")
    private Integer verifyEvent = 2;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getIntercode() {
        return intercode;
    }

    public void setIntercode(String intercode) {
        this.intercode = intercode;
    }

    public Boolean getFetching() {
        return fetching;
    }

    public void setFetching(Boolean fetching) {
        this.fetching = fetching;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getVerifyRequestCode() {
        return verifyRequestCode;
    }

    public void setVerifyRequestCode(String verifyRequestCode) {
        this.verifyRequestCode = verifyRequestCode;
    }

    public String getVerifyResponseCode() {
        return verifyResponseCode;
    }

    public void setVerifyResponseCode(String verifyResponseCode) {
        this.verifyResponseCode = verifyResponseCode;
    }

    public Integer getVerifyEvent() {
        return verifyEvent;
    }

    public void setVerifyEvent(Integer verifyEvent) {
        this.verifyEvent = verifyEvent;
    }

    @Override
    public String toString() {
        return "SendPhoneMessageRequestEntity{" +
                "mobile='" + mobile + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", intercode='" + intercode + '\'' +
                ", fetching=" + fetching +
                ", success='" + success + '\'' +
                ", error='" + error + '\'' +
                ", loginType='" + loginType + '\'' +
                ", search='" + search + '\'' +
                ", verifyEvent=" + verifyEvent +
                '}';
    }
}
