// Part of the server stand-in: the report app (com.pm360.superepip) and its modules, contracts,
// documents, flows, news and notices, project pictures (com.pm360.pmis*). They call
// host + "/webapp/restful/projectcc/" + method (RemoteService.getUrlByMethod once the main app has
// set the root path), here registered as "projectcc/" + method; uploads go to
// host + "/super/AndroidUpload". The parameters come as a JSON body (or, wrapped, as the form
// field "param"); text that the app URL-encodes before sending is decoded here.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PmisServices {
    static final int PAGE_SIZE = 10;

    private PmisServices() {
    }

    /** The request's parameters: the JSON body, the wrapped "param" field, or the form fields. */
    static JSONObject args(StandInServer.Call call) {
        String body = call.body == null ? "" : call.body.trim();
        if (body.startsWith("{")) {
            return JSON.parseObject(body);
        }
        if (call.get("param") != null) {
            return JSON.parseObject(call.get("param"));
        }
        return new JSONObject(new LinkedHashMap<String, Object>(call.params));
    }

    /** A value that the app URL-encodes before putting it in the parameters. */
    static String decoded(JSONObject args, String name) {
        String v = args.getString(name);
        if (v == null) {
            return "";
        }
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    static JSONArray page(List<JSONObject> all, JSONObject args) {
        int page = args.getIntValue("page") < 1 ? 1 : args.getIntValue("page");
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static List<JSONObject> records(StandInServer s, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.store.all(kind)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** Whether a record belongs to the project asked for ("all" or empty: any). */
    static boolean inProject(JSONObject r, JSONObject args) {
        String proj = args.getString("projId");
        return proj == null || proj.isEmpty() || "all".equals(proj) || proj.equals(r.getString("projectId"));
    }

    static String projectName(StandInServer s, String projectId) {
        JSONObject p = s.store.find("projects", "projectId", projectId);
        return p == null ? "" : p.getString("projectName");
    }

    static String userName(StandInServer s, String userId) {
        JSONObject u = s.store.find("users", "userId", userId);
        return u == null ? userId : u.getString("userName");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject result(boolean ok, String msg) {
        JSONObject r = new JSONObject();
        r.put("isSuccess", ok ? "1" : "0");
        if (!ok) {
            r.put("msg", msg);
        }
        return r;
    }

    static void register(StandInServer s) {
        registerLogin(s);
        registerContracts(s);
        registerDocuments(s);
        registerFlows(s);
        registerInfo(s);
        registerPictures(s);
    }

    // ---- sign-in and projects (libpmis) ----

    static void registerLogin(StandInServer s) {
        // RemoteLoginService.login: userName, passWord; a User (com.pm360.utility.entity.User), or
        // nothing when the name or password is wrong.
        s.on("projectcc/userLogin", call -> {
            JSONObject args = args(call);
            JSONObject user = s.store.find("users", "loginName", args.getString("userName"));
            if (user == null || !user.getString("password").equals(args.getString("passWord"))) {
                return "";
            }
            JSONObject vo = new JSONObject();
            vo.put("userId", user.getString("userId"));
            vo.put("actualName", user.getString("userName"));
            vo.put("orgId", user.getString("orgId"));
            vo.put("orgName", user.getString("userOrgs"));
            vo.put("isSuccess", "1");
            vo.put("sessionId", "JSESSIONID=" + call.session.id);
            call.session.user = user;
            return vo;
        });
        // RemoteProjectService.getProjectList: the projects (PROJID, PROJNAME, PROJSHORTNAME).
        s.on("projectcc/getProjList", call -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : records(s, "projects")) {
                JSONObject vo = new JSONObject();
                vo.put("PROJID", p.getString("projectId"));
                vo.put("PROJNAME", p.getString("projectName"));
                vo.put("PROJSHORTNAME", p.getString("projectName"));
                out.add(vo);
            }
            return out;
        });
    }

    // ---- contracts (pmiscontract) ----

    /** Contract as Contract.fromJson reads it; the paid sum and rate come from its payments. */
    static JSONObject contract(StandInServer s, JSONObject c, boolean withPays) {
        BigDecimal paid = BigDecimal.ZERO;
        JSONArray pays = new JSONArray();
        for (JSONObject p : records(s, "contractPays")) {
            if (c.getString("id").equals(p.getString("contractId"))) {
                paid = paid.add(new BigDecimal(p.getString("payAccount")));
                pays.add(p);
            }
        }
        BigDecimal charge = BigDecimal.ZERO;
        JSONArray changes = c.getJSONArray("changes");
        if (changes != null) {
            for (Object ch : changes) {
                charge = charge.add(new BigDecimal(String.valueOf(ch)));
            }
        }
        BigDecimal account = new BigDecimal(c.getString("account"));
        JSONObject vo = new JSONObject();
        vo.put("CNMTID", c.getString("id"));
        vo.put("CONTRACTNAME", c.getString("name"));
        vo.put("CONTRACTTYPE", c.getString("contractType"));
        vo.put("SECONDCOMPANY", c.getString("secondCompany"));
        vo.put("CONTRACTDATE", c.getString("contractDate"));
        vo.put("PROJID", c.getString("projectId"));
        vo.put("PROJNAME", projectName(s, c.getString("projectId")));
        vo.put("ACCOUNT", account.toPlainString());
        vo.put("SUMPAYACCOUNT", paid.toPlainString());
        vo.put("PAYRATE", account.signum() == 0 ? "0" : paid.divide(account, 4, BigDecimal.ROUND_HALF_UP).toPlainString());
        vo.put("SUMCHARGE", charge.toPlainString());
        vo.put("ISPAYMENT", c.getBooleanValue("payment"));
        if (withPays) {
            vo.put("payList", pays);
        }
        return vo;
    }

    static JSONArray contracts(StandInServer s, JSONObject args, boolean search) {
        String name = decoded(args, "contractName");
        String type = args.getString("contractType");
        String company = decoded(args, "secondCompany");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : records(s, "contracts")) {
            if (search && (!inProject(c, args) || (type != null && !type.isEmpty() && !type.equals(c.getString("contractType")))
                    || !c.getString("name").contains(name) || !c.getString("secondCompany").contains(company))) {
                continue;
            }
            found.add(contract(s, c, false));
        }
        // sort "0": the latest signed first.
        found.sort(Comparator.comparing((JSONObject c) -> c.getString("CONTRACTDATE")).reversed());
        return page(found, args);
    }

    static void registerContracts(StandInServer s) {
        s.on("projectcc/getContractListPage", call -> contracts(s, args(call), false));
        s.on("projectcc/searchContractPage", call -> contracts(s, args(call), true));
        s.on("projectcc/getContractInfo", call -> {
            JSONObject c = s.store.find("contracts", "id", args(call).getString("cnmtId"));
            return c == null ? "" : contract(s, c, true);
        });
        s.on("projectcc/getContractType", call -> s.store.all("contractTypes"));
    }

    // ---- documents (pmisdoc) ----

    /** The address the document's bytes are fetched from; its last segment is the file name. */
    static String docUrl(StandInServer s, JSONObject d) {
        return s.address() + "webapp/restful/projectcc/docFile/" + d.getString("id") + "/" + d.getString("fileName");
    }

    static JSONObject document(StandInServer s, JSONObject d) {
        JSONObject vo = new JSONObject();
        vo.put("id", d.getString("id"));
        vo.put("title", d.getString("title"));
        vo.put("docType", d.getString("docType"));
        vo.put("docUrl", docUrl(s, d));
        vo.put("createBy", d.getString("createBy"));
        vo.put("createDate", d.getString("createDate"));
        return vo;
    }

    static JSONArray documents(StandInServer s, JSONObject args, boolean search) {
        JSONObject folder = s.store.find("docFolders", "name", decoded(args, "folderName"));
        String title = decoded(args, "title");
        String type = decoded(args, "docType");
        String period = args.getString("docPeriod");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : records(s, "documents")) {
            if (folder != null && !folder.getString("id").equals(d.getString("folderId"))) {
                continue;
            }
            if (search && (!inProject(d, args) || !d.getString("title").contains(title)
                    || (type != null && !type.isEmpty() && !type.equals(d.getString("docType")))
                    || !inPeriod(d.getString("createDate"), period))) {
                continue;
            }
            found.add(document(s, d));
        }
        found.sort(Comparator.comparing((JSONObject d) -> d.getString("createDate")).reversed());
        return page(found, args);
    }

    /** docPeriod is the index in doc_dates: within a week, a month, three months, a year. */
    static boolean inPeriod(String date, String period) {
        if (period == null || period.isEmpty()) {
            return true;
        }
        int[] days = {7, 30, 90, 365};
        int i = Integer.parseInt(period);
        try {
            long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
            return i >= days.length || age <= days[i] * 24L * 3600 * 1000;
        } catch (Exception e) {
            return false;
        }
    }

    static void registerDocuments(StandInServer s) {
        // getDocNav: the folders by type, as BadMan reads them ({type: [{id, name}]}).
        s.on("projectcc/getDocNav", call -> {
            JSONObject nav = new JSONObject(new LinkedHashMap<>());
            for (JSONObject f : records(s, "docFolders")) {
                JSONArray list = nav.getJSONArray(f.getString("type"));
                if (list == null) {
                    list = new JSONArray();
                    nav.put(f.getString("type"), list);
                }
                JSONObject vo = new JSONObject();
                vo.put("id", f.getString("id"));
                vo.put("name", f.getString("name"));
                list.add(vo);
            }
            return nav;
        });
        s.on("projectcc/getProjDocList", call -> documents(s, args(call), false));
        s.on("projectcc/searchProjDoc", call -> documents(s, args(call), true));
        // docFile/<id>/<name>: the document's bytes.
        s.on("projectcc/docFile", call -> {
            String[] parts = call.path.split("/");
            JSONObject d = parts.length > 2 ? s.store.find("documents", "id", parts[2]) : null;
            return d == null ? "" : d.getString("content").getBytes(StandardCharsets.UTF_8);
        });
    }

    // ---- flows (pmisflow) ----

    static JSONArray activities(JSONObject item) {
        return item.getJSONArray("activities");
    }

    static boolean isLast(JSONObject item) {
        return item.getIntValue("current") >= activities(item).size() - 1;
    }

    /** The picked successors of the item: those stored, else the next step's own handler. */
    static JSONArray successors(JSONObject item) {
        JSONArray picked = item.getJSONArray("successors");
        if (picked == null) {
            picked = new JSONArray();
            if (!isLast(item)) {
                JSONObject next = activities(item).getJSONObject(item.getIntValue("current") + 1);
                JSONObject p = new JSONObject();
                p.put("activityId", next.getString("id"));
                p.put("userId", next.getString("userId"));
                picked.add(p);
            }
            item.put("successors", picked);
        }
        return picked;
    }

    /** Todo as Todo.fromJson reads it. */
    static JSONObject todo(JSONObject item) {
        JSONObject vo = new JSONObject();
        vo.put("WORKITEMID", item.getString("workItemId"));
        vo.put("ASSISTANTITEMID", item.getString("assistantItemId"));
        vo.put("SUBMITDATE", item.getString("submitDate"));
        vo.put("OPERATETYPE", item.getString("operateType"));
        vo.put("BIZITEMNAME", item.getString("bizItemName"));
        vo.put("isLast", isLast(item));
        vo.put("PROCCREATE", item.getString("procCreate"));
        vo.put("FLOWNAME", item.getString("flowName"));
        vo.put("PROCESSDEFNO", item.getString("processDefNo"));
        return vo;
    }

    static void log(StandInServer s, JSONObject item, String userId, String action, String suggestion) {
        JSONObject entry = new JSONObject();
        entry.put("activity", activities(item).getJSONObject(item.getIntValue("current")).getString("name"));
        entry.put("userName", userName(s, userId));
        entry.put("action", action);
        entry.put("suggestion", suggestion);
        entry.put("date", now());
        item.getJSONArray("log").add(entry);
        JSONArray doneBy = item.getJSONArray("doneBy");
        if (!doneBy.contains(userId)) {
            doneBy.add(userId);
        }
    }

    /** The approval log as the detail page shows it (operateLog, HTML). */
    static String logHtml(JSONObject item) {
        StringBuilder sb = new StringBuilder("<table border=\"1\" cellspacing=\"0\">"
                + "<tr><th>环节</th><th>处理人</th><th>操作</th><th>意见</th><th>时间</th></tr>");
        for (Object o : item.getJSONArray("log")) {
            JSONObject e = (JSONObject) o;
            sb.append("<tr><td>").append(e.getString("activity")).append("</td><td>").append(e.getString("userName"))
                    .append("</td><td>").append(e.getString("action")).append("</td><td>").append(e.getString("suggestion"))
                    .append("</td><td>").append(e.getString("date")).append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    static JSONObject flowItem(StandInServer s, JSONObject args, String field) {
        return s.store.find("flowItems", "workItemId", args.getString(field));
    }

    /** Moves the item to a step and its handler, or ends it. */
    static void moveTo(JSONObject item, int step, String handler) {
        item.put("current", step);
        item.put("handler", handler);
        item.put("successors", null);
        item.put("submitDate", now());
    }

    static void registerFlows(StandInServer s) {
        s.on("projectcc/getTodoList", call -> {
            String me = args(call).getString("userId");
            JSONArray out = new JSONArray();
            for (JSONObject item : records(s, "flowItems")) {
                if ("todo".equals(item.getString("state")) && me != null && me.equals(item.getString("handler"))) {
                    out.add(todo(item));
                }
            }
            return out;
        });
        s.on("projectcc/getAgreeList", call -> {
            String me = args(call).getString("userId");
            JSONArray out = new JSONArray();
            for (JSONObject item : records(s, "flowItems")) {
                if (item.getJSONArray("doneBy").contains(me) && !me.equals(item.getString("handler"))) {
                    out.add(todo(item));
                }
            }
            return out;
        });
        s.on("projectcc/getBizInfo", call -> {
            JSONObject item = flowItem(s, args(call), "workItemId");
            if (item == null) {
                return "";
            }
            JSONObject vo = new JSONObject();
            vo.put("bizData", item.getString("bizData"));
            vo.put("operateLog", logHtml(item));
            JSONArray docs = new JSONArray();
            for (Object id : item.getJSONArray("docIds")) {
                JSONObject d = s.store.find("documents", "id", id);
                if (d != null) {
                    docs.add(document(s, d));
                }
            }
            vo.put("docList", docs);
            return vo;
        });
        // getParticipant: the picked successors as Successor reads them: "activityId,userId,1"
        // and "activityName--userName", each joined by ";".
        s.on("projectcc/getParticipant", call -> {
            JSONObject item = flowItem(s, args(call), "workItemId");
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            if (item != null) {
                for (Object o : successors(item)) {
                    JSONObject p = (JSONObject) o;
                    JSONObject step = activity(item, p.getString("activityId"));
                    ids.append(ids.length() > 0 ? ";" : "").append(p.getString("activityId")).append(",")
                            .append(p.getString("userId")).append(",1");
                    names.append(names.length() > 0 ? ";" : "").append(step == null ? "" : step.getString("name"))
                            .append("--").append(userName(s, p.getString("userId")));
                }
            }
            JSONObject vo = new JSONObject();
            vo.put("userIds", ids.toString());
            vo.put("actualNames", names.toString());
            return vo;
        });
        // getOptionalParticipant: who may handle the next step (the users who sign in, not an account
        // such as the file helper). The page sends a candidate back with its action to add it, and
        // with action false to take a picked one off.
        s.on("projectcc/getOptionalParticipant", call -> {
            JSONObject item = flowItem(s, args(call), "workItemId");
            JSONArray out = new JSONArray();
            if (item == null || isLast(item)) {
                return out;
            }
            JSONObject next = activities(item).getJSONObject(item.getIntValue("current") + 1);
            for (JSONObject u : records(s, "users")) {
                if (u.getString("loginName") == null) {
                    continue;
                }
                JSONObject vo = new JSONObject();
                vo.put("id", u.getString("userId"));
                vo.put("name", u.getString("userName"));
                vo.put("activityId", next.getString("id"));
                vo.put("action", true);
                out.add(vo);
            }
            return out;
        });
        // addParticipant: actionFlag true adds the user as a successor of the step, false removes.
        s.on("projectcc/addParticipant", call -> {
            JSONObject args = args(call);
            JSONObject item = flowItem(s, args, "curWorkItemId");
            if (item == null) {
                return result(false, "流程不存在");
            }
            JSONArray picked = successors(item);
            int at = indexOf(picked, args.getString("userId"));
            if (args.getBooleanValue("actionFlag") && at < 0) {
                JSONObject p = new JSONObject();
                p.put("activityId", args.getString("activeId"));
                p.put("userId", args.getString("userId"));
                picked.add(p);
            } else if (!args.getBooleanValue("actionFlag") && at >= 0) {
                picked.remove(at);
            }
            return result(true, null);
        });
        // approveDone: the item goes on to the picked successor, or ends at the last step.
        s.on("projectcc/approveDone", call -> {
            JSONObject args = args(call);
            JSONObject item = flowItem(s, args, "workItemId");
            if (item == null || !"todo".equals(item.getString("state"))) {
                return result(false, "该事项已处理");
            }
            JSONArray picked = successors(item);
            if (!isLast(item) && picked.isEmpty()) {
                return result(false, "请指定后继人");
            }
            log(s, item, args.getString("userId"), "同意", decoded(args, "suggestion"));
            if (isLast(item)) {
                item.put("state", "done");
                item.put("handler", "");
            } else {
                moveTo(item, item.getIntValue("current") + 1, picked.getJSONObject(0).getString("userId"));
            }
            return result(true, null);
        });
        // getBackActivity: the steps before the current one, which the item can be sent back to.
        s.on("projectcc/getBackActivity", call -> {
            JSONObject item = flowItem(s, args(call), "workItemId");
            JSONArray out = new JSONArray();
            if (item != null) {
                for (int i = 0; i < item.getIntValue("current"); i++) {
                    JSONObject step = activities(item).getJSONObject(i);
                    JSONObject vo = new JSONObject();
                    vo.put("id", step.getString("id"));
                    vo.put("name", step.getString("name") + "（" + userName(s, step.getString("userId")) + "）");
                    out.add(vo);
                }
            }
            return out;
        });
        s.on("projectcc/execBack", call -> {
            JSONObject args = args(call);
            JSONObject item = flowItem(s, args, "workItemId");
            JSONObject step = item == null ? null : activity(item, args.getString("backActivityInstId"));
            if (step == null) {
                return result(false, "退回环节不存在");
            }
            log(s, item, args.getString("userId"), "退回", decoded(args, "suggestion"));
            moveTo(item, activities(item).indexOf(step), step.getString("userId"));
            return result(true, null);
        });
        // getUsers: the users (who sign in) the item can be handed to, by login or real name.
        s.on("projectcc/getUsers", call -> {
            JSONObject args = args(call);
            String login = args.getString("searchUserName");
            String name = args.getString("searchActualName");
            JSONArray out = new JSONArray();
            for (JSONObject u : records(s, "users")) {
                if (u.getString("userId").equals(args.getString("userId")) || u.getString("loginName") == null
                        || (login != null && !u.getString("loginName").contains(login))
                        || (name != null && !u.getString("userName").contains(name))) {
                    continue;
                }
                JSONObject vo = new JSONObject();
                vo.put("id", u.getString("userId"));
                vo.put("name", u.getString("userName"));
                out.add(vo);
            }
            return out;
        });
        // execDelegate: the item's current step is handed to another user.
        s.on("projectcc/execDelegate", call -> {
            JSONObject args = args(call);
            JSONObject item = flowItem(s, args, "workItemId");
            if (item == null || s.store.find("users", "userId", args.getString("assistants")) == null) {
                return result(false, "委托人不存在");
            }
            log(s, item, args.getString("assistantFrom"), "委托" + userName(s, args.getString("assistants")),
                    decoded(args, "suggestion"));
            item.put("handler", args.getString("assistants"));
            item.put("assistantItemId", item.getString("workItemId"));
            return result(true, null);
        });
    }

    static JSONObject activity(JSONObject item, String id) {
        for (Object o : activities(item)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static int indexOf(JSONArray picked, String userId) {
        for (int i = 0; i < picked.size(); i++) {
            if (picked.getJSONObject(i).getString("userId").equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    // ---- news and notices (pmisinfo) ----

    static JSONArray infoList(StandInServer s, String kind, JSONObject args, String dateField) {
        String title = args.getString("title");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : records(s, kind)) {
            if (inProject(r, args) && (title == null || r.getString("title").contains(title))) {
                JSONObject vo = new JSONObject();
                vo.putAll(r);
                if ("news".equals(kind)) {
                    vo.put("picUrl", s.address() + "webapp/restful/projectcc/newsPicture/" + r.getString("id"));
                }
                found.add(vo);
            }
        }
        found.sort(Comparator.comparing((JSONObject r) -> r.getString(dateField)).reversed());
        return page(found, args);
    }

    static void registerInfo(StandInServer s) {
        s.on("projectcc/getPicNewsListPage", call -> infoList(s, "news", args(call), "updateDate"));
        s.on("projectcc/getNoticeListPage", call -> infoList(s, "notices", args(call), "createDate"));
        s.on("projectcc/newsPicture", call -> WorkServices.picture(call.path));
    }

    // ---- project pictures (pmisprojectpicture) ----

    static void registerPictures(StandInServer s) {
        // getPicFolder: "001" (all pictures) and the project's folders.
        s.on("projectcc/getPicFolder", call -> {
            JSONObject args = args(call);
            JSONArray folders = new JSONArray();
            JSONObject all = new JSONObject();
            all.put("id", "001");
            all.put("name", "全部图片");
            folders.add(all);
            for (JSONObject f : records(s, "picFolders")) {
                if (inProject(f, args)) {
                    JSONObject vo = new JSONObject();
                    vo.put("id", f.getString("id"));
                    vo.put("name", f.getString("name"));
                    folders.add(vo);
                }
            }
            JSONObject wrap = new JSONObject();
            wrap.put("folderList", folders);
            return wrap;
        });
        s.on("projectcc/getPicListPage", call -> {
            JSONObject args = args(call);
            String folder = args.getString("folderId");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : records(s, "pictures")) {
                JSONObject f = s.store.find("picFolders", "id", p.getString("folderId"));
                String projectId = f == null ? null : f.getString("projectId");
                String proj = args.getString("projId");
                if ((folder == null || "001".equals(folder) || folder.equals(p.getString("folderId")))
                        && (proj == null || "all".equals(proj) || proj.equals(projectId))) {
                    JSONObject vo = new JSONObject();
                    vo.put("id", p.getString("id"));
                    vo.put("title", p.getString("title"));
                    vo.put("createDate", p.getString("createDate"));
                    vo.put("url", s.address() + "webapp/restful/projectcc/picture/" + p.getString("id"));
                    found.add(vo);
                }
            }
            found.sort(Comparator.comparing((JSONObject p) -> p.getString("createDate")).reversed());
            return page(found, args);
        });
        // picture/<id>: an uploaded picture's bytes; a seeded one is drawn from its id.
        s.on("projectcc/picture", call -> {
            String id = call.path.substring(call.path.lastIndexOf('/') + 1);
            JSONObject p = s.store.find("pictures", "id", id);
            if (p != null && p.getString("data") != null) {
                return Base64.getDecoder().decode(p.getString("data"));
            }
            return WorkServices.picture(id);
        });
        // The upload (multipart): fields USER_ID, FOLDER_ID, FILE_NAME, and the files as "data".
        s.on("super/AndroidUpload", call -> {
            Map<String, Object> fields = new LinkedHashMap<>();
            List<byte[]> files = new ArrayList<>();
            List<String> names = new ArrayList<>();
            multipart(call.raw, fields, files, names);
            for (int i = 0; i < files.size(); i++) {
                JSONObject p = new JSONObject();
                p.put("id", s.newId());
                p.put("folderId", fields.get("FOLDER_ID"));
                p.put("userId", fields.get("USER_ID"));
                p.put("title", names.get(i));
                p.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                p.put("data", Base64.getEncoder().encodeToString(files.get(i)));
                s.store.add("pictures", p);
            }
            return "";
        });
    }

    /** Splits a multipart body: text fields into fields, file parts into files and names. */
    static void multipart(byte[] body, Map<String, Object> fields, List<byte[]> files, List<String> names) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int firstEnd = text.indexOf("\r\n");
        if (firstEnd < 0) {
            return;
        }
        String boundary = text.substring(0, firstEnd);
        int pos = 0;
        while (true) {
            int start = text.indexOf(boundary, pos);
            if (start < 0) {
                break;
            }
            int headStart = start + boundary.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + boundary, headEnd < 0 ? headStart : headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(text.substring(headStart, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = between(head, "name=\"", "\"");
            String fileName = between(head, "filename=\"", "\"");
            if (fileName != null) {
                files.add(content);
                names.add(fileName);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    static String between(String s, String from, String to) {
        int i = s.indexOf(from);
        if (i < 0) {
            return null;
        }
        int j = s.indexOf(to, i + from.length());
        return j < 0 ? null : s.substring(i + from.length(), j);
    }
}
