/*
 * Order list tab that requests deals with load type -1.
 */
package com.fennetor.deliver.ui.fragment.main;

/**
 * 取消订单
 */
public class DsMainHasCancelledFragment extends DsMainOrderBaseFragment {

	@Override
	protected byte getLoadType() {
		return -1;
	}
}
