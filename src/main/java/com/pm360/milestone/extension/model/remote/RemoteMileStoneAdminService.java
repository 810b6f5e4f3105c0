/*
 * Sends milestone administrator requests for one project to the REST server. Each method wraps one
 * endpoint in an anonymous RestfulRequestBuilder whose overrides supply the URL and, where set,
 * the HTTP method, the body object and the listener. The builder is handed to Netroid.doRequest,
 * and the outcome comes back only through the listener. Every URL starts with urlPrefix followed
 * by milestones/, the project id and an /admin/ action.
 */
package com.pm360.milestone.extension.model.remote;

import com.pm360.milestone.extension.model.entity.Administrator;
import com.pm360.milestone.extension.model.entity.MileStoneAdministrator;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

import java.util.List;

public class RemoteMileStoneAdminService {


    public static final boolean sIsMupUrl = true;
    /**
     * URL前缀
     */
    public static String urlPrefix;

    static {
        // Runs once when the class loads, giving the protocol, host and port followed by
        // /webapp/restful/projectcc/. A later host change in RemoteService is not seen unless this
        // public field is reassigned.
        urlPrefix = RemoteService.getProtocolHostPort();
        urlPrefix = urlPrefix + "/webapp/restful/projectcc/";

    }

    /**
     * 获得管理员列表
     */
    public static void getAdminList(final String projectId, ActionListener<MileStoneAdministrator> listener) {

        // There is no getMethod override here, so the request uses whatever method the builder
        // uses by default.
        Netroid.doRequest(new RestfulRequestBuilder<MileStoneAdministrator>() {

            @Override
            protected String getUrl() {
                return urlPrefix + "milestones/" + projectId + "/admin/list";
            }

            @Override
            public ActionListener<MileStoneAdministrator> getActionListener() {
                return listener;
            }
        });

    }

    /**
     * getParamsObject hands the administrator list itself to the builder as the body of the POST;
     * the listener receives a MileStoneAdministrator.
     */
    public static void addAdministrators(final String projectId, final List<Administrator> administrators, ActionListener<MileStoneAdministrator> listener) {

        Netroid.doRequest(new RestfulRequestBuilder<MileStoneAdministrator>() {
            @Override
            protected String getUrl() {
                return urlPrefix + "milestones/" + projectId + "/admin/add";
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return administrators;
            }

            @Override
            public ActionListener<MileStoneAdministrator> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * Same shape as add, but it targets /admin/update and the listener receives only a Boolean.
     */
    public static void updateAdministrators(final String projectId, final List<Administrator> administrators, ActionListener<Boolean> listener) {

        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return urlPrefix + "milestones/" + projectId + "/admin/update";
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return administrators;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    public static void removeAdministrator(final String projectId, final String id, ActionListener<Boolean> listener) {

        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {

            @Override
            protected String getUrl() {
                // The id follows /admin/delete/ in the path, and there is no getParamsObject
                // override. Example: project p and id 9 give the prefix plus
                // milestones/p/admin/delete/9.
                return urlPrefix + "milestones/" + projectId + "/admin/delete/" + id;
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
