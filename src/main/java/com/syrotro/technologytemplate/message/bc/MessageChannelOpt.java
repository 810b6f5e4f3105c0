/*
 * Implements the three IMessageChannelOpt operations by forwarding each call, with every argument
 * unchanged, to the IMessageChannelBC passed to the constructor, and returning its result where
 * there is one.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.message.dataopt.IMessageChannelOpt;
import com.syrotro.tt.contacts.vo.UserSearchVo;

import java.util.List;

public class MessageChannelOpt implements IMessageChannelOpt {
    /**
     * Set once by the constructor and used by every method, so it must be non-null before any
     * call.
     */
    private IMessageChannelBC icBc;
    
    public MessageChannelOpt(IMessageChannelBC bc){
        icBc = bc;
    }

    @Override
    public Boolean currentUserCanForward(String topicItiemId, Handler mHandler, int what) {
        return icBc.currentUserCanForward(topicItiemId, mHandler, what);
    }

    @Override
    public List<UserSearchVo> queryAtUserList(String buzzId, String searchValue, int currentPage, int pageSize,
            Handler handler, int what) {
        return icBc.queryAtUserList(buzzId, searchValue, currentPage, pageSize, handler, what);
    }

    @Override
    public void setMyFavoriteChannel(String topicItemId, int type, Handler handler,int what) {
        icBc.setMyFavoriteChannel(topicItemId, type, handler, what);
        
    }

}
