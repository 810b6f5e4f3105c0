package com.syrotro.tt.contacts.vo;

/**
 * Lifecycle states of a red pack; these constants are the whole set.
 */
public enum RedPackStatus {

	CANCELED,
	ACTIVE,
	FINISHED,
	SETTLED,
	INACTIVE
}
