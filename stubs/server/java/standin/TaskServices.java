// Part of the server stand-in: tasks (TaskBC of the work platform and of the TT task module), their
// sub-tasks, comments, users, states and progress, computed from the store's "tasks" and
// "taskComments".
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.function.Predicate;

final class TaskServices {
    private TaskServices() {
    }

    // taskState as the app reads it (TaskUtil.getStateText, TaskStatusChangeDialog)
    static final int DOING = 0;
    static final int PAUSED = 1;
    static final int DELETED = 2;
    static final int FINISHED = 3;
    static final int CANCELLED = 4;
    static final int VERIFYING = 5;

    /** The role lists of a task by the userType of TaskUserVo. */
    static final String[] ROLES = {null, "members", "owners", "verifiers", "others"};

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

    static boolean inRole(JSONObject task, String role, String userId) {
        JSONArray ids = task.getJSONArray(role);
        return ids != null && ids.contains(userId);
    }

    /** Whether the user takes part in the task in any role. */
    static boolean involved(JSONObject task, String userId) {
        if (userId.equals(task.getString("createId"))) {
            return true;
        }
        for (int i = 1; i < ROLES.length; i++) {
            if (inRole(task, ROLES[i], userId)) {
                return true;
            }
        }
        return false;
    }

    /** The tasks of queryTaskByType's type: 0 made by me, 1 given to me, 3 copied to me, 4 checked by me. */
    static boolean ofType(JSONObject t, int type, String me) {
        switch (type) {
            case 0:
                return me.equals(t.getString("createId"));
            case 1:
                return inRole(t, "members", me) || inRole(t, "owners", me);
            case 3:
                return inRole(t, "others", me);
            case 4:
                return inRole(t, "verifiers", me);
            default:
                return involved(t, me);
        }
    }

    static boolean done(JSONObject t) {
        int state = t.getIntValue("taskState");
        return state == FINISHED || state == CANCELLED;
    }

    static JSONArray comments(StandInServer s, String taskId) {
        JSONArray out = new JSONArray();
        for (Object c : s.store.all("taskComments")) {
            if (taskId.equals(((JSONObject) c).getString("taskId"))) {
                out.add(c);
            }
        }
        return out;
    }

    static JSONArray subTasks(StandInServer s, String taskId) {
        return tasks(s, t -> taskId.equals(t.getString("taskPid")));
    }

    /** The live tasks (not deleted) that pass the test, newest first. */
    static JSONArray tasks(StandInServer s, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (Object o : s.store.all("tasks")) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("taskState") != DELETED && test.test(t)) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingLong((Object o) -> ((JSONObject) o).getLongValue("operationDate")).reversed());
        return out;
    }

    /** The name of the task's space: a knowledge space, or the project that the TT module takes for one. */
    static String spaceName(StandInServer s, String spaceId) {
        JSONObject space = spaceId == null ? null : s.store.find("spaces", "spaceId", spaceId);
        JSONObject project = spaceId == null || space != null ? null : s.store.find("projects", "projectId", spaceId);
        return space != null ? space.getString("spaceName") : project != null ? project.getString("projectName") : null;
    }

    /** TaskMainVo, the row of the task lists. */
    static JSONObject taskRow(StandInServer s, JSONObject t) {
        JSONObject row = new JSONObject();
        for (String k : new String[] {"taskId", "taskName", "createDate", "endDate", "spaceId", "boardId",
                "boardListId", "taskState", "importantLevel", "checkString", "finishDate", "operationDate",
                "isTop"}) {
            row.put(k, t.get(k));
        }
        row.put("spaceName", spaceName(s, t.getString("spaceId")));
        row.put("createUserId", t.getString("createId"));
        row.put("createUserName", t.getString("createName"));
        row.put("createUserPicId", t.getString("createId"));
        row.put("hasComment", comments(s, t.getString("taskId")).isEmpty() ? 0 : 1);
        JSONArray attachs = t.getJSONArray("attachs");
        row.put("hasAttachs", attachs == null || attachs.isEmpty() ? 0 : 1);
        JSONArray urges = t.getJSONArray("urges");
        row.put("hasUrge", urges == null || urges.isEmpty() ? 0 : 1);
        JSONArray subs = subTasks(s, t.getString("taskId"));
        int finished = 0;
        for (Object sub : subs) {
            finished += ((JSONObject) sub).getIntValue("taskState") == FINISHED ? 1 : 0;
        }
        row.put("subTaskCount", subs.size());
        row.put("subTaskFinishCount", finished);
        return row;
    }

    static JSONArray rows(StandInServer s, JSONArray tasks) {
        JSONArray out = new JSONArray();
        for (Object t : tasks) {
            out.add(taskRow(s, (JSONObject) t));
        }
        return out;
    }

    /** VerboseTaskVo, the detail of one task with its sub-tasks. */
    static JSONObject taskDetail(StandInServer s, JSONObject t, String me) {
        JSONObject vo = new JSONObject();
        vo.putAll(t);
        vo.remove("attachs");
        vo.put("spaceName", spaceName(s, t.getString("spaceId")));
        JSONObject board = s.store.find("boards", "boardId", t.getString("boardId"));
        if (board != null) {
            vo.put("boardName", board.getString("boardName"));
            for (Object l : KnowledgeServices.lists(board)) {
                if (((JSONObject) l).getString("listId").equals(t.getString("boardListId"))) {
                    vo.put("boardListName", ((JSONObject) l).getString("listName"));
                }
            }
        }
        vo.put("creatorId", t.getString("createId"));
        vo.put("creatorName", t.getString("createName"));
        for (int i = 1; i < ROLES.length; i++) {
            vo.put(ROLES[i], taskUsers(s, t.getJSONArray(ROLES[i]), i));
        }
        vo.put("externalUsers", taskUsers(s, t.getJSONArray("externalUsers"), 10));
        JSONArray owners = t.getJSONArray("owners");
        if (owners != null && !owners.isEmpty()) {
            vo.put("ownerId", owners.getString(0));
            vo.put("ownerName", taskUser(s, owners.getString(0), 2).getString("userName"));
        }
        if (t.getString("taskPid") != null) {
            JSONObject parent = s.store.find("tasks", "taskId", t.getString("taskPid"));
            vo.put("taskPname", parent == null ? null : parent.getString("taskName"));
        }
        JSONArray subs = new JSONArray();
        for (Object sub : subTasks(s, t.getString("taskId"))) {
            subs.add(taskDetail(s, (JSONObject) sub, me));
        }
        vo.put("subTaskVo", subs);
        vo.put("subTaskNum", subs.size());
        vo.put("taskTopicNum", comments(s, t.getString("taskId")).size());
        JSONArray attachs = new JSONArray();
        if (t.getJSONArray("attachs") != null) {
            attachs.addAll(t.getJSONArray("attachs"));
        }
        // and the files uploaded to the task (TaskAttachmentActivity: prop taskId, objId the task)
        for (Object o : s.store.all("files")) {
            JSONObject f = (JSONObject) o;
            if ("taskId".equals(f.getString("prop")) && t.getString("taskId").equals(f.getString("objId"))) {
                JSONObject d = FileServices.document(f);
                d.put("userId", f.getString("userId"));
                d.put("userName", f.getString("userName"));
                attachs.add(d);
            }
        }
        vo.put("attachsVo", attachs);
        vo.put("role", me.equals(t.getString("createId")) ? "creator" : inRole(t, "verifiers", me) ? "verifier" : "member");
        return vo;
    }

    /** A new task from a NewTaskVo, with its sub-tasks (subNewTaskVos) as tasks of their own. */
    static JSONObject create(StandInServer s, JSONObject user, JSONObject t, String pid) {
        JSONArray subs = t.getJSONArray("subNewTaskVos");
        t.remove("subNewTaskVos");
        long now = System.currentTimeMillis();
        t.put("taskId", s.newId());
        t.put("taskPid", pid != null ? pid : t.getString("taskPid"));
        t.put("createId", user.getString("userId"));
        t.put("createName", user.getString("userName"));
        t.put("createDate", now);
        t.put("operationDate", now);
        if (t.getJSONArray("members") == null || t.getJSONArray("members").isEmpty()) {
            JSONArray me = new JSONArray();
            me.add(user.getString("userId"));
            t.put("members", me);
        }
        s.store.add("tasks", t);
        if (subs != null) {
            for (Object sub : subs) {
                create(s, user, (JSONObject) sub, t.getString("taskId"));
            }
        }
        return t;
    }

    /** CreatedTaskVo, the answer to saveTask. */
    static JSONObject created(StandInServer s, JSONObject t) {
        JSONObject created = new JSONObject();
        created.put("taskId", t.getString("taskId"));
        created.put("taskName", t.getString("taskName"));
        created.put("createUserId", t.getString("createId"));
        created.put("createUserName", t.getString("createName"));
        created.put("createDate", t.get("createDate"));
        created.put("endDate", t.get("endDate"));
        created.put("boardListId", t.get("boardListId"));
        created.put("spaceName", spaceName(s, t.getString("spaceId")));
        created.put("taskSchedule", t.getIntValue("taskSchedule"));
        created.put("taskState", t.getIntValue("taskState"));
        created.put("members", taskUsers(s, t.getJSONArray("members"), 1));
        return created;
    }

    /** Progress: 100 finishes the task (or sends it to its checkers), less opens it again. */
    static void schedule(JSONObject t, int schedule) {
        t.put("taskSchedule", schedule);
        if (schedule >= 100) {
            JSONArray verifiers = t.getJSONArray("verifiers");
            boolean check = verifiers != null && !verifiers.isEmpty();
            t.put("taskState", check ? VERIFYING : FINISHED);
            t.put("checkString", check ? "待审核" : null);
            t.put("finishDate", check ? null : System.currentTimeMillis());
        } else if (t.getIntValue("taskState") == FINISHED || t.getIntValue("taskState") == VERIFYING) {
            t.put("taskState", DOING);
            t.put("checkString", null);
            t.put("finishDate", null);
        }
    }

    static JSONObject verifyResult(JSONObject t) {
        JSONObject vo = new JSONObject();
        vo.put("code", 0);
        vo.put("taskState", t.getIntValue("taskState"));
        vo.put("taskSchedule", t.getIntValue("taskSchedule"));
        return vo;
    }

    static JSONObject saveTask(StandInServer s, StandInServer.Call call) {
        JSONObject user = StandInServer.requireUser(call);
        JSONObject t = JSON.parseObject(call.body);
        JSONObject old = t.getString("taskId") == null ? null : s.store.find("tasks", "taskId", t.getString("taskId"));
        if (old == null) {
            JSONObject made = create(s, user, t, null);
            dynamic(s, made, user, "创建了任务", made.getString("taskName"));
            return created(s, made);
        }
        JSONArray subs = t.getJSONArray("subNewTaskVos");
        t.remove("subNewTaskVos");
        old.putAll(t);
        old.put("operationDate", System.currentTimeMillis());
        if (subs != null) {
            for (Object sub : subs) {
                create(s, user, (JSONObject) sub, old.getString("taskId"));
            }
        }
        return created(s, old);
    }

    /** The function codes (FunctionVo) that the user's roles give on the task in its state. */
    static JSONArray functions(JSONObject t, String me) {
        java.util.LinkedHashSet<String> codes = new java.util.LinkedHashSet<>();
        int state = t.getIntValue("taskState");
        boolean open = state == DOING || state == PAUSED;
        if (involved(t, me)) {
            codes.add("discussion");
        }
        if (me.equals(t.getString("createId"))) {
            codes.add(state == PAUSED ? "resume" : "stop");
            codes.add(state == CANCELLED ? "resume" : "cancel");
            for (String c : new String[] {"press", "updateTaskInfo", "updateExecuter", "updateVerifier",
                    "updateParticipater", "attachment", "subTask", "adjustSpace", "schedule", "updateOwner", "delete"}) {
                codes.add(c);
            }
        }
        if (open && (inRole(t, "members", me) || inRole(t, "owners", me))) {
            codes.add("attachment");
            codes.add("subTask");
            codes.add("schedule");
        }
        if (state == VERIFYING && inRole(t, "verifiers", me)) {
            codes.add("schedulePass");
            codes.add("returnDoingProcess");
        }
        JSONArray out = new JSONArray();
        for (String c : codes) {
            JSONObject f = new JSONObject();
            f.put("code", c);
            out.add(f);
        }
        return out;
    }

    /** Keeps what happened to a task for its dynamics list (DynamicVo). */
    static void dynamic(StandInServer s, JSONObject t, JSONObject user, String title, String info) {
        JSONObject d = new JSONObject();
        d.put("dynamicId", s.newId());
        d.put("contextId", t.getString("taskId"));
        d.put("taskName", t.getString("taskName"));
        d.put("userId", user.getString("userId"));
        d.put("userName", user.getString("userName"));
        d.put("userPicId", user.getString("userPicId"));
        d.put("dynamicTitle", title);
        d.put("dynamicInfo", info);
        d.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        d.put("time", System.currentTimeMillis());
        s.store.add("taskDynamics", d);
    }

    static void register(StandInServer s) {
        // RoleFunctionBC.getAccessFunctions: what the signed-in user may do with the task.
        StandInServer.Service access = call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            String[] parts = call.path.split("/");
            JSONObject t = s.store.find("tasks", "taskId", parts[parts.length - 1]);
            return t == null ? new JSONArray() : functions(t, me);
        };
        s.on("task/getAccessFunctions", access);
        s.on("projectTask/getAccessFunctions", access);
        // The TT task module's lists: type 0 the open tasks of the user, -1 all of them.
        s.on("projectTask/getTaskListByStartDateRangeAndState", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            int type = call.getInt("type", -1);
            JSONArray out = new JSONArray();
            for (Object o : tasks(s, t -> involved(t, me) && (type != 0 || !done(t)))) {
                JSONObject t = (JSONObject) o;
                JSONObject row = taskRow(s, t);
                row.put("startDate", t.get("startDate"));
                row.put("taskSchedule", t.getIntValue("taskSchedule"));
                out.add(row);
            }
            return out;
        });
        // task/updateBatch/{taskId}: the body's "data" holds the changed properties.
        s.on("task/updateBatch", call -> {
            JSONObject user = StandInServer.requireUser(call);
            String[] parts = call.path.split("/");
            JSONObject t = s.store.find("tasks", "taskId", parts[parts.length - 1]);
            if (t == null) {
                return false;
            }
            JSONObject body = JSON.parseObject(call.body);
            JSONObject data = body.containsKey("data") ? body.getJSONObject("data") : body;
            for (String k : data.keySet()) {
                if (k.equals("taskSchedule")) {
                    schedule(t, data.getIntValue(k));
                } else {
                    t.put(k, data.get(k));
                }
            }
            t.put("operationDate", System.currentTimeMillis());
            dynamic(s, t, user, "更新了任务", String.join(",", data.keySet()));
            return true;
        });
        // DynamicBC: the task's events, newest first.
        s.on("task/m/list/dynamics", call -> {
            JSONArray list = new JSONArray();
            for (Object o : s.store.all("taskDynamics")) {
                if (((JSONObject) o).getString("contextId").equals(call.get("taskId"))) {
                    list.add(0, o);
                }
            }
            return Services.page(list, call);
        });
        // TaskBC.saveTask: the body is the NewTaskVo as JSON; answers a CreatedTaskVo.
        s.on("task/saveTask", call -> saveTask(s, call));
        s.on("projectTask/saveTask", call -> saveTask(s, call));
        // The body is a TaskComment (taskId, content, replyCommentId, atUserIds, attachs).
        s.on("task/saveTaskComment", call -> {
            JSONObject user = StandInServer.requireUser(call);
            JSONObject c = JSON.parseObject(call.body);
            JSONObject t = s.store.find("tasks", "taskId", c.getString("taskId"));
            if (t == null) {
                return "";
            }
            JSONObject vo = new JSONObject();
            vo.put("commentId", s.newId());
            vo.put("taskId", c.getString("taskId"));
            vo.put("content", c.getString("content"));
            vo.put("replyCommentId", c.getString("replyCommentId"));
            vo.put("commentUserId", user.getString("userId"));
            vo.put("commentUserName", user.getString("userName"));
            vo.put("commentUserPicId", user.getString("userPicId"));
            vo.put("commentDate", System.currentTimeMillis());
            vo.put("attachsVos", new JSONArray());
            s.store.add("taskComments", vo);
            t.put("operationDate", System.currentTimeMillis());
            dynamic(s, t, user, "发表了评论", c.getString("content"));
            return vo;
        });
        // Newest first; commentDate (when sent) gives the ones before it.
        s.on("task/queryTaskComment", call -> {
            JSONArray list = comments(s, String.valueOf(call.get("taskId")));
            list.sort(Comparator.comparingLong((Object o) -> ((JSONObject) o).getLongValue("commentDate")).reversed());
            String before = call.get("commentDate");
            if (before != null && !before.isEmpty()) {
                long b = JSON.parseObject("{\"d\":" + JSON.toJSONString(before) + "}").getDate("d").getTime();
                list.removeIf(o -> ((JSONObject) o).getLongValue("commentDate") >= b);
            }
            return Services.page(list, call);
        });
        s.on("task/deleteTaskComment", call -> s.store.remove("taskComments", "commentId", call.get("commentId")));
        s.on("task/m/list/todos", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray todo = tasks(s, t -> (t.getIntValue("taskState") == DOING || t.getIntValue("taskState") == PAUSED)
                    && (ofType(t, 1, me) || me.equals(t.getString("createId"))));
            JSONArray approval = tasks(s, t -> t.getIntValue("taskState") == VERIFYING && inRole(t, "verifiers", me));
            JSONObject vo = new JSONObject();
            vo.put("todoTasks", rows(s, Services.page(todo, call)));
            vo.put("todoCount", todo.size());
            vo.put("approvalTasks", rows(s, approval));
            vo.put("approvalCount", approval.size());
            vo.put("processedCount", tasks(s, t -> done(t) && involved(t, me)).size());
            return vo;
        });
        // Finished tasks that the user takes part in, before operationDate, newest first.
        s.on("task/m/list/processeds", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            long before = Long.parseLong(call.get("operationDate") == null ? String.valueOf(Long.MAX_VALUE) : call.get("operationDate"));
            JSONArray list = tasks(s, t -> done(t) && involved(t, me) && t.getLongValue("operationDate") <= before);
            return rows(s, Services.page(list, call));
        });
        s.on("task/m/list/queryTaskByType", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            int type = call.getInt("type", -1);
            JSONArray open = tasks(s, t -> ofType(t, type, me) && !done(t));
            JSONObject vo = new JSONObject();
            vo.put("unFinishTasks", rows(s, Services.page(open, call)));
            vo.put("unFinishTaskCount", open.size());
            vo.put("finishTaskCount", tasks(s, t -> ofType(t, type, me) && done(t)).size());
            return vo;
        });
        s.on("task/m/list/queryFinishTaskByType", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            int type = call.getInt("type", -1);
            long before = call.get("createDate") == null ? Long.MAX_VALUE : Long.parseLong(call.get("createDate"));
            JSONArray list = tasks(s, t -> ofType(t, type, me) && done(t) && t.getLongValue("createDate") < before);
            return rows(s, Services.page(list, call));
        });
        // TaskCountVo by type: 0 the tasks the user made, 1 those copied to the user.
        s.on("task/m/list/taskCounts", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray out = new JSONArray();
            for (int type : new int[] {0, 1}) {
                int listType = type == 0 ? 0 : 3;
                JSONObject count = new JSONObject();
                count.put("type", type);
                count.put("total", tasks(s, t -> ofType(t, listType, me)).size());
                count.put("finisheConut", tasks(s, t -> ofType(t, listType, me) && done(t)).size());
                out.add(count);
            }
            return out;
        });
        s.on("task/updateTaskSpace", call -> {
            JSONObject t = s.store.find("tasks", "taskId", call.get("taskId"));
            if (t != null) {
                t.put("spaceId", call.get("spaceId"));
                t.put("boardId", call.get("boardId"));
                t.put("boardListId", call.get("boardListId"));
                t.put("operationDate", System.currentTimeMillis());
            }
            return t != null;
        });
        // task/m/{taskId}/verifyOverdueReason: the checker's answer to an overdue reason.
        s.on("task/m", call -> {
            String[] parts = call.path.split("/");
            JSONObject t = parts.length > 2 ? s.store.find("tasks", "taskId", parts[2]) : null;
            if (t == null) {
                return "";
            }
            t.put("taskState", call.getInt("isPass", 0) == 1 ? DOING : t.getIntValue("taskState"));
            t.put("operationDate", System.currentTimeMillis());
            return verifyResult(t);
        });
        // task/{taskId}: GET reads a VerboseTaskVo; POST changes one property (prop, newValue);
        // task/{taskId}/setState, /schedule, /pause, /resume, /cancel, /urge, /verify and
        // /m/users/{userType} change it.
        s.on("task", call -> {
            JSONObject user = StandInServer.requireUser(call);
            String[] parts = call.path.split("/");
            JSONObject t = parts.length > 1 ? s.store.find("tasks", "taskId", parts[1]) : null;
            if (t == null) {
                return "";
            }
            String op = parts.length > 2 ? parts[2] : "";
            if (op.isEmpty() && call.get("prop") == null) {
                return taskDetail(s, t, user.getString("userId"));
            }
            t.put("operationDate", System.currentTimeMillis());
            dynamic(s, t, user, "更新了任务", op.isEmpty() ? call.get("prop") : op);
            switch (op) {
                case "":
                    String prop = call.get("prop");
                    String value = call.get("newValue");
                    if (prop.equals("taskSchedule")) {
                        schedule(t, Integer.parseInt(value));
                    } else if (prop.equals("importantLevel")) {
                        t.put(prop, Integer.parseInt(value));
                    } else {
                        t.put(prop, value);
                    }
                    return true;
                case "setState":
                    t.put("taskState", call.getInt("state", DOING));
                    return true;
                case "schedule":
                    schedule(t, call.getInt("schedule", 0));
                    return new JSONObject();
                case "pause":
                    t.put("taskState", PAUSED);
                    return true;
                case "resume":
                    t.put("taskState", DOING);
                    return true;
                case "cancel":
                    t.put("taskState", CANCELLED);
                    return true;
                case "urge":
                    JSONArray urges = t.getJSONArray("urges");
                    if (urges == null) {
                        urges = new JSONArray();
                        t.put("urges", urges);
                    }
                    JSONObject urge = new JSONObject();
                    urge.put("urgeUserId", user.getString("userId"));
                    urge.put("urgeUserName", user.getString("userName"));
                    urge.put("urgeTime", System.currentTimeMillis());
                    urges.add(urge);
                    return true;
                case "verify":
                    // isPass 0: passed, the task is finished; 1: failed, it goes back to 进行中
                    if (call.getInt("isPass", 0) == 0) {
                        t.put("taskState", FINISHED);
                        t.put("finishDate", System.currentTimeMillis());
                        t.put("checkString", null);
                    } else {
                        t.put("taskState", DOING);
                        t.put("taskSchedule", 0);
                        t.put("checkString", "审核未通过");
                    }
                    return verifyResult(t);
                case "m":
                    // m/users/{userType}: userIds[] become the task's users of that role
                    int type = Integer.parseInt(parts[4]);
                    t.put(type == 10 ? "externalUsers" : ROLES[type], MessageServices.ids(call, "userIds[]"));
                    return true;
                default:
                    return true;
            }
        });
    }
}
