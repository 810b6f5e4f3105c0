/*
 * Drives a list of SortModel items grouped by first sort letter, with optional multi-selection.
 * Each row shows the group's letter header only at the first position of that group, found through
 * getSectionForPosition and getPositionForSection. Selection is kept as positions in mDataList:
 * setItemClicked toggles them, and doDefaultMatch rebuilds them from another list by matching ids.
 * mDisableSelectedIndexs holds positions whose state clicks cannot change. Check boxes appear only
 * when a subclass returns a listener from getClickListener.
 */
package com.pm360.sortlistview;

import com.pm360.utility.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter<T extends SortModel> extends CommonAdapter<T> implements SectionIndexer {
    /**
     * Positions in click order; getSelectedDatas returns items in this same order.
     */
    protected List<Integer> mSelectedIndexs = new ArrayList<>();// 选中的index集合
    protected List<Integer> mDisableSelectedIndexs = new ArrayList<>();// 不能选中的index(即默认选中, 并且不可以修改的)

    public IndexAdapter(Context context, List<T> mDataList) {
        super(context, mDataList);
    }

    public int getSelectedCount() {
        return mSelectedIndexs.size();
    }

    public void setDataList(List<T> list) {
        if (null != list) {
            // A null list keeps the current data, but the view is still refreshed.
            mDataList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the item at index whether or not its state changed; the index must be within
     * mDataList.
     */
    public SortModel setItemClicked(int index) {
        // 不可修改的item不切换选中状态
        if (!mDisableSelectedIndexs.contains(index)) {
            // 已选中则取消选中，否则选中
            if (mSelectedIndexs.contains(index)) {
                // Boxing makes this remove the value index rather than the element at that
                // position.
                mSelectedIndexs.remove(Integer.valueOf(index));
            } else {
                mSelectedIndexs.add(index);
            }
        }
        notifyDataSetChanged();
        return mDataList.get(index);
    }

    public void clearSelectedAll() {
        mSelectedIndexs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item;
    }

    @Override
    public void initView(ViewHolder holder, T item) {
        int position = holder.getPosition();

        // The section is the character code of the first sort letter; for items "A", "A", "B",
        // position 1 gets 65, getPositionForSection(65) gives 0, so its header is hidden.
        int section = getSectionForPosition(position);

        TextView catalog = holder.getView(R.id.catalog);
        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(item.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }

        holder.setText(R.id.title, item.getName());
        CheckBox mCheckBox = holder.getView(R.id.check_box);
        // A null listener, the default, means the list cannot be selected and the check box is
        // hidden.
        View.OnClickListener mClickListener = getClickListener(position);

        if (mClickListener != null) {
            // Set on every bind because row views are reused for other positions.
            mCheckBox.setChecked(mSelectedIndexs.contains(position));
            mCheckBox.setOnClickListener(mClickListener);
            holder.getConvertView().setOnClickListener(mClickListener);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
    }

    public List<T> getSelectedDatas() {
        List<T> results = new ArrayList<T>();
        for (int i = 0; i < mSelectedIndexs.size(); i++) {
            results.add(mDataList.get(mSelectedIndexs.get(i)));
        }
        return results;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character as an int, for example 'B' gives 66; an empty sort string
        // throws.
        return mDataList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that upper-cases the first letter before comparing; returns -1 when no item
        // has it.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("DefaultLocale")
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Hook for subclasses; returning a listener turns on the check box and row clicks for that
     * position.
     */
    protected View.OnClickListener getClickListener(int position) {
        return null;
    }

    /**
     * Clears both lists, then marks each given item's first id match in mDataList as selected and,
     * when disable is true, also as locked. A null or empty list leaves nothing selected; an item
     * with no match is skipped, and a duplicate id adds the same position twice.
     */
    public void doDefaultMatch(List<T> currentSelectedList, boolean disable) {
        mSelectedIndexs.clear();
        mDisableSelectedIndexs.clear();
        if (currentSelectedList != null && !currentSelectedList.isEmpty()) {
            for (int i = 0; i < currentSelectedList.size(); i++) {
                for (int j = 0; j < mDataList.size(); j++) {
                    if (mDataList.get(j).getId().equals(currentSelectedList.get(i).getId())) {
                        mSelectedIndexs.add(j);
                        if (disable) {
                            mDisableSelectedIndexs.add(j);
                        }
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
