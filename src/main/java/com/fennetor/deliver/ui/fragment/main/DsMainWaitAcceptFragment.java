/*
 * Order list tab that requests deals with load type 0.
 */
package com.fennetor.deliver.ui.fragment.main;

/**
 * 待确认
 */
public class DsMainWaitAcceptFragment extends DsMainOrderBaseFragment {

    @Override
    protected byte getLoadType(){
        return 0;
    }
}
