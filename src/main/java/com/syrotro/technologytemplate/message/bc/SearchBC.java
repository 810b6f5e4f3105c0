/*
 * Runs keyword searches against the server's address, conversation and channel services through
 * AccessServerRequest and returns the decoded answer synchronously. searchByKeyword is the
 * stateful path: it pages through address-book hits and flattens users, then departments, into one
 * display list. Two instance flags ensure that only the first page containing users, and the first
 * containing departments, marks a section head. Asking for page 1 or lower resets those flags, so
 * a new search must start there, and its later pages must go to the same instance in order. The
 * other queries build a parameter map and hand the server's answer straight back.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.message.vo.ChannelSearchVo;
import com.syrotro.technologytemplate.message.vo.ContactGroupSearchVo;
import com.syrotro.technologytemplate.message.vo.ConversationSearchVo;
import com.syrotro.technologytemplate.message.vo.GlobalSearchVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.contacts.vo.AddressSearchVo;
import com.syrotro.tt.contacts.vo.AddressUserVo;
import com.syrotro.tt.contacts.vo.ContactsSearchResultData;
import com.syrotro.tt.contacts.vo.ContactsSearchResultSummary;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 类  描  述：搜索bc
 * </pre>
 */
public class SearchBC implements ISearchBC {
	/**
	 * Controller prefix, joined with "/searchAdderss" to form the path that searchByKeyword calls.
	 */
	private static final String ADDRESSCONTROLLER = "address";

	/**
	 * Sent as pageSize by searchByKeyword and also used as its threshold for setting more; the
	 * other queries take their page size from the caller.
	 */
	private final int LIST_PAGE_SIZE = 20;

	/**
	 * Set once a department or user section head has been emitted for the current search, and kept
	 * across calls so later pages do not repeat that head.
	 */
	private boolean isOrgInit = false;
	private boolean isUserInit = false;

	@Override
	public ContactsSearchResultSummary searchByKeyword(String keyword,
			int pageNo, Handler handler, int handlerWhat) {
		// 当搜索的是第一页时，将号码簿和部门初始化标识设置为false
		if (pageNo <= 1) {
			isOrgInit = false;
			isUserInit = false;
		}
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keyWord", keyword);
		map.put("pageNo", pageNo);
		map.put("pageSize", LIST_PAGE_SIZE);
		// If this yields null, the method returns null rather than an empty summary.
		AddressSearchVo addressSearchVo = AccessServerRequest.invokeService(ADDRESSCONTROLLER + "/searchAdderss", map, RequestMode.HTTP_GET, AddressSearchVo.class, false);
		ContactsSearchResultSummary res = null;
		if(addressSearchVo != null) {
			res = new ContactsSearchResultSummary();
			// Users are appended before departments. Example: page 1 with 20 users and 3
			// departments gives 23 rows, with heads on row 0 and row 20, and more set because
			// users reached 20. Page 2 with 5 users adds no head, since isUserInit is still true.
			List<ContactsSearchResultData> infoList = new ArrayList<ContactsSearchResultData>(0);
			// 搜索到的用户列表
			if(ListUtils.isNotNull(addressSearchVo.getUserList())) {
				int userListSize = addressSearchVo.getUserList().size();
				// 当搜索到的用户等于一页设置的笔数时，表示可能还有更多
				if(userListSize >= LIST_PAGE_SIZE) {
					// Either list reaching 20 sets more; nothing here clears it, so otherwise it
					// keeps the summary's initial value.
					res.setMore(true);
				}
				for(int i = 0; i < userListSize ; i ++) {
					ContactsSearchResultData info = new ContactsSearchResultData();
					// Type 0 tells consumers to read the user field; department rows use type 1
					// and the org field.
					info.setType(0);
					info.setAddressUserVo(addressSearchVo.getUserList().get(i));
					// 只有在未加入过号码簿的时候，才将第一个人名塞入
					if(i == 0 && !isUserInit) {
						// Only index 0 is checked, so the head lands on the first user row of the
						// first page that returns any users.
						info.setTypeHead(true);
						isUserInit = true;
					}
					infoList.add(info);
				}
			}
			// 搜索到的部门列表
			if(ListUtils.isNotNull(addressSearchVo.getOrgList())) {
				int orgListSize = addressSearchVo.getOrgList().size();
				// 当搜索到的部门等于一页设置的笔数时，表示可能还有更多
				if(orgListSize >= LIST_PAGE_SIZE) {
					res.setMore(true);
				}
				for(int i = 0; i < orgListSize ; i ++) {
					ContactsSearchResultData info = new ContactsSearchResultData();
					info.setType(1);
					info.setOrgVo(addressSearchVo.getOrgList().get(i));
					// 只有在未加入过部门分类的时候，才将第一个部门名称塞入
					if(i == 0 && !isOrgInit) {
						info.setTypeHead(true);
						isOrgInit = true;
					}
					infoList.add(info);
				}
			}
			// Set even when both lists are empty, giving an empty list rather than null.
			res.setDataList(infoList);
		}
		return res;
	}

	/**
	 * Sends only the keyword; queryOrgUserList calls the same path with searchType added.
	 */
	@Override
	public GlobalSearchVo queryOrgUserConverList(String keyword, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>(); 
        params.put("keyWord", keyword);
        return AccessServerRequest.invokeService("address/queryOrgUserConverList", params, RequestMode.HTTP_GET, GlobalSearchVo.class, true);
	}

	@Override
	public GlobalSearchVo queryOrgUserList(String keyword, int searchType, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyWord", keyword);
        params.put("searchType", searchType);
        return AccessServerRequest.invokeService("address/queryOrgUserConverList", params, RequestMode.HTTP_GET, GlobalSearchVo.class, true);
	}

	/**
	 * The global queries below share one shape: the keyword and the caller's page size, with
	 * pageNo fixed at 1, so they only fetch the first page, and the reply is decoded as a list of
	 * the named type.
	 */
	@Override
	public List<AddressUserVo> queryGlobalUsersByKeyWord(String keyword, int pageSize, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>(); 
        params.put("keyWord", keyword);
        params.put("pageSize", pageSize);
        params.put("pageNo", 1);
        return AccessServerRequest.invokeServiceListByGet("address/queryGlobalUsersByKeyWord", params, AddressUserVo.class);
	}

	@Override
	public List<ContactGroupSearchVo> queryGlobalContactGroupsByKeyWord(String keyword, int pageSize, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>(); 
        params.put("keyWord", keyword);
        params.put("pageSize", pageSize);
        params.put("pageNo", 1);
        return AccessServerRequest.invokeServiceListByGet("conversation/queryGlobalContactGroupsByKeyWord", params, ContactGroupSearchVo.class);
	}

	@Override
	public List<ConversationSearchVo> queryGlobalConversationByKeyWord(String keyword, int pageSize, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>(); 
        params.put("keyWord", keyword);
        params.put("pageSize", pageSize);
        params.put("pageNo", 1);
        return AccessServerRequest.invokeServiceListByGet("conversation/queryGlobalConversationByKeyWord", params, ConversationSearchVo.class);
	}

	@Override
	public List<ChannelSearchVo> queryGlobalChannelByKeyWord(String keyword, int pageSize, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>(); 
        params.put("keyWord", keyword);
        params.put("pageSize", pageSize);
        params.put("pageNo", 1);
        return AccessServerRequest.invokeServiceListByGet("channel/queryGlobalChannelByKeyWord", params, ChannelSearchVo.class);
		
	}

	/**
	 * The same first-page lookup, narrowed to one channel by channelId.
	 */
	@Override
	public List<ChannelItemVo> queryChannelItemByTitle(String channelId, String keyword, int pageSize, Handler handler,
			int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("channelId", channelId);
        params.put("keyWord", keyword);
        params.put("pageSize", pageSize);
        params.put("pageNo", 1); 
        return AccessServerRequest.invokeServiceListByGet("channel/queryChannelItemByTitle", params, ChannelItemVo.class);
	}
}
