/*
 * Reuses the SelectProblemTypeFragment list as a single-choice filter. A tap selects that row,
 * reset clears the selection, and getSelectedData returns the selected item, or null before an
 * adapter exists. A CommonType from the "default_data_key" argument is marked as selected after
 * the base class has loaded the data.
 */
package com.pm360.xcc.main.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pm360.utility.component.adapter.SingleSelectAdapter;
import com.pm360.utility.custinterface.SelectInterface;
import com.pm360.xcc.extension.model.entity.CommonType;
import com.pm360.xcc.main.add.SelectProblemTypeFragment;

public class ProblemTypeFragment extends SelectProblemTypeFragment implements SelectInterface {

    private boolean isInitialized;
    private CommonType mProblemType;

    public static ProblemTypeFragment newInstance(Bundle bundle) {
        ProblemTypeFragment fragment = new ProblemTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArgument() {
        super.initArgument();

        mProblemType = (CommonType) getArguments().getSerializable("default_data_key");
    }

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView, so isInitialized reports true only once the base view setup
        // has run.
        isInitialized = true;
    }

    @Override
    protected void doLoadData() {
        // The base load runs first so the adapter holds its items before the default type is
        // marked, which is passed as the object rather than a position.
        super.doLoadData();

        if(mProblemType != null)
            ((SingleSelectAdapter)mAdapter).setSelected(mProblemType);
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            // The clicked position is used directly as the adapter position, unlike
            // ProjectFragment, which subtracts one.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((SingleSelectAdapter)mAdapter).setSelected(position);
            }
        };
    }

    @Override
    public void reset() {
        if(mAdapter != null) {
            ((SingleSelectAdapter)mAdapter).clearSelected();
        }
    }

    @Override
    public <T> T getSelectedData() {
        return (T) (mAdapter != null ? ((SingleSelectAdapter)mAdapter).getSelectedItem() : null);
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }
}
