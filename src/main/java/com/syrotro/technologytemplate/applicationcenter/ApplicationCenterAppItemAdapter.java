/*
 * Supplies app entries to a list or grid view, with one CustomViewAppItem per position. Lists
 * given to the constructor or to setData are copied into an internal list, which is then padded
 * with null entries until its size is a multiple of three, so the last row is full.
 * setAppCompatActivity should be called before views are first inflated, because the activity is
 * handed to each item view only when that view is created.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrotro.technologytemplate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心应用项adapter，数据为{@link CommonAppIntroductionPageData}，
 * 数量不足3的倍数时以null补齐
 */
public class ApplicationCenterAppItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommonAppIntroductionPageData> mItems = new ArrayList<CommonAppIntroductionPageData>(0);

    private AppCompatActivity activity;


    public ApplicationCenterAppItemAdapter(Context context) {
        mContext = context;
    }

    public ApplicationCenterAppItemAdapter(Context context, List<CommonAppIntroductionPageData> items) {
        mContext = context;

        if (items != null && items.size() > 0) {
            mItems.addAll(items);
        }

        autoFillData();
    }

    /**
     * 需要AppCompatActivity传入到CustomViewAppItem中的值
     */
    public void setAppCompatActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setData(List<CommonAppIntroductionPageData> items) {
        clearData();
        if (items != null && items.size() > 0) {
            mItems.addAll(items);
        }

        autoFillData();
    }

    private void autoFillData(){
        // For example, 7 items get two nulls appended, giving 9; an empty list stays at 0, since 0
        // % 3 is 0.
        while(mItems.size() % 3 != 0){
            mItems.add(null);
        }
    }

    public void clearData() {
        if (mItems != null && mItems.size() > 0) {
            mItems.clear();
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tt_fragment_application_center_app_item, null);
            viewHolder = new ViewHolder();
            viewHolder.customViewAppItem = (CustomViewAppItem) view.findViewById(R.id.tt_app_item);
            // The activity is read only here, at inflation time, so recycled views keep whichever
            // activity was set when they were created.
            viewHolder.customViewAppItem.setAppCompatActivity(activity);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Padding positions yield null data, which is passed to the item view as is.
        CommonAppIntroductionPageData data = (CommonAppIntroductionPageData) getItem(i);
        viewHolder.customViewAppItem.setCommonAppIntroductionPageData(data);

        return view;

    }

    private class ViewHolder {
        private CustomViewAppItem customViewAppItem;
    }
}
