/*
 * Shows a pop-up menu dialog: a list of text items with optional icons, an optional title icon and
 * title text, and a cancel button that dismisses it. The constructor only stores its arguments.
 * Views, placement and the list adapter are set up in onCreate, so item data and gravity must be
 * set before the dialog is first created or shown. Placement follows the DialogType: the model
 * type aligns the content layout inside its FrameLayout, and the modeless type aligns the whole
 * window and widens it to the screen width. Item clicks go to the OnPopupMenuItemClickListener
 * with their position, and the dialog stays open unless that listener dismisses it.
 */
package com.syrotro.mup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuDialog extends Dialog implements View.OnClickListener {
	private Context mContext = null;
	private Integer mTitleBarPicRid;
	private String mTitleText = null;
	private ImageView mTitleBarPic = null;
	private TextView mTitle = null;
	private Button mCancelBtn = null;
	private ListView mList = null;

	/**
	 * Defaults to bottom; it is only changed through setDialogLayoutGravity and is read once in
	 * initView.
	 */
	private int mLayoutGravity = Gravity.BOTTOM;

	private List<SpannableString> mItemNameList = null;
	private List<Integer> mItemPicIdList = null;

	private LinearLayout mPopupmenuLayout = null;
	
	private DialogType mDialogType = null;

	private OnPopupMenuItemClickListener mOnPopupMenuItemClickListener = null;

	public PopupMenuDialog(Context context, Integer titleBarIconRId, String titleText,
			OnPopupMenuItemClickListener onPopupMenuItemClickListener, DialogType dialogType) {
		// The theme comes from the dialog type's code, so dialogType must not be null here.
		super(context, dialogType.getDialogTypeCode());
		mContext = context;
		mTitleBarPicRid = titleBarIconRId;
		mTitleText = titleText;
		mOnPopupMenuItemClickListener = onPopupMenuItemClickListener;
		mDialogType = dialogType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_popupmenu_page);
		this.setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		mCancelBtn = (Button) this.findViewById(R.id.popupmenu_cancel_view);
		mCancelBtn.setOnClickListener(this);

		mPopupmenuLayout = (LinearLayout) this.findViewById(R.id.popupmenu_content_view);
		{//设置布局
			// Only these two types set a placement; any other type keeps the layout's own gravity.
			if(mDialogType == DialogType.POPUPMENU_DIALOG_MODEL) {
				FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mPopupmenuLayout
						.getLayoutParams();
				frameParams.gravity = mLayoutGravity;
				mPopupmenuLayout.setLayoutParams(frameParams);	
			}
			else if(mDialogType == DialogType.POPUPMENU_DIALOG_MODELESS) {
				WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
				layoutParams.gravity = mLayoutGravity;//设置对齐方式
				// Sets the window width to the screen width in pixels, so the modeless menu spans
				// the display.
				layoutParams.width = DisplayUtils.getScreenWidthPixels(mContext);;//设置宽度
				this.getWindow().setAttributes(layoutParams);
			}
		}
		// The title icon and title text are only shown when a positive resource id or non-blank
		// text was given.
		if (mTitleBarPicRid != null && mTitleBarPicRid > 0) {
			mTitleBarPic = (ImageView) this.findViewById(R.id.popupmenu_titlebar_pic);
			mTitleBarPic.setVisibility(View.VISIBLE);
			mTitleBarPic.setImageResource(mTitleBarPicRid);
		}
		if (mTitleText != null && mTitleText.trim().length() > 0) {
			mTitle = (TextView) this.findViewById(R.id.popupmenu_titlebar_text);
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(mTitleText);
		}
		mList = (ListView) this.findViewById(R.id.popupmenu_listview);
		// With no items, no adapter or item listener is attached and the list stays empty.
		if (mItemNameList != null && mItemNameList.size() > 0) {
			final PopupMenuListAdapter adapter = new PopupMenuListAdapter(mContext, mItemNameList,
					mItemPicIdList);
			mList.setAdapter(adapter);
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is the list index, matching the order of the names passed to
					// the item setters; the dialog is not dismissed here.
					if (mOnPopupMenuItemClickListener != null) {
						mOnPopupMenuItemClickListener.onPopupMenuItemClick(PopupMenuDialog.this, position);
					}

				}
			});
		}

	}

	/**
	 * 设置Item的值，标题会被转换为SpannableString。
	 * 
	 * @param itemName
	 *            Item的标题列表
	 * @param itemPicRId
	 *            Item的图标列表或者每个图标的图片Id链表。
	 */

	public void setDialogListItemsData(List<String> itemName, List<Integer> itemPicRId) {
		// Replaces any earlier items. It only takes effect if called before onCreate builds the
		// adapter.
		mItemNameList = StringUtils.stringListToSpannableStringList(itemName);
		mItemPicIdList = itemPicRId;
	}

	/**
	 * 设置Item的值
	 * 
	 * @param itemName
	 *            Item的标题列表
	 * @param itemPicRId
	 *            Item的图标列表或者每个图标的图片Id链表。
	 */
	public void setDialogListItemsSpannableString(List<SpannableString> itemName, List<Integer> itemPicRId) {
		mItemNameList = itemName;
		mItemPicIdList = itemPicRId;
	}

	/**
	 * 
	 * 设置PopupMenuDialog的布局，只能够传入以下参数: 
	 * <ul>
	 * <li>Gravity.TOP
	 * <li>Gravity.BOTTOM
	 * <li>Gravity.CENTER_VERTICAL
	 * <li>Gravity.CENTER
	 * </ul>
	 * 其他的值会被忽略。
	 */
	public void setDialogLayoutGravity(int layoutGravity) {
		// Values are compared exactly, so combined flags such as TOP | LEFT, or CENTER_HORIZONTAL,
		// are ignored and the previous gravity stays.
		if (layoutGravity == Gravity.TOP || layoutGravity == Gravity.BOTTOM
				|| layoutGravity == Gravity.CENTER_VERTICAL || layoutGravity == Gravity.CENTER) {
			mLayoutGravity = layoutGravity;
		}
	}

	/**
	 * Copies the given lists into its own, so later changes to the caller's lists do not reach the
	 * adapter. The names set the item count; icons are matched by position and may be fewer.
	 */
	public class PopupMenuListAdapter extends BaseAdapter {
		private List<SpannableString> mItemNameList = new ArrayList<SpannableString>(0);
		private List<Integer> mItemPicRIdList = new ArrayList<Integer>(0);
		private Context mContext = null;

		public PopupMenuListAdapter(Context context, List<SpannableString> itemNameList, List<Integer> itemPicList) {
			mContext = context;
			if (itemNameList != null && itemNameList.size() > 0) {
				mItemNameList.addAll(itemNameList);
			}
			if (itemPicList != null && itemPicList.size() > 0) {
				mItemPicRIdList.addAll(itemPicList);
			}
		}

		@Override
		public int getCount() {
			return mItemNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return mItemNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through convertView with the holder kept in its tag, so every
			// field below is set again for each position.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_popupmenu_list_item, parent, false);
				holder = new ViewHolder();
				holder.itemPic = (ImageView) convertView.findViewById(R.id.popupmenu_list_item_pic);
				holder.itemName = (TextView) convertView.findViewById(R.id.popupmenu_list_item_text);		
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.itemName.setText((SpannableString) getItem(position));
			// Items past the end of the icon list hide their icon; for example, with 3 names and 2
			// icons, position 2 gets GONE. The else branch also clears an icon left on a recycled
			// row.
			if (position < mItemPicRIdList.size()) {
				Integer pic = mItemPicRIdList.get(position);
				holder.itemPic.setImageResource(pic);
				holder.itemPic.setVisibility(View.VISIBLE);
			} else {
				holder.itemPic.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView itemName;
			private ImageView itemPic;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is registered with this listener.
		if(v.getId() == R.id.popupmenu_cancel_view) {
			PopupMenuDialog.this.dismiss();
		}
		
	}

	public interface OnPopupMenuItemClickListener {
		void onPopupMenuItemClick(Dialog dialog, int itemPosition);
	}
}
