/*
 * Contract for the external contacts server calls, implemented by ExternalcontactsBC, which runs
 * each call synchronously and returns the parsed result. Every method takes a Handler and a
 * message code what in addition to its query inputs.
 */
package com.syrotro.technologytemplate.externalcontacts.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.externalcontacts.vo.DutyUserVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelMgrVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalUserVo;
import com.syrotro.technologytemplate.externalcontacts.vo.OrgListVo;
import com.syrotro.technologytemplate.externalcontacts.vo.RootOrgVo;

import java.util.List;
import java.util.Map;

public interface IExternalcontactsBC {
	/**
	 * orgType is a numeric classify type; ExternalContactsDatasourceImpl derives it from a root
	 * org id.
	 */
	RootOrgVo getProjectList(int orgType, Handler handler, int what);

	ExternalUserVo saveUpdateUser(ExternalUserVo externalUserVo, Handler handler, int what);

	/**
	 * Returns the server reply as a raw String, not as a parsed object.
	 */
	String saveUpdateOrg(ExternalOrgVo externalOrgVo, Handler handler, int what);

	ExternalUserVo getUserByUserId(String userId, Handler handler, int what);

	/**
	 * Returns nothing, so the caller gets no result of the delete.
	 */
	void deleteUser(String userId, Handler handler, int what);

	/**
	 * 获取外部通讯录顶级机构
	 */
	Map<String, List<ExternalOrgVo>> getExternalcontactsRootOrgs(Handler handler, int what);

	/**
	 * 获取外部通讯录审核人
	 */
	List<DutyUserVo> getExternalcontactsAuditors(Handler handler, int what);

	/**
	 * 获取下级机构数据
	 */
	OrgListVo getExternalcontactsSubOrgsByOrgId(String orgId, Handler handler, int what);

	/**
	 * 获取同级机构
	 */
	List<ExternalOrgVo> getExternalcontactsSameOrgs(String pid, String filter, Handler handler, int what);

	/**
	 * 按类型查询标签分组
	 */
	List<ExternalLabelMgrVo> queryLableGroupByType(int type, Handler handler, final int what);

}
