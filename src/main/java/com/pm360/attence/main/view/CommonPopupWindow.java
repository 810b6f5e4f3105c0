/*
 * Builds a focusable popup from a layout id through Builder, the only way to create one since the
 * constructor is private. create inflates the layout, sizes the window and applies the
 * outside-touch flag. It then hands the inflated view to the ViewInterface so the caller can bind
 * its child views before showing the popup.
 */
package com.pm360.attence.main.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window made from a layout; the ViewInterface binds the layout's views once it is made.
 */
public class CommonPopupWindow extends PopupWindow {

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(View contentView, int width, int height) {
        // The last argument true makes the popup focusable.
        super(contentView, width, height, true);
    }

    public static class Builder {
        private Context mContext;
        private int mLayoutResId;
        /**
         * Width and height stay 0 unless setWidthAndHeight is called.
         */
        private int mWidth;
        private int mHeight;
        private ViewInterface mListener;
        private boolean mOutsideTouchable;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(int layoutResId) {
            mLayoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            mListener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, mWidth, mHeight);
            // ColorDrawable(0) is fully transparent. Setting a non-null background lets the
            // outside-touch setting take effect on older platform versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(mOutsideTouchable);
            if (mListener != null) {
                // The callback runs once, inside create, and gets the layout id back so one
                // listener can serve several layouts.
                mListener.getChildView(view, mLayoutResId);
            }
            return popupWindow;
        }
    }
}
