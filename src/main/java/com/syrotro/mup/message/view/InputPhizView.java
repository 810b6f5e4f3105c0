/*
 * An ImageView that toggles an expression panel for a text input. A click while the panel is
 * visible hides it and shows the keyboard; otherwise showPhiz hides the keyboard and rebuilds one
 * seven-column grid per expression type. Tapping an item of a non-GIF type inserts its
 * [type-index] tag as a span at the cursor, and an item of a GIF type goes to BigFaceCallback.
 * setPhizLinearLayout must be called for anything to show, and init for anything to be inserted.
 */
package com.syrotro.mup.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrotro.mup.expression.utils.ExpressionLoader;
import com.syrotro.mup.expression.utils.ExpressionUtils;
import com.syrotro.mup.expression.vo.ExpressionItemInfo;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框旁的表情按钮：点击在表情面板（setPhizLinearLayout给定的布局）中显示或隐藏表情，
 * 点击小表情在输入框光标处插入[类型-序号]并显示为表情图片，大表情交给BigFaceCallback
 */
public class InputPhizView extends ImageView implements View.OnClickListener {

	/** 表情面板每行个数 */
	private static final int COLUMN_COUNT = 7;

	private EditText mEditText;

	private LinearLayout mPhizLinearLayout;

	/**
	 * Starts empty rather than null, so showPhiz can iterate before any data is set.
	 */
	private List<ExpressionTypeInfo> mExpressionList = new ArrayList<ExpressionTypeInfo>(0);

	private BigFaceCallback mBigFaceCallback;

	private PhizDialogVisibleChanged mPhizDialogVisibleChanged;

	public InputPhizView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public InputPhizView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * @param activity 所在页面
	 * @param editText 插入表情的输入框
	 */
	public void init(Activity activity, EditText editText) {
		// This input receives the inserted tags and has its keyboard shown or hidden.
		mEditText = editText;
	}

	public void setExpressionListData(List<ExpressionTypeInfo> expressionList) {
		// Builds a new list and drops null entries, so later changes to the caller's list do not
		// reach the panel. The new data appears the next time showPhiz rebuilds the grids.
		mExpressionList = new ArrayList<ExpressionTypeInfo>(0);
		if (expressionList != null) {
			for (ExpressionTypeInfo info : expressionList) {
				if (info != null) {
					mExpressionList.add(info);
				}
			}
		}
	}

	/**
	 * 显示表情面板的布局（初始隐藏）
	 */
	public void setPhizLinearLayout(LinearLayout phizLinearLayout) {
		mPhizLinearLayout = phizLinearLayout;
		// Hidden at once so that the first click goes to showPhiz.
		mPhizLinearLayout.setVisibility(View.GONE);
	}

	public void setBigFaceCallback(BigFaceCallback bigFaceCallback) {
		mBigFaceCallback = bigFaceCallback;
	}

	public void setPhizDialogVisibleChanged(PhizDialogVisibleChanged phizDialogVisibleChanged) {
		mPhizDialogVisibleChanged = phizDialogVisibleChanged;
	}


	@Override
	public void onClick(View v) {
		// With no panel this falls through to showPhiz, which returns at once.
		if (mPhizLinearLayout != null && mPhizLinearLayout.getVisibility() == View.VISIBLE) {
			dismissPhiz();
			SoftKeyboardUtils.showKeyboard(mEditText);
		} else {
			showPhiz();
		}
	}

	/**
	 * 显示表情面板（先收起软键盘）
	 */
	public void showPhiz() {
		if (mPhizLinearLayout == null) {
			return;
		}
		SoftKeyboardUtils.hideKeyboard(mEditText);
		// Old grids are cleared first so that repeated shows do not stack duplicates.
		mPhizLinearLayout.removeAllViews();
		for (ExpressionTypeInfo typeInfo : mExpressionList) {
			mPhizLinearLayout.addView(createExpressionGrid(typeInfo),
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mPhizLinearLayout.setVisibility(View.VISIBLE);
		if (mPhizDialogVisibleChanged != null) {
			mPhizDialogVisibleChanged.onVisibleChanged(true);
		}
	}

	/**
	 * 隐藏表情面板
	 */
	public void dismissPhiz() {
		// Returns early when the panel is absent or already hidden, so the callback fires only on
		// a real change.
		if (mPhizLinearLayout == null || mPhizLinearLayout.getVisibility() != View.VISIBLE) {
			return;
		}
		mPhizLinearLayout.setVisibility(View.GONE);
		if (mPhizDialogVisibleChanged != null) {
			mPhizDialogVisibleChanged.onVisibleChanged(false);
		}
	}

	private GridView createExpressionGrid(final ExpressionTypeInfo typeInfo) {
		final Context context = getContext();
		// A type with null emoticons gets an empty grid instead of failing.
		final List<ExpressionItemInfo> items = typeInfo.getEmoticons() == null
				? new ArrayList<ExpressionItemInfo>(0) : typeInfo.getEmoticons();
		// Each cell is 32dp square, converted to pixels for this screen.
		final int size = DisplayUtils.dip2px(context, 32);
		GridView gridView = new GridView(context);
		gridView.setNumColumns(COLUMN_COUNT);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled ImageView is reused, but the layout params and drawable are set every
				// time, since the cell may have shown another item.
				ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
				imageView.setLayoutParams(new GridView.LayoutParams(size, size));
				Drawable drawable = ExpressionLoader.loaderAssetManagerPhizFace(context, typeInfo.getType(),
						items.get(position).getIndex());
				imageView.setImageDrawable(drawable);
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExpressionItemInfo item = items.get(position);
				// GIF types go to the callback, and a tap is ignored when no callback is set.
				if (typeInfo.isGif()) {
					if (mBigFaceCallback != null) {
						mBigFaceCallback.onClickBigFace(typeInfo, item);
					}
				} else {
					insertExpression(typeInfo.getType(), item);
				}
			}
		});
		return gridView;
	}

	/**
	 * 在输入框光标处插入表情标记[类型-序号]
	 */
	private void insertExpression(String type, ExpressionItemInfo item) {
		if (mEditText == null) {
			return;
		}
		// Example: type "a" with index "3" gives the tag [a-3].
		String tag = "[" + type + "-" + item.getIndex() + "]";
		SpannableString spannable = ExpressionUtils.strToSmallExpression(getContext(), tag, type);
		Editable editable = mEditText.getText();
		// getSelectionStart is -1 when there is no cursor, so it is clamped to 0 and the tag goes
		// at the start.
		int start = Math.max(mEditText.getSelectionStart(), 0);
		// Inserts at the cursor start without replacing any selected text.
		editable.insert(start, spannable);
	}

	/**
	 * 大表情点击回调
	 */
	public interface BigFaceCallback {
		void onClickBigFace(ExpressionTypeInfo typeInfo, ExpressionItemInfo itemInfo);
	}

	/**
	 * 表情面板显示状态改变的回调
	 */
	public interface PhizDialogVisibleChanged {
		void onVisibleChanged(boolean isShowing);
	}
}
