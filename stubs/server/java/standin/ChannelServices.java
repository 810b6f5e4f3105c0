// Part of the server stand-in: channels and their items (ChannelBC, ChannelsBC): reading, comments,
// praise and favourites, from the seed's "channels" and "channelItems".
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ChannelServices {
    private ChannelServices() {
    }

    static JSONObject item(StandInServer s, StandInServer.Call call) {
        String id = call.get("topicItiemId") != null ? call.get("topicItiemId") : call.get("topicItemId");
        return s.store.find("channelItems", "topicItiemId", id);
    }

    /** ChannelItemVo as the given user sees it. */
    static JSONObject itemVo(StandInServer s, JSONObject it, String me) {
        JSONObject vo = new JSONObject();
        vo.putAll(it);
        JSONArray comments = ColleagueServices.list(it, "comments");
        JSONArray praise = ColleagueServices.list(it, "praise");
        JSONArray readers = ColleagueServices.list(it, "readers");
        vo.remove("comments");
        vo.remove("praise");
        vo.remove("readers");
        vo.remove("favorites");
        JSONObject channel = s.store.find("channels", "groupId", it.getString("groupId"));
        if (channel != null) {
            vo.put("groupName", channel.getString("groupName"));
            vo.put("groupPicId", channel.getString("picId"));
        }
        vo.put("readCount", readers.size());
        vo.put("commentCount", comments.size());
        vo.put("praiseCount", praise.size());
        vo.put("praiseFlag", praised(praise, me) ? 1 : 0);
        if (!comments.isEmpty()) {
            JSONObject last = comments.getJSONObject(comments.size() - 1);
            vo.put("latetestCommentContent", last);
            vo.put("commentUserName", last.getString("commentUserName"));
        }
        vo.put("latetestPraiseUser", praise);
        JSONObject fav = it.getJSONObject("favorites");
        if (fav != null && fav.containsKey(me)) {
            vo.put("favoriteDate", fav.get(me));
        }
        return vo;
    }

    static boolean praised(JSONArray praise, String me) {
        for (Object p : praise) {
            if (me.equals(((JSONObject) p).getString("userId"))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject channelRow(StandInServer s, JSONObject c, String me) {
        JSONObject vo = new JSONObject();
        vo.putAll(c);
        int unread = 0;
        for (Object o : s.store.all("channelItems")) {
            JSONObject it = (JSONObject) o;
            if (c.getString("groupId").equals(it.getString("groupId")) && !ColleagueServices.list(it, "readers").contains(me)) {
                unread++;
            }
        }
        vo.put("noReadCount", unread);
        return vo;
    }

    static JSONArray channels(StandInServer s, String me) {
        JSONArray out = new JSONArray();
        for (Object c : s.store.all("channels")) {
            out.add(channelRow(s, (JSONObject) c, me));
        }
        return out;
    }

    static void register(StandInServer s) {
        s.on("channel/queryMyChannel", call -> channels(s, StandInServer.requireUser(call).getString("userId")));
        s.on("channel/queryChannelListMobile", call -> channels(s, StandInServer.requireUser(call).getString("userId")));
        s.on("channel/queryChannelById", call -> {
            JSONObject c = s.store.find("channels", "groupId", call.get("groupId"));
            return c == null ? "" : c;
        });
        s.on("channel/queryChannelItem", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray out = new JSONArray();
            JSONArray items = s.store.all("channelItems");
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.getJSONObject(i).getString("groupId").equals(call.get("groupId"))) {
                    out.add(itemVo(s, items.getJSONObject(i), me));
                }
            }
            return Services.page(out, call);
        });
        s.on("channel/queryChannelItemById", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject it = item(s, call);
            return it == null ? "" : itemVo(s, it, me);
        });
        s.on("channel/setChannelItemRead", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject it = item(s, call);
            if (it != null && !ColleagueServices.list(it, "readers").contains(me)) {
                ColleagueServices.list(it, "readers").add(me);
            }
            return it != null;
        });
        s.on("channel/currentUserCanForward", call -> item(s, call) != null);
        // Praise, or take it back when already given.
        s.on("channel/setChannelItemPraise", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONObject it = item(s, call);
            if (it == null) {
                return "false";
            }
            JSONArray praise = ColleagueServices.list(it, "praise");
            // the answer is the state before: "1" was praised and is now taken back, "0" now praised
            if (praise.removeIf(p -> me.getString("userId").equals(((JSONObject) p).getString("userId")))) {
                return "1";
            } else {
                JSONObject p = new JSONObject();
                p.put("userId", me.getString("userId"));
                p.put("userName", me.getString("userName"));
                p.put("userPic", me.getString("userPicId"));
                p.put("sex", me.getIntValue("sex"));
                p.put("orgFullName", me.getString("userOrgs"));
                p.put("praiseTime", System.currentTimeMillis());
                praise.add(p);
            }
            return "0";
        });
        s.on("channel/queryPraiseItem", call -> {
            JSONObject it = item(s, call);
            JSONArray praise = it == null ? new JSONArray() : ColleagueServices.list(it, "praise");
            JSONObject vo = new JSONObject();
            vo.put("stateGridPraiseList", praise);
            vo.put("partnerPraiseList", new JSONArray());
            vo.put("praiseCount", praise.size());
            // the item's place among its channel's items by praise count, 1 the most praised
            int rank = 1;
            for (Object o : s.store.all("channelItems")) {
                JSONObject other = (JSONObject) o;
                if (it != null && other.getString("groupId").equals(it.getString("groupId"))
                        && ColleagueServices.list(other, "praise").size() > praise.size()) {
                    rank++;
                }
            }
            vo.put("rank", rank);
            return vo;
        });
        s.on("channel/queryChannelNums", call -> {
            JSONObject it = item(s, call);
            JSONObject vo = new JSONObject();
            if (it != null) {
                vo.put("readCount", ColleagueServices.list(it, "readers").size());
                vo.put("commentCount", ColleagueServices.list(it, "comments").size());
                vo.put("praiseCount", ColleagueServices.list(it, "praise").size());
            }
            return vo;
        });
        // A comment: the body is the ChannelItemCommentVo.
        s.on("channel/channelItemComment", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONObject c = JSON.parseObject(call.body);
            JSONObject it = s.store.find("channelItems", "topicItiemId", c.getString("topicItemId"));
            if (it == null) {
                return false;
            }
            c.put("commonId", s.newId());
            c.put("commentUserId", me.getString("userId"));
            c.put("commentUserName", me.getString("userName"));
            c.put("commentUserPicId", me.getString("userPicId"));
            c.put("commentTime", System.currentTimeMillis());
            if (c.getBooleanValue("anonymous")) {
                c.put("commentUserName", "匿名用户");
                c.remove("commentUserPicId");
            }
            ColleagueServices.list(it, "comments").add(c);
            // the others' apps get it on the push channel (ChannelItemCommentPullMsgHandler)
            for (Object u : s.store.all("users")) {
                String id = ((JSONObject) u).getString("userId");
                if (!me.getString("userId").equals(id)) {
                    JSONObject msg = new JSONObject();
                    msg.put("listenFlag", "channelComment");
                    msg.put("title", c.getString("commentUserName"));
                    msg.put("content", c.getString("content"));
                    msg.put("extras", c);
                    s.pushTo(id, msg);
                }
            }
            return true;
        });
        s.on("channel/queryChannelItemComment", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject it = item(s, call);
            if (it == null) {
                return "";
            }
            // newest first
            JSONArray comments = new JSONArray();
            for (Object c : ColleagueServices.list(it, "comments")) {
                comments.add(0, c);
            }
            JSONObject vo = new JSONObject();
            vo.put("groupId", it.getString("groupId"));
            vo.put("topicItemId", it.getString("topicItiemId"));
            vo.put("topicItemTitle", it.getString("title"));
            vo.put("topicItemDate", it.get("createTime"));
            vo.put("commentVoList", Services.page(comments, call));
            vo.put("praiseUserList", ColleagueServices.list(it, "praise"));
            vo.put("praiseCount", ColleagueServices.list(it, "praise").size());
            vo.put("praiseFlag", praised(ColleagueServices.list(it, "praise"), me) ? 1 : 0);
            return vo;
        });
        s.on("channel/deleteItemComment", call -> {
            JSONObject it = item(s, call);
            return it != null && ColleagueServices.list(it, "comments")
                    .removeIf(c -> call.get("commentId").equals(((JSONObject) c).getString("commonId")));
        });
        // type 1 keeps the item among the user's favourites, else takes it out (ResultDetailsVo,
        // status 1 on success).
        s.on("channel/setMyFavoriteChannel", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject it = item(s, call);
            JSONObject result = new JSONObject();
            if (it == null) {
                result.put("status", 0);
                return result;
            }
            JSONObject fav = it.getJSONObject("favorites");
            if (fav == null) {
                fav = new JSONObject();
                it.put("favorites", fav);
            }
            if (call.getInt("type", 1) == 1) {
                fav.put(me, System.currentTimeMillis());
            } else {
                fav.remove(me);
            }
            result.put("status", 1);
            return result;
        });
        s.on("channel/queryMyFavoriteChannel", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("channelItems")) {
                JSONObject fav = ((JSONObject) o).getJSONObject("favorites");
                if (fav != null && fav.containsKey(me)) {
                    out.add(itemVo(s, (JSONObject) o, me));
                }
            }
            return Services.page(out, call);
        });
    }
}
