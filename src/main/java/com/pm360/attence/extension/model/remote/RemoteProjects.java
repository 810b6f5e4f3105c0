/*
 * Fetches project data through Netroid: a paged list, a paged name search, and a paged list of
 * projects with their members. Each result is delivered to an ActionListener.
 */
package com.pm360.attence.extension.model.remote;

import com.pm360.attence.extension.model.entity.MemberAuthority;
import com.pm360.attence.extension.model.entity.Projects;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;

public class RemoteProjects {
    public static void getProjectList(final int pageSize, final int currentPageNum, final ActionListener<Projects> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Projects>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("projects", "" + pageSize, "" + currentPageNum);
            }

            @Override
            public ActionListener<Projects> getActionListener() {
                return listener;
            }
        });
    }

    public static void searchProject(final String proName, final int pageSize, final int currentPageNum, final ActionListener<Projects> listen) {
        Netroid.doRequest(new RestfulRequestBuilder<Projects>() {
            @Override
            protected String getUrl() {
                // The search term is the first path segment after "projects", ahead of the paging
                // values. This call differs from getProjectList only by that extra segment.
                return RemoteService.getUrlByParams("projects", proName, "" + pageSize, "" + currentPageNum);
            }

            @Override
            public ActionListener<Projects> getActionListener() {
                return listen;
            }
        });
    }

    public static void getAllProjectsWithMembers(final int pageSize, final int currentPageNum, final ActionListener<List<MemberAuthority>> listen) {
        Netroid.doRequest(new RestfulRequestBuilder<List<MemberAuthority>>() {
            @Override
            protected String getUrl() {
                // This URL does not go through getUrlByParams. It appends a fixed path and a
                // hand-built query to the protocol, host and port. For example, currentPageNum 2
                // and pageSize 10 give
                // .../webapp/restful/project/queryAllProjects?withMembers=1&pageNo=2&pageSize=10.
                return RemoteService.getProtocolHostPort() + "/webapp/restful/project/queryAllProjects?withMembers=1&pageNo=" + currentPageNum + "&pageSize=" + pageSize;
            }

            @Override
            public ActionListener<List<MemberAuthority>> getActionListener() {
                return listen;
            }

            @Override
            public String encodeGetParams(String urlPath) {
                return urlPath;
            }
        });
    }
}
