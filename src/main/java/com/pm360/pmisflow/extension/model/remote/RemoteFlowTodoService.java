package com.pm360.pmisflow.extension.model.remote;

import com.pm360.libpmis.model.remote.Remote;
import com.pm360.pmisflow.extension.model.entity.Participant;
import com.pm360.pmisflow.extension.model.entity.Successor;
import com.pm360.pmisflow.extension.model.entity.TodoBack;
import com.pm360.pmisflow.extension.model.entity.TodoBizInfo;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.ResponseResult;
import com.pm360.utility.network.common.WrapperParamsRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields, so nothing has to be created or set up before calling
 * them.
 */
public class RemoteFlowTodoService {

    /**
     * 获取具体业务信息
     */
    public static void getBizInfo(final Map<String, String> params, final ActionListener<TodoBizInfo> actionListener) {
        // The flag is read on every call, so a change to it takes effect from the next request;
        // both branches use the same server method name and listener and differ only in how the
        // parameters are supplied.
        if(Remote.isSuperEPIP()){
            // The anonymous subclass captures the final params and actionListener arguments, which
            // is why both parameters are declared final.
            RequestBuilder<TodoBizInfo> builder = new RequestBuilder<TodoBizInfo>() {
                @Override
                protected String getUrl() {
                    // The URL is looked up by the server method name each time getUrl runs, not
                    // stored in the builder.
                    return RemoteService.getUrlByMethod("getBizInfo");
                }

                @Override
                public ActionListener<TodoBizInfo> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // Returns the caller's map object itself, without copying it.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{
            // Used when isSuperEPIP() is false; the builder type supplies the getWrapperParams
            // helper used below.
            WrapperParamsRequestBuilder<TodoBizInfo> builder = new WrapperParamsRequestBuilder<TodoBizInfo>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getBizInfo");
                }

                @Override
                public ActionListener<TodoBizInfo> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // The wrapped map is produced from the caller's map each time getParams is
                    // invoked, so it is not cached in the builder.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }


    /**
     * 获取后继接收人
     */
    public static void getSuccessors(final Map<String, String> params, final ActionListener<Successor> actionListener) {
        // Same branching as getBizInfo: the caller's map as given when the flag is true, wrapped
        // otherwise.
        if(Remote.isSuperEPIP()){
            RequestBuilder<Successor> builder = new RequestBuilder<Successor>() {
                @Override
                protected String getUrl() {
                    // The server method requested here is getParticipant, although the Java method
                    // is named getSuccessors; the response type is a single Successor, not a list.
                    return RemoteService.getUrlByMethod("getParticipant");
                }

                @Override
                public ActionListener<Successor> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // String-valued parameters are supplied through getParams in this branch, as
                    // in every method here that takes a Map<String, String>.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{

            // Wrapped variant of the same getParticipant request, used when isSuperEPIP() is
            // false.
            WrapperParamsRequestBuilder<Successor> builder = new WrapperParamsRequestBuilder<Successor>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getParticipant");
                }

                @Override
                public ActionListener<Successor> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // getWrapperParams receives the caller's map and its result becomes the
                    // request parameters in place of the raw map.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }

    /**
     * 获取可选接收人
     */
    public static void getOptionalParticipant(final Map<String, String> params, final ActionListener<List<Participant>> actionListener) {
        // The listener receives a List of Participant; getUsers below uses the same result type
        // against a different server method.
        if(Remote.isSuperEPIP()){
            RequestBuilder<List<Participant>> builder = new RequestBuilder<List<Participant>>() {

                @Override
                protected String getUrl() {
                    // The server method name matches the Java method name here.
                    return RemoteService.getUrlByMethod("getOptionalParticipant");
                }

                @Override
                public ActionListener<List<Participant>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // The caller's map is passed through unchanged in this branch.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{
            // Wrapped variant for when isSuperEPIP() is false; URL and listener are identical to
            // the branch above.
            WrapperParamsRequestBuilder<List<Participant>> builder = new WrapperParamsRequestBuilder<List<Participant>>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getOptionalParticipant");
                }

                @Override
                public ActionListener<List<Participant>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // Only the parameter supply differs from the other branch; the wrapper is
                    // built from the same caller map.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }


    /**
     * 增加新的接收人
     */
    public static void addParticipant(final Map<String, Object> params, final ActionListener<ResponseResult> actionListener) {
        // This method takes a Map<String, Object>, so the direct branch uses the getObjectParams
        // hook instead of getParams.
        if(Remote.isSuperEPIP()){
            RequestBuilder<ResponseResult> builder = new RequestBuilder<ResponseResult>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("addParticipant");
                }

                @Override
                public ActionListener<ResponseResult> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    // The object map is supplied through getObjectParams, leaving getParams to the
                    // base builder.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{
            // The wrapped branch still overrides getParams with a String map, built here from the
            // object map.
            WrapperParamsRequestBuilder<ResponseResult> builder = new WrapperParamsRequestBuilder<ResponseResult>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("addParticipant");
                }

                @Override
                public ActionListener<ResponseResult> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // getWrapperParams is given a Map<String, Object> here, so it accepts this map
                    // type as well as the String maps used elsewhere.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }


    /**
     * 待办审批
     */
    public static void approveDone(final Map<String, Object> params, final ActionListener<ResponseResult> actionListener) {
        // Same object-map pattern as addParticipant: getObjectParams when the flag is true,
        // getParams with wrapping otherwise.
        if(Remote.isSuperEPIP()){
            RequestBuilder<ResponseResult> builder = new RequestBuilder<ResponseResult>() {
                @Override
                protected String getUrl() {
                    // The server method approveDone receives the approval parameters; its outcome
                    // comes back as a ResponseResult.
                    return RemoteService.getUrlByMethod("approveDone");
                }

                @Override
                public ActionListener<ResponseResult> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    // The caller's object map goes out unchanged in this branch.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{
            WrapperParamsRequestBuilder<ResponseResult> builder = new WrapperParamsRequestBuilder<ResponseResult>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("approveDone");
                }

                @Override
                public ActionListener<ResponseResult> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // The object map is turned into the String map this builder type returns from
                    // getParams.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }


    /**
     * 退回，查询可回退的流程节点
     */
    public static void getBackActivity(final Map<String, Object> params, final ActionListener<List<TodoBack>> actionListener) {
        if(Remote.isSuperEPIP()){
            RequestBuilder<List<TodoBack>> builder = new RequestBuilder<List<TodoBack>>() {
                @Override
                protected String getUrl() {
                    // The server method name is getBackActivity in both branches.
                    return RemoteService.getUrlByMethod("getBackActivity");
                }

                @Override
                public ActionListener<List<TodoBack>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    // Supplied through getObjectParams because the parameters are a Map<String,
                    // Object>.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{
            WrapperParamsRequestBuilder<List<TodoBack>> builder = new WrapperParamsRequestBuilder<List<TodoBack>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getBackActivity");
                }

                @Override
                public ActionListener<List<TodoBack>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // Wrapped through getWrapperParams from the same object map when isSuperEPIP()
                    // is false.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }


    /**
     * 执行退回
     */
    public static void execBack(final Map<String, Object> params, final ActionListener<ResponseResult> actionListener) {
        // Same object-map branching as approveDone; the result is a ResponseResult.
        if(Remote.isSuperEPIP()){
            RequestBuilder<ResponseResult> builder = new RequestBuilder<ResponseResult>() {
                @Override
                protected String getUrl() {
                    // The server method execBack is resolved through RemoteService like every
                    // other call here.
                    return RemoteService.getUrlByMethod("execBack");
                }

                @Override
                public ActionListener<ResponseResult> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    // The caller's object map is supplied as given.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{
            WrapperParamsRequestBuilder<ResponseResult> builder = new WrapperParamsRequestBuilder<ResponseResult>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("execBack");
                }

                @Override
                public ActionListener<ResponseResult> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // When isSuperEPIP() is false, this getParams override returns the wrapper
                    // built from the object map instead.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }

    /**
     * 查询用户
     */
    public static void getUsers(final Map<String, String> params, final ActionListener<List<Participant>> actionListener) {

        // String-map variant again: getParams in both branches, raw when the flag is true, wrapped
        // otherwise.
        if(Remote.isSuperEPIP()){
            RequestBuilder<List<Participant>> builder = new RequestBuilder<List<Participant>>() {

                @Override
                protected String getUrl() {
                    // The listener type List of Participant matches getOptionalParticipant, but
                    // the server method requested is getUsers.
                    return RemoteService.getUrlByMethod("getUsers");
                }

                @Override
                public ActionListener<List<Participant>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{
            // Wrapped variant used when isSuperEPIP() is false.
            WrapperParamsRequestBuilder<List<Participant>> builder = new WrapperParamsRequestBuilder<List<Participant>>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getUsers");
                }

                @Override
                public ActionListener<List<Participant>> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }

    /**
     * 转办
     */
    public static void execDelegate(final Map<String, Object> params, final ActionListener<ResponseResult> actionListener) {
        // Object-map branching as in execBack, reporting a ResponseResult to the listener.
        if(Remote.isSuperEPIP()){
            RequestBuilder<ResponseResult> builder = new RequestBuilder<ResponseResult>() {
                @Override
                protected String getUrl() {
                    // The server method requested is execDelegate.
                    return RemoteService.getUrlByMethod("execDelegate");
                }

                @Override
                public ActionListener<ResponseResult> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    // The caller's object map is supplied unchanged through getObjectParams.
                    return params;
                }
            };
            Netroid.doRequest(builder);
        }else{
            WrapperParamsRequestBuilder<ResponseResult> builder = new WrapperParamsRequestBuilder<ResponseResult>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("execDelegate");
                }

                @Override
                public ActionListener<ResponseResult> getActionListener() {
                    return actionListener;
                }

                @Override
                public Map<String, String> getParams() {
                    // The wrapper is built from the same object map for the non-SuperEPIP branch.
                    return getWrapperParams(params);
                }
            };
            Netroid.doRequest(builder);
        }
    }
}
