/*
 * Declares the channel request operations that ChannelsBC implements: the same set as IChannelBC,
 * without setMyFavoriteChannel and with queryAuditChannel added.
 */
package com.syrotro.tt.channels.bc;

import android.os.Handler;

import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.channels.vo.ChannelItemNumVo;
import com.syrotro.tt.channels.vo.ChannelItemSimpleVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.channels.vo.ChannelVo;
import com.syrotro.tt.channels.vo.SimpleChannelVo;
import com.syrotro.tt.channels.vo.SimplePraiseVo;

import java.util.List;

public interface IChannelsBC {
	public List<SimpleChannelVo> queryChannelListMobile(long operationDate, Handler handler, int handlerWhat);

	public ChannelVo queryChannelById(String groupId, Handler handler, int handlerWhat);

	public List<ChannelItemVo> queryChannelItem(String groupId, String queryType, int pageNo, int pageSize,
			Handler handler, int handlerWhat);

	public void setChannelItemRead(String topicItiemId, Handler handler, int handlerWhat);

	public String setChannelItemPraise(String topicItiemId, Handler handler, int handlerWhat);

	public ChannelItemVo queryChannelItemById(String topicItemId, String queryType, Handler handler, int handlerWhat);

	public Boolean currentUserCanForward(String topicItemId, Handler handler, int handlerWhat);

	public List<SimpleChannelVo> queryMyChannel(Handler handler, int getMyListFinish);

	/**
	 * ChannelsBC sends the comment object whole, as the "vo" value.
	 */
	public Boolean saveChannelItemComment(ChannelItemCommentVo vo,Handler handler, int what);

	/**
	 * pageNum is the page number that ChannelsBC sends under "pageNo".
	 */
	public ChannelItemSimpleVo queryChannelItemCommentList(String topicItemId,int pageNum,int pageSize,Handler handler, int what);

	public Boolean deleteChannelItemComment(String commentId,String topicItemId,Handler handler, int what);

	public SimplePraiseVo queryPraiseItem(String topicItemId,Handler handler, int what);

    public ChannelItemNumVo queryChannelNums(String topicItemId,Handler handler, int what);

    public List<ChannelItemVo> queryMyFavoriteChannel(int pageNo,int pageSize,Handler handler, int what);
    
    /**
     * beforeTime is a boxed Long, so it may be null; ChannelsBC sends it as "timeStamp" to the
     * audit path and returns the reply as a String.
     */
    public String queryAuditChannel(int pageNo,int pageSize,Long beforeTime,Handler handler, int what);
}
