/*
 * A mutable record for a person in a sortable list: user id, display name, sort key, organisation
 * and picture id. Overloaded constructors fill progressively more fields.
 */
package com.syrotro.tt.colleague.model;

public class SortModel
{
	private String userId;
	private String name;
	/**
	 * Group key read by SpacePinyinComparator. No constructor sets it, so it stays null until
	 * setSortLetters is called, and a null key makes the comparator return 1.
	 */
	private String sortLetters;
    private String org;
    private String userPicId;
    /**
     * The no-argument constructor leaves every field null, so callers populate the object through
     * setters.
     */
    public SortModel(){}
	public SortModel(String userId,String name){
        this.userId = userId;
        this.name = name;
    }

    public SortModel(String userId,String name,String org){
        this.userId = userId;
        this.name = name;
        this.org = org;
    }

    public SortModel(String userId,String name,String org,String userPicId){
        this.userId = userId;
        this.name = name;
        this.org = org;
        this.userPicId = userPicId;
    }

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }
}
