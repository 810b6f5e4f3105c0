/*
 * Records clock-in and clock-out and queries attendance data through Netroid. Clock-in and
 * clock-out each come in two forms: one posts an OnWork or OffWork entity as the body object, the
 * other posts a prepared string with isJSONParams turned off. The remaining calls read a day's
 * attendance, weekly and monthly exception counts, a month's exception list and the server date,
 * passing their arguments only in the URL path. Every call is asynchronous, with results delivered
 * to the ActionListener typed by each builder.
 */
package com.pm360.attence.extension.model.remote;

import com.pm360.attence.extension.model.entity.OffWork;
import com.pm360.attence.extension.model.entity.OnWork;
import com.pm360.attence.extension.model.entity.UserAttence;
import com.pm360.attence.extension.model.entity.WeekMonthCount;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

import java.util.List;

public class RemoteWorkService {
    /**
     * Clock-in posts an entity body, and the listener receives a String, whereas clock-out reports
     * a Boolean.
     */
    public static void setOnWorkRecode(final OnWork mOnWork, final ActionListener<String> listen) {
        Netroid.doRequest(new RestfulRequestBuilder<String>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("attendances/onwork");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return mOnWork;
            }

            @Override
            public ActionListener<String> getActionListener() {
                return listen;
            }
        });
    }

    public static void setOnWorkSsl(final String onworkssl, final ActionListener<String> listen) {
        Netroid.doRequest(new RestfulRequestBuilder<String>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("attendances/onworkssl");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            // Returning false here turns off the builder's JSON parameter handling, which the
            // entity-posting calls leave in place. The prepared onworkssl string is the body.
            @Override
            public boolean isJSONParams() {
                return false;
            }

            // The String return type narrows the inherited Object result, which Java allows as a
            // covariant return.
            @Override
            public String getParamsObject() {
                return onworkssl;
            }

            @Override
            public ActionListener<String> getActionListener() {
                return listen;
            }
        });
    }

    /**
     * The clock-out pair mirrors the clock-in pair but delivers a Boolean to the listener instead
     * of a String.
     */
    public static void setOffWorkRecode(final OffWork offWork, final ActionListener<Boolean> listen) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("attendances/offwork");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return offWork;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listen;
            }
        });
    }

    public static void setOffWorkSsl(final String offWorkssl, final ActionListener<Boolean> listen) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("attendances/offworkssl");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public boolean isJSONParams() {
                return false;
            }

            @Override
            public String getParamsObject() {
                return offWorkssl;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listen;
            }
        });
    }

    public static void getUserAttenceData(final String currentData, final String ruleId, final String userId, final ActionListener<UserAttence> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<UserAttence>() {
            @Override
            protected String getUrl() {
                // The path order is date, rule id, user id, then "day". All three values are
                // passed through unchanged, so they must already be in the form the server
                // expects.
                return RemoteService.getUrlByParams("attendances", currentData, ruleId, userId, "day");
            }

            @Override
            public ActionListener<UserAttence> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 周月异常统计查询
     */
    public static void getWeekMonthCount(final String currentData, final String userId, final ActionListener<WeekMonthCount> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<WeekMonthCount>() {
            @Override
            protected String getUrl() {
                // Only the date and user id are sent. Unlike the day query, no rule id is part of
                // this path.
                return RemoteService.getUrlByParams("attendances/exception/weekMonthCount", currentData, userId);
            }

            @Override
            public ActionListener<WeekMonthCount> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 月异常信息查询
     */
    public static void getMonthCount(final String currentYearMonth, final String userId, final ActionListener<List<UserAttence>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<UserAttence>>() {
            @Override
            protected String getUrl() {
                // This takes a year-month value, placed before the user id and the "list" segment.
                // The listener receives a list of UserAttence, the type the day query returns
                // singly.
                return RemoteService.getUrlByParams("attendances/exception", currentYearMonth, userId, "list");
            }

            @Override
            public ActionListener<List<UserAttence>> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 获取时间
     */
    public static void getWorkTime(final ActionListener<String> listen) {
        Netroid.doRequest(new RestfulRequestBuilder<String>() {
            @Override
            protected String getUrl() {
                // This call takes no arguments, and the result reaches the listener as a plain
                // String.
                return RemoteService.getUrlByParams("system/date");
            }

            @Override
            public ActionListener<String> getActionListener() {
                return listen;
            }
        });
    }
}
