/*
 * Builds a full-screen, focusable popup menu once, in the constructor, from a map of icon resource
 * id to label, with one row per entry in the map's iteration order. The menu is later shown as a
 * drop-down below an anchor view. Tapping a row reports its index to the item listener and closes
 * the menu, and touching anywhere else on the popup closes it too. setOnItemClickListener has to
 * be called before a row is tapped, because the row handler calls the listener directly.
 */
package com.syrotro.mup.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

/**
 * 仿Ios7风格自定义PopMenu（显示在View下方，跟随锚View的位置移动）
 */
public class CommonPopupMenuView {
	
	private Context mContext;	
	private PopupWindow mPopupWindow;
	
	private View mLocationView;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	
	public CommonPopupMenuView(Context context, Map<Integer, String> menuItems) {
		mContext = context;
		initPopupMenu(menuItems);
	}
	
	//初始化
	private void initPopupMenu(Map<Integer, String> menuItems) {
		// The root is inflated without a parent and becomes the popup's full-screen content.
		RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.common_popupmenu_layout, null);
		LinearLayout menuItemsLayout = (LinearLayout) mainLayout.findViewById(R.id.menu_items_layout);
		
		final Iterator<Map.Entry<Integer, String>> it = menuItems.entrySet().iterator();
		int index = 0;
		while(it.hasNext()) {
			Map.Entry<Integer, String> entry = it.next();
			
			// The key is a drawable id; zero or a negative value leaves the icon as the layout
			// defines it. Because keys are map keys, two rows cannot share the same icon id.
			int iconResId = entry.getKey();
			String name = entry.getValue();
			
			LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.common_popupmenu_item, null);
			itemLayout.setBackgroundResource(R.drawable.widget_common_popupmenu_item_bg_x);
			
			ImageView itemIcon = (ImageView) itemLayout.findViewById(R.id.common_popupmenu_item_icon);
			TextView itemText = (TextView) itemLayout.findViewById(R.id.common_popupmenu_item_text);
			View itemDivider = itemLayout.findViewById(R.id.common_popupmenu_item_divider);
			
			if(iconResId > 0) {
				itemIcon.setImageResource(iconResId);
			}
			itemText.setText(name);
			// The child count before adding equals this row's index, so every row but the last
			// shows a divider: with three entries, rows 0 and 1 show it and row 2 hides it.
			itemDivider.setVisibility((menuItemsLayout.getChildCount() < menuItems.size()-1) ? View.VISIBLE : View.GONE);
			
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER;
            
            // The zero-based index is kept as the tag and passed as both position and id; the
            // AdapterView argument is null.
            itemLayout.setTag(index);
            itemLayout.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		mOnItemClickListener.onItemClick(null, v, (Integer)v.getTag(), (Integer)v.getTag());
            		mPopupWindow.dismiss();
            	}
			});
            
			menuItemsLayout.addView(itemLayout, itemParams);
			index++;
		}
		
		// The root fills the screen, so any touch outside a row lands here and dismisses the menu;
		// returning true consumes the touch.
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();
				return true;
			}
		});
		
		mPopupWindow = new PopupWindow(mainLayout, LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
	}
	
	public void showAtLocation(View locationView, int xoff, int yoff) {
		mLocationView = locationView;
		// The popup hangs below the anchor, shifted by the given pixel offsets.
		mPopupWindow.showAsDropDown(mLocationView, xoff, yoff);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// A null listener is ignored, leaving any earlier one in place.
		if(listener != null) {
			mOnItemClickListener = listener;
		}
	}
	
}
