package com.syrotro.mup.contacts.model;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "contacts")
public class ContactsItemTableVo {
	
	@Column(name = "_id", isId = true, autoGen = true)
	private long id;
	
	@Column(name = "_p_names", property="NOT NULL")
	private String pAllName;
	
	@Column(name = "_type", property="NOT NULL")
	private int type;
	
	@Column(name = "_name")
	private String name;
	
	@Column(name = "_memberId")
	private String memberId;
	
	@Column(name = "_itemId")
	private String itemId;
	
	@Column(name = "_cache_time", property="NOT NULL")
	private String cacheTime;
	
	/**
	 * Each of the three field-setting constructors fills the NOT NULL columns; this one also sets
	 * name and itemId and leaves memberId null.
	 */
	public ContactsItemTableVo(String pAllName, String name,
			String itemId, int type, String cacheTime) {
		super();
		this.pAllName = pAllName;
		this.name = name;
		this.itemId = itemId;
		this.type = type;
		this.cacheTime = cacheTime;
	}

	public ContactsItemTableVo(String pAllName, String memberId, int type,
			String cacheTime) {
		super();
		this.pAllName = pAllName;
		this.memberId = memberId;
		this.type = type;
		this.cacheTime = cacheTime;
	}
	
	public ContactsItemTableVo(String pAllName, int type, String cacheTime) {
		super();
		this.pAllName = pAllName;
		this.type = type;
		this.cacheTime = cacheTime;
	}
	
	/**
	 * Uses memberId as the primary key for the lookup, so a row built without a member id passes
	 * null to findById.
	 */
	public MembersTableVo getMember(DbManager db) throws DbException {
		return db.findById(MembersTableVo.class, memberId);
	}
	
	public String getCacheTime() {
		return cacheTime;
	}
	
	public void setCacheTime(String cacheTime) {
		this.cacheTime = cacheTime;
	}
	
	/**
	 * Leaves pAllName and cacheTime null and type at 0, so the NOT NULL text columns must be set
	 * through their setters before the row is stored.
	 */
	public ContactsItemTableVo() {
		super();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPAllName() {
		return pAllName;
	}

	public void setPAllName(String pAllName) {
		this.pAllName = pAllName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	
	
}
