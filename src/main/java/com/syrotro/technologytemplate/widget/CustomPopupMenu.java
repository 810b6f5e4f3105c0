/*
 * Builds a popup menu from a list of names. It adds one centred, clickable TextView per name,
 * tagged with its index, and a 1dp divider between neighbours. It then measures the layout to give
 * the PopupWindow a fixed size. showPopupMenu records the anchor view, and a tap on an item
 * reports the anchor and index to the listener before dismissing the window.
 */
package com.syrotro.technologytemplate.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.R;

/**
 * 自定义PopupMenu控件
 */
public class CustomPopupMenu implements OnClickListener {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private OnItemClickListener mOnItemClickListener;
    private View mLocationView;

    /**
     * 构造方法
     * @param context 上下文
     * @param arrayRId R.array中父亲栏目数组的资源ID
     */
    public CustomPopupMenu(Context context, int arrayRId) {
        // Item names are read from a string-array resource and passed to the shared builder.
        mContext = context;
        String[] itemNames = mContext.getResources().getStringArray(arrayRId);
        initPopupMenu(itemNames);
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param itemNames 子项名称数组
     */
    public CustomPopupMenu(Context context, String[] itemNames) {
        mContext = context;
        initPopupMenu(itemNames);
    }

    /**
     * n names give n item views and n-1 dividers; for example, 3 names produce 5 children.
     */
    private void initPopupMenu(String[] itemNames) {
        LinearLayout menuView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.tt_custom_popupmenu_layout, null);

        //根据实际的父项数目，增加子项
        for (int index = 0; index < itemNames.length; index++) {
            TextView item = new TextView(mContext);
            // Vertical padding is 5dp and horizontal padding 20dp, converted to pixels for the
            // screen density.
            int padding_5 = DisplayUtils.dip2px(mContext,5);
            int padding_20 = DisplayUtils.dip2px(mContext,20);
            item.setPadding(padding_20, padding_5, padding_20, padding_5);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.tt_custom_popupmenu_item_bg);
            item.setTextAppearance(mContext, R.style.tt_custom_popupmenu_item_text);
            item.setClickable(true);
            item.setOnClickListener(this);
            item.setText(itemNames[index]);
            item.setTag(index);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            menuView.addView(item, params);

            // The divider is skipped after the last item, so none trails the list.
            if (index < itemNames.length-1) {
                View dividingLine = new View(mContext);

                int padding_1 = DisplayUtils.dip2px(mContext,1);
                LayoutParams paramsDividingLine = new LayoutParams(LayoutParams.MATCH_PARENT, padding_1);
                dividingLine.setBackgroundResource(R.color.tt_grey1);
                menuView.addView(dividingLine, paramsDividingLine);
            }
        }

        menuView.measure(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The window takes the measured width and height once, so its size is fixed when the menu
        // is built.
        mPopupWindow = new PopupWindow(menuView, menuView.getMeasuredWidth(), menuView.getMeasuredHeight());

        //点击弹出框外部区域时可关闭弹出框
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    /**
     * 显示下拉框
     *
     * @param locationView 具体显示在什么控件下拉区域
     */
    public void showPopupMenu(View locationView) {
        // The anchor is stored so the click callback can report it as the parent view.
        mLocationView = locationView;
        mPopupWindow.showAsDropDown(mLocationView);

        mPopupWindow.showAtLocation(mLocationView, Gravity.CENTER, 10, 10);
    }

    /**
     * 弹出框选项点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View parentView, int index);
    }

    /**
     * 设置弹出框选项点击事件
     *
     * @param listener 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null listener is ignored and the previous one is kept.
        if (listener != null) {
            mOnItemClickListener = listener;
        }
    }

    @Override
    public void onClick(View v) {
        TextView textView = (TextView)v;
        // The tag holds the item's position from initPopupMenu, so the index matches the order of
        // the names.
        int menuItemIndex = (Integer)textView.getTag();
        mOnItemClickListener.onItemClick(mLocationView, menuItemIndex);
        // The window closes only after the listener has been notified.
        mPopupWindow.dismiss();
    }
}
