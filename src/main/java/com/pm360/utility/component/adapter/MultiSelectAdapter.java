/*
 * Keeps a set of checked row positions for a list whose rows each wrap a subclass layout beside a
 * check box, and redraws the list whenever that set changes. Selection is added through the
 * setSelected overloads, the check box listener or a row click via toggleSelect, and is removed
 * through clearSelected or clearSelectedAll. getSelectedDatas maps the stored positions back to
 * items in mDataList. Positions are plain indexes into mDataList, recorded when they were added.
 */
package com.pm360.utility.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.pm360.utility.R;
import com.pm360.utility.entity.SimpleBean;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiSelectAdapter<T extends SimpleBean> extends CommonAdapter<T> {

    /**
     * Holds each selected index at most once, because a contains check comes before every add, and
     * keeps them in the order they were selected.
     */
    List<Integer> mSelectedPositions = new ArrayList<>();

    public MultiSelectAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public void clearSelected(int position) {
        if (mSelectedPositions.contains(position)) {
            // The cast picks remove(Object), so the matching value is removed rather than the
            // element at that index.
            mSelectedPositions.remove((Integer) position);
            notifyDataSetChanged();
        }
    }

    public void clearSelectedAll() {
        mSelectedPositions.clear();
        notifyDataSetChanged();
    }

    public List<T> getSelectedDatas() {
        List<T> selectedDatas = new ArrayList<>();

        // The result follows selection order, not list order: selecting rows 3 then 1 yields item
        // 3 first, then item 1.
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            selectedDatas.add(mDataList.get(mSelectedPositions.get(i)));
        }
        return selectedDatas;
    }

    public void setSelected(int position) {
        if (!mSelectedPositions.contains(position)) {
            mSelectedPositions.add(position);
            notifyDataSetChanged();
        }
    }

    public void setSelected(T data) {
        for (int i = 0; i < mDataList.size(); i++) {
            // Matches by getId with equals and marks only the first matching row not yet selected,
            // then redraws once and stops.
            if (data.getId().equals(mDataList.get(i).getId()) && !mSelectedPositions.contains(i)) {
                mSelectedPositions.add(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * For each given item, marks the first row with an equal id that is not yet selected, and
     * redraws only once after all matches are added.
     */
    public void setSelectedList(List<T> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mDataList.size(); j++) {
                if (list.get(i).getId().equals(mDataList.get(j).getId()) && !mSelectedPositions.contains(j)) {
                    mSelectedPositions.add(j);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row uses the shared item_multi_select frame; the subclass layout is inflated into
        // its ll container only while that container is empty, so a recycled view keeps its
        // earlier inflation.
        ViewHolder holder = ViewHolder.getViewHolder(mContext, convertView, parent, R.layout.item_multi_select, position);

        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll);
        if (linearLayout.getChildCount() == 0) {
            LayoutInflater.from(mContext).inflate(getItemLayoutId(), linearLayout, true);
        }
        ((CheckBox) holder.getView(R.id.cb)).setOnCheckedChangeListener(null);
        if (mSelectedPositions.contains(position)) {
            holder.setChecked(R.id.cb, true);
        } else {
            holder.setChecked(R.id.cb, false);
        }
        ((CheckBox) holder.getView(R.id.cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setSelected(position);
                } else {
                    clearSelected(position);
                }
            }
        });
        // A click anywhere on the row flips the same selection that the check box controls.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(position);
            }
        });
        initView(holder, mDataList.get(position));
        return holder.getConvertView();
    }

    /**
     * Adds the position if it is absent and removes it if present, then redraws so the check box
     * follows.
     */
    private void toggleSelect(int position) {
        if (!mSelectedPositions.contains(position)) {
            mSelectedPositions.add(position);
        } else {
            mSelectedPositions.remove((Integer) position);
        }
        notifyDataSetChanged();
    }
}
