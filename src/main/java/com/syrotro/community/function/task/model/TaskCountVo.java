/*
 * Serializable trio of ints: a type code, a finished count stored in finisheConut, and a total.
 * Nothing checks that the finished count stays within the total.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;

/**
 * 某一类任务（按 type 区分）的已完成数与总数。
 */
public class TaskCountVo implements Serializable {

    private int type;
    private int finisheConut;
    /**
     * A completion ratio built from these values must guard total == 0, since 3 / 0 in integer
     * math throws ArithmeticException.
     */
    private int total;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFinisheConut() {
        return finisheConut;
    }

    public void setFinisheConut(int finisheConut) {
        this.finisheConut = finisheConut;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
