/*
 * Fills vote rows in a share list with a vote's name and options, reading the local cache first
 * and querying the server only on a miss. On a miss, loadVote lazily builds the proxied business
 * object and a Handler, records the row in a map keyed by list position, and starts the query with
 * that position. The Handler looks the row up by msg.what, fills it and saves the result to the
 * cache. recycleResources drops pending messages and the map, and the next miss recreates the map.
 */
package com.syrotro.tt.colleague.vote;

import android.os.Handler;
import android.os.Message;

import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.vote.bc.IVoteBC;
import com.syrotro.tt.colleague.vote.bc.VoteBC;
import com.syrotro.tt.colleague.vote.model.ListVoteItemOptionsVo;
import com.syrotro.tt.colleague.vote.model.ListVoteItemVo;
import com.syrotro.tt.colleague.vote.model.VoteDetailVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享中投票的查询
 */
public class ShareVoteLoader {
	private IVoteBC voteBC;
	private static ShareVoteLoader mInstance = new ShareVoteLoader();
	/**
	 * 存放加载投票的投票项行布局的集合<BR>
	 * 用于投票信息返回时,更新此投票项行布局的内容
	 */
	private Map<Integer, ShareVoteItem> sMap;
	private Handler mHandler;

	private ShareVoteLoader() {
		super();
	}
	
	public static ShareVoteLoader getInstance(){
		return mInstance;
	}
	/**
	 * 投票查询加载<BR>
	 * 用于分享中投票的查询
	 * @param voteId 投票Id
	 * @param voteItem 投票项行布局
	 * @param postion 行布局所在的位置
	 */
	public void loadVote(String voteId,ShareVoteItem voteItem,int postion){
		if (null != sMap) {
			// Removes an entry that still points at this reused row, so a result for the row's
			// earlier position cannot overwrite it.
			sMap.values().remove(voteItem);
		}
		VoteDetailVo voteDetailVo = ShareVoteSQLUtil.getInstance().get(voteId);
		if(voteDetailVo == null){
			// The Handler is created only together with voteBC, so both are built once, on the
			// first cache miss.
			if(null == voteBC){
				initVoteBC();
				initHandler();
			}
			if (null == sMap) {
				sMap = new HashMap<Integer, ShareVoteItem>();
			}
			// A second put for the same position replaces the row, so only the newest row for that
			// position is filled.
			sMap.put(postion, voteItem);
			voteBC.queryVote(voteId, mHandler, postion);
		}else{
			showVoteText(voteItem, voteDetailVo);
		}
	}
	
	/**
	 * 初始化投票业务处理类
	 */
	private void initVoteBC() {
		AccessServerProxy proxy = new AccessServerProxy();
		voteBC = (IVoteBC) proxy.getProxyInstance(new VoteBC());
	}
	
	private void initHandler() {
		mHandler = new Handler(){
			@SuppressWarnings({ "unchecked"})
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				// Only status code 0 counts as success; any other result leaves the row unfilled
				// and is not cached.
				if (result != null && (Integer) result.get("requestStatusCode") == 0) {
					VoteDetailVo voteDetailVo = (VoteDetailVo) result.get("resultValue");
					if (voteDetailVo != null && null != sMap) {
						// msg.what is treated as the position key stored in loadVote; a row that
						// is no longer mapped is skipped and the result is not cached.
						ShareVoteItem voteItem = sMap.get(msg.what);
						if (voteItem != null) {// 赋值
							showVoteText(voteItem, voteDetailVo);
							ShareVoteSQLUtil.getInstance().save(voteDetailVo);
						}
					}
				}
			}
		};
	}
	/**
	 * 设置投票项的内容
	 * @param voteItem 待设置内容的投票项行布局
	 * @param voteDetailVo
	 */
	private void showVoteText(ShareVoteItem voteItem,
			VoteDetailVo voteDetailVo) {
		voteItem.mTVVoteName.setText(voteDetailVo.getVoteName());
		
		String optionsNamesStr = "";
		// Only the first vote item is shown; a missing or empty item list shows no options.
		ListVoteItemVo listVoteItemVo = null;
		if (voteDetailVo.getItems() != null && !voteDetailVo.getItems().isEmpty()) {
			listVoteItemVo = voteDetailVo.getItems().get(0);
		}
		if (listVoteItemVo != null && listVoteItemVo.getOptionsVos() != null) {
			List<ListVoteItemOptionsVo> optionsVos = listVoteItemVo.getOptionsVos();
			// Example: with three options, size is 2 and the text becomes "Ο A\nΟ B"; with one
			// option it is "Ο A" with no trailing newline.
			int size = optionsVos.size() > 2 ? 2 : optionsVos.size();// 最多显示两条内容
			for (int i = 0; i < size; i++) {
				ListVoteItemOptionsVo optionsVo = optionsVos.get(i);
				optionsNamesStr = optionsNamesStr + "\u039F "
						+ optionsVo.getItemOptionsName();
				if (i == 0) {
					optionsNamesStr = optionsNamesStr + "\n";
				}
			}
		}
		voteItem.mTVVoteOptions.setText(optionsNamesStr);		
	}
	
	/**
	 * 回收资源
	 */
	public void recycleResources(){
		if (null != mHandler) {
			// A null token removes every pending callback and message, so no query result arrives
			// after recycling.
			mHandler.removeCallbacksAndMessages(null);
		}
		if (null != sMap) {
			sMap = null;
		}
	}

}
