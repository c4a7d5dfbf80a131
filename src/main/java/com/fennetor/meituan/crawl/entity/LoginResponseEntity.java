/*
 * Holds a login reply that Gson reads from JSON. The JSON key "continue" is a Java keyword, so it
 * maps to the field go. isOk checks only the status code, and the nested VerifyTo, NeedChangeTO
 * and BizAccountInfo objects are read as given.
 */
package com.fennetor.meituan.crawl.entity;

import com.google.gson.annotations.SerializedName;

public class LoginResponseEntity {

    /**
     * Required by isOk, which reads its code.
     */
    private StatusEntity status;
    private String loginToken;
    private Boolean needChangePassword;
    private String captchaToken;
    private String maskMobile;
    private VerifyTo verifyTO;
    private NeedChangeTO needChangeTO;
    private BizAccountInfo bizAccountInfo;
    /**
     * A plain string read from the key "bsid".
     */
    private String bsid;
    /**
     * The key "continue" cannot be a Java field name, so the field is named go.
     */
    @SerializedName(value = "continue")
    private String go;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public Boolean getNeedChangePassword() {
        return needChangePassword;
    }

    public void setNeedChangePassword(Boolean needChangePassword) {
        this.needChangePassword = needChangePassword;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public VerifyTo getVerifyTO() {
        return verifyTO;
    }

    public void setVerifyTO(VerifyTo verifyTO) {
        this.verifyTO = verifyTO;
    }

    public NeedChangeTO getNeedChangeTO() {
        return needChangeTO;
    }

    public void setNeedChangeTO(NeedChangeTO needChangeTO) {
        this.needChangeTO = needChangeTO;
    }

    public BizAccountInfo getBizAccountInfo() {
        return bizAccountInfo;
    }

    public void setBizAccountInfo(BizAccountInfo bizAccountInfo) {
        this.bizAccountInfo = bizAccountInfo;
    }

    public String getBsid() {
        return bsid;
    }

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }

    public String getGo() {
        return go;
    }

    public void setGo(String go) {
        this.go = go;
    }

    @Override
    public String toString() {
        // loginToken is the one field this string leaves out.
        return "LoginResponseEntity{" +
                "status=" + status +
                ", needChangePassword=" + needChangePassword +
                ", captchaToken='" + captchaToken + '\'' +
                ", maskMobile='" + maskMobile + '\'' +
                ", verifyTO='" + verifyTO + '\'' +
                ", needChangeTO=" + needChangeTO +
                ", bizAccountInfo=" + bizAccountInfo +
                ", bsid='" + bsid + '\'' +
                ", go='" + go + '\'' +
                '}';
    }


    /**
     * True only when the status code is 0. A reply without a status makes this call throw
     * NullPointerException.
     */
    public boolean isOk() {
        return status.getCode() == 0;
    }
}
