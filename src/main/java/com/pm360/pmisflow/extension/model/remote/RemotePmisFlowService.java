package com.pm360.pmisflow.extension.model.remote;

import com.pm360.libpmis.model.remote.Remote;
import com.pm360.pmisflow.extension.model.entity.Todo;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.WrapperParamsRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;
import java.util.Map;

public class RemotePmisFlowService {

    /**
     * 获取待办列表
     */
    public static void getTodoList(final Map<String, String> params, final ActionListener<List<Todo>> actionListener) {
        // The flag is read on each call, so the choice of builder follows its value at that
        // moment.
        if(Remote.isSuperEPIP()){
            RequestBuilder<List<Todo>> builder = new RequestBuilder<List<Todo>>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getTodoList");
                }

                @Override
                public ActionListener<List<Todo>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // The caller's map object is returned itself, without copying.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else {

            // The wrapped branch shares URL and listener with the plain one and differs only in
            // the parameters it supplies.
            WrapperParamsRequestBuilder<List<Todo>> builder = new WrapperParamsRequestBuilder<List<Todo>>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getTodoList");
                }

                @Override
                public ActionListener<List<Todo>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // The wrapper map is built from the caller's map each time getParams runs.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }


    public static void getAgreeList(final Map<String, String> params, final ActionListener<List<Todo>> actionListener) {
        if(Remote.isSuperEPIP()){
            RequestBuilder<List<Todo>> builder = new RequestBuilder<List<Todo>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getAgreeList");
                }

                @Override
                public ActionListener<List<Todo>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // String parameters are passed through unchanged when isSuperEPIP() is true.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{
            WrapperParamsRequestBuilder<List<Todo>> builder = new WrapperParamsRequestBuilder<List<Todo>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getAgreeList");
                }

                @Override
                public ActionListener<List<Todo>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // Otherwise they are wrapped by getWrapperParams before being supplied as the
                    // request parameters.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }

}
