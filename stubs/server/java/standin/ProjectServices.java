// Part of the server stand-in: projects (the project centre's ProjectBC, the contacts page's
// ProjectBC and the pm360 modules' project lists): ProjectVo, SpaceUserVo and SelectItem from
// the store's "projects" and "projectTypes"; a project's members are kept on it as
// {userId, userType} ("1" manager, "2" leader, "0" member, as the app's VoUtils groups them),
// or are its organisation's users; a new project's creator is its manager.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ProjectServices {
    private ProjectServices() {
    }

    static final int DONE = 2;

    /** SpaceUserVo of each member of a project, a user or an external contact. */
    static JSONArray members(StandInServer s, JSONObject p) {
        JSONArray out = new JSONArray();
        JSONArray kept = p.getJSONArray("members");
        if (kept == null) {
            kept = new JSONArray();
            for (Object u : s.store.all("users")) {
                JSONObject user = (JSONObject) u;
                if (user.getString("orgId") != null && user.getString("orgId").equals(p.getString("orgId"))) {
                    JSONObject m = new JSONObject();
                    m.put("userId", user.getString("userId"));
                    m.put("userType", String.valueOf(user.getIntValue("userType")));
                    kept.add(m);
                }
            }
        }
        for (Object o : kept) {
            JSONObject m = (JSONObject) o;
            JSONObject user = s.store.find("users", "userId", m.getString("userId"));
            JSONObject vo = new JSONObject();
            vo.put("userId", m.getString("userId"));
            vo.put("userType", m.getString("userType"));
            vo.put("spaceManager", "1".equals(m.getString("userType")));
            vo.put("joinDate", m.get("joinDate"));
            if (user != null) {
                vo.put("userName", user.getString("userName"));
                vo.put("userLoginName", user.getString("loginName"));
                vo.put("userPicId", user.getString("userPicId"));
                vo.put("postName", user.getString("post"));
                JSONObject org = s.store.find("orgs", "orgId", user.getString("orgId"));
                vo.put("userOrg", org == null ? null : org.getString("orgName"));
            }
            JSONObject partner = user == null ? s.store.find("externalUsers", "userId", m.getString("userId")) : null;
            if (partner != null) {
                vo.put("userName", partner.getString("userName"));
                vo.put("userOrg", partner.getString("userCompanyName"));
            }
            out.add(vo);
        }
        return out;
    }

    static JSONArray subProjects(StandInServer s, JSONObject p) {
        JSONArray out = new JSONArray();
        for (Object o : s.store.all("projects")) {
            if (p.getString("projectId").equals(((JSONObject) o).getString("projectPId"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** ProjectVo of a stored project, with its sub-projects (one level) and members. */
    static JSONObject vo(StandInServer s, JSONObject p, boolean withMembers) {
        JSONObject vo = new JSONObject();
        vo.putAll(p);
        vo.remove("members");
        vo.put("state", p.getIntValue("state"));
        vo.put("level", p.getIntValue("level"));
        vo.put("isNewProject", 0);
        if (withMembers) {
            vo.put("members", members(s, p));
        }
        JSONArray subs = new JSONArray();
        for (Object o : subProjects(s, p)) {
            subs.add(vo(s, (JSONObject) o, withMembers));
        }
        vo.put("subProject", subs);
        vo.put("subProjectCount", subs.size());
        if (p.getString("projectPId") != null) {
            JSONObject parent = s.store.find("projects", "projectId", p.getString("projectPId"));
            vo.put("projectPName", parent == null ? null : parent.getString("projectName"));
        }
        return vo;
    }

    /** The main projects (no parent), newest first, those whose name holds the given part only when one is given. */
    static JSONArray mains(StandInServer s, StandInServer.Call call, String name) {
        JSONArray out = new JSONArray();
        boolean withMembers = call.getInt("withMembers", 1) == 1;
        for (Object o : s.store.all("projects")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("projectPId") == null && (name == null || p.getString("projectName").contains(name))) {
                out.add(vo(s, p, withMembers));
            }
        }
        out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createDate"), ((JSONObject) a).getLongValue("createDate")));
        return Services.page(out, call);
    }

    /** Adds ("add") or takes out ("delete") members given as {userId, userType}. */
    static void changeMembers(StandInServer s, JSONObject p, JSONObject change) {
        if (p.getJSONArray("members") == null) {
            JSONArray kept = new JSONArray();
            for (Object m : members(s, p)) {
                JSONObject k = new JSONObject();
                k.put("userId", ((JSONObject) m).getString("userId"));
                k.put("userType", ((JSONObject) m).getString("userType"));
                kept.add(k);
            }
            p.put("members", kept);
        }
        JSONArray kept = p.getJSONArray("members");
        JSONArray add = change.getJSONArray("add");
        JSONArray delete = change.getJSONArray("delete");
        if (delete != null) {
            for (Object d : delete) {
                JSONObject m = (JSONObject) d;
                kept.removeIf(k -> m.getString("userId").equals(((JSONObject) k).getString("userId"))
                        && (m.getString("userType") == null || m.getString("userType").equals(((JSONObject) k).getString("userType"))));
            }
        }
        if (add != null) {
            for (Object a : add) {
                JSONObject m = (JSONObject) a;
                kept.removeIf(k -> m.getString("userId").equals(((JSONObject) k).getString("userId"))
                        && m.getString("userType").equals(((JSONObject) k).getString("userType")));
                JSONObject k = new JSONObject();
                k.put("userId", m.getString("userId"));
                k.put("userType", m.getString("userType"));
                k.put("joinDate", System.currentTimeMillis());
                kept.add(k);
            }
        }
    }

    static void register(StandInServer s) {
        // project/queryAllProjects (pageNo, pageSize, withMembers): the main projects with their
        // sub-projects and members (also the pm360 modules' MemberAuthority list).
        s.on("project/queryAllProjects", call -> mains(s, call, null));
        s.on("project/queryAllProjectsByProjectName", call -> mains(s, call, call.get("projectName")));
        s.on("project/queryMasterProjects", call -> mains(s, call, null));
        // project/queryProjects (state, pageNo, pageSize): the projects in that state.
        s.on("project/queryProjects", call -> {
            int state = call.getInt("state", -1);
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("projects")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("projectPId") == null && (state < 0 || p.getIntValue("state") == state)) {
                    out.add(vo(s, p, false));
                }
            }
            return Services.page(out, call);
        });
        s.on("project/queryProject", call -> {
            JSONObject p = s.store.find("projects", "projectId", call.get("projectId"));
            return p == null ? "" : vo(s, p, call.getInt("withMembers", 0) == 1);
        });
        // project/saveProject: the body is the ProjectVo as JSON; a new one gets an id, its
        // creator and the creator's organisation; an actual end date finishes it.
        s.on("project/saveProject", call -> {
            JSONObject user = StandInServer.requireUser(call);
            JSONObject sent = JSON.parseObject(call.body);
            sent.remove("subProject");
            sent.remove("subProjectCount");
            sent.remove("members");
            JSONObject p = sent.getString("projectId") == null ? null
                    : s.store.find("projects", "projectId", sent.getString("projectId"));
            if (p == null) {
                p = new JSONObject();
                p.put("projectId", s.newId());
                p.put("createDate", System.currentTimeMillis());
                p.put("orgId", user.getString("orgId"));
                JSONObject by = new JSONObject();
                by.put("userId", user.getString("userId"));
                by.put("userName", user.getString("userName"));
                p.put("createdBy", by);
                JSONObject manager = new JSONObject();
                manager.put("userId", user.getString("userId"));
                manager.put("userType", "1");
                manager.put("joinDate", System.currentTimeMillis());
                JSONArray kept = new JSONArray();
                kept.add(manager);
                p.put("members", kept);
                s.store.add("projects", p);
            }
            sent.remove("projectId");
            sent.remove("createdBy");
            p.putAll(sent);
            if (p.get("projectPId") == null || "".equals(p.getString("projectPId"))) {
                p.remove("projectPId");
                p.put("level", 0);
            }
            if (p.get("actualEndDate") != null) {
                p.put("state", DONE);
            }
            return vo(s, p, true);
        });
        s.on("project/removeProject", call -> s.store.remove("projects", "projectId", call.get("projectId")));
        s.on("project/removeReadStatus", call -> true);
        s.on("project/queryProjectTypes", call -> s.store.all("projectTypes"));
        s.on("project/queryProjectMembers", call -> {
            JSONObject p = s.store.find("projects", "projectId", call.get("projectId"));
            return p == null ? new JSONArray() : members(s, p);
        });
        // Whether every sub-project of the project is done.
        s.on("project/checkChildProjectState", call -> {
            JSONObject p = s.store.find("projects", "projectId", call.get("projectId"));
            if (p == null) {
                return false;
            }
            for (Object o : subProjects(s, p)) {
                if (((JSONObject) o).getIntValue("state") != DONE) {
                    return false;
                }
            }
            return true;
        });
        // project/{projectId}/saveProjectMembers: the body is {"add": [...], "delete": [...]}.
        s.on("project", call -> {
            String[] parts = call.path.split("/");
            JSONObject p = parts.length == 3 && "saveProjectMembers".equals(parts[2])
                    ? s.store.find("projects", "projectId", parts[1]) : null;
            if (p == null) {
                throw new IllegalArgumentException("no service " + call.path);
            }
            changeMembers(s, p, JSON.parseObject(call.body));
            return true;
        });
    }
}
