/*
 * Binds ExpandableGroup objects as the group rows of an expandable list: it fixes the group layout
 * and fills each row's image, title and action text from its group, leaving the child layout and
 * child binding to subclasses.
 */
package com.pm360.utility.component.adapter;

import android.content.Context;

import com.pm360.utility.R;
import com.pm360.utility.common.ExpandableGroup;

import java.util.List;
import java.util.Map;

public abstract class ExpandableAdapter<C> extends ExpandableCommonAdapter<ExpandableGroup, C> {

    public ExpandableAdapter(Context context, List<ExpandableGroup> parent, Map<ExpandableGroup, List<C>> parentChildMaps) {
        super(context, parent, parentChildMaps);
    }

    @Override
    public int getGroupItemLayoutId() {
        return R.layout.group_item;
    }

    @Override
    public void initGroupView(ViewHolder holder, ExpandableGroup expandableGroup) {
        holder.setImageResource(R.id.iv_group, expandableGroup.getGroupImageId());
        holder.setText(R.id.tv_group_title, expandableGroup.getGroupName());
        holder.setText(R.id.tv_group_action, expandableGroup.getGroupAction());
    }
}
