/*
 * Narrows a task list in memory by start time, end time, state and project; each filter builds a
 * new list and leaves its input unchanged, and filterDataByConditions chains the enabled filters.
 */
package com.syrotro.tt.task.data;

import com.syrotro.tt.task.data.model.TaskMainVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskDataFilter {

    public static List<TaskMainVo> filterDataLocalByEndTime(List<TaskMainVo> all, long time) {
        List<TaskMainVo> filterList = new ArrayList<TaskMainVo>();

        for (TaskMainVo taskMainVo : all) {
            // Tasks without an end date always pass; with time 1000, an end at 999 is dropped and
            // an end at 1000 is kept.
            if (taskMainVo.getEndDate()==null||taskMainVo.getEndDate().getTime() >= time) {
                filterList.add(taskMainVo);
            }
        }
        return filterList;
    }

    public static List<TaskMainVo> filterDataLocalByTime(List<TaskMainVo> all, long time) {
        List<TaskMainVo> filterList = new ArrayList<TaskMainVo>();
        for (TaskMainVo taskMainVo : all) {
            // Tasks without a start date always pass; otherwise they pass only if they start at or
            // before time.
            if (taskMainVo.getStartDate()==null||taskMainVo.getStartDate().getTime() <= time) {
                filterList.add(taskMainVo);
            }
        }
        return filterList;
    }

    public static List<TaskMainVo> filterDataLocalByState(List<TaskMainVo> all, Map<String, String> state) {
        List<TaskMainVo> filterList = new ArrayList<TaskMainVo>();
        for (TaskMainVo taskMainVo : all) {
            // The int state is turned into a string key, so state 2 matches key "2"; only the keys
            // count, and map values are ignored.
            if (state.containsKey("" + taskMainVo.getTaskState())) {
                filterList.add(taskMainVo);
            }
        }
        return filterList;
    }

    public static List<TaskMainVo> filterDataLocalByProject(List<TaskMainVo> all, Map<String, String> projectId) {
        List<TaskMainVo> filterList = new ArrayList<TaskMainVo>();
        for (TaskMainVo taskMainVo : all) {
            // The space id is looked up as a map key, so the map acts as a set of allowed project
            // ids.
            if (projectId.containsKey(taskMainVo.getSpaceId())) {
                filterList.add(taskMainVo);
            }
        }
        return filterList;
    }

    public static List<TaskMainVo> filterDataByConditions(List<TaskMainVo> all, long time,long endTime, Map<String, String> state,
            Map<String, String> projectId) {
        // -1 and null mean "no filter" for the respective condition
        if (time != -1 || endTime != -1 || state != null || projectId != null) {
            // Each stage filters the previous stage's output, applying start time, end time, state
            // and project in that order.
            List<TaskMainVo> filterList = all;
            if (time != -1) {
                filterList = filterDataLocalByTime(filterList, time);
            }
            if (endTime != -1) {
                filterList = filterDataLocalByEndTime(filterList, endTime);
            }
            if (state != null) {
                filterList = filterDataLocalByState(filterList, state);
            }
            if (projectId != null) {
                filterList = filterDataLocalByProject(filterList, projectId);
            }
            return filterList;
        } else {
           // With no active condition, the input list itself is returned rather than a copy, so
           // changes to the result change the caller's list.
           return all;
        }
    }
}
