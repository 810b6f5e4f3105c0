/*
 * Process-wide holder for the current external-contacts classify and type values. getInstance
 * creates the single instance lazily on first call; both ints read 0 until a setter stores a
 * value, so callers must set them before reading them.
 */
package com.syrotro.technologytemplate.externalcontacts.global;

public class TTExternalContactsConfigInfo{
	
	private static TTExternalContactsConfigInfo sInstance;
	
    private int mExternalContactsClassify;
    private int mExternalContactsType;
    
    private TTExternalContactsConfigInfo(){
    	
    }
    
    /**
     * Every call after the first returns the same object, so a value set in one place is seen by
     * all later readers.
     */
    public static TTExternalContactsConfigInfo getInstance(){
    	if(sInstance == null){
    		sInstance = new TTExternalContactsConfigInfo();
    	}
    	return sInstance;
    }

    public int getExternalContactsClassify() {
		return mExternalContactsClassify;
	}

	public void setExternalContactsClassify(int externalContactsClassify) {
		this.mExternalContactsClassify = externalContactsClassify;
	}

	public int getExternalContactsType() {
		return mExternalContactsType;
	}

	public void setExternalContactsType(int externalContactsType) {
		this.mExternalContactsType = externalContactsType;
	}
}
