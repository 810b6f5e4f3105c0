// Part of the server stand-in: the project logs (daily records) of the pm360 daily record module
// (com.pm360.dailyrecord.extension.model.remote.RemoteProjectLogService) and the follows between
// users that let one read another's logs. The module calls host + "/webapp/restful/projectcc/" +
// path, here registered as "projectcc/" + path.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;

final class DailyRecordServices {
    private DailyRecordServices() {
    }

    /** The user's log of a day ("yyyy-MM-dd"), or null. */
    static JSONObject log(StandInServer s, String date, String userId) {
        for (Object o : s.store.all("projectLogs")) {
            JSONObject r = (JSONObject) o;
            if (date.equals(r.getString("date")) && userId.equals(r.getString("userId"))) {
                return r;
            }
        }
        return null;
    }

    /** The newest log day of the user, in milliseconds, 0 if none. */
    static long lastLogDate(StandInServer s, String userId) throws Exception {
        String last = null;
        for (Object o : s.store.all("projectLogs")) {
            JSONObject r = (JSONObject) o;
            if (userId.equals(r.getString("userId")) && (last == null || r.getString("date").compareTo(last) > 0)) {
                last = r.getString("date");
            }
        }
        return last == null ? 0 : new SimpleDateFormat("yyyy-MM-dd").parse(last).getTime();
    }

    /** A page (Pager: content, totalPages, totalElements, number, size, first, last), numbered from 1. */
    static JSONObject page(JSONArray all, int size, int number) {
        JSONObject page = new JSONObject();
        JSONArray content = new JSONArray();
        int from = (Math.max(number, 1) - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) {
            content.add(all.get(i));
        }
        int pages = size <= 0 ? 1 : (all.size() + size - 1) / size;
        page.put("content", content);
        page.put("totalPages", pages);
        page.put("totalElements", all.size());
        page.put("number", number);
        page.put("size", size);
        page.put("first", number <= 1);
        page.put("last", number >= pages);
        return page;
    }

    static void register(StandInServer s) {
        // plogs/log/save: the ProjectLog as the JSON body; a log of the same user and day (or id)
        // is replaced, else added.
        s.on("projectcc/plogs/log/save", call -> {
            JSONObject sent = JSON.parseObject(call.body);
            if (sent.getString("userId") == null || sent.getString("date") == null) {
                return false;
            }
            JSONObject r = sent.getString("id") == null || sent.getString("id").isEmpty()
                    ? null : s.store.find("projectLogs", "id", sent.getString("id"));
            if (r == null) {
                r = log(s, sent.getString("date"), sent.getString("userId"));
            }
            if (r == null) {
                r = new JSONObject();
                r.put("id", s.newId());
                s.store.add("projectLogs", r);
            }
            sent.remove("id");
            r.putAll(sent);
            return true;
        });
        // plogs/{date}/{userId}/day: that day's log, empty if none;
        // plogs/{yyyy-MM}/{userId}/month: the days of that month with a log, in milliseconds.
        s.on("projectcc/plogs", call -> {
            String[] a = AttendanceServices.args(call, "projectcc/plogs");
            if (a.length == 3 && "day".equals(a[2])) {
                JSONObject r = log(s, a[0], a[1]);
                return r == null ? "" : r;
            }
            JSONArray days = new JSONArray();
            if (a.length == 3 && "month".equals(a[2])) {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                for (Object o : s.store.all("projectLogs")) {
                    JSONObject r = (JSONObject) o;
                    if (a[1].equals(r.getString("userId")) && r.getString("date").startsWith(a[0] + "-")) {
                        days.add(day.parse(r.getString("date")).getTime());
                    }
                }
            }
            return days;
        });
        // plogs/attention/new: a list of MyAttention; each follow waits for the followed user's
        // approval (status 1) unless it is already there.
        s.on("projectcc/plogs/attention/new", call -> {
            for (Object o : JSON.parseArray(call.body)) {
                JSONObject m = (JSONObject) o;
                boolean known = false;
                for (Object e : s.store.all("logRelations")) {
                    JSONObject r = (JSONObject) e;
                    known |= m.getString("userId").equals(r.getString("userId"))
                            && m.getString("attendUserId").equals(r.getString("attendUserId"));
                }
                if (!known) {
                    JSONObject r = new JSONObject();
                    r.put("relationId", s.newId());
                    for (String k : new String[] {"userId", "userName", "attendUserId", "attendUserName"}) {
                        r.put(k, m.getString(k));
                    }
                    r.put("status", 1);
                    r.put("createDate", System.currentTimeMillis());
                    s.store.add("logRelations", r);
                }
            }
            return true;
        });
        s.on("projectcc/plogs/attention/cancel", call -> s.store.remove("logRelations", "relationId", call.get("relationId")));
        // plogs/attention/approval: {relationId, status}: 2 accepts, 3 refuses.
        s.on("projectcc/plogs/attention/approval", call -> {
            JSONObject sent = JSON.parseObject(call.body);
            JSONObject r = s.store.find("logRelations", "relationId", sent.getString("relationId"));
            if (r == null) {
                return false;
            }
            r.put("status", sent.getIntValue("status"));
            r.put("confirmDate", System.currentTimeMillis());
            return true;
        });
        // plogs/relation/{userId}/list/{size}/{page}: the users that userId follows.
        s.on("projectcc/plogs/relation", call -> {
            String[] a = AttendanceServices.args(call, "projectcc/plogs/relation");
            JSONArray mine = new JSONArray();
            for (Object o : s.store.all("logRelations")) {
                JSONObject r = (JSONObject) o;
                if (a.length == 4 && a[0].equals(r.getString("userId"))) {
                    JSONObject m = r.clone();
                    m.put("attendUserLastProjLogDate", lastLogDate(s, r.getString("attendUserId")));
                    mine.add(m);
                }
            }
            return a.length == 4 ? page(mine, Integer.parseInt(a[2]), Integer.parseInt(a[3])) : page(mine, 20, 1);
        });
        // plogs/approval/{userId}/list/{size}/{page}: the users that follow userId.
        s.on("projectcc/plogs/approval", call -> {
            String[] a = AttendanceServices.args(call, "projectcc/plogs/approval");
            JSONArray mine = new JSONArray();
            for (Object o : s.store.all("logRelations")) {
                JSONObject r = (JSONObject) o;
                if (a.length == 4 && a[0].equals(r.getString("attendUserId"))) {
                    mine.add(r);
                }
            }
            return a.length == 4 ? page(mine, Integer.parseInt(a[2]), Integer.parseInt(a[3])) : page(mine, 20, 1);
        });
    }
}
