/*
 * Client for the external contacts server endpoints. Each method builds a parameter map and calls
 * AccessServerRequest synchronously with a path, an HTTP mode and, where a result is read, a
 * result class, then returns the parsed result. Paths are a service prefix constant plus an
 * endpoint name, covering the address, organization, user and label services.
 */
package com.syrotro.technologytemplate.externalcontacts.bc;

import android.os.Handler;

import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.externalcontacts.vo.DutyUserVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelMgrVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalUserVo;
import com.syrotro.technologytemplate.externalcontacts.vo.OrgListVo;
import com.syrotro.technologytemplate.externalcontacts.vo.RootOrgVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与服务端交互类
 *
 */
public class ExternalcontactsBC implements IExternalcontactsBC{
	// 服务器路径
	private static final String SERVER_PATH = "externalAddress";
	/**
	 * Prefix for organization endpoints; getExternalcontactsRootOrgs spells the same prefix out as
	 * a literal instead of using this constant.
	 */
	private static final String SERVER_PATH_2 = "externalOrg";
	private static final String SERVER_PATH_3 = "externalUser";
	private static final String SERVER_PATH_4 = "externalLabel";

	@Override
	public RootOrgVo getProjectList(int orgType, Handler handler, int what){
		Map<String, Object> params = new HashMap<String, Object>();
		// The int classify type is sent as the only query parameter of a GET.
		params.put("orgType", orgType);
		return AccessServerRequest.invokeService(SERVER_PATH + "/m/queryRootOrgs", 
				params, RequestMode.HTTP_GET, RootOrgVo.class);
	}

	@Override
	public ExternalUserVo saveUpdateUser(ExternalUserVo externalUserVo, Handler handler, int what) {
		Map<String, Object> params = new HashMap<>();
		// The whole user object is sent under the key userVo with HTTP_POST_OBJ, and the server's
		// reply is parsed back into an ExternalUserVo.
		params.put("userVo", externalUserVo);
		return AccessServerRequest.invokeService(SERVER_PATH_3 + "/saveOrUpdateUser",
				params, RequestMode.HTTP_POST_OBJ,  ExternalUserVo.class);
	}


	@Override
	public String saveUpdateOrg(ExternalOrgVo externalOrgVo, Handler handler, int what) {
		Map<String, Object> params = new HashMap<>();
		params.put("orgVo", externalOrgVo);
		// Unlike saveUpdateUser, the reply is returned as a plain String rather than a parsed
		// object.
		return AccessServerRequest.invokeService(SERVER_PATH_2 + "/saveOrUpdateOrg",
				params, RequestMode.HTTP_POST_OBJ, String.class);
	}

	@Override
	public ExternalUserVo getUserByUserId(String userId, Handler handler, int what) {
		Map<String, Object> params = new HashMap<>();
		params.put("userId", userId);
		return AccessServerRequest.invokeService(SERVER_PATH_3 + "/getUserByUserId",
				params, RequestMode.HTTP_GET, ExternalUserVo.class);
	}

	@Override
	public void deleteUser(String userId, Handler handler, int what) {
		Map<String, Object> params = new HashMap<>();
		params.put("userId", userId);
		// Uses the overload without a result class, so no reply is read or returned.
		AccessServerRequest.invokeService(SERVER_PATH_3 + "/deleteUserById",
				params, RequestMode.HTTP_POST);
	}

	@Override
	public  Map<String, List<ExternalOrgVo>> getExternalcontactsRootOrgs(Handler handler, int what){
		// No parameters are sent (null map). The raw response string is parsed by JsonUtils into a
		// map whose values are lists of ExternalOrgVo.
		String resString = AccessServerRequest.invokeService("externalOrg/queryAllOrgAndOrgType", null, RequestMode.HTTP_GET);
		return JsonUtils.jsonStrToMap(resString, ExternalOrgVo.class);
	}

	@Override
	public List<DutyUserVo> getExternalcontactsAuditors(Handler handler, int what) {
		// List variant of a GET with no parameters; each array element becomes a DutyUserVo.
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH_2 + "/queryApprovalUsers", null, DutyUserVo.class);
	}

	@Override
	public OrgListVo getExternalcontactsSubOrgsByOrgId(String orgId, Handler handler, int what) {
		Map<String, Object> params = new HashMap<>();
		params.put("orgId", orgId);
		// Page 1 with pageSize Integer.MAX_VALUE asks for every sub-organization and member in a
		// single page instead of paging through them.
		params.put("pageNo", 1);
		params.put("pageSize", Integer.MAX_VALUE);
		return AccessServerRequest.invokeService(SERVER_PATH + "/m/queryOrgUsers", params, RequestMode.HTTP_GET, OrgListVo.class);
	}

	@Override
	public List<ExternalOrgVo> getExternalcontactsSameOrgs(String pid, String filter, Handler handler, int what) {
		Map<String, Object> params = new HashMap<>();
		params.put("pid", pid);
		// The free-text filter is sent as orgName, next to the parent id pid.
		params.put("orgName", filter);
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH_2 + "/queryOrgsByPidAndOrgName", params, ExternalOrgVo.class);
	}

	@Override
	public List<ExternalLabelMgrVo> queryLableGroupByType(int type, Handler handler, int what) {
		Map<String, Object> params = new HashMap<>();
		// The label type is the only query parameter; each returned group is parsed as an
		// ExternalLabelMgrVo.
		params.put("type", type);
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH_4 + "/queryLableGroupByType", params, ExternalLabelMgrVo.class);
	}
}
