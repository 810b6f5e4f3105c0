package com.syrotro.technologytemplate.message.dataopt;

import android.os.Handler;

import com.syrotro.tt.contacts.vo.UserSearchVo;

import java.util.List;

/**
 * Channel operations. Each one takes a Handler and a request code alongside its arguments.
 */
public interface IMessageChannelOpt {

	/**
	 * favoriteMark is passed through as given for channelId.
	 */
	public void setMyFavoriteChannel(String channelId,final int favoriteMark,Handler handler,int requestCode);
	/**
	 * 判断当前用户是否可以转发群聊中的消息
	 * @param channelId
	 * @param handler
	 * @param requestCode
	 * @return
	 */
	public Boolean currentUserCanForward(String channelId,Handler handler,int requestCode);
	/**
	 * 获取可@的用户
	 * @param channelId
	 * @param searchName
	 * @param skip
	 * @param take
	 * @param handler
	 * @param requestCode
	 * @return
	 */
    public List<UserSearchVo> queryAtUserList(String channelId,String searchName,int skip, int take,Handler handler,int requestCode);
}
