// Part of the server stand-in: the services that the app calls, each computing its answer from
// what was sent and what the store holds.
package standin;

import com.alibaba.fastjson.JSONObject;

final class Services {
    private Services() {
    }

    static void register(StandInServer s) {
    }
}
