/*
 * Contract for the password recovery steps implemented by FindPasswordBC: request a code by phone
 * or email, check it, then save the new password.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.login.model.FindPasswordResultModel;
import com.syrotro.technologytemplate.login.findpassword.PasswordVo;

public interface IFindPasswordBC {
	//某手号获取验证码
	FindPasswordResultModel gainPhoneValidateCode(String phoneNum, Handler handler, int handlerWhat);
	//某邮箱获取验证码
	FindPasswordResultModel gainEmailValidateCode(String emailAddr, Handler handler, int handlerWhat);
	//检验验证码
	FindPasswordResultModel checkValidateCode(String account, String ValidateCode, Handler handler, int handlerWhat);
	//修改密码
	FindPasswordResultModel keepPassword(PasswordVo passwordVo, Handler handler, int handlerWhat);
}
