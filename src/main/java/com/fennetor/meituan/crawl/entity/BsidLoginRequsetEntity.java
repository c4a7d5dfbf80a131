/*
 * Holds the fields of a login request that Gson turns into JSON. Fields with @SerializedName use
 * the annotated key, and the rest use their field name. The empty-string and false defaults are
 * always written, while username, password, verifyType and token stay null until set, and Gson
 * leaves nulls out by default.
 */
package com.fennetor.meituan.crawl.entity;

import com.google.gson.annotations.SerializedName;

public class BsidLoginRequsetEntity {
    /**
     * Serialized under the key "login".
     */
    @SerializedName(value = "login")
    private String username;
    @SerializedName(value = "part_key")
    private String partKey = "";
    private String password;
    private String error = "";
    private String success = "";
    /**
     * Serialized as "isFetching" and starts as false.
     */
    @SerializedName(value = "isFetching")
    private Boolean fetching =false;
    /**
     * Defaults to "account" unless a caller changes it.
     */
    private String loginType = "account";

    /**
     * These three codes start as empty strings, not null, so their keys are present in the JSON.
     */
    private String verifyRequestCode = "";
    private String verifyResponseCode = "";
    private String captchaCode ="";

    private String verifyType;

    /**
     * Serialized under the key "rohrToken".
     */
    @SerializedName(value = "rohrToken")
    private String token;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPartKey() {
        return partKey;
    }

    public void setPartKey(String partKey) {
        this.partKey = partKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public Boolean getFetching() {
        return fetching;
    }

    public void setFetching(Boolean fetching) {
        this.fetching = fetching;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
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

    public String getCaptchaCode() {
        return captchaCode;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints every field, including password and token, as plain text.
        return "BsidLoginRequsetEntity{" +
                "username='" + username + '\'' +
                ", partKey='" + partKey + '\'' +
                ", password='" + password + '\'' +
                ", error='" + error + '\'' +
                ", success='" + success + '\'' +
                ", fetching=" + fetching +
                ", loginType='" + loginType + '\'' +
                ", verifyRequestCode='" + verifyRequestCode + '\'' +
                ", verifyResponseCode='" + verifyResponseCode + '\'' +
                ", captchaCode='" + captchaCode + '\'' +
                ", verifyType='" + verifyType + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
