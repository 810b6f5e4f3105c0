/*
 * Holds one batch of search result rows and whether more results exist beyond them. mIsMore starts
 * false and mDataList stays null until setDataList is called.
 */
package com.syrotro.tt.contacts.vo;

import java.util.List;

public class ContactsSearchResultSummary {
    private List<ContactsSearchResultData> mDataList;
    private boolean mIsMore = false;

    public boolean isMore() {
        return mIsMore;
    }

    public void setMore(boolean isMore) {
        this.mIsMore = isMore;
    }

    public List<ContactsSearchResultData> getDataList() {
        return mDataList;
    }

    public void setDataList(List<ContactsSearchResultData> dataList) {
        this.mDataList = dataList;
    }
}
