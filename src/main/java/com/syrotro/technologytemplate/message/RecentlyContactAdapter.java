/*
 * List adapter for recent contacts that reuses MessageAdapter rows but hides their summary, time,
 * unread count and unread mark. It also filters rows by contact name. The full list is captured
 * once at construction, and setData swaps only the displayed list, so every search filters that
 * original list.
 */
package com.syrotro.technologytemplate.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.message.vo.MessageVo;

import java.util.ArrayList;
import java.util.List;

public class RecentlyContactAdapter extends MessageAdapter {
    private List<MessageVo> allMsgInfo;
    public RecentlyContactAdapter(Context context, List<MessageVo> messageVos) {
        super(context, messageVos);
        // Captured once; setData never replaces it, so clearing the search restores this list.
        allMsgInfo=super.getMessageInfoList();
    }
    public void setData(List<MessageVo> msgInfo){
        mMessageVos=msgInfo;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView summary = ViewHolder.get(view, R.id.message_mainpage_list_item_content);
        TextView time = ViewHolder.get(view, R.id.message_mainpage_list_item_time);
        TextView msgCount = ViewHolder.get(view, R.id.message_mainpage_list_item_unread_count);
        ImageView channelNoRead = ViewHolder.get(view, R.id.message_mainpage_list_item_unread);
        summary.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
        msgCount.setVisibility(View.GONE);
        channelNoRead.setVisibility(View.GONE);
        return view;
    }

    /**
     * Keeps items whose contact name contains searchStr, case-sensitive; null items and items with
     * null names are skipped. With names "Zhang San" and "Li Si", the search "San" keeps one row,
     * and a null or empty string shows all rows.
     */
    public void searchContacts(String searchStr){
        if(TextUtils.isEmpty(searchStr)){
            setData(allMsgInfo);
        }else {
            List<MessageVo> resultMessageVo=new ArrayList<MessageVo>();
            for (MessageVo info:allMsgInfo){
                if(info!=null && info.getContactsName()!=null){
                    if(info.getContactsName().contains(searchStr)){
                        resultMessageVo.add(info);
                    }
                }
            }
            setData(resultMessageVo);
        }
    }
}
