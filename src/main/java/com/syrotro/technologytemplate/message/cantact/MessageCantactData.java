/*
 * Groups message contacts into sections keyed by an upper-case first letter. Each section list
 * starts with a header entry (key flag true, user name set to the letter), followed by the
 * contacts in that section. initData rebuilds the map from scratch, addList appends to it, and
 * removeItem drops one contact, plus its whole section once only the header remains. getAllData
 * flattens the sections in QuickSearchView.LETTERS order, with the managers section first for
 * group conversations, and records where each letter starts in indexMap. getLatterIndex therefore
 * reflects positions only after getAllData has run.
 */
package com.syrotro.technologytemplate.message.cantact;

import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.utils.PinyinUtil;
import com.syrotro.technologytemplate.widget.QuickSearchView;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageCantactData {
	/**
	 * Map key for the group managers section; it is not among the letters, and getAllData places
	 * it first.
	 */
	private final static String GROUPMAMANGER = "group_mamager";
	private Map<String ,List<MessageContact>> mcMap;
	/**
	 * Maps a letter to the position of its header in the flattened list; only getAllData fills it.
	 */
	private Map<String ,Integer> indexMap;
	private MessageContactIntentParam mcParam;
	public MessageCantactData(List<MessageContact> list,MessageContactIntentParam mcIntentParam){
		mcParam = mcIntentParam;
		initData(list);
	}
	public void initData(List<MessageContact> list){
		if(indexMap == null){
			indexMap = new HashMap<String, Integer>();
		}else{
			indexMap.clear();
		}
		if(mcMap == null){
			mcMap = new HashMap<String, List<MessageContact>>();
		}else{
			mcMap.clear();
		}
		// For group conversations the managers section is created up front with its own header, so
		// managers found below join it instead of making a header keyed by this constant.
		if(mcParam.getConversationType() == ConversationType.group.getCode()){
			mcMap.put(GROUPMAMANGER, groupManagerList());
		}
		if(list == null || list.size() == 0){
			return;
		}
		for(int i = 0;i<list.size();i++){
			List<MessageContact> tempList;
			MessageContact mcontact = list.get(i);
			if(mcontact == null){
				continue;
			}
			String latter = null;
			// Example: sort letters "zhang" give section "Z". With no sort letters, the first
			// character of the user name is turned into its pinyin head letter, and that
			// upper-cased letter is written back as the contact's sort letters.
			if(mcontact.getSortLetters() !=null && mcontact.getSortLetters().length() !=0){
				latter = mcontact.getSortLetters().substring(0, 1).toUpperCase();
			}else{
				String head = firstHeaderLatter(mcontact.getUserName());
				latter = head == null ? null : head.toUpperCase();
				mcontact.setSortLetters(latter);
			}
			// Group managers go into the managers section whatever their letter, while their sort
			// letters keep the letter.
			if(mcontact != null && mcontact.getIsManager()==1 && mcParam.getConversationType() == ConversationType.group.getCode()){
				latter = GROUPMAMANGER;
			}
			tempList = mcMap.get(latter);
			// The first contact for a key creates the section, with a header entry whose user name
			// is the key.
			if(tempList == null){
				tempList = new ArrayList<MessageContact>();
				MessageContact mc = new MessageContact();
				mc.setKey(true);
				mc.setUserName(latter);
				tempList.add(mc);
				mcMap.put(latter, tempList);
			}
			if(mcontact.getUserName() != null){
				// The full pinyin of the name, upper-cased, is stored as the contact's letters so
				// getSearchList can match it by prefix.
				String allLatter = allLatter(mcontact.getUserName());
				mcontact.setLetters(allLatter.toUpperCase());
			}
			mcontact.setKey(false);
			tempList.add(mcontact);
		}
	}
	
	private List<MessageContact> groupManagerList(){
		List<MessageContact> list = new ArrayList<MessageContact>();
		MessageContact mc = new MessageContact();
		mc.setKey(true);
		mc.setUserName("管理员");
		list.add(mc);
		return list;
	}
	/**
	 * Finds the section through the contact's sort letters and removes the first entry with an
	 * equal user id, so the given contact's user id must be non-null.
	 */
	public void removeItem(MessageContact mc){
		if(mcMap != null){
			List<MessageContact> mcList = mcMap.get(mc.getSortLetters());
			if(mcList != null){
				for(int i=0;i<mcList.size();i++){
					if(mc.getUserId().equals(mcList.get(i).getUserId())){
						mcList.remove(i);
						break;
					}
				}
				// A size of one or less means only the header is left, so the whole section is
				// dropped.
				if(mcList.size() <= 1){
					mcMap.remove(mc.getSortLetters());
				}
			}
		}
	}
	/**
	 * Appends without clearing. The stored sort letter is not upper-cased here; the section is
	 * looked up and stored under the upper-cased first letter.
	 */
	public void addList(List<MessageContact> list){
		if(indexMap == null){
			indexMap = new HashMap<String, Integer>();
		}
		if(mcMap == null){
			mcMap = new HashMap<String, List<MessageContact>>();
		}
		if(list == null || list.size() == 0){
			return;
		}
		for(int i = 0;i<list.size();i++){
			List<MessageContact> tempList;
			MessageContact mcontact = list.get(i);
			String latter = null;
			if(mcontact.getSortLetters() !=null && mcontact.getSortLetters().length() !=0){
				latter = mcontact.getSortLetters().substring(0, 1);
			}else{
				latter = firstHeaderLatter(mcontact.getUserName());
				mcontact.setSortLetters(latter);
			}
			tempList = mcMap.get(latter.toUpperCase());
			if(tempList == null){
				tempList = new ArrayList<MessageContact>();
				MessageContact mc = new MessageContact();
				mc.setKey(true);
				mc.setUserName(latter.toUpperCase());
				tempList.add(mc);
				mcMap.put(latter.toUpperCase(), tempList);
			}
			mcontact.setKey(false);
			tempList.add(mcontact);
		}
	}
	/**
	 * Converts only the first character of the name to pinyin head letters and keeps the first of
	 * them; a null name returns null.
	 */
	private String firstHeaderLatter(String name){
		if(name != null){
			name = PinyinUtil.getPinYinHeadChar(name.length()>1?name.substring(0, 1):name);
			if(name != null && name.length()>= 2){
				name = name.substring(0, 1);
			}
		}
		return name;
	}
	private String allLatter(String name){
		if(name != null){
			String allLatter = PinyinUtil.getPinYin(name);
			return allLatter;
		}
		return name;
	}
	public Map<String ,List<MessageContact>> getMapData(){
		return mcMap;
	}
	/**
	 * Returns the stored section for that key, header included, or a new empty list when there is
	 * no map or no such key.
	 */
	public List<MessageContact> getShortLaterData(String shortLater){
		List<MessageContact> list;
		if(mcMap == null){
			list =  new ArrayList<MessageContact>();
		}else{
			list =  mcMap.get(shortLater); 
			if(list == null){
				list =  new ArrayList<MessageContact>(); 
			}
		}
		return list;
	}
	/**
	 * Collects contacts, skipping headers, whose user name contains the upper-cased keyword or
	 * whose pinyin letters start with it; for example, keyword "zh" matches letters "ZHANGSAN".
	 */
	public List<MessageContact> getSearchList(String keyword){
		List<MessageContact> list = new ArrayList<MessageContact>();
		if(mcMap == null){
			return list;
		}
		Set<String> keys = mcMap.keySet();
		Iterator<String> it = keys.iterator();
		while(it.hasNext()){
			String key = it.next();
			List<MessageContact> itemList = mcMap.get(key);
			if(itemList == null){
				continue;
			}
			for(int i=0;i<itemList.size();i++){
				MessageContact item = itemList.get(i);
				if(item == null || item.getUserName() == null || item.isKey()){
					continue;
				}
				if(item.getUserName().indexOf(keyword.toUpperCase())>=0 || (item.getLetters() != null && item.getLetters().startsWith(keyword.toUpperCase()))){
					list.add(item);
				}
			}
		}
		return list;
	}
	public List<MessageContact> getAllData(){
		List<MessageContact> allList;
		if(mcMap == null){
			allList = new ArrayList<MessageContact>();
			return allList;
		}
		allList = new ArrayList<MessageContact>();
		// count is the size of allList so far, which is the index the next section's header will
		// get.
		int count = 0;
		if(mcParam.getConversationType() == ConversationType.group.getCode()){
			List<MessageContact> list = mcMap.get(GROUPMAMANGER);
			if(list != null){
				allList.addAll(list);
				count += list.size();
			}
		}
	    for(String key:QuickSearchView.LETTERS){
	    	List<MessageContact> list = mcMap.get(key);
	    	if(list != null){
	    		// Example: a managers section of 3 entries followed by an "A" section of 4 records
	    		// A at 3 and the next present letter at 7.
	    		indexMap.put(key, count);
		    	allList.addAll(list);
		    	count += list.size();
	    	}
	    }
		return allList;
	}
	
	public Map<String ,Integer> getLatterIndexs(){
		return indexMap;
	}
	public int getLatterIndex(String latter){
		// The letter must already have been recorded by getAllData for a value to be returned.
		return indexMap == null?0:indexMap.get(latter);
	}
	
	/**
	 * 添加人员的时候，根据添加人员的集合，获取在列表中不存在的人员
	 * */
	public List<String> addMessageContactList(List<MessageContact> contacts,List<MessageContact> oldList){
		List<String> addUserIds = new ArrayList<String>();
		for(MessageContact item : contacts){
			boolean hase = false;
			for(MessageContact item2 : oldList){
				if(item2.getUserId().equals(item.getUserId())){
					hase = true;
					break;
				}
			}
			if(!hase){
				addUserIds.add(item.getUserId());
			}
		}
		return addUserIds;
	}
	/**
	 * 管理员在界面上管理，所以只是根据返回的列表，与原来的列表直接对比，来获取判断少了哪一个人员。这里采用的是前后对比。
	 * */
	public List<String> removeMessageContactList(List<MessageContact> contacts,List<MessageContact> oldList){
		List<String> removeUserIds = new ArrayList<String>();
		if(oldList != null){
			for(MessageContact item : oldList){
				boolean hase = false;
				for(MessageContact item2 : contacts){
					if(item2.getUserId().equals(item.getUserId())){
						hase = true;
						break;
					}
				}
				if(!hase){
					removeUserIds.add(item.getUserId());
				}
			}
		}
		return removeUserIds;
	}
}
