/*
 * Plain JUnit checks, with no Android runner, of the TaskUtil and CommonTimeHandler helpers the
 * task screens use. They cover turning server count rows into a TaskCount, joining member names
 * and the start and end date limits around a task time. They also cover how a finish date is
 * printed under a given default locale. Each test builds its inputs in memory and calls one static
 * helper directly.
 */
package com.syrotro.community.function.task.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.task.model.TaskCount;
import com.syrotro.community.function.task.model.TaskCountVo;
import com.syrotro.community.function.task.model.TaskUserVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/**
 * Rules the task screens rest on: the task counts of the task page, the member line of a task and
 * the allowed start and end dates.
 */
public class TaskUtilTest {

    @Test
    public void taskCountsAreSortedByType() {
        // The field name finisheConut is what TaskCountVo maps; a row of type 7 is present to show
        // that types other than 0, 1 and 2 feed none of the getters checked.
        List<TaskCountVo> counts = JSON.parseArray("[{\"type\":0,\"finisheConut\":3,\"total\":5},"
                + "{\"type\":1,\"finisheConut\":1,\"total\":4},{\"type\":2,\"finisheConut\":0,\"total\":2},"
                + "{\"type\":7,\"finisheConut\":9,\"total\":9}]", TaskCountVo.class);

        TaskCount count = TaskUtil.taskCountVo2TaskCount(counts);

        // Type 0 fills the create counts, type 1 the inform counts, type 2 the memo counts:
        // finished 3 of 5, 1 of 4, 0 of 2.
        assertEquals(3, count.getCreateFinishCount());
        assertEquals(5, count.getCreateTotalCount());
        assertEquals(1, count.getInformFinishCount());
        assertEquals(4, count.getInformTotalCount());
        assertEquals(0, count.getMemoFinishCount());
        assertEquals(2, count.getMemoTotalCount());
        // An empty list yields null rather than a TaskCount of zeros, so callers have to handle
        // null.
        assertNull(TaskUtil.taskCountVo2TaskCount(new ArrayList<TaskCountVo>()));
    }

    @Test
    public void memberNamesAreJoinedWithoutATrailingMark() {
        TaskUserVo a = new TaskUserVo();
        a.setUserName("张三");
        TaskUserVo b = new TaskUserVo();
        b.setUserName("李四");

        // Two names give one separator and none at the end; an empty list and null both give the
        // empty string.
        assertEquals("张三、李四", TaskUtil.getTaskUserNames(Arrays.asList(a, b)));
        assertEquals("", TaskUtil.getTaskUserNames(new ArrayList<TaskUserVo>()));
        assertEquals("", TaskUtil.getTaskUserNames(null));
    }

    @Test
    public void startMayNotFollowAndEndMayNotPrecedeTheTaskTime() {
        // Plain millisecond values: earlier is before the task time, later after it.
        Date taskTime = new Date(1000000L);
        Date earlier = new Date(500000L);
        Date later = new Date(2000000L);

        // A start may be before or equal to the task time but not after; an end may be after but
        // not before it.
        assertTrue(TaskUtil.checkTimeAccess(taskTime, earlier, TaskUtil.TIME_START));
        assertTrue(TaskUtil.checkTimeAccess(taskTime, taskTime, TaskUtil.TIME_START));
        assertFalse(TaskUtil.checkTimeAccess(taskTime, later, TaskUtil.TIME_START));
        assertTrue(TaskUtil.checkTimeAccess(taskTime, later, TaskUtil.TIME_END));
        assertFalse(TaskUtil.checkTimeAccess(taskTime, earlier, TaskUtil.TIME_END));
        // With no task time there is nothing to compare, so any end is accepted.
        assertTrue(TaskUtil.checkTimeAccess(null, earlier, TaskUtil.TIME_END));
    }

    @Test
    public void aFinishDateKeepsItsDayAndYearWhereTheDateHoldsSpaces() {
        // The default locale is changed for the format call and restored in finally, so later
        // tests see the original.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            // The calendar month argument is zero-based; the time of day is set only to check it
            // is left out.
            String date = CommonTimeHandler.getDateNoHours(new GregorianCalendar(2026, 11, 15, 9, 30).getTime());
            assertTrue(date, date.contains("15") && date.contains("2026") && !date.contains("9:30"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
