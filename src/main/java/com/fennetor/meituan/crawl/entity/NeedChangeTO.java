/*
 * Holds four flags read from JSON. Each flag starts as Boolean.FALSE, so a key missing from the
 * JSON reads as false. An explicit JSON null still sets the field to null.
 */
package com.fennetor.meituan.crawl.entity;

public class NeedChangeTO {

    /**
     * Each initializer applies when Gson creates the object through the implicit no-argument
     * constructor.
     */
    private Boolean needChangePassword = Boolean.FALSE;
    private Boolean needChangeLogin = Boolean.FALSE;
    private Boolean needChangeName = Boolean.FALSE;
    private Boolean needChangeContact = Boolean.FALSE;

    public Boolean getNeedChangePassword() {
        return needChangePassword;
    }

    public void setNeedChangePassword(Boolean needChangePassword) {
        this.needChangePassword = needChangePassword;
    }

    public Boolean getNeedChangeLogin() {
        return needChangeLogin;
    }

    public void setNeedChangeLogin(Boolean needChangeLogin) {
        this.needChangeLogin = needChangeLogin;
    }

    public Boolean getNeedChangeName() {
        return needChangeName;
    }

    public void setNeedChangeName(Boolean needChangeName) {
        this.needChangeName = needChangeName;
    }

    public Boolean getNeedChangeContact() {
        return needChangeContact;
    }

    public void setNeedChangeContact(Boolean needChangeContact) {
        this.needChangeContact = needChangeContact;
    }

    @Override
    public String toString() {
        // Prints all four flags in declaration order.
        return "NeedChangeTO{" +
                "needChangePassword=" + needChangePassword +
                ", needChangeLogin=" + needChangeLogin +
                ", needChangeName=" + needChangeName +
                ", needChangeContact=" + needChangeContact +
                '}';
    }
}
