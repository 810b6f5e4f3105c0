/*
 * Decides whether a banner's page may open by checking and updating a list of AdvertRuleVO records
 * stored in shared preferences under one key. isLimit finds the record for the banner's ID and
 * creates and saves one the first time the banner is seen. For daily banners it also replaces the
 * stored date when a new day starts.
 */
package com.syrotro.technologytemplate.widget.advertview;

import com.syrotro.mup.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdvertUtils {
	private static AdvertUtils mInstance = null;
	
	public static AdvertUtils getInstance(){
		return mInstance==null?new AdvertUtils():mInstance;
	}
	
	/**
	 * 广告弹出限制
	 */
	public boolean isLimit(SimpleBannerVo vo){
		boolean res = false;
		// A missing list is treated as empty, so the first banner that is checked creates it.
		List<AdvertRuleVO> ruleVoLs = SharedPreferencesUtils.getSharedPreferencesUtils().getObjectList("advert_simplebanner_vo",AdvertRuleVO.class);
		if(ruleVoLs==null){
			ruleVoLs = new ArrayList<AdvertRuleVO>();
		}
		AdvertRuleVO ruleVO = null;
		// Type 1 allows one opening in total, type 2 allows one per calendar day, and any other
		// type is never limited.
		switch (vo.getNoteType()) {
			case 1:
				for(AdvertRuleVO itemVO:ruleVoLs){
					// If IDs repeat in the list, the last matching record is the one used.
					if(vo.getBannerId().equals(itemVO.getBannerId())){
						ruleVO = itemVO;
					}
				}
				if(null == ruleVO){
					res = false;
					ruleVO = new AdvertRuleVO();
					ruleVO.setBannerId(vo.getBannerId());
					ruleVO.setHasShow(true);
					ruleVO.setOnceDayTime("");
					ruleVoLs.add(ruleVO);
					SharedPreferencesUtils.getSharedPreferencesUtils().put("advert_simplebanner_vo",ruleVoLs);
				}else{
					res = true;
				}
				break;
			case 2:
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
				String now = dateformat.format(new Date());
				for(AdvertRuleVO itemVO:ruleVoLs){
					if(vo.getBannerId().equals(itemVO.getBannerId())){
						ruleVO = itemVO;
					}
				}
				if(null == ruleVO){
					res = false;
					ruleVO = new AdvertRuleVO();
					ruleVO.setBannerId(vo.getBannerId());
					ruleVO.setHasShow(false);
					ruleVO.setOnceDayTime(now);
					ruleVoLs.add(ruleVO);
					SharedPreferencesUtils.getSharedPreferencesUtils().put("advert_simplebanner_vo",ruleVoLs);
				}else{
					String lastTime = ruleVO.getOnceDayTime();
					// Dates are compared as yyyyMMdd strings, so a second opening on the same day
					// is blocked, while the first opening on a later day is allowed and its date
					// is saved.
					if (lastTime.equals(now)) {
						res = true;
					}else {
						res = false;
						ruleVO.setOnceDayTime(now);
						SharedPreferencesUtils.getSharedPreferencesUtils().put("advert_simplebanner_vo",ruleVoLs);
					}
				}
				break;
			default:
				break;
			}
		return res;
	}
}
