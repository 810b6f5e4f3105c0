package com.pm360.widget.component.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 通用的RecyclerView适配器
 */
public abstract class RecyclerAdapter<T> extends BaseRecyclerAdapter<T, RecyclerViewHolder> {

    public RecyclerAdapter(@Nullable List<T> data) {
        super(data);
    }

    public RecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public RecyclerViewHolder doCreateViewHolder(View view, int viewType) {
        return RecyclerViewHolder.getViewHolder(view);
    }

    /**
     * remove the item from the adapter, located by its item id.
     *
     * @param item the item
     */
    public void remove(T item) {
        // Items are located by their id and not by reference; an item that is absent gives
        // position -1 here.
        remove(getPosition(item));
    }

    /**
     * Two items count as equal when getItemId returns equal strings; a null id for the argument
     * throws.
     */
    protected boolean contains(T item) {
        for (int position = 0; position < mData.size(); position++) {
            if (getItemId(item).equals(getItemId(mData.get(position)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first position whose id matches, or -1 when nothing matches; the scan is linear.
     */
    protected int getPosition(T item) {
        for (int position = 0; position < mData.size(); position++) {
            if (getItemId(item).equals(getItemId(mData.get(position)))) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Returns the unique identification of the entity object
     * which is used to identify the entity object.
     * <p>
     * ItemId is used to determine the position of the entity object in adapter in method getPosition
     * <p>
     *
     * @param item the entity object
     * @return the unique identification of the entity object
     */
    protected abstract String getItemId(T item);

}
