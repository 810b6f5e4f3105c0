/*
 * Backs an expandable list of external organisations grouped under labels. setListData turns each
 * map key into a group label and its list into that group's children, kept in two lists that share
 * the same index per group. Child rows show the org name, a divider that differs for a group's
 * last child, and an icon whose clicks go to an optional OnChildIconClickListener. Each child row
 * also stores its org on a tag view, so getChildrenData can recover the org from a clicked row
 * view.
 */
package com.syrotro.technologytemplate.externalcontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.externalcontacts.utils.ExternalContactsUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.externalcontacts.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 带分组ListView的组织机构adapter
 *
 */
public class ExternalContactsSelectOrgAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Index i here labels the group whose children are at index i of mChildrenList. The two lists
     * are only filled together in setListData.
     */
    private List<String> mGroupList = new ArrayList<>(0);
    private List<List<ExternalOrgVo>> mChildrenList = new ArrayList<>(0);
    /**
     * While this is null, icon clicks do nothing.
     */
    private OnChildIconClickListener mOnChildIconClickListener;

    public ExternalContactsSelectOrgAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getGroupCount() {
        return this.mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on mChildrenList having one entry for each group.
        return this.mChildrenList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.mChildrenList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only unique within its group: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = this.mGroupList.get(groupPosition);
        View view = null;
        // A null label yields no row view.
        if (groupName != null) {
            view = getConvertView(convertView, parent);
            TextView nameTv = ViewHolder.get(view, R.id.externalcontacts_selectorg_group_name);
            nameTv.setText(groupName);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Final so the click listener created below can capture the org bound in this pass.
        final ExternalOrgVo orgVo = this.mChildrenList.get(groupPosition).get(childPosition);
        View view = null;
        if (orgVo != null) {
            view = getChildConvertView(convertView, parent);

            TextView nameTv = ViewHolder.get(view, R.id.externalcontacts_selectorg_children_list_item_name);
            ImageView openIv = ViewHolder.get(view, R.id.externalcontacts_selectorg_children_list_item_open);
            View bottomLine1 = ViewHolder.get(view, R.id.externalcontacts_selectorg_children_list_item_bottom_line_type_1);
            View bottomLine2 = ViewHolder.get(view, R.id.externalcontacts_selectorg_children_list_item_bottom_line_type_2);
            View tagView = ViewHolder.get(view, R.id.externalcontacts_selectorg_children_list_item_tag);

            nameTv.setText(orgVo.getOrgName());
            // A fresh listener is set on every bind, replacing the one from the row's earlier use,
            // so a recycled row reports its current org.
            openIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildIconClickListener != null) {
                        mOnChildIconClickListener.onChildIconClick(orgVo);
                    }
                }
            });

            // The last child of a group shows the second divider style; every other child shows
            // the first.
            if (isLastChild) {
                bottomLine1.setVisibility(View.GONE);
                bottomLine2.setVisibility(View.VISIBLE);
            } else {
                bottomLine1.setVisibility(View.VISIBLE);
                bottomLine2.setVisibility(View.GONE);
            }

            // Read back by getChildrenData, which lets a click handler that only has the row view
            // find its org.
            tagView.setTag(orgVo);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Groups and children inflate different layouts, each from its own helper.
     */
    private View getConvertView(View convertView, ViewGroup parent) {
        return convertView == null ? this.mInflater.inflate(R.layout.externalcontacts_selectorg_group_list_item,
                parent, false) : convertView;
    }

    private View getChildConvertView(View convertView, ViewGroup parent) {
        return convertView == null ? this.mInflater.inflate(R.layout.externalcontacts_selectorg_children_list_item,
                parent, false) : convertView;
    }

    public void setListData(Map<String, List<ExternalOrgVo>> newData) {
        this.mGroupList.clear();
        this.mChildrenList.clear();
        // A null or empty map leaves both lists empty, and the view is still refreshed.
        if (newData != null && newData.size() > 0) {
            Iterator<Map.Entry<String, List<ExternalOrgVo>>> iterator = newData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<ExternalOrgVo>> entry = iterator.next();
                // Each key must parse as an integer or Integer.valueOf throws
                // NumberFormatException. For example, key "2" becomes the label returned by
                // convertToLabel(2). Group order follows the map's iteration order.
                this.mGroupList.add(ExternalContactsUtils.convertToLabel(Integer.valueOf(entry.getKey())));
                // The child list is kept by reference, not copied.
                this.mChildrenList.add(entry.getValue());
            }
        }
        this.notifyDataSetChanged();
    }

    public ExternalOrgVo getChildrenData(View itemView) {
        ExternalOrgVo resVo = null;
        // Returns null when the given view has no child with this id.
        View v = itemView.findViewById(R.id.externalcontacts_selectorg_children_list_item_tag);
        if (v != null) {
            resVo = (ExternalOrgVo) v.getTag();
        }
        return resVo;
    }

    public void setOnChildIconClickListener(OnChildIconClickListener onChildIconClickListener) {
        this.mOnChildIconClickListener = onChildIconClickListener;
    }

    /**
     * Called with the org of the row whose open icon was tapped.
     */
    public static interface OnChildIconClickListener {
        public void onChildIconClick(ExternalOrgVo orgVo);
    }
}
