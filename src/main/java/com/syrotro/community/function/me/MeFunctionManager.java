/*
 * A lazily created singleton tells the profile page which rows to show through fixed boolean flags
 * and builds the large avatar URL. Every enable method returns a constant, so row visibility
 * changes only by editing these returns. getExtraFilePath returns null.
 */
package com.syrotro.community.function.me;

import android.content.Context;

import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;

/**
 * 功能：动态编辑管理类。
 */
public class MeFunctionManager implements IMeFunctionManager {
	
	private static MeFunctionManager instance ;
	
	private MeFunctionManager(){
		
	}
	
	/**
	 * The first call creates the instance; later calls return that same one.
	 */
	public static MeFunctionManager getInstance(){
		
		if(instance == null){
			instance = new MeFunctionManager();
		}
		return instance;
	}
	/**
     * 我的->我的钱包显示标识，为true为显示，false为隐藏。默认false
     * @return
     */
    @Override
    public boolean enableMyMoney(){
    	return false;
    }
    /**
     * 我的->我的文件显示标识，为true为显示，false为隐藏。默认true
     * @return
     */
    @Override
    public boolean enableMyDocument(){
    	return true;
    }
    /**
     * 我的->我的收藏显示标识，为true为显示，false为隐藏。默认true
     * @return
     */
    @Override
    public boolean enableMyCollect(){
    	return true;
    }
    /**
     * 我的->联系客服显示标识，为true为显示，false为隐藏。默认true
     * @return
     */
    @Override
    public boolean enableCustomerService(){
    	return true;
    }
    /**
     * 我的->设置显示标识，为true为显示，false为隐藏。默认true
     * @return
     */
    @Override
    public boolean enableSet(){
    	return true;
    }
    /**
     * 我的->岗位显示标识，为true为显示，false为隐藏。默认false
     * @return
     */
    @Override
    public boolean enablePosition(){
    	return false;
    }
    /**
     * 我的->紧急信息登记显示标识，为true为显示，false为隐藏。默认false
     * @return
     */
    @Override
    public boolean enableEmergencyKnowledge(){
    	return false;
    }
    /**
     * 我的->设备显示标识，为true为显示，false为隐藏。默认false
     * @return
     */
    @Override
    public boolean enableDevice(){
    	return false;
    }

    /**
     * 配置外部存储文件保存路径
     * @return 外部存储文件保存路径
     */
    @Override
    public String getExtraFilePath(Context mContext) {
        return null;
    }

    /**
     * 返回用户头像大图的url
     * @param userPicId 头像id
     * @return 大图的url
     */
    @Override
    public String getUserHeadPicUrl(String userPicId) {
        // Appends the "_big_head" size suffix through LoadImageUtils; MeFragment repeats the same
        // call when this returns empty.
        String userHeadPicUrl = LoadImageUtils.getUserHeadPicUrl(userPicId, "_big_head");
        return userHeadPicUrl;
    }

}
