/*
 * Supplies project data to the contacts picker. A root request fetches every project, and a
 * request with an org id fetches that project's members. Each request builds a fresh server proxy
 * around a ProjectBC and delivers its result through the given Handler with handlerWhat. The other
 * settings report no service URL or details class, classify id -11, no cache and no hiding.
 */
package com.syrotro.community.function.selectcontacts;

import android.os.Handler;

import com.syrotro.community.function.contact.bc.IProjectBC;
import com.syrotro.community.function.contact.bc.ProjectBC;
import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;

public class ProjectContactsDatasource implements ITTCoreContactsDatasource{

	@Override
	public void requestContactsOfRootOrg(String orgId, Handler handler,
			int handlerWhat) {
		IProjectBC projectBC = (IProjectBC) new AccessServerProxy().getProxyInstance(new ProjectBC());
		// Page 1 with a page size of Integer.MAX_VALUE asks for all projects in one page; orgId is
		// not used by this request.
		projectBC.getAllProjectList(1, Integer.MAX_VALUE, handler, handlerWhat);
	}

	@Override
	public void requestContactsByOrgId(String orgId, Handler handler,
			int handlerWhat) {
		IProjectBC projectBC = (IProjectBC) new AccessServerProxy().getProxyInstance(new ProjectBC());
		// Here orgId is passed on as the project id whose members are fetched.
		projectBC.getProjectMembersList(orgId, handler, handlerWhat);
	}

	@Override
	public String getServiceUrl4ContactsByOrgId() {
		return null;
	}

	@Override
	public int getContactsClassify() {
		// -11 is the same classify id that SelectContactsTenantHelper gives the project header
		// item, which carries this datasource.
		return Integer.valueOf("-11");
	}

	@Override
	public String getContactsDetailsClassName() {
		return null;
	}

	@Override
	public boolean isEnableContactsCache() {
		return false;
	}

    @Override
    public boolean isHideOrgsData() {
        return false;
    }

    @Override
    public boolean isHideSearchData() {
        return false;
    }
}
