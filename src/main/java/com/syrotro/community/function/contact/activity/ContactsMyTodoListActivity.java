/*
 * Tab screen with two fragments stacked in one container and switched by hiding one and showing
 * the other, so each keeps its list and state between switches. The tabs' selected states mirror
 * which fragment is visible. Public methods let other code show or hide the red dot and reload the
 * done list. An approval result reloads both lists.
 */
package com.syrotro.community.function.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.syrotro.community.function.contact.fragment.ContactsMytodolistDoneFragment;
import com.syrotro.community.function.contact.fragment.ContactsMytodolistPreparedFragment;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

/**
 * 通讯录的我的待办：“待办”与“已办”两个页签，待办中有事项时页签上显示红点。审批详情返回后两个列表都刷新。
 */
public class ContactsMyTodoListActivity extends TTCoreBaseActivity implements View.OnClickListener {

    /** 待办列表中打开审批详情的请求码 */
    private static final int REQUEST_APPROVAL = 1001;

    private static final String TAG_PREPARED = "contacts_mytodolist_prepared";
    private static final String TAG_DONE = "contacts_mytodolist_done";

    private ContactsMytodolistPreparedFragment mPreparedFragment;
    private ContactsMytodolistDoneFragment mDoneFragment;
    private TextView mPreparedTab;
    private TextView mDoneTab;
    private View mPreparedReddot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_mytodolist_main);
        findViewById(R.id.contacts_mytodolist_back).setOnClickListener(this);
        mPreparedTab = (TextView) findViewById(R.id.contacts_mytodolist_tab_prepared);
        mDoneTab = (TextView) findViewById(R.id.contacts_mytodolist_tab_done);
        mPreparedReddot = findViewById(R.id.contacts_mytodolist_tab_prepared_reddot);
        mPreparedTab.setOnClickListener(this);
        mDoneTab.setOnClickListener(this);

        // On recreation the fragment manager has already restored both fragments, so they are
        // found by tag instead of being added again.
        if (savedInstanceState != null) {
            mPreparedFragment = (ContactsMytodolistPreparedFragment) getSupportFragmentManager().findFragmentByTag(TAG_PREPARED);
            mDoneFragment = (ContactsMytodolistDoneFragment) getSupportFragmentManager().findFragmentByTag(TAG_DONE);
        }
        if (mPreparedFragment == null || mDoneFragment == null) {
            mPreparedFragment = new ContactsMytodolistPreparedFragment();
            mDoneFragment = new ContactsMytodolistDoneFragment();
            // Fresh start: both fragments are added with tags and the done one is hidden, so the
            // prepared tab shows first.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contacts_mytodolist_content, mPreparedFragment, TAG_PREPARED)
                    .add(R.id.contacts_mytodolist_content, mDoneFragment, TAG_DONE)
                    .hide(mDoneFragment)
                    .commit();
        }
        // Tab state is read from the fragments rather than assumed. After recreation with the done
        // tab visible, the done tab stays selected.
        mPreparedTab.setSelected(!mPreparedFragment.isHidden());
        mDoneTab.setSelected(mPreparedFragment.isHidden());
    }

    private void showTab(boolean isPrepared) {
        // Show and hide go into one transaction, so the switch is committed as a single step.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isPrepared) {
            transaction.show(mPreparedFragment).hide(mDoneFragment);
        } else {
            transaction.show(mDoneFragment).hide(mPreparedFragment);
        }
        transaction.commit();
        mPreparedTab.setSelected(isPrepared);
        mDoneTab.setSelected(!isPrepared);
    }

    /** 重新加载“已办”列表 */
    public void refreshMytodoDoneList() {
        mDoneFragment.refreshList();
    }

    public void showPreparedReddotHintAtTabView() {
        mPreparedReddot.setVisibility(View.VISIBLE);
    }

    public void hidePreparedReddotHintAtTabView() {
        mPreparedReddot.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh. Both lists reload, since one approval can change what
        // each tab shows.
        if (requestCode == REQUEST_APPROVAL && resultCode == RESULT_OK) {
            mPreparedFragment.refreshList();
            refreshMytodoDoneList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.contacts_mytodolist_back) {
            finish();
        } else if (id == R.id.contacts_mytodolist_tab_prepared) {
            showTab(true);
        } else if (id == R.id.contacts_mytodolist_tab_done) {
            showTab(false);
        }
    }
}
