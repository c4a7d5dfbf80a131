/*
 * Wraps the list of earlier addresses in one object, so the whole history is written and read back
 * as a single JSON value.
 */
package com.fennetor.entity;

import com.welrotra.datatype.UserAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses a shop has sent to before, stored as JSON under "KEY_HISTORY_ADDRESS". The list
 * starts empty (not null), so a new history can be added to at once.
 */
public class HistoryAddress {
    private List<UserAddress> addressList = new ArrayList<UserAddress>();

    public List<UserAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<UserAddress> addressList) {
        // Passing null replaces the empty default, so getAddressList can then return null.
        this.addressList = addressList;
    }
}
