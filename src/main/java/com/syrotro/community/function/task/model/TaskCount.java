/*
 * Holds finished and total counts for three groups: tasks the user created, tasks the user takes
 * part in, and the user's memos. Unlike the other model classes here, it does not implement
 * Serializable.
 */
package com.syrotro.community.function.task.model;

public class TaskCount {
    /**
     * 自己创建的
     */
    private long createFinishCount;
    /**
     * Each finished count pairs with the total that follows it. Nothing checks that finished stays
     * at or below total. All counts start at 0, so a finish/total ratio must handle a zero total.
     */
    private long createTotalCount;

    /**
     * inform表示我参与的
     */
    private long informFinishCount;
    private long informTotalCount;

    /**
     * 我的备忘录
     */
    private long memoFinishCount;
    private long memoTotalCount;

    public long getCreateFinishCount() {
        return createFinishCount;
    }

    public void setCreateFinishCount(long createFinishCount) {
        this.createFinishCount = createFinishCount;
    }

    public long getCreateTotalCount() {
        return createTotalCount;
    }

    public void setCreateTotalCount(long createTotalCount) {
        this.createTotalCount = createTotalCount;
    }

    public long getInformFinishCount() {
        return informFinishCount;
    }

    public void setInformFinishCount(long informFinishCount) {
        this.informFinishCount = informFinishCount;
    }

    public long getInformTotalCount() {
        return informTotalCount;
    }

    public void setInformTotalCount(long informTotalCount) {
        this.informTotalCount = informTotalCount;
    }

    public long getMemoFinishCount() {
        return memoFinishCount;
    }

    public void setMemoFinishCount(long memoFinishCount) {
        this.memoFinishCount = memoFinishCount;
    }

    public long getMemoTotalCount() {
        return memoTotalCount;
    }

    public void setMemoTotalCount(long memoTotalCount) {
        this.memoTotalCount = memoTotalCount;
    }

}
