package com.syrotro.community.model;

import java.io.Serializable;

/**
 * 部门签到信息。
 */
public class SignInfoVo implements Serializable {

}
