package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.message.vo.ChannelSearchVo;
import com.syrotro.technologytemplate.message.vo.ContactGroupSearchVo;
import com.syrotro.technologytemplate.message.vo.ConversationSearchVo;
import com.syrotro.technologytemplate.message.vo.GlobalSearchVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.contacts.vo.AddressUserVo;
import com.syrotro.tt.contacts.vo.ContactsSearchResultSummary;

import java.util.List;

/**
 * Search operations. Each takes a Handler and a code for matching results to requests.
 */
public interface ISearchBC {

	/**
	 * 按关键字搜索
	 * @param searchKey
	 * @param rows
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	public ContactsSearchResultSummary searchByKeyword(String searchKey,
			int rows, Handler handler, int HandlerCode);

	/**
	 * 全局搜索联系人
	 * @param keyword
	 * @param offset
	 * @param handler
	 * @param HandlerCode
	 */
	public List<AddressUserVo> queryGlobalUsersByKeyWord(String keyword,
			int offset, Handler handler, int HandlerCode);

	/**
	 * 全局搜索群
	 * @param keyword
	 * @param offset
	 * @param handler
	 * @param HandlerCode
	 */
	public List<ConversationSearchVo> queryGlobalConversationByKeyWord(
			String keyword, int offset, Handler handler, int HandlerCode);

	/**
	 * 全局搜索权限下的单位和岗位
	 * @param keyword
	 * @param offset
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	public GlobalSearchVo queryOrgUserList(String keyword,
			int offset, Handler handler, int HandlerCode);

	/**
	 * Paged by offset like the other global searches.
	 */
	public List<ContactGroupSearchVo> queryGlobalContactGroupsByKeyWord(
			String keyword, int offset, Handler handler, int HandlerCode);

	/**
	 * Unlike queryOrgUserList, this takes no offset.
	 */
	public GlobalSearchVo queryOrgUserConverList(String keyword,
			Handler handler, int HandlerCode);

	/**
	 * Channel search, paged by offset.
	 */
	public List<ChannelSearchVo> queryGlobalChannelByKeyWord(String keyword,
			int offset, Handler handler, int HandlerCode);


	/**
	 * 搜索公众号文章
	 * @param channelId
	 * @param keyword
	 * @param rows
	 * @param handler
	 * @param HandlerCode
	 * @return
     */
    public List<ChannelItemVo> queryChannelItemByTitle(String channelId, String keyword, int rows,
													   Handler handler, int HandlerCode);
}
