/*
 * Gives the colleague module this app's settings: two fixed flags, the app name string, and
 * drawable and layout resource ids taken from the colleague library's R class. One lazily created
 * instance is shared, and it holds no other state.
 */
package com.syrotro.community.function.knowledge.colleague;

import android.content.Context;

import com.syrotro.tt.colleague.IColleagueFunctionManager;

import org.litepal.R;

public class ColleagueFunctionManager implements IColleagueFunctionManager {

    private static ColleagueFunctionManager instance;

    private ColleagueFunctionManager() {
    }

    /**
     * The instance is created on the first call and reused afterwards; because the class has no
     * instance fields, any instance answers identically.
     */
    public static ColleagueFunctionManager getInstance() {
        if (instance == null) {
            instance = new ColleagueFunctionManager();
        }
        return instance;
    }

    @Override
    public boolean getFilterDataFromProject() {
        // A fixed true; no input changes it.
        return true;
    }

    @Override
    public String getAppName(Context context) {
        // The string id comes from the imported org.litepal.R, not from the colleague library's R
        // used by the methods below.
        return context.getString(R.string.app_name);
    }

    @Override
    public int getDepartmentCheckboxSelector() {
        // The name is fully qualified because the plain R in this file already refers to
        // org.litepal.R.
        return com.syrotro.tt.colleague.R.drawable.colleague_share_permission_department_checkbox_selector;
    }

    @Override
    public int getDepartmentDepartmentVisibleSelector() {
        return com.syrotro.tt.colleague.R.drawable.colleague_share_permission_department_visible_selector;
    }

    @Override
    public int getDepartmentCheckboxSelectorTrue() {
        return com.syrotro.tt.colleague.R.drawable.colleague_share_permission_department_check_true;
    }

    @Override
    public int getDepartmentCheckboxSelectorFalse() {
        return com.syrotro.tt.colleague.R.drawable.colleague_share_permission_department_check_false;
    }

    @Override
    public int getShareTopicListActivityLayout() {
        return com.syrotro.tt.colleague.R.layout.colleague_activity_share_topic;
    }


	@Override
	public boolean disableZoneOptions() {
		// Returns false, so the zone options stay enabled.
		return false;
	}

}
