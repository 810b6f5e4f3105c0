/*
 * Tracks at most one selected row as an index, with -1 meaning none, and shows it by painting that
 * row grey and every other row white. Selection is set by item id or by position, where repeating
 * the same position clears it, or it is cleared outright, and every change redraws the list.
 */
package com.pm360.utility.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pm360.utility.R;
import com.pm360.utility.entity.SimpleBean;

import java.util.List;

public abstract class SingleSelectAdapter<T extends SimpleBean> extends CommonAdapter<T> {

    /**
     * -1 means no selection; any other value is an index into mDataList.
     */
    protected int mSelectedPosition = -1;

    public SingleSelectAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    /**
     * Selects the first row whose id equals t's id; a null t or no match leaves the current
     * selection unchanged and skips the redraw.
     */
    public void setSelected(T t) {
        if (t != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getId().equals(t.getId())) {
                    mSelectedPosition = i;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Out-of-range positions are ignored, and choosing the already selected position toggles it
     * off: with 2 selected, setSelected(2) leaves -1.
     */
    public void setSelected(int position) {
        if (position >= 0 && position < mDataList.size()) {
            if(mSelectedPosition == position) {
                mSelectedPosition = -1;
            }else {
                mSelectedPosition = position;
            }
            notifyDataSetChanged();
        }
    }

    public void clearSelected() {
        mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    public T getSelectedItem() {
        // Returns null when nothing is selected or when the list has shrunk below the stored
        // index.
        return  (mSelectedPosition >= 0 && mSelectedPosition < mDataList.size() ) ? getItem(mSelectedPosition) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(mContext, convertView, parent, getItemLayoutId(), position);

        initView(holder, mDataList.get(position));
        // Both branches set a background because a recycled row view may still carry the grey from
        // another position.
        if (mSelectedPosition == position) {
            holder.getConvertView().setBackgroundResource(R.color.grey);
        } else {
            holder.getConvertView().setBackgroundResource(R.color.white);
        }
        return holder.getConvertView();
    }
}
