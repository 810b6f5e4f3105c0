/*
 * Issues asynchronous REST calls for attendance rule groups: reading contacts, a group's basic
 * info, its members and its managers, and adding or removing members and managers in batches. Each
 * static method hands Netroid.doRequest an anonymous RestfulRequestBuilder whose overrides supply
 * the URL path and the caller's ActionListener. The listener receives the result typed by the
 * builder's generic parameter. Read calls override only getUrl and getActionListener, so they keep
 * the builder's default method. Write calls also override getMethod to POST and getParamsObject to
 * supply a body object. Methods return nothing and the class keeps no state between calls.
 */
package com.pm360.attence.extension.model.remote;

import com.pm360.attence.extension.model.entity.ConstactsPerson;
import com.pm360.attence.extension.model.entity.ManagerAddAndDelete;
import com.pm360.attence.extension.model.entity.ManagersBean;
import com.pm360.attence.extension.model.entity.MemberAdd;
import com.pm360.attence.extension.model.entity.MemberConflict;
import com.pm360.attence.extension.model.entity.MemberDelete;
import com.pm360.attence.extension.model.entity.MembersBean;
import com.pm360.attence.extension.model.entity.RuleGroup;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

import java.util.List;

public class RemoteGroupMemberService {
    /**
     * 获取联系人列表
     */
    public static void getConstactsPersonList(final int pageSize, final int currentPageNum, final ActionListener<ConstactsPerson> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<ConstactsPerson>() {
            @Override
            protected String getUrl() {
                // The int paging values become strings through "" + so they can be passed as path
                // segments. For example, pageSize 20 and currentPageNum 3 become "20" and then
                // "3", after the fixed prefix.
                return RemoteService.getUrlByParams("finspects/contactPersons", "" + pageSize, "" + currentPageNum);
            }

            @Override
            public ActionListener<ConstactsPerson> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 获取考勤组的基本信息
     */
    public static void getUserRuleGroup(final String currentData, final String userId, final ActionListener<RuleGroup> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<RuleGroup>() {
            @Override
            protected String getUrl() {
                // The date comes before the user id and the trailing "info" segment. Swapping
                // currentData and userId would produce a different path.
                return RemoteService.getUrlByParams("attendances/rule", currentData, userId, "info");
            }

            @Override
            public ActionListener<RuleGroup> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 获取考勤组的成员
     */
    public static void getRuleGroupMembers(final String ruleId, final ActionListener<List<MembersBean>> listener) {
        // The builder is parameterised with List<MembersBean>, so the listener receives a list.
        // The rule id sits between the fixed prefix and the "members" segment.
        Netroid.doRequest(new RestfulRequestBuilder<List<MembersBean>>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("attendances/rule", ruleId, "members");
            }

            @Override
            public ActionListener<List<MembersBean>> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 获取考勤组的管理员
     */
    public static void getRuleGroupManagers(final String ruleId, final ActionListener<List<ManagersBean>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<ManagersBean>>() {
            @Override
            protected String getUrl() {
                // This has the same shape as the member lookup. It differs only in the last path
                // segment, "managers", and in the ManagersBean element type.
                return RemoteService.getUrlByParams("attendances/rule", ruleId, "managers");
            }

            @Override
            public ActionListener<List<ManagersBean>> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 考勤组的批量添加成员接口
     */

    public static void addRuleGroupMembers(final MemberAdd mMemberAdd, final ActionListener<List<MemberConflict>> listener) {
        // Unlike the other batch writes here, this listener receives a List<MemberConflict>
        // instead of a Boolean.
        Netroid.doRequest(new RestfulRequestBuilder<List<MemberConflict>>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("attendances/rule/members/add");
            }

            @Override
            public int getMethod() {
                // POST makes this a body-carrying request; the MemberAdd object is sent
                // as the body instead of being encoded in the URL.
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                // The object is returned as captured, with no copy made here, so the caller should
                // leave it unchanged until the request is sent.
                return mMemberAdd;
            }

            @Override
            public ActionListener<List<MemberConflict>> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 考勤组的批量删除成员接口
     */
    public static void deleteRuleGroupMembers(final MemberDelete mMemberDelete, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // Removal reuses the POST-with-body pattern on its own path. The listener learns
                // the outcome only as a Boolean.
                return RemoteService.getUrlByParams("attendances/rule/members/remove");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return mMemberDelete;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 考勤组的批量添加管理员接口
     */
    public static void addRuleGroupManagers(final ManagerAddAndDelete mManagerAddAndDelete, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("attendances/rule/managers/add");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return mManagerAddAndDelete;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 考勤组的批量删除管理员接口
     */
    public static void deleteRuleGroupManagers(final ManagerAddAndDelete mManagerAddAndDelete, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // addRuleGroupManagers and deleteRuleGroupManagers take the same
                // ManagerAddAndDelete type. Only the final path segment, add or remove, tells the
                // two requests apart.
                return RemoteService.getUrlByParams("attendances/rule/managers/remove");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return mManagerAddAndDelete;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }
}
