/*
 * Fetches by GET the organizations under a parent organization id from the org/queryOrgPid
 * service.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.tt.core.vo.OrganizationVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgBC implements IOrgBC {
	private static final String SERVICE_NAME = "org";

	@Override
	public List<OrganizationVo> getOrgByPOrgId(String orgPid, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The parent id is sent under the key orgPid, and the server's list comes back as
		// OrganizationVo items.
		params.put("orgPid", orgPid);
		return AccessServerRequest.invokeServiceListByGet(SERVICE_NAME + "/queryOrgPid", params, OrganizationVo.class);
	}
}
