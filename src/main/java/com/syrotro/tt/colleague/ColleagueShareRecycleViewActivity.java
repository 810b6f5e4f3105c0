/*
 * Hosts a single ColleagueRecyclerViewFragment inside colleague_share_main_fragment and passes it
 * the share and department settings that the launching intent carries. After a restore, it reuses
 * the fragment the fragment manager already holds rather than adding another one. Back presses and
 * activity results are forwarded to that fragment.
 */
package com.syrotro.tt.colleague;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

public class ColleagueShareRecycleViewActivity extends TTCoreBaseActivity {

	/**
	 * Holds the restored or newly added fragment; onBackPressed and onActivityResult both forward
	 * to it.
	 */
	private ColleagueRecyclerViewFragment mColleagueRecyclerViewFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent status bar flag is OR-ed into the window flags before super.onCreate,
		// and only on API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleague_activity_main_page);
		// On a restore the fragment manager has already re-added the fragment, so it is looked up
		// by its container id and made visible again instead of being added a second time.
		if (savedInstanceState != null) {
			mColleagueRecyclerViewFragment = (ColleagueRecyclerViewFragment) getSupportFragmentManager().findFragmentById(R.id.colleague_share_main_fragment);
		}
		if (mColleagueRecyclerViewFragment != null) {
			mColleagueRecyclerViewFragment.setUserVisibleHint(true);
			mColleagueRecyclerViewFragment.setHasOptionsMenu(true);
			return;
		}
		mColleagueRecyclerViewFragment = new ColleagueRecyclerViewFragment();
		Bundle argument = new Bundle();
		// The colleague-share flag defaults to true, the department-colleague flag defaults to
		// false, and the back flag is always true for this host.
		argument.putBoolean("INTENT_ISCOLLEAGUE_SHARE_KEY", getIntent().getBooleanExtra("INTENT_ISCOLLEAGUE_SHARE_KEY",true));
		argument.putString("INTENT_DEPARTMENT_SHAREID_KEY", getIntent().getStringExtra("INTENT_DEPARTMENT_SHAREID_KEY"));
		argument.putString("INTENT_DEPARTMENT_SHARENAME_KEY", getIntent().getStringExtra("INTENT_DEPARTMENT_SHARENAME_KEY"));
		argument.putString("INTENT_DEPARTMENT_TITLE_KEY",getIntent().getStringExtra("INTENT_DEPARTMENT_TITLE_KEY"));
		argument.putBoolean("INTENT_ISDEPARTMENT_COLLEAGUE_SHARE_KEY", getIntent().getBooleanExtra("INTENT_ISDEPARTMENT_COLLEAGUE_SHARE_KEY",false));
		argument.putBoolean("INTENT_ISDEPARTMENT_COLLEAGUE_BACK", true);
		mColleagueRecyclerViewFragment.setArguments(argument);
		FragmentManager fm = getSupportFragmentManager();
		mColleagueRecyclerViewFragment.setUserVisibleHint(true);
		mColleagueRecyclerViewFragment.setHasOptionsMenu(true);
		fm.beginTransaction().add(R.id.colleague_share_main_fragment, mColleagueRecyclerViewFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// The fragment returns true when it has consumed the back press; only otherwise does the
		// activity handle it.
		if (!mColleagueRecyclerViewFragment.onBackPressed())
			super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(null != mColleagueRecyclerViewFragment)
			mColleagueRecyclerViewFragment.onActivityResult(requestCode,resultCode,data);
	}

}
