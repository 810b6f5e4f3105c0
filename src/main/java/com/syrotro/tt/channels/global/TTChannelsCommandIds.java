/*
 * Defines integer command ids for channel actions: refreshing an unread count, praising and
 * cancelling praise on items and item details, adding and deleting comments, raising a read count,
 * and returning a selected user.
 */
package com.syrotro.tt.channels.global;

public interface TTChannelsCommandIds {

	/**
	 * The eleven ids form one consecutive block, 21001 through 21011, with no gaps or repeats.
	 */
	public final static int REFRESH_CHANNEL_NO_READ_COUNT = 21001;
	public final static int CHANNEL_ITEM_CANCEL_PRAISE = 21002;
	public final static int CHANNEL_ITEM_PRAISE = 21003;
	public final static int CHANNEL_ITEM_DETAIL_PRAISE = 21004;
	public final static int CHANNEL_ITEM_DETAIL_CANCEL_PRAISE = 21005;
	public final static int CHANNEL_ITEM_DETAIL_COMMENT_ADD = 21006;
	public final static int CHANNEL_ITEM_DETAIL_COMMENT_DELETE = 21007;
	public final static int CHANNEL_ITEM_READ_COUNT_ADD = 21008;
	public final static int CHANNEL_ITEM_COMMENT_ADD = 21009;
	public final static int CHANNEL_ITEM_COMMENT_DELETE = 21010;
	public final static int RESULT_SELECTED_AT_USER = 21011;

}
