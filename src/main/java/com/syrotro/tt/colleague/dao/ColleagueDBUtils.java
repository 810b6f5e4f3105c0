/*
 * Stores the colleague circle feed in a LitePal database and rebuilds it from there. The data is
 * one ColleagueCircleVo row per user, the ShareNewVo rows, and child rows for praises, hashtags,
 * comments and attachments, linked by the share's topic id. Most saves replace: they delete the
 * existing rows for an id and insert fresh clones. A forwarded share is stored as its own
 * ShareNewVo row with type 98 and forwardParentId pointing at its parent, and the parent gets type
 * 99. getColleagueCircleVo leaves out the type-98 rows and reattaches each one to its 99 parent.
 */
package com.syrotro.tt.colleague.dao;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.colleague.model.ColleagueAttachsVo;
import com.syrotro.tt.colleague.model.ColleagueCircleVo;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.model.HashTagVo;
import com.syrotro.tt.colleague.model.PraiseVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.utils.ColleagueUtil;
import com.syrotro.tt.colleague.vote.ShareVoteSQLUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class ColleagueDBUtils {

    /**
     * Lazily created on the first getInstance call, which also triggers the database creation in
     * the constructor.
     */
    private static ColleagueDBUtils sInstance;
    private ColleagueDBUtils() {
        //Connector.getDatabase()函数会创建数据库。
        Connector.getDatabase();
    }
    public static ColleagueDBUtils getInstance() {
        if(sInstance==null){
            sInstance = new ColleagueDBUtils();
        }
        return sInstance;
    }

    /**
     * 保存同事圈内容列表的对象
     * @param colleagueCircleVo
     */
    public void saveColleagueCircleVo(ColleagueCircleVo colleagueCircleVo){
        // Upsert keyed by userId. The share list is then fully rewritten, because
        // saveShareNewVoList first clears the whole share table.
        if(hasColleagueCricleVo(colleagueCircleVo.getUserId())){
            colleagueCircleVo.updateAll("userId=?",colleagueCircleVo.getUserId());
        }else{
            colleagueCircleVo.save();
        }
        saveShareNewVoList(colleagueCircleVo.getShareList());
    }
    /**
     * 获取同事圈内容列表的对象
     * @return
     */
    public ColleagueCircleVo getColleagueCircleVo() {
        // The per-user circle row only decides whether anything is returned. The shares below are
        // read from the whole table, newest first, without a user filter.
        List<ColleagueCircleVo> list = DataSupport.where("userId = ?", ColleagueUtil.getUserId()).find(ColleagueCircleVo.class);
        if(ListUtils.isNotNull(list)){
            List<ShareNewVo> shareNewVoList = DataSupport.where("sharetype <> 98").order("createTime desc").find(ShareNewVo.class);
            for (ShareNewVo item : shareNewVoList) {
                if(ListUtils.isNotNull(getPraiseVoList(item.getShareTopicid()))){
                    item.setPraiseVoList(getPraiseVoList(item.getShareTopicid()));
                }
                if(ListUtils.isNotNull(getCommentVoList(item.getShareTopicid()))){
                    item.setCommentVoList(getCommentVoList(item.getShareTopicid()));
                }
                if(ListUtils.isNotNull(getHashTagVoList(item.getShareTopicid()))){
                    item.setHashTagVos(getHashTagVoList(item.getShareTopicid()));
                }
                // Attachments and topic blob are read with the same topicItemId query on the same
                // table; the type only picks which field gets the rows. For example, type 7 or 99
                // fills attachs, and type 3 fills topicBlob.
                if(item.getShareType()>6){
                    if (ListUtils.isNotNull(getAttachsList(item.getShareTopicid()))) {
                        item.setAttachs(getAttachsList(item.getShareTopicid()));
                    }
                }else{
                    if (ListUtils.isNotNull(getTopicBlobList(item.getShareTopicid()))) {
                        item.setTopicBlob(getTopicBlobList(item.getShareTopicid()));
                    }
                }
                if(item.getShareType()==99){
                    // A type-99 share gets the newest row whose forwardParentId is its id. Both
                    // topicBlob and attachs of that row are filled from the same query.
                    List<ShareNewVo> shareNewVoList1 = DataSupport.where("forwardParentId = ?", item.getShareTopicid()).order("createTime desc").find(ShareNewVo.class);
                    if (ListUtils.isNotNull(shareNewVoList1)) {
                        shareNewVoList1.get(0).setTopicBlob(getTopicBlobList(shareNewVoList1.get(0).getShareTopicid()));
                        shareNewVoList1.get(0).setAttachs(getAttachsList(shareNewVoList1.get(0).getShareTopicid()));
                        item.setForwardShare(shareNewVoList1.get(0));
                    }
                }
            }
            list.get(0).setShareList(shareNewVoList);
            return list.get(0);
        }
        return null;
    }


    /**
     * 保存同事圈分享列表对象
     * @param shareNewVoList
     */
    public void saveShareNewVoList(List<ShareNewVo> shareNewVoList) {
        // Clears every ShareNewVo row, including stored forwards, before inserting. A null list
        // therefore just empties the table; the child tables are only replaced per id as each
        // share is saved.
        deleteShareNewVo();
        if(shareNewVoList!=null){
            for (ShareNewVo item : shareNewVoList) {
                if(item.getForwardShare()!=null){
                    // The forward is saved before its parent, with only its topic blob as child
                    // rows. Setting the parent to 99 before saveShareNewVo writes that type into
                    // the parent's row.
                    ShareNewVo forward = item.getForwardShare();
                    forward.setForwardParentId(item.getShareTopicid());
                    forward.setShareType(98);
                    saveTopicBlobList(forward.getTopicBlob(),forward.getShareTopicid());
                    forward.save();
                    item.setShareType(99);
                }
                saveShareNewVo(item);
            }
        }
    }
    /**
     * 保存同事圈分享列表对象
     * @param item
     */
    public void saveShareNewVo(ShareNewVo item){
        item.save();
        savePraiseVoList(item.getPraiseVoList(), item.getShareTopicid());
        saveHashTagVoList(item.getHashTagVos(),item.getShareTopicid());
        saveCommentVoList(item.getCommentVoList());
        // Attachments take precedence: the topic blob is saved only when no attachment row was
        // saved, for example when the attachment list is null or empty.
        if (!saveAttachList(item.getAttachs(), item.getShareTopicid())) {
            saveTopicBlobList(item.getTopicBlob(), item.getShareTopicid());
        }
    }

    /**
     * 添加同事圈分享列表对象
     * @param shareNewVoList
     */
    public void addShareNewVoList(List<ShareNewVo> shareNewVoList){
        // Same per-item steps as saveShareNewVo, but the table is not cleared first and forwards
        // are not handled, so the items are appended to the existing rows.
        if(shareNewVoList!=null){
            for (ShareNewVo item : shareNewVoList) {
                item.save();

                savePraiseVoList(item.getPraiseVoList(), item.getShareTopicid());
                saveHashTagVoList(item.getHashTagVos(),item.getShareTopicid());
                saveCommentVoList(item.getCommentVoList());

                if(!saveAttachList(item.getAttachs(),item.getShareTopicid())){
                    saveTopicBlobList(item.getTopicBlob(),item.getShareTopicid());
                }
            }
        }
    }

    /**
     * 更新分享的收藏点赞状态
     * @param item
     */
    public void updateShareNewVo(ShareNewVo item){
        //收藏和点赞要清数据库的mark字段
        if(!item.isCollectionMark()){
            // LitePal's updateAll skips fields holding their default value, so a mark that became
            // false must be reset explicitly with setToDefault, otherwise the stored true would
            // remain.
            item.setToDefault("collectionMark");
        }
        if(!item.isPraiseMark()){
            item.setToDefault("praiseMark");
        }
        // Updates every row with this topic id. Hashtags are not rewritten here, while praises,
        // comments and attachments are.
        item.updateAll("shareTopicId = ?", item.getShareTopicid());
        savePraiseVoList(item.getPraiseVoList(), item.getShareTopicid());
        saveCommentVoList(item.getCommentVoList());
        if(!saveAttachList(item.getAttachs(),item.getShareTopicid())){
            saveTopicBlobList(item.getTopicBlob(),item.getShareTopicid());
        }
    }
    /**
     * 删除同事圈分享列表表
     */
    public void deleteShareNewVo(){
        DataSupport.deleteAll(ShareNewVo.class);
    }

    /**
     * 保存点赞人列表对象
     * @param claPraiseVoList
     */
    public void savePraiseVoList(List<PraiseVo> claPraiseVoList,String shareTopicId) {
        // Replaces the share's praises: old rows for the id are deleted, then each item is saved
        // as a clone stamped with the share id, leaving the list items themselves unchanged.
        if(hasPraiseVo(shareTopicId)){
            deletePraiseVo(shareTopicId);
        }
        if (!ListUtils.isNull(claPraiseVoList)) {
            for (PraiseVo item : claPraiseVoList) {
                PraiseVo praiseVo = (PraiseVo) item.clone();
                praiseVo.setShareTopicId(shareTopicId);
                praiseVo.save();
            }
        }
    }

    /**
     * 保存hashTagVoList列表对象
     * @param hashTagVoList
     * @param shareTopicId
     */
    public void saveHashTagVoList(List<HashTagVo> hashTagVoList,String shareTopicId) {
        if(hasHashTagVo(shareTopicId)){
            deleteHashTagVo(shareTopicId);
        }
        if (!ListUtils.isNull(hashTagVoList)) {
            for (HashTagVo item : hashTagVoList) {
                HashTagVo tempHashTagVo = (HashTagVo) item.clone();
                // tagId holds the owning share's topic id, which is the column getHashTagVoList
                // and deleteHashTagVo filter on.
                tempHashTagVo.setTagId(shareTopicId);
                tempHashTagVo.save();
            }
        }
    }
    /**
     * 根据分享id获取对应的点赞人的列表
     * @param shareTopicId
     * @return
     */
    public List<PraiseVo> getPraiseVoList(String shareTopicId){
        return DataSupport.where("shareTopicId = ?", shareTopicId).find(PraiseVo.class);
    }
    /**
     * 保存评论对象
     * @param commentVoList
     */
    public void saveCommentVoList(List<CommentVo> commentVoList) {
        if (!ListUtils.isNull(commentVoList)) {
            for (CommentVo item : commentVoList) {
                CommentVo commentVo = (CommentVo) item.clone();
                // Joins the at-user list into one comma-separated string. For example,
                // ["a","b","c"] gives "a,b,c": the i+1 check stops a comma after the last entry.
                if(ListUtils.isNotNull(commentVo.getAtUserList())){
                    StringBuilder atUserStr = new StringBuilder();
                    for (int i=0;i<commentVo.getAtUserList().size();i++) {
                        atUserStr.append(commentVo.getAtUserList().get(i));
                        if(i+1 != commentVo.getAtUserList().size()){
                            atUserStr.append(",");
                        }
                    }
                    commentVo.setAtUserListStr(atUserStr.toString());
                }
                // Comments are upserted by their own topicItemId rather than cleared per share
                // first. Reads elsewhere filter on topicId instead.
                if (hasCommentVo(item.getTopicItemId())) {
                    commentVo.updateAll("topicItemId=?",item.getTopicItemId());
                } else {
                    commentVo.save();
                }
            }
        }
    }
    /**
     * 根据分享id获取对应的评论
     * @param topicId
     * @return
     */
    public List<CommentVo> getCommentVoList(String topicId){
        // Returns the comments of one share, newest first, matched on topicId.
        return DataSupport.where("topicId = ?", topicId).order("commentTime desc").find(CommentVo.class);
    }

    /**
     * 根据所属内容ID删除评论
     * @param topicItemId
     */
    public void deleteCommentVo(String topicItemId) {
        DataSupport.deleteAll(CommentVo.class,"topicItemId = ?",topicItemId);
    }
    /**
     * 根据分享id获取对应的话题列表
     * @param topicId
     * @return
     */
    public List<HashTagVo> getHashTagVoList(String topicId){
        return DataSupport.where("tagId = ?", topicId).find(HashTagVo.class);
    }

    /**
     * 根据所属内容ID删除话题
     * @param topicItemId
     */
    public void deleteHashTagVo(String topicItemId) {
        DataSupport.deleteAll(HashTagVo.class,"tagId = ?",topicItemId);
    }
    /**
     * 保存附件列表，只保存第一个附件
     * @param claAttachsList
     * @return 是否保存成功
     */
    public boolean saveAttachList(List<ColleagueAttachsVo> claAttachsList,String shareTopicId) {
        boolean isSaveSuccess = false;
        // Old rows for the id are removed even when the new list is empty, in which case false is
        // returned and the caller falls back to the topic blob.
        if(hasAttachs(shareTopicId)){
            deleteAttachs(shareTopicId);
        }
        if (!ListUtils.isNull(claAttachsList)) {
            for (ColleagueAttachsVo item : claAttachsList) {
                item.setTopicItemId(shareTopicId);
                ColleagueAttachsVo tempAttachsVo = (ColleagueAttachsVo) item.clone();
                tempAttachsVo.setTopicItemId(shareTopicId);
                isSaveSuccess = tempAttachsVo.save();
                // The break limits storage to the first attachment. The return value is that
                // single save's result. Example: a list of three saves only element 0.
                break;
            }
        }
        return isSaveSuccess;
    }
    /**
     * 根据分享id获取对应的附件的列表
     * @param topicItemId
     * @return
     */
    public List<ColleagueAttachsVo> getAttachsList(String topicItemId){
        return DataSupport.where("topicItemId = ?", topicItemId).find(ColleagueAttachsVo.class);
    }

    /**
     * 保存灰色主题的内容列表
     * @param topicBlobList
     */
    public void saveTopicBlobList(List<ColleagueAttachsVo> topicBlobList,String shareTopicId) {
        if(hasTopicBlob(shareTopicId)){
            deleteTopicBlob(shareTopicId);
        }
        if (!ListUtils.isNull(topicBlobList)) {
            for (ColleagueAttachsVo item : topicBlobList) {
                // The original item is stamped with the share id before it is cloned and saved.
                item.setTopicItemId(shareTopicId);
                ColleagueAttachsVo topicBlobVo = (ColleagueAttachsVo) item.clone();
                topicBlobVo.save();
            }
        }
    }
    /**
     * 根据分享id获取对应的灰色主题内容的列表
     * @param topicItemId
     * @return
     */
    public List<ColleagueAttachsVo> getTopicBlobList(String topicItemId){
        // Runs the same query as getAttachsList; attachments and topic blob share one table and
        // one key.
        return DataSupport.where("topicItemId = ?", topicItemId).find(ColleagueAttachsVo.class);
    }
    /**判断是否有当前用户的ColleagueCircleVo
     * @param userId
     * @return
     */
    public boolean hasColleagueCricleVo(String userId) {
        List<ColleagueCircleVo> list = DataSupport.where("userId = ?", userId).find(ColleagueCircleVo.class);
        return ListUtils.isNotNull(list);
    }

    /**判断是否有ShareNewVo
     * @param shareTopicid
     * @return
     */
    public boolean hasColleagueShareVo(String shareTopicid) {
        List<ShareNewVo> list = DataSupport.where("shareTopicid = ?", shareTopicid).find(ShareNewVo.class);
        return ListUtils.isNotNull(list);
    }

    /**判断是否有PraiseVo
     * @param shareTopicid
     * @return
     */
    public boolean hasPraiseVo(String shareTopicid) {
        List<PraiseVo> list = DataSupport.where("shareTopicid = ?", shareTopicid).find(PraiseVo.class);
        return ListUtils.isNotNull(list);
    }

    /**判断是否有HashTagVo
     * @param shareTopicid
     * @return
     */
    public boolean hasHashTagVo(String shareTopicid) {
        List<HashTagVo> list = DataSupport.where("tagId = ?", shareTopicid).find(HashTagVo.class);
        return ListUtils.isNotNull(list);
    }
    /**
     * 删除点赞人对象
     * @param shareTopicid
     */
    public void deletePraiseVo(String shareTopicid) {
        DataSupport.deleteAll(PraiseVo.class,"shareTopicId = ?",shareTopicid);
    }
    /**根据所属内容ID获取CommentVo
     * @param topicItemId
     * @return
     */
    public List<CommentVo> getCommentVo(String topicItemId) {
        // Filters on topicItemId, the comment's own id, whereas getCommentVoList filters on the
        // share's topicId.
        List<CommentVo> list = DataSupport.where("topicItemId = ?", topicItemId).order("commentTime desc").find(CommentVo.class);
        return list;
    }

    /**判断是否有CommentVo
     * @param topicItemId
     * @return
     */
    public boolean hasCommentVo(String topicItemId) {
        List<CommentVo> list = DataSupport.where("topicItemId = ?", topicItemId).find(CommentVo.class);
        return ListUtils.isNotNull(list);
    }

    /**判断是否有附件
     * @param topicItemId
     * @return
     */
    public boolean hasAttachs(String topicItemId) {
        boolean flag = false;
        try {
            List<ColleagueAttachsVo> list = DataSupport.where("topicItemId = ?", topicItemId).find(ColleagueAttachsVo.class);
            // Any exception thrown by the query leaves flag false, so the method reports that no
            // attachments exist.
            flag = ListUtils.isNotNull(list);
        }catch (Exception e){

        }
        return flag;
    }

    /**判断是否有灰色主题内容
     * @param topicItemId
     * @return
     */
    public boolean hasTopicBlob(String topicItemId) {
        List<ColleagueAttachsVo> list = DataSupport.where("topicItemId = ?", topicItemId).find(ColleagueAttachsVo.class);
        return ListUtils.isNotNull(list);
    }

    /**
     * 删除附件內容对象
     * @param topicItemId
     */
    public void deleteAttachs(String topicItemId) {
        DataSupport.deleteAll(ColleagueAttachsVo.class,"topicItemId = ?",topicItemId);
    }

    /**
     * 删除灰色主題的內容对象
     * @param topicItemId
     */
    public void deleteTopicBlob(String topicItemId) {
        // Deletes exactly the same rows as deleteAttachs, since both kinds are stored in
        // ColleagueAttachsVo under topicItemId.
        DataSupport.deleteAll(ColleagueAttachsVo.class,"topicItemId = ?",topicItemId);
    }

    /**
     * 删除ShareNewVo
     * @param deleteShareId
     */
    public void deleteShareNewVo(String deleteShareId) {
        // Removes a single share row. Its praise, hashtag, comment and attachment rows stay in
        // their tables.
        DataSupport.deleteAll(ShareNewVo.class,"shareTopicid = ?",deleteShareId);
    }

    /**
     * 删除同事圈相关的所有表
     */
    public void deleteKnowledgeAllTable() {
        // Clears every colleague circle table and, through ShareVoteSQLUtil, the vote data as
        // well, so the next getColleagueCircleVo returns null until a circle is saved again.
        DataSupport.deleteAll(ColleagueCircleVo.class);
        DataSupport.deleteAll(HashTagVo.class);
        DataSupport.deleteAll(ShareNewVo.class);
        DataSupport.deleteAll(PraiseVo.class);
        DataSupport.deleteAll(CommentVo.class);
        DataSupport.deleteAll(ColleagueAttachsVo.class);
        ShareVoteSQLUtil.getInstance().deleteAll();
    }
}
