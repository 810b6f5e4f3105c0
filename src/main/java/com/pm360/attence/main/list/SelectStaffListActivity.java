/*
 * Lets the user pick staff from a sorted contact list and returns the chosen contacts.
 * initSourceData fetches the contacts and shows a progress indicator until the reply arrives, and
 * the confirm button passes the adapter's selected items back through onDataResult.
 */
package com.pm360.attence.main.list;

import android.view.View;

import com.pm360.attence.extension.model.entity.ConstactsPerson;
import com.pm360.attence.extension.model.entity.Contacts;
import com.pm360.attence.extension.model.remote.RemoteGroupMemberService;
import com.pm360.sortlistview.SortListActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;

import java.io.Serializable;

public class SelectStaffListActivity extends SortListActivity<Contacts> {


    @Override
    protected void initSourceData() {
        // The indicator is hidden only in onSuccess; error handling is left to
        // SimpleActionListener.
        LoadingActivity.showProgress();
        // The list has no paging, so one page of up to 10000 contacts brings them all, as the other contact pickers do.
        RemoteGroupMemberService.getConstactsPersonList(10000,1,new SimpleActionListener<ConstactsPerson>(){
            @Override
            public void onSuccess(ConstactsPerson response) {
               LoadingActivity.hideProgress();
                updateSourceDatas(response.getConstactstList());
            }
        });
    }

    @Override
    protected View.OnClickListener getConfirmListener() {
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
              // The selection is cast to Serializable so it can be carried as a result.
              onDataResult((Serializable)mAdapter.getSelectedDatas());
            }
        };
    }
}
