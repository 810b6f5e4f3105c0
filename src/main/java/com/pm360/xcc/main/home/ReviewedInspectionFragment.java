/*
 * Lists reviewed inspections: newInstance attaches the caller's bundle and starts the fragment not
 * visible to the user, and getStatus makes every inherited search ask for REVIEWED.
 */
package com.pm360.xcc.main.home;

import android.os.Bundle;

/**
 * @Title: ReviewedInspectionFragment
 * @Description: 已复查检查列表
 */
public class ReviewedInspectionFragment extends InspectionFragment {

    public static ReviewedInspectionFragment newInstance(Bundle args) {
        ReviewedInspectionFragment fragment = new ReviewedInspectionFragment();
        fragment.setArguments(args);
        fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    protected int getStatus() {
        return InspectionFragment.REVIEWED;
    }

}
