// Stand-in for Xiaomi's market update SDK UpdateStatus (com.xiaomi.market.sdk), which no registry serves.
package com.xiaomi.market.sdk;

public class UpdateStatus {
    public static final int STATUS_NO_UPDATE = 1;
}
