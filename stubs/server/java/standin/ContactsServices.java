// Part of the server stand-in: organisations and users for the contacts pages (ContactsBC,
// MessageContactsBC): ContactListVo, ContactsDbVo, OrgDbVo and ContactsSearchVO from the seed's
// "orgs" and "users".
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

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

    /** One of the company's people: an account that signs in, not the file helper (seeded as a user for its chat). */
    static boolean person(Object u) {
        return ((JSONObject) u).getString("loginName") != null;
    }

    /** ContactListVo of an organisation ("-1" or none: the top ones and every person). */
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
            if (person(u) && (all || orgId.equals(((JSONObject) u).getString("orgId")))) {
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

    /** OrgDbVo list of the organisation a contact belongs to (orgType 0 inside, 1-3 outside). */
    static JSONArray userOrg(StandInServer s, String userId) {
        JSONArray out = new JSONArray();
        JSONObject u = s.store.find("users", "userId", userId);
        if (u != null) {
            JSONObject o = s.store.find("orgs", "orgId", u.getString("orgId"));
            if (o != null) {
                JSONObject vo = org(s, o);
                vo.put("orgType", 0);
                // the post, as the login answer gives it (userOrgs is "org/post")
                String[] post = String.valueOf(u.get("userOrgs")).split("/");
                vo.put("postName", post.length > 1 ? post[1] : null);
                out.add(vo);
            }
            return out;
        }
        JSONObject e = s.store.find("externalUsers", "userId", userId);
        if (e != null && e.getJSONArray("userOrg") != null) {
            for (Object o : e.getJSONArray("userOrg")) {
                JSONObject org = s.store.find("externalOrgs", "orgId", ((JSONObject) o).getString("orgId"));
                if (org != null) {
                    out.add(org);
                }
            }
        }
        return out;
    }

    /** SimpleContactsVo of a user inside or outside the company, null when there is none. */
    static JSONObject simpleContact(StandInServer s, String userId) {
        JSONObject u = s.store.find("users", "userId", userId);
        JSONObject c;
        if (u != null) {
            c = contact(s, u);
        } else {
            u = s.store.find("externalUsers", "userId", userId);
            if (u == null) {
                return null;
            }
            c = new JSONObject();
            for (String k : new String[] {"userId", "userName", "sex", "mobile", "tel", "email", "address"}) {
                c.put(k, u.get(k));
            }
            c.put("userOrgInfo", u.getString("userCompanyName"));
            c.put("userDestoin", u.getString("userDestions"));
        }
        c.put("userOrg", userOrg(s, userId));
        return c;
    }

    /** The group of the favourites page that a contact falls in. */
    static String classify(JSONObject contact) {
        JSONArray orgs = contact.getJSONArray("userOrg");
        int type = orgs == null || orgs.isEmpty() ? 0 : orgs.getJSONObject(0).getIntValue("orgType");
        return type == 1 ? "协作伙伴" : type == 2 ? "客户" : type == 3 ? "其他" : "企业通讯录";
    }

    /** The signed-in user's links (recent or often contacts), newest first. */
    static JSONArray links(StandInServer s, String me, String flag) {
        JSONArray out = new JSONArray();
        for (Object o : s.store.all("linkmen")) {
            JSONObject l = (JSONObject) o;
            if (me.equals(l.getString("userId")) && l.getIntValue(flag) == 1) {
                out.add(l);
            }
        }
        out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("linkTime"), ((JSONObject) a).getLongValue("linkTime")));
        return out;
    }

    /** Sets isRecent or isOften of the signed-in user's link to a contact; answers the user's state. */
    static int setLink(StandInServer s, StandInServer.Call call, String flag) {
        String me = StandInServer.requireUser(call).getString("userId");
        String other = call.get("linkmanUserId");
        JSONObject link = null;
        for (Object o : s.store.all("linkmen")) {
            JSONObject l = (JSONObject) o;
            if (me.equals(l.getString("userId")) && l.getString("linkmanUserId").equals(other)) {
                link = l;
            }
        }
        if (link == null) {
            link = new JSONObject();
            link.put("userId", me);
            link.put("linkmanUserId", other);
            s.store.add("linkmen", link);
        }
        link.put(flag, call.getInt(flag, 0));
        link.put("linkTime", System.currentTimeMillis());
        // 0: the user is known and the link kept (ContactsService counts a dial only then)
        return 0;
    }

    /** An external organisation as OrgDbVo / ExternalOrgVo, with its user count and whether it has sub-organisations. */
    static JSONObject externalOrg(StandInServer s, JSONObject o) {
        JSONObject vo = new JSONObject();
        vo.putAll(o);
        int users = 0;
        for (Object u : s.store.all("externalUsers")) {
            users += inOrg((JSONObject) u, o.getString("orgId")) ? 1 : 0;
        }
        boolean sub = false;
        for (Object p : s.store.all("externalOrgs")) {
            sub |= o.getString("orgId").equals(((JSONObject) p).getString("orgPid"));
        }
        vo.put("userCount", users);
        vo.put("subOrg", sub);
        return vo;
    }

    static boolean inOrg(JSONObject user, String orgId) {
        JSONArray orgs = user.getJSONArray("userOrg");
        if (orgs != null) {
            for (Object o : orgs) {
                if (orgId != null && orgId.equals(((JSONObject) o).getString("orgId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An external user as ContactsDbVo, for the lists of an organisation and the search. */
    static JSONObject externalContact(StandInServer s, JSONObject u) {
        JSONObject c = simpleContact(s, u.getString("userId"));
        JSONArray orgs = c.getJSONArray("userOrg");
        if (!orgs.isEmpty()) {
            c.put("orgId", orgs.getJSONObject(0).getString("orgId"));
            c.put("orgName", orgs.getJSONObject(0).getString("orgName"));
            c.put("orgPid", orgs.getJSONObject(0).getString("orgPid"));
        }
        c.put("post", u.getJSONArray("userOrg") == null || u.getJSONArray("userOrg").isEmpty() ? null
                : u.getJSONArray("userOrg").getJSONObject(0).getString("postName"));
        c.put("labels", u.get("labels"));
        c.put("labelVos", u.get("labels"));
        c.put("visible", true);
        return c;
    }

    /** What the signed-in user may do with external contacts: "delete" (and so update) or nothing. */
    static String editInfo(JSONObject user) {
        return user.getBooleanValue("editInfo") ? "delete" : "";
    }

    /** The top organisations of a type (partners 1, customers 2, others 3): no parent or a root id. */
    static boolean isRoot(JSONObject o) {
        String pid = o.getString("orgPid");
        return pid == null || pid.isEmpty() || pid.startsWith("-");
    }

    static JSONObject dutyUser(StandInServer s, String userId) {
        JSONObject u = s.store.find("users", "userId", userId);
        JSONObject d = new JSONObject();
        d.put("userId", userId);
        d.put("userName", u == null ? null : u.getString("userName"));
        return d;
    }

    /** Keeps new labels (no labelId yet) of a saved external user, under the user's contact type. */
    static void keepLabels(StandInServer s, JSONArray labels, int type) {
        if (labels == null) {
            return;
        }
        for (Object o : labels) {
            JSONObject l = (JSONObject) o;
            JSONObject same = null;
            for (Object k : s.store.all("externalLabels")) {
                JSONObject kept = (JSONObject) k;
                if (kept.getIntValue("type") == type && kept.getString("labelName").equals(l.getString("labelName"))
                        && String.valueOf(kept.getString("classifyName")).equals(String.valueOf(l.getString("classifyName")))) {
                    same = kept;
                }
            }
            if (same == null) {
                same = new JSONObject();
                same.put("labelId", s.newId());
                same.put("labelName", l.getString("labelName"));
                same.put("classifyName", l.getString("classifyName"));
                same.put("type", type);
                s.store.add("externalLabels", same);
            }
            l.put("labelId", same.getString("labelId"));
        }
    }

    /** ContactsSearchVO of the users and organisations that match a key, by the kind of key. */
    static JSONObject search(StandInServer s, StandInServer.Call call) {
        String key = call.get("keyWord");
        int keyType = call.getInt("keyType", 0);
        String classify = String.valueOf(call.getInt("classify", 0));
        String[] userFields = keyType == 1 ? new String[] {"labelNames"} : keyType == 2 ? new String[] {"mobile", "tel"}
                : keyType == 3 ? new String[] {"post"} : new String[] {"userName", "loginName"};
        JSONObject vo = new JSONObject();
        String[][] lists = {{"userList", "orgList"}, {"partnerUserList", "partnerOrgList"}, {"customerUserList", "customerOrgList"},
            {"customerUserList", "customerOrgList"}};
        for (String[] l : lists) {
            vo.put(l[0], new JSONArray());
            vo.put(l[1], new JSONArray());
        }
        boolean inside = classify.equals("0") || classify.contains("1");
        if (inside) {
            for (Object u : s.store.all("users")) {
                if (person(u) && matches((JSONObject) u, key, userFields)) {
                    vo.getJSONArray("userList").add(contact(s, (JSONObject) u));
                }
            }
            if (keyType == 0) {
                for (Object o : s.store.all("orgs")) {
                    if (matches((JSONObject) o, key, "orgName")) {
                        vo.getJSONArray("orgList").add(org(s, (JSONObject) o));
                    }
                }
            }
        }
        for (Object o : s.store.all("externalUsers")) {
            JSONObject u = externalContact(s, (JSONObject) o);
            JSONArray labels = u.getJSONArray("labels");
            StringBuilder names = new StringBuilder();
            if (labels != null) {
                for (Object l : labels) {
                    names.append(((JSONObject) l).getString("labelName")).append(' ');
                }
            }
            u.put("labelNames", names.toString());
            JSONArray orgs = u.getJSONArray("userOrg");
            int type = orgs.isEmpty() ? 2 : orgs.getJSONObject(0).getIntValue("orgType");
            boolean wanted = classify.equals("0") || classify.contains(type == 1 ? "3" : "2");
            if (wanted && matches(u, key, userFields)) {
                u.remove("labelNames");
                vo.getJSONArray(lists[type == 1 ? 1 : 2][0]).add(u);
            }
        }
        if (keyType == 0) {
            for (Object o : s.store.all("externalOrgs")) {
                JSONObject org = (JSONObject) o;
                int type = org.getIntValue("orgType");
                boolean wanted = classify.equals("0") || classify.contains(type == 1 ? "3" : "2");
                if (wanted && matches(org, key, "orgName")) {
                    vo.getJSONArray(lists[type == 1 ? 1 : 2][1]).add(externalOrg(s, org));
                }
            }
        }
        return vo;
    }

    static void register(StandInServer s) {
        // UserSettingBC: a user's settings by topic; "get" sends the app id as appId, "getOne"
        // the topic as appId and the user as topicId, "remove" the topic as appId.
        s.on("userSetting/get", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("userSettings")) {
                JSONObject v = (JSONObject) o;
                if (me.equals(v.getString("userId")) && (call.get("appId") == null || call.get("appId").equals(v.getString("appId")))) {
                    out.add(v);
                }
            }
            return out;
        });
        s.on("userSetting/getOne", call -> {
            for (Object o : s.store.all("userSettings")) {
                JSONObject v = (JSONObject) o;
                if (v.getString("topicId").equals(call.get("appId")) && v.getString("userId").equals(call.get("topicId"))) {
                    return v;
                }
            }
            return "";
        });
        s.on("userSetting/save", call -> {
            JSONObject vo = JSON.parseObject(call.body);
            if (vo.getString("userId") == null) {
                vo.put("userId", StandInServer.requireUser(call).getString("userId"));
            }
            s.store.all("userSettings").removeIf(o -> vo.getString("userId").equals(((JSONObject) o).getString("userId"))
                    && String.valueOf(vo.getString("topicId")).equals(((JSONObject) o).getString("topicId")));
            if (vo.getString("id") == null) {
                vo.put("id", s.newId());
            }
            s.store.add("userSettings", vo);
            return true;
        });
        s.on("userSetting/remove", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            return s.store.all("userSettings").removeIf(o -> me.equals(((JSONObject) o).getString("userId"))
                    && String.valueOf(call.get("appId")).equals(((JSONObject) o).getString("topicId")));
        });
        // Recent contacts (CityenergyContactsBC): SimpleContactsVo, newest first, by page.
        s.on("externalUser/queryRecentListByParam", call -> {
            JSONArray out = new JSONArray();
            for (Object o : links(s, StandInServer.requireUser(call).getString("userId"), "isRecent")) {
                JSONObject c = simpleContact(s, ((JSONObject) o).getString("linkmanUserId"));
                if (c != null) {
                    c.put("linkTime", ((JSONObject) o).get("linkTime"));
                    out.add(c);
                }
            }
            return Services.page(out, call);
        });
        s.on("externalUser/setRecentLinkman", call -> setLink(s, call, "isRecent"));
        // Often contacts: FavoriteContactsVo groups (企业通讯录, 协作伙伴, 客户, 其他).
        s.on("contactsController/setRecentMobileLinkman", call -> setLink(s, call, "isOften"));
        s.on("contactsController/queryOftenListByParam", call -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (Object o : links(s, StandInServer.requireUser(call).getString("userId"), "isOften")) {
                JSONObject c = simpleContact(s, ((JSONObject) o).getString("linkmanUserId"));
                if (c != null) {
                    JSONObject g = groups.computeIfAbsent(classify(c), name -> {
                        JSONObject vo = new JSONObject();
                        vo.put("classifyName", name);
                        vo.put("oftenUserList", new JSONArray());
                        return vo;
                    });
                    g.getJSONArray("oftenUserList").add(c);
                    g.put("count", g.getJSONArray("oftenUserList").size());
                }
            }
            return new JSONArray(new ArrayList<>(groups.values()));
        });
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
            if (u == null) {
                return "";
            }
            JSONObject c = contact(s, u);
            c.put("userOrg", userOrg(s, u.getString("userId")));
            return c;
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
                if (person(u) && matches((JSONObject) u, key, "userName", "loginName", "mobile", "email")) {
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
        // Search by name, label, mobile or post (keyType 0-3) among inside (classify 1), customer
        // (2) and partner (3) contacts; 0 is all, 23 customers and partners.
        s.on("address/searchAdderssByWhole", call -> search(s, call));
        // External contacts (ExternalcontactsBC, CityenergyContactsBC): organisations with a type
        // (1 partners, 2 customers, 3 others) and a state (0 to be audited, 1 audited), people
        // in them, and labels by contact type.
        s.on("externalAddress/m/queryRootOrgs", call -> {
            JSONArray orgs = new JSONArray();
            int users = 0;
            for (Object o : s.store.all("externalOrgs")) {
                JSONObject org = (JSONObject) o;
                if (isRoot(org) && org.getIntValue("orgType") == call.getInt("orgType", 2)) {
                    JSONObject vo = externalOrg(s, org);
                    users += vo.getIntValue("userCount");
                    orgs.add(vo);
                }
            }
            JSONObject vo = new JSONObject();
            vo.put("orgCounts", orgs);
            vo.put("orgUserCount", users);
            vo.put("editInfo", editInfo(StandInServer.requireUser(call)));
            return vo;
        });
        s.on("externalAddress/m/queryOrgUsers", call -> {
            String orgId = call.get("orgId");
            JSONArray orgs = new JSONArray();
            for (Object o : s.store.all("externalOrgs")) {
                if (orgId != null && orgId.equals(((JSONObject) o).getString("orgPid"))) {
                    orgs.add(externalOrg(s, (JSONObject) o));
                }
            }
            JSONArray users = new JSONArray();
            for (Object u : s.store.all("externalUsers")) {
                if (inOrg((JSONObject) u, orgId)) {
                    users.add(externalContact(s, (JSONObject) u));
                }
            }
            JSONObject vo = new JSONObject();
            vo.put("orgCounts", orgs);
            vo.put("users", Services.page(users, call));
            vo.put("userCount", users.size());
            vo.put("isUpdate", 1);
            vo.put("editInfo", editInfo(StandInServer.requireUser(call)));
            return vo;
        });
        // The body is the ExternalOrgVo as JSON; answers the organisation's id as a JSON string
        // (ExternalcontactsBC parses the answer as a String).
        s.on("externalOrg/saveOrUpdateOrg", call -> {
            JSONObject user = StandInServer.requireUser(call);
            JSONObject sent = JSON.parseObject(call.body);
            JSONObject o = sent.getString("orgId") == null ? null : s.store.find("externalOrgs", "orgId", sent.getString("orgId"));
            if (o == null) {
                o = new JSONObject();
                o.put("orgId", s.newId());
                o.put("createUserName", user.getString("userName"));
                o.put("createDate", System.currentTimeMillis());
                o.put("orgState", sent.getString("apprUserId") == null ? 1 : 0);
                s.store.add("externalOrgs", o);
            }
            sent.remove("orgId");
            sent.remove("orgState");
            o.putAll(sent);
            JSONObject parent = s.store.find("externalOrgs", "orgId", o.getString("orgPid"));
            if (parent != null) {
                o.put("orgType", parent.getIntValue("orgType"));
                o.put("parentOrgs", parent.getString("orgName"));
            } else if (o.getIntValue("orgType") == 0) {
                o.put("orgType", "-2".equals(o.getString("orgPid")) ? 1 : 2);
            }
            return JSON.toJSONString(o.getString("orgId"));
        });
        s.on("externalOrg/queryAllOrgAndOrgType", call -> {
            JSONObject byType = new JSONObject();
            for (Object o : s.store.all("externalOrgs")) {
                JSONObject org = (JSONObject) o;
                if (isRoot(org)) {
                    String type = String.valueOf(org.getIntValue("orgType"));
                    if (byType.getJSONArray(type) == null) {
                        byType.put(type, new JSONArray());
                    }
                    byType.getJSONArray(type).add(externalOrg(s, org));
                }
            }
            return byType;
        });
        s.on("externalOrg/queryApprovalUsers", call -> {
            JSONArray out = new JSONArray();
            for (Object u : s.store.all("users")) {
                if (((JSONObject) u).getBooleanValue("editInfo")) {
                    out.add(dutyUser(s, ((JSONObject) u).getString("userId")));
                }
            }
            return out;
        });
        s.on("externalOrg/queryOrgsByPidAndOrgName", call -> {
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("externalOrgs")) {
                JSONObject org = (JSONObject) o;
                if (String.valueOf(call.get("pid")).equals(String.valueOf(org.getString("orgPid")))
                        && org.getString("orgName").equals(call.get("orgName"))) {
                    out.add(org);
                }
            }
            return out;
        });
        s.on("externalOrg/queryExternalOrgByOrgId", call -> {
            JSONObject o = s.store.find("externalOrgs", "orgId", call.get("orgId"));
            return o == null ? "" : externalOrg(s, o);
        });
        // The organisations waiting for the signed-in user's audit (isFinish 0) or audited by him (1).
        s.on("externalOrg/queryApprovalList", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            boolean finished = call.getInt("isFinish", 0) == 1;
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("externalOrgs")) {
                JSONObject org = (JSONObject) o;
                if (me.equals(org.getString("apprUserId")) && (org.getIntValue("orgState") != 0) == finished) {
                    JSONObject p = new JSONObject();
                    p.put("objectId", org.getString("orgId"));
                    p.put("objectType", "org");
                    p.put("apprState", org.getIntValue("orgState"));
                    p.put("apprUserId", org.getString("apprUserId"));
                    p.put("apprUserName", org.getString("apprUserName"));
                    p.put("apprDate", org.get("apprDate"));
                    p.put("submitUserName", org.getString("createUserName"));
                    p.put("submitContent", org.getString("orgName"));
                    p.put("submitDate", org.get("createDate"));
                    out.add(p);
                }
            }
            return out;
        });
        s.on("externalOrg/approvalOrgBatch", call -> {
            int n = 0;
            for (String id : String.valueOf(call.get("orgIds[]")).split(",")) {
                JSONObject o = s.store.find("externalOrgs", "orgId", id);
                if (o != null) {
                    o.put("orgState", call.getInt("orgState", 1));
                    o.put("apprDate", System.currentTimeMillis());
                    n++;
                }
            }
            JSONObject r = new JSONObject();
            r.put("status", n > 0 ? 0 : 1);
            return r;
        });
        s.on("externalOrg/delOrg", call -> {
            JSONObject r = new JSONObject();
            r.put("status", s.store.remove("externalOrgs", "orgId", call.get("orgId")) ? 0 : 1);
            return r;
        });
        // The body is the ExternalUserVo as JSON; new labels are kept for the user's contact type.
        s.on("externalUser/saveOrUpdateUser", call -> {
            JSONObject user = StandInServer.requireUser(call);
            JSONObject sent = JSON.parseObject(call.body);
            JSONObject u = sent.getString("userId") == null ? null : s.store.find("externalUsers", "userId", sent.getString("userId"));
            if (u == null) {
                u = new JSONObject();
                u.put("userId", s.newId());
                u.put("createUserId", user.getString("userId"));
                s.store.add("externalUsers", u);
            }
            sent.remove("userId");
            sent.remove("editInfo");
            u.putAll(sent);
            int type = 2;
            JSONArray orgs = u.getJSONArray("userOrg");
            if (orgs != null && !orgs.isEmpty()) {
                JSONObject org = s.store.find("externalOrgs", "orgId", orgs.getJSONObject(0).getString("orgId"));
                if (org != null) {
                    type = org.getIntValue("orgType");
                    orgs.getJSONObject(0).put("orgType", type);
                    orgs.getJSONObject(0).put("orgPid", org.getString("orgPid"));
                }
            }
            keepLabels(s, u.getJSONArray("labels"), type);
            JSONObject vo = new JSONObject();
            vo.putAll(u);
            vo.put("editInfo", editInfo(user));
            return vo;
        });
        s.on("externalUser/getUserByUserId", call -> {
            JSONObject u = s.store.find("externalUsers", "userId", call.get("userId"));
            if (u == null) {
                return "";
            }
            JSONObject vo = new JSONObject();
            vo.putAll(u);
            vo.put("editInfo", editInfo(StandInServer.requireUser(call)));
            return vo;
        });
        s.on("externalUser/deleteUserById", call -> s.store.remove("externalUsers", "userId", call.get("userId")));
        s.on("externalLabel/queryLableGroupByType", call -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (Object o : s.store.all("externalLabels")) {
                JSONObject l = (JSONObject) o;
                if (l.getIntValue("type") == call.getInt("type", 2)) {
                    JSONObject g = groups.computeIfAbsent(String.valueOf(l.getString("classifyName")), name -> {
                        JSONObject vo = new JSONObject();
                        vo.put("classifyName", l.getString("classifyName"));
                        vo.put("labelVos", new JSONArray());
                        return vo;
                    });
                    g.getJSONArray("labelVos").add(l);
                }
            }
            return new JSONArray(new ArrayList<>(groups.values()));
        });
        s.on("address/queryGlobalUsersByKeyWord", call -> {
            JSONArray users = new JSONArray();
            for (Object u : s.store.all("users")) {
                if (person(u) && matches((JSONObject) u, call.get("keyWord"), "userName", "loginName", "mobile", "email")) {
                    users.add(contact(s, (JSONObject) u));
                }
            }
            return users;
        });
    }
}
