/*
 * Inspection list page fixed to status 2, marked in the code as awaiting rectification;
 * newInstance sets the arguments and a false visibility hint.
 */
package com.pm360.xcc.main.home;

import android.os.Bundle;

public class ToRectInspectionFragment extends InspectionFragment {

    public static ToRectInspectionFragment newInstance(Bundle arguments) {
        ToRectInspectionFragment fragment = new ToRectInspectionFragment();
        fragment.setArguments(arguments);
        fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    protected int getStatus() {
        return 2;// 待整改
    }

}
