/*
 * Static helpers that map contact type codes and organization ids to labels and classify codes,
 * and check permission strings. buildScrollMenu rebuilds a horizontal row of organization menu
 * items from a list and then calls scrollToEnd. scrollToEnd scrolls that row to its far end after
 * a short delay.
 */
package com.syrotro.technologytemplate.externalcontacts.utils;

import static com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConst.EXTERNAL_CONTACTS_AUTH_DELETE;
import static com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConst.EXTERNAL_CONTACTS_AUTH_UPDATE;
import static com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConst.EXTERNAL_CONTACTS_TYPE_NORMAL_CLASSIFY;
import static com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConst.EXTERNAL_CONTACTS_TYPE_NORMAL_LABEL;
import static com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConst.EXTERNAL_CONTACTS_TYPE_PARTNER;
import static com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConst.EXTERNAL_CONTACTS_TYPE_PARTNER_LABEL;
import static com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConst.PARTNER_CONTACTS_ROOT_ORG_ID;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.externalcontacts.R;

import java.util.List;

public class ExternalContactsUtils {
	/**
	 * Only the partner code gets the partner label; every other value, including 3 (other), gets
	 * the customer label.
	 */
	public static String convertToLabel(int label){
		String resLabel = "";
		switch(label){
		case EXTERNAL_CONTACTS_TYPE_PARTNER:
			resLabel = EXTERNAL_CONTACTS_TYPE_PARTNER_LABEL;
			break;
	    default:
	    	resLabel = EXTERNAL_CONTACTS_TYPE_NORMAL_LABEL;
	    	break;
		}
		return resLabel;
	}
	
	/**
	 * The partner root id "-2" yields EXTERNAL_CONTACTS_TYPE_PARTNER (1); any other id, null
	 * included, yields 2.
	 */
	public static int convert2ExternalContactsClassifyType(String orgId){
		int resClassifyType = EXTERNAL_CONTACTS_TYPE_NORMAL_CLASSIFY;
		if(PARTNER_CONTACTS_ROOT_ORG_ID.equals(orgId)){
			resClassifyType = EXTERNAL_CONTACTS_TYPE_PARTNER;
		}
		return resClassifyType;
	}
	/**
	 * 判断是否更新权限
	 * */
	public static boolean isUpdateRole(String role){
		// Matching ignores case, and "delete" also counts as update permission. For example,
		// "Delete" returns true here and in isDeleteRole, while null or empty returns false.
		return !TextUtils.isEmpty(role)&&(EXTERNAL_CONTACTS_AUTH_UPDATE.equals(role.toLowerCase())||EXTERNAL_CONTACTS_AUTH_DELETE.equals(role.toLowerCase()));
	}
	
	public static boolean isDeleteRole(String role){
		return !TextUtils.isEmpty(role)&&(EXTERNAL_CONTACTS_AUTH_DELETE.equals(role.toLowerCase()));
	}
	
	
	/**
	 * Old items are removed first so repeated calls don't stack menus. The first item hides its
	 * arrow and fills its cell, and the last item gets the highlight color list. Each item's tag
	 * holds its ExternalOrgVo, so the shared listener can call getTag on the clicked view to learn
	 * which organization was chosen.
	 */
	public static void buildScrollMenu(Context context,final HorizontalScrollView scrollView,List<ExternalOrgVo> menuList,OnClickListener listener){
		LinearLayout contentLayout=(LinearLayout) scrollView.findViewById(R.id.externalcontacts_selectsuborg_org_scrollmenu_content);
		if(contentLayout.getChildCount()>0){
			contentLayout.removeAllViews();
		}
		for(int i=0;i<menuList.size();i++){
			ExternalOrgVo menuVo=menuList.get(i);
			String title = menuVo.getOrgName();
			View menuItem=View.inflate(context,R.layout.externalcontacts_org_horizontal_scrollmenu_item,null);
			final TextView menuTitle=(TextView) menuItem.findViewById(R.id.externalcontacts_org_scrollmenu_title);
			final ImageView arrowhead=(ImageView) menuItem.findViewById(R.id.externalcontacts_org_scrollmenu_arrow);
			if(i==0){
				//最左侧 根菜单不显示箭头
				arrowhead.setVisibility(View.GONE);
				LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				titleLayoutParams.setMargins(0, 0, 0, 0);
				menuTitle.setLayoutParams(titleLayoutParams);
			}
			if(i==menuList.size()-1){
				ColorStateList csl=context.getResources().getColorStateList(R.color.tt_externalcontacts_select_suborg_orgmenu_parent);
				menuTitle.setTextColor(csl);
			}
			menuTitle.setText(title);
			//用Tag传递节点的信息
			menuItem.setTag(menuVo);
			menuItem.setOnClickListener(listener);
			contentLayout.addView(menuItem,LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		}
		//延迟滚动到末端
		scrollToEnd(scrollView, contentLayout);
		
	}
	
	
	/**
	 * The 300 ms delay lets layout run before the content width is read, because a width read too
	 * early would be 0. Scrolling to the full content width is clamped by the scroll view to its
	 * maximum offset. new Handler() binds to the calling thread's Looper, so this must be called
	 * from a Looper thread such as the UI thread.
	 */
	public static void scrollToEnd(final HorizontalScrollView scrollView,final View scrollViewContent){
		Handler localHandler=new Handler();
		localHandler.postDelayed(new Runnable(){
			public void run(){
				synchronized(scrollView){
					int realWidth = scrollViewContent.getWidth();
					scrollView.scrollTo(realWidth, 0);
				}
			}
		},300);
	}
}
