/*
 * Serializable holder for praise data: a rank, two separate lists of PraiseVo entries and a praise
 * count. Nothing in this class links the count to the sizes of the lists. Each field is set and
 * read on its own.
 */
package com.syrotro.tt.channels.vo;

import java.io.Serializable;
import java.util.List;

public class SimplePraiseVo implements Serializable{
	private static final long serialVersionUID = -893944459457318358L;
	private int rank;
	private List<PraiseVo> stateGridPraiseList;
	private List<PraiseVo> partnerPraiseList;
	/**
	 * This is stored on its own and is not derived from either list, so it can differ from their
	 * combined size.
	 */
	private int praiseCount;
	
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public List<PraiseVo> getStateGridPraiseList() {
		return stateGridPraiseList;
	}
	public void setStateGridPraiseList(List<PraiseVo> stateGridPraiseList) {
		this.stateGridPraiseList = stateGridPraiseList;
	}
	public List<PraiseVo> getPartnerPraiseList() {
		return partnerPraiseList;
	}
	public void setPartnerPraiseList(List<PraiseVo> partnerPraiseList) {
		this.partnerPraiseList = partnerPraiseList;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	
}
