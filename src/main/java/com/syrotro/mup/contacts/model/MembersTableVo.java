/*
 * xUtils maps each annotated field to a column of the members table. The class holds no logic, so
 * all reads and writes go through xUtils.
 */
package com.syrotro.mup.contacts.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 联系人缓存表中的成员（按成员id保存）
 */
@Table(name = "members")
public class MembersTableVo {

	/**
	 * With autoGen = false the database assigns no ids, so every row needs an id before it is
	 * saved, and two rows with the same id collide on the primary key.
	 */
	@Column(name = "_id", isId = true, autoGen = false)
	private String id;

	@Column(name = "_name")
	private String name;

	@Column(name = "_phone")
	private String phone;

	@Column(name = "_attribution")
	private String attribution;

	@Column(name = "_head")
	private String head;

	/**
	 * NOT NULL means an insert with a null cacheTime is rejected, so the full constructor or
	 * setCacheTime must supply it.
	 */
	@Column(name = "_cache_time", property = "NOT NULL")
	private String cacheTime;

	/**
	 * The no-argument constructor lets xUtils create instances when it reads rows.
	 */
	public MembersTableVo() {
		super();
	}

	public MembersTableVo(String id, String name, String phone, String attribution, String head, String cacheTime) {
		this.id = id;
		this.name = name;
		this.phone = phone;
		this.attribution = attribution;
		this.head = head;
		this.cacheTime = cacheTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAttribution() {
		return attribution;
	}

	public void setAttribution(String attribution) {
		this.attribution = attribution;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(String cacheTime) {
		this.cacheTime = cacheTime;
	}
}
