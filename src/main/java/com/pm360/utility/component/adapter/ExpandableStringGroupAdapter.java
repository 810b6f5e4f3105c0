/*
 * Uses plain strings as groups: each group row shows the string as its title in the group_item_one
 * layout. Because strings compare by value, equal titles map to the same child list.
 */
package com.pm360.utility.component.adapter;

import android.content.Context;

import com.pm360.utility.R;

import java.util.List;
import java.util.Map;

public abstract class ExpandableStringGroupAdapter<C> extends ExpandableCommonAdapter<String, C> {

    public ExpandableStringGroupAdapter(Context context, List<String> parent, Map<String, List<C>> parentChildMaps) {
        super(context, parent, parentChildMaps);
    }

    @Override
    public int getGroupItemLayoutId() {
        return R.layout.group_item_one;
    }

    @Override
    public void initGroupView(ViewHolder holder, String group) {
        holder.setText(R.id.tv_group_title, group);
    }
}
