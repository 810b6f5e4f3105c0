/*
 * Inspection list page fixed to status 3, marked as awaiting review; it is built through
 * newInstance in the same way as the rectification list.
 */
package com.pm360.xcc.main.home;

import android.os.Bundle;

public class ToReviewInspectionFragment extends InspectionFragment {

    public static ToReviewInspectionFragment newInstance(Bundle arguments) {
        ToReviewInspectionFragment fragment = new ToReviewInspectionFragment();
        fragment.setArguments(arguments);
        fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    protected int getStatus() {
        return 3;// 待复查
    }

}
