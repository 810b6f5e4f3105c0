// Part of the server stand-in: attendance rules and check-in records of the pm360 attendance
// module (com.pm360.attence.extension.model.remote), which calls
// host + "/webapp/restful/projectcc/" + path, here registered as "projectcc/" + path.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AttendanceServices {
    /** The sign salt that the attendance page puts between the body and the time stamp. */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    static final String SSL_KEY = "DES_KEY_";

    private AttendanceServices() {
    }

    /** Path segments after the service's own name: "projectcc/attendances/a/b" minus name. */
    static String[] args(StandInServer.Call call, String name) {
        String rest = call.path.length() > name.length() ? call.path.substring(name.length() + 1) : "";
        return rest.isEmpty() ? new String[0] : rest.split("/");
    }

    static JSONObject ruleOf(StandInServer s, String userId) {
        for (Object o : s.store.all("attendanceRules")) {
            JSONObject r = (JSONObject) o;
            for (Object m : r.getJSONArray("members")) {
                if (userId.equals(((JSONObject) m).getString("memberId"))) {
                    return r;
                }
            }
        }
        return null;
    }

    static JSONObject record(StandInServer s, String date, String userId) {
        for (Object o : s.store.all("attendances")) {
            JSONObject r = (JSONObject) o;
            if (date.equals(r.getString("clockDate")) && userId.equals(r.getString("userId"))) {
                return r;
            }
        }
        return null;
    }

    /** LocationPo as the app reads it: the list of coordinates under "location". */
    static JSONObject location(JSONObject sent) {
        if (sent == null) {
            return null;
        }
        JSONObject l = new JSONObject();
        l.put("name", sent.getString("name"));
        l.put("address", sent.getString("address"));
        l.put("location", sent.containsKey("locationList") ? sent.get("locationList") : sent.get("location"));
        return l;
    }

    /** Records the check-in of the body (OnWork); answers the record's id. */
    static String onWork(StandInServer s, JSONObject on) {
        JSONObject r = record(s, on.getString("clockDate"), on.getString("userId"));
        if (r == null) {
            r = new JSONObject();
            r.put("recordingId", s.newId());
            s.store.add("attendances", r);
        }
        for (String k : new String[] {"userId", "userName", "ruleId", "ruleName", "projectId", "projectName",
                "clockDate", "onworkRuleTime", "onworkclockTime"}) {
            r.put(k, on.get(k));
        }
        r.put("onworkLocation", location(on.getJSONObject("onworkLocation")));
        r.put("onworkClockStatus", later(on.getString("onworkclockTime"), on.getString("onworkRuleTime")) ? 1 : 0);
        return r.getString("recordingId");
    }

    /** Records the check-out of the body (OffWork) on the record it names. */
    static boolean offWork(StandInServer s, JSONObject off) {
        JSONObject r = s.store.find("attendances", "recordingId", off.getString("recordingId"));
        if (r == null) {
            return false;
        }
        r.put("offworkRuleTime", off.getString("offworkRuleTime"));
        r.put("offworkclockTime", off.getString("offworkclockTime"));
        r.put("offworkLocation", location(off.getJSONObject("offworkLocation")));
        r.put("offworkClockStatus", later(off.getString("offworkRuleTime"), off.getString("offworkclockTime")) ? 2 : 0);
        return true;
    }

    /** Whether "HH:mm" a is later than b. */
    static boolean later(String a, String b) {
        return a != null && b != null && !b.isEmpty() && a.compareTo(b) > 0;
    }

    /** The JSON of an "ssl" body: DES of json + salt + seconds, the key "DES_KEY_". */
    static JSONObject unseal(String body) {
        return unseal(body, SIGN_SALT, SSL_KEY);
    }

    /** The same with the salt and key of the screen that sealed it. */
    static JSONObject unseal(String body, String salt, String key) {
        String plain = Services.decrypt(body.trim(), key);
        if (plain == null || plain.lastIndexOf(salt) < 0) {
            throw new IllegalArgumentException("bad sealed body");
        }
        return JSON.parseObject(plain.substring(0, plain.lastIndexOf(salt)));
    }

    /** The approval steps of a supplement card (SupplementCardApprovalDetail), oldest first. */
    static JSONArray steps(JSONObject card) {
        return card.getJSONArray("approvals");
    }

    static JSONObject step(String userId, String userName, int status, String mark) {
        JSONObject a = new JSONObject();
        a.put("approveId", String.valueOf(System.nanoTime()));
        a.put("userId", userId);
        a.put("userName", userName);
        a.put("status", status);
        a.put("approveTime", status == 0 ? "" : String.valueOf(System.currentTimeMillis()));
        a.put("cardMark", mark);
        a.put("comment", false);
        return a;
    }

    /** The card as SupplementCardPo reads it (without its steps; the day as milliseconds). */
    static JSONObject card(JSONObject c) throws java.text.ParseException {
        JSONObject vo = c.clone();
        vo.remove("approvals");
        vo.put("cardLocation", location(c.getJSONObject("cardLocation")));
        vo.put("cardDate", String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(c.getString("cardDate")).getTime()));
        return vo;
    }

    /** The step that an approval (VoExamApproval, VoDeliveryComment) names, and its card. */
    static JSONObject[] stepOf(StandInServer s, String approveId) {
        for (Object o : s.store.all("supplementCards")) {
            for (Object a : steps((JSONObject) o)) {
                if (approveId != null && approveId.equals(((JSONObject) a).getString("approveId"))) {
                    return new JSONObject[] {(JSONObject) o, (JSONObject) a};
                }
            }
        }
        return null;
    }

    /** Agree (1) or reject (2) the pending step; the card takes its status. */
    static String decide(StandInServer s, JSONObject exam, int status) {
        JSONObject[] found = stepOf(s, exam.getString("approveId"));
        if (found == null || found[1].getIntValue("status") != 0 || found[0].getIntValue("status") == 4) {
            return "false";
        }
        found[1].put("status", status);
        found[1].put("approveTime", String.valueOf(System.currentTimeMillis()));
        found[1].put("cardMark", exam.getString("cardMark"));
        found[1].put("pictures", exam.get("pictures"));
        found[1].put("attachments", exam.get("attachments"));
        found[0].put("status", status);
        found[0].put("isRevocative", false);
        return "true";
    }

    static JSONArray cards(StandInServer s, java.util.function.Predicate<JSONObject> which) throws java.text.ParseException {
        JSONArray out = new JSONArray();
        for (Object o : s.store.all("supplementCards")) {
            if (which.test((JSONObject) o)) {
                out.add(card((JSONObject) o));
            }
        }
        out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createTime"), ((JSONObject) a).getLongValue("createTime")));
        return out;
    }

    static boolean pendingWith(JSONObject card, String userId) {
        JSONArray st = steps(card);
        for (int i = st.size() - 1; i >= 0; i--) {
            JSONObject a = st.getJSONObject(i);
            if (!a.getBooleanValue("comment")) {
                return card.getIntValue("status") == 0 && a.getIntValue("status") == 0 && userId.equals(a.getString("userId"));
            }
        }
        return false;
    }

    static boolean decidedBy(JSONObject card, String userId) {
        for (Object o : steps(card)) {
            JSONObject a = (JSONObject) o;
            int st = a.getIntValue("status");
            if (!a.getBooleanValue("comment") && st >= 1 && st <= 3 && userId.equals(a.getString("userId"))) {
                return true;
            }
        }
        return false;
    }

    static void register(StandInServer s) {
        // The modules' own sign-in (RemoteLoginService, oauth2/authorize): userName and passWord
        // (plain or the app's DES form); answers the User with its session cookie, else 401.
        s.on("projectcc/oauth2/authorize", call -> {
            // (the attendance module's own login page sends username and password)
            String name = call.get("userName") != null ? call.get("userName") : call.get("username");
            JSONObject u = s.store.find("users", "loginName", name);
            String pwd = call.get("passWord") != null ? call.get("passWord") : call.get("password");
            if (u == null || pwd == null || !(u.getString("password").equals(pwd)
                    || u.getString("password").equals(Services.decrypt(pwd, name)))) {
                throw new StandInServer.Unauthorized();
            }
            call.session.user = u;
            JSONObject org = s.store.find("orgs", "orgId", u.getString("orgId"));
            JSONObject project = s.store.find("projects", "orgId", u.getString("orgId"));
            JSONObject vo = new JSONObject();
            vo.put("userId", u.getString("userId"));
            vo.put("actualName", u.getString("userName"));
            vo.put("orgId", u.getString("orgId"));
            vo.put("orgName", org == null ? null : org.getString("orgName"));
            vo.put("projId", project == null ? null : project.getString("projectId"));
            vo.put("projName", project == null ? null : project.getString("projectName"));
            vo.put("isProjUser", project == null ? "0" : "1");
            vo.put("isSuccess", "1");
            vo.put("sessionId", "JSESSIONID=" + call.session.id);
            return vo;
        });
        s.on("projectcc/system/date", call -> {
            JSONObject vo = new JSONObject();
            vo.put("currentDate", System.currentTimeMillis());
            return vo;
        });
        s.on("projectcc/attendances/onwork", call -> onWork(s, JSON.parseObject(call.body)));
        s.on("projectcc/attendances/onworkssl", call -> onWork(s, unseal(call.body)));
        s.on("projectcc/attendances/offwork", call -> offWork(s, JSON.parseObject(call.body)));
        s.on("projectcc/attendances/offworkssl", call -> offWork(s, unseal(call.body)) ? "true" : "");
        // attendances/{date}/{ruleId}/{userId}/day: that day's record (UserAttence), empty if none.
        s.on("projectcc/attendances", call -> {
            String[] a = args(call, "projectcc/attendances");
            if (a.length == 4 && "day".equals(a[3])) {
                JSONObject r = record(s, a[0], a[2]);
                return r == null ? "" : r;
            }
            return "";
        });
        // attendances/exception/weekMonthCount/{date}/{userId}: late and early counts.
        s.on("projectcc/attendances/exception/weekMonthCount", call -> {
            String[] a = args(call, "projectcc/attendances/exception/weekMonthCount");
            JSONObject vo = new JSONObject();
            Date day = new SimpleDateFormat("yyyy-MM-dd").parse(a[0]);
            long weekStart = day.getTime() - 6L * 24 * 3600 * 1000;
            int wl = 0;
            int we = 0;
            int ml = 0;
            int me = 0;
            for (Object o : s.store.all("attendances")) {
                JSONObject r = (JSONObject) o;
                if (!a[1].equals(r.getString("userId")) || r.getString("clockDate").compareTo(a[0]) > 0) {
                    continue;
                }
                boolean late = r.getIntValue("onworkClockStatus") == 1;
                boolean early = r.getIntValue("offworkClockStatus") == 2;
                if (r.getString("clockDate").startsWith(a[0].substring(0, 7))) {
                    ml += late ? 1 : 0;
                    me += early ? 1 : 0;
                }
                if (new SimpleDateFormat("yyyy-MM-dd").parse(r.getString("clockDate")).getTime() >= weekStart) {
                    wl += late ? 1 : 0;
                    we += early ? 1 : 0;
                }
            }
            vo.put("weekOnWorkLateCount", wl);
            vo.put("weekOffWorkEarlyCount", we);
            vo.put("monthOnWorkLateCount", ml);
            vo.put("monthOffWorkEarlyCount", me);
            return vo;
        });
        // attendances/exception/{yearMonth}/{userId}/list: that month's records with a fault.
        s.on("projectcc/attendances/exception", call -> {
            String[] a = args(call, "projectcc/attendances/exception");
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("attendances")) {
                JSONObject r = (JSONObject) o;
                if (a.length > 1 && a[1].equals(r.getString("userId")) && r.getString("clockDate").startsWith(a[0])
                        && (r.getIntValue("onworkClockStatus") != 0 || r.getIntValue("offworkClockStatus") != 0)) {
                    // the list gives the day as milliseconds (the screens parse it so)
                    JSONObject vo = r.clone();
                    vo.put("clockDate", new SimpleDateFormat("yyyy-MM-dd").parse(r.getString("clockDate")).getTime());
                    out.add(vo);
                }
            }
            return out;
        });
        // attendances/rule/{date}/{userId}/info: the user's rule (RuleGroup);
        // attendances/rule/{ruleId}/members and /managers.
        s.on("projectcc/attendances/rule", call -> {
            String[] a = args(call, "projectcc/attendances/rule");
            if (a.length == 3 && "info".equals(a[2])) {
                JSONObject r = ruleOf(s, a[1]);
                return r == null ? "" : r;
            }
            JSONObject r = a.length == 2 ? s.store.find("attendanceRules", "ruleId", a[0]) : null;
            if (r == null) {
                return new JSONArray();
            }
            // MembersBean and ManagersBean as the screens read them: id is the user's; name as
            // sent, else the user's.
            String who = "members".equals(a[1]) ? "member" : "manager";
            JSONArray out = new JSONArray();
            for (Object o : r.getJSONArray(a[1])) {
                JSONObject m = ((JSONObject) o).clone();
                m.put("id", m.getString(who + "Id"));
                m.putIfAbsent("name", m.getString(who + "Name"));
                out.add(m);
            }
            return out;
        });
        s.on("projectcc/attendances/rule/list", call -> {
            String[] a = args(call, "projectcc/attendances/rule/list");
            JSONArray mine = new JSONArray();
            for (Object o : s.store.all("attendanceRules")) {
                JSONObject r = (JSONObject) o;
                for (Object m : r.getJSONArray("managers")) {
                    if (a.length > 0 && a[0].equals(((JSONObject) m).getString("managerId"))) {
                        JSONObject vo = r.clone();
                        vo.put("id", r.getString("ruleId"));
                        vo.put("membersCount", r.getJSONArray("members").size());
                        mine.add(vo);
                        break;
                    }
                }
            }
            return a.length == 3 ? DailyRecordServices.page(mine, Integer.parseInt(a[1]), Integer.parseInt(a[2]))
                    : DailyRecordServices.page(mine, 20, 1);
        });
        s.on("projectcc/attendances/rule/add", call -> {
            JSONObject r = JSON.parseObject(call.body);
            r.put("ruleId", s.newId());
            r.putIfAbsent("startTime", "09:00");
            r.putIfAbsent("endTime", "18:00");
            r.put("members", new JSONArray());
            if (r.getJSONArray("managers") == null) {
                r.put("managers", new JSONArray());
            }
            s.store.add("attendanceRules", r);
            return true;
        });
        s.on("projectcc/attendances/rule/update", call -> {
            JSONObject edit = JSON.parseObject(call.body);
            JSONObject r = s.store.find("attendanceRules", "ruleId", edit.getString("ruleId"));
            if (r == null) {
                return false;
            }
            r.putAll(edit);
            return true;
        });
        // Members: added unless already in another rule (then answered as conflicts, unless forced).
        s.on("projectcc/attendances/rule/members/add", call -> {
            JSONObject add = JSON.parseObject(call.body);
            JSONObject r = s.store.find("attendanceRules", "ruleId", add.getString("ruleId"));
            JSONArray conflicts = new JSONArray();
            if (r == null) {
                return conflicts;
            }
            for (Object o : add.getJSONArray("members")) {
                JSONObject m = (JSONObject) o;
                JSONObject other = ruleOf(s, m.getString("memberId"));
                if (other != null && other != r && !add.getBooleanValue("forced")) {
                    JSONObject c = new JSONObject();
                    c.put("memberId", m.getString("memberId"));
                    c.put("memberName", m.getString("memberName"));
                    c.put("ruleName", other.getString("ruleName"));
                    c.put("projectName", other.getString("projectName"));
                    conflicts.add(c);
                    continue;
                }
                if (other != null) {
                    removeMember(other, m.getString("memberId"));
                }
                m.putIfAbsent("id", s.newId());
                r.getJSONArray("members").add(m);
            }
            return conflicts;
        });
        s.on("projectcc/attendances/rule/members/remove", call -> {
            JSONObject del = JSON.parseObject(call.body);
            JSONObject r = s.store.find("attendanceRules", "ruleId", del.getString("ruleId"));
            if (r == null) {
                return false;
            }
            for (Object o : del.getJSONArray("members")) {
                removeMember(r, ((JSONObject) o).getString("memberId"));
            }
            return true;
        });
        s.on("projectcc/attendances/rule/managers/add", call -> {
            JSONObject add = JSON.parseObject(call.body);
            JSONObject r = s.store.find("attendanceRules", "ruleId", add.getString("ruleId"));
            if (r == null) {
                return false;
            }
            r.getJSONArray("managers").addAll(add.getJSONArray("managers"));
            return true;
        });
        s.on("projectcc/attendances/rule/managers/remove", call -> {
            JSONObject del = JSON.parseObject(call.body);
            JSONObject r = s.store.find("attendanceRules", "ruleId", del.getString("ruleId"));
            if (r == null) {
                return false;
            }
            for (Object o : del.getJSONArray("managers")) {
                String id = ((JSONObject) o).getString("managerId");
                r.getJSONArray("managers").removeIf(m -> id.equals(((JSONObject) m).getString("managerId")));
            }
            return true;
        });
        s.on("projectcc/attendances/isOpenBindingDeviceIdSwitch", call -> {
            String[] a = args(call, "projectcc/attendances/isOpenBindingDeviceIdSwitch");
            JSONObject r = a.length > 0 ? s.store.find("attendanceRules", "ruleId", a[0]) : null;
            return r != null && r.getIntValue("isOpenBindingDeviceIdSwitch") == 1;
        });
        s.on("projectcc/attendances/getBindingDeviceId", call -> {
            String[] a = args(call, "projectcc/attendances/getBindingDeviceId");
            JSONObject d = a.length > 0 ? s.store.find("boundDevices", "userId", a[0]) : null;
            return d == null ? "" : d.getString("deviceId");
        });
        // getSupplementCardInfo/{userId}/{date}: that day's cards of the user (SupplementCardInfo).
        s.on("projectcc/attendances/getSupplementCardInfo", call -> {
            String[] a = args(call, "projectcc/attendances/getSupplementCardInfo");
            return cards(s, c -> a.length == 2 && a[0].equals(c.getString("userId")) && a[1].equals(c.getString("cardDate")));
        });
        s.on("projectcc/attendances/supplementCardHistory", call -> {
            String[] a = args(call, "projectcc/attendances/supplementCardHistory");
            return cards(s, c -> a.length > 0 && a[0].equals(c.getString("userId")));
        });
        // applySupplementCard: the sealed SupplementCard; its flow starts with the applicant's
        // step (5) and waits on the approver (0). Answers the card's id.
        s.on("projectcc/attendances/applySupplementCard", call -> {
            JSONObject c = unseal(call.body, "SALT_PLACEHOLDER", "DES_KEY_PLACEHOLDER");
            JSONObject approver = c.getJSONObject("approvers");
            if (approver == null || approver.getString("userId") == null) {
                return "";
            }
            c.put("supplementCardId", s.newId());
            c.put("status", 0);
            c.put("isRevocative", true);
            c.put("createTime", String.valueOf(System.currentTimeMillis()));
            c.put("approvalCode", "BK" + c.getString("supplementCardId"));
            JSONArray flow = new JSONArray();
            flow.add(step(c.getString("userId"), c.getString("userName"), 5, c.getString("cardMark")));
            flow.add(step(approver.getString("userId"), approver.getString("userName"), 0, ""));
            c.put("approvals", flow);
            s.store.add("supplementCards", c);
            return c.getString("supplementCardId");
        });
        s.on("projectcc/attendances/getSupplementCardById", call -> {
            String[] a = args(call, "projectcc/attendances/getSupplementCardById");
            JSONObject c = a.length > 0 ? s.store.find("supplementCards", "supplementCardId", a[0]) : null;
            return c == null ? "" : card(c);
        });
        s.on("projectcc/attendances/getSupplementCardApprovalList", call -> {
            String[] a = args(call, "projectcc/attendances/getSupplementCardApprovalList");
            JSONObject c = a.length > 0 ? s.store.find("supplementCards", "supplementCardId", a[0]) : null;
            return c == null ? new JSONArray() : steps(c);
        });
        s.on("projectcc/attendances/unapprovedSupplementCardList", call -> {
            String[] a = args(call, "projectcc/attendances/unapprovedSupplementCardList");
            return cards(s, c -> a.length > 0 && pendingWith(c, a[0]));
        });
        s.on("projectcc/attendances/approvedSupplementCardList", call -> {
            String[] a = args(call, "projectcc/attendances/approvedSupplementCardList");
            return cards(s, c -> a.length > 0 && decidedBy(c, a[0]));
        });
        // revocationSupplementCard/{id}: the applicant takes a pending card back (4).
        s.on("projectcc/attendances/revocationSupplementCard", call -> {
            String[] a = args(call, "projectcc/attendances/revocationSupplementCard");
            JSONObject c = a.length > 0 ? s.store.find("supplementCards", "supplementCardId", a[0]) : null;
            if (c == null || c.getIntValue("status") != 0) {
                return false;
            }
            c.put("status", 4);
            c.put("isRevocative", false);
            JSONArray flow = steps(c);
            for (int i = flow.size() - 1; i >= 0; i--) {
                if (!flow.getJSONObject(i).getBooleanValue("comment")) {
                    flow.getJSONObject(i).put("status", 4);
                    flow.getJSONObject(i).put("approveTime", String.valueOf(System.currentTimeMillis()));
                    break;
                }
            }
            return true;
        });
        s.on("projectcc/attendances/isRevoked", call -> {
            String[] a = args(call, "projectcc/attendances/isRevoked");
            JSONObject c = a.length > 0 ? s.store.find("supplementCards", "supplementCardId", a[0]) : null;
            return c != null && c.getIntValue("status") == 4;
        });
        s.on("projectcc/attendances/agreeSupplementCard",
                call -> decide(s, unseal(call.body, "<SIGN_SALT>", "<DES_KEY>"), 1));
        s.on("projectcc/attendances/rejectSupplementCard",
                call -> decide(s, unseal(call.body, "<SIGN_SALT>", "<DES_KEY>"), 2));
        // comment: a comment step on the card; deliverSupplementCard: the pending step is handed
        // on (3) to the user named, whose step then waits. Both answer the new step's id.
        s.on("projectcc/attendances/comment", call -> {
            JSONObject vo = unseal(call.body, "<SIGN_SALT>", "<DES_KEY>");
            JSONObject c = s.store.find("supplementCards", "supplementCardId", vo.getString("supplementCardId"));
            if (c == null) {
                return "";
            }
            JSONObject a = step(vo.getString("userId"), vo.getString("userName"), 1, vo.getString("cardMark"));
            a.put("comment", true);
            a.put("pictures", vo.get("pictures"));
            a.put("attachments", vo.get("attachments"));
            steps(c).add(a);
            return a.getString("approveId");
        });
        s.on("projectcc/attendances/deliverSupplementCard", call -> {
            JSONObject vo = unseal(call.body, "<SIGN_SALT>", "<DES_KEY>");
            JSONObject[] found = stepOf(s, vo.getString("approveId"));
            if (found == null || found[1].getIntValue("status") != 0 || vo.getString("userId") == null) {
                return "";
            }
            found[1].put("status", 3);
            found[1].put("approveTime", String.valueOf(System.currentTimeMillis()));
            JSONObject a = step(vo.getString("userId"), vo.getString("userName"), 0, "");
            steps(found[0]).add(a);
            found[0].put("approvers", new JSONObject().fluentPut("userId", vo.getString("userId"))
                    .fluentPut("userName", vo.getString("userName")));
            return a.getString("approveId");
        });
        // bindDeviceId: the sealed BindDevice; the user's device from now on.
        s.on("projectcc/attendances/bindDeviceId", call -> {
            JSONObject d = unseal(call.body, "<SIGN_SALT>", "<DES_KEY>");
            if (d.getString("userId") == null || d.getString("deviceId") == null) {
                return "false";
            }
            s.store.remove("boundDevices", "userId", d.getString("userId"));
            s.store.add("boundDevices", d);
            return "true";
        });
        // projects/{size}/{page} and projects/{name}/{size}/{page}: a page (Projects) of the
        // projects, or of those whose name holds the one searched for.
        s.on("projectcc/projects", call -> {
            String[] a = args(call, "projectcc/projects");
            String name = a.length == 3 ? a[0] : null;
            JSONArray found = new JSONArray();
            for (Object o : s.store.all("projects")) {
                JSONObject p = (JSONObject) o;
                if (name == null || p.getString("projectName").contains(name)) {
                    JSONObject vo = new JSONObject();
                    vo.put("projId", p.getString("projectId"));
                    vo.put("projName", p.getString("projectName"));
                    vo.put("projShortName", p.getString("projectName"));
                    found.add(vo);
                }
            }
            return a.length >= 2 ? DailyRecordServices.page(found, Integer.parseInt(a[a.length - 2]), Integer.parseInt(a[a.length - 1]))
                    : DailyRecordServices.page(found, 20, 1);
        });
        // project/queryAllProjects?withMembers=1: the projects with their members and each one's role in
        // the project (MemberAuthority).
        s.on("project/queryAllProjects", call -> {
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("projects")) {
                JSONObject p = (JSONObject) o;
                JSONObject vo = new JSONObject();
                vo.put("projectId", p.getString("projectId"));
                vo.put("projectName", p.getString("projectName"));
                vo.put("members", ProjectServices.members(s, p));
                out.add(vo);
            }
            return out;
        });
    }

    static void removeMember(JSONObject rule, String memberId) {
        rule.getJSONArray("members").removeIf(m -> memberId.equals(((JSONObject) m).getString("memberId")));
    }
}
