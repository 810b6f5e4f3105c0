/*
 * Lists, adds and deletes comments on one milestone over REST. Each call builds an anonymous
 * RestfulRequestBuilder with the milestone id in the path and an explicit HTTP method, then queues
 * it with Netroid.doRequest. The parsed result arrives in the listener. The URL prefix is fixed at
 * class load from RemoteService's protocol, host and port plus /webapp/restful/projectcc/.
 */
package com.pm360.milestone.extension.model.remote;

import com.pm360.milestone.extension.model.entity.MileStoneAddComment;
import com.pm360.milestone.extension.model.entity.MileStoneComment;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

import java.util.List;

public class RemoteMileStoneCommentService {


    public static final boolean sIsMupUrl = true;
    /**
     * URL前缀
     */
    public static String urlPrefix;

    static {
        urlPrefix = RemoteService.getProtocolHostPort();
        urlPrefix = urlPrefix + "/webapp/restful/projectcc/";
    }

    /**
     * 获取评论列表
     */

    public static void getCommentList(final String milestone_id, ActionListener<List<MileStoneComment>> listener) {
        // Example: milestone_id m1 gives the prefix plus milestones/m1/comments/list, fetched with
        // GET and delivered to the listener as a list of MileStoneComment.
        Netroid.doRequest(new RestfulRequestBuilder<List<MileStoneComment>>() {
            @Override
            protected String getUrl() {
                return urlPrefix + "milestones/" + milestone_id + "/comments/list";
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }


            @Override
            public ActionListener<List<MileStoneComment>> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 添加评论
     */
    public static void addComment(final String milestone_id, final MileStoneAddComment addComment, ActionListener<Boolean> listener) {
        // The MileStoneAddComment object is the POST body. The listener receives only a Boolean,
        // not the stored comment.
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return urlPrefix + "milestones/" + milestone_id + "/comments/add";
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return addComment;
            }


            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 删除评论
     */

    public static void deleteComment(final String milestone_id, final String comments_id, ActionListener<Boolean> listener) {
        // Unlike the administrator and milestone removals, which use POST, this uses HTTP DELETE
        // with both the milestone id and the comment id in the path.
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return urlPrefix + "milestones/" + milestone_id + "/comments/delete/" + comments_id;
            }

            @Override
            public int getMethod() {
                return Request.Method.DELETE;
            }


            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }
}
