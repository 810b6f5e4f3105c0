/*
 * Implements the contacts operations of ICityenergyContactsBC as thin remote calls. Each method
 * builds a fresh HashMap of request parameters and appends an endpoint name to one of the static
 * path prefixes. It hands both to a static AccessServerRequest method, choosing GET or POST and
 * the value class the response is read into. The class holds no instance state, so calls share
 * only the constant prefixes and need no set-up order; results reach the caller as return values.
 */
package com.syrotro.tt.contacts.bc;

import android.os.Handler;

import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.contacts.vo.ExternalPendingVo;
import com.syrotro.tt.contacts.vo.FavoriteContactsVo;
import com.syrotro.tt.contacts.vo.SimpleContactsVo;
import com.syrotro.tt.contacts.vo.SyncContactsUserVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityenergyContactsBC implements ICityenergyContactsBC {

	/**
	 * Prefixes end in a slash so an endpoint name can be appended directly, e.g. "externalUser/" +
	 * "setRecentLinkman" gives "externalUser/setRecentLinkman".
	 */
	private static final String SERVICE_PATH = "contactsController/";
	private static final String SERVICE_PATH_2 = "externalUser/";
	private static final String SERVICE_PATH_3 = "externalAddress/m/";
	private static final String SERVICE_PATH_4 = "externalOrg/";

	private static final String SERVICE_PATH_5 = "address";

	/**
	 * Pages through recent contacts under the externalUser/ prefix, while the favorite list below
	 * uses contactsController/; pageNo and pageSize are sent as given.
	 */
	@Override
	public List<SimpleContactsVo> getRecentContactsList(final int pageNo,
			final int pageSize, final Handler handler, final int handlerWhat) {
		List<SimpleContactsVo> resultList = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		resultList = AccessServerRequest.invokeServiceListByGet(
				SERVICE_PATH_2 + "queryRecentListByParam", params,
				SimpleContactsVo.class);
		return resultList;
	}

	@Override
	public List<FavoriteContactsVo> getFavoriteContactsList(final int pageNo,
			final int pageSize, final Handler handler, final int handlerWhat) {
		List<FavoriteContactsVo> resultList = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		resultList = AccessServerRequest.invokeServiceListByGet(SERVICE_PATH
				+ "queryOftenListByParam", params, FavoriteContactsVo.class);
		return resultList;
	}

	/**
	 * Favorites are added and removed through the same setRecentMobileLinkman endpoint; only the
	 * isOften flag differs, 1 here and 0 in removeFavoriteContacts, and neither method returns the
	 * server's answer.
	 */
	@Override
	public void setFavoriteContacts(final String userId, final Handler handler,
			final int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("linkmanUserId", userId);
		params.put("isOften", 1);
		AccessServerRequest.invokeServiceByGet(SERVICE_PATH
				+ "setRecentMobileLinkman", params);
	}

	@Override
	public void removeFavoriteContacts(final String userId,
			final Handler handler, final int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("linkmanUserId", userId);
		params.put("isOften", 0);
		AccessServerRequest.invokeServiceByGet(SERVICE_PATH
				+ "setRecentMobileLinkman", params);
	}

	/**
	 * Unlike removeRecentContacts, this uses invokeService with an explicit GET and Integer.class
	 * so the server's reply is returned; both hit setRecentLinkman, with isRecent 1 to add and 0
	 * to remove.
	 */
	@Override
	public Integer setRecentContacts(final String userId, final Handler handler,
			final int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("linkmanUserId", userId);
		params.put("isRecent", 1);
		return AccessServerRequest.invokeService(SERVICE_PATH_2+"setRecentLinkman",
				params, RequestMode.HTTP_GET, Integer.class);
	}

	@Override
	public void removeRecentContacts(final String userId,
			final Handler handler, final int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("linkmanUserId", userId);
		params.put("isRecent", 0);
		AccessServerRequest.invokeServiceByGet(SERVICE_PATH_2 + "setRecentLinkman",
				params);
	}

	/**
	 * Returns one ContactListVo wrapper rather than a List, read from the externalAddress/m/
	 * endpoint.
	 */
	@Override
	public ContactListVo getOtherContacts(final int pageNo, final int pageSize,
			final Handler handler, final int handlerWhat) {
		ContactListVo resultList = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		resultList = AccessServerRequest.invokeService(SERVICE_PATH_3 + "queryOtherOrgUsers",
				params, RequestMode.HTTP_GET, ContactListVo.class);
		return resultList;
	}
	
	@Override
	public List<SyncContactsUserVo> syncOtherContacts(final List<SyncContactsUserVo> syncContactsList, final boolean isForceSync, final Handler handler,
			final int handlerWhat) {
		List<SyncContactsUserVo> resultList = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole list is serialized into one JSON string and sent as a single parameter, so the
		// request carries one value however many entries the list holds.
		params.put("syncContacts", JsonUtils.listToJsonStr(syncContactsList));
		// The map key is isForceSyn while the Java parameter is isForceSync; only the map key
		// reaches the request, which goes out as a POST.
		params.put("isForceSyn", isForceSync);
		
		resultList = AccessServerRequest.invokeServiceList(SERVICE_PATH_2+"addOtherOrgTypeUser", params, 
				RequestMode.HTTP_POST, SyncContactsUserVo.class);
		return resultList;
	}

	@Override
	public ExternalOrgVo getExternalcontactsOrgByOrgId(String externalOrgId,
			Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId", externalOrgId);
		return AccessServerRequest.invokeService(SERVICE_PATH_4+"queryExternalOrgByOrgId", 
				params,	RequestMode.HTTP_GET, ExternalOrgVo.class);
	}
	
	/**
	 * orgState goes in the first map and the id list alone in a second map under the key orgIds[],
	 * both passed to the POST overload that takes two maps.
	 */
	@Override
	public ResultDetailsVo approvalOrgBatch(List<String> orgIds, int orgState,
			Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String,Object> params2 = new HashMap<String,Object>();
		params.put("orgState", orgState);
		params2.put("orgIds[]", orgIds);
		return AccessServerRequest.invokeService(SERVICE_PATH_4+"approvalOrgBatch", 
				params,	params2, RequestMode.HTTP_POST, ResultDetailsVo.class);
	}
	
	@Override
	public List<ExternalPendingVo> getApprovalOrgList(boolean isApprovaled, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Maps the flag to the integer sent as isFinish: isApprovaled true sends isFinish=1, false
		// sends isFinish=0.
		int isFinish = 0;
		if(isApprovaled){
			isFinish = 1;
		}
		params.put("isFinish", isFinish);
		return AccessServerRequest.invokeServiceList(SERVICE_PATH_4+"queryApprovalList", 
				params,	RequestMode.HTTP_GET, ExternalPendingVo.class);
	}

	@Override
	public Map<String, List<ExternalOrgVo>> getExternalcontactsRootOrgs(
			Handler handler, int handlerWhat) {
		// Uses the invokeService overload with a null parameter map and no target class, so the
		// reply comes back as the raw response string.
		String resString = AccessServerRequest.invokeService(
				SERVICE_PATH_4+"queryAllOrgAndOrgType", null,
				RequestMode.HTTP_GET);
		// The string is parsed afterwards into a map whose values are lists of ExternalOrgVo,
		// keyed as in the JSON object.
		return JsonUtils.jsonStrToMap(resString, ExternalOrgVo.class);
	}

	@Override
	public ContactListVo getExternalContactsByOrgId(String orgId,
			Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId", orgId);
		// Paging is fixed rather than taken from the caller: only page 1 is requested, with a page
		// size of 1000.
		params.put("pageNo", 1);
		params.put("pageSize", 1000);
		return AccessServerRequest.invokeService(SERVICE_PATH_3+"queryOrgUsers", 
				params,	RequestMode.HTTP_GET, ContactListVo.class);
	}

	@Override
	public ContactsSearchVO searchExternalContacts(String key, int type,
			int pageNo, int pageSize, Handler handler, int handerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keyWord", key);
		params.put("keyType", type);
		// classify is always sent as 23 whatever the caller passes, while type becomes keyType and
		// key becomes keyWord.
		params.put("classify", 23);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		
		// SERVICE_PATH_5 has no trailing slash, so the "/" is added here: "address" +
		// "/searchAdderssByWhole" gives "address/searchAdderssByWhole".
		return AccessServerRequest.invokeService(SERVICE_PATH_5+"/searchAdderssByWhole",
				params, RequestMode.HTTP_GET, ContactsSearchVO.class);
	}

}
