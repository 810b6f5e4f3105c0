/*
 * A clickable text span that, when tapped, sends its text as a chat message through the presenter.
 * This happens only in conversations that are not person-to-person and have a user list. There,
 * every contact whose id equals one fixed id is added to the presenter's mention list and prefixed
 * to the message as "@name ".
 */
package com.syrotro.technologytemplate.message.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syrotro.technologytemplate.message.conversation.ChatWindowPresenterImpl;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.List;

public class TextClickableSpan extends ClickableSpan {
    private String text;

    private ChatWindowPresenterImpl mChatWindowPresenterImpl;

    public TextClickableSpan(String text, ChatWindowPresenterImpl chatWindowPresenterImpl) {
        this.text = text;
        this.mChatWindowPresenterImpl = chatWindowPresenterImpl;
    }

    @Override
    public void onClick(View widget) {
        // Nothing happens when either the text or the presenter is null.
        if (text == null || mChatWindowPresenterImpl == null)
            return;
        String msg = text;
        //添加@用户的信息
        if(mChatWindowPresenterImpl.getChatWindowData()!=null && mChatWindowPresenterImpl.getChatWindowData().getConversationType() != ConversationType.personToPerson.getCode() && mChatWindowPresenterImpl.getChatWindowData().getUserList() != null) {

            List<MessageContact> list = mChatWindowPresenterImpl.getChatWindowData().getUserList();

            for (int i=0;i<list.size();i++) {
                MessageContact mc = list.get(i);
                if(mc!=null && mc.getUserId().equals("e97be413e6cb495c8e83637eea98d6e8")){
                    mChatWindowPresenterImpl.addAtUserList(mc);
                    // Each match is prepended, so matching entries A and then B produce "@B @A
                    // text".
                    msg = "@"+mc.getUserName()+" " + msg;
                }
            }

        }

        mChatWindowPresenterImpl.sendMesage(msg, 0);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // linkColor is an opaque ARGB blue, and super.updateDrawState then applies it as the text
        // color with an underline.
        ds.linkColor = 0xFF1187FF;//设置超链接颜色
        super.updateDrawState(ds);
    }
}
