/*
 * Lists inspections of every status: newInstance attaches the caller's bundle and starts the
 * fragment hidden, and getStatus makes the inherited search use ALL.
 */
package com.pm360.xcc.main.home;

import android.os.Bundle;

/**
 * @Title: AllInspectionFragment
 * @Description: 全部检查列表
 */
public class AllInspectionFragment extends InspectionFragment {

    public static AllInspectionFragment newInstance(Bundle args) {
        AllInspectionFragment fragment = new AllInspectionFragment();
        fragment.setArguments(args);
        fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    protected int getStatus() {
        return ALL;
    }

}
