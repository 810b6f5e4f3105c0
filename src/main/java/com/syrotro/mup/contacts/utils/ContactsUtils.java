/*
 * Builds and updates a horizontal breadcrumb row of organisation names inside a
 * HorizontalScrollView, and joins such a path into text. buildOrgsMenuView rebuilds the whole row
 * from a list, while addOrgsMenuView appends one level. In both, the first item has no arrow and
 * the newest item gets the current-item colour. Each item stores its OrgVo as the view tag and
 * passes it to the listener when clicked. Both then call scrollToEnd so the newest item comes into
 * view.
 */
package com.syrotro.mup.contacts.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.contacts.OnClickOrgMenuItemListener;
import com.syrotro.mup.contacts.R;
import com.syrotro.mup.contacts.model.OrgVo;

import java.util.List;

public class ContactsUtils {
	
	public final static void buildOrgsMenuView(Context context, final HorizontalScrollView scrollView, 
			List<OrgVo> orgList, final OnClickOrgMenuItemListener listener){
		final LinearLayout orgsLayout =(LinearLayout)scrollView.findViewById(R.id.common_contacts_orgs_layout);
		// Clears earlier items, so calling this again replaces the row instead of appending to it.
		if(orgsLayout.getChildCount() > 0){
			orgsLayout.removeAllViews();
		}
		for(int i=0; i< orgList.size(); i++){
			final OrgVo orgVo = orgList.get(i);
			String orgName = orgVo.getOrgName();
			View orgItemView = View.inflate(context, R.layout.common_contacts_orgs_horizontalscrollview_item, null);
			TextView orgItemName = (TextView)orgItemView.findViewById(R.id.common_contacts_orgs_item_name);
			ImageView arrowIcon = (ImageView)orgItemView.findViewById(R.id.common_contacts_orgs_item_arrow);
			// The first item drops its arrow and fills its slot with zero margins. A one-element
			// list is both first and last, so it also gets the current colour.
			if(i == 0){
				arrowIcon.setVisibility(View.GONE);
				LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			    lp.setMargins(0, 0, 0, 0); 
			    orgItemName.setLayoutParams(lp);
			}
			if(i == orgList.size()-1){
				ColorStateList colorStateList = context.getResources().getColorStateList(R.color.mup_contacts_orgs_current_item_text);
				orgItemName.setTextColor(colorStateList );
			}
			orgItemName.setText(orgName);
			// The click handler reads the OrgVo back from this tag, not from the loop variable.
			orgItemView.setTag(orgVo);
			orgItemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onClickOrgMenuItem((OrgVo)v.getTag());
				}
			});
			orgsLayout.addView(orgItemView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		scrollToEnd(scrollView, orgsLayout);
	}
	
	public final static void addOrgsMenuView(Context context, final HorizontalScrollView scrollView, 
			OrgVo orgVo, final OnClickOrgMenuItemListener listener){
		LinearLayout orgsLayout =(LinearLayout)scrollView.findViewById(R.id.common_contacts_orgs_layout);
		String orgName = orgVo.getOrgName();
		View orgItemView = View.inflate(context, R.layout.common_contacts_orgs_horizontalscrollview_item, null);
		TextView orgItemName = (TextView)orgItemView.findViewById(R.id.common_contacts_orgs_item_name);
		ImageView arrowIcon = (ImageView)orgItemView.findViewById(R.id.common_contacts_orgs_item_arrow);
		// An empty row means the new item is the first level, so it gets the first-item styling
		// used by buildOrgsMenuView.
		if(orgsLayout.getChildCount() <= 0){
			arrowIcon.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		    lp.setMargins(0, 0, 0, 0); 
		    orgItemName.setLayoutParams(lp);
		} else{
			// Assumes each item's root view is a LinearLayout. The previous last item is
			// recoloured to the history colour, so only the new item shows as current.
			LinearLayout lastOrgItemLayout = (LinearLayout)orgsLayout.getChildAt(orgsLayout.getChildCount() - 1);
			TextView lastOrgItemName = (TextView)lastOrgItemLayout.findViewById(R.id.common_contacts_orgs_item_name);
			ColorStateList colorStateList = context.getResources().getColorStateList(R.color.mup_contacts_orgs_history_items_text);
			lastOrgItemName.setTextColor(colorStateList);
		}
		ColorStateList colorStateList = context.getResources().getColorStateList(R.color.mup_contacts_orgs_current_item_text);
		orgItemName.setTextColor(colorStateList );
		orgItemName.setText(orgName);
		orgItemView.setTag(orgVo);
		orgItemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClickOrgMenuItem((OrgVo)v.getTag());
			}
		});
		orgsLayout.addView(orgItemView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollToEnd(scrollView, orgsLayout);
	}
	
	public final static void scrollToEnd(final HorizontalScrollView scrollView,final View scrollLayout) { 
		// new Handler() binds to the calling thread's Looper, so these methods must run on a
		// thread with one, normally the UI thread.
		Handler handler = new Handler(); 
		// Waiting 300 ms lets the row lay out its new children first, so getWidth includes them.
		// Scrolling to that width then reaches the right end, because HorizontalScrollView clamps
		// the offset to its maximum.
		handler.postDelayed(new Runnable() { 
		@Override 
		public void run() { 
		synchronized(scrollView) { 
		scrollView.scrollTo(scrollLayout.getWidth(), 0);             
		}             
		}         
		}, 300); 
		} 
	
	public final static String orgsMenuToString(List<OrgVo> orgList){
		StringBuffer res = new StringBuffer(0);
		if(orgList != null && orgList.size() > 0){
			for(int i =0; i < orgList.size(); i++){
				res.append(orgList.get(i).getOrgName());
				// A dot goes only between names, so [A, B, C] becomes "A.B.C", while a null or
				// empty list gives "".
				if(i < orgList.size() - 1){
					res.append(".");
				}
			}
		}
		return res.toString();
	}
}
