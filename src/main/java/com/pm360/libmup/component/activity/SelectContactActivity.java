/*
 * Fills a sortable contact picker from one remote request. When confirm is pressed, it returns the
 * contacts ticked in the adapter as the activity result.
 */
package com.pm360.libmup.component.activity;

import android.view.View;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.ContactPager;
import com.pm360.libmup.model.remote.RemoteContactService;
import com.pm360.sortlistview.SortListActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;

import java.io.Serializable;

public class SelectContactActivity extends SortListActivity<Contact>
{
    @Override
    protected void initSourceData()
    {
        LoadingActivity.showProgress();
        // Asks for page 1 with a page size of 10000, so the whole list is expected in one
        // response; no later page is ever requested.
        RemoteContactService.getContacts(10000, 1, new SimpleActionListener<ContactPager>()
        {
            @Override
            public void onSuccess(ContactPager response)
            {
                // The list goes to the base class before notifyDataSetChanged, so the adapter
                // redraws from the new data, and the progress hide follows last.
                updateSourceDatas(response.getContent());
                mAdapter.notifyDataSetChanged();
                LoadingActivity.hideProgress();
            }
        });
    }

    @Override
    protected View.OnClickListener getConfirmListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The adapter's selection is cast to Serializable so onDataResult can pass it back
                // as one result value.
                onDataResult((Serializable) mAdapter.getSelectedDatas());
            }
        };
    }
}
