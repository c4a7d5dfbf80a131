/*
 * List entry carrying a recharge amount, a list of payment types and an integer icon list. Each
 * field has a plain getter and setter with no checks, and the setters store the given list
 * references as they are. The amount stays 0.0 and both lists stay null until set.
 */
package com.fennetor.entity;

import com.fennetor.deliver.entry.Entry;
import com.fennetor.protocol.CsPayType;

import java.util.List;

public class RechargeDiaEntry extends Entry{
    private double rechargeMoney;
    private List<CsPayType> payTypes;
    private List<Integer> iconList;

    public double getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(double rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public List<CsPayType> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<CsPayType> payTypes) {
        this.payTypes = payTypes;
    }

    public List<Integer> getIconList() {
        return iconList;
    }

    public void setIconList(List<Integer> iconList) {
        this.iconList = iconList;
    }
}
