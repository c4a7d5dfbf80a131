/*
 * Groups small static event payload classes, each a plain holder for one kind of notification: a
 * demo type with a sid string, a changed order id, a recharge success signal, a list of calendar
 * days, a main page index and a chosen receiver address. Only the order, day and page events have
 * setters; the others are fixed once built.
 */
package com.fennetor.deliver.entry;

import com.fennetor.protocol.CsUserAddress;

import java.util.List;

public class Event {

    public static class DemoEvent {

        private String sid;

        private int type = 0;

        /**
         * The constructor takes type first and then sid, the reverse of the field declaration
         * order.
         */
        public DemoEvent(int type, String sid) {
            this.sid = sid;
            this.type = type;
        }

        public String getSpecialId() {
            return sid;
        }

        public int getType() {
            return type;
        }
    }

    public static class DsOrderChangeEvent {

        long orderId;

        public DsOrderChangeEvent(long orderId) {
            this.orderId = orderId;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }
    }

    /**
     * Has no fields, so the class itself is the whole message.
     */
    public static class DsRechargeSuccessEvent {

    }

    public static class DayChangeEvent {

        private List<DsCalendarEntry> days;

        /**
         * Stores the list reference it is given, so later changes to that list show through
         * getDays.
         */
        public DayChangeEvent(List<DsCalendarEntry> days) {
            this.days = days;
        }

        public List<DsCalendarEntry> getDays() {
            return days;
        }

        public void setDays(List<DsCalendarEntry> days) {
            this.days = days;
        }
    }

    public static class DsMainPageChangeEvent {
        /**
         * The default of 0 is always overwritten, because the only constructor assigns the field.
         */
        int pageIndex = 0;

        public DsMainPageChangeEvent(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }
    }

    public static class DsSelectReceiverAddressEvent {
        private CsUserAddress csUserAddress;

        public DsSelectReceiverAddressEvent(CsUserAddress csUserAddress) {
            this.csUserAddress = csUserAddress;
        }

        public CsUserAddress getCsUserAddress() {
            return csUserAddress;
        }
    }

}
