// Part of the server stand-in: the inspections of the pm360 inspection module
// (com.pm360.xcc.extension.model.remote.RemoteInspectionService, under host +
// "/webapp/restful/projectcc/finspects/...", here "projectcc/finspects/..."), and the contact list
// that its pickers read (finspects/contactPersons, RemoteContactService). An inspection is a list
// of records (Inspection): the report, then each rectification and review; its status is the
// last record's: 1 needs no rectification, 2 waits for rectification, 3 waits for review,
// 4 reviewed.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

final class InspectionServices {
    private InspectionServices() {
    }

    /** The records of one inspection, oldest first. */
    static JSONArray records(StandInServer s, String inspectId) {
        JSONArray out = new JSONArray();
        for (Object o : s.store.all("inspections")) {
            if (inspectId.equals(((JSONObject) o).getString("inspectId"))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong(o -> ((JSONObject) o).getLongValue("inspectDetailTime")));
        return out;
    }

    static JSONObject last(StandInServer s, String inspectId) {
        JSONArray all = records(s, inspectId);
        return all.isEmpty() ? null : all.getJSONObject(all.size() - 1);
    }

    /** Rector list as the app reads it: rectmanId and rectmanName (RectorTypeAdapter). */
    static JSONArray people(JSONArray sent, String idKey, String nameKey) {
        JSONArray out = new JSONArray();
        if (sent != null) {
            for (Object o : sent) {
                JSONObject p = (JSONObject) o;
                JSONObject r = new JSONObject();
                r.put(idKey, p.getString("rectmanId"));
                r.put(nameKey, p.getString("rectmanName"));
                out.add(r);
            }
        }
        return out;
    }

    /** Adds the next record of an inspection, carrying its report's fields, as its last record. */
    static boolean next(StandInServer s, JSONObject sent, int status, JSONArray rectmans, JSONArray reviewers) {
        JSONObject last = last(s, sent.getString("inspectId"));
        if (last == null || last.getIntValue("inspectDetailStatus") == 1 || last.getIntValue("inspectDetailStatus") == 4) {
            return false;
        }
        last.put("inspectDetailIsLast", false);
        JSONObject r = last.clone();
        r.put("inspectDetailContent", sent.getString("content"));
        r.put("inspectDetailVoice", sent.getString("voice"));
        r.put("inspectDetailPictures", sent.getJSONArray("pictures") == null ? new JSONArray() : sent.getJSONArray("pictures"));
        r.put("inspectDetailAttachmentes",
                sent.getJSONArray("attachmentes") == null ? new JSONArray() : sent.getJSONArray("attachmentes"));
        r.put("inspectDetailTime", Math.max(System.currentTimeMillis(), last.getLongValue("inspectDetailTime") + 1));
        r.put("inspectDetailStatus", status);
        r.put("inspectDetailIsLast", true);
        r.put("creatorId", sent.getString("creatorId"));
        r.put("creatorName", sent.getString("creatorName"));
        r.put("rectmans", rectmans);
        r.put("reviewers", reviewers);
        s.store.add("inspections", r);
        return true;
    }

    /** Whether the user reported the inspection or was asked to rectify or review it. */
    static boolean takesPart(StandInServer s, JSONObject last, String userId) {
        for (Object o : records(s, last.getString("inspectId"))) {
            JSONObject r = (JSONObject) o;
            if (userId.equals(r.getString("inspectorId")) || userId.equals(r.getString("creatorId"))) {
                return true;
            }
            for (Object p : r.getJSONArray("rectmans")) {
                if (userId.equals(((JSONObject) p).getString("rectmanId"))) {
                    return true;
                }
            }
            for (Object p : r.getJSONArray("reviewers")) {
                if (userId.equals(((JSONObject) p).getString("reviewerId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static void register(StandInServer s) {
        // finspects/add: the Inspection as the JSON body; it waits for rectification when it has
        // a defect (its rectmans named), else needs none.
        s.on("projectcc/finspects/add", call -> {
            JSONObject r = JSON.parseObject(call.body);
            if (r.getString("projectId") == null || r.getString("inspectorId") == null) {
                return false;
            }
            boolean defect = r.getBooleanValue("inspectDetailIsDefect");
            r.put("inspectId", s.newId());
            r.put("inspectDetailTime", System.currentTimeMillis());
            r.put("inspectDetailStatus", defect ? 2 : 1);
            r.put("inspectDetailIsLast", true);
            r.put("rectmans", defect && r.getJSONArray("rectmans") != null ? r.getJSONArray("rectmans") : new JSONArray());
            r.put("reviewers", new JSONArray());
            r.putIfAbsent("inspectDetailPictures", new JSONArray());
            r.putIfAbsent("inspectDetailAttachmentes", new JSONArray());
            r.putIfAbsent("inspectionType", new JSONArray());
            s.store.add("inspections", r);
            return true;
        });
        // finspects/feedback (Rectification): rectified, or a review handed on; waits for review
        // by the reviewers named.
        s.on("projectcc/finspects/feedback", call -> {
            JSONObject sent = JSON.parseObject(call.body);
            return next(s, sent, 3, new JSONArray(), people(sent.getJSONArray("reviewers"), "reviewerId", "reviewerName"));
        });
        // finspects/review (Review): status "4" passes; "2" sends it back (or hands the
        // rectification on) to the rectmans named.
        s.on("projectcc/finspects/review", call -> {
            JSONObject sent = JSON.parseObject(call.body);
            int status = sent.getIntValue("status");
            if (status != 2 && status != 4) {
                return false;
            }
            return next(s, sent, status, status == 2 ? people(sent.getJSONArray("rectmans"), "rectmanId", "rectmanName")
                    : new JSONArray(), new JSONArray());
        });
        // finspects/search (InspectionSearch): a page (InspectionPager) of the inspections' last
        // records, newest first, that meet the filter.
        s.on("projectcc/finspects/search", call -> {
            JSONObject q = JSON.parseObject(call.body);
            JSONArray found = new JSONArray();
            String me = call.session.user == null ? null : call.session.user.getString("userId");
            for (Object o : s.store.all("inspections")) {
                JSONObject r = (JSONObject) o;
                if (!r.getBooleanValue("inspectDetailIsLast")) {
                    continue;
                }
                JSONObject first = records(s, r.getString("inspectId")).getJSONObject(0);
                long time = first.getLongValue("inspectDetailTime");
                JSONArray types = q.getJSONArray("inspectionTypes");
                JSONArray reporters = q.getJSONArray("reporters");
                boolean typeOk = types == null || types.isEmpty();
                for (Object t : r.getJSONArray("inspectionType")) {
                    typeOk = typeOk || types.contains(t);
                }
                if ((q.getString("projId") == null || q.getString("projId").equals(r.getString("projectId")))
                        && typeOk
                        && (q.getInteger("defectType") == null || q.getIntValue("defectType") == r.getIntValue("defectType"))
                        && (reporters == null || reporters.isEmpty() || reporters.contains(r.getString("inspectorId")))
                        && (q.getInteger("status") == null || q.getIntValue("status") == r.getIntValue("inspectDetailStatus"))
                        && (!q.containsKey("startDate") || time >= q.getLongValue("startDate"))
                        && (!q.containsKey("endDate") || time <= q.getLongValue("endDate"))
                        && (q.getString("userId") == null || q.getString("userId").equals(r.getString("inspectorId")))
                        && (!q.getBooleanValue("isMeParticipating") || me != null && takesPart(s, r, me))) {
                    found.add(r);
                }
            }
            found.sort(Comparator.comparingLong(o -> -records(s, ((JSONObject) o).getString("inspectId"))
                    .getJSONObject(0).getLongValue("inspectDetailTime")));
            int size = q.getIntValue("pageSize") == 0 ? 10 : q.getIntValue("pageSize");
            int number = q.getIntValue("currentPageNum") == 0 ? 1 : q.getIntValue("currentPageNum");
            return DailyRecordServices.page(found, size, number);
        });
        // finspects/{inspectId}/detail: the last record; finspects/{inspectId}/history: all records,
        // each named by its author where the history reads it (inspectorName): the reporter, then
        // whoever rectified or reviewed (creatorName).
        // finspects/contactPersons/{size}/{page}: the users, as a ContactPager.
        s.on("projectcc/finspects", call -> {
            String[] a = AttendanceServices.args(call, "projectcc/finspects");
            if (a.length == 2 && "detail".equals(a[1])) {
                JSONObject r = last(s, a[0]);
                return r == null ? "" : r;
            }
            if (a.length == 2 && "history".equals(a[1])) {
                JSONArray out = new JSONArray();
                for (Object o : records(s, a[0])) {
                    JSONObject r = ((JSONObject) o).clone();
                    if (r.getString("creatorName") != null) {
                        r.put("inspectorName", r.getString("creatorName"));
                    }
                    out.add(r);
                }
                return out;
            }
            return "";
        });
        s.on("projectcc/finspects/contactPersons", call -> {
            String[] a = AttendanceServices.args(call, "projectcc/finspects/contactPersons");
            JSONArray users = new JSONArray();
            for (Object o : s.store.all("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getString("loginName") == null) {
                    continue; // an account that never signs in, such as the file helper
                }
                JSONObject c = new JSONObject();
                c.put("userId", u.getString("userId"));
                c.put("userName", u.getString("userName"));
                users.add(c);
            }
            return a.length == 2 ? DailyRecordServices.page(users, Integer.parseInt(a[0]), Integer.parseInt(a[1]))
                    : DailyRecordServices.page(users, 20, 1);
        });
    }
}
