/*
 * Manages a fixed set of fragments in one container of an activity through a single shared
 * instance. Building the instance adds every supplied fragment to the container in one
 * transaction. showFragment then hides the whole set and shows the chosen one, using two separate
 * commits. Callers go through getInstance, and the list passed to a reused instance is ignored.
 */
package com.syrotro.technologytemplate.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment管理工具类
 */
public class FragmentUtils {
	/**
	 * A single process-wide instance; it is rebuilt when getInstance is called with another
	 * activity or container, otherwise later getInstance arguments are ignored.
	 */
	private static FragmentUtils sFragmentUtils;
	private int mFragmentContainerId;
	/**
	 * Holds the fragments in the order given; the positions used by showFragment and getFragment
	 * index into this list.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>(0);
	private FragmentManager mManager;

	private FragmentUtils(FragmentActivity activity, int fragmentContainerId,
			List<? extends Fragment> fragmentList) {
		mManager = activity.getSupportFragmentManager();
		mFragmentContainerId = fragmentContainerId;
		initFragments(fragmentList);
	}

	public static FragmentUtils getInstance(FragmentActivity activity,
			int fragmentContainerId, List<? extends Fragment> fragmentList) {
		// Not synchronized; a new instance is made when the activity's fragment manager or the
		// container changes.
		if (sFragmentUtils == null
				|| sFragmentUtils.mManager != activity.getSupportFragmentManager()
				|| sFragmentUtils.mFragmentContainerId != fragmentContainerId) {
			sFragmentUtils = new FragmentUtils(activity, fragmentContainerId,
					fragmentList);
		}
		return sFragmentUtils;
	}

	private void initFragments(List<? extends Fragment> fragmentList) {
		// A null or empty list adds nothing, which leaves the list empty, so any later position
		// lookup throws IndexOutOfBoundsException.
		if (fragmentList == null || fragmentList.size() <= 0) {
			return;
		}
		mFragmentList.addAll(fragmentList);
		FragmentTransaction ft = mManager.beginTransaction();
		for (Fragment fragment : mFragmentList) {
			ft.add(mFragmentContainerId, fragment);
		}
		ft.commit();
	}

	public void showFragment(int position) {
		// Hiding everything first leaves only the chosen fragment visible; a position outside the
		// list throws only after the hide has been committed.
		hideFragments();
		FragmentTransaction ft = mManager.beginTransaction();
		Fragment fragment = mFragmentList.get(position);
		ft.show(fragment);
		ft.commit();
	}

	public void hideFragments() {
		FragmentTransaction ft = mManager.beginTransaction();
		for (Fragment fragment : mFragmentList) {
			if (fragment != null) {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}

	public Fragment getFragment(int position) {
		return mFragmentList.get(position);
	}
}
