/*
 * Checks that a ProjectLog turned into JSON by GsonUtil reads back through its own fromJson with
 * its date, project, weather, stop-work count and work record intact.
 */
package com.pm360.dailyrecord.extension.model.entity;

import static org.junit.Assert.assertEquals;

import com.pm360.utility.json.GsonUtil;

import org.json.JSONObject;
import org.junit.Test;

public class ProjectLogTest {

    @Test
    public void savedLogReadsBackFromTheDayService() throws Exception {
        ProjectLog log = new ProjectLog();
        log.setDate("2020-01-02");
        log.setProjectId("p1");
        log.setWeather("晴");
        log.setStopWork(2);
        log.setWorkRecord("浇筑");
        String body = GsonUtil.toJson(log);

        ProjectLog day = new ProjectLog();
        day.fromJson(new JSONObject(body));
        assertEquals("2020-01-02", day.getDate());
        assertEquals("p1", day.getProjectId());
        assertEquals("晴", day.getWeather());
        assertEquals(2, day.getStopWork());
        assertEquals("浇筑", day.getWorkRecord());
        // No pictures were set, yet the read-back log gives an empty list rather than null.
        assertEquals(0, day.getPictures().size());
    }
}
