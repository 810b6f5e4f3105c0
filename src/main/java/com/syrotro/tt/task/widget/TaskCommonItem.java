/*
 * Builds a form row from an inflated layout: a title, an editable text field, a right-hand image,
 * a switch, top and bottom divider lines, and a view that is shown only while the text is not
 * editable. init inflates the layout and applies the XML attributes when there are any. It then
 * wires the inner views' callbacks to the listener fields. Callers may fill those fields through
 * the setters at any time afterwards, because each callback reads its field only when it fires.
 * When the mode is turned on, text changes also switch the field's gravity between a single-line
 * value and a multi-line value.
 */
package com.syrotro.tt.task.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.check.button.SmoothCompoundButton;
import com.syrotro.mup.check.button.SmoothSwitch;
import com.syrotro.tt.task.R;

public class TaskCommonItem extends LinearLayout{
    private ImageView mTaskCommonItemImg;
    private TextView mTaskCommonItemTitle;
    private EditText mTaskCommonItemText;
    private View mTaskCommonItemTopLine;
    private View mTaskCommonItemBottomLine;
    private SmoothSwitch mTaskCommonSwitchButton;
    private View mTaskCommonItemTextTopView;

    /**
     * 是否多行后改变显示位置
     */
    private boolean mChangeAlignMultiLine = false;

    /**
     * Gravity used while the text fits on one line. init replaces it with the contentTextDirection
     * attribute combined with CENTER_VERTICAL. Without attributes it keeps this default, and it is
     * then applied only by a text change in multi-line mode.
     */
    private int mNormalGravity = Gravity.RIGHT|Gravity.CENTER;

    /**
     * 多行后处理
     */
    private int mChangedGravityMultiLine = Gravity.LEFT|Gravity.CENTER;
    
    /**
     * The listener fields start null and are checked before each call, so an item with no listener
     * set just ignores the event.
     */
    private SmoothCompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private AddOnEditTextChangedListener mAddOnEditTextChangedListener;
    private OnFocusChangeListener mOnFocusChangeListener;
    
    
    
    
    //编辑文字变化监听器
    public interface AddOnEditTextChangedListener {

        /**
         * 输入文字变化
         * @param text 文字
         */
        void textChange( String text);
    };

    public TaskCommonItem(Context context) {
        super(context);
        init(context, null);
    }

    public TaskCommonItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TaskCommonItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_task_common_item, this);
        mTaskCommonItemTopLine = findViewById(R.id.task_common_item_top_line);
        mTaskCommonItemTitle = (TextView) findViewById(R.id.task_common_item_title);
        mTaskCommonItemText = (EditText) findViewById(R.id.task_common_item_text);
        mTaskCommonItemImg = (ImageView) findViewById(R.id.task_common_item_img);
        mTaskCommonItemBottomLine = findViewById(R.id.task_common_item_bottom_line);
        mTaskCommonSwitchButton = (SmoothSwitch) findViewById(R.id.task_common_switch_button);
        mTaskCommonItemTextTopView = findViewById(R.id.task_common_item_text_top_view);

        if (attrs != null) {
            // Attributes missing from the XML fall back to the defaults below: three colour
            // resources; the lines, the image and the title shown; the switch hidden; the text not
            // editable.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.task_common_item);
            String contextText = a.getString(R.styleable.task_common_item_contentText);
            String hintText = a.getString(R.styleable.task_common_item_contentHintText);
            String titleText = a.getString(R.styleable.task_common_item_titleText);
            int contentColor = a.getColor(R.styleable.task_common_item_contentTextColor, getResources().getColor(R.color.black));
            int titleColor = a.getColor(R.styleable.task_common_item_titleColor, getResources().getColor(R.color.task_gray_text));
            int hintTextColor = a.getColor(R.styleable.task_common_item_contentHintTextColor, getResources().getColor(R.color.task_hint_text));
            Drawable rightDrawable = a.getDrawable(R.styleable.task_common_item_rightImage);
            boolean showBottomLine = a.getBoolean(R.styleable.task_common_item_showBottomLine, true);
            boolean showTopLine = a.getBoolean(R.styleable.task_common_item_showTopLine, true);
            boolean showRightImage = a.getBoolean(R.styleable.task_common_item_showRightImage, true);
            final boolean showTitle = a.getBoolean(R.styleable.task_common_item_showTitle, true);
            boolean showSwitch = a.getBoolean(R.styleable.task_common_item_showSwitch, false);
            boolean contextTextEdit = a.getBoolean(R.styleable.task_common_item_contentTextEditable, false);
            // contentTextDirection maps 0 to RIGHT, 1 to LEFT and any other value to CENTER; for
            // example, 1 gives LEFT | CENTER_VERTICAL as the normal gravity.
            int gravity = a.getInt(R.styleable.task_common_item_contentTextDirection, 0);

            if (gravity == 0) {
                gravity = Gravity.RIGHT;
            } else if (gravity == 1) {
                gravity = Gravity.LEFT;
            } else {
                gravity = Gravity.CENTER;
            }

            mNormalGravity = gravity | Gravity.CENTER_VERTICAL;
            mTaskCommonItemText.setGravity(mNormalGravity);
            mTaskCommonItemText.setEnabled(contextTextEdit);
            // The field can take focus in touch mode but starts without focus.
            mTaskCommonItemText.setFocusableInTouchMode(true);
            mTaskCommonItemText.clearFocus();
            mTaskCommonItemText.setHintTextColor(hintTextColor);

            // An empty or missing hint, content or title attribute leaves whatever the layout
            // already sets.
            if (!TextUtils.isEmpty(hintText)) {
                mTaskCommonItemText.setHint(hintText);
            }

            if (!TextUtils.isEmpty(contextText)) {
                mTaskCommonItemText.setText(contextText);
            }

            mTaskCommonItemText.setTextColor(contentColor);
            if (rightDrawable != null) {
                mTaskCommonItemImg.setImageDrawable(rightDrawable);
            }

            // The view paired with the text is shown exactly when editing is off, the same rule
            // that setContextTextEnable and setEditEnable apply later.
            mTaskCommonItemTextTopView.setVisibility(contextTextEdit ? View.GONE : View.VISIBLE);
            mTaskCommonItemImg.setVisibility(showRightImage ? View.VISIBLE : View.GONE);
            mTaskCommonItemTopLine.setVisibility(showTopLine ? View.VISIBLE : View.GONE);
            mTaskCommonItemBottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
            mTaskCommonSwitchButton.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
            mTaskCommonItemTitle.setTextColor(titleColor);
            mTaskCommonItemTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(titleText)) {
                mTaskCommonItemTitle.setText(titleText);
            }
            // Returns the TypedArray for reuse, so it must not be read after this point.
            a.recycle();
        }

        // Touches on that view go to this item's own onTouchEvent, so while the text is not
        // editable a tap there reaches the item's own touch handling, such as a click listener set
        // on the item.
        mTaskCommonItemTextTopView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });

        // Forwards switch changes to whichever caller listener is stored at the moment of each
        // change.
        mTaskCommonSwitchButton.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton smoothCompoundButton, boolean b) {
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(smoothCompoundButton, b);
                }
            }
        });

        mTaskCommonItemText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In multi-line mode, one line (or zero, before the field has been laid out)
                // restores the normal gravity, and two or more lines use the multi-line gravity.
                // Each setGravity runs only when the value actually differs.
                if (mChangeAlignMultiLine) {
                    if (mTaskCommonItemText.getLineCount() <= 1) {
                        if (mTaskCommonItemText.getGravity() != mNormalGravity) {
                            mTaskCommonItemText.setGravity(mNormalGravity);
                        }
                    } else {
                        if (mTaskCommonItemText.getGravity() != mChangedGravityMultiLine) {
                            mTaskCommonItemText.setGravity(mChangedGravityMultiLine);
                        }
                    }
                }

                if (mAddOnEditTextChangedListener != null){
                    // Passes the new text as a String, using an empty string when the Editable is
                    // null.
                    mAddOnEditTextChangedListener.textChange(s != null ? s.toString() : "");
                }

            }
        });

        // Focus changes of the text field, not of the row, reach the listener stored by the
        // overridden setOnFocusChangeListener.
        mTaskCommonItemText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

    }

    
    /**
     * Turns editing on or off and hides or shows the paired view to match; it does the same as
     * setEditEnable.
     */
    public void setContextTextEnable(boolean enable) {
        mTaskCommonItemText.setEnabled(enable);
        mTaskCommonItemTextTopView.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    
    public void setContextTextColor(int color) {
        mTaskCommonItemText.setTextColor(color);
    }

    public void setTaskContentText(String text) {
        mTaskCommonItemText.setText(text);
    }

    public void setTaskContentText(Spanned spanned) {
        mTaskCommonItemText.setText(spanned);
    }
    
    public void setRightImageRes(int res) {
        mTaskCommonItemImg.setImageResource(res);
    }

    public void setCheck(boolean check) {
        mTaskCommonSwitchButton.setChecked(check, false, false);
    }

    public void setEditEnable(boolean contextTextEdit) {
        mTaskCommonItemText.setEnabled(contextTextEdit);
        mTaskCommonItemTextTopView.setVisibility(contextTextEdit ? View.GONE : View.VISIBLE);
    }

    /**
     * The stored mode and gravity take effect only on the next text change; the current gravity is
     * not touched here.
     */
    public void setChangeAlignMultiLineGravity(boolean isMultiLineChange, int changeGravity) {
        mChangeAlignMultiLine = isMultiLineChange;
        mChangedGravityMultiLine = changeGravity;
    }

    /**
     * Returns an empty string rather than null when the field holds no text.
     */
    public String getTaskContentText() {
        return TextUtils.isEmpty(mTaskCommonItemText.getText()) ? "" : mTaskCommonItemText.getText().toString();
    }

    public void setOnCheckedChangeListener(SmoothCompoundButton.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }


    public void setAddOnEditTextChangedListener(AddOnEditTextChangedListener addOnEditTextChangedListener) {
        mAddOnEditTextChangedListener=addOnEditTextChangedListener;
    }

    /**
     * Overridden so the listener is kept for the text field's focus changes instead of being set
     * on the row; because super is not called, the row's own focus changes are not reported
     * through it.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener=onFocusChangeListener;
    }

    /**
     * Removes focus from the text field only.
     */
    public void clearEditFocus() {
        mTaskCommonItemText.clearFocus();
    }
}
