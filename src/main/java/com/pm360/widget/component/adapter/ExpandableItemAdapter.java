/*
 * Binds the rows of a multi-level expandable list. doBindViewHolder compares each holder's item
 * view type with the three level constants and passes the holder to the subclass method for that
 * level.
 */
package com.pm360.widget.component.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 可展开的多类型item的RecyclerView适配器
 */
public abstract class ExpandableItemAdapter<T extends MultiItemEntity> extends RecyclerAdapter<T> {

    /**
     * These are the view-type values that doBindViewHolder matches. For example, a holder of type
     * 1 is bound by convertLevel1.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;

    public ExpandableItemAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void doBindViewHolder(RecyclerViewHolder helper, T item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                convertLevel0(helper, item);
                break;
            case TYPE_LEVEL_1:
                convertLevel1(helper, item);
                break;
            case TYPE_LEVEL_2:
                convertLevel2(helper, item);
                break;
            // Any other view type, such as 3, is left unbound here.
            default:
                break;
        }
    }

    /**
     * 0级RecyclerViewHolder数据绑定
     *
     * @param helper RecyclerViewHolder
     * @param item   T
     */
    protected abstract void convertLevel0(RecyclerViewHolder helper, T item);

    /**
     * 1级RecyclerViewHolder数据绑定
     *
     * @param helper RecyclerViewHolder
     * @param item   T
     */
    protected abstract void convertLevel1(RecyclerViewHolder helper, T item);

    /**
     * 2级RecyclerViewHolder数据绑定
     *
     * @param helper RecyclerViewHolder
     * @param item   T
     */
    protected abstract void convertLevel2(RecyclerViewHolder helper, T item);

}
