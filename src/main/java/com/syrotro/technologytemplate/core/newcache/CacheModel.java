/*
 * Maps one OMC_CACHE row to fields through JPA-style annotations read by the persistence layer.
 * The value column holds the string itself for type 0, a serialized-object file path for type 1
 * and Base64 text for type 2, so value and type must always be set together.
 */
package com.syrotro.technologytemplate.core.newcache;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "OMC_CACHE")
public class CacheModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Generated by the database on insert; CacheDAO updates and deletes rows fetched with it
	 * already set.
	 */
	@Column(name="ID")
	@Id
	@GeneratedValue
	private Integer id;
	@Column(name="CACHE_KEY")
	private String key;
	@Column(name="CACHE_VALUE")
	private String value;
	/**
	 * Holds ICache.SCOPE_APP or SCOPE_SESSION; session rows already carry the user id prefix in
	 * their key.
	 */
	@Column(name="SCOPE")
	private Integer scope;
	/**
	 * Null means Cache.get treats the entry as never expiring.
	 */
	@Column(name="EXPIRATION_TIME")
	private Date expirationDateTime;
	@Column(name="LASTMODIFIED_TIME")
	private Date lastmodifiedDateTime;
	/**
	 * CacheDAO.clearCache(false) compares this against a 30-day cutoff to drop stale rows.
	 */
	@Column(name="LASTVISITED_TIME")
	private Date lastvisitedDateTime;
	@Column(name="TYPE")
	private int type;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Integer getScope() {
		return scope;
	}
	public void setScope(Integer scope) {
		this.scope = scope;
	}
	public Date getExpirationDateTime() {
		return expirationDateTime;
	}
	public void setExpirationDateTime(Date expirationDateTime) {
		this.expirationDateTime = expirationDateTime;
	}
	public Date getLastmodifiedDateTime() {
		return lastmodifiedDateTime;
	}
	public void setLastmodifiedDateTime(Date lastmodifiedDateTime) {
		this.lastmodifiedDateTime = lastmodifiedDateTime;
	}
	public Date getLastvisitedDateTime() {
		return lastvisitedDateTime;
	}
	public void setLastvisitedDateTime(Date lastvisitedDateTime) {
		this.lastvisitedDateTime = lastvisitedDateTime;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
