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
    /** ConverContactsTopicVo.topicType (MessageVo.TYPE_*): a talk between two users, a group
     * talk made by adding members to one, a group made with a name (ContactGroupVo). */
    static final int PERSON = 1;
    static final int TEMP_GROUP = 2;
    static final int GROUP = 3;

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
        String stamp = millis(call.get("timeStamp"));
        String end = millis(call.get("endTimeStamp"));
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

    /** A time stamp as sent (milliseconds), or null when none or not a number. */
    static String millis(String v) {
        return v != null && v.matches("\\d+") ? v : null;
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
                rows.add(converRow(s, t, me));
            }
            rows.sort((a, b) -> Long.compare(b.getLongValue("converDateTime"), a.getLongValue("converDateTime")));
            // replyNeed 1: what changed after operationDate; else: what is older than it
            long since = Long.parseLong(call.get("operationDate") == null ? "0" : call.get("operationDate"));
            JSONArray all = new JSONArray();
            for (JSONObject row : rows) {
                long at = row.getLongValue("converDateTime");
                if (since <= 0 || (call.getInt("replyNeed", 1) == 1 ? at > since : at < since)) {
                    all.add(row);
                }
            }
            return call.getInt("pageSize", 0) <= 0 ? all : Services.page(all, call);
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
        // A group talk of the given users and the sender, made on first use (ConversationListVo).
        s.on("conversation/addTempGroupConver", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONArray userIds = ids(call, "userIds[]");
            if (!userIds.contains(me.getString("userId"))) {
                userIds.add(0, me.getString("userId"));
            }
            StringBuilder title = new StringBuilder();
            for (Object id : userIds) {
                JSONObject u = user(s, (String) id);
                if (u == null) {
                    return "";
                }
                title.append(title.length() == 0 ? "" : "、").append(u.getString("userName"));
            }
            JSONObject t = newGroup(s, me, title.toString(), userIds);
            t.put("topicType", TEMP_GROUP);
            return conversation(s, call, t, me.getString("userId"));
        });
        // The talk without its messages: by topicId, else groupId, else the other user's id.
        s.on("conversation/queryConversationBasic", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject t = call.get("topicId") != null && !call.get("topicId").isEmpty() ? topicOf(s, call)
                    : call.get("groupId") != null && !call.get("groupId").isEmpty()
                    ? s.store.find("topics", "groupId", call.get("groupId"))
                    : user(s, call.get("userId")) != null ? personTopic(s, me, call.get("userId")) : null;
            if (t == null) {
                return "";
            }
            JSONObject vo = conversation(s, call, t, me);
            vo.remove("dialogues");
            return vo;
        });
        // Announcements of a group talk (AnnouncementVo), kept with the topic as "notices".
        s.on("conversation/queryTopicNoitces", call -> {
            JSONObject t = topicOf(s, call);
            JSONArray notices = t == null ? null : t.getJSONArray("notices");
            return notices == null ? new JSONArray() : notices;
        });
        s.on("conversation/deleteTopicNotice", call -> {
            for (Object o : s.store.all("topics")) {
                JSONArray notices = ((JSONObject) o).getJSONArray("notices");
                if (notices != null && notices.removeIf(n -> call.get("noticeId") != null
                        && call.get("noticeId").equals(((JSONObject) n).getString("announcementId")))) {
                    return true;
                }
            }
            return false;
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
            if (!t.getJSONArray("userIds").contains(me.getString("userId"))) {
                // not (or no longer) a member: answered as not sent (DialogueVo.sendCode 0)
                d.put("sendCode", 0);
                return d;
            }
            // the client names the message (RandomUtil id) and finds it again by that id
            if (d.getString("topicItemId") == null) {
                d.put("topicItemId", s.newId());
            }
            d.put("userId", me.getString("userId"));
            d.put("userName", me.getString("userName"));
            d.put("userPicId", me.getString("userPicId"));
            d.put("sex", me.getIntValue("sex"));
            d.put("companyCode", me.getString("currentCompanyCode"));
            d.put("createDate", System.currentTimeMillis());
            d.remove("serverData");
            d.put("sendCode", 1);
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
            if (t != null && "true".equals(call.get("syncMessage"))) {
                // the user's other sign-ins clear their unread count of the talk (ReadMessageModel)
                JSONObject read = new JSONObject();
                read.put("topicId", t.getString("topicId"));
                JSONObject msg = new JSONObject();
                msg.put("listenFlag", "readMessage");
                msg.put("extras", read);
                s.pushTo(me, msg);
            }
            return true;
        });
        s.on("conversation/removeConversationDialogue", call ->
                s.store.remove("dialogues", "topicItemId", call.get("topicItemId")));
        s.on("conversation/retractConversation", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject d = s.store.find("dialogues", "topicItemId", call.get("topicItemId"));
            if (d == null || !me.equals(d.getString("userId"))) {
                throw new IllegalStateException("not a message of " + me + ": " + call.get("topicItemId"));
            }
            s.store.remove("dialogues", "topicItemId", call.get("topicItemId"));
            // the others are told by a RetractDirectiveVo
            JSONObject t = s.store.find("topics", "topicId", d.getString("topicId"));
            if (t != null) {
                JSONObject directive = new JSONObject();
                directive.put("type", 1);
                directive.put("topicId", d.getString("topicId"));
                directive.put("topicItemId", d.getString("topicItemId"));
                directive.put("userId", me);
                directive.put("userName", d.getString("userName"));
                directive.put("userPicId", d.getString("userPicId"));
                directive.put("dialogueInfo", d.getString("userName") + "撤回了一条消息");
                for (Object id : t.getJSONArray("userIds")) {
                    if (!me.equals(id)) {
                        JSONObject msg = new JSONObject();
                        msg.put("listenFlag", "RetractDirective");
                        msg.put("extras", directive);
                        s.pushTo((String) id, msg);
                    }
                }
            }
            // an empty answer: the app reads only the request's status
            return "";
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
        // Members of a talk added and removed (ConverAffiUsersVo); a one-to-one talk that gets
        // more members becomes a new group talk (newTopicId). errorCode 1: nothing changed.
        s.on("conversation/updateAffiliatedUser", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONObject t = topicOf(s, call);
            JSONObject vo = new JSONObject();
            vo.put("oldTopicId", call.get("topicId"));
            if (t == null) {
                vo.put("errorCode", 1);
                return vo;
            }
            JSONArray users = t.getJSONArray("userIds");
            JSONArray added = new JSONArray();
            for (Object id : ids(call, "addUserIds[]")) {
                if (!users.contains(id) && user(s, (String) id) != null) {
                    added.add(id);
                }
            }
            JSONArray removed = new JSONArray();
            for (Object id : ids(call, "removeUserIds[]")) {
                if (users.contains(id)) {
                    removed.add(id);
                }
            }
            if (added.isEmpty() && removed.isEmpty()) {
                vo.put("errorCode", 1);
                return vo;
            }
            if (t.getIntValue("topicType") == PERSON) {
                JSONArray all = new JSONArray();
                all.addAll(users);
                all.addAll(added);
                StringBuilder title = new StringBuilder();
                for (Object id : all) {
                    title.append(title.length() == 0 ? "" : "、").append(user(s, (String) id).getString("userName"));
                }
                t = newGroup(s, me, title.toString(), all);
                t.put("topicType", TEMP_GROUP);
            } else {
                users.addAll(added);
                users.removeAll(removed);
            }
            vo.put("newTopicId", t.getString("topicId"));
            vo.put("newTopicTitle", t.getString("title"));
            vo.put("addUsers", affiUsers(s, added));
            vo.put("removerUsers", affiUsers(s, removed));
            vo.put("errorCode", 0);
            return vo;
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
        // Search (SearchBC): users, groups, talks and channel items by key word; searchType 1-4
        // narrows queryOrgUserConverList to one of them (GlobalSearchVo).
        s.on("address/queryOrgUserConverList", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            String key = call.get("keyWord");
            int type = call.getInt("searchType", 0);
            JSONObject vo = new JSONObject();
            if (type == 0 || type == 1) {
                JSONArray users = new JSONArray();
                for (Object u : s.store.all("users")) {
                    if (ContactsServices.person(u) && ContactsServices.matches((JSONObject) u, key, "userName", "loginName", "mobile", "email")) {
                        JSONObject c = ContactsServices.contact(s, (JSONObject) u);
                        c.put("userOrgInfo", ((JSONObject) u).getString("userOrgs"));
                        users.add(c);
                    }
                }
                vo.put("userList", users);
            }
            if (type == 0 || type == 2) {
                vo.put("groupList", groupsByKeyWord(s, me, key));
            }
            if (type == 0 || type == 3) {
                vo.put("conversationList", conversationsByKeyWord(s, me, key));
            }
            if (type == 0 || type == 4) {
                vo.put("channelVos", channelsByKeyWord(s, key));
            }
            return vo;
        });
        s.on("conversation/queryGlobalContactGroupsByKeyWord", call ->
                first(groupsByKeyWord(s, StandInServer.requireUser(call).getString("userId"), call.get("keyWord")), call));
        s.on("conversation/queryGlobalConversationByKeyWord", call ->
                first(conversationsByKeyWord(s, StandInServer.requireUser(call).getString("userId"), call.get("keyWord")), call));
        s.on("channel/queryGlobalChannelByKeyWord", call -> first(channelsByKeyWord(s, call.get("keyWord")), call));
        s.on("channel/queryChannelItemByTitle", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            String key = call.get("keyWord");
            JSONArray out = new JSONArray();
            for (Object i : s.store.all("channelItems")) {
                JSONObject it = (JSONObject) i;
                if (it.getString("groupId").equals(call.get("channelId")) && key != null
                        && it.getString("title") != null && it.getString("title").contains(key)) {
                    out.add(ChannelServices.itemVo(s, it, me));
                }
            }
            return first(out, call);
        });
        // The talks that the user marked as favourite (MyGroupActivity).
        s.on("contactsController/queryMyCollectionFavoriteConver", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("topics")) {
                JSONObject t = (JSONObject) o;
                JSONObject fav = t.getJSONObject("favorite");
                if (t.getJSONArray("userIds").contains(me) && fav != null && fav.getIntValue(me) == 1) {
                    out.add(converRow(s, t, me));
                }
            }
            return first(out, call);
        });
        // Alipay order of a top-up (MyChangePluginsJS.recharge): the order string that the Alipay
        // client is handed; code 1 when the amount is a positive number, else 0.
        s.on("alipay/prepayMobile", call -> {
            JSONObject me = StandInServer.requireUser(call);
            String amount = call.get("amount");
            JSONObject vo = new JSONObject();
            boolean valid = amount != null && amount.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(amount) > 0;
            vo.put("code", valid ? 1 : 0);
            vo.put("result", valid ? "out_trade_no=" + s.newId() + "&total_amount=" + amount
                    + "&subject=" + me.getString("userName") + "充值" : "金额不正确");
            return vo;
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

    /** ContactGroupSearchVo of the user's groups whose name or members match the key word. */
    static JSONArray groupsByKeyWord(StandInServer s, String me, String key) {
        JSONArray out = new JSONArray();
        for (Object o : s.store.all("topics")) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("topicType") == PERSON || !t.getJSONArray("userIds").contains(me)) {
                continue;
            }
            JSONArray names = new JSONArray();
            boolean hit = key != null && t.getString("title") != null && t.getString("title").contains(key);
            for (Object id : t.getJSONArray("userIds")) {
                JSONObject u = user(s, (String) id);
                String name = u == null ? (String) id : u.getString("userName");
                names.add(name);
                hit |= key != null && name.contains(key);
            }
            if (hit) {
                JSONObject g = new JSONObject();
                g.put("groupId", t.getString("groupId"));
                g.put("groupName", t.getString("title"));
                g.put("picId", t.getString("groupId"));
                g.put("usesNum", names.size());
                g.put("groupUsers", names);
                out.add(g);
            }
        }
        return out;
    }

    /** ConversationSearchVo of the user's talks with messages that hold the key word. */
    static JSONArray conversationsByKeyWord(StandInServer s, String me, String key) {
        JSONArray out = new JSONArray();
        for (Object o : s.store.all("topics")) {
            JSONObject t = (JSONObject) o;
            if (key == null || !t.getJSONArray("userIds").contains(me)) {
                continue;
            }
            JSONArray found = new JSONArray();
            for (JSONObject d : dialogues(s, t.getString("topicId"))) {
                if (d.getIntValue("dialogueType") == 0 && d.getString("dialogueInfo") != null
                        && d.getString("dialogueInfo").contains(key)) {
                    found.add(withTopic(s, d, t, me));
                }
            }
            if (!found.isEmpty()) {
                JSONObject c = new JSONObject();
                c.put("topicId", t.getString("topicId"));
                c.put("converVo", converVo(s, t, me));
                c.put("dialogueVos", found);
                c.put("converNum", found.size());
                out.add(c);
            }
        }
        return out;
    }

    /** ChannelSearchVo: each channel with items whose title holds the key word, and the count. */
    static JSONArray channelsByKeyWord(StandInServer s, String key) {
        JSONArray out = new JSONArray();
        for (Object c : s.store.all("channels")) {
            JSONObject channel = (JSONObject) c;
            JSONObject row = null;
            for (Object i : s.store.all("channelItems")) {
                JSONObject it = (JSONObject) i;
                if (key == null || !channel.getString("groupId").equals(it.getString("groupId"))
                        || it.getString("title") == null || !it.getString("title").contains(key)) {
                    continue;
                }
                if (row == null) {
                    row = new JSONObject();
                    row.put("channelId", channel.getString("groupId"));
                    row.put("channelName", channel.getString("groupName"));
                    row.put("channelPicId", channel.getString("picId"));
                    row.put("itemTitle", it.getString("title"));
                    row.put("channelItemId", it.getString("topicItiemId"));
                    out.add(row);
                }
                row.put("itemCount", row.getIntValue("itemCount") + 1);
            }
        }
        return out;
    }

    static JSONArray first(JSONArray all, StandInServer.Call call) {
        return call.getInt("pageSize", 0) <= 0 ? all : Services.page(all, call);
    }

    /** AffiUsersVo list of the given user ids. */
    static JSONArray affiUsers(StandInServer s, JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject u = user(s, (String) id);
            JSONObject a = new JSONObject();
            a.put("userId", id);
            a.put("userName", u == null ? id : u.getString("userName"));
            out.add(a);
        }
        return out;
    }

    /** ConverContactsVo: a talk with its newest message as the given user sees it. */
    static JSONObject converRow(StandInServer s, JSONObject t, String me) {
        List<JSONObject> ds = dialogues(s, t.getString("topicId"));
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
        return row;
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
