/*
 * Contract for changing an account's password from its old value to a new one.
 */
package com.syrotro.community.bc;

import android.os.Handler;

public interface IUpdatePasswordBC {
	//修改密码
	void updatePassword(String userAccount,String oldPass,String newPass,Handler handler, int handlerWhat);
	
}
