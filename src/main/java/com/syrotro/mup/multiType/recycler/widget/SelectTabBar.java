/*
 * Horizontal bar of equal-width text tabs built from a list of models. setDataList rebuilds one
 * TextView per model; clicking a tab records its position, recolours all tabs and notifies the
 * listener. The selected position survives data changes unless it falls outside the new list, in
 * which case it resets to 0.
 */
package com.syrotro.mup.multiType.recycler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向选择标签栏：每个标签等分宽度，选中的标签用选中颜色显示，初始选中第一个
 */
public class SelectTabBar extends LinearLayout {

	private int mSelectColor = 0xFF1E88E5;

	private int mUnSelectColor = 0xFF757575;

	private int mSelectedPosition = 0;

	private List<SelectTabModel> mDataList = new ArrayList<SelectTabModel>(0);

	private ItemClickListener mItemClickListener;

	public SelectTabBar(Context context) {
		this(context, null);
	}

	public SelectTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setSelectColor(int selectColor) {
		mSelectColor = selectColor;
		// Recolours existing tabs at once; with no tabs yet nothing changes until setDataList uses
		// the new colour.
		updateTabs();
	}

	public void setUnSelectColor(int unSelectColor) {
		mUnSelectColor = unSelectColor;
		updateTabs();
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	/**
	 * 设置标签数据并重建标签
	 */
	public void setDataList(List<SelectTabModel> dataList) {
		// The given list is kept by reference, not copied.
		mDataList = dataList == null ? new ArrayList<SelectTabModel>(0) : dataList;
		// Example: selection 4 with a new list of 3 resets to 0, while selection 1 stays on the
		// second tab.
		if (mSelectedPosition >= mDataList.size()) {
			mSelectedPosition = 0;
		}
		removeAllViews();
		for (int i = 0; i < mDataList.size(); i++) {
			// A final copy of i, so each listener remembers its own tab position.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setText(mDataList.get(i).getText());
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectedPosition = position;
					updateTabs();
					if (mItemClickListener != null) {
						mItemClickListener.ItemClick(v, position);
					}
				}
			});
			// Zero width with weight 1 splits the bar evenly, so three tabs each get a third.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		updateTabs();
	}


	private void updateTabs() {
		// Every child is taken to be a TextView added by setDataList.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == mSelectedPosition ? mSelectColor : mUnSelectColor);
		}
	}

	/**
	 * 标签数据
	 */
	public static class SelectTabModel {

		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

	/**
	 * 标签点击回调
	 */
	public interface ItemClickListener {
		void ItemClick(View view, int position);
	}
}
