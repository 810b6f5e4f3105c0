package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One share of a red pack; gainer and gainedTime stay null until someone claims it.
 */
public class RedPackItem implements Serializable{

	private static final long serialVersionUID = 1999816513444762155L;

	public RedPackItem() {
	}
	
	/**
	 * Amount is a boxed Double, so a share built with the no-arg constructor has a null amount.
	 */
	public RedPackItem(Double amount) {
		super();
		this.amount = amount;
	}


	private SimpleUser gainer;
	
	private Date gainedTime;
	
	private Double amount;

	public SimpleUser getGainer() {
		return gainer;
	}

	public void setGainer(SimpleUser gainer) {
		this.gainer = gainer;
	}

	public Date getGainedTime() {
		return gainedTime;
	}

	public void setGainedTime(Date gainedTime) {
		this.gainedTime = gainedTime;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
	
	
}
