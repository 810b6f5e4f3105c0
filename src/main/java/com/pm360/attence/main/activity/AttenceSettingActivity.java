/*
 * Settings screen that hosts a group list fragment and reloads it when a child screen reports a
 * change. initArguments runs before init, so the user type resolved from the intent is ready to
 * pass into the fragment's bundle under "mUserType". The top-bar add button opens the add-group
 * screen for a result.
 */
package com.pm360.attence.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pm360.attence.extension.Common;
import com.pm360.attence.extension.model.entity.UserType;
import com.pm360.attence.main.fragment.AttenceGroupListFragment;
import com.pm360.attendance.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;

import java.util.List;

/**
 * Attendance settings: the rule groups of the current user, opened for editing, and a new group.
 * The user's type comes from "userTypeList": 1 if the user has type 1 in a project, else 2 if
 * type 2, else 3.
 */
public class AttenceSettingActivity extends BaseActivity {

    private static final int REQUEST_ADD_GROUP = 10;
    private static final int REQUEST_DEFINE_GROUP = 11;

    private AttenceGroupListFragment mGroupListFragment;
    /**
     * Stays 3 when the extra is absent or holds no entry for the current user.
     */
    private int mUserType = 3;

    @Override
    protected void initArguments() {
        super.initArguments();
        List<UserType> userTypeList = (List<UserType>) getIntent().getSerializableExtra("userTypeList");
        if (userTypeList != null) {
            String userId = Global.getCurrentUser().getUserId();
            // Type 1 wins regardless of order. Entries [2, 1] give 1, and the mUserType != 1 check
            // stops a later 2 from lowering a 1.
            for (UserType userType : userTypeList) {
                if (userId.equals(userType.getUserId())) {
                    if ("1".equals(userType.getUserType())) {
                        mUserType = 1;
                    } else if ("2".equals(userType.getUserType()) && mUserType != 1) {
                        mUserType = 2;
                    }
                }
            }
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.attence_setting);
        setRightImageButton(R.mipmap.ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(AttenceSettingActivity.this, AttenceAddGroupActivity.class), REQUEST_ADD_GROUP);
            }
        });
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_attence_setting;
    }

    @Override
    protected void init() {
        Bundle bundle = new Bundle();
        bundle.putInt("mUserType", mUserType);
        // The reference is kept so that onActivityResult can call refreshData on this same
        // fragment.
        mGroupListFragment = AttenceGroupListFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.setting_fl_content, mGroupListFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is paired with its own result code. REQUEST_ADD_GROUP counts only with
        // Common.ResultCode, and REQUEST_DEFINE_GROUP only with Common.BackRefresh. Any other
        // pairing leaves the list as it is.
        if ((requestCode == REQUEST_ADD_GROUP && resultCode == Common.ResultCode)
                || (requestCode == REQUEST_DEFINE_GROUP && resultCode == Common.BackRefresh)) {
            mGroupListFragment.refreshData();
        }
    }
}
