/*
 * A table header cell built as a vertical LinearLayout and set up from XML attributes: name, text
 * style, an optional logo, an optional item image and an order value. Setters change these
 * afterwards, and the two enable setters show or hide the images. Only taps on the item image are
 * reported, through OnClickHeadItemImageListener. getViewData packs the order and the displayed
 * name into a TableHeadCols. The index in page is only stored and read back for the caller.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.technologytemplate.R;

public class CustomViewTableHeadItem extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	
	private TextView mItemName;
	private ImageView mLogoImageView;
	private ImageView mImageView;

	/**
	 * Defaults to 0 when the attribute is absent. Being an Integer, it can also hold null through
	 * setItemOrder, and getViewData passes that null on.
	 */
	private Integer mItemOrder;
	
	private boolean mIsEnableItemLogoImage = false;
	private boolean mIsEnableItemImage = false;
	
	private OnClickHeadItemImageListener mOnClickHeadItemImageListener;
	
	private int mIndexInPage;

	public CustomViewTableHeadItem(Context context) {
		this(context, null);
	}

	public CustomViewTableHeadItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(params);

		LayoutInflater.from(context).inflate(R.layout.tt_custom_view_table_head_item, this, true);

		// Every attribute read must happen before the recycle at the end of the constructor.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tt_CustomViewTableHeadItem);
		String itemName = typedArray.getString(R.styleable.tt_CustomViewTableHeadItem_tt_itemName);
		int itemNameStyle = typedArray.getResourceId(R.styleable.tt_CustomViewTableHeadItem_tt_itemNameStyle, R.style.tt_custom_view_table_head_content);
		mIsEnableItemLogoImage = typedArray.getBoolean(R.styleable.tt_CustomViewTableHeadItem_tt_enableItemLogoImage, false);
		mIsEnableItemImage = typedArray.getBoolean(R.styleable.tt_CustomViewTableHeadItem_tt_enableItemImage, false);
		// 0 means no image, and setImageResource(0) leaves the view empty.
		int itemLogoImage = typedArray.getResourceId(R.styleable.tt_CustomViewTableHeadItem_tt_itemLogoImage, 0);
		int itemImage = typedArray.getResourceId(R.styleable.tt_CustomViewTableHeadItem_tt_itemImage, 0);
		mItemOrder = typedArray.getInteger(R.styleable.tt_CustomViewTableHeadItem_tt_itemOrder, 0);
		
		mItemName = (TextView) findViewById(R.id.table_head_name);
		mItemName.setText(itemName);
		mItemName.setTextAppearance(mContext, itemNameStyle);
		
		mLogoImageView = (ImageView) findViewById(R.id.table_head_logo_pic);
		mLogoImageView.setImageResource(itemLogoImage);
		// Only switched on here; when disabled, the layout's own visibility stays as inflated.
		if(mIsEnableItemLogoImage) {
			mLogoImageView.setVisibility(View.VISIBLE);
		}
		
		mImageView = (ImageView) findViewById(R.id.table_head_pic);
		mImageView.setImageResource(itemImage);
		
		// Only the item image listens for clicks, not the whole cell.
		mImageView.setOnClickListener(this);
		if(mIsEnableItemImage) {
			mImageView.setVisibility(View.VISIBLE);
		}
		
		typedArray.recycle();
	}

	/**
	 * 获取Item名字
	 */
	public String getItemName() {
		return mItemName.getText().toString();
	}
	
	/**
	 * 设置item名字
	 */
	public void setItemName(String itemName) {
		mItemName.setText(itemName);
	}
	
	/**
	 * 设置Item名字风格
	 */
	public void setItemNameStyle(int styleRId) {
		// Only negative ids are rejected, so 0 is still passed to setTextAppearance.
		if (styleRId >= 0) {
			mItemName.setTextAppearance(mContext, styleRId);
		}
	}
	
	/**
	 * 设置Item对齐方式
	 */
	public void setItemGravity(int itemGravity) {
		// Only three vertical values are accepted and anything else is silently ignored; for
		// example Gravity.CENTER (17) is not CENTER_VERTICAL (16), so it is dropped.
		if (itemGravity == Gravity.BOTTOM || itemGravity == Gravity.TOP
				|| itemGravity == Gravity.CENTER_VERTICAL) {
			setGravity(itemGravity);
		}
	}

	public ImageView getItemImage() {
		return mImageView;
	}
	
	public ImageView getItemLogoImage() {
		return mLogoImageView;
	}
	
	/**
	 * Changes only the drawable and not the visibility, so a disabled image stays hidden.
	 */
	public void setItemImage(Drawable imageDrawable) {
		mImageView.setImageDrawable(imageDrawable);
	}
	
	public void setItemLogoImage(Drawable imageDrawable) {
		mLogoImageView.setImageDrawable(imageDrawable);
	}
	
	
	public boolean isEnableItemImage() {
		return mIsEnableItemImage;
	}

	
	public boolean isEnableItemLogoImage() {
		return mIsEnableItemLogoImage;
	}

	/*** 
	 * 设置是否显示Item图片
	 * 
	 * @param isEnableItemImage 
	 */
	public void setEnableItemImage(boolean isEnableItemImage) {
		// Unlike the constructor, this also hides the image with GONE when disabled.
		this.mIsEnableItemImage = isEnableItemImage;
		if(mIsEnableItemImage) {
			mImageView.setVisibility(View.VISIBLE);
		} else {
			mImageView.setVisibility(View.GONE);
		}
	}

	public void setEnableItemLogoImage(boolean isEnableItemLogoImage) {
		this.mIsEnableItemLogoImage = isEnableItemLogoImage;
		if(mIsEnableItemLogoImage) {
			mLogoImageView.setVisibility(View.VISIBLE);
		} else {
			mLogoImageView.setVisibility(View.GONE);
		}
	}
	
	public void setOnClickHeadItemImageListener(OnClickHeadItemImageListener onClickHeadItemImageListener) {
		this.mOnClickHeadItemImageListener = onClickHeadItemImageListener;
	}

	public Integer getItemOrder() {
		return mItemOrder;
	}

	public void setItemOrder(Integer itemOrder) {
		this.mItemOrder = itemOrder;
	}
	
	/**
	 * Uses the displayed text, not the XML value, so setItemName changes are reflected.
	 */
	public TableHeadCols getViewData() {
		TableHeadCols resData = new TableHeadCols();
		
		resData.setTableOrder(getItemOrder());
		resData.setItemName(getItemName());
		return resData;
	}
	
	public interface OnClickHeadItemImageListener {
		
		public void onClickHeadItemImage(CustomViewTableHeadItem customViewTableHeadItem);
	}

	@Override
	public void onClick(View view) {
		// The check keeps the callback limited to taps on the item image.
		if(view == mImageView) {
			if(mOnClickHeadItemImageListener != null) {
				// Passes this cell, so the listener can read its order, name or index in page.
				mOnClickHeadItemImageListener.onClickHeadItemImage(CustomViewTableHeadItem.this);
			}
		}
	}

	public int getIndexInPage() {
		return mIndexInPage;
	}

	public void setIndexInPage(int indexInPage) {
		this.mIndexInPage = indexInPage;
	}
}
