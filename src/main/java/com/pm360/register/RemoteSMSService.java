/*
 * Wraps the server calls used by login, registration and invitation as static methods. Each method
 * hands one request builder to Netroid.doRequest, and the result reaches the caller through the
 * ActionListener it passes in. Only login uses the plain RequestBuilder, with a key-value
 * parameter map at a fixed path. All the others use RestfulRequestBuilder, force POST and build
 * their path through RemoteService.getUrlByParams. No state is kept between calls, so each method
 * stands on its own and can be called in any order.
 */
package com.pm360.register;

import android.net.Uri;

import com.pm360.register.model.AddUserModel;
import com.pm360.register.model.InviteCodeModel;
import com.pm360.register.model.RegistMode;
import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

import java.util.List;
import java.util.Map;

public class RemoteSMSService {

    /**
     * Sends the caller's parameter map unchanged to the fixed login path under RemoteService's
     * protocol, host and port. The reply is typed as a User for the listener. The request method
     * is not overridden here, so RequestBuilder's default applies.
     */
    public static void login(final Map<String, String> params, final ActionListener<User> listener) {
        Netroid.doRequest(new RequestBuilder<User>() {
            @Override
            protected String getUrl() {
                return RemoteService.getProtocolHostPort() + "/webapp/restful/login";
            }

            @Override
            public ActionListener<User> getActionListener() {
                return listener;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }
        });
    }

    /**
     * 根据手机号获取验证码
     *@param phone 手机号
     * @param listener
     */
    public static void getSmsCaptcha(final String phone, final ActionListener<Boolean> listener){
        // The phone number goes to getUrlByParams as its own argument, beside the path prefix and
        // the action name captcha, rather than being joined into the path string here. No body
        // object is sent.
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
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
     * 判断该手机号是否注册
     * @param phone 手机号
     * @param listener
     */
    public static void hasRegister(final String phone, final ActionListener<Boolean> listener){
        // Has the same request shape as getSmsCaptcha and differs only in the action name has. The
        // listener receives the server's Boolean for this number.
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("accounts/register", phone, "has");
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
     * 注册
     * @param registMode
     * @param listener
     */
    public static void commit(final RegistMode registMode, final ActionListener<Boolean> listener) {
        // Unlike the other registration calls, this one carries data in the request body.
        // getParamsObject hands the whole RegistMode to the builder, and the path has no per-user
        // segments.
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("accounts/register/commit");
            }
            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }

            @Override
            public Object getParamsObject() {
                return registMode;
            }
        });
    }
    /**
     *获取邀请码信息
     * @param inviteCode 邀请码
     * @param listener
     */
    public static void getInfo(final String inviteCode,final ActionListener<InviteCodeModel> listener){
        Netroid.doRequest(new RestfulRequestBuilder<InviteCodeModel>() {
            @Override
            protected String getUrl() {
                // The invite code is escaped with Uri.encode before it is joined into the path, so
                // a code holding a slash or a space stays one segment. For example, "a/b c"
                // becomes "a%2Fb%20c".
                String urlByParams = RemoteService.getUrlByParams("tenant/" + Uri.encode(inviteCode) + "/info");
                return urlByParams;
            }
            @Override
            public ActionListener<InviteCodeModel> getActionListener() {
                return listener;
            }
            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
        });
    }

    /**
     * 根据手机号和验证码验证验证码是否合法
     * @param code 验证码
     * @param phone 手机号
     * @param listener
     */
    public  static  void validateCode(final String phone ,final String code ,final ActionListener<Boolean> listener){
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // Both values are escaped and joined into one path. For example, phone 12345678901
                // with code 4321 gives accounts/register/12345678901/4321/validate, which is then
                // passed to getUrlByParams.
                String urlByParams = RemoteService.getUrlByParams("accounts/register/"+Uri.encode(phone)+"/"+Uri.encode(code)+"/validate");
                return urlByParams;
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

        });
    }

    /**
     * Posts an AddUserModel as the request body to the tenant add-user path, and the listener
     * receives the server's Boolean.
     */
    public static void addUser(final AddUserModel addUserModel,final ActionListener<Boolean> listener){
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                String urlByParams = RemoteService.getUrlByParams("tenant/addUser");
                return urlByParams;
            }
            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
            @Override
            public Object getParamsObject() {
                return addUserModel;
            }
            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
        });
    }

    /**
     * 根据loginName 获取组织信息列表
     * @param listener
     */
    public static void getTenantList(final String loginName, final ActionListener<List<InviteCodeModel>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<InviteCodeModel>>() {
            @Override
            protected String getUrl() {
                // The login name is escaped into the path. The reply is a list of InviteCodeModel
                // items, the same type getInfo returns for a single invite code.
                String url = RemoteService.getUrlByParams("accounts/" + Uri.encode(loginName) + "/tenant/list");
                return url;
            }

            @Override
            public ActionListener<List<InviteCodeModel>> getActionListener() {
                return listener;
            }


            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
        });
    }

}
