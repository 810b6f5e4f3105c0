/*
 * Shows and edits the milestone administrators of one project in a swipe-to-delete recycler list.
 * Two lookups decide whether the current user may add administrators: project members with user
 * type "1", and the managers returned by the admin service. A match in either installs the add
 * button once through enableAddFunction. Picked contacts replace the whole administrator set, sent
 * as an update when an admin record with a project id is already held and as a create otherwise.
 * Tapping a row's right-side delete item removes that administrator remotely and then locally, and
 * may hide the add button when the user removes themselves.
 */
package com.pm360.milestone.main.add;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pm360.libmup.component.activity.SelectContactActivity;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Member;
import com.pm360.libmup.model.entity.Project;
import com.pm360.libmup.model.remote.RemoteMupFileService;
import com.pm360.libmup.model.remote.RemoteProjectService;
import com.pm360.milestone.R;
import com.pm360.milestone.extension.model.entity.Administrator;
import com.pm360.milestone.extension.model.entity.MileStoneAdministrator;
import com.pm360.milestone.extension.model.remote.RemoteMileStoneAdminService;
import com.pm360.milestone.main.helper.SimpleSwipeRecyclerActivity;
import com.pm360.utility.common.Global;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.MupCommandsUtil;
import com.pm360.widget.component.adapter.BaseRecyclerAdapter;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syrotro.mup.utils.HeadPicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdminSettingsActivity extends SimpleSwipeRecyclerActivity<Administrator> {

    /**
     * Request code used by both contact pickers; onActivityResult matches on it.
     */
    public static final int REQUEST_CODE_ADD_CONTACT = 1000;
    private Project project;
    /**
     * Backing list given to the adapter when it is created; later contents arrive through
     * setNewData.
     */
    private List<Administrator> contactList = new ArrayList<>();
    /**
     * Guards enableAddFunction so the add button is installed at most once, even though both the
     * member lookup and the admin list load can call it.
     */
    private boolean addEnabled = false;
    /**
     * Last admin record returned by the service; its project id tells handleSelectedData whether
     * to update or create.
     */
    private MileStoneAdministrator mileStoneAdministrator;
    /**
     * Project members of user type "1", collected in initTopBarViews and checked again after the
     * user removes themselves as administrator.
     */
    private List<Member> administratorList = new ArrayList<>();

    @Override
    protected void initArguments() {
        super.initArguments();
        project = (Project) getIntent().getSerializableExtra("entity_key");
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.admin_settings);
        enableBackButton();
        // Runs independently of the admin list request in loadData; either callback may be the one
        // that enables the add button.
        RemoteProjectService.getMembersByProjectId(project.getProjId(), new SimpleActionListener<List<Member>>() {
            @Override
            public void onSuccess(List<Member> list) {
                for (int i = 0; i < list.size(); i++) {
                    Member member = list.get(i);
                    if (member.getUserType().equals("1")) {
                        administratorList.add(member);
                    }
                }
                // A current user found among these members may add administrators even when they
                // are not a milestone manager.
                for (int i = 0; i < administratorList.size(); i++) {
                    if (administratorList.get(i).getUserId().equals(mUser.getUserId())) {
                        enableAddFunction();
                        break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
            }
        });
    }

    private void enableAddFunction() {
        if (!addEnabled) {
            setRightImageButton(R.mipmap.ic_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current administrators are passed as the preselected entries: as JSON to
                    // the command, or converted to contacts for SelectContactActivity in
                    // multi-select mode. With an empty list no preselection is sent. The returned
                    // selection then replaces the whole list in handleSelectedData.
                    List<Administrator> administrators = mRecyclerAdapter.getData();
                    if(Global.sUseSyrotroInterface){
                        MupCommandsUtil.execute(99100,AdminSettingsActivity.this,REQUEST_CODE_ADD_CONTACT,true,administrators.isEmpty() ? null : Administrator.toMupListJson(administrators),
                                project.getProjId(),
                                project.getProjName());
                    }else{
                        Intent intent = new Intent(AdminSettingsActivity.this,SelectContactActivity.class);
                        intent.putExtra("is_multi_select_mode",true);
                        if (!administrators.isEmpty()){
                            intent.putExtra("default_selected_data_key", (Serializable) Administrator.toContact(administrators));
                        }
                        startActivityForResult(intent, REQUEST_CODE_ADD_CONTACT);
                    }
                }
            });
            addEnabled = true;
        }
    }

    @Override
    protected BaseRecyclerAdapter<Administrator, RecyclerViewHolder> getRecyclerAdapter() {
        // Rows are keyed by manager id and show the manager's name and avatar.
        return new RecyclerAdapter<Administrator>(contactList) {
            @Override
            protected String getItemId(Administrator contact) {
                return contact.getManagerId();
            }

            @Override
            protected int getItemLayoutId(ViewGroup viewGroup, int viewType) {
                return R.layout.item_contact;
            }

            @Override
            protected void doBindViewHolder(RecyclerViewHolder holder, Administrator contact) {
                holder.setText(R.id.tv_contact_name, contact.getManagerName());
                // A default square head image drawn from the manager's name is set as the
                // background behind the network avatar, sized by dimension x30.
                holder.getView(R.id.niv_person).setBackgroundDrawable(HeadPicUtils.getDefaultHeadPicSquareDrawableFromName(AdminSettingsActivity.this, contact.getManagerName(),
                        getResources().getDimensionPixelSize(R.dimen.x30)));
                holder.setNetworkImageUrl(R.id.niv_person, RemoteMupFileService.getFileUrlByUserId(contact.getManagerId(), 1));
            }
        };
    }

    @Override
    protected void loadData() {
        // Initial load with a progress overlay; a null record leaves the list as it is, and a
        // manager matching the current user enables adding.
        LoadingActivity.showProgress();
        RemoteMileStoneAdminService.getAdminList(project.getProjId(), new SimpleActionListener<MileStoneAdministrator>() {
            @Override
            public void onSuccess(MileStoneAdministrator list) {
                LoadingActivity.hideProgress();
                // Stored even when null, in which case handleSelectedData later chooses the create
                // call.
                mileStoneAdministrator = list;
                if (list != null){
                    mRecyclerAdapter.setNewData(list.getManagers());
                    List<Administrator> managers = list.getManagers();
                    for (int i = 0; i < managers.size(); i++) {
                        Administrator administrator = managers.get(i);
                        if (administrator.getManagerId().equals(mUser.getUserId())) {
                            enableAddFunction();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LoadingActivity.hideProgress();
                toast(AdminSettingsActivity.this, errorCode, message);
            }
        });
    }

    @Override
    protected void reLoadData(ActionListener<List<Administrator>> actionListener) {
        RemoteMileStoneAdminService.getAdminList(project.getProjId(), new SimpleActionListener<MileStoneAdministrator>() {
            @Override
            public void onSuccess(MileStoneAdministrator list) {
                mileStoneAdministrator = list;
                if (list != null) {
                    actionListener.onSuccess(list.getManagers());
                } else {
                    actionListener.onSuccess(null);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                actionListener.onError(errorCode, message);
            }
        });
    }

    @Override
    protected void loadMoreData(int pager, ActionListener<List<Administrator>> actionListener) {
        // The admin list arrives in a single response, so paging always yields an empty page.
        actionListener.onSuccess(new ArrayList<Administrator>());
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // A single red delete item on the right side, x80 wide and full row height; its
                // index 0 is what the click listener checks.
                int width = getResources().getDimensionPixelSize(R.dimen.x80);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                swipeRightMenu.setOrientation(SwipeMenu.HORIZONTAL);
                SwipeMenuItem item = new SwipeMenuItem(AdminSettingsActivity.this)
                        .setBackground(R.color.red)
                        .setTextColor(getResources().getColor(R.color.white))
                        .setText(R.string.delete)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(item);
            }
        };
    }

    @Override
    protected OnSwipeMenuItemClickListener getOnSwipeMenuItemClickListener() {
        return new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
                // Acts only on the first right-side item, which is the delete button.
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                    LoadingActivity.showProgress();
                    // Captured before the request so its id can be compared with the current user
                    // after success.
                    final Administrator administrator = mRecyclerAdapter.getData().get(adapterPosition);
                    RemoteMileStoneAdminService.removeAdministrator(project.getProjId(), administrator.getManagerId(), new SimpleActionListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            LoadingActivity.hideProgress();
                            closeable.smoothCloseRightMenu();
                            // Removes by the position captured when the menu item was clicked.
                            mRecyclerAdapter.remove(adapterPosition);
                            // When the user removed themselves, the add button stays visible only
                            // if they are also a project member of user type "1".
                            if (administrator.getManagerId().equals(mUser.getUserId())) {
                                boolean hit = false;
                                for (int i = 0; i < administratorList.size(); i++) {
                                    if (administratorList.get(i).getUserId().equals(mUser.getUserId())) {
                                        hit = true;
                                        break;
                                    }
                                }
                                if (!hit) {
                                    setRightImageButtonVisibility(false);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            LoadingActivity.hideProgress();
                            toast(AdminSettingsActivity.this, errorCode, message);
                        }
                    });
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_CONTACT:
                    List<Administrator> administrators;
                    // Parses the reply in the format of the picker that was opened, JSON or a
                    // serialized contact list, into administrators.
                    if (Global.sUseSyrotroInterface){
                        String response = data.getStringExtra("tt_core_selected_contacts");
                        administrators = Administrator.fromMupContactJson(response);
                    }else{
                        administrators = Administrator.fromContact((List<Contact>) data.getSerializableExtra("result_key"));
                    }
                    handleSelectedData(administrators);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleSelectedData(final List<Administrator> administrators) {
        LoadingActivity.showProgress();
        // With a held record that has a project id, the full selection is sent as an update and
        // the local selection is shown on success. Otherwise a create is sent and the managers
        // returned by the server are shown.
        if (mileStoneAdministrator != null && mileStoneAdministrator.getProjectId() != null) {
            RemoteMileStoneAdminService.updateAdministrators(project.getProjId(), administrators, new SimpleActionListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LoadingActivity.hideProgress();
                    mRecyclerAdapter.setNewData(administrators);
                }

                @Override
                public void onError(int errorCode, String message) {
                    LoadingActivity.hideProgress();
                    toast(AdminSettingsActivity.this, errorCode, message);
                }
            });
        } else {
            RemoteMileStoneAdminService.addAdministrators(project.getProjId(), administrators, new SimpleActionListener<MileStoneAdministrator>() {
                @Override
                public void onSuccess(MileStoneAdministrator msAdministrator) {
                    LoadingActivity.hideProgress();
                    mRecyclerAdapter.setNewData(msAdministrator.getManagers());
                }

                @Override
                public void onError(int errorCode, String message) {
                    LoadingActivity.hideProgress();
                    toast(AdminSettingsActivity.this, errorCode, message);
                }
            });
        }
    }
}
