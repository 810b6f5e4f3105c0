/*
 * Shows a full-screen popup menu with one vertical entry per map item; the menu is built once in
 * the constructor. Tapping an entry passes that map entry and the anchor view to the listener,
 * then closes the popup. A touch on the surrounding layout only closes it. showTooleBarMenu must
 * run first, because it records the anchor that onClick hands on. Entries appear in the given
 * map's iteration order.
 */
package com.syrotro.tt.contacts.global;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.tt.contacts.R;

import java.util.Iterator;
import java.util.Map;

public class ContactsSearchTypeMenu implements View.OnClickListener,View.OnTouchListener{
	private PopupWindow mPopupWindow;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
	private View mLocationView;
	
	public ContactsSearchTypeMenu(Context context,Map<Integer, String> itemArr){
		this.mContext = context;
		initToolBarMenu(itemArr);
	}
	
	private void initToolBarMenu(Map<Integer, String> itemArr) {
		RelativeLayout menuMain = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.contacts_tt_custom_popupmenu_pic_layout, (ViewGroup) null);
		LinearLayout menuView = (LinearLayout)menuMain.findViewById(R.id.mainmenubg);
		menuView.setOrientation(LinearLayout.VERTICAL);
		menuView.setBackgroundResource(R.drawable.cantact_search_type_bg);
		// The list sits 100dp from the top and 6dp from the right, converted from dip to pixels.
		final int width = DisplayUtils.dip2px(mContext, 6.0F);
		final int top=DisplayUtils.dip2px(mContext, 100.0F);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuView.getLayoutParams();
		layoutParams.setMargins(0, top, width, 0);
		menuView.setLayoutParams(layoutParams);
		final Iterator<Map.Entry<Integer, String>> iterator = itemArr.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<Integer, String> entry = iterator.next();
			String name = entry.getValue();
			LinearLayout itemView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.custom_cantact_search_popupmenu_item, (ViewGroup) null);
			itemView.setBackgroundResource(R.drawable.contacts_search_item_bg);
			TextView text= (TextView)itemView.findViewById(R.id.text);
			text.setText(name);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// Tagged with the whole Map.Entry so onClick can return both the key and the label.
			itemView.setTag(entry);
			itemView.setOnClickListener(this);
			menuView.addView(itemView, params);
		}
		menuMain.setOnTouchListener(this);
		// Full-screen and focusable, so menuMain covers the screen and its touch listener catches
		// taps outside the item list.
		mPopupWindow = new PopupWindow(menuMain,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // PopupWindow needs a background drawable to handle outside touches and Back; it is fully
        // transparent so nothing is drawn.
        ColorDrawable backgroundDrawable = new ColorDrawable(0x00FFFFFF);  
		mPopupWindow.setBackgroundDrawable(backgroundDrawable); 			
		mPopupWindow.setOutsideTouchable(true);			
		mPopupWindow.setFocusable(true);
	}
	
	@Override
	public void onClick(View v){
		// With no listener set, a tap does nothing and the popup stays open.
		if(mOnItemClickListener != null){
			mOnItemClickListener.onItemClick(mLocationView, (Map.Entry<Integer, String>)v.getTag());
			mPopupWindow.dismiss();
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		mOnItemClickListener = onItemClickListener;
	}

	public void showTooleBarMenu(View viewAttachTo){
		this.mLocationView = viewAttachTo;
		// The popup fills the screen, so the anchor mainly supplies the window to show in.
		mPopupWindow.showAtLocation(mLocationView, Gravity.BOTTOM, 0, 0);
	}
	
	public static interface OnItemClickListener{
		void onItemClick(View locationView,Map.Entry<Integer, String> info);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mPopupWindow.dismiss();// 交给popWindow处理
		return true;
	}
	
}
