/*
 * Shows the problem types as a single-select list from one string array, with ids made from
 * positions. loadData delegates to doLoadData, which builds the list and passes it to mListener. A
 * tap marks that row in the SingleSelectAdapter. The search watcher does nothing.
 */
package com.pm360.xcc.main.add;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.SingleSelectAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.component.fragment.ListFragment;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.model.entity.CommonType;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one problem type from array_xcc_problem_type; the ids are the 1-based positions as
 * strings, as the defect type is sent.
 */
public class SelectProblemTypeFragment extends ListFragment<CommonType> {

    @Override
    public CommonAdapter<CommonType> getAdapter() {
        // A new adapter on each call, bound to mDataList.
        return new SingleSelectAdapter<CommonType>(getContext(), mDataList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_very_simple_layout;
            }

            @Override
            public void initView(ViewHolder holder, CommonType type) {
                holder.setText(R.id.tv, type.getName());
            }
        };
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        // The click listener casts mAdapter, so mAdapter must be the SingleSelectAdapter from
        // getAdapter or the tap throws ClassCastException.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SingleSelectAdapter) mAdapter).setSelected(position);
            }
        };
    }

    @Override
    public void loadData() {
        doLoadData();
    }

    /**
     * Protected and separate from loadData, so a subclass can override how the list is built.
     */
    protected void doLoadData() {
        String[] problemTypes = getResources().getStringArray(R.array.array_xcc_problem_type);
        List<CommonType> types = new ArrayList<>();
        for (int i = 0; i < problemTypes.length; i++) {
            CommonType type = new CommonType();
            // The id is the 1-based position as text, so the third name gets "3". InspectionSearch
            // turns it back into a number with Integer.valueOf as the defect type.
            type.setId("" + (i + 1));
            type.setName(problemTypes[i]);
            types.add(type);
        }
        // Delivered through mListener in the same call, with no background work.
        mListener.onSuccess(types);
    }

    @Override
    public TextWatcher getSearchTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Left empty: typing in the search box leaves the list as loaded.
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
