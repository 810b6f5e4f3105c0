/*
 * Builds one settings-style table row: a name label on the left and, on the right, either a
 * content area (text, round image, right arrow) or a switch button, plus optional separator lines.
 * The constructor inflates the row layout into itself, reads XML attributes and sets the first
 * visibilities. The setEnable* methods later recompute visibility from the stored flags, and the
 * switch takes precedence over the content area. Image clicks, row clicks and switch toggles
 * arrive at this object as listener and are forwarded to the callback interfaces it declares.
 * Switch state is also written to SharedPreferencesUtils keyed by the row name, and getViewData
 * packs the visible value into a TableItemOneCols.
 */
package com.syrotro.mup.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.widgets.data.TableItemOneCols;

/**
 * 自定义控件 表格行类
 * 
 */
public class CustomViewTableColItem extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	public static final int ROUND_CIRCLE_X = 28;
	public static final int ROUND_CIRCLE_Y = 28;

	private Context mContext;
	private TextView mItemName;
	private TextView mItemText;
	private ImageView mRightArrow;
	private RoundImageView mItemImage;
	private LinearLayout mItemContentLayout;
	private SwitchButton mItemSwitchBtn;
	private View mItemSeparationLine;
	private View mItemTopSeparationLine;
	private View mItemBottomSeparationLine;

	/**
	 * Visibility flags read together by the setters: a true switch flag keeps text, image and
	 * arrow hidden even when their own flags are true.
	 */
	private boolean mIsEnableItemText = false;
	private boolean mIsEnableItemImage = false;
	private boolean mIsEnableItemRightArrow = false;
	private boolean mIsEnableItemSwitchBtn = false;
	private boolean mIsEnableItemSeparationLine = false;
	private boolean mIsEnableItemBottomSeparationLine = false;
	private boolean mIsEnableItemTopSeparationLine = false;
	/**
	 * Image payload returned by getViewData: the drawable resource id (boxed Integer) from XML, or
	 * whatever object setItemImage last stored.
	 */
	private Object mItemImageData;
	/**
	 * Caller-assigned position; this class only stores and returns it, as it does with parentView.
	 */
	private int mIndexInPage;
	private RoundImageAttribute mRoundImageAttribute; // 头像加圆角属性

	private OnClickItemListener mOnClickItemListener;
	private OnClickItemImageListener mOnClickItemImageListener;
	private OnCheckedChangedItemListener mOnCheckedChangedItemListener;
	
	private ViewGroup parentView;

	public CustomViewTableColItem (Context context)
	{
		this(context, null);
	}

	public CustomViewTableColItem (Context context, AttributeSet attrs)
	{
		// Forces vertical orientation and MATCH_PARENT width with content height before inflating;
		// attachToRoot true makes the inflated layout this row's child.
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ltp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(ltp);

		LayoutInflater.from(context).inflate(R.layout.widget_custom_view_table_col_item, this, true);

		// Attributes missing from XML fall back to no name, the default name style, false for
		// every enable flag, and resource id 0 for the image.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.widget_CustomViewTableColItem);

		String itemName = a.getString(R.styleable.widget_CustomViewTableColItem_widget_itemName);
		int itemNameStyle = a.getResourceId(R.styleable.widget_CustomViewTableColItem_widget_itemNameStyle, R.style.widget_custom_view_table_col_item_name);
		String itemText = a.getString(R.styleable.widget_CustomViewTableColItem_widget_itemText);
		mIsEnableItemText = a.getBoolean(R.styleable.widget_CustomViewTableColItem_widget_enableText, false);
		mIsEnableItemImage = a.getBoolean(R.styleable.widget_CustomViewTableColItem_widget_enableImage, false);
		int itemImage = a.getResourceId(R.styleable.widget_CustomViewTableColItem_widget_itemImage, 0);
		mIsEnableItemRightArrow = a.getBoolean(R.styleable.widget_CustomViewTableColItem_widget_enableRightArrow, false);
		mIsEnableItemSwitchBtn = a.getBoolean(R.styleable.widget_CustomViewTableColItem_widget_enableSwitchButton, false);
		mIsEnableItemSeparationLine = a.getBoolean(R.styleable.widget_CustomViewTableColItem_widget_enableSeparationLine, false);

		mItemName = (TextView) findViewById(R.id.custom_view_table_col_item_name);
		mItemName.setText(itemName);
		mItemName.setTextAppearance(mContext, itemNameStyle);

		mItemText = (TextView) findViewById(R.id.custom_view_table_col_item_text);
		// The switch excludes the content widgets: text, image and arrow become visible only when
		// the switch is off, e.g. enableText=true with enableSwitchButton=true leaves the text
		// hidden.
		if (mIsEnableItemText && !mIsEnableItemSwitchBtn)
		{
			mItemText.setVisibility(View.VISIBLE);
			mItemText.setText(itemText);
		}

		mItemImage = (RoundImageView) findViewById(R.id.custom_view_table_col_item_image);
		// The image click listener is installed unconditionally; the row's own click listener
		// waits until setOnClickItemListener.
		mItemImage.setOnClickListener(this);
		if (mIsEnableItemImage && !mIsEnableItemSwitchBtn)
		{
			mItemImage.setVisibility(View.VISIBLE);
			mItemImage.setImageResource(itemImage);
			mItemImageData = itemImage;
		}

		mRightArrow = (ImageView) findViewById(R.id.custom_view_table_col_item_right_arrow);
		if (mIsEnableItemRightArrow && !mIsEnableItemSwitchBtn)
		{
			mRightArrow.setVisibility(View.VISIBLE);
		}

		mItemContentLayout = (LinearLayout) findViewById(R.id.custom_view_table_col_item_content_layout);

		mItemSwitchBtn = (SwitchButton) findViewById(R.id.custom_view_table_col_item_switch_btn);
		mItemSwitchBtn.setOnCheckedChangeListener(this);
		if (mIsEnableItemSwitchBtn)
		{
			// Hiding the whole content layout removes text, image and arrow together, leaving the
			// switch as the only right-hand element.
			mItemContentLayout.setVisibility(View.GONE);
			mItemSwitchBtn.setVisibility(View.VISIBLE);
		}

		mItemSeparationLine = findViewById(R.id.custom_view_table_col_item_separation_line);
		if (mIsEnableItemSeparationLine)
		{
			mItemSeparationLine.setVisibility(View.VISIBLE);
		}

		mItemTopSeparationLine = findViewById(R.id.custom_view_table_col_item_top_separation_line);
		if (mIsEnableItemTopSeparationLine)
		{
			mItemTopSeparationLine.setVisibility(View.VISIBLE);
		}

		mItemBottomSeparationLine = findViewById(R.id.custom_view_table_col_item_bottom_separation_line);
		if (mIsEnableItemBottomSeparationLine)
		{
			mItemBottomSeparationLine.setVisibility(View.VISIBLE);
		}

		// Recycled only after every attribute is read; the TypedArray must not be used afterwards.
		a.recycle();
	}

	/**
	 * 取得View显示的名称标题
	 * 
	 * @return 名称标题
	 */
	public String getItemName()
	{
		// The displayed label also serves as the preference key for the switch state.
		return mItemName.getText().toString();
	}

	/**
	 * 设置View显示的名称标题信息
	 * 
	 * @param itemName 传入的数据bean ItemName
	 */
	public void setItemName(String itemName)
	{
		mItemName.setText(itemName);
	}

	/**
	 * 取得圆角属性
	 * 
	 * @return the mRoundImageAttribute
	 */
	public RoundImageAttribute getRoundImageAttribute()
	{
		return mRoundImageAttribute;
	}

	/**
	 * 设置圆角属性
	 * 
	 * @param roundAttribute the mRoundImageAttribute to set
	 */
	public void setRoundImageAttribute(RoundImageAttribute roundAttribute)
	{
		mRoundImageAttribute = roundAttribute;
		// The radius is applied only when the attribute is non-null and both radii are nonzero;
		// otherwise the object is stored but the image keeps its corners, e.g. (28, 0) changes
		// nothing.
		if (mRoundImageAttribute != null && mRoundImageAttribute.getRoundX() != 0 && mRoundImageAttribute.getRoundY() != 0)
		{
			// 图片设置圆角属性
			mItemImage.setCornerRadius(roundAttribute.getRoundX(), roundAttribute.getRoundY());
		}
	}
	
	/**
	 * Holder of the two corner radii passed to RoundImageView.setCornerRadius.
	 */
	public static class RoundImageAttribute{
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

	/** 设置名称的样式默认为"widget_custom_view_table_col_item_name" */
	public void setItemNameStyle(int styleRId)
	{
		// Negative ids are ignored; 0 and positive ids are passed through.
		if (styleRId >= 0)
		{
			mItemName.setTextAppearance(mContext, styleRId);
		}
	}

	/** 设置名称布局的位置 Gravity */
	public void setItemNameLayoutGravity(int layoutGravity, int marginLeft, int marginRight)
	{

		// Fresh params on each call replace earlier margins and gravity; margins are given in dp
		// and converted, e.g. marginLeft 10 becomes dip2px(10), while 0 or negative leaves that
		// margin at 0.
		LinearLayout.LayoutParams ltp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (marginLeft > 0)
		{
			ltp.leftMargin = DisplayUtils.dip2px(mContext, marginLeft);
		}
		if (marginRight > 0)
		{
			ltp.rightMargin = DisplayUtils.dip2px(mContext, marginRight);
		}
		ltp.gravity = layoutGravity;
		mItemName.setLayoutParams(ltp);
	}

	/**
	 * 取得View显示的文本信息内容
	 * 
	 * @return 文本信息内容
	 */
	public String getItemText()
	{
		return mItemText.getText().toString();
	}

	public RoundImageView getItemImage()
	{
		return mItemImage;
	}

	/**
	 * 设置View显示的文本信息内容
	 * 
	 * @param itemText 传入的数据bean ItemText
	 */
	public void setItemText(String itemText)
	{
		mItemText.setText(itemText);
	}

	/**
	 * 保存View绑定的图片数据
	 * 
	 * @param itemImage 传入的数据bean ItemImage
	 */
	public void setItemImage(Object itemImage, Integer errorImageRId)
	{
		// Only records the data object for getViewData; the displayed image is not changed here.
		mItemImageData = itemImage;
	}

	/**
	 * 保存View绑定的图片数据
	 * 
	 * @param itemImage 传入的数据bean ItemImage
	 */
	public void setItemImage(Object itemImage, Drawable errorImageDrawable)
	{
		// Same as the Integer overload: stores the data object only.
		mItemImageData = itemImage;
	}

	/**
	 * 是否启动项目TextView 更改可见性
	 * 
	 * @return the mIsEnableItemText
	 */
	public boolean isEnableItemText()
	{
		return mIsEnableItemText;
	}

	/**
	 * 是否启动项目TextView 更改可见性
	 * 
	 * @param isEnableItemText the mIsEnableItemText to set
	 */
	public void setEnableItemText(boolean isEnableItemText)
	{
		this.mIsEnableItemText = isEnableItemText;
		// Same rule as the constructor, but the else branch also hides the view, so these setters
		// can both show and hide.
		if (mIsEnableItemText && !mIsEnableItemSwitchBtn)
		{
			mItemText.setVisibility(View.VISIBLE);
		}
		else
		{
			mItemText.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否启动项目ImageView 更改可见性
	 * 
	 * @return the mIsEnableItemImage
	 */
	public boolean isEnableItemImage()
	{
		return mIsEnableItemImage;
	}

	/**
	 * 是否启动项目ImageView 更改可见性
	 * 
	 * @param isEnableItemImage the mIsEnableItemImage to set
	 */
	public void setEnableItemImage(boolean isEnableItemImage)
	{
		this.mIsEnableItemImage = isEnableItemImage;
		if (mIsEnableItemImage && !mIsEnableItemSwitchBtn)
		{
			mItemImage.setVisibility(View.VISIBLE);
		}
		else
		{
			mItemImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否启动项目元素 右箭头
	 * 
	 * @return the mIsEnableItemRightArrow
	 */
	public boolean isEnableItemRightArrow()
	{
		return mIsEnableItemRightArrow;
	}

	/**
	 * 是否启动项目元素 右箭头
	 * 
	 * @param isEnableItemRightArrow the mIsEnableItemRightArrow to set
	 */
	public void setEnableItemRightArrow(boolean isEnableItemRightArrow)
	{
		this.mIsEnableItemRightArrow = isEnableItemRightArrow;
		if (mIsEnableItemRightArrow && !mIsEnableItemSwitchBtn)
		{
			mRightArrow.setVisibility(View.VISIBLE);
		}
		else
		{
			mRightArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否启动项目元素 开关按钮，此为最后按钮按钮互斥
	 * 
	 * @return the mIsEnableItemSwitchBtn
	 */
	public boolean isEnableItemSwitchBtn()
	{
		return mIsEnableItemSwitchBtn;
	}

	/**
	 * 是否启动项目元素 开关按钮，此为最后按钮按钮互斥
	 * 
	 * @param isEnableItemSwitchBtn the mIsEnableItemSwitchBtn to set
	 */
	public void setEnableItemSwitchBtn(boolean isEnableItemSwitchBtn)
	{
		this.mIsEnableItemSwitchBtn = isEnableItemSwitchBtn;
		// Turning the switch on hides the content layout as a block; its children keep their own
		// visibilities underneath.
		if (mIsEnableItemSwitchBtn)
		{
			mItemContentLayout.setVisibility(View.GONE);
			mItemSwitchBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			// Restoring the content picks one element by precedence text, then image, then arrow;
			// e.g. with text and image both enabled only the text shows and the image is set GONE.
			// With none enabled the content layout stays hidden.
			if (mIsEnableItemText)
			{
				mItemText.setVisibility(View.VISIBLE);
				mItemImage.setVisibility(View.GONE);
				mItemContentLayout.setVisibility(View.VISIBLE);
				mItemSwitchBtn.setVisibility(View.GONE);
			}
			else if (mIsEnableItemImage)
			{
				mItemText.setVisibility(View.GONE);
				mItemImage.setVisibility(View.VISIBLE);
				mItemContentLayout.setVisibility(View.VISIBLE);
				mItemSwitchBtn.setVisibility(View.GONE);
			}
			else if (mIsEnableItemRightArrow)
			{
				mRightArrow.setVisibility(View.VISIBLE);
				mItemContentLayout.setVisibility(View.VISIBLE);
				mItemSwitchBtn.setVisibility(View.GONE);
			}
			else
			{
				mItemContentLayout.setVisibility(View.GONE);
				mItemSwitchBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 是否启动分割线 更改可见性
	 * 
	 * @return the mIsEnableItemSeparationLine
	 */
	public boolean isEnableItemSeparationLine()
	{
		return this.mIsEnableItemSeparationLine;
	}

	/**
	 * 是否启动分割线 更改可见性
	 * 
	 * @param isEnableItemSeparationLine the mIsEnableItemSeparationLine to set
	 */
	public void setEnableItemSeparationLine(boolean isEnableItemSeparationLine)
	{
		this.mIsEnableItemSeparationLine = isEnableItemSeparationLine;
		if (mIsEnableItemSeparationLine)
		{
			mItemSeparationLine.setVisibility(View.VISIBLE);
		}
		else
		{
			mItemSeparationLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否启动下分割线 更改可见性
	 * 
	 * @param isEnableItemBottomSeparationLine the mIsEnableItemBottomSeparationLine to set
	 */
	public void setEnableItemBottomSeparationLine(boolean isEnableItemBottomSeparationLine)
	{
		this.mIsEnableItemBottomSeparationLine = isEnableItemBottomSeparationLine;
		if (isEnableItemBottomSeparationLine)
		{
			mItemBottomSeparationLine.setVisibility(View.VISIBLE);
		}
		else
		{
			mItemBottomSeparationLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否启动上分割线 更改可见性
	 * 
	 * @param isEnableItemTopSeparationLine the mIsEnableItemTopSeparationLine to set
	 */
	public void setEnableItemTopSeparationLine(boolean isEnableItemTopSeparationLine)
	{
		this.mIsEnableItemTopSeparationLine = isEnableItemTopSeparationLine;
		if (isEnableItemTopSeparationLine)
		{
			mItemTopSeparationLine.setVisibility(View.VISIBLE);
		}
		else
		{
			mItemTopSeparationLine.setVisibility(View.GONE);
		}
	}

	/** item是否打开状态 **/
	public boolean isItemSwitchOpen()
	{
		return mItemSwitchBtn.isChecked();
	}

	/**
	 * 设置item开关状态 注意：这里以名称为键，将开关状态保存到SharedPreferences
	 */
	public void setItemSwitchOpen(boolean isItemOpen)
	{
		mItemSwitchBtn.setChecked(isItemOpen);
		// Creates the shared preferences helper on first use before writing.
		if (SharedPreferencesUtils.getSharedPreferencesUtils() == null)
		{
			SharedPreferencesUtils.initSharedPreferencesUtils(getContext());
		}
		// The key is the current label text, so rows with the same name share one stored value,
		// and renaming a row changes which key it writes.
		SharedPreferencesUtils.getSharedPreferencesUtils().put(getItemName(), isItemOpen);
	}

	/** 设置点击View 小图片的点击事件 */
	public void setOnClickItemImageListener(OnClickItemImageListener onClickItemImageListener)
	{
		this.mOnClickItemImageListener = onClickItemImageListener;
	}

	/** 设置SwitchBtn开关事件 */
	public void setOnCheckedChangedItemListener(OnCheckedChangedItemListener onCheckedChangedItemListener)
	{
		this.mOnCheckedChangedItemListener = onCheckedChangedItemListener;
	}

	/** 设置点击View一行 的点击事件 */
	public void setOnClickItemListener(OnClickItemListener onClickItemListener)
	{
		// Row clicks reach onClick only while a listener is set; clearing it also disables the row
		// so it stops reacting to clicks.
		this.mOnClickItemListener = onClickItemListener;
		if (mOnClickItemListener != null)
		{
			this.setOnClickListener(this);
			this.setEnabled(true);
		}
		else
		{// 去掉监听事件
			this.setOnClickListener(null);
			this.setEnabled(false);
		}
	}

	/**
	 * 取得View绑定的数据信息
	 * 
	 * @return 数据bean
	 */
	public TableItemOneCols getViewData()
	{
		// Besides the name, at most one value is filled, in the order text, image, switch state;
		// the first two branches exclude the switch, so an enabled switch always yields the open
		// state, and with nothing enabled only the name is set.
		TableItemOneCols resData = new TableItemOneCols();
		resData.setItemName(this.getItemName());
		if (isEnableItemText() && !isEnableItemSwitchBtn())
		{
			resData.setItemText(this.getItemText());
		}
		else if (isEnableItemImage() && !isEnableItemSwitchBtn())
		{
			resData.setItemImage(mItemImageData);
		}
		else if (isEnableItemSwitchBtn())
		{
			resData.setItemOpen(isItemSwitchOpen());
		}
		return resData;
	}

	@Override
	public void onClick(View v)
	{
		// One listener instance serves both the image and the whole row, so the source view is
		// compared by identity to pick the callback.
		if (v == mItemImage)
		{// 点击图片
			if (mOnClickItemImageListener != null)
			{
				mOnClickItemImageListener.onClickItemImage(this);
			}
		}
		else if (v == this)
		{// 点击整行
			if (mOnClickItemListener != null)
			{
				mOnClickItemListener.onClickItem(this);
			}
		}
	}

	// 切换开关
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Persists the new state under the row name; unlike setItemSwitchOpen it does not create
		// the preferences helper, so that helper must already be initialized.
		mItemSwitchBtn.setChecked(isChecked);
		SharedPreferencesUtils.getSharedPreferencesUtils().put(getItemName(), isChecked);
		if (mOnCheckedChangedItemListener != null)
		{
			mOnCheckedChangedItemListener.onCheckedChanged(this, isChecked);
		}
	}

	/** 点击图片处理接口类 **/
	public interface OnClickItemImageListener
	{
		public void onClickItemImage(CustomViewTableColItem item);
	}

	public interface OnClickItemListener
	{
		public void onClickItem(CustomViewTableColItem item);
	}

	public interface OnCheckedChangedItemListener
	{
		public void onCheckedChanged(CustomViewTableColItem item, boolean isChecked);
	}

	public int getIndexInPage()
	{
		return mIndexInPage;
	}

	public void setIndexInPage(int indexInPage)
	{
		this.mIndexInPage = indexInPage;
	}

	public void setParentView(ViewGroup parentView)
	{
		this.parentView = parentView;
	}

	public ViewGroup getParentView()
	{
		return parentView;
	}
	

}
