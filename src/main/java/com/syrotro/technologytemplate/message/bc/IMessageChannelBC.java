/*
 * Declares the channel operations of the message module: listing channels, paging channel items,
 * comments, @-mentionable users and card history, and writing praise, read, favorite and comment
 * changes. Every method ends with a Handler and an int code. The query and write methods return
 * their result type directly, while setMyFavoriteChannel and setChannelItemRead return nothing.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.channels.vo.ChannelItemNumVo;
import com.syrotro.tt.channels.vo.ChannelItemSimpleVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.channels.vo.ChannelVo;
import com.syrotro.tt.channels.vo.SimpleChannelVo;
import com.syrotro.tt.channels.vo.SimplePraiseVo;
import com.syrotro.tt.contacts.vo.UserSearchVo;

import java.util.List;

public interface IMessageChannelBC {
	public void setMyFavoriteChannel(String orgId, int favoriteFlag,
			Handler handler, int HandlerCode);

	public Boolean currentUserCanForward(String topicId, Handler handler,
			int HandlerCode);

	public List<SimpleChannelVo> queryChannelListMobile(Handler handler,
			int HandlerCode);

	public ChannelVo queryChannelById(String channelId, Handler handler,
			int HandlerCode);

	/**
	 * Takes the topic id before the channel id, while queryChannelItemById below takes the channel
	 * id first; both are Strings, so swapped arguments still compile.
	 */
	public List<ChannelItemVo> queryChannelItem(String topicId,
			String channelId, int pageIndex, int pageSize, Handler handler,
			int HandlerCode);

	public ChannelItemVo queryChannelItemById(String channelId,
			String topicId, Handler handler, int HandlerCode);

	public ChannelItemSimpleVo queryChannelItemCommentList(String itemId,
			int pageIndex, int pageSize, Handler handler, int HandlerCode);

	public List<UserSearchVo> queryAtUserList(String channelId, String topicId,
			int pageIndex, int pageSize, Handler handler, int HandlerCode);

	public SimplePraiseVo queryPraiseItem(String channelId, Handler handler,
			int HandlerCode);

	/**
	 * Returns a String, unlike the Boolean results of the comment delete and save methods below.
	 */
	public String setChannelItemPraise(String channelId, Handler handler,
			int HandlerCode);

	public Boolean deleteItemComment(String channelId, String commentId,
			Handler handler, int HandlerCode);

	public Boolean saveChannelItemComment(ChannelItemCommentVo itemCommentVo,
			Handler handler, int HandlerCode);

	public ChannelItemNumVo queryChannelNums(String channelId, Handler handler,
			int HandlerCode);

	public void setChannelItemRead(String channelId, Handler handler,
			int HandlerCode);

	public List<SimpleChannelVo> queryMyChannel(Handler handler,
			int HandlerCode);

	/**
	 * Pages by channel id alone, with no topic id, unlike queryChannelItem.
	 */
	public List<ChannelItemVo> queryChanneItemCardHistory(String channelId,
			int pageIndex, int pageSize, Handler handler, int HandlerCode);
}
