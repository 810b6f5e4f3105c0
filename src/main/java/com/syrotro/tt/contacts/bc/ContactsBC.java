/*
 * Implements the contacts operations as thin synchronous wrappers over AccessServerRequest. Each
 * method builds a parameter map, joins a path prefix constant with an endpoint name, and returns
 * the response decoded into a value object, a list, a raw string, or nothing. The Handler and
 * what-code arguments satisfy IContactsBC but no method here reads them, so results reach callers
 * only through return values. The only branching is in the two org-id queries, which choose
 * between a datasource-supplied URL and a default, and switch to a full-directory endpoint for the
 * internal org id. No state is shared beyond the path constants.
 */
package com.syrotro.tt.contacts.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
import com.syrotro.tt.contacts.global.TTContactsConst;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.MyFixedGroupVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsBC implements IContactsBC {

	/**
	 * Path prefixes are joined directly to endpoint names, so each needs its trailing slash; for
	 * example SERVICE_PATH plus "main" gives "address/main".
	 */
	private static final String SERVICE_PATH_CONTACTS_CONTROLLER = "contactsController/";

	private static final String SERVICE_PATH = "address/";
	private static final String SERVICE_PATH_COLLEAGUE = "colleague/";
	private static final String SERVICE_PATH_CONVERSATION = "conversation/";
	/**
	 * SERVER_PATH_3 is used only by deleteUser and SERVICE_PATH_2 only by deleteOrg.
	 */
	private static final String SERVER_PATH_3 = "externalUser/";
	private static final String SERVICE_PATH_2 = "externalOrg/";
	private static final String SERVICE_PATH_USER="user/";

	@Override
	public ConversationListVo getMyFavoritesGroupContactsById(String topicId,
			Handler hander, int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		// pageSize is fixed at 1, so only a single conversation entry is requested for the topic.
		params.put("pageSize", 1);
		return AccessServerRequest.invokeService(SERVICE_PATH_CONVERSATION+"queryConversationList", params,
				RequestMode.HTTP_GET, ConversationListVo.class, true);
	}

	@Override
	public ContactGroupVo getMyFixedGroupContactsById(String groupId,
			Handler hander, int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupId", groupId);
		return AccessServerRequest.invokeService(
				SERVICE_PATH_CONTACTS_CONTROLLER + "queryGroupById", params,
				RequestMode.HTTP_GET, ContactGroupVo.class);
	}
	
	@Override
	public ContactListVo getContactsByOrgId(String orgId, Handler hander, int handlerWhat) {
		// Passes a null datasource, so the default "address/m/queryOrgUsers" endpoint is used.
		return getContactsByOrgId(orgId, null, hander, handlerWhat);
	}

	@Override
	public ContactListVo getContactsByOrgId(String orgId, ITTCoreContactsDatasource mDatasource, Handler hander, int handlerWhat) {
		String subPageServiceUrl;
		// A non-null datasource overrides the member-list endpoint; null falls back to the default
		// path.
		if(mDatasource!=null){
			subPageServiceUrl = mDatasource.getServiceUrl4ContactsByOrgId();
		}else{
			subPageServiceUrl = SERVICE_PATH+"m/queryOrgUsers";
		}

		ContactListVo vo = null;
		// The constant is on the left of equals, so a null orgId does not throw; it takes the else
		// branch and is sent as a null orgId parameter. The internal branch ignores
		// subPageServiceUrl and sends no parameters at all.
		if(TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgId)){
			//如果是-1，要读取全部的，可以用url.main来查询
			vo = AccessServerRequest.invokeService(SERVICE_PATH+"main",null, 
					RequestMode.HTTP_GET, ContactListVo.class);
		}else{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("orgId", orgId);
			params.put("pageNo", 1);
			// Only one request is made, for page 1 with up to 1000 entries; no later pages are
			// fetched.
			params.put("pageSize", 1000);
			vo = AccessServerRequest.invokeService(subPageServiceUrl, 
					params,	RequestMode.HTTP_GET, ContactListVo.class);
		}
		return vo;
	}

	@Override
	public ContactListVo getUpdateDataByOrgId(String orgId, long updateDate,
			ITTCoreContactsDatasource mDatasource, Handler hander, int handlerWhat) {
		String subPageServiceUrl;
		if(mDatasource!=null){
			subPageServiceUrl = mDatasource.getServiceUrl4ContactsByOrgId();
		}else{
			subPageServiceUrl = SERVICE_PATH+"m/queryOrgUsers";
		}

		ContactListVo vo = null;
		// Same endpoint selection as getContactsByOrgId; for the internal org id, updateDate is
		// ignored and the full list is requested.
		if(TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgId)){
			//如果是-1，要读取全部的，可以用url.main来查询
			vo = AccessServerRequest.invokeService(SERVICE_PATH+"main",null, 
					RequestMode.HTTP_GET, ContactListVo.class);
		}else{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("orgId", orgId);
			// updateDate is sent in place of pageNo and pageSize, so this request carries no page
			// limit.
			params.put("updateDate", updateDate);
			vo = AccessServerRequest.invokeService(subPageServiceUrl, 
					params,	RequestMode.HTTP_GET, ContactListVo.class);
		}
		return vo;
	}
	
    @Override
	public ContactsDbVo getContactDetailByUserID(final String userId,
			final Handler handler, int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// This lookup uses POST, while the email and user-type lookups below use GET.
		return AccessServerRequest.invokeService(SERVICE_PATH_USER+"getUserByUserId", params,
				RequestMode.HTTP_POST, ContactsDbVo.class);
	}

	@Override
	public ContactsDbVo getContactDetailByEmail(final String email,
			final Handler handler, int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		return AccessServerRequest.invokeService(SERVICE_PATH_USER+"queryUserByEmail", params,
				RequestMode.HTTP_GET, ContactsDbVo.class);
	}

	@Override
	public String foucsUser(String userId, int type, Handler handle,
			int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("type", type);
		// Returns the raw response text without parsing; type is passed through unchanged.
		String resString = AccessServerRequest.invokeService(SERVICE_PATH_COLLEAGUE+"focusUser", params,
				RequestMode.HTTP_GET);
		return resString;
	}

	@Override
	public ContactsSearchVO search(String keyWord, Handler handler, int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keyWord", keyWord);
		// The path segment is sent verbatim, so its spelling is part of the endpoint and must
		// match the server.
		String serviceUrl = SERVICE_PATH+"searchAdderss";
		return AccessServerRequest.invokeService(serviceUrl, params, RequestMode.HTTP_GET, ContactsSearchVO.class);
	}

	@Override
	public List<MyFixedGroupVo> getGroupList(final Handler handler, int handerWhat) {
		List<MyFixedGroupVo> resultList = null;
		// No parameters are sent; the response is decoded as a list of MyFixedGroupVo.
		resultList = AccessServerRequest.invokeServiceListByGet(
				SERVICE_PATH_CONTACTS_CONTROLLER + "queryGroupList", null,
				MyFixedGroupVo.class);
		return resultList;
	}
	@Override
	public List<ConverContactsVo> getMyCollectionFavoriteConver(final int pageNo,
			final int pageSize, final Handler handler, final int handlerWhat) {
		List<ConverContactsVo> resultList = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// pageNo and pageSize are passed through without range checks.
		resultList = AccessServerRequest.invokeServiceListByGet(SERVICE_PATH_CONTACTS_CONTROLLER
				+ "queryMyCollectionFavoriteConver", params, ConverContactsVo.class);
		return resultList;
	}

	@Override
	public ContactsDbVo queryUserByUserType(String userType, Handler handler,
			int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userType", userType);
		return AccessServerRequest.invokeService(SERVICE_PATH_USER+"queryUserByUserType", params,
				RequestMode.HTTP_GET, ContactsDbVo.class);
	}

	@Override
	public List<OrgDbVo> getParentOrgs(String orgId, Handler handler,
			int handerWhat) {
		List<OrgDbVo> resultList = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId", orgId);
		// Returns the ancestor organisations of orgId as a list of OrgDbVo, decoded by
		// invokeServiceListByGet.
		resultList = AccessServerRequest.invokeServiceListByGet(SERVICE_PATH
				+ "m/queryAllParentOrgs", params, OrgDbVo.class);
		return resultList;
	}

	@Override
	public ContactsSearchVO queryUsersByLabelName(String labelName,
			int pageNo, int pageSize, Handler handler,
			int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("labelName", labelName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		
		return AccessServerRequest.invokeService(SERVICE_PATH+"queryUsersByLabelName",
				params, RequestMode.HTTP_GET, ContactsSearchVO.class);
	}

	@Override
	public ContactsSearchVO searchAdderssLikePostName(String keyWord,
			int pageNo, int pageSize, Handler handler,
			int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keyWord", keyWord);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);		
		return AccessServerRequest.invokeService(SERVICE_PATH+"searchAdderssLikePostName",
				params, RequestMode.HTTP_GET, ContactsSearchVO.class);
	}

	@Override
	public ContactsSearchVO searchContacts(String key, int type, int classify, 
			int pageNo, int pageSize, Handler handler, int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The request key is "keyWord" even though the argument is named key, and type is sent as
		// "keyType".
		params.put("keyWord", key);
		params.put("keyType", type);
		params.put("classify", classify);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		
		return AccessServerRequest.invokeService(SERVICE_PATH+"searchAdderssByWhole",
				params, RequestMode.HTTP_GET, ContactsSearchVO.class);
	}

	@Override
	public ResultDetailsVo deleteOrg(String orgId, Handler handler, int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId", orgId);
		// The delete is issued as a GET request and its result is returned as ResultDetailsVo.
		return AccessServerRequest.invokeService(SERVICE_PATH_2+"delOrg",
				params, RequestMode.HTTP_GET, ResultDetailsVo.class);
	}
	
	@Override
	public void setFavoriteContacts(final String userId, final Handler handler,
			final int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("linkmanUserId", userId);
		// isOften is always 1 here, and the response of the GET call is discarded, so the caller
		// gets no result.
		params.put("isOften", 1);
		AccessServerRequest.invokeServiceByGet(SERVICE_PATH_CONTACTS_CONTROLLER
				+ "setRecentMobileLinkman", params);
	}
	@Override
	public void deleteUser(String userId, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// Uses POST and discards the return value, so the caller gets no result from this call.
		AccessServerRequest.invokeService(SERVER_PATH_3+"deleteUserById",
				params, RequestMode.HTTP_POST);
	}
}
