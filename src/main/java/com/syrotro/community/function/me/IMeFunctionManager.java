/*
 * Declares what the "me" function area can ask for: whether each feature entry is enabled, an
 * extra file path, and a user's head picture URL by id.
 */
package com.syrotro.community.function.me;

import android.content.Context;

public interface IMeFunctionManager {
	
	public String getExtraFilePath(Context context);

	public boolean enablePosition();

	public boolean enableDevice();

	public boolean enableSet();

	public boolean enableMyMoney();

	public boolean enableMyCollect();
	
	public boolean enableMyDocument();
	public boolean enableCustomerService();

	public boolean enableEmergencyKnowledge();

	public String getUserHeadPicUrl(String userId);
}
