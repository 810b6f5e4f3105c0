package com.pm360.sortlistview;

import android.view.View;

import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人基类Activity
 */
public abstract class SelectContactActivity<T extends SortModel> extends SortListActivity<T> {

    @Override
    protected View.OnClickListener getConfirmListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete and add lists together give the number of requests whose replies must
                // be awaited.
                List<T> countList = new ArrayList<T>(); //用于计数的集合

                List<T> resultList = mAdapter.getSelectedDatas();
                countList.addAll(getDeleteList(resultList));
                countList.addAll(getAddList(resultList));

                doRequest(countList, resultList);
            }

        };
    }

    protected abstract void doDeleteRequest(T item, ActionListener<ResponseResult> listener);

    protected abstract void doAddRequest(T item, ActionListener<ResponseResult> listener);

    /**
     * The counter is reset on each confirm, so a confirm after a failed one counts only its own
     * replies.
     */
    private int mCount = 0;

    private void doRequest(final List<T> countList, final List<T> resultList) {
        if (!countList.isEmpty()) {
            mCount = 0;
            LoadingActivity.showProgress();
            ActionListener<ResponseResult> actionListener = new ActionListener<ResponseResult>() {
                private String mError;

                @Override
                public void onSuccess(ResponseResult t) {
                    // Errors are counted like successes, so the outcome is handled once every
                    // request has answered: the result is delivered only if none of them failed.
                    mCount++;
                    if (mCount == countList.size()) {
                        LoadingActivity.hideProgress();
                        if (mError != null) {
                            showToast(mError);
                        } else {
                            onDataResult((Serializable) resultList);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    mError = "errorCode=" + code + " message=" + message;
                    onSuccess(null);
                }
            };

            // 批量发起请求
            for (int i = 0; i < countList.size(); i++) {
                T sortModel = countList.get(i);
                if (sortModel.isDeleteFlag()) {
                    doDeleteRequest(sortModel, actionListener);
                } else {
                    doAddRequest(sortModel, actionListener);
                }
            }
        } else {
            // With no changes, the result is returned at once, without requests.
            onDataResult((Serializable) resultList);
        }
    }

    /**
     * The delete flag is set on default items that are absent from the result, also when the
     * result is empty.
     */
    private List<T> getDeleteList(List<T> resultList) {
        List<T> deleteList = new ArrayList<T>();
        // 默认选中但已不在结果中的，标记为删除
        for (int i = 0; i < mDefaultSelectedList.size(); i++) {
            T defaultObj = mDefaultSelectedList.get(i);
            boolean found = false;
            for (int j = 0; j < resultList.size(); j++) {
                T obj = resultList.get(j);
                if (obj.getId().equals(defaultObj.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                defaultObj.setDeleteFlag(true);
                deleteList.add(defaultObj);
            }
        }
        return deleteList;
    }

    /**
     * Selected items that are absent from the defaults are marked for adding. If there are no
     * defaults, every selected item is added.
     */
    private List<T> getAddList(List<T> resultList) {
        List<T> addList = new ArrayList<T>();
        for (int i = resultList.size() - 1; i >= 0; i--) {
            T obj = resultList.get(i);
            boolean found = false;
            for (int j = 0; j < mDefaultSelectedList.size(); j++) {
                T defaultObj = mDefaultSelectedList.get(j);
                if (defaultObj.getId().equals(obj.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                obj.setDeleteFlag(false);
                addList.add(obj);
            }
        }
        return addList;
    }


}
