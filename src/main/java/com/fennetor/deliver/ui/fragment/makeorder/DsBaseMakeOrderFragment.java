package com.fennetor.deliver.ui.fragment.makeorder;

import unnamed.PermissionBaseFragment;

/**
 * 配送员
 * 
 * 发订单界面的基类
 */
public class DsBaseMakeOrderFragment extends PermissionBaseFragment {

}
