package com.syrotro.community.model;

import org.litepal.crud.DataSupport;

/**
 * 考勤地理围栏；LitePal 的一行，由 CommonDBUtils 整表保存与读取。
 */
public class GeoFenceVo extends DataSupport {

}
