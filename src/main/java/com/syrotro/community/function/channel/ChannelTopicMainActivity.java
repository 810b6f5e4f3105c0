/*
 * Copies the group id and name from the serialized channel passed under CHANNEL into the extras
 * the inherited screen uses; with no channel, the intent is left as it was.
 */
package com.syrotro.community.function.channel;

import android.os.Bundle;

import com.syrotro.tt.channels.vo.SimpleChannelVo;

/**
 * 从频道列表进入的频道主题列表：与历史主题列表是同一个页面，这里把传入的频道转成该页面的频道 id 与名称。
 */
public class ChannelTopicMainActivity extends ChannelHistoryActivity {

    /** 频道（SimpleChannelVo）的传递参数 */
    public final static String CHANNEL = "com.syrotro.community.function.channel.ChannelTopicMainActivity.CHANNEL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SimpleChannelVo channel = (SimpleChannelVo) getIntent().getSerializableExtra(CHANNEL);
        if (channel != null) {
            getIntent().putExtra(CHANNEL_GROUP_ID, channel.getGroupId());
            getIntent().putExtra(CHANNEL_GROUP_NAME, channel.getGroupName());
        }
        // The parent's onCreate has to run after the putExtra calls, so the rewritten extras are
        // already in the intent when it starts.
        super.onCreate(savedInstanceState);
    }
}
