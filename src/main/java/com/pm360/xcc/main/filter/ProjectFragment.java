/*
 * Turns the SelectProjectFragment list into a single-choice project filter through
 * SelectInterface. reset clears the choice, getSelectedData returns the chosen item or null while
 * there is no adapter, and isInitialized always returns true.
 */
package com.pm360.xcc.main.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pm360.libmup.component.fragment.SelectProjectFragment;
import com.pm360.utility.component.adapter.SingleSelectAdapter;
import com.pm360.utility.custinterface.SelectInterface;

public class ProjectFragment extends SelectProjectFragment implements SelectInterface {

    public static ProjectFragment newInstance(Bundle bundle) {
        ProjectFragment fragment = new ProjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            // The clicked position is lowered by one before selecting, so tapping position 3
            // selects adapter item 2 and position 0 maps to no adapter item.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((SingleSelectAdapter)mAdapter).setSelected(position - 1);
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
        return true;
    }
}
