/*
 * Configuration for a screen top bar, carried as an Entry: background and status bar colors, a
 * back icon, title text, up to two right-side texts and icons, an icon beside the title, and a
 * flag that hides the back control. Every setter returns this TopBarEntry, so a chain such as new
 * TopBarEntry().setTitleStr(t).setHideBack(true) keeps the subtype. Inherited setters such as
 * setMainResId return Entry and end a typed chain.
 */
package com.fennetor.deliver.entry;

public class TopBarEntry extends Entry {

    /**
     * Every int field defaults to 0 and every string to empty text rather than null, so the string
     * getters return null only after a setter is given null.
     */
    private int statusBgColor = 0;
    private int bgColor = 0;
    private int backRes = 0;
    private String titleStr = "";
    private String right1Str = "";
    private String right2Str = "";
    private int right1Res = 0;
    private int right2Res = 0;
    private boolean hideBack = false;
    private int titleRightRes = 0;

    public TopBarEntry() {
    }

    public int getBgColor() {
        return bgColor;
    }

    public TopBarEntry setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public int getBackRes() {
        return backRes;
    }

    public TopBarEntry setBackRes(int backRes) {
        this.backRes = backRes;
        return this;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public TopBarEntry setTitleStr(String titleStr) {
        this.titleStr = titleStr;
        return this;
    }

    public String getRight1Str() {
        return right1Str;
    }

    public TopBarEntry setRight1Str(String right1Str) {
        this.right1Str = right1Str;
        return this;
    }

    public String getRight2Str() {
        return right2Str;
    }

    public TopBarEntry setRight2Str(String right2Str) {
        this.right2Str = right2Str;
        return this;
    }

    public int getRight1Res() {
        return right1Res;
    }

    public TopBarEntry setRight1Res(int right1Res) {
        this.right1Res = right1Res;
        return this;
    }

    public boolean isHideBack() {
        return hideBack;
    }

    public TopBarEntry setHideBack(boolean hideBack) {
        this.hideBack = hideBack;
        return this;
    }

    public int getRight2Res() {
        return right2Res;
    }

    public TopBarEntry setRight2Res(int right2Res) {
        this.right2Res = right2Res;
        return this;
    }

    public int getTitleRightRes() {
        return titleRightRes;
    }

    public TopBarEntry setTitleRightRes(int titleRightRes) {
        this.titleRightRes = titleRightRes;
        return this;
    }

    public int getStatusBgColor() {
        return statusBgColor;
    }

    public TopBarEntry setStatusBgColor(int statusBgColor) {
        this.statusBgColor = statusBgColor;
        return this;
    }
}
