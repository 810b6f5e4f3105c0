/*
 * Defines the two praise states, each with an integer code (0 or 1) and a description. Models
 * store only the integer code.
 */
package com.syrotro.tt.channels.vo;

public enum PraiseState {
	NOT_PRAISED(0,"未赞"),
	HAVE_PRAISED(1,"已赞"),
	;
	
	final int praiseStateCode;
	final String praiseStateDesc;

	/**
	 * No constant uses this constructor, and it throws if it is ever called.
	 */
	PraiseState(){
		throw new AssertionError();
	}
	
	PraiseState(int code,String desc){
		praiseStateCode=code;
		praiseStateDesc=desc;
	}
	
	public int getStateCode(){
		return praiseStateCode;
	}
	
	public String getStateDesc(){
		return praiseStateDesc;
	}
}
