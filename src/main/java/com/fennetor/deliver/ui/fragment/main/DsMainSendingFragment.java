/*
 * Order list tab that requests deals with load type 5.
 */
package com.fennetor.deliver.ui.fragment.main;

/**
 * 配送中
 */
public class DsMainSendingFragment extends DsMainOrderBaseFragment {

	@Override
	protected byte getLoadType() {
		return 5;
	}
}
