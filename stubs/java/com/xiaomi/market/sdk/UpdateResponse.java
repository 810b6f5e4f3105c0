// Stand-in for Xiaomi's market update SDK UpdateResponse (com.xiaomi.market.sdk), which no registry serves; there is never an update, so none is made.
package com.xiaomi.market.sdk;

public class UpdateResponse {
}
