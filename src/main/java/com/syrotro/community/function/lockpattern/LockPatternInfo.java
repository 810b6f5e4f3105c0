/*
 * Holds lock-pattern settings as plain fields: whether the lock is on, the stored pattern string,
 * a second pattern flag and the number of verification attempts left.
 */
package com.syrotro.community.function.lockpattern;

public class LockPatternInfo {

	private boolean lockPattern = false;
	/**
	 * The pattern starts empty, so no pattern is stored until one is set.
	 */
	private String lockPatternLocus = "";
	private boolean siteLockPattern = false;
	/**
	 * Five attempts are allowed by default; LockPatternActivity leaves for login once this reaches
	 * 0 or less.
	 */
	private int verifyNo = 5;

	public boolean isLockPattern() {
		return lockPattern;
	}

	public void setLockPattern(boolean lockPattern) {
		this.lockPattern = lockPattern;
	}

	public String getLockPatternLocus() {
		return lockPatternLocus;
	}

	public void setLockPatternLocus(String lockPatternLocus) {
		this.lockPatternLocus = lockPatternLocus;
	}

	public boolean isSiteLockPattern() {
		return siteLockPattern;
	}

	public void setSiteLockPattern(boolean siteLockPattern) {
		this.siteLockPattern = siteLockPattern;
	}

	public int getVerifyNo() {
		return verifyNo;
	}

	public void setVerifyNo(int verifyNo) {
		this.verifyNo = verifyNo;
	}

}
