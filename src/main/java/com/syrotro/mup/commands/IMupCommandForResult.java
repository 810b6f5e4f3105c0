/*
 * Command that MupCommandsCenter.executeForResult runs by its id, returning an int result.
 */
package com.syrotro.mup.commands;

public interface IMupCommandForResult {
	public int execute(Object[] args);
}
