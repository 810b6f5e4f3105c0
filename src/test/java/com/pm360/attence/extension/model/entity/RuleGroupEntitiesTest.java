/*
 * Checks that three attendance entities read their fields from org.json objects: a page of rule
 * groups, an approval step set against a comment entry, and a clock-in place written by Gson and
 * read back through fromJson.
 */
package com.pm360.attence.extension.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class RuleGroupEntitiesTest {

    @Test
    public void listedRuleGroupKeepsItsWorkDaysAndManagers() throws Exception {
        RuleGroupPage page = new RuleGroupPage();
        page.fromJson(new JSONObject("{\"totalPages\":1,\"content\":[{\"id\":\"g1\",\"ruleId\":\"r1\","
                + "\"ruleName\":\"一组\",\"ruleType\":\"1\",\"isAttendance\":[1,3,5],"
                + "\"managers\":[{\"id\":\"m1\",\"name\":\"王五\",\"managerId\":\"u1\",\"managerName\":\"王五\"}],"
                + "\"membersCount\":4}]}"));
        RuleGroupList group = page.getContent().get(0);
        assertEquals("r1", group.getRuleId());
        // The expected list holds Integer values, so this passes only if the parsed work days are
        // stored as Integer, not as Long or Double.
        assertEquals(Arrays.asList(1, 3, 5), group.getIsAttendance());
        // Each manager carries both id m1 and managerId u1, so this pins getManagerId to the
        // managerId key.
        assertEquals("u1", group.getManagers().get(0).getManagerId());
        assertEquals(4, group.getMembersCount());
    }

    @Test
    public void approvalFlowTellsCommentsFromSteps() throws Exception {
        SupplementCardApprovalDetail step = new SupplementCardApprovalDetail();
        step.fromJson(new JSONObject("{\"approveId\":\"a1\",\"status\":1,\"approveTime\":\"1577836800000\","
                + "\"comment\":false,\"attachments\":[\"f1\"]}"));
        SupplementCardApprovalDetail comment = new SupplementCardApprovalDetail();
        // The second object carries only approveId and comment, so the flag alone separates it
        // from the first.
        comment.fromJson(new JSONObject("{\"approveId\":\"a1\",\"comment\":true}"));
        assertFalse(step.getComment());
        assertEquals(1, step.getStatus());
        assertEquals("f1", step.getAttachments().get(0));
        assertTrue(comment.getComment());
    }

    @Test
    public void clockInPlaceIsSentWithTheKeyItIsReadBackUnder() throws Exception {
        LocationPo place = new LocationPo();
        place.setName("工地大门");
        place.setLocationList(new ArrayList<>(Arrays.asList(30.5, 114.3)));
        // Serializing with Gson and parsing with fromJson round-trips only if Gson's field-name
        // keys match the keys fromJson reads; a delta of 0 demands the exact coordinate.
        JSONObject sent = new JSONObject(new Gson().toJson(place));
        LocationPo back = new LocationPo();
        back.fromJson(sent);
        assertEquals(30.5, back.getLocationList().get(0), 0);
        assertEquals("工地大门", back.getName());
    }
}
