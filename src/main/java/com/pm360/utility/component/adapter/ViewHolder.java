/*
 * Caches the child views of one list row. getViewHolder either inflates a new row and tags it with
 * a new holder, or takes the holder back out of a recycled row. getView looks each id up in the
 * row on first use and then reads it from mViews. The chained setters all go through getView, so a
 * recycled row keeps its lookups.
 */
package com.pm360.utility.component.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pm360.utility.network.netroid.core.Netroid;

/**
 * 列表项的控件缓存，随convertView复用
 */
public class ViewHolder {

    /**
     * Maps view ids to child views, filled on first lookup.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // attachToRoot is false because the list adds the row itself; the parent still supplies
        // the layout params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this holder, so getViewHolder can reuse it.
        mConvertView.setTag(this);
    }

    /**
     * convertView为空时新建，否则取出其中的ViewHolder并更新位置
     */
    public static ViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // On reuse, layoutId is not checked, so an adapter using this should give the same layout
        // for all rows.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Updated because the same holder now serves a different position.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast; asking for the wrong type fails with ClassCastException where the result
        // is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 从网络加载图片
     */
    public ViewHolder setNetworkImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Netroid.displayImage(url, view);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * true为显示，false为隐藏（GONE）
     */
    public ViewHolder setVisibility(int viewId, boolean visible) {
        // Hidden means GONE, so the view also gives up its space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnclickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
