/*
 * Command that MupCommandsCenter runs by its integer id, given an argument array and returning
 * nothing.
 */
package com.syrotro.mup.commands;

public interface IMupCommand {
	public void execute(Object[] args);
}
