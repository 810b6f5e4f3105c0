/*
 * Builds a full-screen popup menu with one row per map entry, each showing an optional image and a
 * label. The constructor inflates every row and the PopupWindow up front, and showTooleBarMenu
 * only centers it over a given view. Tapping a row passes that row's map entry and the location
 * view to the registered listener, then dismisses the popup. Touching anywhere else on the
 * backdrop dismisses it without a callback. setOnItemClickListener must be called before a row can
 * be tapped, because onClick calls the listener without checking it.
 */
package com.syrotro.technologytemplate.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CustomToolBarMenu implements OnClickListener,OnTouchListener{
	
	public static final String CENTER = "CENTER";
	public static final String LEFT = "LEFT";
	public static final String RIGHT = "RIGHT";
	
	private Context mContext;
	private PopupWindow mPopupWindow;
	private View mLocationView;
	private OnItemClickListener mOnItemClickListener;
	
	public CustomToolBarMenu(Context context,Map<Integer,String> itemArr,String orientation){
		mContext = context;
		initToolBarMenu(itemArr, orientation);
	}
	
	@SuppressLint("InflateParams")
	private void initToolBarMenu(Map<Integer,String> itemArr,String orientation){
		
		RelativeLayout menuMain = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.tt_custom_popupmenu_pic_layout, null);
		// RIGHT aligns the menu background to the right edge, with a 60dp top margin and a 6dp
		// right margin; LEFT, CENTER and any other value keep the layout as inflated.
		if(CustomToolBarMenu.RIGHT.equals(orientation)){
			menuMain = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.tt_custom_popupmenu_pic_layout, null);
			LinearLayout menuMainBg = (LinearLayout)menuMain.findViewById(R.id.mainmenubg);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)menuMainBg.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, DisplayUtils.dip2px(mContext,60), DisplayUtils.dip2px(mContext,6), 0);
			menuMainBg.setLayoutParams(params);
		}else if(CustomToolBarMenu.LEFT.equals(orientation)){
			 
		}else if(CustomToolBarMenu.CENTER.equals(orientation)){
		
		}
		
		LinearLayout menuView = (LinearLayout)menuMain.findViewById(R.id.mainmenu);
		// Rows are added in the map's iteration order, so a LinkedHashMap keeps insertion order
		// and a HashMap does not.
		Iterator<Entry<Integer, String> >iter = itemArr.entrySet().iterator();
		while(iter.hasNext()){
			Entry<Integer, String> entry = iter.next();
			int picId = entry.getKey();
			String name = entry.getValue();
			LinearLayout itemView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.tt_custom_popupmenu_pic_item, null);
			ImageView avator = (ImageView)itemView.findViewById(R.id.avator);
			TextView text = (TextView)itemView.findViewById(R.id.text);
			View divider = itemView.findViewById(R.id.divider);
			// The child count before this row is added equals the row's index, so only the last
			// row hides its divider; with 3 entries, the third row sees 2 == 3 - 1.
			divider.setVisibility(menuView.getChildCount() == itemArr.size() - 1?View.GONE:View.VISIBLE);
			// A key of -1 means no image, and the ImageView keeps whatever the item layout gives
			// it.
			if(picId != -1){
				avator.setImageResource(picId);
			}
			text.setText(name);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// The entry is kept as the tag so onClick can hand the same key/label pair back to the
			// listener.
			itemView.setTag(entry);
			itemView.setOnClickListener(this);
			menuView.addView(itemView,params);
		}
		// Rows consume their own clicks, so this backdrop handler only dismisses on touches
		// outside them.
		menuMain.setOnTouchListener(this);
		// The popup fills the screen and is focusable, and its background is a translucent black
		// scrim over the content behind it.
		mPopupWindow = new PopupWindow(menuMain,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        
	}
	
	/**
	 * The view is remembered so it can be passed back to the listener when a row is clicked.
	 */
	public void showTooleBarMenu(View locationView){
		mLocationView = locationView;
		mPopupWindow.showAtLocation(mLocationView,Gravity.CENTER, 0, 0);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		// A null listener is ignored, so the previously set listener stays in place.
		if(listener != null){
			mOnItemClickListener = listener;
		}
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		mPopupWindow.dismiss();
		// Returning true consumes the touch so it does not reach the views underneath.
		return true;
	}
	
	@Override
	public void onClick(View v) {
		LinearLayout menuItem = (LinearLayout)v;
		// The tag cast works because each row's tag was set to its map entry when the row was
		// built.
		mOnItemClickListener.onItemClick(mLocationView,(Entry<Integer, String>)menuItem.getTag());
		mPopupWindow.dismiss();
	}
	
	public interface OnItemClickListener{
		public void onItemClick(View locationView,Entry<Integer, String> itemArr);
	}

}
