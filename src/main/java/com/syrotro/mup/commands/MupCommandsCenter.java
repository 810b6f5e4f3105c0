/*
 * Static registry that maps integer ids to commands, keeping void commands and int-returning
 * commands in two separate maps. Callers register a command under an id and later dispatch to it
 * by that id. One id may hold an entry in each map at once. unRegister removes it from both maps.
 */
package com.syrotro.mup.commands;

import java.util.HashMap;
import java.util.Map;

public class MupCommandsCenter {

	private static Map<Integer, IMupCommand> commands = new HashMap<Integer, IMupCommand>();

	private static Map<Integer, IMupCommandForResult> commandForResults = new HashMap<Integer, IMupCommandForResult>();

	private MupCommandsCenter() {

	}

	public static IMupCommandForResult getCommandForResult(int commandId) {
		return commandForResults.get(commandId);
	}

	public static IMupCommand getCommand(int commandId) {
		return commands.get(commandId);
	}

	/**
	 * A single argument is wrapped in a one-element array before dispatch, so the command always
	 * receives an array.
	 */
	public static void execute(int commandId, String param) {
		String[] strs = { param };
		execute(commandId, strs);
	}
	
	public static void execute(int commandId, Object param) {
		Object[] objs = { param };
		execute(commandId, objs);
	}
	/**
	 * An id with no registered command is silently ignored.
	 */
	public static void execute(int commandId, Object[] params) {
		IMupCommand command = getCommand(commandId);
		if (command != null) {
			command.execute(params);
		}
	}
	
	/**
	 * -1 means no command is registered for the id, so callers cannot tell this apart from a
	 * command that itself returns -1.
	 */
	public static int executeForResult(int commandId, Object[] params) {
		IMupCommandForResult command = getCommandForResult(commandId);
		if (command != null) {
			return command.execute(params);
		}
		return -1;
	}
	
	public static int executeForResult(int commandId) {
		IMupCommandForResult command = getCommandForResult(commandId);
		if (command != null) {
			return command.execute(null);
		}
		return -1;
	}

	public static void execute(int commandId) {
		IMupCommand command = getCommand(commandId);
		if (command != null) {
			command.execute(null);
		}
	}

	public static void register(int commandId, IMupCommandForResult commandForResult) {
		commandForResults.put(commandId, commandForResult);
	}

	public static void register(int commandId, IMupCommand command) {
		commands.put(commandId, command);
	}

	/**
	 * The id is removed from both maps, so any void command and any result command under it both
	 * go.
	 */
	public static void unRegister(int commandId) {
		if (commands.containsKey(commandId)) {
			commands.remove(commandId);
		}
		if (commandForResults.containsKey(commandId)) {
			commandForResults.remove(commandId);
		}
	}

	public static void unRegisterAll() {
		commands.clear();
		commandForResults.clear();
	}

}
