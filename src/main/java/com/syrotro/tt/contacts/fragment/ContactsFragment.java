/*
 * Builds the contacts main page: it inflates the layout, sets up a toolbar whose back button
 * depends on the config, and places a fresh instance of the config's content fragment in a child
 * container. Visibility hints set on this fragment are passed on to that child. onActivityCreated
 * does the setup and then marks the page visible, so the child receives the hint once it exists.
 */
package com.syrotro.tt.contacts.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrotro.technologytemplate.core.fragment.BaseSupportFragment;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;

/**
 * 通讯录内容页面
 */
public class ContactsFragment extends BaseSupportFragment {
	/**
	 * Child content fragment, built from the config's class; null until initFragment finds
	 * content.
	 */
	private Fragment mContactsContentFragment;//通讯录内容Fragment
	private static final String FRAGMENT_TAG = "contact";
	protected View mMainView;
	protected Toolbar mToolbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_contacts_mainpage, container, false);
		return mMainView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, since initTitleBar reads mMainView.
		initView();
		super.onActivityCreated(savedInstanceState);
		// Forces the hint after setup so the newly added child gets it too.
		setUserVisibleHint(true);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hints set before initFragment reach only this fragment.
		if(mContactsContentFragment != null){
			mContactsContentFragment.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	protected void refreshData() {
		
	}
	
	private void initView(){
		initTitleBar();
		
		initFragment();
	}
	
	private void initTitleBar(){
		mToolbar = (Toolbar) mMainView.findViewById(R.id.mainpage_titlebar);
		mToolbar.setTitle(getString(R.string.contacts_mainpage_titlebar_title));
		setHasOptionsMenu(true);
		// Only when the config enables it does the toolbar become the activity's support action
		// bar with a back icon that hands back handling to the activity.
		if(TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableContactsFragmentBackBtn()){
			mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
			((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
			setHasOptionsMenu(true);
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // Removes items already in the menu before the superclass runs, so this page adds none of
	    // its own.
	    menu.clear();
	    super.onCreateOptionsMenu(menu, inflater);
	}
	private void initFragment(){
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.contacts_mainpage_contacts_content);
		// A content fragment left from an earlier view is removed and replaced with a fresh one
		// of the config's kind, so it is never added twice to the container: the config's one
		// instance may still be held by an earlier main page (sign-out and sign-in again).
		if(fragment != null){
			transaction.remove(fragment);
			mContactsContentFragment = null;
		}
		Fragment content = TTContactsConfigInfo.getInstance().getContactsMainPageContent();
		if(mContactsContentFragment == null && content != null){
			// Only the class of the config's instance is used; a new instance is made with no
			// arguments, so the config's own object is never added here.
			mContactsContentFragment = Fragment.instantiate(getActivity(), content.getClass().getName());
		}
		if(mContactsContentFragment != null){
			transaction.add(R.id.contacts_mainpage_contacts_content, mContactsContentFragment, FRAGMENT_TAG);
			transaction.commit();
		}
	}

	public void chgHintVisibility(boolean visibility){
	}
}
