/*
 * Serializable holder for one expression item, pairing an index string with a name through plain
 * getters and setters.
 */
package com.syrotro.mup.expression.vo;

import java.io.Serializable;

public class ExpressionItemInfo implements Serializable {

	private String index;
	private String name;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
