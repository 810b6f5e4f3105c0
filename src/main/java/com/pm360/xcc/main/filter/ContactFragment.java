/*
 * Shows a sortable contact list and fetches its contacts from the remote contact service the first
 * time the visibility hint is set. The result fills the list through updateSourceDatas, with the
 * shared progress indicator shown while the request runs. isInitialized reports whether initView
 * has run.
 */
package com.pm360.xcc.main.filter;

import android.os.Bundle;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.ContactPager;
import com.pm360.libmup.model.remote.RemoteContactService;
import com.pm360.sortlistview.SortListFragment;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;

public class ContactFragment extends SortListFragment<Contact> {
    private boolean isInitialized;
    private boolean needRefresh = true;

    public static ContactFragment newInstance(Bundle bundle) {
        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        isInitialized = true;
    }

    @Override
    protected void initSourceData() {

    }

    private void doLoadData() {
        if (needRefresh) {
            // Cleared before the request starts, so a later visibility change, even one while the
            // request is still running, never starts a second fetch.
            needRefresh = false;
            LoadingActivity.showProgress();
            RemoteContactService.getContacts(10000, 1, new SimpleActionListener<ContactPager>() {
                @Override
                public void onSuccess(ContactPager response) {
                    updateSourceDatas(response.getContent());
                    LoadingActivity.hideProgress();
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every hint change, visible or not, but only the first call loads anything.
        doLoadData();
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }
}
