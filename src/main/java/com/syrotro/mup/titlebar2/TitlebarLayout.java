/*
 * Builds a title bar with a title and three clickable button areas, each of which can show an
 * image and text, all styled from XML attributes. The constructor copies the styled attributes
 * into fields, inflates the bar as this view's child, and calls refreshUI to push those fields
 * onto the child views and capture the three button references. initEvent then wires the buttons.
 * Setters either patch one view directly or change a field and rerun refreshUI, which reapplies
 * every field. Clicks on any button reach the single listener given to setOnClickListener.
 */
package com.syrotro.mup.titlebar2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.titlebar.R;
import com.syrotro.mup.utils.DisplayUtils;

/**
 * 标题布局
 */
public class TitlebarLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Ids of the three button containers. A listener can compare v.getId() against them to tell
	 * which button was pressed.
	 */
	public final static int TOOL_BAR_BUTTON_1_ID = R.id.tool_bar_button_1;
	public final static int TOOL_BAR_BUTTON_2_ID = R.id.tool_bar_button_2;
	public final static int TOOL_BAR_BUTTON_3_ID = R.id.tool_bar_button_3;
	
	/**
	 * Title text colour. It comes from the attribute, or from a colour resource passed to
	 * setTextColor.
	 */
	private int textColor;
	private int buttonTextColor;

	private String titleText;
	private float titleTextSize;
	private float buttonTextSize;

	/**
	 * Width for both the left and right container layouts. The default WRAP_CONTENT (-2) read as
	 * the float -2.0 is cast back to -2 in refreshUI, so it still means wrap content.
	 */
	private float buttonLayoutWidth;
	
	/**
	 * Per-button sizes apply to the button's ImageView, not to its container. The margins go on
	 * the container.
	 */
	private float button1LayoutWidth;
	private float button1LayoutHeight;
	private float button1LayoutMarginLeft;
	private float button1LayoutMarginRight;
	private Drawable button1Image;
	private String button1Title;
	
	private float button2LayoutWidth;
	private float button2LayoutHeight;
	private float button2LayoutMarginLeft;
	private float button2LayoutMarginRight;
	private Drawable button2Image;
	private String button2Title;
	
	private float button3LayoutWidth;
	private float button3LayoutHeight;
	private float button3LayoutMarginLeft;
	private float button3LayoutMarginRight;
	private Drawable button3Image;
	private String button3Title;
	
	/**
	 * Assigned in refreshUI, not in initView, so they are null until the first refresh has run.
	 */
	private LinearLayout button1;
	private LinearLayout button2;
	private LinearLayout button3;
	
	/**
	 * Inflated child kept so the setters can rerun refreshUI on it.
	 */
	private View toolbarView;
	
	/**
	 * Single receiver for clicks on all three buttons.
	 */
	private OnClickListener mOnClickListener;

	public TitlebarLayout(Context context) {
		this(context, null);
	}

	public TitlebarLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Attribute reading must finish before initView, because refreshUI reads these fields.
	 * initView must run before initEvent, because initEvent uses the button fields that refreshUI
	 * sets.
	 */
	public TitlebarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取自定义属性值
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.mup_titlebar_2);

		// 0xff000000 is opaque black, used when the attribute is absent.
		textColor = typedArray.getColor(R.styleable.mup_titlebar_2_mup_text_color, 0xff000000);
		
		buttonTextColor = typedArray.getColor(R.styleable.mup_titlebar_2_mup_button_text_color, 0xff000000);

		titleText = typedArray
				.getString(R.styleable.mup_titlebar_2_mup_title_text);
		// getDimension returns pixels, so the 18dp and 16dp defaults are converted to pixels too.
		// Both sizes are later applied with COMPLEX_UNIT_PX.
		titleTextSize = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_title_text_size,
				DisplayUtils.dip2px(context, 18));
		buttonTextSize = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_text_size,
				DisplayUtils.dip2px(context, 16));

		buttonLayoutWidth = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_layout_width,
				LayoutParams.WRAP_CONTENT);
		
		button1LayoutWidth = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_1_layout_width,
				LayoutParams.WRAP_CONTENT);
		button1LayoutHeight = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_1_layout_height,
				LayoutParams.WRAP_CONTENT);
		// Margins default to 0 pixels.
		button1LayoutMarginLeft = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_1_layout_marginLeft, 0);
		button1LayoutMarginRight = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_1_layout_marginRight, 0);
		// A null drawable means no image, and refreshUI then hides button 1's image view.
		button1Image = typedArray.getDrawable(R.styleable.mup_titlebar_2_mup_button_1_image);
		button1Title = typedArray.getString(R.styleable.mup_titlebar_2_mup_button_1_text);
		
		button2LayoutWidth = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_2_layout_width,
				LayoutParams.WRAP_CONTENT);
		button2LayoutHeight = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_2_layout_height,
				LayoutParams.WRAP_CONTENT);
		button2LayoutMarginLeft = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_2_layout_marginLeft, 0);
		button2LayoutMarginRight = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_2_layout_marginRight, 0);
		button2Image = typedArray.getDrawable(R.styleable.mup_titlebar_2_mup_button_2_image);
		button2Title = typedArray.getString(R.styleable.mup_titlebar_2_mup_button_2_text);
		
		button3LayoutWidth = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_3_layout_width,
				LayoutParams.WRAP_CONTENT);
		button3LayoutHeight = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_3_layout_height,
				LayoutParams.WRAP_CONTENT);
		button3LayoutMarginLeft = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_3_layout_marginLeft, 0);
		button3LayoutMarginRight = typedArray.getDimension(
				R.styleable.mup_titlebar_2_mup_button_3_layout_marginRight, 0);
		button3Image = typedArray.getDrawable(R.styleable.mup_titlebar_2_mup_button_3_image);
		
		button1Title = typedArray.getString(R.styleable.mup_titlebar_2_mup_button_1_text);
		button3Title = typedArray.getString(R.styleable.mup_titlebar_2_mup_button_3_text);

		// The TypedArray is returned to the pool once every value has been copied out. Later reads
		// would be invalid.
		typedArray.recycle();

		initView(context);
		initEvent();
	}

	/**
	 * 初始化视图
	 */
	private void initView(Context context) {
		// attachToRoot is false so the inflated view is returned as-is. It is then added
		// explicitly, keeping its own layout params.
		toolbarView = LayoutInflater.from(context).inflate(
				R.layout.common_titlebar_layout_2, this, false);
		// Must come before refreshUI, which looks up the buttons with this.findViewById and only
		// finds them once toolbarView is a child.
		addView(toolbarView);
		// Performs the first application of all attribute values.
		refreshUI(toolbarView);
	}
	
	/**
	 * 按当前属性值刷新标题和按钮
	 */
	private void refreshUI(View toolbarView) {
		// 标题相关
		TextView titleView = (TextView) toolbarView.findViewById(R.id.tool_bar_title);
		titleView.setTextColor(textColor);
		// The size is already in pixels, so it is set in PX units to avoid scaling it a second
		// time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		// With no title attribute, the layout's own text is kept.
		if (!TextUtils.isEmpty(titleText)) {
			titleView.setText(titleText);
		}
		
		// 按钮1相关
		LinearLayout leftButtonLayout = (LinearLayout) toolbarView.findViewById(R.id.tool_bar_left_layout);
		RelativeLayout.LayoutParams leftButtonParams = (RelativeLayout.LayoutParams) leftButtonLayout.getLayoutParams();
		// Both side containers share buttonLayoutWidth. Left holds button 1 and right holds button
		// 2.
		leftButtonParams.width = (int) buttonLayoutWidth;
		leftButtonLayout.setLayoutParams(leftButtonParams);
		
		button1 = (LinearLayout) findViewById(TOOL_BAR_BUTTON_1_ID);
		LinearLayout.LayoutParams button1Params = (LinearLayout.LayoutParams) button1.getLayoutParams();
		// Margins are written into the container's existing params object, with floats truncated
		// to int.
		button1Params.leftMargin = (int) button1LayoutMarginLeft;
		button1Params.rightMargin = (int) button1LayoutMarginRight;
		
		ImageView button1ImageView = (ImageView)toolbarView.findViewById(R.id.tool_bar_button_1_image);
		// The image view is shown only when a drawable exists, and sized by button1LayoutWidth and
		// button1LayoutHeight. For example, 24dp becomes 72px at density 3.
		if (button1Image != null) {
			button1ImageView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imageView1Params = (LinearLayout.LayoutParams)button1ImageView.getLayoutParams();
			imageView1Params.width = (int) button1LayoutWidth;
			imageView1Params.height = (int) button1LayoutHeight;
			button1ImageView.setLayoutParams(imageView1Params);
			button1ImageView.setImageDrawable(button1Image);
		} else {
			button1ImageView.setVisibility(View.GONE);
		}
		
		// Text, colour and size are applied only for a non-empty title. So a colour change from
		// setButtonTextColor reaches only buttons that have text.
		if (!TextUtils.isEmpty(button1Title)) {
			TextView button1TextView = (TextView) toolbarView.findViewById(R.id.tool_bar_button_1_text);
			button1TextView.setText(button1Title);
			button1TextView.setTextColor(buttonTextColor);
			button1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		}
		
		// 按钮2相关
		LinearLayout rightButtonLayout = (LinearLayout) toolbarView.findViewById(R.id.tool_bar_right_layout);
		RelativeLayout.LayoutParams rightButtonParams = (RelativeLayout.LayoutParams) rightButtonLayout.getLayoutParams();
		rightButtonParams.width = (int) buttonLayoutWidth;
		rightButtonLayout.setLayoutParams(rightButtonParams);
		
		button2 = (LinearLayout) findViewById(TOOL_BAR_BUTTON_2_ID);
		LinearLayout.LayoutParams button2Params = (LinearLayout.LayoutParams) button2.getLayoutParams();
		button2Params.leftMargin = (int) button2LayoutMarginLeft;
		button2Params.rightMargin = (int) button2LayoutMarginRight;
		ImageView button2ImageView = (ImageView)toolbarView.findViewById(R.id.tool_bar_button_2_image);
		if (button2Image != null) {
			button2ImageView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imageView2Params = (LinearLayout.LayoutParams)button2ImageView.getLayoutParams();
			imageView2Params.width = (int) button2LayoutWidth;
			imageView2Params.height = (int) button2LayoutHeight;
			button2ImageView.setLayoutParams(imageView2Params);
			button2ImageView.setImageDrawable(button2Image);
		} else {
			button2ImageView.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(button2Title)) {
			TextView button2TextView = (TextView) toolbarView.findViewById(R.id.tool_bar_button_2_text);
			button2TextView.setText(button2Title);
			button2TextView.setTextColor(buttonTextColor);
			button2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		}
		
		// 按钮3相关
		button3 = (LinearLayout) findViewById(TOOL_BAR_BUTTON_3_ID);
		LinearLayout.LayoutParams button3arams = (LinearLayout.LayoutParams) button3.getLayoutParams();
		button3arams.leftMargin = (int) button3LayoutMarginLeft;
		button3arams.rightMargin = (int) button3LayoutMarginRight;
		// For button 3 the image is sized and set only when present. Its visibility is left as the
		// layout defines it.
		if (button3Image != null) {
			ImageView button3ImageView = (ImageView)toolbarView.findViewById(R.id.tool_bar_button_3_image);
			LinearLayout.LayoutParams imageView3Params = (LinearLayout.LayoutParams)button3ImageView.getLayoutParams();
			imageView3Params.width = (int) button3LayoutWidth;
			imageView3Params.height = (int) button3LayoutHeight;
			button3ImageView.setLayoutParams(imageView3Params);
			button3ImageView.setImageDrawable(button3Image);
		}
		if (!TextUtils.isEmpty(button3Title)) {
			TextView button3TextView = (TextView) toolbarView.findViewById(R.id.tool_bar_button_3_text);
			button3TextView.setText(button3Title);
			button3TextView.setTextColor(buttonTextColor);
			button3TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		}
	}

	/**
	 * All three buttons report to this view's onClick, which forwards them.
	 */
	private void initEvent() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	/**
	 * Receives clicks from the three buttons, not from the bar itself. It passes the clicked
	 * button view on so the caller can switch on its id. Clicks are dropped while no listener is
	 * set.
	 */
	@Override
	public void onClick(View v) {
		//this为onclickListener
		
		if (mOnClickListener!=null) {
			mOnClickListener.onClick(v);
		}
	}
	
	/**
	 * Overridden to store the listener instead of attaching it to the whole bar. Clicks on the bar
	 * background are therefore not delivered; only button clicks arrive through onClick.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener){
		mOnClickListener = onClickListener;
	}

	/**
	 * Null or empty titles are ignored, leaving the current text. A valid title is also stored, so
	 * a later refreshUI keeps it.
	 */
	public void setTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.tool_bar_title);
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleText = title;
			titleView.setText(title);
		}
	}
	
	/**
	 * Unlike setTitle, an empty string is accepted here; only null is ignored. The text is stored
	 * in button3Title as well.
	 */
	public void setBtn3Text(String text) {
		TextView btn3 = (TextView) findViewById(R.id.tool_bar_button_3_text);
		if(btn3 != null && text != null){
			button3Title = text;
			btn3.setText(text);
		}
	}
	
	/**
	 * Same rule as setBtn3Text, applied to button 1's text view.
	 */
	public void setBtn1Text(String text) {
		TextView btn1 = (TextView) findViewById(R.id.tool_bar_button_1_text);
		if(btn1 != null && text != null){
			button1Title = text;
			btn1.setText(text);
		}
	}
	
	/**
	 * The argument is a colour resource id, not an ARGB value. It is resolved through Resources
	 * and then the whole bar is refreshed.
	 */
	public void setTextColor(int color){
		textColor = getContext().getResources().getColor(color);
		refreshUI(toolbarView);
	}
	
	/**
	 * Also takes a colour resource id. It recolours only buttons whose text is non-empty.
	 */
	public void setButtonTextColor(int color){
		buttonTextColor = getContext().getResources().getColor(color);
		refreshUI(toolbarView);
	}
	
	/**
	 * Takes a drawable resource id for button 1. The refresh then makes its image view visible and
	 * sizes it.
	 */
	public void setLeftImage(int drawable){
		button1Image = getContext().getResources().getDrawable(drawable);
		refreshUI(toolbarView);
	}

	/**
	 * Takes a drawable resource id for button 2, the first button in the right container.
	 */
	public void setRight1Image(int drawable){
		button2Image = getContext().getResources().getDrawable(drawable);
		refreshUI(toolbarView);
	}

	/**
	 * Takes a drawable resource id for button 3. The refresh applies button3LayoutWidth and
	 * button3LayoutHeight to its image view.
	 */
	public void setRight2Image(int drawable){
		button3Image = getContext().getResources().getDrawable(drawable);
		refreshUI(toolbarView);
	}

}
