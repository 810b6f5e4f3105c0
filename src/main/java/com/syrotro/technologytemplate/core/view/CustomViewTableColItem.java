/*
 * Builds a settings-style row showing a name and, on its right, either a text, an image, an arrow
 * or a switch, with optional separator lines and a red dot. The constructor inflates the row
 * layout into itself, reads the XML attributes, looks up each child and sets its first visibility.
 * The setEnable* methods later re-apply the same visibility rules. The enable flags are shared
 * state: while the switch flag is on, the text, image and arrow stay hidden. Switch changes are
 * stored through SharedPreferencesUtils under the item's name and passed on to a listener, and
 * getViewData reads back whichever value is showing.
 */
package com.syrotro.technologytemplate.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.mup.widgets.SwitchButton;
import com.syrotro.technologytemplate.core.R;

import java.io.File;

public class CustomViewTableColItem extends LinearLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private Context mContext;

	// item名称
	private TextView mItemName;
	private RoundImageAttribute mRoundImageAttribute;
	
	// 外部设置的父容器
	private ViewGroup parentView;

	// item显示内容，此部分为总的容器
	private LinearLayout mItemContentLayout;

	// item显示的文字
	private TextView mItemText;
	/**
	 * Whether the text is wanted; it is shown only while the switch flag is off, a rule checked by
	 * the constructor, setEnableItemText and getViewData.
	 */
	private boolean mIsEnableItemText = false;

	// item显示的图片
	private RoundImageView mItemImage;
	/**
	 * Source of the current image: the resource id from XML, or whatever object was last passed to
	 * setItemImage, even a type that none of its branches load. getViewData returns it as is.
	 */
	private Object mItemImageData;
	public static final int ROUND_CIRCLE_X = 28;
	public static final int ROUND_CIRCLE_Y = 28;
	private boolean mIsEnableItemImage = false;

	// item显示的右箭头
	private ImageView mRightArrow;
	private boolean mIsEnableItemRightArrow = false;

	// item中的switch开关
	private SwitchButton mItemSwitchBtn;
	/**
	 * When true the content container is hidden and the switch shown in its place, overriding the
	 * text, image and arrow flags.
	 */
	private boolean mIsEnableItemSwitchBtn = false;

	// item顶部分隔线
	private View mItemTopSeparationLine;
	/**
	 * Only the setter changes this flag, and the constructor reads it while it is still false, so
	 * the top line starts with the visibility the layout gives it; the bottom flag works the same
	 * way.
	 */
	private boolean mIsEnableItemTopSeparationLine = false;
	
	//item底部分隔线
	private View mItemBottomSeparationLine;
	private boolean mIsEnableItemBottomSeparationLine = false;
	
	// item中间的分隔线
	private View mItemSeparationLine;
	private boolean mIsEnableItemSeparationLine = false;

	// item在整个block中的位置
	private int mIndexInPage;
	
	/**
	 * 是否显示红点
	 */
	private View redDot;
	private boolean isShowRedDot = false;

	/**
	 * Any of the three listeners may be null; onClick and onCheckedChanged check for null before
	 * calling them.
	 */
	private OnClickItemImageListener mOnClickItemImageListener;
	private OnCheckedChangedItemListener mOnCheckedChangedItemListener;
	private OnClickItemListener mOnClickItemListener;

	public CustomViewTableColItem(Context context) {
		this(context, null);
	}

	public CustomViewTableColItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(rootParams);

		// Inflating with attachToRoot true puts the layout's children inside this LinearLayout, so
		// the findViewById calls below resolve them directly.
		LayoutInflater.from(context).inflate(R.layout.tt_custom_view_table_col_item, this, true);

		// Missing attributes fall back to defaults: the name style to the default row style, the
		// booleans to false and the image resource to 0.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tt_core_CustomViewTableColItem);
		String itemName = typedArray.getString(R.styleable.tt_core_CustomViewTableColItem_itemName);
		int itemNameStyle = typedArray.getResourceId(R.styleable.tt_core_CustomViewTableColItem_itemNameStyle,
				R.style.tt_custom_view_table_col_item_name);
		String itemText = typedArray.getString(R.styleable.tt_core_CustomViewTableColItem_itemText);
		mIsEnableItemText = typedArray.getBoolean(R.styleable.tt_core_CustomViewTableColItem_enableText, false);
		mIsEnableItemImage = typedArray.getBoolean(R.styleable.tt_core_CustomViewTableColItem_enableImage, false);
		int itemImage = typedArray.getResourceId(R.styleable.tt_core_CustomViewTableColItem_itemImage, 0);
		mIsEnableItemRightArrow = typedArray.getBoolean(R.styleable.tt_core_CustomViewTableColItem_enableRightArrow,
				false);
		mIsEnableItemSwitchBtn = typedArray.getBoolean(R.styleable.tt_core_CustomViewTableColItem_enableSwitchButton,
				false);
		mIsEnableItemSeparationLine = typedArray.getBoolean(R.styleable.tt_core_CustomViewTableColItem_enableSeparationLine,
				false);

		mItemName = (TextView) findViewById(R.id.custom_view_table_col_item_name);
		mItemName.setText(itemName);
		mItemName.setTextAppearance(mContext, itemNameStyle);

		mItemText = (TextView) findViewById(R.id.custom_view_table_col_item_text);
		// The switch owns the right side, so text, image and arrow are made visible only when the
		// switch flag is off; otherwise they keep the layout's own visibility.
		if (mIsEnableItemText && !mIsEnableItemSwitchBtn) {
			mItemText.setVisibility(View.VISIBLE);
			mItemText.setText(itemText);
		}

		mItemImage = (RoundImageView) findViewById(R.id.custom_view_table_col_item_image);
		// The image click listener is registered even while the image is hidden, so onClick can
		// route image taps once setEnableItemImage shows it.
		mItemImage.setOnClickListener(this);
		if (mIsEnableItemImage && !mIsEnableItemSwitchBtn) {
			mItemImage.setVisibility(View.VISIBLE);
			mItemImage.setImageResource(itemImage);
			mItemImageData = itemImage;
		}

		mRightArrow = (ImageView) findViewById(R.id.custom_view_table_col_item_right_arrow);
		if (mIsEnableItemRightArrow && !mIsEnableItemSwitchBtn) {
			mRightArrow.setVisibility(View.VISIBLE);
		}

		mItemContentLayout = (LinearLayout) findViewById(R.id.custom_view_table_col_item_content_layout);

		mItemSwitchBtn = (SwitchButton) findViewById(R.id.custom_view_table_col_item_switch_btn);
		mItemSwitchBtn.setOnCheckedChangeListener(this);
		// Enabling the switch takes the whole content container out of layout and shows the switch
		// in its place.
		if (mIsEnableItemSwitchBtn) {
			mItemContentLayout.setVisibility(View.GONE);
			mItemSwitchBtn.setVisibility(View.VISIBLE);
		}

		mItemSeparationLine = findViewById(R.id.custom_view_table_col_item_separation_line);
		if (mIsEnableItemSeparationLine) {
			mItemSeparationLine.setVisibility(View.VISIBLE);
		}
		
		mItemTopSeparationLine = findViewById(R.id.custom_view_table_col_item_top_separation_line);
		if (mIsEnableItemTopSeparationLine) {
			mItemTopSeparationLine.setVisibility(View.VISIBLE);
		}
		
		mItemBottomSeparationLine = findViewById(R.id.custom_view_table_col_item_bottom_separation_line);
		if (mIsEnableItemBottomSeparationLine) {
			mItemBottomSeparationLine.setVisibility(View.VISIBLE);
		}
		
		redDot = findViewById(R.id.tt_custom_view_table_col_item_red_dot);
		if(isShowRedDot){
			redDot.setVisibility(View.VISIBLE);
		}

		// Recycling hands the TypedArray back, so every attribute read must come before this call.
		typedArray.recycle();
	}

	// Item名称
	public String getItemName() {
		return mItemName.getText().toString();
	}

	public void setItemName(String itemName) {
		mItemName.setText(itemName);
	}

	

	public RoundImageAttribute getRoundImageAttribute() {
		return mRoundImageAttribute;
	}

	public void setRoundImageAttribute(RoundImageAttribute roundImageAttribute) {
		this.mRoundImageAttribute = roundImageAttribute;
		// The radius is applied only when both values are non-zero; a null or zero attribute is
		// still stored but leaves the current corners unchanged. Example: roundX 28 with roundY 0
		// keeps the old radius.
		if(roundImageAttribute != null && roundImageAttribute.getRoundX() != 0 && roundImageAttribute.getRoundY() != 0){
			mItemImage.setCornerRadius(roundImageAttribute.getRoundX(), roundImageAttribute.getRoundY());
		}
	}
	public void setItemNameStyle(int styleRId) {
		if (styleRId >= 0) {
			mItemName.setTextAppearance(mContext, styleRId);
		}
	}
	
	/**
	 * @param layoutGravity
	 * @param marginLeft dp值
	 * @param marginRight dp值
	 */
	public void setItemNameLayoutGravity(int layoutGravity, int marginLeft, int marginRight) {
		// Replaces the name's layout params entirely: width MATCH_PARENT, height WRAP_CONTENT, and
		// margins converted from dp by DisplayUtils.dip2px, where a value of zero or less leaves
		// that margin at 0. Example: (Gravity.RIGHT, 0, 16) sets only a right margin of 16 dp in
		// pixels.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (marginLeft > 0) {
			params.leftMargin = DisplayUtils.dip2px(mContext, marginLeft);
		}
		if (marginRight > 0) {
			params.rightMargin = DisplayUtils.dip2px(mContext, marginRight);
		}
		params.gravity = layoutGravity;
		mItemName.setLayoutParams(params);
	}
	/**
	 * 设置红点所在的位置
	 * @param leftMargin
	 * @param topMargin
	 * @param rightMargin
	 * @param bottomMargin
	 */
	public void setItemRedDotLayoutMargin(int leftMargin,int topMargin,int rightMargin,int bottomMargin){
		// Unlike the name margins, any non-zero value is converted, so negative dp margins pass
		// through; zero leaves that side at 0, and the red dot's previous params are discarded.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (leftMargin != 0) {
			params.leftMargin = DisplayUtils.dip2px(mContext, leftMargin);
		}
		if (topMargin != 0) {
			params.topMargin = DisplayUtils.dip2px(mContext, topMargin);
		}
		if (rightMargin != 0) {
			params.rightMargin = DisplayUtils.dip2px(mContext, rightMargin);
		}
		if (bottomMargin != 0) {
			params.bottomMargin = DisplayUtils.dip2px(mContext, bottomMargin);
		}
		redDot.setLayoutParams(params);
	}

	// Item内容
	public String getItemText() {
		return mItemText.getText().toString();
	}

	public RoundImageView getItemImage() {
		return mItemImage;
	}

	public void setItemText(String itemText) {
		mItemText.setText(itemText);
	}

	/**
	 * Dispatches on the runtime type. String, Uri and File are loaded with errorImageId as
	 * fallback, while an Integer resource id is loaded without it, and any other type is stored
	 * but loads nothing. The error id is unboxed, so it must be non-null for the first three
	 * types.
	 */
	public void setItemImage(Object itemImage,Integer errorImageId) {
		mItemImageData = itemImage;
		if (itemImage instanceof String) {
			PicassoImageLoader.load(mContext,(String) mItemImageData,errorImageId.intValue(),mItemImage);
		} else if (itemImage instanceof Uri) {
			PicassoImageLoader.load(mContext,(Uri) mItemImageData,errorImageId.intValue(),mItemImage);
		} else if (itemImage instanceof File) {
			PicassoImageLoader.load(mContext,(File)mItemImageData,errorImageId.intValue(),mItemImage);
		} else if(itemImage instanceof Integer){
			PicassoImageLoader.load(mContext,((Integer)mItemImageData).intValue(), mItemImage);
		}
	}
	
	/**
	 * Same dispatch as the overload above, but the Drawable is passed for both of load's drawable
	 * parameters; Integer ids still load without it.
	 */
	public void setItemImage(Object itemImage,Drawable errorImage) {
		mItemImageData = itemImage;
		if (itemImage instanceof String) {
			PicassoImageLoader.load(mContext,(String) mItemImageData,errorImage,errorImage, mItemImage);
		} else if (itemImage instanceof Uri) {
			PicassoImageLoader.load(mContext,(Uri) mItemImageData,errorImage,errorImage, mItemImage);
		} else if (itemImage instanceof File) {
			PicassoImageLoader.load(mContext,(File)mItemImageData,errorImage,errorImage, mItemImage);
		} else if(itemImage instanceof Integer){
			PicassoImageLoader.load(mContext,((Integer)mItemImageData).intValue(), mItemImage);
		}
	}

	// 文字显示开关
	public boolean isEnableItemText() {
		return mIsEnableItemText;
	}

	public void setEnableItemText(boolean isEnableItemText) {
		mIsEnableItemText = isEnableItemText;
		if (mIsEnableItemText && !mIsEnableItemSwitchBtn) {
			mItemText.setVisibility(View.VISIBLE);
		} else {
			mItemText.setVisibility(View.GONE);
		}
	}

	// 图片显示开关
	public boolean isEnableItemImage() {
		return mIsEnableItemImage;
	}

	public void setEnableItemImage(boolean isEnableItemImage) {
		mIsEnableItemImage = isEnableItemImage;
		if (mIsEnableItemImage && !mIsEnableItemSwitchBtn) {
			mItemImage.setVisibility(View.VISIBLE);
		} else {
			mItemImage.setVisibility(View.GONE);
		}
	}

	// 右箭头显示开关
	public boolean isEnableItemRightArrow() {
		return mIsEnableItemRightArrow;
	}

	public void setEnableItemRightArrow(boolean isEnableItemRightArrow) {
		mIsEnableItemRightArrow = isEnableItemRightArrow;
		if (mIsEnableItemRightArrow && !mIsEnableItemSwitchBtn) {
			mRightArrow.setVisibility(View.VISIBLE);
		} else {
			mRightArrow.setVisibility(View.GONE);
		}
	}

	// 开关按钮显示开关
	public boolean isEnableItemSwitchBtn() {
		return mIsEnableItemSwitchBtn;
	}

	/**
	 * With the switch off, only one right-side element is brought back, by priority text, then
	 * image, then arrow. Example: with text and image both enabled, the text shows and the image
	 * is hidden. With none enabled the content container stays hidden.
	 */
	public void setEnableItemSwitchBtn(boolean isEnableItemSwitchBtn) {
		mIsEnableItemSwitchBtn = isEnableItemSwitchBtn;
		if (mIsEnableItemSwitchBtn) {
			mItemContentLayout.setVisibility(View.GONE);
			mItemSwitchBtn.setVisibility(View.VISIBLE);
		} else {
			if (mIsEnableItemText) {
				mItemText.setVisibility(View.VISIBLE);
				mItemImage.setVisibility(View.GONE);
				mItemContentLayout.setVisibility(View.VISIBLE);
				mItemSwitchBtn.setVisibility(View.GONE);
			} else if (mIsEnableItemImage) {
				mItemText.setVisibility(View.GONE);
				mItemImage.setVisibility(View.VISIBLE);
				mItemContentLayout.setVisibility(View.VISIBLE);
				mItemSwitchBtn.setVisibility(View.GONE);
			} else if (mIsEnableItemRightArrow) {
				mRightArrow.setVisibility(View.VISIBLE);
				mItemContentLayout.setVisibility(View.VISIBLE);
				mItemSwitchBtn.setVisibility(View.GONE);
			} else {
				mItemContentLayout.setVisibility(View.GONE);
				mItemSwitchBtn.setVisibility(View.GONE);
			}
		}
	}

	// 分隔线显示开关
	public boolean isEnableItemSeparationLine() {
		return mIsEnableItemSeparationLine;
	}

	public void setEnableItemSeparationLine(boolean isEnableItemSeparationLine) {
		mIsEnableItemSeparationLine = isEnableItemSeparationLine;
		if (mIsEnableItemSeparationLine) {
			mItemSeparationLine.setVisibility(View.VISIBLE);
		} else {
			mItemSeparationLine.setVisibility(View.GONE);
		}
	}
	
	
	public void setEnableItemBottomSeparationLine(boolean isEnableItemBottomSeparationLine) {
		this.mIsEnableItemBottomSeparationLine = isEnableItemBottomSeparationLine;
		if (isEnableItemBottomSeparationLine) {
			mItemBottomSeparationLine.setVisibility(View.VISIBLE);
		} else {
			mItemBottomSeparationLine.setVisibility(View.GONE);
		}
	}
	
	public void setEnableItemTopSeparationLine(boolean isEnableItemTopSeparationLine) {
		this.mIsEnableItemTopSeparationLine = isEnableItemTopSeparationLine;
		if (isEnableItemTopSeparationLine) {
			mItemTopSeparationLine.setVisibility(View.VISIBLE);
		} else {
			mItemTopSeparationLine.setVisibility(View.GONE);
		}
	}

	// Item开关状态
	public boolean isItemSwitchOpen() {
		return mItemSwitchBtn.isChecked();
	}

	/**
	 * After checking the switch, the state is stored under the item's current name, so renaming an
	 * item changes which entry is written and two items with the same name share one entry. The
	 * preferences helper is first initialized from this view's context if it does not exist yet.
	 */
	public void setItemSwitchOpen(boolean isItemOpen) {
		mItemSwitchBtn.setChecked(isItemOpen);

		/**
		 * 本地存储持久化，这里先设置为key，value的形式存储
		 */
		SharedPreferencesUtils spu = SharedPreferencesUtils.getSharedPreferencesUtils();
		if (spu == null) {
			SharedPreferencesUtils.initSharedPreferencesUtils(this.getContext());
		}
		SharedPreferencesUtils.getSharedPreferencesUtils().put(getItemName(), isItemOpen);
	}
	/**
	 * 是否显示红点标记
	 * @param isShowDot
	 */
	public void setShowRedDot(boolean isShowDot){
		// Unlike the XML-driven views, the red dot is switched directly, with no flag kept.
		redDot.setVisibility(isShowDot?View.VISIBLE:View.GONE);
	}
	// Item相关监听器
	public void setOnClickItemImageListener(OnClickItemImageListener listener) {
		mOnClickItemImageListener = listener;
	}

	public void setOnCheckedChangedItemListener(OnCheckedChangedItemListener onCheckedChangedItemListener) {
		mOnCheckedChangedItemListener = onCheckedChangedItemListener;
	}

	/**
	 * A non-null listener makes the whole row clickable through onClick; null removes the click
	 * listener and disables the view, so the row no longer reacts to taps.
	 */
	public void setOnClickItemListener(OnClickItemListener listener) {
		mOnClickItemListener = listener;
		if (mOnClickItemListener != null) {
			this.setOnClickListener(this);
			this.setEnabled(true);
		} else {
			this.setOnClickListener(null);
			this.setEnabled(false);
		}
	}

	/**
	 * 获取页面显示数据
	 * 
	 * @return TableItemOneCols
	 */
	public TableItemOneCols getViewData() {
		// Follows the same priority as setEnableItemSwitchBtn: text, else image data, else switch
		// state; only the name is always filled in.
		TableItemOneCols resData = new TableItemOneCols();
		resData.setItemName(getItemName());
		if (isEnableItemText() && !isEnableItemSwitchBtn()) {
			resData.setItemText(getItemText());
		} else if (isEnableItemImage() && !isEnableItemSwitchBtn()) {
			resData.setItemImage(mItemImageData);
		} else if (isEnableItemSwitchBtn()) {
			resData.setItemOpen(isItemSwitchOpen());
		}
		return resData;
	}

	@Override
	public void onClick(View v) {
		// The row and its image share this handler, so the source view decides which listener is
		// called.
		if (v == mItemImage) {
			if (mOnClickItemImageListener != null) {
				mOnClickItemImageListener.onClickItemImage(this);
			}
		} else if (v == CustomViewTableColItem.this) {
			if (mOnClickItemListener != null) {
				mOnClickItemListener.onClickItem(this);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mItemSwitchBtn.setChecked(isChecked);
		// Each toggle is stored under the item's name before the listener is told, so the stored
		// value already matches when the callback runs.
		SharedPreferencesUtils.getSharedPreferencesUtils().put(getItemName(), isChecked);

		if (mOnCheckedChangedItemListener != null) {
			mOnCheckedChangedItemListener.onCheckedChanged(this, isChecked);
		}
	}

	/**
	 * 存储图片需要的属性
	 */
	public static class RoundImageAttribute{
		/**
		 * Corner radii handed to RoundImageView.setCornerRadius; if either is zero,
		 * setRoundImageAttribute applies no radius.
		 */
		int roundX;
		int roundY;
		public int getRoundX() {
			return roundX;
		}
		public void setRoundX(int roundX) {
			this.roundX = roundX;
		}
		public int getRoundY() {
			return roundY;
		}
		public void setRoundY(int roundY) {
			this.roundY = roundY;
		}
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Item中的图片点击监听
	public interface OnClickItemImageListener {
		public void onClickItemImage(CustomViewTableColItem item);
	}

	// Item开关状态改变监听
	public interface OnCheckedChangedItemListener {
		public void onCheckedChanged(CustomViewTableColItem item, boolean isChecked);
	}

	// Item整体点击监听
	public interface OnClickItemListener {
		public void onClickItem(CustomViewTableColItem item);
	}

	/**
	 * Kept only for callers; nothing in this class reads it, and the same holds for the parent
	 * view below.
	 */
	public int getIndexInPage() {
		return mIndexInPage;
	}

	public void setIndexInPage(int indexInPage) {
		this.mIndexInPage = indexInPage;
	}

	public void setParentView(ViewGroup parentView) {
		this.parentView = parentView;
	}

	public ViewGroup getParentView() {
		return parentView;
	}
	
}
