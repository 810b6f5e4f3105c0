/*
 * Lazily created single instance whose one feature switch always reports that project filtering is
 * enabled.
 */
package com.syrotro.community.function.channel;

public class ChannelFunctionManager implements IChannelFunctionManager {

	private static ChannelFunctionManager instance;
	
	private ChannelFunctionManager(){
		
	}
	
	public static ChannelFunctionManager getInstance(){
		if (instance == null){
			instance = new ChannelFunctionManager();
		}
		
		return instance;
	}
	
	@Override
	public boolean enableProjectFilter(){
		return true;
	}
	
}
