/*
 * Declares the channel request operations that ChannelBC implements. Each takes a Handler and a
 * message code alongside its request values and returns the parsed reply.
 */
package com.syrotro.tt.channels.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.channels.vo.ChannelItemNumVo;
import com.syrotro.tt.channels.vo.ChannelItemSimpleVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.channels.vo.ChannelVo;
import com.syrotro.tt.channels.vo.SimpleChannelVo;
import com.syrotro.tt.channels.vo.SimplePraiseVo;

import java.util.List;

public interface IChannelBC {
    /**
     * In ChannelBC an operationDate of 0 sends no date parameter.
     */
    public List<SimpleChannelVo> queryChannelListMobile(long operationDate, Handler handler, int handlerWhat);
    public ChannelVo queryChannelById(String groupId, Handler handler, int handlerWhat);
    public List<ChannelItemVo> queryChannelItem(String groupId, String queryType, int pageNo, int pageSize, Handler handler, int handlerWhat);
    /**
     * Returns nothing, and ChannelBC drops the reply of this call.
     */
    public void setChannelItemRead(String topicItiemId, Handler handler, int handlerWhat);
    public String setChannelItemPraise(String topicItiemId, Handler handler, int handlerWhat);
    public ChannelItemVo queryChannelItemById(String topicItemId, String queryType, Handler handler, int handlerWhat);
    public Boolean currentUserCanForward(String topicItemId, Handler handler, int handlerWhat);
    public List<SimpleChannelVo> queryMyChannel(Handler handler, int getMyListFinish);
    public Boolean saveChannelItemComment(ChannelItemCommentVo channelItemCommentVo,Handler handler, int what);
    public ChannelItemSimpleVo queryChannelItemCommentList(String topicItemId,int pageNum,int pageSize,Handler handler, int what);
    public Boolean deleteChannelItemComment(String commentId, String topicItemId, Handler handler, int what);
    public SimplePraiseVo queryPraiseItem(String topicItemId,Handler handler, int what);
    public ChannelItemNumVo queryChannelNums(String topicItemId,Handler handler, int what);
    public List<ChannelItemVo> queryMyFavoriteChannel(int pageNo,int pageSize,Handler handler, int what);
    /**
     * Only this interface declares setMyFavoriteChannel; IChannelsBC has queryAuditChannel in its
     * place.
     */
    public ResultDetailsVo setMyFavoriteChannel(String topicItemId, int type, Handler handler, int what);
}
