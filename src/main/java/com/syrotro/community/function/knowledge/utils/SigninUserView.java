package com.syrotro.community.function.knowledge.utils;

/**
 * 签到人员view
 */
public class SigninUserView{
}
