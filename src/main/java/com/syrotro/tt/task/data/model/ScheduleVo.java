/*
 * Holds the progress percentage the server reports after an update; the int is not range-checked
 * and reads 0 when absent.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;

/**
 * 更新任务进度后服务端返回的结果
 */
public class ScheduleVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 进度（百分比） */
    private int schedule;

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }
}
