/*
 * Issues the project reads, each as a GET through Netroid.doRequest with an anonymous
 * RestfulRequestBuilder that supplies URL, method and listener. The first two methods build their
 * URLs from path segments through RemoteService.getUrlByParams. The others write a webapp/restful
 * query string by hand on top of getProtocolHostPort, and override encodeGetParams to hand the
 * path back as given. Results go only to the listener passed in, and this class keeps no state.
 */
package com.pm360.libmup.model.remote;

import com.pm360.libmup.model.entity.Member;
import com.pm360.libmup.model.entity.Project;
import com.pm360.libmup.model.entity.ProjectPager;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.pm360.utility.utils.EnDecodeUtil;
import com.vincestyling.netroid.Request;

import java.util.List;

public class RemoteProjectService {

    public static void getProjects(final int pageSize, final int curPageNum,
                                   ActionListener<ProjectPager> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<ProjectPager>() {

            @Override
            protected String getUrl() {
                // The segments are resource, page size, then page number, so pageSize 20 and
                // curPageNum 3 become "projects", "20", "3".
                return RemoteService.getUrlByParams("projects", pageSize + "", curPageNum + "");
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }

            @Override
            public ActionListener<ProjectPager> getActionListener() {
                return listener;
            }
        });
    }

    public static void searchProjects(final String projName, final int pageSize, final int curPageNum,
                                      ActionListener<ProjectPager> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<ProjectPager>() {

            @Override
            protected String getUrl() {
                // The search name sits between the resource and the paging values, which is the
                // only difference from getProjects.
                return RemoteService.getUrlByParams("projects", projName, pageSize + "", curPageNum + "");
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }

            @Override
            public ActionListener<ProjectPager> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * Members come back as a plain List<Member> rather than a pager type.
     */
    public static void getMembersByProjectId(final String projectId, ActionListener<List<Member>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<Member>>() {

            @Override
            protected String getUrl() {
                // projectId is appended as given, so the caller must pass a value already fit for
                // a query string.
                String url = RemoteService.getProtocolHostPort() + "/webapp/restful/project/queryProjectMembers?" +
                        "projectId=";
                url += projectId;
                return url;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }

            @Override
            public String encodeGetParams(String urlPath) {
                return urlPath;
            }

            @Override
            public ActionListener<List<Member>> getActionListener() {
                return listener;
            }

        });
    }

    /**
     * Unlike getProjects, this reports a plain List<Project> and pages through query values
     * instead of path segments.
     */
    public static void getMupProjects(final int pageSize, final int curPageNum,
                                      ActionListener<List<Project>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<Project>>() {

            @Override
            protected String getUrl() {
                // The query order is pageNo then pageSize, the reverse of the parameter order:
                // pageSize 20 and curPageNum 3 give queryAllProjects?pageNo=3&pageSize=20.
                String url = RemoteService.getProtocolHostPort() + "/webapp/restful/project/queryAllProjects?pageNo=";
                url += curPageNum + "&pageSize=" + pageSize;
                return url;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }

            @Override
            public String encodeGetParams(String urlPath) {
                return urlPath;
            }

            @Override
            public ActionListener<List<Project>> getActionListener() {
                return listener;
            }

        });
    }

    /**
     * Calls the same endpoint as the paged overload, with no pageNo or pageSize in the URL.
     */
    public static void getMupProjects(ActionListener<List<Project>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<Project>>() {

            @Override
            protected String getUrl() {
                String url = RemoteService.getProtocolHostPort() + "/webapp/restful/project/queryAllProjects";
                return url;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }

            @Override
            public String encodeGetParams(String urlPath) {
                return urlPath;
            }

            @Override
            public ActionListener<List<Project>> getActionListener() {
                return listener;
            }

        });
    }

    public static void getMupProjectsByProjectName(final String projectName,
                                                   final int pageSize, final int curPageNum,
                                                   ActionListener<List<Project>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<Project>>() {

            @Override
            protected String getUrl() {
                String url = RemoteService.getProtocolHostPort() + "/webapp/restful/project/queryAllProjectsByProjectName?";
                url += "pageNo=" + curPageNum + "&pageSize=" + pageSize;
                // The name goes through EnDecodeUtil.decode and is appended after the paging
                // values. With pageSize 10 and curPageNum 1 the query reads
                // pageNo=1&pageSize=10&projectName= followed by the decoded name.
                url += "&projectName=" + EnDecodeUtil.decode(projectName);
                return url;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }

            @Override
            public String encodeGetParams(String urlPath) {
                return urlPath;
            }

            @Override
            public ActionListener<List<Project>> getActionListener() {
                return listener;
            }

        });
    }

}
