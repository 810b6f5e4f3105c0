/*
 * Builds a two-column table row with a name on the left and a text field on the right, plus an
 * optional remove icon, right arrow and separator lines. The constructor reads every option from
 * XML attributes. Public setters change the same options later, and each keeps its flag field and
 * the matching view in step. Tapping the name or the arrow opens a popup menu; picking an entry in
 * onItemClick replaces the name and, through setItemTextInputType and setInputType, the keyboard
 * type of the text field. Tapping the remove icon hands this row to an OnClickRemoveItemListener,
 * and getViewData copies the name and text into a TableItemTwoCols.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.widget.CustomPopupMenu;

/**
 * 自定义表格2列的Item 模板类
 */
public class CustomViewTableTwoColsItem extends LinearLayout implements View.OnClickListener, CustomPopupMenu.OnItemClickListener {

    private Context mContext;

    private TextView mItemName;

    private ClearEditText mItemText;

    private ImageView mItemRemoveImage;

    private ImageView mRightArrow;

    private View mItemSeparationLine;

    private View mItemVerticalSeparationLine;

    private boolean mIsEnableItemTextEditable = false; // 是否开启Item的Text文本编辑功能

    /**
     * Input type name taken from the tt_itemTextInputType attribute or a setter. setInputType
     * compares it with string resources, and it is null when the attribute is absent.
     */
    private String mItemTextInputType = "";

    /**
     * 是否启用Item是否可清除
     */
    private boolean mIsEnableRemoveImage = false;

    /**
     * 是否启用Item右边箭头
     */
    private boolean mIsEnableItemRightArrow = false;

    /**
     * 是否启用Item之间的分割线
     */
    private boolean mIsEnableItemSeparationLine = false;
    
    /**
     * 是否启用Item的Name项和Score项之间的分割线
     */
    private boolean mIsEnableItemVerticalSeparationLine = true;

    /**
     * Holds the field's original key listener while editing is off, so that
     * setEnableItemTextEditable(true) can put it back after it has been set to null.
     */
    private KeyListener mItemTextKeyListener = null;

    /**
     * Receives remove-icon taps; while it is null, such taps do nothing.
     */
    private OnClickRemoveItemListener mOnClickRemoveItemListener = null;

    /**
     * When true, tapping the name opens the same popup menu as the arrow.
     */
    private boolean mIsEnableItemNameOnClick = false;

    public CustomViewTableTwoColsItem(Context context) {
        // With null attributes, every attribute read in the constructor below falls back to its
        // default: no name or text, editing off, and only the vertical separator shown.
        this(context, null);
    }
    
    public CustomViewTableTwoColsItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        setOrientation(LinearLayout.VERTICAL); // 把本LinearLayout的排版 设置为垂直的
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        LayoutInflater.from(context).inflate(R.layout.tt_custom_view_table_two_cols_item, this, true);
        // All attributes are read before the views are touched. The TypedArray is recycled at the
        // end of the constructor and must not be used after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tt_CustomViewTableTwoColsItem);
        String itemName = typedArray.getString(R.styleable.tt_CustomViewTableTwoColsItem_tt_itemName);
        mIsEnableItemNameOnClick = typedArray.getBoolean(R.styleable.tt_CustomViewTableTwoColsItem_tt_enableItemNameOnClick, false);
        String itemText = typedArray.getString(R.styleable.tt_CustomViewTableTwoColsItem_tt_itemText);
        String itemHintText = typedArray.getString(R.styleable.tt_CustomViewTableTwoColsItem_tt_itemHintText);
        mIsEnableItemTextEditable = typedArray.getBoolean(R.styleable.tt_CustomViewTableTwoColsItem_tt_enableTextEditable, false);
        mItemTextInputType = typedArray.getString(R.styleable.tt_CustomViewTableTwoColsItem_tt_itemTextInputType);

        mIsEnableRemoveImage = typedArray.getBoolean(R.styleable.tt_CustomViewTableTwoColsItem_tt_enableRemoveImage, false);
        mIsEnableItemRightArrow = typedArray.getBoolean(R.styleable.tt_CustomViewTableTwoColsItem_tt_enableRightArrow, false);
        mIsEnableItemSeparationLine = typedArray.getBoolean(R.styleable.tt_CustomViewTableTwoColsItem_tt_enableSeparationLine, false);
        mIsEnableItemVerticalSeparationLine = typedArray.getBoolean(R.styleable.tt_CustomViewTableTwoColsItem_tt_enableVerticalSeparationLine, true);

        mItemName = (TextView)findViewById(R.id.custom_view_table_two_cols_item_name);
        mItemName.setText(itemName);
        mItemText = (ClearEditText)findViewById(R.id.custom_view_table_two_cols_item_text);
        mItemText.setText(itemText);
        mItemText.setHint(itemHintText);
        // Captured before the listener is cleared below; reading it after setKeyListener(null)
        // would leave nothing to restore later.
        mItemTextKeyListener = mItemText.getKeyListener();
        if (!mIsEnableItemTextEditable) {
            mItemText.setKeyListener(null);
            // Switches off the ClearEditText's remove-text image option along with the key
            // listener.
            mItemText.setIsEnableRemoveTextImage(false);
        }
        // Runs after the key listener step, so a read-only row also gets TYPE_NULL.
        setInputType(mIsEnableItemTextEditable, mItemTextInputType);
        
        mItemRemoveImage = (ImageView)findViewById(R.id.custom_view_table_two_cols_item_remove_pic);
        if (mIsEnableRemoveImage) { // 是否启用Item删除项
            mItemRemoveImage.setVisibility(View.VISIBLE);
            mItemRemoveImage.setOnClickListener(this);
        }
        mRightArrow = (ImageView) findViewById(R.id.custom_view_table_two_cols_item_right_arrow);
        if (mIsEnableItemRightArrow) {
            mRightArrow.setVisibility(View.VISIBLE); // 是否启用Item右边的>>
            mRightArrow.setOnClickListener(this);
        }
        mItemSeparationLine = findViewById(R.id.custom_view_table_two_cols_item_separation_line);  // Item之间的分割线
        if (mIsEnableItemSeparationLine) {
            mItemSeparationLine.setVisibility(View.VISIBLE);
        }
        
        mItemVerticalSeparationLine = findViewById(R.id.custom_view_table_two_cols_item_vertical_separation_line);
        // Uses INVISIBLE rather than GONE, so the divider keeps its space in the layout.
        if (!mIsEnableItemVerticalSeparationLine) {
            mItemVerticalSeparationLine.setVisibility(View.INVISIBLE);
        }
        
        // The name gets this row as its click listener here; the arrow gets one only when the
        // arrow option is on.
        if (mIsEnableItemNameOnClick) {
            mItemName.setOnClickListener(this);
            mRightArrow.setClickable(true); // Name项 和 右边箭头 可以同时启用 popupmenu选项点击，但是Name项 和 右边箭头的 页面功能是独立的，不能 交叉调用他们的事件监听器
        }

        typedArray.recycle();
    }

    public String getItemName() {
        return mItemName.getText().toString();
    }

    public void setItemName(String itemName) {
        mItemName.setText(itemName);
    }

    /**
     * Turning this off removes the name's listener and resets the arrow's clickability to the
     * arrow option, which is false when the arrow is disabled.
     */
    public void setEnableItemNameOnClick(boolean isEnableItemNameOnClick) {
        this.mIsEnableItemNameOnClick = isEnableItemNameOnClick;
        if (mIsEnableItemNameOnClick) {
            mItemName.setOnClickListener(this); // popupmenu 点击事件监听
            mRightArrow.setClickable(true);
        } else {
            mItemName.setOnClickListener(null);
            mRightArrow.setClickable(mIsEnableItemRightArrow);
        }
    }

    public String getItemText() {
        return  mItemText.getText().toString();
    }

    public void setItemText(String itemText) {
        mItemText.setText(itemText);
    }

    public void setItemHintText(String itemHintText) {
        mItemText.setHint(itemHintText);
    }

    /**
     * 设置Name的图片icon
     * @param imageRId 图片资源的ID
     */
    public void setItemImage(int imageRId) {
        // Takes effect only when the remove-icon option is on; otherwise the name is left
        // unchanged.
        if (mIsEnableRemoveImage) {
            Drawable drawable = mContext.getResources().getDrawable(imageRId);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // icon位于Name的首部左边
            mItemName.setCompoundDrawables(drawable,null,null,null);
        }    
    }

    public boolean isEnableItemTextEditable() {
        return mIsEnableItemTextEditable;
    }

    /**
     * Enabling restores the saved key listener and the remove-text image. Disabling first saves
     * the current listener if there is one, so disabling twice does not overwrite the saved
     * listener with null. The input type is then reapplied for the new state.
     */
    public void setEnableItemTextEditable(boolean enableItemTextEditable) {
        mIsEnableItemTextEditable = enableItemTextEditable;
        if (mIsEnableItemTextEditable) {
            mItemText.setKeyListener(mItemTextKeyListener);
            mItemText.setIsEnableRemoveTextImage(true);
        } else {
            mItemText.setIsEnableRemoveTextImage(false); // 添加 是否显示X删除按钮的设置
            KeyListener keyListener = mItemText.getKeyListener();
            if (keyListener != null) {
                mItemTextKeyListener = mItemText.getKeyListener();
            }
            mItemText.setKeyListener(null); // 屏蔽editText的获取输入框焦点事件响应
        }
        setInputType(mIsEnableItemTextEditable, mItemTextInputType);
    }

    public String getItemTextInputType() {
        return mItemTextInputType;
    }

    /**
     * 设置输入类型
     * @param inputType 输入类型名称，与 tt_custom_inputtype_* 字符串资源比较
     */
    public void setItemTextInputType(String inputType) {
        // Stored even while editing is off; it only becomes the active keyboard type once the
        // field is editable.
        this.mItemTextInputType = inputType;
        setInputType(mIsEnableItemTextEditable, mItemTextInputType);
    }

    /**
     * Picks the keyboard type from the name. A read-only field gets TYPE_NULL and no key listener.
     * In an editable field the first matching resource string wins and returns: a name equal to
     * tt_custom_inputtype_email gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS, while a
     * null, empty or unmatched name falls through to plain text.
     */
    private void setInputType(boolean isEditable, String inputType) {
        if (!isEditable) {
            mItemText.setInputType(InputType.TYPE_NULL); // 不可输入类型
            mItemText.setKeyListener(null);
        } else {
            if (!TextUtils.isEmpty(inputType)) {
                if (inputType.equals(mContext.getString(R.string.tt_custom_inputtype_phone))) { // 器件 只能输入手机号的类型
                    mItemText.setInputType(InputType.TYPE_CLASS_PHONE);
                    return ;
                }
                if (inputType.equals(mContext.getString(R.string.tt_custom_inputtype_email))) { // 器件 只能输入E-mail地址的类型
                    mItemText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    return ;
                }
                if (inputType.equals(mContext.getString(R.string.tt_custom_inputtype_password))) { // 器件 密码输入类型
                    mItemText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    return ;
                }
            }

            mItemText.setInputType(InputType.TYPE_CLASS_TEXT); // 普通文本输入
        }
    }
    
    public boolean isEnableItemRemoveImage() {
        return mIsEnableRemoveImage;
    }

    /**
     * Hiding uses GONE and leaves the click listener attached. A gone view receives no taps, so no
     * remove event fires.
     */
    public void setEnableItemRemoveImage(boolean enableItemRemoveImage) {
        mIsEnableRemoveImage = enableItemRemoveImage;

        if (mIsEnableRemoveImage) {
            mItemRemoveImage.setVisibility(View.VISIBLE);
            mItemRemoveImage.setOnClickListener(this);
        } else {
            mItemRemoveImage.setVisibility(View.GONE);
        }
    }

    public boolean isEnableItemRightArrow() {
        return mIsEnableItemRightArrow;
    }

    /**
     * Same pattern for the arrow; the listener set here is what lets the arrow open the popup
     * menu.
     */
    public void setEnableItemRightArrow(boolean enableItemRightArrow) {
        mIsEnableItemRightArrow = enableItemRightArrow;
        if (mIsEnableItemRightArrow) {
            mRightArrow.setVisibility(View.VISIBLE); // 是否启用Item右边的>>
            mRightArrow.setOnClickListener(this);
        } else {
            mRightArrow.setVisibility(View.GONE);
        }
    }

    public boolean isEnableItemSeparationLine() {
        return mIsEnableItemSeparationLine;
    }

    public void setEnableItemSeparationLine(boolean enableItemSeparationLine) {
        mIsEnableItemSeparationLine = enableItemSeparationLine;
        if (mIsEnableItemSeparationLine) {
            mItemSeparationLine.setVisibility(View.VISIBLE);
        } else {
            mItemSeparationLine.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding uses INVISIBLE, as in the constructor, so the divider's space is kept.
     */
    public void setEnableItemVerticalSeparationLine(boolean enableItemVerticalSeparationLine) {
        mIsEnableItemVerticalSeparationLine = enableItemVerticalSeparationLine;
        if (mIsEnableItemVerticalSeparationLine) {
            mItemVerticalSeparationLine.setVisibility(View.VISIBLE);
        } else {
            mItemVerticalSeparationLine.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 获取该TableItemTwoCols的数据信息
     * @return the data of this TableItemTwoCols
     */
    public TableItemTwoCols getViewData() {
        // Returns a new object on each call, holding the current name and text.
        TableItemTwoCols resData = new TableItemTwoCols();
        resData.setItemName(getItemName());
        resData.setItemText(getItemText());
        return resData;
    }

    @Override
    public void onClick(View view) {
        // Both sources open a new CustomPopupMenu built from the same string array, and the tapped
        // view is passed to showPopupMenu.
        if (view == mItemName || view == mRightArrow) { // Name项 和 右边箭头 作为popupmenu 点击事件监听
            CustomPopupMenu popup = new CustomPopupMenu(mContext, R.array.tt_custom_popupmenu_items);
            popup.setOnItemClickListener(this);
            popup.showPopupMenu(view);
        } else if (view == mItemRemoveImage) {
            // Passes this row, so one listener can serve many rows and tell which one to remove.
            if (mOnClickRemoveItemListener != null) {
                // 执行 删除本Item的 事件处理方法
                mOnClickRemoveItemListener.onClickRemoveItem(this);
            }
        }
    }

    /**
     * 给本Item设置删除项事件 的事件处理方法 设置代理对象
     * @param onClickRemoveItemListener
     */
    public void setOnClickRemoveItemListener(OnClickRemoveItemListener onClickRemoveItemListener) {
        this.mOnClickRemoveItemListener = onClickRemoveItemListener;
    }

    @Override
    public void onItemClick(View view, int itemPosition) { // popup选项点击事件监听处理
        // Both arrays are indexed by the same position, so they must list their entries in the
        // same order. For example, position 2 sets the name to nameArray[2] and the input type to
        // inputtypeArray[2].
        String[] nameArray = mContext.getResources().getStringArray(R.array.tt_custom_popupmenu_items);
        String[] inputtypeArray = mContext.getResources().getStringArray(R.array.tt_custom_popupmenu_items_inputtype);
        String newName = nameArray[itemPosition];
        String newNameInputtype = inputtypeArray[itemPosition];

        setItemName(newName);
        setItemTextInputType(newNameInputtype);
    }

    /**
     * Callback for the remove icon; it receives the row whose icon was tapped.
     */
    public interface OnClickRemoveItemListener {
        void onClickRemoveItem(CustomViewTableTwoColsItem customViewTableTwoColsItem);
    }

}
