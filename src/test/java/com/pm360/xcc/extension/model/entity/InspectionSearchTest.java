/*
 * Plain JUnit tests of how InspectionSearch and Inspection serialise through GsonUtil and parse
 * from JSON. filledCondition builds a Condition with a project, two inspection types, a problem
 * type, one reporter and a date range. Each serialised body is read back with org.json to check
 * the field names and values sent.
 */
package com.pm360.xcc.extension.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Project;
import com.pm360.utility.json.GsonUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class InspectionSearchTest {

    /**
     * Builds a CommonType with only an id and a name, which is all the search body reads from it.
     */
    private static CommonType type(String id, String name) {
        CommonType type = new CommonType();
        type.setId(id);
        type.setName(name);
        return type;
    }

    private static Condition filledCondition() {
        Condition condition = new Condition();
        Project project = new Project();
        project.setProjId("p1");
        condition.setProject(project);
        condition.setInspectTypeList(Arrays.asList(type("a", "日常巡查"), type("c", "一般隐患")));
        condition.setProblemType(type("2", "较大隐患"));
        Contact reporter = new Contact();
        reporter.setId("u9");
        condition.setInitiatorList(Collections.singletonList(reporter));
        // The date range is one string, two days joined by a comma.
        condition.setBetweenInspectionDate("2020-01-01,2020-01-02");
        return condition;
    }

    @Test
    public void homeTabSearchSendsTheWholeConditionAsTheBody() throws Exception {
        // Per the asserts, the three numbers land in status, pageSize and currentPageNum, in that
        // order.
        InspectionSearch search = InspectionSearch.fromCondition(filledCondition(),
                2, 10, 3);
        JSONObject body = new JSONObject(GsonUtil.toJson(search));

        assertEquals("p1", body.getString("projId"));
        // The inspection types are sent as their ids, in list order.
        assertEquals("a", body.getJSONArray("inspectionTypes").getString(0));
        assertEquals("c", body.getJSONArray("inspectionTypes").getString(1));
        // The problem type's id "2" is sent as the number defectType.
        assertEquals(2, body.getInt("defectType"));
        assertEquals("u9", body.getJSONArray("reporters").getString(0));
        assertEquals(2, body.getInt("status"));
        assertEquals(10, body.getInt("pageSize"));
        assertEquals(3, body.getInt("currentPageNum"));
        // This overload sets isMeParticipating; the overload that takes a user id leaves it out.
        assertTrue(body.getBoolean("isMeParticipating"));
        // the end day is included whole: two days less one millisecond
        assertEquals(2L * 24 * 60 * 60 * 1000 - 1, body.getLong("endDate") - body.getLong("startDate"));
    }

    @Test
    public void filterSearchForAllStatusesLeavesStatusOutAndNamesTheReporter() throws Exception {
        // Status -1 means all, so status is omitted. An empty Condition contributes no project or
        // dates, and "me" goes to userId.
        InspectionSearch search = InspectionSearch.fromCondition(new Condition(), -1, "me", 10, 1);
        JSONObject body = new JSONObject(GsonUtil.toJson(search));

        // The keys are absent, not present with null values.
        assertFalse(body.has("status"));
        assertFalse(body.has("projId"));
        assertFalse(body.has("startDate"));
        assertFalse(body.has("isMeParticipating"));
        assertEquals("me", body.getString("userId"));
    }

    @Test
    public void addedInspectionSendsRectorsByTheirRectmanKeysAndDetailReadsThemBack() throws Exception {
        Contact contact = new Contact();
        contact.setId("r1");
        contact.setName("张三");
        Inspection inspection = new Inspection();
        // Rector.formContactList turns each Contact into a Rector that keeps its id and name.
        inspection.setRectmans(Rector.formContactList(Collections.singletonList(contact)));
        JSONObject body = new JSONObject(GsonUtil.toJson(inspection));
        // Serialised rectors use the rectmanId and rectmanName keys, not the contact's own field
        // names.
        assertEquals("r1", body.getJSONArray("rectmans").getJSONObject(0).getString("rectmanId"));
        assertEquals("张三", body.getJSONArray("rectmans").getJSONObject(0).getString("rectmanName"));

        Inspection detail = new Inspection();
        // fromJson reads the same rectman keys back, and reviewers by their reviewerId and
        // reviewerName keys.
        detail.fromJson(new JSONObject("{\"inspectId\":\"i1\",\"inspectDetailStatus\":3,"
                + "\"inspectDetailIsLast\":true,\"inspectionType\":[\"a\"],"
                + "\"rectmans\":[{\"rectmanId\":\"r1\",\"rectmanName\":\"张三\"}],"
                + "\"reviewers\":[{\"reviewerId\":\"v1\",\"reviewerName\":\"李四\"}]}"));
        assertEquals("i1", detail.getInspectId());
        assertEquals(3, detail.getInspectDetailStatus());
        assertTrue(detail.isInspectDetailIsLast());
        assertEquals("a", detail.getInspectionType().get(0));
        // A rector's getId returns the value read from rectmanId.
        assertEquals("r1", detail.getRectmans().get(0).getId());
        assertEquals("李四", detail.getReviewers().get(0).getReviewerName());
    }
}
