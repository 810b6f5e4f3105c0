/*
 * Declares four callbacks, each taking a share id: praise, collection, comment and delete.
 */
package com.syrotro.tt.colleague.controller;

public interface ColleagueOperatorCallBack {
	
	public void praiseCallBack(String shareId);
	public void collectionCallBack(String shareId);
	public void commentCallBack(String shareId);
	public void deleteCallBack(String shareId);
}
