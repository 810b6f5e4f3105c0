/*
 * Holds the string keys for broadcast intents. One action opens the channels main page. A second
 * action opens a topic detail page, and three extra keys carry that page's topic id, topic title
 * and channel id.
 */
package com.syrotro.tt.channels.global;

/**
 * Each value is its constant's name in lower case with a tt_channels_ prefix, so every key here is
 * distinct.
 */
public interface TTChannelsConst {


	/**
	 * 跳转到频道主页面广播类型
	 */
	public final static String INTENT_BROADCAST_OPEN_CHANNELS_MAINPAGE_ACTION = "tt_channels_intent_broadcast_open_channels_mainpage_action";


	/**
	 * 跳转到专题详情页的广播类型
	 */
	public final static String INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_ACTION = "tt_channels_intent_broadcast_open_channels_topic_details_action";

	/**
	 * 跳转到专题详情页的广播参数-专题Id
	 */
	public final static String INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_PARAMS_TOPIC_ID = "tt_channels_intent_broadcast_open_channels_topic_details_params_topic_id";

	/**
	 * 跳转到专题详情页的广播参数-专题Title
	 */
	public final static String INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_PARAMS_TOPIC_TITLE = "tt_channels_intent_broadcast_open_channels_topic_details_params_topic_title";

	/**
	 * 跳转到专题详情页的广播参数-频道Id
	 */
	public final static String INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_PARAMS_CHANNELS_ID = "tt_channels_intent_broadcast_open_channels_topic_details_params_channels_id";
}
