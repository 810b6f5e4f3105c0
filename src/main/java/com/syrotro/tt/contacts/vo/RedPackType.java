package com.syrotro.tt.contacts.vo;

/**
 * Kinds of red pack; no extra data is attached to the constants.
 */
public enum RedPackType {
	
	LUCK,
	NORMAL,
	VISIT
}
