/*
 * Caches vote details in LitePal tables, linked by id strings: details and items by voteId,
 * options by voteItemId. save writes the detail, then stamps each item with the vote's id and each
 * option with its item's itemId before saving them, so get can rejoin the rows. get rebuilds a
 * detail but reads options only for the first stored item, and it attaches the item list only when
 * that item has options.
 */
package com.syrotro.tt.colleague.vote;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.colleague.vote.model.ListVoteItemOptionsVo;
import com.syrotro.tt.colleague.vote.model.ListVoteItemVo;
import com.syrotro.tt.colleague.vote.model.VoteDetailVo;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 共享投票SQLite操作
 */
public class ShareVoteSQLUtil {
	private static ShareVoteSQLUtil mInstance = new ShareVoteSQLUtil();

	private ShareVoteSQLUtil() {
		super();
	}
	
	public static ShareVoteSQLUtil getInstance(){
		return mInstance;
	}
	/**
	 * 删除3张表所有信息
	 */
	public void deleteAll(){
		// Clears all three tables together, so no items or options are left without a parent.
		DataSupport.deleteAll(VoteDetailVo.class);
		DataSupport.deleteAll(ListVoteItemVo.class);
		DataSupport.deleteAll(ListVoteItemOptionsVo.class);
	}
	/**
	 * 共享投票保存
	 * @param res
	 */
	public void save(VoteDetailVo res){
		res.save();
		if (ListUtils.isNotNull(res.getItems())) {
			for (ListVoteItemVo voteItem : res.getItems()) {
				voteItem.setVoteId(res.getVoteId());
				voteItem.save();
				if (!ListUtils.isNull(voteItem.getOptionsVos())) {
					for (ListVoteItemOptionsVo options : voteItem.getOptionsVos()) {
						// The link is the item's own itemId, so options of an item saved without
						// an id cannot be found by get.
						options.setVoteItemId(voteItem.getItemId());
						options.save();
					}
				}	
			}
		}
	}
	/**
	 * 共享投票获取
	 * @param voteId
	 * @return
	 */
	public VoteDetailVo get(String voteId){
		List<VoteDetailVo> resList = DataSupport.where("voteId = ?", voteId).find(VoteDetailVo.class);
		if (ListUtils.isNull(resList)) {
			return null;
		}
		VoteDetailVo res = resList.get(0);
		if (res == null) {
			return null;
		}		
		List<ListVoteItemVo> voteItems = DataSupport.where("voteId = ?", voteId).find(ListVoteItemVo.class);
		if (!ListUtils.isNull(voteItems)) {
			// Only the first stored item gets its options, matching ShareVoteLoader, which shows
			// only the first item.
			ListVoteItemVo voteItemVo = voteItems.get(0);
			List<ListVoteItemOptionsVo> options = DataSupport.where("voteItemId = ?", voteItemVo.getItemId()).find(ListVoteItemOptionsVo.class);
			if (!ListUtils.isNull(options)) {
				voteItemVo.setOptionsVos(options);
				// When the first item has no stored options, the loaded items are not attached to
				// the detail.
				res.setItems(voteItems);
			}
		}		
		return res;
	}
}
