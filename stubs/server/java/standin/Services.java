// Part of the server stand-in: the services that the app calls, each computing its answer from
// what was sent and what the store holds.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class Services {
    private Services() {
    }

    static void register(StandInServer s) {
        // UserBC.login: userName, password (DES with the login name as key, as the app's DesUtils
        // makes it), deviceId, loginType; the answer is a UserVo with errorCode 0 on success.
        s.on("login", call -> {
            String name = call.get("userName");
            JSONObject user = s.store.find("users", "loginName", name);
            JSONObject answer = new JSONObject();
            if (user == null || name == null || !user.getString("password").equals(decrypt(call.get("password"), name))) {
                answer.put("errorCode", 1);
                answer.put("errorMessage", "用户名或密码错误");
                return answer;
            }
            call.session.user = user;
            answer.putAll(user);
            answer.remove("password");
            answer.put("errorCode", 0);
            answer.put("loginTime", System.currentTimeMillis());
            return answer;
        });
        s.on("login/logout", call -> {
            call.session.user = null;
            return "";
        });
        registerTasks(s);
        MessageServices.register(s);
        ContactsServices.register(s);
        AttendanceServices.register(s);
        WorkServices.register(s);
        ColleagueServices.register(s);
        ChannelServices.register(s);
    }

    /** A user as the task screens show one (TaskUserVo). */
    static JSONObject taskUser(StandInServer s, String userId, int userType) {
        JSONObject u = s.store.find("users", "userId", userId);
        JSONObject vo = new JSONObject();
        vo.put("userId", userId);
        vo.put("userName", u == null ? userId : u.getString("userName"));
        vo.put("userPicId", u == null ? null : u.getString("userPicId"));
        vo.put("userType", userType);
        return vo;
    }

    static JSONArray taskUsers(StandInServer s, JSONArray ids, int userType) {
        JSONArray out = new JSONArray();
        if (ids != null) {
            for (Object id : ids) {
                out.add(taskUser(s, String.valueOf(id), userType));
            }
        }
        return out;
    }

    /** Whether the user takes part in the task in any role. */
    static boolean involved(JSONObject task, String userId) {
        if (userId.equals(task.getString("createId"))) {
            return true;
        }
        for (String role : new String[] {"members", "owners", "verifiers", "others"}) {
            JSONArray ids = task.getJSONArray(role);
            if (ids != null && ids.contains(userId)) {
                return true;
            }
        }
        return false;
    }

    /** TaskMainVo, the row of the task lists. */
    static JSONObject taskRow(StandInServer s, JSONObject t) {
        JSONObject row = new JSONObject();
        for (String k : new String[] {"taskId", "taskName", "createDate", "endDate", "spaceId", "boardId",
                "boardListId", "taskState", "importantLevel", "checkString", "finishDate"}) {
            row.put(k, t.get(k));
        }
        row.put("createUserId", t.getString("createId"));
        row.put("createUserName", t.getString("createName"));
        row.put("createUserPicId", t.getString("createId"));
        row.put("operationDate", t.get("operationDate"));
        JSONArray comments = s.store.all("taskComments");
        int n = 0;
        for (Object c : comments) {
            if (t.getString("taskId").equals(((JSONObject) c).getString("taskId"))) {
                n++;
            }
        }
        row.put("hasComment", n > 0 ? 1 : 0);
        return row;
    }

    /** VerboseTaskVo, the detail of one task. */
    static JSONObject taskDetail(StandInServer s, JSONObject t) {
        JSONObject vo = new JSONObject();
        vo.putAll(t);
        vo.put("creatorId", t.getString("createId"));
        vo.put("creatorName", t.getString("createName"));
        vo.put("members", taskUsers(s, t.getJSONArray("members"), 1));
        vo.put("owners", taskUsers(s, t.getJSONArray("owners"), 2));
        vo.put("verifiers", taskUsers(s, t.getJSONArray("verifiers"), 3));
        vo.put("others", taskUsers(s, t.getJSONArray("others"), 4));
        JSONArray owners = t.getJSONArray("owners");
        if (owners != null && !owners.isEmpty()) {
            vo.put("ownerId", owners.getString(0));
            vo.put("ownerName", taskUser(s, owners.getString(0), 2).getString("userName"));
        }
        return vo;
    }

    static void registerTasks(StandInServer s) {
        // TaskBC.saveTask: the body is the NewTaskVo as JSON; answers a CreatedTaskVo.
        s.on("task/saveTask", call -> {
            JSONObject user = StandInServer.requireUser(call);
            JSONObject t = JSON.parseObject(call.body);
            if (t.getString("taskId") == null || s.store.find("tasks", "taskId", t.getString("taskId")) == null) {
                t.put("taskId", s.newId());
                t.put("createId", user.getString("userId"));
                t.put("createName", user.getString("userName"));
                t.put("createDate", System.currentTimeMillis());
                s.store.add("tasks", t);
            } else {
                s.store.find("tasks", "taskId", t.getString("taskId")).putAll(t);
            }
            t.put("operationDate", System.currentTimeMillis());
            JSONObject created = new JSONObject();
            created.put("taskId", t.getString("taskId"));
            created.put("taskName", t.getString("taskName"));
            created.put("createUserId", t.getString("createId"));
            created.put("createUserName", t.getString("createName"));
            created.put("createDate", t.get("createDate"));
            created.put("endDate", t.get("endDate"));
            created.put("boardListId", t.get("boardListId"));
            created.put("taskSchedule", t.getIntValue("taskSchedule"));
            created.put("taskState", t.getIntValue("taskState"));
            created.put("members", taskUsers(s, t.getJSONArray("members"), 1));
            return created;
        });
        s.on("task/saveTaskComment", call -> {
            JSONObject user = StandInServer.requireUser(call);
            JSONObject c = JSON.parseObject(call.body);
            c.put("commentId", s.newId());
            c.put("commentUserName", user.getString("userName"));
            c.put("commentUserPicId", user.getString("userPicId"));
            c.put("commentDate", System.currentTimeMillis());
            s.store.add("taskComments", c);
            return c;
        });
        s.on("task/queryTaskComment", call -> {
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("taskComments")) {
                if (((JSONObject) o).getString("taskId").equals(call.get("taskId"))) {
                    out.add(o);
                }
            }
            return out;
        });
        s.on("task/deleteTaskComment", call -> s.store.remove("taskComments", "commentId", call.get("commentId")));
        s.on("task/m/list/todos", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray todo = new JSONArray();
            for (Object o : s.store.all("tasks")) {
                JSONObject t = (JSONObject) o;
                if (involved(t, me) && t.getIntValue("taskState") == 0) {
                    todo.add(taskRow(s, t));
                }
            }
            JSONObject vo = new JSONObject();
            vo.put("todoTasks", page(todo, call));
            vo.put("todoCount", todo.size());
            vo.put("approvalTasks", new JSONArray());
            vo.put("approvalCount", 0);
            vo.put("processedCount", 0);
            return vo;
        });
        s.on("task/m/list/queryTaskByType", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray open = new JSONArray();
            int finished = 0;
            for (Object o : s.store.all("tasks")) {
                JSONObject t = (JSONObject) o;
                if (involved(t, me)) {
                    if (t.getIntValue("taskState") == 0) {
                        open.add(taskRow(s, t));
                    } else {
                        finished++;
                    }
                }
            }
            JSONObject vo = new JSONObject();
            vo.put("unFinishTasks", page(open, call));
            vo.put("unFinishTaskCount", open.size());
            vo.put("finishTaskCount", finished);
            return vo;
        });
        s.on("task/m/list/taskCounts", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            int total = 0;
            int done = 0;
            for (Object o : s.store.all("tasks")) {
                JSONObject t = (JSONObject) o;
                if (involved(t, me)) {
                    total++;
                    done += t.getIntValue("taskState") != 0 ? 1 : 0;
                }
            }
            JSONObject count = new JSONObject();
            count.put("type", 0);
            count.put("total", total);
            count.put("finisheConut", done);
            JSONArray out = new JSONArray();
            out.add(count);
            return out;
        });
        // task/{taskId}: GET reads a VerboseTaskVo; POST changes one property (prop, newValue);
        // task/{taskId}/setState, /schedule, /pause, /resume change its state.
        s.on("task", call -> {
            String[] parts = call.path.split("/");
            JSONObject t = parts.length > 1 ? s.store.find("tasks", "taskId", parts[1]) : null;
            if (t == null) {
                return "";
            }
            String op = parts.length > 2 ? parts[2] : "";
            t.put("operationDate", System.currentTimeMillis());
            switch (op) {
                case "":
                    if (call.get("prop") != null) {
                        t.put(call.get("prop"), call.get("newValue"));
                        return true;
                    }
                    return taskDetail(s, t);
                case "setState":
                    t.put("taskState", call.getInt("state", 0));
                    return true;
                case "schedule":
                    t.put("taskSchedule", call.getInt("schedule", 0));
                    JSONObject vo = new JSONObject();
                    vo.put("taskSchedule", t.get("taskSchedule"));
                    return vo;
                case "pause":
                    t.put("taskState", 2);
                    return true;
                case "resume":
                    t.put("taskState", 0);
                    return true;
                default:
                    return true;
            }
        });
    }

    static JSONArray page(JSONArray all, StandInServer.Call call) {
        int size = call.getInt("pageSize", all.size());
        int from = (call.getInt("pageNo", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The reverse of the app's DesUtils.encrypt: DES/ECB/PKCS5, key the first 8 UTF-8 bytes. */
    static String decrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
