/*
 * Wraps user, login, notice and mention lookups as server calls through AccessServerRequest, and
 * supplies the login hooks that BaseUserAuthorize needs. The four-argument login fills in
 * isForceLogin false and loginType 0 and delegates to the six-argument form, which is the one that
 * builds the login request. authorizeLogin calls that form with loginType 1, while reLogin goes
 * through the short form. isAuthorizeUrl lets the base class recognise the login endpoint's URL.
 * Every other method is an independent one-shot request whose parameter map is built fresh on each
 * call.
 */
package com.syrotro.community.bc;

import android.os.Handler;
import android.text.TextUtils;

import com.syrotro.community.function.login.model.AndroidUser;
import com.syrotro.community.function.login.model.TaskNoteClassifyVo;
import com.syrotro.community.function.login.model.UserInfoVo;
import com.syrotro.community.function.task.model.UserSearchVo;
import com.syrotro.community.model.TopicNoticeItemVo;
import com.syrotro.community.model.UserVo;
import com.syrotro.mup.utils.DeviceUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.AccessServerURLUtils;
import com.syrotro.technologytemplate.core.remote.CacheMode;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;
import com.syrotro.technologytemplate.login.BaseUserAuthorize;
import com.syrotro.technologytemplate.message.vo.UserNoteClassifyVo;
import com.syrotro.technologytemplate.message.vo.UserNoteVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBC extends BaseUserAuthorize implements IUserBC {
	/**
	 * Service path used both to send logins and, through isAuthorizeUrl, to recognise them.
	 */
	private static final String SERVICE_NAME_LOGIN = "login";
	private static final String SERVICE_NAME_LOGOUT = "login/logout";
	private static final String SERVICE_NAME_CONVERSATION = "conversation";
	private static final String SERVICE_NAME_CHCANNELS = "channel";
    private static final String CLASSPATH = "user";

    @Override
    public UserVo login(String userLoginName, String encryptedPassword,
            Handler handler, int handlerWhat) {
        return login(userLoginName, false, encryptedPassword, Integer
                .valueOf(0), handler, handlerWhat);
    }

    /**
     * deviceId is read on every call from the context held by GlobalConfigInfo.
     */
    @Override
    public UserVo login(String userLoginName, boolean isForceLogin,
            String encryptedPassword, Integer loginType, Handler handler,
            int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userName", userLoginName);
        params.put("password", encryptedPassword);
        params.put("deviceId", DeviceUtils.getDeviceId(GlobalConfigInfo
                .getInstance().getGlobalContext()));
        params.put("loginType", loginType);
        // A forced login calls clearSession for the default server's URL before the login is
        // posted.
        if (isForceLogin) {
            HttpRequestUtils.clearSession(TTCoreConfigInfo
                    .getInstance().getDefaultNetConfig().getServerUrl());
        }
        // Returns whatever the server reply decodes to, possibly null. authorizeLogin and reLogin
        // check for null before reading getErrorCode().
        UserVo user = AccessServerRequest.invokeServiceByPost(
                SERVICE_NAME_LOGIN, params, UserVo.class);
        return user;
    }

    @Override
    public void logout(Handler handler, int handlerWhat) {
        // Sends a GET to login/logout with no parameters; any result is ignored.
        AccessServerRequest.invokeServiceByGet(SERVICE_NAME_LOGOUT, null);
    }

    @Override
    public UserVo login(String loginName, String encryptedPassword,
            String identifyingCode, Handler handler, int handlerWhat) {
        return null;
    }

    @Override
    public UserVo login(String loginName, boolean isForceLogin,
            String encryptedPassword, String identifyingCode, Integer loginType,
            Handler handler, int handlerWhat) {
        return null;
    }

    @Override
    public String isNeedLoginCode(String userName, Handler handler,
            int handlerWhat) {
        return null;
    }

    @Override
    public byte[] getLoginCode(String loginCodeUrl, Handler handler,
            int handlerWhat) {
        return new byte[0];
    }

    /**
     * Takes no parameters; the summary comes back as a single UserNoteClassifyVo.
     */
    @Override
    public UserNoteClassifyVo getUserNotesSummary(Handler handler,
            int handlerWhat) {
        return AccessServerRequest.invokeService("user/getUserNotesSummary",
                null, RequestMode.HTTP_GET, UserNoteClassifyVo.class);
    }

    @Override
    public List<TaskNoteClassifyVo> getTaskNotices(int pageNo, int pageSize,
            Handler handler, int handlerWhat) {
        // The initial capacity of 2 matches the two paging keys.
        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // Uses the longer invokeServiceListByGet overload, passing CacheMode.CACHE_NO and false.
        return AccessServerRequest.invokeServiceListByGet("user/getTaskNotices", map, TaskNoteClassifyVo.class, CacheMode.CACHE_NO, false);
    }

    @Override
    public AndroidUser saveOrUpdateUser(UserInfoVo userInfoVo, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>(1);
        // Sends the whole UserInfoVo as one object in HTTP_POST_OBJ mode; the saved user comes
        // back as AndroidUser.
        params.put("userInfoVo", userInfoVo);
        AndroidUser user = AccessServerRequest.invokeService("user/saveOrUpdateUser",
                 params, RequestMode.HTTP_POST_OBJ, AndroidUser.class);
        return user;
    }

	/**
	 * type and noteId pick the note to mark. The POST passes no result class, so nothing is
	 * returned.
	 */
	@Override
	public void setNoteReadState(int type, String noteId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("noteId", noteId);
        AccessServerRequest.invokeServiceByPost("user/setNoteReadState", params);
	}

	/**
	 * Always requests page 1 with up to 1000 items and type 1. Unlike getTaskNotices, it passes
	 * true as the last argument.
	 */
	@Override
	public List<UserNoteVo> getTopicNoticeItems(Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", 1);
        params.put("pageSize", 1000);
        params.put("type", 1);//表示有 1表示查询 已读和未读
        return AccessServerRequest.invokeServiceListByGet("user/getTopicNoticeItems", params, UserNoteVo.class, CacheMode.CACHE_NO, true);
	}

	/**
	 * Paged form of the same endpoint. The caller chooses the type, and the result is a
	 * TopicNoticeItemVo wrapper rather than a list.
	 */
	@Override
	public TopicNoticeItemVo getTopicNoticeItems(int pageNo, int pageSize,
			int type, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", type);//表示有 0表示查询未读的
        return AccessServerRequest.invokeService("user/getTopicNoticeItems", params, RequestMode.HTTP_GET, TopicNoticeItemVo.class);
	}

    /**
     * Only taskId is sent; the list returned by user/getTaskAtUser is passed back as is.
     */
    @Override
    public List<UserSearchVo> queryAtUser(String taskId, String userName, Handler handler, int handlerWhat) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("taskId", taskId);
        return AccessServerRequest.invokeServiceListByGet("user/getTaskAtUser", map, UserSearchVo.class);
    }

    /**
     * Both passwords are posted as received, under oldPassword and newPassword, together with
     * userId and loginName. The Boolean reply is returned.
     */
    @Override
    public Boolean updatePassword(String userId, String loginName,
            String oldEncryptedPassword, String newEncryptedPassword, Handler handler,
            int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("userId", userId);
        params.put("loginName", loginName);
        params.put("oldPassword", oldEncryptedPassword);
        params.put("newPassword", newEncryptedPassword);
        return AccessServerRequest.invokeServiceByPost("user/updateUserPassword", params, Boolean.class);
    }

    @Override
    public List<UserNoteVo> queryTaskNotes(int pageSize, long replyTime, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        // replyTime is a cursor. Zero or less leaves it out for the first page; the reply time of
        // the last note held fetches the next page. The path uses CLASSPATH and resolves to
        // user/m/queryTaskNotes.
        if(replyTime > 0) {
            params.put("replyTime", replyTime);
        }
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH + "/m/queryTaskNotes", params, UserNoteVo.class);
    }

    /**
     * Exact string match against the full URL built for the login service from the default net
     * config. A URL that differs in any character, such as added query text, returns false.
     */
    @Override
    public boolean isAuthorizeUrl(String url) {
        return AccessServerURLUtils.getURL(AccessServerRequest
                .getDefaultNetConfig(), SERVICE_NAME_LOGIN).equals(url);
    }

    /**
     * Login the base class uses with remembered credentials: loginType 1 and no forced session
     * clear. Succeeds only when a user came back and its error code is 0.
     */
    @Override
    protected boolean authorizeLogin(String rememberAccountName,
            String rememberEncryptedPassword, Handler parentHandler,
            int parentHandlerWhat) {
        UserVo user = login(rememberAccountName, false,
                rememberEncryptedPassword, Integer
                        .valueOf(1), parentHandler,
                parentHandlerWhat);
        return (user != null) && (user.getErrorCode() == 0);
    }

    /**
     * Goes through the short login overload (loginType 0) and reports the server's error code, or
     * -1 when no user came back. The caller can then tell a missing reply from a server-side
     * error.
     */
    @Override
    protected Integer reLogin(String rememberAccountName,
            String rememberEncryptedPassword, Handler parentHandler,
            int parentHandlerWhat) {
        UserVo user = login(rememberAccountName, rememberEncryptedPassword,
                parentHandler, parentHandlerWhat);
        return (user != null) ? Integer.valueOf(user.getErrorCode())
                : Integer.valueOf(-1);
    }

	/**
	 * Sends companyCode by GET to login/resetCompanyCode and returns the UserVo the server replies
	 * with.
	 */
	@Override
	public UserVo resetCompanyCode(String companyCode, Handler handler, int handlerWhat) {
		  Map<String, Object> params = new HashMap<String, Object>();
		  params.put("companyCode", companyCode);
	      return AccessServerRequest.invokeService("login/resetCompanyCode",
	                params, RequestMode.HTTP_GET, UserVo.class);
	}

	/**
	 * The mupAppId argument is sent under the key appId. All four values go as GET parameters to
	 * login/tencentTokenLogin.
	 */
	@Override
	public UserVo submitWXLogin(String accessToken, String openId, String mupAppId, String deviceId, Handler handler, int handlerWhat) {		
		Map<String, Object> params = new HashMap<String, Object>();
        params.put("accessToken", accessToken);
        params.put("openId", openId);
        params.put("appId", mupAppId);
        params.put("deviceId", deviceId);
        return AccessServerRequest.invokeService("login/tencentTokenLogin",
                params, RequestMode.HTTP_GET,UserVo.class);
	}

    /**
     * GET request carrying userId and userPicId; the result is not read.
     */
    @Override
    public void updateUserPicId(String userId, String userPicId, Handler handler, int hadlerWhatUserPhoto) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("userPicId", userPicId);
        AccessServerRequest.invokeServiceByGet("user/updateUserPicId", params);
    }

    /**
     * userType is always 0 here. The initial capacity of 0 only sizes the map, which grows on put.
     */
    @Override
    public List<UserVo> queryUserByUserType(Handler mHandler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>(0);        
        params.put("userType", 0);
        List<UserVo> list = AccessServerRequest.invokeServiceListByPost(
                "user/queryUserByUserType", params, UserVo.class);
       
        return list;
    }

	/**
	 * The page arguments map to pageNo and pageSize. The list for groupId comes from the
	 * conversation service, with CacheMode.CACHE_NO.
	 */
	@Override
	public List<UserVo> queryAtUserList(String groupId, int pageNum,
			int pageSize, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("groupId", groupId);
		params.put("pageNo", pageNum);
		params.put("pageSize", pageSize);

		List<UserVo> userVos = AccessServerRequest.invokeServiceListByGet("conversation/getAtNameByChannelType", params, UserVo.class, CacheMode.CACHE_NO, false);
		return userVos;
	}

	@Override
	public List<UserSearchVo> queryAtUserList(String groupId, String name, int pageNum, int pageSize, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("groupId",groupId);
		// TextUtils.isEmpty treats null and empty names alike. In either case no name filter is
		// sent, only groupId and the paging values.
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		params.put("pageNo", pageNum);
		params.put("pageSize", pageSize);


		List<UserSearchVo> resultVo = AccessServerRequest.invokeServiceListByPost("channel/searchAtUserByName",
				params, UserSearchVo.class);

		return resultVo;
	}
}
