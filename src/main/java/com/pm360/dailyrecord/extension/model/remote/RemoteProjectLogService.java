/*
 * Client for the project-log REST endpoints. Each static method builds an anonymous
 * RestfulRequestBuilder and hands it to Netroid.doRequest. The builder gives
 * RemoteService.getUrlByParams only the relative path pieces, and DailyRecordApplication sets the
 * protocol, server and suffix on RemoteService when it loads. Every builder returns the caller's
 * own listener, typed to the expected reply: a Boolean for writes, a ProjectLog, a list of Long,
 * or a pager page. Three methods send an object as the request parameters; the others put all
 * their inputs into the URL.
 */
package com.pm360.dailyrecord.extension.model.remote;

import com.pm360.dailyrecord.extension.model.entity.AttentionMe;
import com.pm360.dailyrecord.extension.model.entity.AttentionMePager;
import com.pm360.dailyrecord.extension.model.entity.MyAttention;
import com.pm360.dailyrecord.extension.model.entity.MyAttentionPager;
import com.pm360.dailyrecord.extension.model.entity.ProjectLog;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

import java.util.List;

public class RemoteProjectLogService {

    /**
     * 保存项目日志
     */
    public static void saveProjectLog(final ProjectLog projectLog, final ActionListener<Boolean> listener) {
        // Sends the whole ProjectLog object to plogs/log/save as the request parameters; the
        // listener receives a Boolean result.
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("plogs/log/save");
            }

            @Override
            public int getMethod() {
                // POST, with projectLog as the body; builders that don't override
                // getMethod use the default method.
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return projectLog;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 获取某一天的日志
     */
    public static void getDayProjectLog(final String date, final String userId,
                                        final ActionListener<ProjectLog> listener) {
        // Day query: date, userId and "day" follow "plogs" as separate URL pieces in that order,
        // and the reply is typed as a single ProjectLog.
        Netroid.doRequest(new RestfulRequestBuilder<ProjectLog>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("plogs", date, userId, "day");
            }

            @Override
            public ActionListener<ProjectLog> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 获取某个月的日志
     */
    public static void getMonthProjectLogs(final String month, final String userId,
                                           final ActionListener<List<Long>> listener) {
        // Month query with the same piece order as the day query but ending in "month"; the
        // listener is typed to a list of Long values rather than ProjectLog objects.
        Netroid.doRequest(new RestfulRequestBuilder<List<Long>>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("plogs", month, userId, "month");
            }

            @Override
            public ActionListener<List<Long>> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 添加关注对象
     */
    public static void attentionNew(final List<MyAttention> myAttentionList,
                                    final ActionListener<Boolean> listener) {
        // Posts the whole list of MyAttention objects in one request, so several relations are
        // added together, and the reply is one Boolean for the batch.
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("plogs/attention/new");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return myAttentionList;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 取消关注对象
     */
    public static void attentionCancel(final String relationId,
                                       final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // relationId goes into the query text by plain concatenation, as is; for example
                // relationId "r1" gives "plogs/attention/cancel?relationId=r1".
                String params = "relationId=" + relationId;
                return RemoteService.getUrlByParams("plogs/attention/cancel?" + params);
            }

            @Override
            public String encodeGetParams(String urlPath) {
                return urlPath;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 我关注的人
     */
    public static void getMyAttentionList(final String userId, final int pageSize, final int pagerIndex,
                                          final ActionListener<MyAttentionPager> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<MyAttentionPager>() {
            @Override
            protected String getUrl() {
                // Page numbers become text through + "", so pageSize 20 and pagerIndex 1 pass the
                // pieces userId, "list", "20", "1" after "plogs/relation"; the argument order must
                // match this.
                return RemoteService.getUrlByParams("plogs/relation", userId, "list", pageSize + "", pagerIndex + "");
            }

            @Override
            public ActionListener<MyAttentionPager> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 关注我的人
     */
    public static void getAttentionMeList(final String userId, final int pageSize, final int pagerIndex,
                                          final ActionListener<AttentionMePager> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<AttentionMePager>() {
            @Override
            protected String getUrl() {
                // Same URL shape as getMyAttentionList but under plogs/approval, with the reply
                // typed as an AttentionMePager.
                return RemoteService.getUrlByParams("plogs/approval", userId, "list", pageSize + "", pagerIndex + "");
            }

            @Override
            public ActionListener<AttentionMePager> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 批准我的关注
     */
    public static void attentionApproval(final AttentionMe attentionMe,
                                         final ActionListener<Boolean> listener) {
        // Posts the given AttentionMe as the request parameters; the Boolean result comes back
        // through the listener.
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("plogs/attention/approval");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return attentionMe;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }
}
