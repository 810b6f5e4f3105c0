/*
 * Wraps the milestone REST endpoints: a batch summary for several projects, a paged list for one
 * project, and save, update and remove of a single milestone. Every method builds an anonymous
 * RestfulRequestBuilder and passes it to Netroid.doRequest, so results arrive asynchronously
 * through the listener. The two read calls override encodeGetParams to return the path unchanged,
 * so ids and values go into the URL exactly as given and must already be URL-safe. Save and update
 * POST a MileStone as the body; remove POSTs with the id in the query string.
 */
package com.pm360.milestone.extension.model.remote;

import com.pm360.milestone.extension.model.entity.MileStone;
import com.pm360.milestone.extension.model.entity.MileStoneProject;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

import java.util.List;

public class RemoteMileStoneService {


    public static final boolean sIsMupUrl = true;
    /**
     * URL前缀
     */
    public static String urlPrefix;

    static {
        // Computed once at class load; later changes to the host in RemoteService are not picked
        // up unless this public field is reassigned.
        urlPrefix = RemoteService.getProtocolHostPort();
        urlPrefix = urlPrefix + "/webapp/restful/projectcc/";

    }

    /**
     * 获得指定项目的里程碑概况
     */
    public static void getMileStoneProjects(final List<String> ids, ActionListener<List<MileStoneProject>> listener) {

        Netroid.doRequest(new RestfulRequestBuilder<List<MileStoneProject>>() {

            @Override
            protected String getUrl() {
                // Joins the ids with commas and then cuts the last character to drop the trailing
                // one, so ids must be non-empty. Example: [a, b] builds "a,b," then "a,b", giving
                // the prefix plus milestones/a,b/info.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ids.size(); i++) {
                    sb.append(ids.get(i) + ",");
                }

                return urlPrefix + "milestones/" + sb.substring(0, sb.length() - 1) + "/info";
            }

            @Override
            public String encodeGetParams(String path) {
                return path;
            }

            @Override
            public ActionListener<List<MileStoneProject>> getActionListener() {
                return listener;
            }
        });

    }

    /**
     * 获得项目的里程碑列表
     */
    public static void getMileStones(final int pageSize, final int curPageNum, final String projectId, ActionListener<List<MileStone>> listener) {

        Netroid.doRequest(new RestfulRequestBuilder<List<MileStone>>() {

            @Override
            protected String getUrl() {
                // curPageNum is sent as pageNo, and neither number is checked here. Example:
                // pageSize 20, page 1 and project p give
                // queryMilestonesByProjectId?pageNo=1&pageSize=20&projectId=p.
                return urlPrefix + "milestones/queryMilestonesByProjectId?" + "pageNo=" + curPageNum + "&" + "pageSize=" + pageSize + "&" + "projectId=" + projectId;
            }

            @Override
            public String encodeGetParams(String path) {
                return path;
            }

            @Override
            public ActionListener<List<MileStone>> getActionListener() {
                return listener;
            }
        });

    }

    /**
     * 添加里程碑
     */
    public static void addMileStone(final MileStone mileStone, ActionListener<MileStone> listener) {

        // The listener receives a MileStone from the response, unlike update and remove, which
        // report only a Boolean.
        Netroid.doRequest(new RestfulRequestBuilder<MileStone>() {
            @Override
            protected String getUrl() {
                return urlPrefix + "milestones/saveMilestone";
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                // The MileStone instance itself is handed to the builder as the body of the POST.
                return mileStone;
            }

            @Override
            public ActionListener<MileStone> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 更新里程碑
     */

    public static void updateMilestone(final MileStone mileStone, ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return urlPrefix + "milestones/updateMilestone";
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return mileStone;
            }


            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 删除里程碑
     */
    public static void removeMilestone(final String id, ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // The id travels in the query string of a POST, with no body object and no
                // encodeGetParams override.
                return urlPrefix + "milestones/removeMilestone?id=" + id;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }


            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }


}
