package com.syrotro.technologytemplate.pm.vo;

/**
 * 项目中的用户引用，同通讯录的 SimpleUser
 */
public class SimpleUser extends com.syrotro.tt.contacts.vo.SimpleUser {
}
