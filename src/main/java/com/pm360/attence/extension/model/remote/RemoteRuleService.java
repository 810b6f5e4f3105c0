/*
 * Creates, edits and lists attendance rule groups, reads a user's device-binding switch and bound
 * device id, and sends and checks SMS verification codes, all through Netroid. Save and edit send
 * their entity as a POST body. The SMS calls use POST with every value in the path. The remaining
 * reads keep the builder's default method. Each method returns at once, and the outcome reaches
 * the ActionListener later, typed by the builder's generic argument.
 */
package com.pm360.attence.extension.model.remote;

import com.pm360.attence.extension.model.entity.RuleGroupAdd;
import com.pm360.attence.extension.model.entity.RuleGroupEdit;
import com.pm360.attence.extension.model.entity.RuleGroupPage;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

public class RemoteRuleService {
    /**
     * 保存考勤组信息
     */
    public static void saveRule(final RuleGroupAdd mRuleGroupAdd, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // Saving and editing share the POST-with-body pattern. They differ in the path
                // (add or update) and in the entity type (RuleGroupAdd or RuleGroupEdit).
                return RemoteService.getUrlByParams("attendances/rule/add");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            // The RuleGroupAdd is returned without a copy made here, so the caller should leave it
            // unchanged until the request is sent.
            @Override
            public Object getParamsObject() {
                return mRuleGroupAdd;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 编辑考勤组
     */
    public static void editRule(final RuleGroupEdit mRuleGroupEdit, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("attendances/rule/update");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Object getParamsObject() {
                return mRuleGroupEdit;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 获取考勤组列表
     */
    public static void getRuleList(final String currentUserId, final int pageSize, final int currentPageNum, final ActionListener<RuleGroupPage> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<RuleGroupPage>() {
            @Override
            protected String getUrl() {
                // The path order is user id, page size, page number. For example, pageSize 15 and
                // currentPageNum 1 yield the segments "15" then "1" after the user id.
                return RemoteService.getUrlByParams("attendances/rule/list", currentUserId, "" + pageSize, "" + currentPageNum);
            }

            @Override
            public ActionListener<RuleGroupPage> getActionListener() {
                return listener;
            }
        });
    }


    /**
     * 获取考勤绑定设备开关
     */
    public static void getBindDeviceOpen(final String currentUserId, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // The result is a Boolean keyed only by the user id.
                return RemoteService.getUrlByParams("attendances/isOpenBindingDeviceIdSwitch", currentUserId);
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    /**
     * 发送短信验证码
     */
    public static void getSmsCaptcha(final String phone, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // POST is used without getParamsObject, so no body is supplied here. The phone
                // number travels only as a path segment before "captcha".
                return RemoteService.getUrlByParams("accounts/register", phone, "captcha");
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

    /**
     * 短信验证码验证
     */
    public static void validateCode(final String phone, final String code, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // The full path is concatenated here instead of being passed as separate
                // arguments. Phone p and code c give "accounts/register/p/c/validate" before
                // getUrlByParams adds anything. Neither value is escaped by this code.
                String urlByParams = RemoteService.getUrlByParams("accounts/register/" + phone + "/" + code + "/validate");
                return urlByParams;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }

            // Like getSmsCaptcha, this POST supplies no body object.
            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
        });
    }

    /**
     * 获取绑定的设备id
     */

    public static void getBindingDeviceId(final String userId, final ActionListener<String> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<String>() {

            @Override
            protected String getUrl() {
                // The user id is joined into the single path argument. The listener receives the
                // device id as a plain String.
                return RemoteService.getUrlByParams("attendances/getBindingDeviceId/" + userId);
            }

            @Override
            public ActionListener<String> getActionListener() {
                return listener;
            }
        });
    }
}
