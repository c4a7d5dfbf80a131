/*
 * Action strings that name clicks and dialog results across the delivery screens, grouped by the
 * dialog or list they come from. Senders and receivers match them by exact string value, so each
 * value must stay distinct within the set, and any literal copy elsewhere must change along with
 * the constant.
 */
package com.fennetor.deliver.entry;

import java.io.Serializable;

public class IntentConstant implements Serializable {

    // goods info dialog
    public static final String ACTION_DS_GOODS_INFO_DIA_CLOSE = "com.ds.goods.info.dia.close";
    /**
     * Confirm action of the goods info dialog, paired with the close action above; the next two
     * cover choosing an image source.
     */
    public static final String ACTION_DS_GOODS_INFO_DIA_SURE = "com.ds.goods.info.dia.sure";
    public static final String ACTION_DS_FROM_GALLERY = "com.ds.from.gallery";
    public static final String ACTION_DS_TAKE_PHOTO = "com.ds.take.photo";

    // recharge dialog
    public static final String ACTION_DS_RECHARGE_DIA_CLOSE = "com.ds.recharge.dia.close";
    public static final String ACTION_DS_RECHARGE_SELECT_SURE = "com.ds.recharge.select.sure";

    // select time dialog
    public static final String ACTION_DS_SELECT_TIME_DIA_CLOSE = "com.ds.select.time.dia.close";
    public static final String ACTION_DS_SELECT_TIME_DIA_SURE = "com.ds.select.time.dia.sure";

    // select date dialog
    public static final String ACTION_DS_SELECT_DATE_DIA_SURE = "com.ds.select.date.dia.sure";
    public static final String ACTION_DS_SELECT_DATE_DIA_CLOSE = "com.ds.select.date.dia.close";

    // common address dialog
    public static final String ACTION_DS_COMMON_ADDRESS_DIA_CLOSE = "com.ds.common.address.dia.close";
    public static final String ACTION_DS_COMMON_ADDRESS_DIA_SELECT_ADDRESS = "com.ds.common.address.dia.select.address";
    public static final String ACTION_DS_COMMON_ADDRESS_DIA_GOTO_SEARCH = "com.ds.common.address.dia.goto.search";

    /**
     * Generic close action that belongs to no single dialog group.
     */
    public static final String ACTION_DS_COMMON_DIA_CLOSE = "com.ds.common.dia.close";

    // add tip fee dialog
    public static final String ACTION_DS_TIP_SURE = "com.ds.tip.sure";
    public static final String ACTION_DS_TIP_DIA_CLOSE = "com.ds.tip.dia.close";

    /**
     * Close action for the picture type dialog; the set has no confirm action for it.
     */
    public static final String ACTION_DS_PIC_TYPE_DIA_CLOSE = "com.ds.pic.type.dia.close";

    public static final String ACTION_DS_LOOK_PICK_PHOTO_CLICK = "com.ds.look.pick.photo.click";

    // 查看图片
    public static final String ACTION_DS_SHOW_PICS_CLICK = "com.ds.show.pics.click";

    // 拨打电话
    public static final String ACTION_DS_CALL_CLICK = "com.ds.call.click";
    public static final String ACTION_DS_ONE_MORE_ORDER_CLICK = "com.ds.one.more.order.click";
    public static final String ACTION_DS_CANCEL_ORDER_CLICK = "com.ds.cancel.order.click";
    /**
     * These two use a com.mt prefix instead of com.ds, which keeps them apart from every other
     * value in the set.
     */
    public static final String ACTION_MT_ORDER_ADD = "com.mt.order.add";
    public static final String ACTION_MT_ORDER_IGNORE = "com.mt.order.ignore";

    public static final String ACTION_DS_SEARCH_ADDRESS_ITEM_CLICK = "com.ds.search.address.item.click";
    public static final String ACTION_DS_ADDRESS_ITEM_CLICK = "com.ds.address.item.click";
    public static final String ACTION_DS_ADD_TIP_FEE_CLICK = "com.ds.add.tip.fee.click";

    // 查看错误地址
    public static final String ACTION_DS_ADDRESS_ERR_CLICK = "com.ds.address.err.click";

    // 通用对话框
    public static final String ACTION_NORMAL_DIA_OK = "com.normal.dia.ok";
    /**
     * The value keeps the spelling cancle, and matching uses the literal string, so changing it on
     * only one side would break the match.
     */
    public static final String ACTION_NORMAL_DIA_CANCLE = "com.normal.dia.cancle";

    /**
     * These two values describe item clicks while the names say goto detail; receivers match the
     * strings, not the names.
     */
    public static final String ACTION_DS_GOTO_ORDER_DETAIL = "com.ds.order.item.click";
    public static final String ACTION_DS_GOTO_MY_DELIVER_DETAIL = "com.ds.my.deliver.item.click";

    public static final String ACTION_DS_COUPON_ITEM_CLICK = "com.ds.coupon.item.click";
    /**
     * Coupon actions: an item click and the goto unactivity action.
     */
    public static final String ACTION_DS_COUPON_GOTO_UNACTIVITY = "com.ds.coupon.goto.unactivity";

    /**
     * The value leaves out the word message that appears in the constant name.
     */
    public static final String ACTION_DS_NOTICE_MESSAGE_ITEM_CLICK = "com.ds.notice.item.click";
}
