/*
 * Static wrappers that each pass an anonymous RestfulRequestBuilder to Netroid.doRequest. Each
 * wrapper supplies the URL from RemoteService.getUrlByParams, the method, the body object and the
 * caller's listener. Detail and history override only the URL and the listener, so they rely on
 * the builder's default method, send no body and carry the id in the path. Results reach the
 * caller only through the listener, whose type parameter sets what the response is read as.
 */
package com.pm360.xcc.extension.model.remote;

import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.pm360.xcc.extension.model.entity.Inspection;
import com.pm360.xcc.extension.model.entity.InspectionPager;
import com.pm360.xcc.extension.model.entity.InspectionSearch;
import com.pm360.xcc.extension.model.entity.Rectification;
import com.pm360.xcc.extension.model.entity.Review;
import com.vincestyling.netroid.Request;

import java.util.List;

/**
 * Inspection services under "finspects": search, detail, add, rectification feedback and review.
 * Writes send their entity as the JSON body.
 */
public class RemoteInspectionService {

    /**
     * 查询巡检
     */
    public static void inspectSearch(final InspectionSearch search, final ActionListener<InspectionPager> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<InspectionPager>() {
            @Override
            protected String getUrl() {
                // The search criteria travel in the body rather than the URL.
                return RemoteService.getUrlByParams("finspects/search");
            }

            @Override
            public int getMethod() {
                // POST with the entity as the JSON body
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                // Paging and filter fields ride inside this object, and the reply is read as an
                // InspectionPager.
                return search;
            }

            @Override
            public ActionListener<InspectionPager> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 巡检详情
     */
    public static void getInspectDetail(final String inspectId, final ActionListener<Inspection> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Inspection>() {
            @Override
            protected String getUrl() {
                // Segments are passed separately, with the id in the middle. For example, id "A1"
                // sits between "finspects" and "detail".
                return RemoteService.getUrlByParams("finspects", inspectId, "detail");
            }

            @Override
            public ActionListener<Inspection> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 巡检历史：该巡检的各次记录（巡查、整改、复查），按时间先后
     */
    public static void getInspectHistory(final String inspectId, final ActionListener<List<Inspection>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<Inspection>>() {
            @Override
            protected String getUrl() {
                // Same id-in-path shape as the detail call, ending in "history", and the reply is
                // read as a list of Inspection.
                return RemoteService.getUrlByParams("finspects", inspectId, "history");
            }

            @Override
            public ActionListener<List<Inspection>> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 新增巡检
     */
    public static void addInspectoin(final Inspection inspection, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // The whole Inspection is posted. The listener gets only a Boolean, not the stored
                // record.
                return RemoteService.getUrlByParams("finspects/add");
            }

            @Override
            public int getMethod() {
                // POST with the entity as the JSON body
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return inspection;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 整改反馈（含转交）
     */
    public static void feedback(final Rectification rectification, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // Only a Boolean comes back, so any updated inspection data has to be fetched
                // separately, for example with getInspectDetail or getInspectHistory.
                return RemoteService.getUrlByParams("finspects/feedback");
            }

            @Override
            public int getMethod() {
                // POST with the entity as the JSON body
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return rectification;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 复查（含转交）
     */
    public static void review(final Review review, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // Same post-and-Boolean pattern as feedback, but sending the Review entity.
                return RemoteService.getUrlByParams("finspects/review");
            }

            @Override
            public int getMethod() {
                // POST with the entity as the JSON body
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return review;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }
}
