/*
 * Looks up contact records (MembersTableVo) by user ID in the local "contacts.db" database through
 * the xUtils DbManager, and saves records there. A single shared instance, created on first use,
 * holds the database handle. The lookup methods return only what is stored locally. IDs that are
 * not found are handed to the IGetCantactInfoBC callback, which must be set through
 * setGetCantactInfoBC beforehand. When no callback is set, missing contacts are silently left out
 * of the result.
 */
package com.syrotro.mup.contacts.utils;

import com.syrotro.mup.contacts.model.MembersTableVo;
import com.syrotro.mup.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @Description:通讯录常用操作类
 */
public class AddressOpt {
	
	/**
	 * When this is null, the lookup methods still return local rows but pass missing IDs to
	 * nobody.
	 */
	private IGetCantactInfoBC getCantactInfoBC;//获取contactinfo的业务逻辑类
	
    private static final String DB_NAME = "contacts.db";
    private DbManager dbManager;    
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static AddressOpt addressDB;
	
	private AddressOpt() {
		
		DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
		.setDbName(DB_NAME)
		.setAllowTransaction(true)
		.setTableCreateListener(new DbManager.TableCreateListener() {
			
			@Override
			public void onTableCreated(DbManager db, TableEntity<?> table) {
			}
		})
		.setDbVersion(1);

		// The database opens at version 1 with an empty table-create listener, so no extra setup
		// runs when a table is created.
		dbManager = x.getDb(daoConfig);
		
	}
	
	public static AddressOpt getInstance() {
		// Creation is lazy and takes no lock, so the first call creates the DbManager
		// configuration.
		if(addressDB == null){
			addressDB = new AddressOpt();
		}
		return addressDB;
	}
	
	/**
	 * 获取本地数据库中的联系人
	 * @param userId
	 * @return
	 */
	public MembersTableVo getLocalContactForUserId(String userId) {
		MembersTableVo citvo = null;
		try {
			// Returns null both when no row matches the ID and when the query throws, so callers
			// cannot tell the two cases apart.
			citvo = dbManager.selector(MembersTableVo.class).where("_id", "=", userId).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return citvo;
	}
	
	/**
	 * 获取多个用户信息
	 * @param userIdList
	 * @return
	 */
	private List<MembersTableVo> getLocalContactForUserIds(List<String> userIdList) {
		List<MembersTableVo> citvoList = null;
		try {
			// The "in" operator matches every row whose _id is in the list; on DbException the
			// result stays null.
			citvoList = dbManager.selector(MembersTableVo.class).where("_id", "in", userIdList).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return citvoList;
	}
	
	/**
	 * 获取多个用户信息
	 * @param userIds
	 * @return
	 */
	public List<MembersTableVo> getContactForUserIds(List<String> userIds) {
		List<MembersTableVo> citList = getLocalContactForUserIds(userIds);
		List<String> notFindUserList = new ArrayList<String>();
		// Copies the IDs so the caller's list is never modified; for example, userIds [a, b, c]
		// with local rows a and c leaves [b] here, so b goes to the callback and the method
		// returns [a, c].
		notFindUserList.addAll(userIds);
		if(ListUtils.isNotNull(citList)){
			for(MembersTableVo citv : citList){
				if(citv!=null && citv.getId()!=null){
					for(int i=0;i<notFindUserList.size();i++){
						if(citv.getId().equals(notFindUserList.get(i))){
							notFindUserList.remove(i);
							// Steps the index back after a removal so the shifted element is
							// checked too, which also removes repeated IDs such as [a, a, b] down
							// to [b].
							i--;
						}
					}
				}
			}
		}else{
			// Replaces a failed or non-passing lookup result with an empty list, so this method
			// never returns null.
			citList = new ArrayList<MembersTableVo>();
		}
		// Contacts fetched through the callback are not part of the returned list, so callers must
		// get them through the callback's own path.
		if(ListUtils.isNotNull(notFindUserList)&&getCantactInfoBC!=null){
			getCantactInfoBC.getCantactInfos(notFindUserList);
		}
		return citList;
	}
	
	/**
	 * 获取多个用户信息
	 * @param userIds
	 * @param handlerWhat
	 * @return
	 */
	public List<MembersTableVo> getContactForUserIds(List<String> userIds,int handlerWhat) {
		List<MembersTableVo> citList = getLocalContactForUserIds(userIds);
		List<String> notFindUserList = new ArrayList<String>();
		notFindUserList.addAll(userIds);
		if(ListUtils.isNotNull(citList)){
			for(MembersTableVo citv : citList){
				if(citv!=null && citv.getId()!=null){
					for(int i=0;i<notFindUserList.size();i++){
						if(citv.getId().equals(notFindUserList.get(i))){
							notFindUserList.remove(i);
							i--;
						}
					}
				}
			}
		}else{
			citList = new ArrayList<MembersTableVo>();
		}
		if(ListUtils.isNotNull(notFindUserList)&&getCantactInfoBC!=null){
			// Same as the single-argument version, except handlerWhat is passed through unchanged
			// to the callback.
			getCantactInfoBC.getCantactInfos(notFindUserList,handlerWhat);
		}
		return citList;
	}
	
	/**
	 * 获取用户信息
	 * @param userId
	 * @return
	 */
	public MembersTableVo getContactForUserId(String userId) {
		MembersTableVo cit = getLocalContactForUserId(userId);
		// A query failure also gives null here, so it too sends the ID to the callback.
		if(cit==null&&getCantactInfoBC!=null){
			getCantactInfoBC.getCantactInfo(userId);
		}
		return cit;
	}
	
	/**
	 * 获取用户信息
	 * @param userId
	 * @param handlerWhat
	 * @return
	 */
	public MembersTableVo getContactForUserId(String userId,int handlerWhat) {
		MembersTableVo cit = getLocalContactForUserId(userId);
		if(cit==null&&getCantactInfoBC!=null){
			getCantactInfoBC.getCantactInfo(userId,handlerWhat);
		}
		return cit;
	}
	
	/**
	 * 添加用户
	 * @param citVo
	 */
	public void saveOrUpdateMemberTableVo(MembersTableVo citVo) {
		try {
			// Inserts the record or replaces the existing row with the same id; failures are only
			// printed, not reported to the caller.
			dbManager.saveOrUpdate(citVo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置，获取联系人信息的业务类
	 * @param getCantactInfoBC
	 */
	public void setGetCantactInfoBC(IGetCantactInfoBC getCantactInfoBC) {
		this.getCantactInfoBC = getCantactInfoBC;
	}

	public IGetCantactInfoBC getGetCantactInfoBC() {
		return getCantactInfoBC;
	}
	
	
	public interface IGetCantactInfoBC{
		public void getCantactInfo(String userId);
		public void getCantactInfo(String userId, int handlerWhat);
		public void getCantactInfos(List<String> userIds);
		public void getCantactInfos(List<String> userIds, int handlerWhat);
	}

}
