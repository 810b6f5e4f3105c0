/*
 * Reuses the inspect type selector as a filter tab. It drops the top-bar right button and, after
 * the base class loads its data, preselects in the multi-select adapter the inspect types passed
 * under "default_data_key".
 */
package com.pm360.xcc.main.filter;

import android.os.Bundle;

import com.pm360.utility.component.adapter.MultiSelectAdapter;
import com.pm360.xcc.extension.model.entity.CommonType;
import com.pm360.xcc.main.add.SelectInspectTypeFragment;

import java.util.List;

public class InspectTypeFragment extends SelectInspectTypeFragment {
    private List<CommonType> mInspectionTypeList;

    public static InspectTypeFragment newInstance(Bundle bundle) {
        InspectTypeFragment fragment = new InspectTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        mInspectionTypeList = (List<CommonType>) getArguments().getSerializable("default_data_key");
    }

    @Override
    protected void initTopBarRightButton() {

    }

    @Override
    public void loadData() {
        super.loadData();

        // Skipped when the list is null or empty, leaving the adapter's selection as the base load
        // left it.
        if (mInspectionTypeList != null && !mInspectionTypeList.isEmpty()) {
            ((MultiSelectAdapter) mAdapter).setSelectedList(mInspectionTypeList);
        }
    }
}
