// Part of the server stand-in: the application centre's list (ApplicationCenterBC.getAppItemList):
// app/queryAppListGM (restful) and app/queryAppList (the MUP server, no "restful/"), both with
// appId and compId, answer a MupModel {messsage, stackTrace, result: [AppItemModel]} from the
// store's "apps"; an app that names "compIds" is listed only for those companies.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AppCenterServices {
    private AppCenterServices() {
    }

    static JSONObject appList(StandInServer s, StandInServer.Call call) {
        String compId = call.get("compId");
        JSONArray result = new JSONArray();
        for (Object o : s.store.all("apps")) {
            JSONArray comps = ((JSONObject) o).getJSONArray("compIds");
            if (comps == null || (compId != null && comps.contains(compId))) {
                result.add(o);
            }
        }
        JSONObject model = new JSONObject();
        model.put("result", result);
        return model;
    }

    static void register(StandInServer s) {
        s.on("app/queryAppListGM", call -> appList(s, call));
        s.on("app/queryAppList", call -> appList(s, call));
    }
}
