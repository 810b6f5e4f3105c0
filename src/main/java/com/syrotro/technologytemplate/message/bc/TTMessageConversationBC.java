/*
 * Serves every conversation operation by passing the call, with the same arguments, to the
 * IMessageConversationBC supplied at construction and returning whatever it returns. These
 * operations cover message history and read state, participants, titles, announcements, votes,
 * retraction and red packs. No state besides that delegate is kept, and no argument is checked or
 * changed here, so null and range rules are whatever the delegate enforces. Handler and what-code
 * pairs, or a callback and request code in two of the date queries, are forwarded untouched for
 * the delegate to report through.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;
import com.syrotro.technologytemplate.core.remote.AccessServerResultBackCall;
import com.syrotro.technologytemplate.message.vo.AnnouncementVo;
import com.syrotro.technologytemplate.message.vo.ConverAffiUsersVo;
import com.syrotro.technologytemplate.message.vo.RedPackSnatchBack;
import com.syrotro.technologytemplate.model.conversation.CardInfoVo;
import com.syrotro.technologytemplate.model.conversation.MessageVoteInfo;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.ParticipantsVo;
import com.syrotro.tt.contacts.vo.RedPackVo;
import com.syrotro.tt.contacts.vo.UserVo;

import java.util.Date;
import java.util.List;

/**
 * 消息相关服务相关业务类
 */
public class TTMessageConversationBC implements ITTMessageConversationBC {
    /**
     * The sole collaborator, assigned only in the constructor.
     */
    private IMessageConversationBC ibc;

    /**
     * A null ibc is accepted here but makes every method throw NullPointerException on first use.
     */
    public TTMessageConversationBC(IMessageConversationBC ibc) {
        this.ibc = ibc;
    }

    @Override
    public DialogueVo saveConversation(DialogueVo conversationVo, Handler handler, int handlerWhat) {
        return this.ibc.saveConversation(conversationVo, handler, handlerWhat);
    }

    /**
     * startPage is a Date, not a page number; it, itemCount and the mySelf flag are forwarded as
     * given.
     */
    @Override
    public ConversationListVo queryConversationList(String topicId, Date startPage, int itemCount, boolean mySelf, Handler handler, int handlerWhat) {
        return this.ibc.queryConversationList(topicId, startPage, itemCount, mySelf, handler, handlerWhat);
    }

    /**
     * queryConversationByDate has four overloads. This pair takes one date, and the later pair
     * adds endDate; within each pair, one reports through a Handler and the other through an
     * AccessServerResultBackCall with a requestCode. Each forwards to the delegate overload of the
     * same shape, so Java picks the overload from the argument types at the call site.
     */
    @Override
    public ConversationListVo queryConversationByDate(String topicId, Date date, int itemCount, int more, Handler handler, int handlerWhat) {
        return this.ibc.queryConversationByDate(topicId, date, itemCount, more, handler, handlerWhat);
    }

    /**
     * Callback form of the one-date query; requestCode takes the slot that handlerWhat fills in
     * the Handler form.
     */
    @Override
    public ConversationListVo queryConversationByDate(String topicId, Date date, int itemCount, int more, AccessServerResultBackCall accessServerResultBackCall, int requestCode) {
        return this.ibc.queryConversationByDate(topicId, date, itemCount, more, accessServerResultBackCall, requestCode);
    }

    /**
     * Three lookups by target: a group id, a single user name, or a list of user names for a
     * temporary group. The last also carries an ITTCoreMessageDatasource for the delegate.
     */
    @Override
	public ConversationListVo queryGroupConver(String id, Date operationDate, int itemCount, Handler handler, int handlerWhat) {
		return this.ibc.queryGroupConver(id, operationDate, itemCount, handler, handlerWhat);
	}

	@Override
	public ConversationListVo queryPersonConver(String userName, Date operationDate, int itemCount, Handler handler, int handlerWhat) {
		return this.ibc.queryPersonConver(userName, operationDate, itemCount, handler, handlerWhat);
	}

	@Override
	public ConversationListVo queryTempGroupConver(List<String> userNameList, Date operationDate, int itemCount, ITTCoreMessageDatasource datasource, Handler handler, int handlerWhat) {
		return this.ibc.queryTempGroupConver(userNameList, operationDate, itemCount, datasource, handler, handlerWhat);
	}

	/**
	 * Returns nothing; any outcome is left to the delegate and the handler it receives.
	 */
	@Override
	public void setConversationReaded(String topicId, boolean ignoreUnread, Handler handler, int handlerWhat) {
		this.ibc.setConversationReaded(topicId, ignoreUnread, handler, handlerWhat);
	}

    /**
     * Adds and removes members in one call, with userIds and removeUserIds passed through as
     * separate lists.
     */
    @Override
    public ConverAffiUsersVo updateAffiliatedUser(String topicId, List<String> userIds, List<String> removeUserIds, Handler handler, int handlerWhat) {
        return this.ibc.updateAffiliatedUser(topicId, userIds, removeUserIds, handler, handlerWhat);
    }

    @Override
    public List<UserVo> queryGroupAtNameList(String topicId, Handler handler, int handlerWhat) {
	    return  this.ibc.queryGroupAtNameList(topicId, handler, handlerWhat);
    }

    @Override
    public void updateTitle(String topicId, String title, Handler handler, int handlerWhat) {
        this.ibc.updateTitle(topicId, title, handler, handlerWhat);
    }

    @Override
    public List<ParticipantsVo> queryParticipants(String topicId, Handler handler, int handlerWhat) {
        return this.ibc.queryParticipants(topicId, handler, handlerWhat);
    }

    /**
     * This method and setConverSticky take no handler, so the caller gets no result or callback
     * from this layer.
     */
    @Override
    public void setMyCollectionFavoriteConver(String topicId, int operationType) {
        this.ibc.setMyCollectionFavoriteConver(topicId, operationType);
    }

    @Override
    public void setConverSticky(String topicId, int sticky) {
        this.ibc.setConverSticky(topicId, sticky);
    }

    /**
     * Range form of the date query, bounded by startDate and endDate; more is forwarded as an int,
     * as in the one-date form.
     */
    @Override
    public ConversationListVo queryConversationByDate(String topicId, Date startDate, int itemCount, Date endDate, int more, Handler handler, int handlerWhat) {
        return this.ibc.queryConversationByDate(topicId, startDate, itemCount, endDate, more, handler, handlerWhat);
    }

    @Override
    public ConversationListVo queryConversationByDate(String topicId, Date startDate, int itemCount, Date endDate, int more, AccessServerResultBackCall accessServerResultBackCall, int requestCode) {
        return this.ibc.queryConversationByDate(topicId, startDate, itemCount, endDate, more, accessServerResultBackCall, requestCode);
    }

    @Override
    public CardInfoVo queryCardInfo(String topicId, Handler handler, int handlerWhat) {
        return this.ibc.queryCardInfo(topicId, handler, handlerWhat);
    }

    /**
     * Three debug-bill lookups, each forwarded to the delegate method of the same name with its
     * single key unchanged.
     */
    @Override
    public RtcInfoVo getRtcDebugbillByBillno(String billno, Handler handler, int handlerWhat) {
        return this.ibc.getRtcDebugbillByBillno(billno, handler, handlerWhat);
    }

    @Override
    public RtcInfoVo getRtcDebugbillByRtcId(String topicItemId, Handler handler, int handlerWhat) {
        return this.ibc.getRtcDebugbillByRtcId(topicItemId, handler, handlerWhat);
    }

    @Override
    public RtcInfoVo getRtcDebugbillByTopicItemId(String topicItemId, Handler handler, int handlerWhat) {
        return this.ibc.getRtcDebugbillByTopicItemId(topicItemId, handler, handlerWhat);
    }

    /**
     * The String result of a retraction comes straight from the delegate.
     */
    @Override
    public String retractConversation(String topicItemId, Handler handler, int handlerWhat) {
        return ibc.retractConversation(topicItemId, handler, handlerWhat);
    }

    @Override
    public MessageVoteInfo queryVote(String topicItemId, Handler handler, int handlerWhat) {
        return ibc.queryVote(topicItemId, handler, handlerWhat);
    }

    /**
     * Needs both the topicId and the topicItemId of the dialogue; the delegate's Boolean is
     * returned as is, null included.
     */
    @Override
    public Boolean removeConversationDialogue(String topicId, String topicItemId, Handler handler, int handlerWhat) {
        return ibc.removeConversationDialogue(topicId, topicItemId, handler, handlerWhat);
    }

    @Override
    public List<AnnouncementVo> queryAnnouncementList(String topicId, Handler handler, int handlerWhat) {
        return ibc.queryAnnouncementList(topicId, handler, handlerWhat);
    }

    @Override
    public void saveAnnouncement(AnnouncementVo announcementVo, Handler handler, int handlerWhat) {
        // Listing, saving and deleting announcements are separate calls; save and delete return
        // nothing here.
        ibc.saveAnnouncement(announcementVo, handler, handlerWhat);
    }

    @Override
    public void deleteAnnouncement(String announcementId, Handler handler, int handlerWhat) {
        ibc.deleteAnnouncement(announcementId, handler, handlerWhat);
    }

    /**
     * The final modifiers only stop reassignment within this method; the values reach the delegate
     * unchanged.
     */
    @Override public RedPackVo getPack(String packId, final Handler handler, final int handlerWhat) {
        return ibc.getPack(packId, handler, handlerWhat);
    }

    @Override public RedPackSnatchBack snatchPack(String packId,final Handler handler, final int handlerWhat) {
        return ibc.snatchPack(packId, handler, handlerWhat);
    }
}
