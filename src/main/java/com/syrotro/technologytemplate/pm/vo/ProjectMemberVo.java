package com.syrotro.technologytemplate.pm.vo;

/**
 * 项目成员（按类别分组的成员列表中的一项）
 */
public class ProjectMemberVo extends SpaceUserVo {
}
