// Part of the server stand-in: the milestones of projects, their comments and administrators
// (com.pm360.milestone.extension.model.remote), under host + "/webapp/restful/projectcc/" + path,
// here registered as "projectcc/" + path.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

final class MilestoneServices {
    private static final long DAY = 24L * 3600 * 1000;

    private MilestoneServices() {
    }

    /** The project's milestones, by plan date. */
    static JSONArray milestones(StandInServer s, String projectId) {
        JSONArray out = new JSONArray();
        for (Object o : s.store.all("milestones")) {
            if (projectId.equals(((JSONObject) o).getString("projectId"))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong(o -> ((JSONObject) o).getLongValue("planDate")));
        return out;
    }

    /** MileStoneProject: the last milestone done and how many days it came late (negative: early). */
    static JSONObject info(StandInServer s, String projectId) {
        JSONObject last = null;
        for (Object o : milestones(s, projectId)) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("finished") == 1
                    && (last == null || m.getLongValue("finishedDate") >= last.getLongValue("finishedDate"))) {
                last = m;
            }
        }
        JSONObject vo = new JSONObject();
        vo.put("projectId", projectId);
        vo.put("estimate", last == null ? 0 : (last.getLongValue("finishedDate") - last.getLongValue("planDate")) / DAY);
        if (last != null) {
            vo.put("lastDoneMilestone", last);
        }
        return vo;
    }

    /** MileStoneAdministrator of the project, made on first use. */
    static JSONObject admins(StandInServer s, String projectId) {
        JSONObject a = s.store.find("milestoneAdmins", "projectId", projectId);
        if (a == null) {
            a = new JSONObject();
            a.put("projectId", projectId);
            a.put("managers", new JSONArray());
            s.store.add("milestoneAdmins", a);
        }
        return a;
    }

    static void addManagers(JSONObject admins, JSONArray sent) {
        JSONArray managers = admins.getJSONArray("managers");
        for (Object o : sent) {
            JSONObject m = (JSONObject) o;
            String id = m.getString("managerId");
            managers.removeIf(e -> id.equals(((JSONObject) e).getString("managerId")));
            JSONObject manager = new JSONObject();
            manager.put("managerId", id);
            manager.put("managerName", m.getString("managerName"));
            managers.add(manager);
        }
    }

    static void register(StandInServer s) {
        // milestones/queryMilestonesByProjectId?pageNo&pageSize&projectId: a page of MileStone.
        s.on("projectcc/milestones/queryMilestonesByProjectId",
                call -> Services.page(milestones(s, call.get("projectId")), call));
        // milestones/saveMilestone: the MileStone as the JSON body; answers it with its id.
        s.on("projectcc/milestones/saveMilestone", call -> {
            JSONObject m = JSON.parseObject(call.body);
            m.put("id", s.newId());
            m.put("finished", 0);
            m.put("createdAt", System.currentTimeMillis());
            s.store.add("milestones", m);
            return m;
        });
        // milestones/updateMilestone: the changed MileStone; its comments stay those stored.
        s.on("projectcc/milestones/updateMilestone", call -> {
            JSONObject sent = JSON.parseObject(call.body);
            JSONObject m = s.store.find("milestones", "id", sent.getString("id"));
            if (m == null) {
                return false;
            }
            sent.remove("comments");
            m.putAll(sent);
            if (m.getIntValue("finished") == 1 && m.getLongValue("finishedDate") == 0) {
                m.put("finishedDate", System.currentTimeMillis());
            }
            return true;
        });
        s.on("projectcc/milestones/removeMilestone", call -> {
            s.store.all("milestoneComments").removeIf(c -> call.get("id").equals(((JSONObject) c).getString("milestoneId")));
            return s.store.remove("milestones", "id", call.get("id"));
        });
        // milestones/{ids}/info; milestones/{projectId}/admin/list|add|update|delete/{userId};
        // milestones/{milestoneId}/comments/list|add|delete/{cid}.
        s.on("projectcc/milestones", call -> {
            String[] a = AttendanceServices.args(call, "projectcc/milestones");
            if (a.length == 2 && "info".equals(a[1])) {
                JSONArray out = new JSONArray();
                for (String id : a[0].split(",")) {
                    out.add(info(s, id));
                }
                return out;
            }
            if (a.length >= 3 && "admin".equals(a[1])) {
                JSONObject admins = admins(s, a[0]);
                switch (a[2]) {
                    case "add":
                        addManagers(admins, JSON.parseArray(call.body));
                        return admins;
                    case "update":
                        admins.getJSONArray("managers").clear();
                        addManagers(admins, JSON.parseArray(call.body));
                        return true;
                    case "delete":
                        return a.length > 3 && admins.getJSONArray("managers")
                                .removeIf(e -> a[3].equals(((JSONObject) e).getString("managerId")));
                    default:
                        return admins;
                }
            }
            if (a.length >= 3 && "comments".equals(a[1])) {
                switch (a[2]) {
                    case "add":
                        JSONObject c = JSON.parseObject(call.body);
                        c.put("cid", s.newId());
                        c.put("milestoneId", a[0]);
                        c.put("createTime", System.currentTimeMillis());
                        s.store.add("milestoneComments", c);
                        return true;
                    case "delete":
                        return a.length > 3 && s.store.remove("milestoneComments", "cid", a[3]);
                    default:
                        JSONArray out = new JSONArray();
                        for (Object o : s.store.all("milestoneComments")) {
                            if (a[0].equals(((JSONObject) o).getString("milestoneId"))) {
                                out.add(o);
                            }
                        }
                        return out;
                }
            }
            return "";
        });
    }
}
