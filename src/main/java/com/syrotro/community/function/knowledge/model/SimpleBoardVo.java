/*
 * Serializable holder for one board: its id, name, board lists, a separate list count, and a flag
 * saying whether a column can be created. DepartmentSpaceController finds boards by boardId and
 * updates boardList and boardListCount together.
 */
package com.syrotro.community.function.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class SimpleBoardVo implements Serializable{
	private String boardId;
	private String boardName;
	/**
	 * This count is kept by hand and is not derived from boardList, so the two can differ.
	 */
	private int boardListCount;
	/**
	 * Stays null until something sets it. addNewBoardList creates it when needed, while the rename
	 * and remove paths in DepartmentSpaceController iterate it directly. The getter returns the
	 * live list.
	 */
	private List<BoardListVo> boardList;
    private boolean canCreateColumn;

	public String getBoardId() {
		return boardId;
	}
	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}
	public String getBoardName() {
		return boardName;
	}
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
	public int getBoardListCount() {
		return boardListCount;
	}
	public void setBoardListCount(int boardListCount) {
		this.boardListCount = boardListCount;
	}
	public List<BoardListVo> getBoardList() {
		return boardList;
	}
	public void setBoardList(List<BoardListVo> boardList) {
		this.boardList = boardList;
	}

    public boolean isCanCreateColumn() {
        return canCreateColumn;
    }
    public void setCanCreateColumn(boolean canCreateColumn) {
        this.canCreateColumn = canCreateColumn;
    }
}
