/*
 * Shows the current user's followed people as a swipeable list, fetched 20 per page from
 * RemoteProjectLogService. Each loaded page is sorted and copied into mAttentionList as Contact
 * objects, which the contact picker uses to preselect people and which filters out people who are
 * already followed. The attention button opens either a MUP command or SelectContactActivity,
 * depending on Global.sUseSyrotroInterface. onActivityResult reads the matching extra, sends only
 * new people to attentionNew, then reloads page 1. The right swipe menu cancels a follow, and
 * tapping a confirmed row opens that person's DailyRecordFragment.
 */
package com.pm360.dailyrecord.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pm360.dailyrecord.R;
import com.pm360.dailyrecord.extension.model.entity.MyAttention;
import com.pm360.dailyrecord.extension.model.entity.MyAttentionPager;
import com.pm360.dailyrecord.extension.model.remote.RemoteProjectLogService;
import com.pm360.dailyrecord.main.helper.SelectContactActivity;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.FragmentActivity;
import com.pm360.utility.entity.User;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.MupCommandsUtil;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyAttentionFragment extends AttentionFragment<MyAttention, MyAttentionPager> {

    /**
     * Used by both picker launches in initView and by the switch in onActivityResult, so the three
     * must stay equal.
     */
    public static final int REQUEST_CODE_CONTACT = 1023;
    /**
     * Holds one Contact per followed person across every loaded page. It is cleared only when page
     * 1 loads, so later pages append to it.
     */
    List<Contact> mAttentionList = new ArrayList<>();

    /**
     * Stores the given bundle as the fragment arguments before the fragment is attached.
     */
    public static MyAttentionFragment newInstance(Bundle bundle) {
        MyAttentionFragment fragment = new MyAttentionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void loadData() {
        // The progress shown here is hidden inside the load callback on both success and error.
        // Passing a null listener sends the result straight into the adapter.
        LoadingActivity.showProgress();
        loadData(1, null);
    }

    /**
     * pagerIndex is 1-based, and 1 resets mAttentionList. A non-null actionListener hands the page
     * to the caller (reLoadData/loadMoreData) instead of replacing the adapter data.
     */
    protected void loadData(final int pagerIndex, final ActionListener<MyAttentionPager> actionListener) {
        ActionListener<MyAttentionPager> listener = new SimpleActionListener<MyAttentionPager>() {

            @Override
            public void onSuccess(MyAttentionPager response) {
                LoadingActivity.hideProgress();
                if (response != null) {
                    List<MyAttention> myAttentions = response.getContent();

                    // Sorting happens within a single page only. Example: statuses 2 and 1 put the
                    // status-1 entry first. With equal statuses, last log dates 900 and 500 put
                    // 900 first.
                    Collections.sort(myAttentions, new Comparator<MyAttention>() {
                        @Override
                        public int compare(MyAttention m1, MyAttention m2) {
                            int ret;

                            if (m1.getStatus() != m2.getStatus()) { // status 值小的排在前面
                                ret = m1.getStatus() - m2.getStatus();
                            } else {
                                ret = Long.compare(m2.getAttendUserLastProjLogDate(), m1.getAttendUserLastProjLogDate()); // 最新提交的排在前面
                            }

                            return ret;
                        }
                    });

                    // Page 1 means a fresh list, so clearing avoids duplicating contacts on
                    // reload. Other pages keep the existing contacts.
                    if (pagerIndex == 1)
                        mAttentionList.clear();

                    for (int i = 0; i < myAttentions.size(); i++) {
                        MyAttention myAttention = myAttentions.get(i);
                        Contact contact = new Contact();

                        contact.setId(myAttention.getAttendUserId());
                        contact.setName(myAttention.getAttendUserName());
                        mAttentionList.add(contact);
                    }

                    // When a listener is given, the adapter is not touched here, so that listener
                    // is responsible for adding the page.
                    if (actionListener != null)
                        actionListener.onSuccess(response);
                    else
                        mRecyclerAdapter.setNewData(myAttentions);
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                // The progress must be hidden here too, or a failed first load would leave it on
                // screen.
                LoadingActivity.hideProgress();
                if (actionListener != null)
                    actionListener.onError(errorCode, message);
                else
                    super.onError(errorCode, message);
            }
        };

        // Requests the page numbered pagerIndex with a page size of 20 for the logged-in user.
        User user = Global.getCurrentUser();
        RemoteProjectLogService.getMyAttentionList(user.getUserId(), 20, pagerIndex, listener);
    }

    @Override
    protected void reLoadData(ActionListener<MyAttentionPager> actionListener) {
        // Always reloads from page 1, which also rebuilds mAttentionList from scratch.
        loadData(1, actionListener);
    }

    @Override
    protected void loadMoreData(int pagerIndex, ActionListener<MyAttentionPager> actionListener) {
        loadData(pagerIndex, actionListener);
    }

    @Override
    protected void initView() {
        super.initView();
        mRootView.findViewById(R.id.button_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A one-element list holding the current user, passed to the MUP command as its
                // last argument, next to the list of people already followed.
                List<Contact> filterList = new ArrayList<>();
                Contact selfContact = new Contact();
                selfContact.setId(Global.getCurrentUser().getUserId());
                selfContact.setName(Global.getCurrentUser().getActualName());
                filterList.add(selfContact);
                // Both branches start a picker whose result comes back under REQUEST_CODE_CONTACT.
                // The MUP branch passes null instead of an empty JSON list when nobody is followed
                // yet.
                if (Global.sUseSyrotroInterface) {
                    MupCommandsUtil.execute(99100, getContext(),
                            REQUEST_CODE_CONTACT,
                            true,
                            (mAttentionList != null && !mAttentionList.isEmpty()) ? Contact.toMupListJson(mAttentionList) : null,
                            Contact.toMupListJson(filterList));
                } else {
                    Intent intent = new Intent(getContext(), SelectContactActivity.class);
                    intent.putExtra("is_multi_select_mode", true);
                    intent.putExtra("title_key", getString(R.string.attention_man));
                    // The preselected list and its disable flag are added only together, and only
                    // when the list is non-empty.
                    if (!mAttentionList.isEmpty()) {
                        intent.putExtra("default_selected_data_key", (Serializable) mAttentionList);
                        intent.putExtra("disable_default_data_key", true);
                    }
                    startActivityForResult(intent, REQUEST_CODE_CONTACT);
                }
            }
        });

        mRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyAttention myAttention = mRecyclerAdapter.getItem(position);
                // Status 1 is the pending state, the one doDBindViewHolder shows as waiting for
                // confirmation. Pending rows get a toast instead of opening a log screen.
                if (myAttention.getStatus() != 1) {
                    Intent intent = new Intent(getContext(), FragmentActivity.class);
                    // FragmentActivity receives the fragment class plus an args bundle whose
                    // entity_key is the followed user's id.
                    intent.putExtra("fragment_key", DailyRecordFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("entity_key", myAttention.getAttendUserId());
                    intent.putExtra("fragment_args", bundle);
                    intent.putExtra("title_key", myAttention.getAttendUserName() + getString(R.string.someone_project_log));
                    intent.putExtra("enable_back_key", true);
                    startActivity(intent);
                } else {
                    showToast(R.string.attention_waiting_for_confirm);
                }

            }
        });
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // One red item with the full row height, at menu position 0, which
                // getOnSwipeMenuItemClickListener checks for.
                int width = getResources().getDimensionPixelSize(R.dimen.x80);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                swipeRightMenu.setOrientation(LinearLayout.HORIZONTAL);
                SwipeMenuItem unregisterItem = new SwipeMenuItem(getContext())
                        .setBackground(R.color.red)
                        .setTextColor(getResources().getColor(R.color.white))
                        .setText(R.string.cancel_attention)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(unregisterItem);
            }
        };

        return creator;
    }

    @Override
    protected OnSwipeMenuItemClickListener getOnSwipeMenuItemClickListener() {
        OnSwipeMenuItemClickListener listener = new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
                // Acts only on the first item of the right menu, the single cancel item created in
                // getSwipeMenuCreator.
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                    closeable.smoothCloseRightMenu();
                    LoadingActivity.showProgress();
                    // The entry is read before the async call, so the callback matches contacts by
                    // this entry's attended user id.
                    final MyAttention myAttention = mRecyclerAdapter.getItem(adapterPosition);
                    RemoteProjectLogService.attentionCancel(myAttention.getRelationId(), new SimpleActionListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean response) {
                            LoadingActivity.hideProgress();
                            if (response) {
                                // Drops the cancelled person from mAttentionList so the next
                                // picker launch no longer preselects them.
                                for (int i = 0; i < mAttentionList.size(); i++) {
                                    if (mAttentionList.get(i).getId().equals(myAttention.getAttendUserId())) {
                                        mAttentionList.remove(i);
                                    }
                                }
                                // Removes the row at the adapter position captured when the menu
                                // item was clicked.
                                mRecyclerAdapter.remove(adapterPosition);
                                mRecyclerAdapter.notifyItemRemoved(adapterPosition);
                            } else {
                                showToast(R.string.operation_failed);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // Logs the failure and shows the generic failure toast.
                            super.onError(errorCode, message);
                            logError(errorCode, message);
                            showToast(R.string.operation_failed);
                        }
                    });
                }
            }
        };

        return listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.e("requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        LogUtil.e("requestCode & 0xffff = " + (requestCode & 0xFFFF));
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) { // 请求码，可以根据该码识别是哪个fragment返回的数据
                case REQUEST_CODE_CONTACT: {
                    List<Contact> contactList;

                    if (Global.sUseSyrotroInterface) {
                        String contactListString = data.getStringExtra("tt_core_selected_contacts");
                        // The extra key must match the picker used in initView, decided by the
                        // same Global.sUseSyrotroInterface flag.
                        contactList = Contact.fromMupContactJson(contactListString);
                    } else {
                        // SelectContactActivity returns a serialized Contact list under
                        // result_key, which is cast back here without a check.
                        contactList = (List<Contact>) data.getSerializableExtra("result_key");
                    }

                    LogUtil.e("selected contactList = " + contactList);
                    // Sends the picked contacts on to addMyAttentions, which posts only the people
                    // who are not already followed.
                    addMyAttentions(contactList);
                }
                break;
            }
        }
    }

    /**
     * Compares each picked contact with mAttentionList by id. Example: followed ids A and B,
     * picked A and C, so only C is sent. New entries get status 1, so they show as pending until
     * confirmed.
     */
    private void addMyAttentions(List<Contact> contactList) {
        List<MyAttention> myAttentionList = new ArrayList();

        for (int i = 0; i < contactList.size(); i++) {
            Contact contact = contactList.get(i);
            boolean hit = false;

            for (int j = 0; j < mAttentionList.size(); j++) {
                if (mAttentionList.get(j).getId().equals(contact.getId())) {
                    hit = true;
                    break;
                }
            }

            LogUtil.e("hit = " + hit);
            if (!hit) {
                MyAttention myAttention = new MyAttention();
                // mUser supplies the follower's id and name for each new entry.
                myAttention.setUserId(mUser.getUserId());
                myAttention.setUserName(mUser.getActualName());
                myAttention.setAttendUserId(contact.getId());
                myAttention.setAttendUserName(contact.getName());
                myAttention.setStatus(1);
                myAttentionList.add(myAttention);
            }
        }

        LogUtil.e("myAttentions = " + myAttentionList);
        // If every pick was already followed, no request is made and no progress is shown.
        if (!myAttentionList.isEmpty()) {
            LoadingActivity.showProgress();
            RemoteProjectLogService.attentionNew(myAttentionList, new ActionListener<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    if (response) {
                        showToast(R.string.add_success_waiting_for_confirm);
                        // loadData shows progress again and reloads page 1, which hides the
                        // progress when it completes. That is why progress is hidden here only on
                        // the failure branch.
                        loadData();
                    } else {
                        LoadingActivity.hideProgress();
                        showToast(R.string.add_failed);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    LoadingActivity.hideProgress();
                    // Shows the raw error code and message instead of a string resource.
                    showToast("errorCode = " + errorCode + " message = " + message);
                }
            });
        }
    }

    @Override
    protected RecyclerAdapter<MyAttention> getRecyclerAdapter() {
        // Starts with no data. Items arrive through setNewData from loadData or through the base
        // class listeners, and each row's id is its relation id.
        RecyclerAdapter adapter = new RecyclerAdapter<MyAttention>(null) {

            @Override
            protected String getItemId(MyAttention item) {
                return item.getRelationId();
            }

            @Override
            protected int getItemLayoutId(ViewGroup parent, int viewType) {
                return R.layout.contact_item_layout;
            }

            @Override
            protected void doBindViewHolder(RecyclerViewHolder holder, MyAttention myAttention) {
                holder.setText(R.id.tv_person_name, myAttention.getAttendUserName());
                long date = myAttention.getAttendUserLastProjLogDate();
                // Pending entries show the waiting text. Otherwise a last log date of 0 shows
                // no_log, and any other date is formatted with DateUtil.timeToString.
                if (myAttention.getStatus() == 1) {
                    holder.setText(R.id.tv_date, R.string.waiting_for_confirm);
                } else {
                    holder.setText(R.id.tv_date, date == 0 ? getString(R.string.no_log) : DateUtil.timeToString(date));
                }
            }
        };

        return adapter;
    }
}
