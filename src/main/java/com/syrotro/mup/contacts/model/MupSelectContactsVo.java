package com.syrotro.mup.contacts.model;

import java.io.Serializable;

/**
 * H5页面打开选人控件时传入的参数；选人页面只判断是否给了参数，不读取其中的字段
 */
public class MupSelectContactsVo implements Serializable {

}
