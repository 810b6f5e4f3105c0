/*
 * Binds each BannerVo to an inflated image item, loading its image URL through PicassoImageLoader
 * with the item's default resource passed twice. It reports taps to the registered
 * BannerItemClickListener with the position bound at that time. Items live in the adapter's own
 * list, filled by copying in setItems. addItem and removeItem edit that list and send the matching
 * insert or remove notification.
 */
package com.syrotro.community.widget.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.smartwork.gcb.R;

import java.util.ArrayList;
import java.util.List;

public class SliderBannerAdapter extends RecyclerView.Adapter<SliderBannerAdapter.ImageViewHolder> {

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private List<BannerVo> mItems = new ArrayList<BannerVo>();
    private BannerItemClickListener mBannerItemClickListener;

    public SliderBannerAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_slider_banner_item, parent, false);
        return new ImageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        final View itemView = holder.itemView;
        final int currentPosition = position;
        // The position indexes mItems directly, so it must stay below getItemCount.
        final BannerVo bannerVo = mItems.get(currentPosition);
        PicassoImageLoader.load(mContext, bannerVo.getImageUrl(), bannerVo.getDefaultRes(), bannerVo.getDefaultRes(), holder.mBannerImageItem);

        // A new click listener is set on each bind, capturing the position and item from that
        // bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (mBannerItemClickListener != null) {
                    mBannerItemClickListener.onClick(currentPosition, bannerVo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public void addItem(BannerVo bannerVo, int position) {
        // List.add requires the position to lie between 0 and the current size.
        mItems.add(position, bannerVo);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void setItems(List<BannerVo> list) {
        // A null or empty list is ignored and the current items are kept; otherwise the entries
        // are copied into mItems.
        if (list != null && list.size() > 0) {
            mItems.clear();
            mItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<BannerVo> getItems() {
        // Returns the live internal list, not a copy.
        return mItems;
    }

    /**
     * 设置广告条监听
     *
     * @param bannerItemClickListener
     */
    public void setBannerItemClickListener(BannerItemClickListener bannerItemClickListener) {
        mBannerItemClickListener = bannerItemClickListener;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mBannerImageItem;

        public ImageViewHolder(View view) {
            super(view);
            // The holder caches the image view so binding skips the lookup.
            mBannerImageItem = (ImageView) view.findViewById(R.id.slider_banner_item);

        }
    }
}
