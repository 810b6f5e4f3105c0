/*
 * A base activity that runs a gesture-lock pattern through three modes: set, confirm and verify.
 * The starting mode comes from an intent extra, and the saved LockPatternInfo is loaded from
 * SharedPreferences. Each drawn pattern is sent to the handler for the current mode. Set moves to
 * confirm when the subclass accepts it, confirm compares against the set value and saves it, and
 * verify checks the saved trace and lowers the remaining-attempt count on each miss. Subclasses
 * supply the view and all the UI reactions.
 */
package com.syrotro.community.function.lockpattern;

import android.os.Bundle;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.widget.lockpatternview.LockPatternUtils;
import com.syrotro.technologytemplate.widget.lockpatternview.LockPatternView;

import java.util.List;

/**
 * 手势密码UI基类
 * 
 */
public abstract class LockPatternUI extends TTCoreBaseActivity {

	/**
	 * Single preferences key under which the whole LockPatternInfo object is read and written.
	 */
	public static final String SP_LOCKPATTERN_INFO = "spLockPatternInfo";
    public static final String SP_LOCKPATTERN_OPEN = "spLockPatternOpen";
    public static final String INTENT_OPERATE_PATTERN_METHOD = "operatePattern";
    public static final int OPERATE_PATTERN_METHOD_SET_PATTERN = 1;
    public static final int OPERATE_PATTERN_METHOD_CONFIRM_PATTERN = 2;
    public static final int OPERATE_PATTERN_METHOD_VERIFY_PATTERN = 3;
    /**
     * Attempt count restored after every successful verification.
     */
    private static final int VERIFY_COUNT = 5;
	protected LockPatternView mLockPatternView;
	private LockPatternInfo mLockPatternInfo;
	protected int mLockPatternOperateMethod;
	/**
	 * Holds the trace drawn in set mode so confirm can compare against it; verify overwrites it
	 * with the saved trace.
	 */
	private String mLockPatternValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing extra yields 0, which matches no mode, so no prompt is shown and drawn
		// patterns fall through the switch.
		mLockPatternOperateMethod = getIntent().getIntExtra(INTENT_OPERATE_PATTERN_METHOD, 0);
		mLockPatternInfo = getLockPatternInfoFromSharedPreferences();
		if(mLockPatternInfo == null) {
			mLockPatternInfo = new LockPatternInfo();
		}
		// The listener is attached only if a subclass assigned mLockPatternView before calling
		// this onCreate; otherwise drawing does nothing here.
		if(mLockPatternView != null) {
			mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
				
				@Override
				public void onPatternStart() {
				}
				
				@Override
				public void onPatternDetected(List<LockPatternView.Cell> pattern) {
					switch(mLockPatternOperateMethod) {
					case OPERATE_PATTERN_METHOD_SET_PATTERN:
						mLockPatternValue = LockPatternUtils.patternToString(pattern);
						mLockPatternInfo.setLockPatternLocus(mLockPatternValue);
						// The subclass decides whether the trace is acceptable; true switches to
						// confirm and calls onConfirm, false stays in set mode for a redraw.
						boolean isLockPattern = onSetting(mLockPatternInfo);
						if(isLockPattern) {
							mLockPatternView.clearPattern();
							mLockPatternOperateMethod = OPERATE_PATTERN_METHOD_CONFIRM_PATTERN;
							operateLockPattern(mLockPatternOperateMethod);
						} else {
							mLockPatternView.clearPattern();
							mLockPatternOperateMethod = OPERATE_PATTERN_METHOD_SET_PATTERN;
						}
						break;
					case OPERATE_PATTERN_METHOD_CONFIRM_PATTERN:
						String confirmLockPatternValue = LockPatternUtils.patternToString(pattern);
						// On a match the mode stays at confirm, so any later pattern is checked as
						// another confirmation.
						if(confirmLockPatternValue.equals(mLockPatternValue)) {
							mLockPatternInfo.setLockPatternLocus(confirmLockPatternValue);
							mLockPatternInfo.setSiteLockPattern(false);
							saveLockPatternInfoToSharedPreferences(mLockPatternInfo);
							onConfirmSuccess(mLockPatternInfo);
						} else {
							// The wrong trace is redrawn from its string form so it shows in the
							// Wrong display mode.
							mLockPatternView.setPattern(LockPatternView.DisplayMode.Wrong, LockPatternUtils.stringToPattern(confirmLockPatternValue));
							onConfirmFail(mLockPatternInfo);
						}
						break;
					case OPERATE_PATTERN_METHOD_VERIFY_PATTERN:
						// The saved trace is re-read on every attempt, so a newly saved pattern
						// takes effect at once.
						mLockPatternValue = mLockPatternInfo.getLockPatternLocus();
						String verifyPatternValue = LockPatternUtils.patternToString(pattern);
						if(verifyPatternValue.equals(mLockPatternValue)) {
							resetVerifyNo();
							onVerifySuccess(mLockPatternInfo);
						} else {
							// Each miss lowers the count and saves it, e.g. 5 becomes 4; nothing
							// here stops at zero, so onVerifyFail sees the updated count and must
							// act on it.
							mLockPatternInfo.setVerifyNo(mLockPatternInfo.getVerifyNo() - 1);
							saveLockPatternInfoToSharedPreferences(mLockPatternInfo);
							onVerifyFail(mLockPatternInfo);
							mLockPatternView.setPattern(LockPatternView.DisplayMode.Wrong, LockPatternUtils.stringToPattern(verifyPatternValue));
						}
						break;
					}
				}
				
				@Override
				public void onPatternCleared() {
				}
				
				@Override
				public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
				}}
				);
		}
		// Prompts for the starting mode; set mode has no prompt case.
		operateLockPattern(mLockPatternOperateMethod);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Returns to set mode after a reset; needs a non-null view.
	 */
	public void restLockPattern() {
		/** 当重置密码的时候，恢复前置操作状态 */
		mLockPatternOperateMethod = OPERATE_PATTERN_METHOD_SET_PATTERN;
		mLockPatternView.clearPattern();
	}
	public int getPatternMode() {
		return mLockPatternOperateMethod;
	}
	/**
	 * 获取指定的操作手势密码的方法
	 * @param operateMethod
	 */
	private void operateLockPattern(int operateMethod) {
		// Set mode and unknown values trigger nothing.
		switch(operateMethod) {
		case OPERATE_PATTERN_METHOD_CONFIRM_PATTERN:
			onConfirm(mLockPatternInfo);
			break;
		case OPERATE_PATTERN_METHOD_VERIFY_PATTERN:
			onVerify(mLockPatternInfo);
			break;
		}
	}
	
	/**
     * 设置连续验证次数
     */
	protected void resetVerifyNo() {
		/**重置连续验证次数,验证成功后清除*/
        mLockPatternInfo.setVerifyNo(VERIFY_COUNT);
        // Saved so the restored count persists with the rest of the info.
        saveLockPatternInfoToSharedPreferences(mLockPatternInfo);
	}
	
	/**
	 * 读取手势密码对象
	 * @return LockPatternInfo对象
	 */
	protected LockPatternInfo getLockPatternInfoFromSharedPreferences() {
		SharedPreferencesUtils spUtils = SharedPreferencesUtils.getSharedPreferencesUtils(this);
		// May return null when nothing is saved yet; onCreate then creates a fresh object.
		return spUtils.getObject(SP_LOCKPATTERN_INFO, LockPatternInfo.class);
	}
	/**
	 * 存储手势密码对象到本地
	 * @param lockPatternInfo
	 */
	protected void saveLockPatternInfoToSharedPreferences(LockPatternInfo lockPatternInfo) {
		SharedPreferencesUtils spUtils = SharedPreferencesUtils.getSharedPreferencesUtils(this);
		// Overwrites the single saved object under the same key.
		spUtils.put(SP_LOCKPATTERN_INFO, lockPatternInfo);

	}
	
	/**
	 * 设置手势密码
	 * @param lockPatternInfo
	 */
	protected abstract boolean onSetting(LockPatternInfo lockPatternInfo);
	
	/**
	 * 确认手势密码
	 * @param lockPatternInfo
	 */
	protected abstract void onConfirm(LockPatternInfo lockPatternInfo);
	
	/**
	 * 校验手势密码
	 * @param lockPatternInfo
	 */
	protected abstract void onVerify(LockPatternInfo lockPatternInfo);
	
	/**
	 * 密码确认成功
	 * @param lockPatternInfo
	 */
	protected abstract void onConfirmSuccess(LockPatternInfo lockPatternInfo);
	
	/**
	 * 密码确认失败
	 * @param lockPatternInfo
	 */
	protected abstract void onConfirmFail(LockPatternInfo lockPatternInfo);
	
	/**
	 * 密码验证成功
	 * @param lockPatternInfo
	 */
	protected abstract void onVerifySuccess(LockPatternInfo lockPatternInfo);
	
	/**
	 * 密码验证失败
	 * @param lockPatternInfo
	 */
	protected abstract void onVerifyFail(LockPatternInfo lockPatternInfo);


}
