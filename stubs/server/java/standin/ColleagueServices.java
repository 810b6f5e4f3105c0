// Part of the server stand-in: the colleague circle (ColleagueBC): shares, comments, praise and
// collections. A comment or a praise is pushed to the share's author ("commoneFlag",
// "praiseFlag").
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ColleagueServices {
    private ColleagueServices() {
    }

    static JSONArray list(JSONObject share, String name) {
        JSONArray l = share.getJSONArray(name);
        if (l == null) {
            l = new JSONArray();
            share.put(name, l);
        }
        return l;
    }

    /** ShareNewVo as the given user sees it. */
    static JSONObject shareVo(JSONObject share, String me) {
        JSONObject vo = new JSONObject();
        vo.putAll(share);
        JSONArray praise = list(share, "praiseVoList");
        JSONArray comments = list(share, "commentVoList");
        JSONArray collectors = list(share, "collectors");
        vo.remove("collectors");
        vo.put("praisSum", praise.size());
        vo.put("repliesSum", comments.size());
        vo.put("collectionSum", collectors.size());
        vo.put("collectionMark", collectors.contains(me));
        boolean praised = false;
        for (Object p : praise) {
            praised |= me.equals(((JSONObject) p).getString("userId"));
        }
        vo.put("praiseMark", praised);
        return vo;
    }

    /** The shares that pass the filter, newest first, created before timeStamp, one page. */
    static JSONArray shares(StandInServer s, StandInServer.Call call, String me, java.util.function.Predicate<JSONObject> filter) {
        List<JSONObject> all = new ArrayList<>();
        String stamp = call.get("timeStamp");
        for (Object o : s.store.all("shares")) {
            JSONObject sh = (JSONObject) o;
            if (filter.test(sh) && (stamp == null || sh.getLongValue("createTime") < Long.parseLong(stamp))) {
                all.add(sh);
            }
        }
        all.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.size() && i < call.getInt("pageSize", 20); i++) {
            out.add(shareVo(all.get(i), me));
        }
        return out;
    }

    static JSONObject circle(JSONObject me, JSONArray shares) {
        JSONObject vo = new JSONObject();
        vo.put("userId", me.getString("userId"));
        vo.put("userName", me.getString("userName"));
        vo.put("userPicId", me.getString("userPicId"));
        vo.put("shareList", shares);
        return vo;
    }

    static void push(StandInServer s, String to, String flag, String me, JSONObject extras) {
        if (!to.equals(me)) {
            JSONObject msg = new JSONObject();
            msg.put("listenFlag", flag);
            msg.put("extras", extras);
            s.pushTo(to, msg);
        }
    }

    static void register(StandInServer s) {
        s.on("colleague/queryColleagueCircle", call -> {
            JSONObject me = StandInServer.requireUser(call);
            return circle(me, shares(s, call, me.getString("userId"), sh -> sh.getString("spaceId") == null));
        });
        s.on("colleague/querySpaceShare", call -> {
            JSONObject me = StandInServer.requireUser(call);
            return circle(me, shares(s, call, me.getString("userId"), sh -> call.get("spaceId").equals(sh.getString("spaceId"))));
        });
        s.on("colleague/querySpaceColleague", s.services.get("colleague/querySpaceShare"));
        s.on("colleague/queryColleagueCircleAndSpaceShare", call -> {
            JSONObject me = StandInServer.requireUser(call);
            return circle(me, shares(s, call, me.getString("userId"), sh -> true));
        });
        s.on("colleague/queryPersonCenter", call -> {
            JSONObject me = StandInServer.requireUser(call);
            String who = call.get("queryUserId") == null ? me.getString("userId") : call.get("queryUserId");
            JSONObject u = s.store.find("users", "userId", who);
            return circle(u == null ? me : u, shares(s, call, me.getString("userId"), sh -> who.equals(sh.getString("createUserId"))));
        });
        s.on("colleague/queryCollectionList", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            return shares(s, call, me, sh -> list(sh, "collectors").contains(me));
        });
        s.on("colleague/queryShareById", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject sh = s.store.find("shares", "shareTopicid", call.get("topicId"));
            return sh == null ? "" : shareVo(sh, me);
        });
        // A new share: the body is the NewTopicVo; answers it with its new id as contextId.
        s.on("colleague/saveShareTopicNew", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONObject topic = JSON.parseObject(call.body);
            JSONObject sh = new JSONObject();
            sh.put("shareTopicid", s.newId());
            sh.put("spaceId", topic.getString("spaceId"));
            JSONObject space = s.store.find("spaces", "spaceId", topic.getString("spaceId"));
            sh.put("spaceName", space == null ? null : space.getString("spaceName"));
            sh.put("categoryId", topic.getString("categoryId"));
            sh.put("categoryName", topic.getString("categoryName"));
            sh.put("shareTitle", topic.getString("topicTitle"));
            sh.put("shareInfo", topic.getString("topicInfo"));
            sh.put("shareType", topic.getIntValue("shareType"));
            sh.put("anonymous", topic.getBooleanValue("anonymous"));
            sh.put("createUserId", me.getString("userId"));
            sh.put("createUserName", me.getString("userName"));
            sh.put("createUserPicId", me.getString("userPicId"));
            sh.put("sex", me.getIntValue("sex"));
            sh.put("createTime", System.currentTimeMillis());
            sh.put("operationDate", System.currentTimeMillis());
            s.store.add("shares", sh);
            topic.put("contextId", sh.getString("shareTopicid"));
            topic.put("shareTime", sh.get("createTime"));
            return topic;
        });
        s.on("colleague/deleteShare", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject sh = s.store.find("shares", "shareTopicid", call.get("shareId"));
            return sh != null && me.equals(sh.getString("createUserId"))
                    && s.store.remove("shares", "shareTopicid", call.get("shareId")) ? "true" : "false";
        });
        // A comment: the body is the ColleagueCommentDialogueVo, its topicId the share's id.
        s.on("colleague/saveDialogueVoNew", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONObject d = JSON.parseObject(call.body);
            JSONObject sh = s.store.find("shares", "shareTopicid", d.getString("topicId"));
            if (sh == null) {
                return "";
            }
            d.put("topicItemId", s.newId());
            d.put("userId", me.getString("userId"));
            d.put("userName", me.getString("userName"));
            d.put("userPicId", me.getString("userPicId"));
            d.put("createDate", System.currentTimeMillis());
            JSONObject c = new JSONObject();
            c.put("topicId", sh.getString("shareTopicid"));
            c.put("topicItemId", d.getString("topicItemId"));
            c.put("commentContent", d.getString("dialogueInfo"));
            c.put("commentUserId", me.getString("userId"));
            c.put("commentUserName", me.getString("userName"));
            c.put("commentUserPicId", me.getString("userPicId"));
            c.put("commentTime", d.get("createDate"));
            c.put("anonymous", d.getBooleanValue("isAnonymous"));
            c.put("atUserList", d.get("atUserId"));
            list(sh, "commentVoList").add(c);
            push(s, sh.getString("createUserId"), "commoneFlag", me.getString("userId"), c);
            return d;
        });
        s.on("colleague/deleteShareComment", call -> {
            String id = call.get("topicItemId");
            for (Object o : s.store.all("shares")) {
                if (list((JSONObject) o, "commentVoList").removeIf(c -> id.equals(((JSONObject) c).getString("topicItemId")))) {
                    return "true";
                }
            }
            return "false";
        });
        // type 1 praises the share, 2 takes the praise back.
        s.on("colleague/setSharePraiseNew", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONObject sh = s.store.find("shares", "shareTopicid", call.get("shareId"));
            if (sh == null) {
                return "false";
            }
            JSONArray praise = list(sh, "praiseVoList");
            praise.removeIf(p -> me.getString("userId").equals(((JSONObject) p).getString("userId")));
            if (call.getInt("type", 1) == 1) {
                JSONObject p = new JSONObject();
                p.put("userId", me.getString("userId"));
                p.put("userName", me.getString("userName"));
                p.put("userPic", me.getString("userPicId"));
                p.put("sex", me.getIntValue("sex"));
                p.put("orgFullName", me.getString("userOrgs"));
                p.put("praiseTime", System.currentTimeMillis());
                p.put("shareTopicId", sh.getString("shareTopicid"));
                praise.add(p);
                push(s, sh.getString("createUserId"), "praiseFlag", me.getString("userId"), p);
            }
            return "true";
        });
        // collectionType 1 collects the share, else takes it out of the collection.
        s.on("colleague/setShareCollectionNew", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject sh = s.store.find("shares", "shareTopicid", call.get("shareId"));
            if (sh == null) {
                return false;
            }
            JSONArray collectors = list(sh, "collectors");
            collectors.remove(me);
            if (call.getInt("collectionType", 1) == 1) {
                collectors.add(me);
            }
            return true;
        });
        s.on("space/getMySpacesNew", call -> {
            JSONObject me = StandInServer.requireUser(call);
            JSONArray spaces = new JSONArray();
            for (Object o : s.store.all("spaces")) {
                if (me.getString("orgId").equals(((JSONObject) o).getString("orgId"))) {
                    spaces.add(o);
                }
            }
            JSONObject vo = new JSONObject();
            vo.put("mySpaceVo", spaces);
            vo.put("colleagueCount", s.store.all("users").size() - 1);
            return vo;
        });
    }
}
