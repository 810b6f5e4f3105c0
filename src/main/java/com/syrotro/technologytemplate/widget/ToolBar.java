/*
 * Builds a toolbar from the tt_tool_bar layout: a title plus three clickable button layouts, each
 * with an optional image and text. The constructor reads colour, sizes, margins, drawables and
 * titles from XML attributes into fields. It then inflates the layout, and refreshUI copies those
 * fields onto the child views. The colour and image setters change a field and run refreshUI
 * again, while the text setters write straight to the child views. Clicks on the three buttons are
 * forwarded to the listener given to setOnClickListener, with the clicked button layout as the
 * view.
 */
package com.syrotro.technologytemplate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.R;

public class ToolBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * Ids of the three button layouts; the view handed to the external listener's onClick is the
	 * layout with one of these ids.
	 */
	public static final int TOOL_BAR_BUTTON_1_ID = R.id.tool_bar_button_1;

	public static final int TOOL_BAR_BUTTON_2_ID = R.id.tool_bar_button_2;

	public static final int TOOL_BAR_BUTTON_3_ID = R.id.tool_bar_button_3;

	/**
	 * Receives the forwarded button clicks; setOnClickListener stores the listener here instead of
	 * registering it on the toolbar itself.
	 */
	private OnClickListener mOnClickListener;

	private LinearLayout button1;

	private LinearLayout button2;

	private LinearLayout button3;

	private int textColor;

	private String titleText;

	private float titleTextSize;

	private float buttonTextSize;

	/**
	 * Applied as the width of both the left and the right button layouts.
	 */
	private float buttonLayoutWidth;


    /**
     * Used by refreshUI as the width of button 1's image, and the matching height field as its
     * height; the same holds for buttons 2 and 3.
     */
    private float button1LayoutWidth;

    private float button1LayoutHeight;

    private float button1LayoutMarginLeft;

    private float button1LayoutMarginRight;

	private String button1Title;

	private Drawable button1Image;

    private float button2LayoutWidth;

    private float button2LayoutHeight;

    private float button2LayoutMarginLeft;

    private float button2LayoutMarginRight;

	private String button2Title;

	private Drawable button2Image;

    private float button3LayoutWidth;

    private float button3LayoutHeight;

    private float button3LayoutMarginLeft;

    private float button3LayoutMarginRight;
	
	private String button3Title;
	
	private Drawable button3Image;

	private View toolbarView;

	public ToolBar(Context context) {
		this(context, null);
	}

	public ToolBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// getDimension returns pixels, so every size read below is later applied in pixels.
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.tt_tool_bar);
		textColor = attributes.getColor(R.styleable.tt_tool_bar_text_color,
				Color.BLACK);

		titleText = attributes.getString(R.styleable.tt_tool_bar_title_text);

        titleTextSize = attributes.getDimension(R.styleable.tt_tool_bar_title_text_size,
                DisplayUtils
                        .dip2px(context, 18));

        buttonTextSize = attributes.getDimension(R.styleable.tt_tool_bar_button_text_size,
                DisplayUtils.dip2px(context, 16));

        // The WRAP_CONTENT default is -2; getDimension returns -2.0, which refreshUI casts back to
        // -2, so an unset width stays wrap_content.
        buttonLayoutWidth = attributes.getDimension(R.styleable.tt_tool_bar_button_layout_width,
                LayoutParams.WRAP_CONTENT);

        button1LayoutWidth = attributes.getDimension(R.styleable.tt_tool_bar_button_1_layout_width,
                LayoutParams.WRAP_CONTENT);
        button1LayoutHeight = attributes.getDimension(R.styleable.tt_tool_bar_button_1_layout_height,
                LayoutParams.WRAP_CONTENT);
        button1LayoutMarginLeft = attributes.getDimension(R.styleable.tt_tool_bar_button_1_layout_marginLeft,
                0);
        button1LayoutMarginRight = attributes.getDimension(R.styleable.tt_tool_bar_button_1_layout_marginRight,
                0);
        button1Image = attributes.getDrawable(R.styleable.tt_tool_bar_button_1_image);
		button1Title = attributes.getString(R.styleable.tt_tool_bar_button_1_text);

        button2LayoutWidth = attributes.getDimension(R.styleable.tt_tool_bar_button_2_layout_width,
                LayoutParams.WRAP_CONTENT);
        button2LayoutHeight = attributes.getDimension(R.styleable.tt_tool_bar_button_2_layout_height,
                LayoutParams.WRAP_CONTENT);
        button2LayoutMarginLeft = attributes.getDimension(R.styleable.tt_tool_bar_button_2_layout_marginLeft,
                0);
        button2LayoutMarginRight = attributes.getDimension(R.styleable.tt_tool_bar_button_2_layout_marginRight,
                0);
        button2Image = attributes.getDrawable(R.styleable.tt_tool_bar_button_2_image);
		button2Title = attributes.getString(R.styleable.tt_tool_bar_button_2_text);
        
        button3LayoutWidth = attributes.getDimension(R.styleable.tt_tool_bar_button_3_layout_width,
                LayoutParams.WRAP_CONTENT);
        button3LayoutHeight = attributes.getDimension(R.styleable.tt_tool_bar_button_3_layout_height,
                LayoutParams.WRAP_CONTENT);
        button3LayoutMarginLeft = attributes.getDimension(R.styleable.tt_tool_bar_button_3_layout_marginLeft,
                0);
        button3LayoutMarginRight = attributes.getDimension(R.styleable.tt_tool_bar_button_3_layout_marginRight,
                0);
		button3Image = attributes.getDrawable(R.styleable.tt_tool_bar_button_3_image);
		button1Title = attributes.getString(R.styleable.tt_tool_bar_button_1_text);
		button3Title = attributes.getString(R.styleable.tt_tool_bar_button_3_text);
		// Comes after every read, since the TypedArray must not be used once recycled.
		attributes.recycle();

		// initView must run before initEvent, because refreshUI assigns the button fields that
		// initEvent uses.
		initView(context);

		initEvent();
	}

	private void initView(Context context) {
		// Inflated with attachToRoot false so the root only supplies LayoutParams, then added as a
		// child explicitly.
		toolbarView = LayoutInflater.from(context).inflate(
				R.layout.tt_tool_bar, this, false);
		addView(toolbarView);

		refreshUI(toolbarView);
	}

	/**
	 * Runs again from the colour and image setters, re-finding each child and overwriting its
	 * settings from the fields. A non-empty XML title or button title is written again each time,
	 * replacing text set through setTitle, setBtn1Text or setBtn3Text.
	 */
	private void refreshUI(View toolbarView) {
		TextView tvTitle = (TextView) toolbarView
				.findViewById(R.id.tool_bar_title);
		tvTitle.setTextColor(textColor);
		// COMPLEX_UNIT_PX because titleTextSize is already in pixels.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		// Without a title attribute, the layout's text or an earlier setTitle value is kept.
		if (!TextUtils.isEmpty(titleText)) {
			tvTitle.setText(titleText);
		}

		// Set the width of the left button layout
		LinearLayout leftButtonLayout = (LinearLayout) toolbarView
				.findViewById(R.id.tool_bar_left_layout);
		// Both side layouts get the same width; the default -2 keeps them wrap_content.
		RelativeLayout.LayoutParams leftButtonLayoutParams = (LayoutParams) leftButtonLayout
				.getLayoutParams();
		leftButtonLayoutParams.width = (int) buttonLayoutWidth;
		leftButtonLayout.setLayoutParams(leftButtonLayoutParams);

		button1 = (LinearLayout) findViewById(TOOL_BAR_BUTTON_1_ID);
		LinearLayout.LayoutParams button1LayoutParams = (android.widget.LinearLayout.LayoutParams) button1
				.getLayoutParams();
        button1LayoutParams.leftMargin = (int) button1LayoutMarginLeft;
        button1LayoutParams.rightMargin = (int) button1LayoutMarginRight;
		ImageView button1ImageView = (ImageView) toolbarView
				.findViewById(R.id.tool_bar_button_1_image);
		// With a drawable the image is shown and sized from button1LayoutWidth and
		// button1LayoutHeight; without one it is GONE, leaving only the text.
		if (button1Image != null) {
			button1ImageView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imageView = (android.widget.LinearLayout.LayoutParams) button1ImageView
					.getLayoutParams();
            imageView.width = (int) button1LayoutWidth;
            imageView.height = (int) button1LayoutHeight;
			button1ImageView.setLayoutParams(imageView);
			button1ImageView.setImageDrawable(button1Image);
		}else {
			button1ImageView.setVisibility(View.GONE);
		}
		// Text, colour and size are applied only for a non-empty title; otherwise the text view
		// keeps the layout's own settings, colour included.
		if (!TextUtils.isEmpty(button1Title)) {
			TextView button1TextView = (TextView) toolbarView
					.findViewById(R.id.tool_bar_button_1_text);
			button1TextView.setText(button1Title);
			button1TextView.setTextColor(textColor);
			button1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					buttonTextSize);
		}

		// Set the width of the right button layout
		LinearLayout rightButtonLayout = (LinearLayout) toolbarView
				.findViewById(R.id.tool_bar_right_layout);
		RelativeLayout.LayoutParams rightButtonLayoutParams = (LayoutParams) rightButtonLayout
				.getLayoutParams();
		rightButtonLayoutParams.width = (int) buttonLayoutWidth;
		rightButtonLayout.setLayoutParams(rightButtonLayoutParams);

		button2 = (LinearLayout) findViewById(TOOL_BAR_BUTTON_2_ID);
		LinearLayout.LayoutParams button2LayoutParams = (android.widget.LinearLayout.LayoutParams) button2
				.getLayoutParams();
        button2LayoutParams.leftMargin = (int) button2LayoutMarginLeft;
        button2LayoutParams.rightMargin = (int) button2LayoutMarginRight;
		ImageView button2ImageView = (ImageView) toolbarView
				.findViewById(R.id.tool_bar_button_2_image);
		if (button2Image != null) {
			button2ImageView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imageView = (android.widget.LinearLayout.LayoutParams) button2ImageView
					.getLayoutParams();
            imageView.width = (int) button2LayoutWidth;
            imageView.height = (int) button2LayoutHeight;
			button2ImageView.setLayoutParams(imageView);
			button2ImageView.setImageDrawable(button2Image);
		}else{
			button2ImageView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(button2Title)) {
			TextView button2TextView = (TextView) toolbarView
					.findViewById(R.id.tool_bar_button_2_text);
			button2TextView.setText(button2Title);
			button2TextView.setTextColor(textColor);
			button2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					buttonTextSize);
		}

		button3 = (LinearLayout) findViewById(TOOL_BAR_BUTTON_3_ID);
		LinearLayout.LayoutParams button3LayoutParams = (android.widget.LinearLayout.LayoutParams) button3
				.getLayoutParams();
        button3LayoutParams.leftMargin = (int) button3LayoutMarginLeft;
        button3LayoutParams.rightMargin = (int) button3LayoutMarginRight;
		// Button 3's image has no GONE branch, so without a drawable its visibility stays as the
		// inflated layout sets it.
		if (button3Image != null) {
			ImageView button3ImageView = (ImageView) toolbarView
					.findViewById(R.id.tool_bar_button_3_image);
			LinearLayout.LayoutParams imageView = (android.widget.LinearLayout.LayoutParams) button3ImageView
					.getLayoutParams();
            imageView.width = (int) button3LayoutWidth;
            imageView.height = (int) button3LayoutHeight;
			button3ImageView.setLayoutParams(imageView);
			button3ImageView.setImageDrawable(button3Image);
		}
		if (!TextUtils.isEmpty(button3Title)) {
			TextView button3TextView = (TextView) toolbarView
					.findViewById(R.id.tool_bar_button_3_text);
			button3TextView.setText(button3Title);
			button3TextView.setTextColor(textColor);
			button3TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					buttonTextSize);
		}
	}

	private void initEvent() {
		// Each button reports to onClick here, which passes the click on.
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks arriving before a listener is set are dropped.
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {

		mOnClickListener = onClickListener;
	}
    public void setTitle(String title){
        TextView titleView =(TextView)findViewById(R.id.tool_bar_title);
        // Null or empty titles are ignored, and a later refreshUI restores a non-empty XML title.
        if(titleView !=null && !TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

	public void setBtn3Text(String text) {
		TextView btn3 = (TextView) findViewById(R.id.tool_bar_button_3_text);
		// Only null is ignored, so an empty string clears the text.
		if (btn3 != null && text != null) {
			btn3.setText(text);
		}
	}

	public void setBtn1Text(String text) {
		TextView btn1 = (TextView) findViewById(R.id.tool_bar_button_1_text);
		if (btn1 != null && text != null) {
			btn1.setText(text);
		}
	}

	public void setTextColor(int color){
		// Takes a colour resource id, not a colour value; after resolving it, refreshUI recolours
		// the title and any button text that has a non-empty XML title.
		textColor = getContext().getResources().getColor(color);
		refreshUI(toolbarView);
	}

	public void setLeftImage(int drawable){
		// Takes a drawable resource id; refreshUI then shows button 1's image at the sizes read
		// from XML.
		button1Image = getContext().getResources().getDrawable(drawable);
		refreshUI(toolbarView);
	}

	public void setRight1Image(int drawable){
		// Same for button 2, whose image becomes visible again if it was GONE.
		button2Image = getContext().getResources().getDrawable(drawable);
		refreshUI(toolbarView);
	}

	public void setRight2Image(int drawable){
		// Same for button 3, though refreshUI changes no visibility for this image.
		button3Image = getContext().getResources().getDrawable(drawable);
		refreshUI(toolbarView);
	}
}
