/*
 * Deprecated full-screen popup menu built once from a map of icon resource id to label, with one
 * row per entry, shown centred in the window of a given view. Each row carries its map entry as
 * its tag. A tap hands that entry, together with the view last passed to showTooleBarMenu, to the
 * item listener and closes the popup. Any touch elsewhere on the popup closes it as well.
 * Dismissal from any cause is forwarded to the optional dismiss listener. The item listener must
 * be set before a row is tapped.
 */
package com.syrotro.mup.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 仿Ios7风格自定义TooBar Menu（位置固定，可自定义位置RIGHT, LEFT, CENTER）
 * Deprecated 不再使用
 */
@Deprecated
public class CustomToolBarMenu implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Accepted orientation values; only RIGHT changes where the menu panel sits.
	 */
	public static final String RIGHT = "RIGHT";
	public static final String LEFT = "LEFT";
	public static final String CENTER = "CENTER";

	private Context mContext;
	private PopupWindow mPopupWindow;
	private OnItemClickListener mOnItemClickListener;
	private OnPopupWindowDismissListener mOnPopupWindowDismissListener;

	private View mLocationView;

	public CustomToolBarMenu(Context context, Map<Integer, String> itemArr,
			String orientation) {
		mContext = context;
		initToolBarMenu(itemArr, orientation);
	}

	private void initToolBarMenu(Map<Integer, String> menuItemMap,
			String orientation) {
		RelativeLayout customPopupMenuLayout = (RelativeLayout) LayoutInflater
				.from(mContext).inflate(R.layout.common_popupmenu_layout, null);

		// RIGHT aligns the menu panel to the right edge, 60 dp from the top and 6 dp from the
		// right; any other value keeps the position from the layout.
		if (RIGHT.equals(orientation)) {
			LinearLayout popupMenuLayout = (LinearLayout) customPopupMenuLayout
					.findViewById(R.id.popup_menu_layout);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupMenuLayout.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, DisplayUtils.dip2px(mContext, 60), DisplayUtils.dip2px(mContext, 6), 0);
			popupMenuLayout.setLayoutParams(params);
		} else if (LEFT.equals(orientation)) {

		} else if (CENTER.equals(orientation)) {

		}

		LinearLayout menuView = (LinearLayout) customPopupMenuLayout
				.findViewById(R.id.menu_items_layout);
		Iterator<Map.Entry<Integer, String>> iter = menuItemMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			int picId = entry.getKey();
			String name = entry.getValue();

			LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.common_popupmenu_item, null);
			ImageView avator = (ImageView) itemView
					.findViewById(R.id.common_popupmenu_item_icon);
			TextView text = (TextView) itemView
					.findViewById(R.id.common_popupmenu_item_text);
			View divider = itemView
					.findViewById(R.id.common_popupmenu_item_divider);
			// The child count before adding equals the row's index, so only the last row hides its
			// divider: with two entries, row 0 shows it and row 1 hides it.
			divider.setVisibility(menuView.getChildCount() == menuItemMap.size() - 1 ? View.GONE: View.VISIBLE);

			// A key of zero or less leaves the icon from the layout.
			if (picId > 0) {
				avator.setImageResource(picId);
			}
			text.setText(name);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			params.gravity = Gravity.CENTER;
			// The whole entry is the tag, so a click returns both the icon id and the label rather
			// than a position.
			itemView.setTag(entry);
			itemView.setBackgroundResource(R.drawable.widget_common_popupmenu_item_bg_x);
			itemView.setOnClickListener(this);
			menuView.addView(itemView, params);
		}
		customPopupMenuLayout.setOnTouchListener(this);

		// Filling the screen lets the background touch listener catch every touch outside the menu
		// rows.
		mPopupWindow = new PopupWindow(customPopupMenuLayout,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// Runs for every dismissal, whether from a row click, a background touch or any other
		// cause.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mOnPopupWindowDismissListener != null) {
					mOnPopupWindowDismissListener.onDismiss();
				}
			}
		});
	}

	public void showTooleBarMenu(View locationView) {
		mLocationView = locationView;
		// Gravity.CENTER with zero offsets places the popup in the middle of the window that holds
		// the view. The view is also kept for onClick.
		mPopupWindow.showAtLocation(mLocationView, Gravity.CENTER, 0, 0);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		// Null listeners are ignored here and in the dismiss setter, so an earlier listener stays.
		if (listener != null) {
			mOnItemClickListener = listener;
		}
	}

	public void setOnPopupWindowDismissListener(OnPopupWindowDismissListener listener) {
		if (listener != null) {
			mOnPopupWindowDismissListener = listener;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch that reaches the background closes the menu and is consumed.
		mPopupWindow.dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Rows are the only views given this click listener, so the cast and the Map.Entry tag
		// always match what initToolBarMenu set.
		LinearLayout menuItem = (LinearLayout) v;
		mOnItemClickListener.onItemClick(mLocationView,
				(Map.Entry<Integer, String>) menuItem.getTag());
		mPopupWindow.dismiss();
	}

	public interface OnItemClickListener {
		void onItemClick(View view, Map.Entry<Integer, String> item);
	}

	public interface OnPopupWindowDismissListener {
		void onDismiss();
	}

}
