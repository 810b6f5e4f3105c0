/*
 * Tree node that also holds a contact count, which stays -1 until setContactSize is called.
 */
package com.syrotro.community.function.contact.adapter.treenode;

public class OrganizationNode extends Node {

	private int contactSize = -1;

	
	public int getContactSize() {
		return contactSize;
	}

	public void setContactSize(int contactSize) {
		this.contactSize = contactSize;
	}
	
	
}
