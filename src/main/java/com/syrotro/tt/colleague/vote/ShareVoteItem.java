/*
 * Holds the row views that ShareVoteLoader fills with a vote's name and its first two options.
 */
package com.syrotro.tt.colleague.vote;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 分享中投票子项
 */
public class ShareVoteItem { 
	public RelativeLayout mLLVote;
	/**
	 * 投票名称
	 */
	public TextView mTVVoteName;
	/**
	 * 投票的选项
	 */
	public TextView mTVVoteOptions;

}
