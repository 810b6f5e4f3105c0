/*
 * Builds a dialog holding a vertical list of single-column rows from page data. One
 * CustomViewTableColItem is created per TableItemOneCols and configured from it, and all of them
 * are added in list order to the content layout. A single 1dp divider is added after the last row.
 * The layout background and the title bar come from the same page data.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.view.CustomViewTableColItem;
import com.syrotro.technologytemplate.core.view.TableItemOneCols;
import com.syrotro.technologytemplate.dialog.BaseDialog2;

import java.util.List;

/**
 *  单列表格项对话框
 *
 */
public class CommonTableItemOneColsDialog extends BaseDialog2 {

    private LinearLayout mContentLayout;
    
    private CommonTableItemOneColsPageData mData;
    private AppCompatActivity mContext;

    public CommonTableItemOneColsDialog(AppCompatActivity context, CommonTableItemOneColsPageData data) {
        super(context, R.style.tt_dialog_no_title);
        this.mContext = context;
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setCustomTitlebarData(mContext, mData.getCustomTitlebarStyle(),mData.getTitlebarStyle());
        List<TableItemOneCols> items = mData.getItems();
        setCustomSwitchPage(items);
    }

    private void setCustomSwitchPage(List<TableItemOneCols> items) {
    	// A null or empty list adds nothing at all, not even the closing divider.
    	if (items != null && items.size()>0){
    		for(TableItemOneCols item:items){
				mContentLayout.addView(setDataToCustomView(mContentLayout,item));
    		}
            // Only one divider is added, after all rows, not between them.
            View dividingLine = new View(mContext);
            LinearLayout.LayoutParams dividingLineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 1.0F));
            dividingLine.setBackgroundResource(R.color.tt_common_list_item_line_color);
            mContentLayout.addView(dividingLine, dividingLineLayoutParams);
    	}
    }
    
    /**
     * The parent is only handed to the row through setParentView. The caller still has to add the
     * returned view itself.
     */
    private CustomViewTableColItem setDataToCustomView(ViewGroup parent,TableItemOneCols data){
    	CustomViewTableColItem item = new CustomViewTableColItem(mContext);
    	
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, data.getItemHeightPx(mContext));
		// A zero margin is skipped, which leaves the top margin at its default from the new
		// LayoutParams.
		if (data.getMargTop() != 0){
			itemLayoutParams.topMargin = data.getMargTop();
		}
        item.setLayoutParams(itemLayoutParams);
		
		item.setItemName(data.getItemName());
		item.setOnClickItemListener(data.getOnClickItemListener());
		
		// Switch mode excludes image and text: when the switch is enabled, the image and text
		// settings are never applied, even if they are enabled.
		if (data.isEnableItemSwitchBtn()){
			item.setEnableItemSwitchBtn(true);
			item.setItemSwitchOpen(data.isItemOpen());
		}else{
			if (data.isEnableItemImage()){
				item.setEnableItemImage(true);
				item.setItemImage(data.getItemImage(),data.getItemImageErrorDrawableRId());
				item.setOnClickItemImageListener(data.getOnClickItemImageListener());
			}

			if (data.isEnableItemText()){
				item.setEnableItemText(true);
				item.setItemText(data.getItemText());
			}
		}
		
		item.setEnableItemRightArrow(data.isEnableItemRightArrow());
		item.setEnableItemSeparationLine(data.isEnableItemSeparationLine());
		item.setEnableItemTopSeparationLine(data.isEnableItemTopSeparationLine());
		
		item.setOnCheckedChangedItemListener(data.getOnCheckedChangedItemListener());
		
		item.setParentView(parent);
		
		// A hidden row uses GONE, so it takes no space in the layout.
		item.setVisibility(data.isVisible()?View.VISIBLE:View.GONE);
		
    	return item;
    }
    
    private void initView() {
    	mContentLayout = (LinearLayout)findViewById(R.id.dialog_switch_content);
        // A bgColor of 0 means "keep the layout's background". Any other value is passed to
        // setBackgroundResource, so it must be a resource id, not a color value.
        if (mData != null && mData.getBgColor() != 0){
        	mContentLayout.setBackgroundResource(mData.getBgColor());
        }
    }

    @Override
    protected Integer getDialogLayout() {
        return R.layout.tt_dialog_table_item_one_cols_page;
    }
}
