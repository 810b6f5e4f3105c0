/*
 * Keeps a list of chosen inspectors (Contact) in a swipe list, where each row's right menu has a
 * delete button. The list starts from the "default_selected_data_key" argument. The add button
 * passes the current selection to MupCommandsUtil command 99100 under
 * REQUEST_CODE_SELECT_INSPECTOR, and onActivityResult replaces the whole list with what comes
 * back. selectedContactList is the central store: the adapter is constructed with it, loadData and
 * reLoadData report it, and getSelectedData returns it.
 */
package com.pm360.xcc.main.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.utility.common.Global;
import com.pm360.utility.custinterface.SelectInterface;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.MupCommandsUtil;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.component.fragment.ListSwipeRecyclerFragment;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;
import com.pm360.xcc.R;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InspectorSelectFragment extends ListSwipeRecyclerFragment<Contact> implements SelectInterface {

    private boolean isInitialized;

    /**
     * Passed with the picker launch and matched in onActivityResult to recognise the picker's
     * result.
     */
    public static final int REQUEST_CODE_SELECT_INSPECTOR = 0x400;

    public static InspectorSelectFragment newInstance(Bundle bundle) {
        InspectorSelectFragment fragment = new InspectorSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragement_inspector_layout;
    }

    /**
     * Initialized at its declaration, so it is non-null whenever initArgument, the adapter or
     * reset use it.
     */
    private List<Contact> selectedContactList = new ArrayList<>();

    @Override
    protected void initArgument() {
        super.initArgument();
        // A missing key leaves the list empty; the cast assumes the argument holds a List of
        // Contact.
        List<Contact> defaultList = (List<Contact>) getArguments().getSerializable("default_selected_data_key");
        if(defaultList != null) {
            selectedContactList.addAll(defaultList);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        Button addInspectorBtn = (Button) getViewById(R.id.button_add_inspector);
        addInspectorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current selection goes along as a JSON preselection, or null when nothing is
                // chosen yet; the picked contacts come back through onActivityResult.
                MupCommandsUtil.execute(99100, mActivity, REQUEST_CODE_SELECT_INSPECTOR, true,
                        selectedContactList.isEmpty() ?  null : Contact.toMupListJson(selectedContactList));
            }
        });

        isInitialized = true;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    protected RecyclerAdapter<Contact> getRecyclerAdapter() {

        return new RecyclerAdapter<Contact>(selectedContactList) {

            @Override
            protected String getItemId(Contact contact) {
                return contact.getId();
            }

            @Override
            protected int getItemLayoutId(ViewGroup viewGroup, int viewType) {
                return R.layout.item_inspector;
            }

            @Override
            protected void doBindViewHolder(RecyclerViewHolder holder, Contact data) {
                holder.setText(R.id.tv_contact_name, data.getName());
            }
        };
    }

    @Override
    protected void loadData() {
        // There is no remote source: loading just shows the in-memory selection.
        mRecyclerAdapter.setNewData(selectedContactList);
    }

    @Override
    protected void reLoadData(ActionListener<List<Contact>> listener) {
        // A refresh reports the same in-memory list back as a success.
        listener.onSuccess(selectedContactList);
    }

    @Override
    protected void loadMoreData(int currentPage, ActionListener<List<Contact>> listener) {
        // Every further page is empty, since the whole list is already in memory.
        listener.onSuccess(new ArrayList<Contact>());
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // The delete button takes its width from the x80 dimension and fills the row's
                // height.
                int width = getResources().getDimensionPixelSize(R.dimen.x80);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                swipeRightMenu.setOrientation(LinearLayout.HORIZONTAL);

                SwipeMenuItem deleteMenuItem = new SwipeMenuItem(mActivity)
                        .setBackground(R.color.red)
                        .setTextColor(getResources().getColor(R.color.white))
                        .setText(R.string.delete)
                        .setWidth(width)
                        .setHeight(height);

                swipeRightMenu.addMenuItem(deleteMenuItem);
            }
        };
    }

    @Override
    protected OnSwipeMenuItemClickListener getOnSwipeMenuItemClickListener() {
        return new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // Menu position 0 is the right menu's first and only item, the delete button
                // created above.
                if(direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) { // right menu
                    if(menuPosition == 0) { // delete
                        // The swipe menu is closed before the row is removed, so it is not left
                        // open over the next row.
                        closeable.smoothCloseRightMenu();
                        mRecyclerAdapter.remove(adapterPosition);
                    }
                }
            }
        };
    }

    @Override
    public void reset() {
        if(isInitialized) {
            // The list is cleared in place and the adapter is told to redraw.
            selectedContactList.clear();
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public <T> T getSelectedData() {
        // Returns the field itself, not a copy, so later changes to the selection also show in a
        // list already handed out.
        return (T) selectedContactList;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        LogUtil.e("requestCode & 0xffff = " + (requestCode & 0xffff));
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_INSPECTOR:
                    List<Contact> contactList;
                    // The picked contacts arrive either as JSON under "tt_core_selected_contacts"
                    // or as a serialized list under "result_key", depending on the global
                    // Global.sUseSyrotroInterface flag.
                    if(Global.sUseSyrotroInterface) {
                        contactList = Contact.fromMupContactJson(data.getStringExtra("tt_core_selected_contacts"));
                    } else {
                        contactList = (List<Contact>) data.getSerializableExtra("result_key");
                    }

                    LogUtil.e("selected contactList = " + contactList);

                    // The result replaces the selection rather than adding to it, because the
                    // picker was opened with the current selection.
                    selectedContactList.clear();
                    selectedContactList.addAll(contactList);

                    mRecyclerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
