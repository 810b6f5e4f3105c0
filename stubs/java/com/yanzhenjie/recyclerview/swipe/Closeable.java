// Stands in for the older API of recyclerview-swipe (com.yanzhenjie.recyclerview.swipe) that the served 1.1.4 lacks: closes an item's opened swipe menu.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    void smoothCloseRightMenu();
}
