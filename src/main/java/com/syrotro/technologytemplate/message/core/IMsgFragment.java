/*
 * Declares the callbacks a message list's host handles: pinning, favoriting or deleting a message,
 * taps and long presses by list position, and supplying its host activity.
 */
package com.syrotro.technologytemplate.message.core;

import android.app.Activity;

import com.syrotro.technologytemplate.message.vo.MessageVo;

public interface IMsgFragment {
    void setMsgSticky(MessageVo messageVo,boolean isSticky);
    void setMsgMyFavor(MessageVo messageVo);
    void deleteMsg(MessageVo messageVo,int position);
    void onClickMsgListItem(int position);
    boolean onLongClickMsgListItem(int position);
    Activity getParentActivity();
}
