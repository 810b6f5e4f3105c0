/*
 * Builds the classify entries of the select-contacts screen and turns server results into the
 * screen's own org and contact objects. Which entries appear depends on the login's contacts
 * classify id. The group header item and the internal and partner list items are added only when
 * that id is "-1"; the project item is always added. The converters look at a result's first
 * element to decide whether it is a project list or an owner list, and return null for anything
 * else.
 */
package com.syrotro.community.function.selectcontacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pm360.register.R;
import com.syrotro.community.function.contact.vo.ProjectVo;
import com.syrotro.community.function.knowledge.model.SpaceUserVo;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.externalcontacts.contacts.ExternalContactsDatasourceImpl;
import com.syrotro.tt.contacts.vo.ContactsClassifyVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人界面助手类
 */
public class SelectContactsTenantHelper {
	/**
	 * Created lazily on the first getInstance call and then reused for the rest of the process.
	 */
	private static SelectContactsTenantHelper sHelper;
	
	private SelectContactsTenantHelper(){}
	
	public static SelectContactsTenantHelper getInstance(){
		if(null == sHelper){
			sHelper = new SelectContactsTenantHelper();
		}
		return sHelper;
	}
	
	/**
	 * 初始化联系人分类项的头部布局
	 * @param context
	 * @param parentView
	 */
	public void insertItemToHeaderView(Context context, LinearLayout parentView){
		// The group item is added only when the login's classify id is "-1". It has no datasource,
		// unlike the project item below.
		if("-1".equals(LoginConfig.getInstance().getContactsClassifyId())){
			//群组
			ContactsClassifyVo groupClassifyVo = new ContactsClassifyVo();
			groupClassifyVo.setClassifyId("-10");
			groupClassifyVo.setClassifyName("我的群组");
			groupClassifyVo.setClassifyResId(R.drawable.selectcontacts_listview_header_item_mygroup_icon);
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// Inflated with a null parent, so the layout's root layout params are not applied
			// until addView attaches it.
			View groupItemView = layoutInflater.inflate(R.layout.selectcontacts_listview_header_item, null);
			ImageView groupImageView = (ImageView) groupItemView.findViewById(R.id.selectcontacts_listview_header_item_icon);
			groupImageView.setImageResource(groupClassifyVo.getClassifyResId());
			TextView groupNameTextView = (TextView) groupItemView.findViewById(R.id.selectcontacts_listview_header_item_name);
			groupNameTextView.setText(groupClassifyVo.getClassifyName());
			// The classify object is kept as the view's tag, so a click handler can read the id
			// and datasource back from the view.
			groupItemView.setTag(groupClassifyVo);
			parentView.addView(groupItemView);
		}
		
		//项目
		ContactsClassifyVo projectClassifyVo = new ContactsClassifyVo();
		projectClassifyVo.setClassifyId("-11");
		projectClassifyVo.setClassifyName("项目成员");
		projectClassifyVo.setClassifyResId(com.syrotro.smartwork.gcb.R.drawable.selectcontacts_listview_header_item_project_icon);
		// Id "-11" and this datasource match ProjectContactsDatasource.getContactsClassify, so
		// picking this item loads projects and then their members.
		projectClassifyVo.setDatasource(new ProjectContactsDatasource());
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View groupItemView = layoutInflater.inflate(R.layout.selectcontacts_listview_header_item, null);
		ImageView groupImageView = (ImageView) groupItemView.findViewById(R.id.selectcontacts_listview_header_item_icon);
		groupImageView.setImageResource(projectClassifyVo.getClassifyResId());
		TextView groupNameTextView = (TextView) groupItemView.findViewById(R.id.selectcontacts_listview_header_item_name);
		groupNameTextView.setText(projectClassifyVo.getClassifyName());
		groupItemView.setTag(projectClassifyVo);
		parentView.addView(groupItemView);
	}
	
	/**
	 * 初始化选择联系人分类数据
	 * @param dataList
	 */
	public void insertItemToContactsClassifyListView(List<ContactsClassifyVo> dataList){
		// Appends to the caller's list only when the classify id is "-1"; otherwise the list is
		// left unchanged.
		if("-1".equals(LoginConfig.getInstance().getContactsClassifyId())){
			ContactsClassifyVo internalVo = new ContactsClassifyVo();
			internalVo.setClassifyId("-1");
			internalVo.setClassifyName("企业通讯录");
			internalVo.setClassifyResId(R.drawable.selectcontacts_internalcontacts_icon);
			dataList.add(internalVo);
			
			ContactsClassifyVo partnerVo = new ContactsClassifyVo();
			partnerVo.setClassifyId("-2");
			partnerVo.setClassifyName("协作伙伴");
			partnerVo.setClassifyResId(R.drawable.selectcontacts_partner_icon);
			// Only the partner entry gets a datasource; the internal entry's is left unset.
			partnerVo.setDatasource(new ExternalContactsDatasourceImpl());
			dataList.add(partnerVo);
		}
	}
	
	/**
	 * 将项目集合(List<ProjectVo>)转系统内部企业组织的集合(List<OrgDbVo>),以便在选择联系人界面上作统一处理。
	 * @param resObj List<ProjectVo> or List<SpaceUserVo>
	 * @return
	 */
	public List<OrgDbVo> convert2OrgList(Object resObj){
		// Stays null when resObj is not a list, is an empty list, or starts with a SpaceUserVo or
		// any other type.
		List<OrgDbVo> resList = null;
		if((resObj instanceof List<?>) && (ListUtils.isNotNull((List<?>)resObj))){
			// The type is judged by the first element alone; every element is then cast as that
			// type.
			Object listItem = ((List<?>)resObj).get(0);
			if(listItem instanceof ProjectVo){
				//项目
				List<ProjectVo> projectList = (List<ProjectVo>)resObj;
				resList = new ArrayList<OrgDbVo>(0);
				for(ProjectVo projectVo : projectList){
					OrgDbVo orgVo = this.convert(projectVo);
					resList.add(orgVo);
				}
			}else if(listItem instanceof SpaceUserVo){
				//业主：不转换
			}
		}
		return resList;
	}
	
	/**
	 * Copies only the project id and name into the org id and name; other OrgDbVo fields keep
	 * their defaults.
	 */
	private OrgDbVo convert(ProjectVo projectVo){
		OrgDbVo orgVo = new OrgDbVo();
		orgVo.setOrgId(projectVo.getProjectId());
		orgVo.setOrgName(projectVo.getProjectName());
		return orgVo;
	}
	
	/**
	 * 将业主集合(List<SpaceUserVo>)转系统内部联系人集合(List<ContactsDbVo>),以便在选择联系人界面上作统一处理。
	 * @param resObj List<SpaceUserVo>
	 * @return
	 */
	public List<ContactsDbVo> convert2ContactsList(Object resObj){
		// Null for a non-list, an empty list, a list starting with a ProjectVo, or one of any
		// other type.
		List<ContactsDbVo> resList = null;
		if((resObj instanceof List<?>) && (ListUtils.isNotNull((List<?>)resObj))){
			Object listItem = ((List<?>)resObj).get(0);
			if(listItem instanceof ProjectVo){
				//项目
				//项目列表本身不能转换成联系人列表
			}else if(listItem instanceof SpaceUserVo){
				//业主
				List<SpaceUserVo> ownerList = (List<SpaceUserVo>)resObj;
				resList = new ArrayList<ContactsDbVo>(0);
				for(SpaceUserVo spaceUserVo : ownerList){
					ContactsDbVo contactVo = this.convert(spaceUserVo);
					resList.add(contactVo);
				}
			}
		}
		return resList;
	}
	
	/**
	 * Copies id, name, picture id, org and post name, then maps userType to a role label.
	 */
	private ContactsDbVo convert(SpaceUserVo spaceUserVo){
		ContactsDbVo contactVo = new ContactsDbVo();
		contactVo.setUserId(spaceUserVo.getUserId());
		contactVo.setUserName(spaceUserVo.getUserName());
		contactVo.setUserPicId(spaceUserVo.getUserPicId());
		contactVo.setUserOrgInfo(spaceUserVo.getUserOrg());
		contactVo.setPost(spaceUserVo.getPostName());
		//userType 权限标识 0-普通成员 1-管理员 2-负责人
		if(spaceUserVo.getUserType().equals("0")){
			//普通成员
			contactVo.setProjectCcPost("普通成员");
		}
		// The three checks use different values, so at most one matches. Any other userType leaves
		// projectCcPost unset, and a null userType throws NullPointerException at the first check.
		if(spaceUserVo.getUserType().equals("1")){
			//管理员
			contactVo.setProjectCcPost("管理员");
		}
		if(spaceUserVo.getUserType().equals("2")){
			//负责人
			contactVo.setProjectCcPost("负责人");
		}
		return contactVo;
	}
}
