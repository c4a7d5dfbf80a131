/*
 * Order list tab that requests deals with load type 4.
 */
package com.fennetor.deliver.ui.fragment.main;

/**
 * 待取货
 */
public class DsMainWaitPickFragment extends DsMainOrderBaseFragment {

    @Override
    protected byte getLoadType() {
        return 4;
    }
}
