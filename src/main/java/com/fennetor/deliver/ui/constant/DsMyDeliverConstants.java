package com.fennetor.deliver.ui.constant;

/**
 * 我的配送常量
 * 
 */
public class DsMyDeliverConstants {
    /** 我的配送  我的常用配送员  */
    public static final int MY_FAVORITE = 3;
    /** 我的配送  我的屏蔽名单  */
    public static final int MY_SHIELD = 4;

    /** 配送员  适用  */
    public static final int DELIVER_NOT_SHIELD = 3;
    /** 配送员 屏蔽  */
    public static final int DELIVER_SHIELD = 4;
}
