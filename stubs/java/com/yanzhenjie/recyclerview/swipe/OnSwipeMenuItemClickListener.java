// Stands in for the older API of recyclerview-swipe (com.yanzhenjie.recyclerview.swipe) that the served 1.1.4 lacks: a click on a swipe menu item.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
