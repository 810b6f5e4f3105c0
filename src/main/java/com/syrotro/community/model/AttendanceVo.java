/*
 * Serializable holder of attendance data: an identifier, company code, area text, a list of
 * geofences, title, context id and name, a type code, start and end dates as int values, a signed
 * flag, and the last update time kept twice, as a Date and as a Long. Each field is reached only
 * through plain getters and setters, with no checks.
 */
package com.syrotro.community.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AttendanceVo implements Serializable{

	/**
	 * Fixed serialization version; changing it makes data serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 9088620969294025703L;
	
	private String effectiveId;

    /**
     * lastUpdateTime and lastUpdateLong are set separately, and nothing in this class keeps them
     * consistent.
     */
    private Date lastUpdateTime;
    
    private String companyCode;
    
    private String effectiveArea;
    
    private List<GeoFenceVo> geoFenceVos;
    
    /**
     * Boxed Long, so it stays null when never set, while the int fields default to 0; unboxing a
     * null result into a long throws NullPointerException.
     */
    private Long lastUpdateLong;
    
    private int startDate;
    
    private int endDate;
    
    private String contextId;
    
    private int type;
    
    private String title;
    
    private String contextName;
    
    /**
     * A primitive, so it reads false until set.
     */
    private boolean signed;
    
    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

	public String getEffectiveId() {
		return effectiveId;
	}

	public void setEffectiveId(String effectiveId) {
		this.effectiveId = effectiveId;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getEffectiveArea() {
		return effectiveArea;
	}

	public void setEffectiveArea(String effectiveArea) {
		this.effectiveArea = effectiveArea;
	}

	/**
	 * Returns the stored list itself, or null if never set; changes made through it change this
	 * object.
	 */
	public List<GeoFenceVo> getGeoFenceVos() {
		return geoFenceVos;
	}

	public void setGeoFenceVos(List<GeoFenceVo> geoFenceVos) {
		this.geoFenceVos = geoFenceVos;
	}

	public Long getLastUpdateLong() {
		return lastUpdateLong;
	}

	public void setLastUpdateLong(Long lastUpdateLong) {
		this.lastUpdateLong = lastUpdateLong;
	}

	public int getStartDate() {
		return startDate;
	}

	public void setStartDate(int startDate) {
		this.startDate = startDate;
	}

	public int getEndDate() {
		return endDate;
	}

	public void setEndDate(int endDate) {
		this.endDate = endDate;
	}

	public String getContextId() {
		return contextId;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}
	
}
