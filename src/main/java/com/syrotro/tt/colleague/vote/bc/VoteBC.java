/*
 * Sends the voteId as an HTTP GET parameter to the "vote/queryVote" service and returns the
 * response mapped to VoteDetailVo. The Handler and what arguments are not used in this method.
 */
package com.syrotro.tt.colleague.vote.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.tt.colleague.vote.model.VoteDetailVo;

import java.util.HashMap;
import java.util.Map;

/**
 * VoteBC
 */
public class VoteBC implements IVoteBC {
	private final String CLASSPATH = "vote";
	/**
	 * 查询投票信息 <br>
	 * @param voteId voteId
	 * @return  VoteDetailVo
	 */
	@Override
	public VoteDetailVo queryVote(String voteId, Handler mHandler, int what) {
		String methodName = "queryVote";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("voteId", voteId);
		// Example: "vote" plus "/" plus "queryVote" gives "vote/queryVote".
		String invokeSymbol = CLASSPATH + "/" + methodName;
		return AccessServerRequest.invokeService(invokeSymbol, params, RequestMode.HTTP_GET, VoteDetailVo.class);
	}
}
