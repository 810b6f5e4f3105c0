/*
 * Adds an index letter and a delete flag to SimpleBean, both transient, so Java serialization
 * skips them and formatData must set the letter again after the model is read back.
 */
package com.pm360.sortlistview;

import com.pm360.utility.entity.SimpleBean;

public class SortModel extends SimpleBean {
    /**
     * 所属字母
     */
    private transient String mSortLetters;
    /**
     * 删除
     */
    private transient boolean isDeleteFlag;

    public String getSortLetters() {
        return mSortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.mSortLetters = sortLetters;
    }

    public boolean isDeleteFlag() {
        return isDeleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        isDeleteFlag = deleteFlag;
    }

    @Override
    public String toString() {
        return "SortModel{" +
                "id='" + getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", sortLetters='" + mSortLetters + '\'' +
                ", isDeleteFlag=" + isDeleteFlag +
                '}';
    }
}
