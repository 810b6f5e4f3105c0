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

    /**
     * Whether the user may see the share: a share without a space is public; one of a project
     * (the permission chosen on writing it) is seen by the project's members, one of a space by
     * its organisation's users; its author always sees it.
     */
    static boolean visible(StandInServer s, JSONObject sh, String me) {
        String space = sh.getString("spaceId");
        if (space == null || space.isEmpty() || me.equals(sh.getString("createUserId"))) {
            return true;
        }
        JSONObject project = s.store.find("projects", "projectId", space);
        if (project != null) {
            JSONArray members = project.getJSONArray("members");
            for (Object m : members == null ? new JSONArray() : members) {
                if (me.equals(((JSONObject) m).getString("userId"))) {
                    return true;
                }
            }
            return false;
        }
        JSONObject sp = s.store.find("spaces", "spaceId", space);
        JSONObject user = s.store.find("users", "userId", me);
        return sp == null || user != null && String.valueOf(user.getString("orgId")).equals(sp.getString("orgId"));
    }

    /** The shares that pass the filter, newest first, created before timeStamp, one page. */
    static JSONArray shares(StandInServer s, StandInServer.Call call, String me, java.util.function.Predicate<JSONObject> filter) {
        List<JSONObject> all = new ArrayList<>();
        String stamp = call.get("timeStamp");
        for (Object o : s.store.all("shares")) {
            JSONObject sh = (JSONObject) o;
            if (filter.test(sh) && visible(s, sh, me) && (stamp == null || sh.getLongValue("createTime") < Long.parseLong(stamp))) {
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

    /** ColleagueAttachsVo of the uploaded files with these ids. */
    static JSONArray attachs(StandInServer s, JSONArray ids) {
        JSONArray out = new JSONArray();
        if (ids != null) {
            for (Object id : ids) {
                JSONObject f = s.store.find("files", "fileId", id);
                JSONObject a = new JSONObject();
                a.put("attachsId", String.valueOf(id));
                if (f != null) {
                    String name = f.getString("fileName");
                    a.put("attachsName", name);
                    a.put("attachsLength", f.getLongValue("size"));
                    a.put("attachsType", name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1));
                    a.put("uploadDate", f.get("uploadDate"));
                }
                out.add(a);
            }
        }
        return out;
    }

    /** The stored tag of this name, made on its first use; each use counts as one more hot. */
    static JSONObject hashTag(StandInServer s, JSONObject sent) {
        JSONObject tag = s.store.find("hashTags", "tagName", sent.getString("tagName"));
        if (tag == null) {
            tag = new JSONObject();
            tag.put("tagId", s.newId());
            tag.put("tagName", sent.getString("tagName"));
            tag.put("createTime", System.currentTimeMillis());
            s.store.add("hashTags", tag);
        }
        tag.put("hots", tag.getIntValue("hots") + 1);
        return tag;
    }

    /**
     * A ShareHistoryVo for the user it tells of (a comment or praise on their share, a reply to
     * their comment): mesageType 1 comment, 2 reply, 3 praise; type the share's kind. It stays
     * new until its receiver reads the new messages. It is also the push's extras (the sender).
     */
    static JSONObject message(StandInServer s, JSONObject sh, String to, String me, int messageType, JSONObject from) {
        if (to == null || to.equals(me)) {
            return null;
        }
        JSONObject h = new JSONObject();
        h.put("toUserId", to);
        h.put("isNew", true);
        h.put("topicId", sh.getString("shareTopicid"));
        h.put("type", sh.getIntValue("shareType"));
        h.put("mesageType", messageType);
        h.put("time", System.currentTimeMillis());
        h.put("content", sh.getString("shareInfo"));
        JSONArray pics = new JSONArray();
        for (Object a : list(sh, "topicBlob")) {
            pics.add(((JSONObject) a).getString("attachsId"));
        }
        h.put("sharePic", pics);
        if (messageType == 3) {
            h.put("userName", from.getString("userName"));
            h.put("userPicId", from.getString("userPic"));
        } else {
            h.put("topicItemId", from.getString("topicItemId"));
            h.put("userName", from.getString("commentUserName"));
            h.put("userPicId", from.getString("commentUserPicId"));
            h.put("anonymous", from.getBooleanValue("anonymous"));
            h.put("replyContent", from.getString("commentContent"));
            h.put("replyUserId", from.getString("replyUserId"));
            h.put("replyUserName", from.getString("replyUserName"));
        }
        s.store.add("shareMessages", h);
        return h;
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
            JSONObject project = s.store.find("projects", "projectId", topic.getString("spaceId"));
            sh.put("spaceName", space != null ? space.getString("spaceName") : project == null ? null : project.getString("projectName"));
            sh.put("categoryId", topic.getString("categoryId"));
            sh.put("categoryName", topic.getString("categoryName"));
            sh.put("shareTitle", topic.getString("topicTitle"));
            sh.put("shareInfo", topic.getString("topicInfo"));
            // ShareNewVo.shareType is the kind of the item (the NewTopicVo's subType: 1 text,
            // 3 and 6 pictures, 7 and 8 an attachment, 9 a link, 12 a vote with its id as
            // contextId).
            sh.put("shareType", topic.getIntValue("subType"));
            sh.put("contextId", topic.getString("contextId"));
            sh.put("topicBlob", attachs(s, topic.getJSONArray("topicBlob")));
            sh.put("attachs", attachs(s, topic.getJSONArray("attachs")));
            JSONArray tags = new JSONArray();
            if (topic.getJSONArray("hashTagVos") != null) {
                for (Object t : topic.getJSONArray("hashTagVos")) {
                    tags.add(hashTag(s, (JSONObject) t));
                }
            }
            sh.put("hashTagVos", tags);
            JSONObject link = topic.getJSONObject("msgItem");
            if (link != null) {
                sh.put("outShareUrl", link.getString("outShareUrl"));
                sh.put("outShareTitle", link.getString("outShareTitle"));
                sh.put("outSharePicId", link.getString("outSharePicId"));
            }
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
        // A comment: the body is the ColleagueCommentDialogueVo, its topicId the share's id; a
        // reply (dialogueType 8) names the comment's author in converTopicVo.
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
            c.put("anonymous", d.getBooleanValue("anonymous"));
            c.put("atUserList", d.get("atUserId"));
            JSONObject replied = d.getJSONObject("converTopicVo");
            if (d.getIntValue("dialogueType") == 8 && replied != null) {
                c.put("replyUserId", replied.getString("contactsId"));
                c.put("replyUserName", replied.getString("contactsName"));
            }
            list(sh, "commentVoList").add(c);
            JSONObject told = message(s, sh, sh.getString("createUserId"), me.getString("userId"), 1, c);
            if (c.getString("replyUserId") != null && !c.getString("replyUserId").equals(sh.getString("createUserId"))) {
                message(s, sh, c.getString("replyUserId"), me.getString("userId"), 2, c);
            }
            push(s, sh.getString("createUserId"), "commoneFlag", me.getString("userId"), told);
            return d;
        });
        s.on("colleague/deleteShareComment", call -> {
            String id = call.get("topicItemId");
            for (Object o : s.store.all("shares")) {
                if (list((JSONObject) o, "commentVoList").removeIf(c -> id.equals(((JSONObject) c).getString("topicItemId")))) {
                    for (Object m : s.store.all("shareMessages")) {
                        if (id.equals(((JSONObject) m).getString("topicItemId"))) {
                            ((JSONObject) m).put("messageStatus", 1);
                        }
                    }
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
                JSONObject told = message(s, sh, sh.getString("createUserId"), me.getString("userId"), 3, p);
                push(s, sh.getString("createUserId"), "praiseFlag", me.getString("userId"), told);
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
        // type 1: the user's new messages, which are read by this; 2: all of them, one page
        // before timeStamp; newest first; showStatus 1 when the share is deleted.
        s.on("colleague/queryShareHistory", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            boolean onlyNew = call.getInt("type", 2) == 1;
            String stamp = call.get("timeStamp");
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : s.store.all("shareMessages")) {
                JSONObject m = (JSONObject) o;
                if (me.equals(m.getString("toUserId")) && (!onlyNew || m.getBooleanValue("isNew"))
                        && (stamp == null || m.getLongValue("time") < Long.parseLong(stamp))) {
                    mine.add(m);
                }
            }
            mine.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
            JSONArray out = new JSONArray();
            for (int i = 0; i < mine.size() && i < call.getInt("pageSize", 10); i++) {
                mine.get(i).put("showStatus", s.store.find("shares", "shareTopicid", mine.get(i).getString("topicId")) == null ? 1 : 0);
                out.add(mine.get(i));
                if (onlyNew) {
                    mine.get(i).put("isNew", false);
                }
            }
            return out;
        });
        // The tags whose name holds the key word, the hottest first.
        s.on("colleague/queryHashTagByKeyWord", call -> {
            String key = call.get("keyWord") == null ? "" : call.get("keyWord");
            List<JSONObject> tags = new ArrayList<>();
            for (Object o : s.store.all("hashTags")) {
                if (((JSONObject) o).getString("tagName").contains(key)) {
                    tags.add((JSONObject) o);
                }
            }
            tags.sort((a, b) -> Integer.compare(b.getIntValue("hots"), a.getIntValue("hots")));
            JSONArray out = new JSONArray();
            for (int i = 0; i < tags.size() && i < call.getInt("pageSize", 20); i++) {
                out.add(tags.get(i));
            }
            return out;
        });
        // The guide's tags: the ten hottest.
        s.on("colleague/queryGuideHashTag", call -> {
            List<JSONObject> tags = new ArrayList<>();
            for (Object o : s.store.all("hashTags")) {
                tags.add((JSONObject) o);
            }
            tags.sort((a, b) -> Integer.compare(b.getIntValue("hots"), a.getIntValue("hots")));
            return new JSONArray(new ArrayList<>(tags.subList(0, Math.min(10, tags.size()))));
        });
        // The shares under a tag, in a space when one is named.
        s.on("colleague/queryShareLikeHashTagName", call -> {
            JSONObject me = StandInServer.requireUser(call);
            String tag = call.get("tagName");
            String space = call.get("spaceId");
            return circle(me, shares(s, call, me.getString("userId"), sh -> {
                for (Object t : list(sh, "hashTagVos")) {
                    if (((JSONObject) t).getString("tagName").equals(tag)) {
                        return space == null || space.equals(sh.getString("spaceId"));
                    }
                }
                return false;
            }));
        });
        // A vote (VoteDetailVo), made by the vote web pages: each option's count, share and names
        // come from the ids of the users who chose it ("userIds").
        s.on("vote/queryVote", call -> {
            String me = StandInServer.requireUser(call).getString("userId");
            JSONObject vote = s.store.find("votes", "voteId", call.get("voteId"));
            if (vote == null) {
                return "";
            }
            JSONObject vo = vote.clone();
            JSONArray items = new JSONArray();
            for (Object i : list(vote, "items")) {
                JSONObject item = ((JSONObject) i).clone();
                JSONArray options = new JSONArray();
                java.util.Set<Object> voters = new java.util.HashSet<>();
                for (Object o : list((JSONObject) i, "optionsVos")) {
                    voters.addAll(list((JSONObject) o, "userIds"));
                }
                for (Object o : list((JSONObject) i, "optionsVos")) {
                    JSONObject option = ((JSONObject) o).clone();
                    JSONArray ids = list((JSONObject) o, "userIds");
                    JSONArray names = new JSONArray();
                    for (Object id : ids) {
                        JSONObject u = s.store.find("users", "userId", id);
                        names.add(u == null ? id : u.getString("userName"));
                    }
                    option.remove("userIds");
                    option.put("partakeUserCount", ids.size());
                    option.put("partakePercent", voters.isEmpty() ? "0%" : ids.size() * 100 / voters.size() + "%");
                    option.put("isCurrentUserAnswer", ids.contains(me) ? 1 : 0);
                    option.put("partakeUserNames", names);
                    options.add(option);
                }
                item.put("optionsVos", options);
                item.put("partakeUserCount", voters.size());
                items.add(item);
            }
            vo.put("items", items);
            return vo;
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
