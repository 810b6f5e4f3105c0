package com.syrotro.tt.colleague.vote.bc;

import android.os.Handler;

import com.syrotro.tt.colleague.vote.model.VoteDetailVo;

/**
 * IVoteBC
 */
public interface IVoteBC {
	/**
	 * 查询投票信息 <br>
	 * @param voteId voteId
	 * @return  VoteDetailVo
	 */
	public VoteDetailVo queryVote(String voteId, Handler mHandler, int position);
}
