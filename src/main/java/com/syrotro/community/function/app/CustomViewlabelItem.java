/*
 * Vertical LinearLayout that builds one CustomViewTableTextItem per TableTextCols and keeps each
 * both in a map keyed by that TableTextCols and in a list kept in step with the insert positions.
 * Items can be added in bulk or at a position, optionally taking focus and the keyboard, removed
 * by their TableTextCols key, and read back as the list.
 */
package com.syrotro.community.function.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrotro.technologytemplate.applicationcenter.CustomViewTableTextItem;
import com.syrotro.technologytemplate.applicationcenter.TableTextCols;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适用于单个item是存在label，添加程序员的自定义view，返回控件的值
 */
public class CustomViewlabelItem extends LinearLayout {
    /**
     * Looks up the row view for removal by its TableTextCols.
     */
    private Map<TableTextCols,CustomViewTableTextItem> map;

    public CustomViewlabelItem(Context context) {
        super(context);
        init();
    }

    public CustomViewlabelItem(Context context,AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public CustomViewlabelItem(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewlabelItem(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Every constructor ends here, so the map and list exist before any add call.
        setOrientation(VERTICAL);
        customViewTableTextItemList = new ArrayList<>();
        map = new HashMap<>();
    }

    //批量添加自定义view
    public void addCustomViews(List<TableTextCols> list){
        if(list != null){
            // Item i goes to child index i, so on a layout that already has children the batch is
            // inserted at the front in its own order.
            for(int i = 0;i < list.size();i++){
                addCustomView(list.get(i),i);
            }
        }
    }

    //自定义view添加指定位置
    public void addCustomView(TableTextCols tableTextCols,int position,boolean focus){
        CustomViewTableTextItem customViewTableTextItem = setDataToCustomView(tableTextCols);
        // Adding the same key twice overwrites the map entry, so removeCustomView then removes
        // only the later view.
        map.put(tableTextCols, customViewTableTextItem);
        addView(customViewTableTextItem, position);
        // Uses the same index as addView, which keeps list order equal to child order only while
        // all children come through this class.
        customViewTableTextItemList.add(position,customViewTableTextItem);
        if(focus){
            // When focus is requested the new row takes edit focus and opens the soft keyboard.
            customViewTableTextItem.getEditFocus();
            customViewTableTextItem.popupKeyboard();
        }
    }

    public void addCustomView(TableTextCols tableTextCols,int position){
        addCustomView(tableTextCols,position,false);
    }

    //自定义view删除
    public void removeCustomView(TableTextCols tableTextCols){
        CustomViewTableTextItem customViewTableTextItem = map.get(tableTextCols);
        if(customViewTableTextItem != null)
        {
            removeView(customViewTableTextItem);
            customViewTableTextItemList.remove(customViewTableTextItem);
        }
        // Runs even when no view was found, so an unknown key does nothing.
        map.remove(tableTextCols);
    }


    /**
     * 根据数据创建自定义view
     * @param tableTextCols
     */
    private CustomViewTableTextItem setDataToCustomView(TableTextCols tableTextCols) {
        CustomViewTableTextItem customViewTableTextItem = new CustomViewTableTextItem(getContext());
        customViewTableTextItem.setEdit(tableTextCols.isEdit());
        // The row is full width and as tall as the pixel height that TableTextCols computes for
        // this context.
        int itemHeight = tableTextCols.getItemHeightPx(getContext());
        LinearLayout.LayoutParams headItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        customViewTableTextItem.setLayoutParams(headItemLayoutParams);
        customViewTableTextItem.setContent(tableTextCols.getItemName());
        customViewTableTextItem.setHintContent(tableTextCols.getHintContent());
        customViewTableTextItem.setIconImageId(tableTextCols.getIconImageId());
        customViewTableTextItem.setItemClickListener(tableTextCols.getItemClickListener());
        customViewTableTextItem.setImageClickListener(tableTextCols.getImageClickListener());
        return customViewTableTextItem;
    }

    /**
     * Returns the live list, so caller changes affect this layout's bookkeeping.
     */
    public List<CustomViewTableTextItem> getCustomViewTableTextItemList() {
        return customViewTableTextItemList;
    }

    private List<CustomViewTableTextItem> customViewTableTextItemList;
}
