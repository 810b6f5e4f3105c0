// Stand-in for Xiaomi's market update SDK XiaomiUpdateListener (com.xiaomi.market.sdk), which no registry serves.
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
