// Stand-in for Xiaomi's push SDK MiPushCommandMessage (com.xiaomi.mipush.sdk), which no registry serves; no push ever arrives, so none is made.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
