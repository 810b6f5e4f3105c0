package com.syrotro.community.model;

import java.io.Serializable;

/**
 * 打卡信息中的一个打卡时段。
 */
public class ClockTimeVo implements Serializable {

}
