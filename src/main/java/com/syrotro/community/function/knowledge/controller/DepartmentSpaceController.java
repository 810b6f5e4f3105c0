/*
 * Keeps an in-memory list of boards and edits their board lists in place: it can add a list,
 * rename lists, or drop lists by id. Each edit stops at the first board whose id matches, and an
 * id that matches no board changes nothing. getInstance returns a shared, lazily created instance,
 * but the public constructor can still create separate controllers, each with its own list.
 * getSimpleBoardVoList returns the live list, so callers see every edit.
 */
package com.syrotro.community.function.knowledge.controller;

import com.syrotro.community.function.knowledge.model.BoardListVo;
import com.syrotro.community.function.knowledge.model.SimpleBoardVo;

import java.util.ArrayList;
import java.util.List;

public class DepartmentSpaceController {
    private static DepartmentSpaceController mSpceBoard = null;
    //原始数据
    private List<SimpleBoardVo> mSimpleBoardVoList;
    public DepartmentSpaceController(){
        mSimpleBoardVoList = new ArrayList<SimpleBoardVo>();
    }
    public static DepartmentSpaceController getInstance(){
        if (mSpceBoard == null){
            mSpceBoard = new DepartmentSpaceController();
        }
        return mSpceBoard;
    }
    public List<SimpleBoardVo> getSimpleBoardVoList(){
        return mSimpleBoardVoList;
    }
    public void setSimpleBoardVoList(List<SimpleBoardVo> simpleBoardVoList){
        this.mSimpleBoardVoList = simpleBoardVoList;
    }

    /**
     * The count goes up by one on each successful call, whatever the list's size. For example, a
     * count of 3 with 2 items becomes a count of 4 with 3 items.
     */
    public void addNewBoardList(String boardId ,BoardListVo boardListVo){
        BoardListVo newBoardListInfo = boardListVo;
        for (SimpleBoardVo simpleBoardVo : mSimpleBoardVoList) {
            // Every board in the list needs a non-null id, because equals is called on it.
            if (simpleBoardVo.getBoardId().equals(boardId)){
                if (simpleBoardVo.getBoardList() == null){  //如果之前没有看板列表，先取创建一个
                    if (newBoardListInfo == null){  //新的看板列表信息
                        // A board with no list and nothing to add is skipped instead of ending the
                        // method, so the search goes on to later boards with the same id.
                        continue;
                    }
                    List<BoardListVo> boardListS = new ArrayList<BoardListVo>();
                    simpleBoardVo.setBoardList(boardListS);
                }
                simpleBoardVo.getBoardList().add(newBoardListInfo);
                simpleBoardVo.setBoardListCount(simpleBoardVo.getBoardListCount()+1);
                // Returns after the first matching board, so duplicate board ids after it are left
                // alone.
                return;
            }
        }
    }

    public void updateBoardList(String boardId, String boardListId,String updateName){
        for (SimpleBoardVo simpleBoardVo : mSimpleBoardVoList) {
            if (simpleBoardVo.getBoardId().equals(boardId)){   //先通过boardId找到看板
                // Every list in the board with this id is renamed, not just the first one. The
                // matched board must already have a non-null list.
                for (BoardListVo item : simpleBoardVo.getBoardList()) {
                    if (boardListId.equals(item.getListId())){
                        item.setListName(updateName);
                    }
                }
                // Stops at the first board whose id matches, even when none of its lists did.
                break;
            }
        }
    }
    /**
     * Rebuilds the matching board's list without the items whose id matches, and lowers
     * boardListCount by the number of items taken out.
     */
    public void removeBoardList(String boardId, String boardListId){
        List<BoardListVo> result = new ArrayList<BoardListVo>();
        for (SimpleBoardVo simpleBoardVo : mSimpleBoardVoList) {
            if (simpleBoardVo.getBoardId().equals(boardId)){
                for (BoardListVo item : simpleBoardVo.getBoardList()) {
                    if (!boardListId.equals(item.getListId())){
                        result.add(item);
                    }
                }
                // The count is worked out before setBoardList swaps in the new list; once the
                // lists are swapped, the size difference would read as zero. For example, 5 items
                // with 2 matching leaves 3 in the result, so the count drops by 2.
                simpleBoardVo.setBoardListCount(simpleBoardVo.getBoardListCount() - (simpleBoardVo.getBoardList().size() - result.size()));
                simpleBoardVo.setBoardList(result);  //移除
                break;
            }
        }
    }
}
