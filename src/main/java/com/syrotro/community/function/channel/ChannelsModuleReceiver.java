/*
 * Maps three broadcast actions to channel screens. One opens the channel list; the other two open
 * a single channel item detail, built either from a card extra or from a search result extra plus
 * a separate string extra. Any other action is ignored, and a detail action whose payload extra is
 * missing does nothing.
 */
package com.syrotro.community.function.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrotro.technologytemplate.message.vo.SearchResultDetailVo;
import com.syrotro.tt.core.vo.ChannelItemCardVo;

/**
 * 频道模块的广播：打开频道列表，或打开消息、搜索结果中的某条频道内容。
 */
public class ChannelsModuleReceiver extends BroadcastReceiver {

    private static final String ACTION_OPEN_CHANNELS_MAINPAGE = "tt_channels_intent_broadcast_open_channels_mainpage_action";
    private static final String ACTION_OPEN_CHANNELS_DETAILS = "tt_msg_intent_broadcast_open_channels_details_action";
    private static final String ACTION_OPEN_CHANNELS_DETAILS_FROM_SEARCH = "tt_msg_intent_broadcast_open_channels_details_from_search_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_OPEN_CHANNELS_MAINPAGE.equals(action)) {
            Intent channelIntent = new Intent(context, ChannelActivity.class);
            // A receiver's context is not an activity, so the new-task flag is needed for
            // startActivity to launch from here.
            channelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(channelIntent);
        } else if (ACTION_OPEN_CHANNELS_DETAILS.equals(action)) {
            ChannelItemCardVo card = (ChannelItemCardVo) intent.getSerializableExtra(
                    "tt_msg_intent_broadcast_open_channels_details_params");
            if (card != null) {
                ChannelItemDetailActivity.startActivity(context, card.getChannelItemId(), card.getChannelName(),
                        card.getChannelId());
            }
        } else if (ACTION_OPEN_CHANNELS_DETAILS_FROM_SEARCH.equals(action)) {
            SearchResultDetailVo result = (SearchResultDetailVo) intent.getSerializableExtra(
                    "tt_msg_intent_broadcast_open_channels_details_from_search_params");
            if (result != null) {
                // The third argument sits where the card branch passes the channel id, but here it
                // comes from a separate string extra rather than from the search result.
                ChannelItemDetailActivity.startActivity(context, result.getId(), result.getName(),
                        intent.getStringExtra("tt_msg_intent_broadcast_open_channels_details_from_search_params_extra"));
            }
        }
    }
}
