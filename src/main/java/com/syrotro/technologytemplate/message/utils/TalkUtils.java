/*
 * Converts chat records between Talk and DialogueVo, the form the chat views use, in both
 * directions. convert(Talk) copies fields one by one and rebuilds nested objects from Talk's flat
 * columns: one attachment parsed from JSON, a channel card, an optional red-packet object and a
 * location. The list overload applies it to each element in order. deconvert goes the other way
 * for a list, marking each DialogueVo as server data and linking each Talk to the item id of the
 * element before it.
 */
package com.syrotro.technologytemplate.message.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.message.dao.chat.Talk;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.GeographicLocation;
import com.syrotro.tt.contacts.vo.MessageItemModel;
import com.syrotro.tt.contacts.vo.RedPackStatus;
import com.syrotro.tt.contacts.vo.RedPackType;
import com.syrotro.tt.contacts.vo.RedPackVo;
import com.syrotro.tt.contacts.vo.SimpleUser;
import com.syrotro.tt.core.vo.ChannelItemCardVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：数据在DialogueVo和Talk之间的转换。<br>
 */
public class TalkUtils {

    /** 将Talk转换为DialogueVo ***/
    public static DialogueVo convert(Talk talk) {
        DialogueVo resVo = new DialogueVo();

        resVo.setTopicId(talk.getTopicId());
        resVo.setTopicItemId(talk.getId());
        resVo.setUserId(talk.getUserId());
        resVo.setUserName(talk.getUserName());
        resVo.setUserPicId(talk.getUserPicId());
        resVo.setDialogueInfo(talk.getInfo());
        resVo.setDialogueType(talk.getType());
        resVo.setSendType(talk.getSendType());
        resVo.setCreateDate(new Date(talk.getTime()));
        // Only status 1 counts as server data; every other value, including 0, yields false.
        resVo.setServerData(talk.getStatus() == 1 ? true : false);

        // The attach column holds one serialized AttachsVo, so the resulting list has at most one
        // entry; malformed JSON makes fastjson throw out of convert.
        if(!TextUtils.isEmpty(talk.getAttach())) {
            AttachsVo av = JSON.parseObject(talk.getAttach(), AttachsVo.class);
            if(av != null) {
                List<AttachsVo> avs = new ArrayList<AttachsVo>();
                avs.add(av);
                resVo.setAttachsVo(avs);
            }
        }

        // The radio read status is kept in Talk's own column, so it is copied onto the first and
        // only attachment after parsing.
        if(ListUtils.isNotNull(resVo.getAttachsVo())) {
            resVo.getAttachsVo().get(0).setRadioReadStatus(talk.getRadioReadStatus());
        }

        resVo.setExpressionType(talk.getExpressionType());
        if(!TextUtils.isEmpty(talk.getExpressionFolder())) {
            resVo.setExpressionFolder(talk.getExpressionFolder());
        }

        // A channel card is attached to every result, even when all channel columns are empty.
        ChannelItemCardVo channelCardVo = new ChannelItemCardVo();
        channelCardVo.setChannelId(talk.getChannelId());
        channelCardVo.setChannelItemId(talk.getChannelItemId());
        channelCardVo.setChannelName(talk.getChannelName());
        channelCardVo.setTitle(talk.getChannelTitle());
        channelCardVo.setDescription(talk.getChannelContent());
        channelCardVo.setPicId(talk.getChannelPicId());
        // Dialogue type 5 also exposes the channel title and content as a message item.
        if(talk.getType() == 5) {
            MessageItemModel mim = new MessageItemModel();
            mim.setTitle(talk.getChannelTitle());
            mim.setContent(talk.getChannelContent());
            resVo.setMsgItem(mim);
        }
        String midPicId = talk.getChannelMidPicId();
        // A null or empty mid picture id becomes an empty string, so the card never carries null
        // here.
        if (TextUtils.isEmpty(midPicId)) {
			midPicId = "";
		}
        channelCardVo.setMidPicId(midPicId);
        resVo.setChannelItemCardVo(channelCardVo);

        // The stored flag is inverted: 1 means the current user may not forward, and any other
        // value means they may.
        if (talk.getChannelCanForward() == 1) {
			resVo.setCurrentUserCanForward(false);
		} else {
			resVo.setCurrentUserCanForward(true);
		}
        // A red-packet object is built only when a red-packet id is present; its creator is set to
        // the message sender.
        if(!TextUtils.isEmpty(talk.getRedPackId())) {
        	RedPackVo redVo = new RedPackVo();
        	redVo.setId(talk.getRedPackId());
        	redVo.setName(talk.getRedPackName());
        	redVo.setTotalNum(talk.getTotalNum());
        	redVo.setAmount(talk.getAmount());
        	redVo.setCompanyCode(talk.getCompanyCode());
        	SimpleUser userVo = new SimpleUser();
        	userVo.setUserId(talk.getUserId());
        	redVo.setCreatedBy(userVo);
        	// A timestamp of 0 means unset, so the date stays null instead of becoming the epoch.
        	if (talk.getCreatedAt() != 0) {
				redVo.setCreatedAt(new Date(talk.getCreatedAt()));
			}
        	if (talk.getClosedAt() != 0) {
        		redVo.setClosedAt(new Date(talk.getClosedAt()));
			}
        	// The red-packet type is read from the dialogue type column: 1 maps to NORMAL, and 0
        	// or any other value maps to LUCK.
        	if (talk.getType() == 0) {
        		redVo.setType(RedPackType.LUCK);
			} else if (talk.getType() == 1) {
				redVo.setType(RedPackType.NORMAL);
			} else {
				redVo.setType(RedPackType.LUCK);
			}
        	// Status codes 0 to 3 map to CANCELED, ACTIVE, FINISHED and SETTLED; any other code
        	// leaves the status unset.
        	if (talk.getRedPackStatus() == 0) {
        		redVo.setStatus(RedPackStatus.CANCELED);
        	} else if (talk.getRedPackStatus() == 1) {
        		redVo.setStatus(RedPackStatus.ACTIVE);
        	} else if (talk.getRedPackStatus() == 2) {
        		redVo.setStatus(RedPackStatus.FINISHED);
        	} else if (talk.getRedPackStatus() == 3) {
        		redVo.setStatus(RedPackStatus.SETTLED);
        	}
        	redVo.setGained(talk.getGained());
        	resVo.setRedPackVo(redVo);
        }
        resVo.setBuzzId(talk.getBuzzId());
        resVo.setBuzzType(talk.getBuzzType());
        if(!TextUtils.isEmpty(talk.getLatitude()+"")) {
        	GeographicLocation location = new GeographicLocation();
			location.setName(talk.getLocationName());
			location.setAddress(talk.getLocationAddress());
			location.setX0(talk.getLongitude());
			location.setY0(talk.getLatitude());
			location.setPicId(talk.getLocationPicId());
			resVo.setLocation(location);
        }

        return resVo;
    }

    public static List<DialogueVo> convert(List<Talk> talks) {
        // Null or empty input yields an empty list, never null, and the output keeps the input
        // order.
        List<DialogueVo> resList = new ArrayList<DialogueVo>(0);
        if(ListUtils.isNotNull(talks)) {
            for(Talk item: talks) {
                resList.add(convert(item));
            }
        }

        return resList;
    }

    /** 将DialogueVo转换为Talk ***/
    public static List<Talk> deconvert(List<DialogueVo> dialogueVos) {
        List<Talk> talks= new ArrayList<Talk>(0);
        if(ListUtils.isNotNull(dialogueVos)) {
            for(int i=0;i<dialogueVos.size();i++) {
                DialogueVo dialogueVo = dialogueVos.get(i);
                // This writes into the caller's DialogueVo objects, so the list passed in is
                // changed as well.
                dialogueVo.setServerData(true);
                Talk talk = new Talk(dialogueVo);
                // Each Talk records the item id of the element before it; for items with ids a, b
                // and c the lastTalkIds are "", a and b.
                talk.setLastTalkId(i>0?dialogueVos.get(i-1).getTopicItemId():"");
                talks.add(talk);
            }
        }

        return talks;
    }

}
