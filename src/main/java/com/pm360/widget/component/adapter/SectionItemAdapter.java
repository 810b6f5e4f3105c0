/*
 * Shows a list split into sections, where entities flagged isHeader get their own view type and
 * layout. getDefItemViewType tags each header position. getItemLayoutId turns that tag into the
 * header layout. doBindViewHolder gives headers full span and sends them to convertHead, and sends
 * every other row to convertContent.
 */
package com.pm360.widget.component.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 带头部的RecyclerView适配器（多类型item）
 */
public abstract class SectionItemAdapter<T extends SectionEntity> extends RecyclerAdapter<T> {

    /**
     * This is the view type for header entities. Content rows use type 0, so this value must
     * differ from 0 or headers would be bound as content.
     */
    protected final static int SECTION_HEADER_VIEW = 0x00000444;

    protected int mSectionHeadResId;

    public SectionItemAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getItemLayoutId(ViewGroup parent, int viewType) {
        return viewType == SECTION_HEADER_VIEW ? mSectionHeadResId : super.getItemLayoutId(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item.isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    public void doBindViewHolder(RecyclerViewHolder helper, T item) {
        switch (helper.getItemViewType()) {
            case SECTION_HEADER_VIEW:
                setFullSpan(helper);
                // The layout position also counts any header views added to the adapter, so
                // subtracting getHeaderLayoutCount gives the index into mData. For example, one
                // added header view and layout position 3 give mData index 2.
                convertHead(helper, mData.get(helper.getLayoutPosition() - getHeaderLayoutCount()));
                break;
            default:
                convertContent(helper, item);
                break;
        }
    }

    /**
     * 数据内容绑定
     *
     * @param helper RecyclerViewHolder
     * @param item   T
     */
    protected abstract void convertContent(RecyclerViewHolder helper, T item);

    /**
     * 头部内容绑定
     *
     * @param helper RecyclerViewHolder
     * @param item   T
     */
    protected abstract void convertHead(RecyclerViewHolder helper, T item);
}
