/*
 * Extends BaseViewHolder with factory methods and helpers that load an image URL into a view
 * through Netroid. The setters return the holder, so calls can be chained.
 */
package com.pm360.widget.view.recyclerview.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.widget.NetworkImageView;

public class RecyclerViewHolder extends BaseViewHolder {

    protected RecyclerViewHolder(View view) {
        super(view);
    }

    public static RecyclerViewHolder getViewHolder(View view) {
        return new RecyclerViewHolder(view);
    }

    public static RecyclerViewHolder getViewHolder(ViewGroup parent, int layoutId) {
        // The row is inflated against the parent to get its layout params but is not attached,
        // since the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    //*** common
    public RecyclerViewHolder setImageUrl(int viewId, String url) {
        // The view with this id must be an ImageView, or the cast throws.
        ImageView view = (ImageView) getView(viewId);
        Netroid.displayImage(url, view);
        return this;
    }

    //*** custom
    public RecyclerViewHolder setNetworkImageUrl(int viewId, String url) {
        // The view with this id must be a NetworkImageView, or the cast throws.
        NetworkImageView networkImageView = (NetworkImageView) getView(viewId);
        Netroid.displayImage(url, networkImageView);
        return this;
    }

}
