/*
 * Builds one table row that shows its text either in a read-only TextView or in an EditText, and
 * setEdit chooses which. Each constructor inflates the same layout through initView, which looks
 * up the child views once. Every later setter and getter works on those cached views. The edit
 * flag is the shared state: getContent, setContent, getEditFocus and popupKeyboard each act on the
 * view that flag selects, so setEdit should be called before content is written. The separator
 * lines and the icon are switched on through their own setters.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.technologytemplate.R;

public class CustomViewTableTextItem extends LinearLayout {

    private TextView tvContent;

    /**
     * Kept so that initView can inflate the layout after the superclass constructor has run.
     */
    private Context mContext;

    private EditText etContent;

    private View mItemTopSeparationLine;

    private View mItemMiddleSeparationLine;

    private ImageView ivIcon;

    private View mItemBottomSeparationLine;

    private boolean mIsEnableItemSeparationLine = false;

    private boolean mIsEnableItemBottomSeparationLine = false;

    private boolean mIsEnableItemMiddleSeparationLine = false;

    private OnClickListener itemClickListener;

    private OnClickListener imageClickListener;

    /**
     * Last value passed to setContent, including null or empty values that never reach a view.
     */
    private String content;

    private int iconImageId;

    private String hintContent;

    /**
     * Selects the view that holds the content: true means the EditText and false the TextView. It
     * starts false, so a new row reads and writes the TextView.
     */
    private boolean isEdit;

    /**
     * 是否启用Item上边的分割线
     */
    private boolean mIsEnableItemTopSeparationLine = false;


    public CustomViewTableTextItem(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomViewTableTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CustomViewTableTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewTableTextItem(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can reach them.
        LayoutInflater.from(mContext).inflate(R.layout.tt_custom_view_table_text_item, this, true);

        etContent = (EditText)findViewById(R.id.et_custom_view_table);
        mItemTopSeparationLine = findViewById(R.id.custom_view_table_col_item_top_separation_line);  // Item之间的分割线
        this.ivIcon = (ImageView)findViewById(R.id.iv_custom_view_icon); // 删除Item按钮
        this.tvContent = (TextView) findViewById(R.id.tv_custom_view_table); // Item的内容
        // During construction these flags still hold their false field defaults, so the line
        // visibility here is whatever the layout file declares.
        if (mIsEnableItemTopSeparationLine) {
            mItemTopSeparationLine.setVisibility(VISIBLE);
        }
        mItemBottomSeparationLine = findViewById(R.id.custom_view_table_col_item_bottom_separation_line);  // Item之间的分割线
        if (mIsEnableItemBottomSeparationLine) {
            mItemBottomSeparationLine.setVisibility(VISIBLE);
        }
        mItemMiddleSeparationLine = findViewById(R.id.custom_view_table_col_item_separation_line);  // Item之间的分割线
        if (mIsEnableItemMiddleSeparationLine) {
            mItemMiddleSeparationLine.setVisibility(VISIBLE);
        }
    }

    public boolean isEnableItemSeparationLine() {
        return mIsEnableItemSeparationLine;
    }

    public void setEnableItemSeparationLine(boolean mIsEnableItemSeparationLine) {
        this.mIsEnableItemSeparationLine = mIsEnableItemSeparationLine;
    }

    public boolean ismIsEnableItemBottomSeparationLine() {
        return mIsEnableItemBottomSeparationLine;
    }

    /**
     * Passing true shows the bottom line; passing false only records the flag and leaves the line
     * as it is.
     */
    public void setmIsEnableItemBottomSeparationLine(boolean mIsEnableItemBottomSeparationLine) {
        this.mIsEnableItemBottomSeparationLine = mIsEnableItemBottomSeparationLine;
        if (mIsEnableItemBottomSeparationLine) {
            mItemBottomSeparationLine.setVisibility(VISIBLE);
        }
    }

    public boolean ismIsEnableItemTopSeparationLine() {
        return mIsEnableItemTopSeparationLine;
    }

    /**
     * Follows the same pattern as the bottom line: true makes the top line visible, and false
     * changes only the stored flag.
     */
    public void setmIsEnableItemTopSeparationLine(boolean mIsEnableItemTopSeparationLine) {
        this.mIsEnableItemTopSeparationLine = mIsEnableItemTopSeparationLine;
        if (mIsEnableItemTopSeparationLine) {
            mItemTopSeparationLine.setVisibility(VISIBLE);
        }
    }

    public boolean ismIsEnableItemMiddleSeparationLine() {
        return mIsEnableItemMiddleSeparationLine;
    }

    /**
     * True shows the middle line; false only updates the flag.
     */
    public void setmIsEnableItemMiddleSeparationLine(boolean mIsEnableItemMiddleSeparationLine) {
        this.mIsEnableItemMiddleSeparationLine = mIsEnableItemMiddleSeparationLine;
        if (mIsEnableItemMiddleSeparationLine) {
            mItemMiddleSeparationLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads from the view that isEdit currently selects, so text typed before a switch with
     * setEdit stays in the other view and is not returned.
     */
    public String getContent() {
        String result;
        if (isEdit) {
            result = etContent.getText().toString();
        } else {
            result = tvContent.getText().toString();
        }
        return result;
    }

    /**
     * Null or empty content is stored in the field but not pushed to a view, so the old text stays
     * on screen. Only the active view is written: setContent("a") followed by setEdit(true) shows
     * an EditText without "a".
     */
    public void setContent(String content) {
        this.content = content;
        if (content != null && content.length() > 0) {
            if (isEdit) {
                etContent.setText(content);
            } else {
                tvContent.setText(content);
            }
        }
    }

    public String getHintContent() {
        return etContent.getHint().toString();
    }

    /**
     * Stores the hint and applies it to the EditText only; the TextView never gets a hint.
     */
    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
        etContent.setHint(hintContent);
    }

    public int getIconImageId() {
        return iconImageId;
    }

    /**
     * Loads the drawable resource into the icon at once and keeps the id for getIconImageId.
     */
    public void setIconImageId(int iconImageId) {
        this.iconImageId = iconImageId;
        ivIcon.setImageResource(iconImageId);
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Shows one view and removes the other from the layout with GONE. Text is not copied between
     * them.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        if (isEdit) {
            etContent.setVisibility(VISIBLE);
            tvContent.setVisibility(GONE);
        } else {
            etContent.setVisibility(GONE);
            tvContent.setVisibility(VISIBLE);
        }
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener that was set earlier.
     */
    public void setImageClickListener(OnClickListener imageClickListener) {
        if (imageClickListener != null) {
            this.ivIcon.setOnClickListener(imageClickListener);
        }
    }

    /**
     * Registers on the whole row rather than on a child view; null is ignored, as with the icon
     * listener.
     */
    public void setItemClickListener(OnClickListener itemClickListener) {
        if (itemClickListener != null) {
            this.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Does nothing in display mode. In edit mode it makes the EditText focusable, including by
     * touch, before requesting focus.
     */
    public void getEditFocus() {
        if (isEdit) {
            etContent.setFocusable(true);
            etContent.setFocusableInTouchMode(true);
            etContent.requestFocus();
            etContent.findFocus();
        }
    }

    /**
     * Passes the EditText to SoftKeyboardUtils, and only in edit mode; calling getEditFocus first
     * gives the field focus.
     */
    public void popupKeyboard() {
        if (isEdit) {
            SoftKeyboardUtils.showKeyboard(etContent);
        }
    }

}
