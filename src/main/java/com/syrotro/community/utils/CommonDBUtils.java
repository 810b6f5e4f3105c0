/*
 * Singleton over the LitePal database for geofences, clock advertisements and channels. Geofences
 * are replaced as a whole list. An advertisement updates the rows with the same bannerPicId, or
 * else clears the table before it is inserted. Channels are keyed by userId, currentCompanyCode
 * and groupId: saving updates matching rows or inserts one, and lookups, unread resets and deletes
 * use the same key.
 */
package com.syrotro.community.utils;

import android.content.ContentValues;

import com.syrotro.community.model.ClockAdvertisementVo;
import com.syrotro.community.model.GeoFenceVo;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.channels.vo.SimpleChannelVo;
import com.syrotro.tt.colleague.dao.ColleagueDBUtils;
import com.syrotro.tt.colleague.vote.ShareVoteSQLUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class CommonDBUtils
{
    private static CommonDBUtils sInstance;

    private CommonDBUtils()
    {
        // Opens the LitePal database, creating or upgrading its tables, when the instance is first
        // built.
        Connector.getDatabase();
    }

    public static CommonDBUtils getInstance()
    {
        // Created on the first call and returned unchanged after that.
        if (sInstance == null)
            sInstance = new CommonDBUtils();
        return sInstance;
    }

    public void saveGeoFenceList(List<GeoFenceVo> items)
    {
        // Deleting first means the table afterwards holds exactly the given items; an empty list
        // leaves it empty.
        DataSupport.deleteAll(GeoFenceVo.class);
        DataSupport.saveAll(items);
    }

    public List<GeoFenceVo> queryAllGeoFenceList()
    {
        return DataSupport.findAll(GeoFenceVo.class);
    }


    public List<ClockAdvertisementVo> queryAllAdvertisementList(){
        return DataSupport.findAll(ClockAdvertisementVo.class);
    }

    public void saveUpdateAdvertisementVo(ClockAdvertisementVo item){
        // Example: with A stored, saving A with new values updates its row; saving B then deletes
        // A and stores B alone.
        if (hasClockAdvertisementVo(item.getBannerPicId())){
            item.updateAll("bannerPicId=?" , item.getBannerPicId());
        } else {
            DataSupport.deleteAll(ClockAdvertisementVo.class);
            item.save();
        }
    }

    private boolean hasClockAdvertisementVo(String bannerPicId){
        List<ClockAdvertisementVo> items = DataSupport.where("bannerPicId = ?", bannerPicId)
                .find(ClockAdvertisementVo.class);
        return ListUtils.isNotNull(items);
    }

    //保存频道
    public void  saveChannelVoList(List<SimpleChannelVo> simpleChannelVoList, String userId, String currentCompanyCode){
        // A null list does nothing; each channel is stamped with the user and company before
        // saving, which changes the caller's objects.
        if(simpleChannelVoList!=null){
            for(int i=0;i<simpleChannelVoList.size();i++){
                //每次循环出来的频道
                SimpleChannelVo simpleChannelVo=simpleChannelVoList.get(i);
                simpleChannelVo.setUserId(userId);
                simpleChannelVo.setCurrentCompanyCode(currentCompanyCode);
                //一个个保存频道
                saveChannelVo(simpleChannelVo);
            }
        }
    }

    /**
     *
     * @param simpleChannelVo 频道
     * @param userId 用户ID
     * @param currentCompanyCode 当前公司CODE
     */
    public void saveChannelVo(SimpleChannelVo simpleChannelVo, String userId, String currentCompanyCode){
        simpleChannelVo.setUserId(userId);
        simpleChannelVo.setCurrentCompanyCode(currentCompanyCode);
        saveChannelVo( simpleChannelVo);

    }

    public void saveChannelVo(SimpleChannelVo simpleChannelVo){
        // Update-or-insert on the three-column key, so saving a channel twice keeps one row for
        // that key.
        if(hasSimpleChannelVo(simpleChannelVo.getUserId(),simpleChannelVo.getCurrentCompanyCode(),simpleChannelVo.getGroupId())){
            simpleChannelVo.updateAll("userId=? and currentCompanyCode=? and groupId=?" , simpleChannelVo.getUserId(),simpleChannelVo.getCurrentCompanyCode(),simpleChannelVo.getGroupId());
        }else{
            simpleChannelVo.save();
        }
    }
    /**
     * @param simpleChannelVo 频道
     */
    public void setChannelNoReadCount(SimpleChannelVo simpleChannelVo,String userId, String currentCompanyCode){
        ContentValues values=new ContentValues();
        // Only noReadCount is set to 0 on matching rows; the passed channel supplies just its
        // groupId, while user and company come from the arguments.
        values.put("noReadCount",0);
        DataSupport.updateAll(SimpleChannelVo.class,values,"userId=? and currentCompanyCode=? and groupId=?" ,userId,currentCompanyCode,simpleChannelVo.getGroupId());
    }

    public boolean hasSimpleChannelVo(String userId, String currentCompanyCode, String groupId){
        List<SimpleChannelVo> list =DataSupport.where("userId=? and currentCompanyCode=? and groupId=?",userId,currentCompanyCode,groupId).find(SimpleChannelVo.class);
        return ListUtils.isNotNull(list);
    }

    public List<SimpleChannelVo> getSimpleChannelList(String userId, String currentCompanyCode){
        // Newest first by the createtime column, limited to one user and company.
        List<SimpleChannelVo> list =DataSupport.order("createtime desc").where("userId=? and currentCompanyCode=?",userId,currentCompanyCode).find(SimpleChannelVo.class);
        return list;

    }

    /**
     * 需要注意，考虑到可以频繁创建和删除频道，这里没做预处理，只需要userId，currentCompanyCode和groupId保证删除正确，其他的数据不需要设置
     * @param userId
     * @param currentCompanyCode
     * @param groupId
     */
    public void  deleteSimpleChannel(String userId, String currentCompanyCode, String groupId){
        // Removes every row matching all three values; with no match nothing changes.
        DataSupport.deleteAll(SimpleChannelVo.class, "userId=? and currentCompanyCode=? and groupId=?", userId,
                currentCompanyCode, groupId);
    }

    public void  deleteKnowledgeAllTable(){
        // Clears the knowledge and shared-vote tables through their own singletons.
        ColleagueDBUtils.getInstance().deleteKnowledgeAllTable();
        ShareVoteSQLUtil.getInstance().deleteAll();
    }
}
