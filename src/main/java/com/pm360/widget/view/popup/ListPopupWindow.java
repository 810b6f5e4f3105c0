/*
 * Wraps an Android PopupWindow around an inflated ListView, with subclasses supplying the adapter,
 * size, background and item-click handling. Everything is built in the constructor, so each
 * abstract hook runs before a subclass constructor body. Picking a row dismisses the window and
 * then passes its position to onMenuItemClick. The show methods do nothing while the window is
 * already showing, and they clear the list selection before showing.
 */
package com.pm360.widget.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pm360.widget.R;

public abstract class ListPopupWindow {

    protected Context mContext;

    protected PopupWindow mPopupWindow;
    protected View mPopupRootView;
    protected ListView mListView;
    protected BaseAdapter mAdapter;

    public ListPopupWindow(Context context) {
        mContext = context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        mPopupRootView = LayoutInflater.from(mContext).inflate(R.layout.listview_layout, null, false);
        mPopupRootView.setFocusable(true);
        mPopupRootView.setFocusableInTouchMode(true);

        // A background of 0 means no resource is applied to the root view.
        if (getPopupWindowBackground() != 0) {
            mPopupRootView.setBackgroundResource(getPopupWindowBackground());
        }

        // Width and height are fixed here once, and later show calls reuse them.
        mPopupWindow = new PopupWindow(mPopupRootView, getPopupWindowWidth(), getPopupWindowHeight());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // A touch delivered to the root view itself dismisses the window, and returning false
        // leaves the event unconsumed.
        mPopupRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });

        initPopupListView();
    }

    private void initPopupListView() {
        mListView = (ListView) mPopupRootView.findViewById(R.id.lv);
        // A transparent selector hides the pressed-row highlight.
        mListView.setSelector(mContext.getResources().getDrawable(android.R.color.transparent));
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Dismissing before the callback means a handler that reopens the popup finds it
                // closed, so the isShowing guard in the show methods does not block it.
                mPopupWindow.dismiss();
                onMenuItemClick(pos);
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }


    public void showAsDropDown(View view) {
        if (!mPopupWindow.isShowing()) {
            resetList();
            mPopupWindow.showAsDropDown(view);
            mPopupWindow.showAsDropDown(view, 10, 10);
        }
    }

    public void showAsDropDown(View view, int xoff, int yoff) {
        if (!mPopupWindow.isShowing()) {
            resetList();
            mPopupWindow.showAsDropDown(view, xoff, yoff);
        }
    }

    public void showAsDropDownWithRightOff(View view, int roff) {
        if (!mPopupWindow.isShowing()) {
            resetList();
            // Aligns the popup's right edge roff pixels left of the anchor's right edge: a 300 px
            // popup, a 100 px anchor and roff 16 give xoff = -300 + 100 - 16 = -216.
            int xoff = -mPopupWindow.getWidth() + view.getWidth() - roff;
            mPopupWindow.showAsDropDown(view, xoff, 0);
        }
    }

    private void resetList() {
        mListView.setSelection(-1);
    }

    protected abstract void onMenuItemClick(int menuIndex);

    protected abstract BaseAdapter getAdapter();

    protected abstract int getPopupWindowHeight();

    protected abstract int getPopupWindowWidth();

    protected abstract int getPopupWindowBackground();


}
