/*
 * Shows the inspection types as a multi-select list built from two string arrays: display names,
 * and keys used as ids. loadData builds the CommonType list and passes it to the listener from
 * getCommonListener. The MultiSelectAdapter shows each name in item_very_simple_layout.
 * isInitialized reports true only after initView has run.
 */
package com.pm360.xcc.main.add;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;

import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.MultiSelectAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.component.fragment.MultiSelectFragment;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.model.entity.CommonType;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks inspection types (several in multi-select mode) from array_xcc_inspect_type, each with
 * its key from array_xcc_inspect_type_key as id.
 */
public class SelectInspectTypeFragment extends MultiSelectFragment<CommonType> {

    /**
     * Set once initView has run and never reset here.
     */
    private boolean isInitialized;

    @Override
    protected void initView() {
        super.initView();
        // Raised only after super.initView returns, so a true value means the base view setup is
        // done.
        isInitialized = true;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public CommonAdapter<CommonType> getAdapter() {
        // A new adapter on each call, bound to mDataList, the list the loaded types end up in.
        return new MultiSelectAdapter<CommonType>(getContext(), mDataList) {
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
        // Rows toggle their own check box in MultiSelectAdapter.
        return null;
    }

    @Override
    public void loadData() {
        // The arrays are read in step: keys[i] is the id of names[i]. keys needs at least as many
        // entries as names, or keys[i] throws ArrayIndexOutOfBoundsException; extra keys are
        // ignored.
        String[] keys = getResources().getStringArray(R.array.array_xcc_inspect_type_key);
        String[] names = getResources().getStringArray(R.array.array_xcc_inspect_type);
        List<CommonType> types = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            CommonType type = new CommonType();
            type.setId(keys[i]);
            type.setName(names[i]);
            types.add(type);
        }
        // The list goes to getCommonListener(), not to mListener as in the problem type picker.
        getCommonListener().onSuccess(types);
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

            @Override
            public void afterTextChanged(Editable s) {
                // The few types need no search; selections are kept by position.
            }
        };
    }
}
