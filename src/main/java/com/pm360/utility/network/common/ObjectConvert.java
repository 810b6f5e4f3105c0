/*
 * Lets a model type fill its own fields from any object.
 */
package com.pm360.utility.network.common;

public interface ObjectConvert {
	
	public void fromObject(Object object);
	
}
