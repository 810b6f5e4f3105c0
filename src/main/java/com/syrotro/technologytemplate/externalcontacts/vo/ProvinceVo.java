package com.syrotro.technologytemplate.externalcontacts.vo;

/**
 * 省份及其城市，与项目模块的省份数据同一格式
 */
public class ProvinceVo extends com.syrotro.technologytemplate.pm.vo.ProvinceVo {
}
