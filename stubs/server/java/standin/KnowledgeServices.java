// Part of the server stand-in: spaces, their users, task boards and board lists (KnowledgeBC,
// ZoneBC), from the seed's "spaces" and the "boards" that the jobs create.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class KnowledgeServices {
    private KnowledgeServices() {
    }

    /** The user ids of a space: those added, else the users of its organisation. */
    static JSONArray members(StandInServer s, JSONObject space) {
        JSONArray ids = space.getJSONArray("userIds");
        if (ids == null) {
            ids = new JSONArray();
            for (Object o : s.store.all("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getString("orgId") != null && u.getString("orgId").equals(space.getString("orgId"))) {
                    ids.add(u.getString("userId"));
                }
            }
            space.put("userIds", ids);
        }
        return ids;
    }

    static JSONArray boards(StandInServer s, String spaceId) {
        JSONArray out = new JSONArray();
        for (Object o : s.store.all("boards")) {
            if (((JSONObject) o).getString("spaceId").equals(spaceId)) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONArray lists(JSONObject board) {
        JSONArray lists = board.getJSONArray("lists");
        if (lists == null) {
            lists = new JSONArray();
            board.put("lists", lists);
        }
        return lists;
    }

    static JSONObject space(StandInServer s, StandInServer.Call call) {
        return s.store.find("spaces", "spaceId", call.get("spaceId"));
    }

    static void register(StandInServer s) {
        // ZoneBC: the spaces, boards and lists that a task can be published to.
        s.on("space/getAccessSpaces", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("spaces")) {
                if (members(s, (JSONObject) o).contains(me)) {
                    out.add(o);
                }
            }
            return out;
        });
        s.on("space/getAccessBoardList", call -> boards(s, call.get("spaceId")));
        s.on("space/getBoardLists", call -> {
            JSONObject board = s.store.find("boards", "boardId", call.get("boardId"));
            return board == null ? new JSONArray() : lists(board);
        });
        s.on("space/addBoard", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONObject board = new JSONObject();
            board.put("boardId", s.newId());
            board.put("spaceId", call.get("spaceId"));
            board.put("boardName", call.get("boardName"));
            board.put("createUserId", me.getString("userId"));
            board.put("createDate", System.currentTimeMillis());
            board.put("lists", new JSONArray());
            s.store.add("boards", board);
            return board;
        });
        // KnowledgeBC: a space, its boards and users.
        s.on("space/querySpaceInfo", call -> {
            JSONObject space = space(s, call);
            if (space == null) {
                return "";
            }
            JSONObject vo = new JSONObject();
            vo.put("spaceId", space.getString("spaceId"));
            vo.put("spaceName", space.getString("spaceName"));
            vo.put("description", space.getString("description"));
            vo.put("boardCount", boards(s, space.getString("spaceId")).size());
            vo.put("spaceCount", members(s, space).size());
            vo.put("createTask", true);
            return vo;
        });
        s.on("space/querySpaceBoardInfo", call -> {
            JSONArray out = new JSONArray();
            for (Object o : boards(s, call.get("spaceId"))) {
                JSONObject b = (JSONObject) o;
                JSONObject vo = new JSONObject();
                vo.put("boardId", b.getString("boardId"));
                vo.put("boardName", b.getString("boardName"));
                vo.put("boardList", lists(b));
                vo.put("boardListCount", lists(b).size());
                vo.put("canCreateColumn", true);
                out.add(vo);
            }
            return out;
        });
        s.on("space/querySpaceUserNew", call -> {
            JSONObject space = space(s, call);
            JSONArray users = new JSONArray();
            JSONArray managers = space == null || space.getJSONArray("managerIds") == null ? new JSONArray()
                    : space.getJSONArray("managerIds");
            if (space != null) {
                for (Object id : members(s, space)) {
                    JSONObject u = s.store.find("users", "userId", id);
                    if (u != null) {
                        JSONObject vo = new JSONObject();
                        vo.put("userId", u.getString("userId"));
                        vo.put("userLoginName", u.getString("loginName"));
                        vo.put("userName", u.getString("userName"));
                        vo.put("userPicId", u.getString("userPicId"));
                        vo.put("userOrg", u.getString("userOrgs"));
                        vo.put("isSpaceManager", managers.contains(id));
                        users.add(vo);
                    }
                }
            }
            JSONObject vo = new JSONObject();
            vo.put("spaceUserList", Services.page(users, call));
            vo.put("managerCount", managers.size());
            vo.put("userType", managers.contains(StandInServer.requireUser(call).getString("userId")) ? 1 : 0);
            return vo;
        });
        s.on("space/addSpaceUsers", call -> {
            JSONObject space = space(s, call);
            if (space == null) {
                return "false";
            }
            JSONArray ids = members(s, space);
            for (Object id : MessageServices.ids(call, "userIds[]")) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            return "true";
        });
        s.on("space/removeSpaceUsers", call -> {
            JSONObject space = space(s, call);
            return space != null && members(s, space).removeAll(MessageServices.ids(call, "userIds[]"));
        });
        s.on("space/addBoardList", call -> {
            JSONObject board = s.store.find("boards", "boardId", call.get("boardId"));
            if (board == null) {
                return "";
            }
            JSONObject list = new JSONObject();
            list.put("listId", s.newId());
            list.put("listName", call.get("listName"));
            lists(board).add(list);
            return list.getString("listId");
        });
        s.on("space/updateBoardListName", call -> {
            JSONObject board = s.store.find("boards", "boardId", call.get("boardId"));
            if (board != null) {
                for (Object l : lists(board)) {
                    if (((JSONObject) l).getString("listId").equals(call.get("boardListId"))) {
                        ((JSONObject) l).put("listName", call.get("listName"));
                    }
                }
            }
            return board != null;
        });
        s.on("space/removeBoardList", call -> {
            JSONObject board = s.store.find("boards", "boardId", call.get("boardId"));
            return board != null && lists(board).removeIf(l -> ((JSONObject) l).getString("listId").equals(call.get("boardListId")));
        });
        // The tasks of one board list (SimpleTaskVo).
        s.on("task/queryBoardListTask", call -> {
            JSONObject board = s.store.find("boards", "boardId", call.get("boardId"));
            JSONObject vo = new JSONObject();
            if (board != null) {
                for (Object l : lists(board)) {
                    if (((JSONObject) l).getString("listId").equals(call.get("boardListId"))) {
                        vo.put("listName", ((JSONObject) l).getString("listName"));
                    }
                }
            }
            JSONArray tasks = new JSONArray();
            for (Object t : TaskServices.tasks(s, t -> call.get("boardListId") != null
                    && call.get("boardListId").equals(t.getString("boardListId")))) {
                JSONObject row = TaskServices.taskRow(s, (JSONObject) t);
                row.put("createId", ((JSONObject) t).getString("createId"));
                row.put("createName", ((JSONObject) t).getString("createName"));
                tasks.add(row);
            }
            vo.put("taskList", tasks);
            vo.put("canCreateColumn", true);
            vo.put("createTask", true);
            return vo;
        });
    }
}
