/*
 * Gives list screens built on ListSwipeRecyclerActivity a vertical linear layout and a single red
 * delete button in each row's right swipe menu, leaving the element type and the rest of the list
 * behaviour to subclasses.
 */
package com.pm360.milestone.main.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pm360.milestone.R;
import com.pm360.widget.component.activity.ListSwipeRecyclerActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.io.Serializable;

public abstract class SimpleSwipeRecyclerActivity<T extends Serializable> extends ListSwipeRecyclerActivity<T> {

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // The button width comes from a dimension resource, and its height matches the
                // parent so the button fills the row's full height.
                int width = getResources().getDimensionPixelSize(R.dimen.x80);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                // Horizontal orientation places menu items side by side; right now the menu has
                // only one item.
                swipeRightMenu.setOrientation(LinearLayout.HORIZONTAL);

                // The background is passed as a resource id, while the text colour is first
                // resolved to a colour value through getColor.
                SwipeMenuItem deleteItem = new SwipeMenuItem(SimpleSwipeRecyclerActivity.this)
                        .setBackground(R.color.red)
                        .setTextColor(getResources().getColor(R.color.white))
                        .setText(R.string.delete)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);

            }
        };
        return mSwipeMenuCreator;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
