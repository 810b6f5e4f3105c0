/*
 * A swipe-menu RecyclerView whose menu-click listener receives a closer, the item's adapter
 * position, the menu item's position and the menu direction, instead of the library's bridge
 * object. The override wraps the caller's listener so that each click builds a BridgeCloseable
 * around the bridge and reads the three numbers from it.
 */
package com.pm360.widget.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 可侧滑出菜单的RecyclerView；菜单点击按 (关闭器, 列表位置, 菜单位置, 方向) 回调，方向 -1 为右侧菜单
 */
public class SwipeRecyclerView extends SwipeMenuRecyclerView {

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuItemClickListener(final OnSwipeMenuItemClickListener listener) {
        // A null listener is passed through to clear the click listener instead of being wrapped.
        if (listener == null) {
            super.setSwipeMenuItemClickListener(null);
            return;
        }
        super.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(final SwipeMenuBridge menuBridge) {
                // The arguments follow the listener's order: the row in the adapter, then the item
                // within the menu, then the side the menu opened from.
                listener.onItemClick(new BridgeCloseable(menuBridge), menuBridge.getAdapterPosition(),
                        menuBridge.getPosition(), menuBridge.getDirection());
            }
        });
    }

    /**
     * 点击菜单时菜单已打开，只能关闭：各种关闭都关掉该行的菜单，打开不做什么
     */
    private static class BridgeCloseable implements Closeable {

        private final SwipeMenuBridge mBridge;

        BridgeCloseable(SwipeMenuBridge bridge) {
            mBridge = bridge;
        }

        /**
         * Each of these four open methods has an empty body.
         */
        public void smoothOpenLeftMenu() {
        }

        public void smoothOpenRightMenu() {
        }

        public void smoothOpenLeftMenu(int duration) {
        }

        public void smoothOpenRightMenu(int duration) {
        }

        public void smoothCloseMenu() {
            mBridge.closeMenu();
        }

        public void smoothCloseLeftMenu() {
            mBridge.closeMenu();
        }

        public void smoothCloseRightMenu() {
            mBridge.closeMenu();
        }

        /**
         * The duration argument is ignored, and this behaves the same as the other close methods.
         */
        public void smoothCloseMenu(int duration) {
            mBridge.closeMenu();
        }
    }
}
