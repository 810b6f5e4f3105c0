/*
 * Shows a sortable contact picker: the contact list is fetched from the remote contact service
 * when the base list asks for its source data, and the confirm button hands the adapter's selected
 * contacts back as the activity result.
 */
package com.pm360.dailyrecord.main.helper;

import android.view.View;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.ContactPager;
import com.pm360.libmup.model.remote.RemoteContactService;
import com.pm360.sortlistview.SortListActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;

import java.io.Serializable;

/**
 * 选择联系人界面
 */

public class SelectContactActivity extends SortListActivity<Contact> {

    @Override
    protected void initSourceData() {
        LoadingActivity.showProgress();
        // Requests page 1 with a page size of 10000, so the whole list is expected to arrive in
        // one call; the progress overlay is hidden once it has been handed to the base list.
        RemoteContactService.getContacts(10000, 1, new SimpleActionListener<ContactPager>() {

            @Override
            public void onSuccess(ContactPager response) {
                updateSourceDatas(response.getContent());
                LoadingActivity.hideProgress();
            }
        });
    }

    @Override
    protected View.OnClickListener getConfirmListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected list is cast to Serializable so it can travel as the result; a list
                // type that is not serializable would throw ClassCastException here.
                onDataResult((Serializable) mAdapter.getSelectedDatas());
            }
        };
    }
}
