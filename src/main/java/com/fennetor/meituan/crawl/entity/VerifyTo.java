/*
 * Holds the verification details that SendPhoneMessageResponseEntity exposes as verifyTO: a type
 * number, a request code and a masked form of the mobile number. Each field is boxed or a String,
 * so it stays null when the JSON lacks its key.
 */
package com.fennetor.meituan.crawl.entity;

public class VerifyTo {
    
    private Integer verifyType;
    private String verifyRequestCode;
    private String maskMobile;
    
    public Integer getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(Integer verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerifyRequestCode() {
        return verifyRequestCode;
    }

    public void setVerifyRequestCode(String verifyRequestCode) {
        this.verifyRequestCode = verifyRequestCode;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    @Override
    public String toString() {
        return "VerifyTo{" +
                "verifyType=" + verifyType +
                ", verifyRequestCode='" + verifyRequestCode + '\'' +
                ", maskMobile='" + maskMobile + '\'' +
                '}';
    }
}
