// Part of the server stand-in: organisations and users for the contacts pages (ContactsBC,
// MessageContactsBC): ContactListVo, ContactsDbVo, OrgDbVo and ContactsSearchVO from the seed's
// "orgs" and "users".
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ContactsServices {
    private ContactsServices() {
    }

    /** ContactsDbVo of a stored user. */
    static JSONObject contact(StandInServer s, JSONObject u) {
        JSONObject c = new JSONObject();
        for (String k : new String[] {"userId", "userName", "userPicId", "sex", "mobile", "email", "orgId", "post"}) {
            c.put(k, u.get(k));
        }
        JSONObject org = s.store.find("orgs", "orgId", u.getString("orgId"));
        if (org != null) {
            c.put("orgName", org.getString("orgName"));
            c.put("orgPid", org.getString("parentId"));
            c.put("userOrgInfo", org.getString("orgName"));
        }
        c.put("visible", true);
        return c;
    }

    /** OrgDbVo with the number of its users. */
    static JSONObject org(StandInServer s, JSONObject o) {
        JSONObject vo = new JSONObject();
        vo.put("orgId", o.getString("orgId"));
        vo.put("orgName", o.getString("orgName"));
        vo.put("orgPid", o.getString("parentId"));
        vo.put("companyCode", o.getString("companyCode"));
        int users = 0;
        for (Object u : s.store.all("users")) {
            users += o.getString("orgId").equals(((JSONObject) u).getString("orgId")) ? 1 : 0;
        }
        boolean sub = false;
        for (Object p : s.store.all("orgs")) {
            sub |= o.getString("orgId").equals(((JSONObject) p).getString("parentId"));
        }
        vo.put("userCount", users);
        vo.put("subOrg", sub);
        return vo;
    }

    /** ContactListVo of an organisation ("-1" or none: the top ones and every user). */
    static JSONObject list(StandInServer s, String orgId) {
        boolean all = orgId == null || "-1".equals(orgId);
        JSONArray orgs = new JSONArray();
        for (Object o : s.store.all("orgs")) {
            String parent = ((JSONObject) o).getString("parentId");
            if (all ? parent == null || parent.isEmpty() : orgId.equals(parent)) {
                orgs.add(org(s, (JSONObject) o));
            }
        }
        JSONArray users = new JSONArray();
        for (Object u : s.store.all("users")) {
            if (all || orgId.equals(((JSONObject) u).getString("orgId"))) {
                users.add(contact(s, (JSONObject) u));
            }
        }
        JSONObject vo = new JSONObject();
        vo.put("orgCounts", orgs);
        vo.put("users", users);
        vo.put("userCount", users.size());
        vo.put("groupCount", 0);
        vo.put("channelCount", 0);
        vo.put("isUpdate", 1);
        return vo;
    }

    static boolean matches(JSONObject r, String key, String... fields) {
        for (String f : fields) {
            String v = r.getString(f);
            if (key != null && v != null && v.contains(key)) {
                return true;
            }
        }
        return false;
    }

    static void register(StandInServer s) {
        s.on("address/main", call -> list(s, "-1"));
        s.on("address/m/queryOrgUsers", call -> list(s, call.get("orgId")));
        s.on("address/m/queryAllParentOrgs", call -> {
            JSONArray out = new JSONArray();
            JSONObject o = s.store.find("orgs", "orgId", call.get("orgId"));
            while (o != null) {
                out.add(0, org(s, o));
                o = s.store.find("orgs", "orgId", o.getString("parentId"));
            }
            return out;
        });
        s.on("user/getUserByUserId", call -> {
            JSONObject u = s.store.find("users", "userId", call.get("userId"));
            return u == null ? "" : contact(s, u);
        });
        s.on("user/queryUserByEmail", call -> {
            JSONObject u = s.store.find("users", "email", call.get("email"));
            return u == null ? "" : contact(s, u);
        });
        // Search by a part of a name, mobile or e-mail (ContactsSearchVO).
        s.on("address/searchAdderss", call -> {
            String key = call.get("keyWord");
            JSONArray users = new JSONArray();
            for (Object u : s.store.all("users")) {
                if (matches((JSONObject) u, key, "userName", "loginName", "mobile", "email")) {
                    users.add(contact(s, (JSONObject) u));
                }
            }
            JSONArray orgs = new JSONArray();
            for (Object o : s.store.all("orgs")) {
                if (matches((JSONObject) o, key, "orgName")) {
                    orgs.add(org(s, (JSONObject) o));
                }
            }
            JSONObject vo = new JSONObject();
            vo.put("userList", users);
            vo.put("orgList", orgs);
            return vo;
        });
        s.on("address/queryGlobalUsersByKeyWord", call -> {
            JSONArray users = new JSONArray();
            for (Object u : s.store.all("users")) {
                if (matches((JSONObject) u, call.get("keyWord"), "userName", "loginName", "mobile", "email")) {
                    users.add(contact(s, (JSONObject) u));
                }
            }
            return users;
        });
    }
}
