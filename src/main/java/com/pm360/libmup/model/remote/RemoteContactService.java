/*
 * Requests one page of contact persons: an anonymous RestfulRequestBuilder supplies the URL and
 * the listener, and Netroid.doRequest sends the request.
 */
package com.pm360.libmup.model.remote;

import com.pm360.libmup.model.entity.ContactPager;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

public class RemoteContactService {

    public static void getContacts(final int pageSize, final int curPageNum, ActionListener<ContactPager> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<ContactPager>() {

            @Override
            protected String getUrl() {
                // The segments after the resource name are page size first and current page number
                // second, so swapping the two arguments asks for a different page.
                return RemoteService.getUrlByParams("finspects/contactPersons", String.valueOf(pageSize),
                        String.valueOf(curPageNum));
            }

            @Override
            public ActionListener<ContactPager> getActionListener() {
                return listener;
            }
        });
    }
}
