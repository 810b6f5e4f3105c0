// Part of the server stand-in: conversations, messages and groups (MessageConversationBC,
// MessageContactsBC, ContactsBC). A message that is saved is pushed to the WebSockets of the
// other participants as a PushMsgVo {listenFlag: "Conversation", extras: DialogueVo}.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MessageServices {
    /** ConverContactsTopicVo.topicType of a talk between two users; groups are 0. */
    static final int PERSON = 1;
    static final int GROUP = 0;

    private MessageServices() {
    }

    static JSONObject user(StandInServer s, String userId) {
        return s.store.find("users", "userId", userId);
    }

    /** The one-to-one topic of two users, made on first use. */
    static JSONObject personTopic(StandInServer s, String me, String other) {
        for (Object o : s.store.all("topics")) {
            JSONObject t = (JSONObject) o;
            JSONArray users = t.getJSONArray("userIds");
            if (t.getIntValue("topicType") == PERSON && users.contains(me) && users.contains(other)) {
                return t;
            }
        }
        JSONObject t = new JSONObject();
        t.put("topicId", s.newId());
        t.put("topicType", PERSON);
        JSONArray users = new JSONArray();
        users.add(me);
        users.add(other);
        t.put("userIds", users);
        s.store.add("topics", t);
        return t;
    }

    /** ConverContactsTopicVo as the given user sees the topic. */
    static JSONObject converVo(StandInServer s, JSONObject topic, String me) {
        JSONObject vo = new JSONObject();
        vo.put("topicType", topic.getIntValue("topicType"));
        if (topic.getIntValue("topicType") == PERSON) {
            for (Object id : topic.getJSONArray("userIds")) {
                if (!me.equals(id)) {
                    JSONObject other = user(s, (String) id);
                    vo.put("contactsId", id);
                    vo.put("contactsName", other == null ? id : other.getString("userName"));
                    vo.put("topicPicId", other == null ? null : other.getString("userPicId"));
                    vo.put("reciverUserId", id);
                    vo.put("reciverUserName", vo.getString("contactsName"));
                    vo.put("reciverUserPicId", vo.getString("topicPicId"));
                }
            }
        } else {
            vo.put("contactsId", topic.getString("groupId"));
            vo.put("contactsName", topic.getString("title"));
            vo.put("topicPicId", topic.getString("groupId"));
        }
        return vo;
    }

    static JSONArray participants(StandInServer s, JSONObject topic) {
        JSONArray out = new JSONArray();
        for (Object id : topic.getJSONArray("userIds")) {
            JSONObject u = user(s, (String) id);
            JSONObject p = new JSONObject();
            p.put("id", id);
            p.put("userId", id);
            if (u != null) {
                p.put("userName", u.getString("userName"));
                p.put("userPicId", u.getString("userPicId"));
                p.put("userOrgName", u.getString("userOrgs"));
                p.put("sex", u.getIntValue("sex"));
                p.put("mobile", u.getString("mobile"));
                p.put("email", u.getString("email"));
            }
            out.add(p);
        }
        return out;
    }

    static List<JSONObject> dialogues(StandInServer s, String topicId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.store.all("dialogues")) {
            if (topicId.equals(((JSONObject) o).getString("topicId"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** ConversationListVo: the topic with its newest messages before timeStamp, newest first. */
    static JSONObject conversation(StandInServer s, StandInServer.Call call, JSONObject topic, String me) {
        JSONObject vo = new JSONObject();
        vo.put("topicId", topic.getString("topicId"));
        vo.put("converVo", converVo(s, topic, me));
        if (call.getInt("notReturnUser", 0) != 1) {
            vo.put("participants", participants(s, topic));
        }
        vo.put("partakeCount", topic.getJSONArray("userIds").size());
        vo.put("isPartake", topic.getJSONArray("userIds").contains(me) ? 1 : 0);
        vo.put("isManager", me.equals(topic.getString("createUserId")) ? 1 : 0);
        String stamp = call.get("timeStamp");
        String end = call.get("endTimeStamp");
        List<JSONObject> all = dialogues(s, topic.getString("topicId"));
        JSONArray page = new JSONArray();
        int size = call.getInt("pageSize", 20);
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            long at = all.get(i).getLongValue("createDate");
            if ((stamp == null || at < Long.parseLong(stamp)) && (end == null || at > Long.parseLong(end))) {
                page.add(withTopic(s, all.get(i), topic, me));
            }
        }
        vo.put("dialogues", page);
        return vo;
    }

    /** A stored message with the topic as the given user sees it (DialogueVo.converTopicVo). */
    static JSONObject withTopic(StandInServer s, JSONObject d, JSONObject topic, String me) {
        JSONObject vo = new JSONObject();
        vo.putAll(d);
        vo.put("converTopicVo", converVo(s, topic, me));
        return vo;
    }

    static JSONObject topicOf(StandInServer s, StandInServer.Call call) {
        return s.store.find("topics", "topicId", call.get("topicId"));
    }

    /** ContactGroupVo of a group. */
    static JSONObject groupVo(StandInServer s, JSONObject topic) {
        JSONObject g = new JSONObject();
        g.put("groupId", topic.getString("groupId"));
        g.put("groupName", topic.getString("title"));
        g.put("topicId", topic.getString("topicId"));
        g.put("picId", topic.getString("groupId"));
        g.put("createUserId", topic.getString("createUserId"));
        g.put("createTime", topic.get("createDate"));
        JSONArray users = new JSONArray();
        for (Object p : participants(s, topic)) {
            JSONObject u = (JSONObject) p;
            u.put("orgName", u.remove("userOrgName"));
            u.put("isManager", u.getString("userId").equals(topic.getString("createUserId")) ? 1 : 0);
            users.add(u);
        }
        g.put("contractUser", users);
        return g;
    }

    /** The ids of a "userIds[]" form list, sent as userIds[]=a&userIds[]=b or a,b. */
    static JSONArray ids(StandInServer.Call call, String name) {
        JSONArray out = new JSONArray();
        String v = call.get(name);
        if (v != null) {
            for (String id : v.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
                if (!id.trim().isEmpty() && !out.contains(id.trim())) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    static JSONObject newGroup(StandInServer s, JSONObject me, String name, JSONArray userIds) {
        JSONObject t = new JSONObject();
        t.put("topicId", s.newId());
        t.put("groupId", s.newId());
        t.put("topicType", GROUP);
        t.put("title", name);
        t.put("createUserId", me.getString("userId"));
        t.put("createDate", System.currentTimeMillis());
        if (!userIds.contains(me.getString("userId"))) {
            userIds.add(0, me.getString("userId"));
        }
        t.put("userIds", userIds);
        s.store.add("topics", t);
        return t;
    }

    static int unread(JSONObject topic, String me) {
        JSONObject read = topic.getJSONObject("readCount");
        return read == null ? 0 : read.getIntValue(me);
    }

    static void register(StandInServer s) {
        // Recent conversations of the signed-in user, newest first (ConverContactsVo list).
        s.on("contactsController/queryConverContacts", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.store.all("topics")) {
                JSONObject t = (JSONObject) o;
                List<JSONObject> ds = dialogues(s, t.getString("topicId"));
                if (!t.getJSONArray("userIds").contains(me) || (ds.isEmpty() && t.getIntValue("topicType") == PERSON)
                        || Boolean.TRUE.equals(t.getJSONObject("removedBy") != null && t.getJSONObject("removedBy").getBooleanValue(me))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("topicId", t.getString("topicId"));
                row.put("converVo", converVo(s, t, me));
                JSONObject last = ds.isEmpty() ? null : ds.get(ds.size() - 1);
                row.put("dialogueVo", last == null ? null : withTopic(s, last, t, me));
                long at = last == null ? t.getLongValue("createDate") : last.getLongValue("createDate");
                row.put("converDateTime", at);
                row.put("noReadNum", unread(t, me));
                JSONObject top = t.getJSONObject("top");
                row.put("isTop", top != null ? top.getIntValue(me) : 0);
                JSONObject fav = t.getJSONObject("favorite");
                row.put("isFavoriteConver", fav != null ? fav.getIntValue(me) : 0);
                rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(b.getLongValue("converDateTime"), a.getLongValue("converDateTime")));
            JSONArray all = new JSONArray();
            all.addAll(rows);
            return Services.page(all, call);
        });
        s.on("contactsController/getNoReadConversationNum", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            int n = 0;
            for (Object o : s.store.all("topics")) {
                n += unread((JSONObject) o, me);
            }
            return n;
        });
        s.on("contactsController/removeConverContact", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject t = topicOf(s, call);
            if (t == null) {
                return false;
            }
            JSONObject removed = t.getJSONObject("removedBy");
            if (removed == null) {
                removed = new JSONObject();
                t.put("removedBy", removed);
            }
            removed.put(me, true);
            return true;
        });
        s.on("contactsController/queryCurrentTime", call -> System.currentTimeMillis());
        // A talk with one user: made on first use (ConversationListVo).
        s.on("conversation/queryPersonConver", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            if (user(s, call.get("userId")) == null) {
                return "";
            }
            return conversation(s, call, personTopic(s, me, call.get("userId")), me);
        });
        s.on("conversation/queryGroupConver", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject t = s.store.find("topics", "groupId", call.get("groupId"));
            return t == null ? "" : conversation(s, call, t, me);
        });
        StandInServer.Service byTopic = call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject t = topicOf(s, call);
            return t == null ? "" : conversation(s, call, t, me);
        };
        s.on("conversation/queryConversationList", byTopic);
        s.on("conversation/queryConversationByDate", byTopic);
        s.on("conversation/queryDialogueList", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject t = topicOf(s, call);
            return t == null ? new JSONArray() : conversation(s, call, t, me).getJSONArray("dialogues");
        });
        s.on("conversation/queryParticipants", call -> {
            JSONObject t = topicOf(s, call);
            return t == null ? new JSONArray() : participants(s, t);
        });
        // Sends a message: the body is the ChatMsgVo as JSON; answers the stored DialogueVo and
        // pushes it to the other participants.
        s.on("conversation/saveConversation", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONObject d = JSON.parseObject(call.body);
            JSONObject t = s.store.find("topics", "topicId", d.getString("topicId"));
            if (t == null) {
                return "";
            }
            d.put("topicItemId", s.newId());
            d.put("userId", me.getString("userId"));
            d.put("userName", me.getString("userName"));
            d.put("userPicId", me.getString("userPicId"));
            d.put("sex", me.getIntValue("sex"));
            d.put("createDate", System.currentTimeMillis());
            d.remove("serverData");
            d.remove("sendCode");
            s.store.add("dialogues", d);
            t.remove("removedBy");
            JSONObject read = t.getJSONObject("readCount");
            if (read == null) {
                read = new JSONObject();
                t.put("readCount", read);
            }
            for (Object id : t.getJSONArray("userIds")) {
                if (id.equals(me.getString("userId"))) {
                    continue;
                }
                read.put((String) id, read.getIntValue((String) id) + 1);
                JSONObject pushed = withTopic(s, d, t, (String) id);
                JSONObject msg = new JSONObject();
                msg.put("listenFlag", "Conversation");
                msg.put("title", me.getString("userName"));
                msg.put("content", d.getString("dialogueInfo"));
                msg.put("extras", pushed);
                s.pushTo((String) id, msg);
            }
            return withTopic(s, d, t, me.getString("userId"));
        });
        s.on("conversation/setConversationReaded", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject t = topicOf(s, call);
            if (t != null && t.getJSONObject("readCount") != null) {
                t.getJSONObject("readCount").remove(me);
            }
            return true;
        });
        s.on("conversation/removeConversationDialogue", call ->
                s.store.remove("dialogues", "topicItemId", call.get("topicItemId")));
        s.on("conversation/retractConversation", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject d = s.store.find("dialogues", "topicItemId", call.get("topicItemId"));
            if (d == null || !me.equals(d.getString("userId"))) {
                return "";
            }
            s.store.remove("dialogues", "topicItemId", call.get("topicItemId"));
            return d.getString("topicItemId");
        });
        s.on("conversation/updateTitle", call -> {
            JSONObject t = topicOf(s, call);
            if (t != null) {
                t.put("title", call.get("title"));
            }
            return t != null;
        });
        s.on("conversation/setConverTop", call -> flag(s, call, "top", call.getInt("type", 0)));
        s.on("contactsController/setMyCollectionFavoriteConver",
                call -> flag(s, call, "favorite", call.getInt("operationType", 0)));
        // Groups: made with a name and members, read back, renamed and given other members.
        s.on("conversation/addGroupConver", call -> {
            JSONObject me = StandInServer.requireUser(call);
            return groupVo(s, newGroup(s, me, call.get("groupName"), ids(call, "userIds[]")));
        });
        s.on("conversation/updateAffiliatedUser", call -> {
            StandInServer.requireUser(call);
            JSONObject t = topicOf(s, call);
            if (t == null) {
                return false;
            }
            for (Object id : ids(call, "userIds[]")) {
                if (!t.getJSONArray("userIds").contains(id)) {
                    t.getJSONArray("userIds").add(id);
                }
            }
            return true;
        });
        s.on("contactsController/saveOrUpdateGroup", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONObject vo = JSON.parseObject(call.body);
            JSONArray userIds = new JSONArray();
            JSONArray users = vo.getJSONArray("contractUser");
            if (users != null) {
                for (Object u : users) {
                    userIds.add(((JSONObject) u).getString("userId"));
                }
            }
            JSONObject t = vo.getString("groupId") == null ? null : s.store.find("topics", "groupId", vo.getString("groupId"));
            if (t == null) {
                t = newGroup(s, me, vo.getString("groupName"), userIds);
            } else {
                t.put("title", vo.getString("groupName"));
                if (!userIds.isEmpty()) {
                    t.put("userIds", userIds);
                }
            }
            return groupVo(s, t);
        });
        s.on("contactsController/updateGroupInfo", call -> {
            JSONObject t = s.store.find("topics", "groupId", call.get("groupId"));
            if (t == null) {
                return "";
            }
            if (call.get("groupName") != null) {
                t.put("title", call.get("groupName"));
            }
            JSONArray ids = ids(call, "userIds[]");
            if (!ids.isEmpty()) {
                if (!ids.contains(t.getString("createUserId"))) {
                    ids.add(0, t.getString("createUserId"));
                }
                t.put("userIds", ids);
            }
            return groupVo(s, t);
        });
        s.on("contactsController/queryGroupById", call -> {
            JSONObject t = s.store.find("topics", "groupId", call.get("groupId"));
            return t == null ? "" : groupVo(s, t);
        });
        s.on("contactsController/queryGroupList", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("topics")) {
                JSONObject t = (JSONObject) o;
                if (t.getIntValue("topicType") == GROUP && t.getJSONArray("userIds").contains(me)) {
                    out.add(groupVo(s, t));
                }
            }
            return out;
        });
    }

    /** Sets a per-user flag (top, favorite) of a topic. */
    static boolean flag(StandInServer s, StandInServer.Call call, String name, int value) {
        String me = StandInServer.requireUser(call).getString("userId");
        JSONObject t = topicOf(s, call);
        if (t == null) {
            return false;
        }
        JSONObject f = t.getJSONObject(name);
        if (f == null) {
            f = new JSONObject();
            t.put(name, f);
        }
        f.put(me, value);
        return true;
    }
}
