/*
 * Uploads chosen image files into a project folder that the calling screen passes in.
 * initArguments reads the Folder and Project from the intent extras, init builds the views and
 * fetches the user's projects, and the FileView enables the confirm button only while it holds a
 * selection. Confirming sends the selected paths together with the project, user and folder ids.
 * On success a toast is shown, and a delayed message to mHandler calls doBack, which returns
 * RESULT_OK so the caller reloads. The project and folder selector rows, with their dropdown
 * popups, are wired up but set to GONE at start.
 */
package com.pm360.pmisprojectpicture.main.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pm360.libpmis.model.entity.Project;
import com.pm360.libpmis.model.remote.Remote;
import com.pm360.libpmis.model.remote.RemoteProjectService;
import com.pm360.pmisprojectpicture.R;
import com.pm360.pmisprojectpicture.extension.model.entity.Folder;
import com.pm360.pmisprojectpicture.extension.model.entity.FolderWrap;
import com.pm360.pmisprojectpicture.extension.model.remote.RemoteProjectPictureService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.network.remote.RemoteDocTransferService;
import com.pm360.utility.utils.ScreenUtil;
import com.pm360.widget.view.FileView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPictureActivity extends BaseActivity {

    /**
     * Extra key for the target Folder; the Project arrives under "entity_key" instead.
     */
    public static final String FOLDER_ID = "folder_id";

    private View mSelectProjectView;                    //选择项目的Layout布局。
    private TextView mSelectedProjectTextView;          //显示选择的项目。
    private ImageView mProjectArrowImageView;           //右侧向下的箭头。
    private View mSelectFolderView;                     //选择文件夹的Layout布局。
    private TextView mSelectedFolderTextView;           //显示选择的文件夹。
    private ImageView mFolderArrowImageView;            //右侧向下的箭头。

    private PopupWindow mProjectPopupWindow;
    private View mProjectPopupRootView;
    private ListView mProjectListView;
    private List<Project> mProjectList = new ArrayList<>();
    private CommonAdapter<Project> mProjectAdapter;
    private Project mSelectedProject;

    private PopupWindow mFolderPopupWindow;
    private View mFolderPopupRootView;
    private ListView mFolderListView;
    private List<Folder> mFolderList = new ArrayList<>();
    private CommonAdapter<Folder> mFolderAdapter;
    private Folder mSelectedFolder;
    /**
     * Paths read from FileView when confirm is pressed and sent as the upload's file list.
     */
    private List<String> mSelectedFilePaths;

    private FileView mFileView;

    /**
     * Message 1 finishes the screen through doBack; it is sent from the upload success callback
     * after a delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    doBack();
                    break;
            }
        }
    };

    /**
     * Returns RESULT_OK with an empty intent, which ProjectPictureActivity answers by reloading
     * its grid from page 1.
     */
    public void doBack() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void init() {
        mUser = Global.getLoginUser();
        // initViews must run before loadData, because the project callback notifies
        // mProjectAdapter, which initViews creates.
        initViews();
        loadData();
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.picture_upload);
        setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingActivity.showProgress();

                mSelectedFilePaths = mFileView.getSelectedFilePathList();

                Map<String, Object> params = new HashMap<>();
                // PROJ_ID is left out when Remote.isSuperEPIP() is true, while the user and folder
                // ids are always sent.
                if (!Remote.isSuperEPIP()) {
                    params.put("PROJ_ID", mSelectedProject.getId());
                }
                params.put("USER_ID", mUser.getUserId());

                params.put("FOLDER_ID", mSelectedFolder.getId());
                // Every upload sends the same fixed FILE_NAME, whatever the selected files are
                // called.
                params.put("FILE_NAME", "fileName.jpg");
                RemoteDocTransferService.upload(params, mSelectedFilePaths, new SimpleActionListener<com.pm360.utility.network.common.Void>() {
                    @Override
                    public void onSuccess(com.pm360.utility.network.common.Void response) {
                        showToast(R.string.upload_success);
                        LoadingActivity.hideProgress();
                        // Waits 1000 ms after the toast and then sends message 1, so the handler
                        // closes the screen with RESULT_OK about a second after success.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(1);
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Both entities are cast from serializable extras set by ProjectPictureActivity; they stay
        // the upload target unless replaced through the popups.
        mSelectedFolder = (Folder) getIntent().getSerializableExtra(FOLDER_ID);
        mSelectedProject = (Project) getIntent().getSerializableExtra("entity_key");
    }

    private void initViews() {
        // The selector rows are looked up first, because the popup setup attaches click listeners
        // to them and swaps their arrow icons.
        initSelectProjectViews();
        initSelectFolderViews();
        initProjectPopupWindow();
        initFolderPopupWindow();
        mFileView = (FileView) findViewById(R.id.fv);
        // Keeps the confirm button clickable only while at least one file is selected; for
        // example, removing the last file drops the count to 0 and disables it.
        mFileView.setOnItemNumberChanged(new FileView.OnItemNumberChanged() {
            @Override
            public void itemNumberChanged() {
                if (mFileView.getSelectedCount() != 0) {
                    setRightButtonClickable(true);
                } else {
                    setRightButtonClickable(false);
                }
            }
        });
    }

    private void initSelectProjectViews() {
        mSelectProjectView = findViewById(R.id.ll_proj_selector);
        mSelectedProjectTextView = (TextView) findViewById(R.id.tv_select_proj);
        mProjectArrowImageView = (ImageView) findViewById(R.id.iv_proj_selector);
        // Hidden at start, so the project comes from the intent rather than from this row.
        mSelectProjectView.setVisibility(View.GONE);//不显示
    }

    private void initSelectFolderViews() {
        mSelectFolderView = findViewById(R.id.ll_selector);
        mSelectedFolderTextView = (TextView) findViewById(R.id.tv_select_folder);
        mFolderArrowImageView = (ImageView) findViewById(R.id.iv_folder_selector);
        // Hidden at start as well, so the upload folder is the one passed in the intent.
        mSelectFolderView.setVisibility(View.GONE);//不显示
    }

    private void initProjectPopupWindow() {
        mProjectPopupRootView = LayoutInflater.from(this).inflate(R.layout.listview_layout, null, false);
        mProjectPopupRootView.setFocusable(true);
        mProjectPopupRootView.setFocusableInTouchMode(true);
        // The popup spans the screen width and wraps the height of its list; being focusable and
        // outside-touchable lets a tap outside dismiss it.
        mProjectPopupWindow = new PopupWindow(mProjectPopupRootView, ScreenUtil.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        mProjectPopupWindow.setFocusable(true);
        mProjectPopupWindow.setOutsideTouchable(true);
        // On every dismissal the arrow points down again and the label shows the current project,
        // if one is set.
        mProjectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mProjectArrowImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                if (mSelectedProject != null) {
                    mSelectedProjectTextView.setText(mSelectedProject.getName());
                }
            }
        });
        // A touch that reaches the popup root closes the popup; returning false leaves the event
        // unconsumed by this listener.
        mProjectPopupRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mProjectPopupWindow.isShowing()) {
                    mProjectArrowImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                    mProjectPopupWindow.dismiss();
                }
                return false;
            }
        });
        // Opens below the selector row only when the popup is not already showing, and flips the
        // arrow up.
        mSelectProjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mProjectPopupWindow.isShowing()) {
                    mProjectArrowImageView.setImageResource(R.mipmap.ic_blue_arrow_up);
                    mProjectPopupWindow.showAsDropDown(mSelectProjectView);
                }
            }
        });

        initProjectPopupListView();
    }

    private void initProjectPopupListView() {
        mProjectListView = (ListView) mProjectPopupRootView.findViewById(R.id.lv);
        mProjectAdapter = new CommonAdapter<Project>(this, mProjectList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_simple_layout;
            }

            @Override
            public void initView(ViewHolder holder, Project item) {
                holder.setText(R.id.tv, item.getName());
            }
        };
        mProjectListView.setAdapter(mProjectAdapter);
        mProjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Picking a project updates the label, closes the popup and fetches that project's
                // folders for the folder popup.
                mSelectedProject = mProjectList.get(pos);
                mSelectedProjectTextView.setText(mSelectedProject.getName());
                mProjectPopupWindow.dismiss();
                loadFolders();

            }
        });
    }

    private void initFolderPopupWindow() {
        mFolderPopupRootView = LayoutInflater.from(this).inflate(R.layout.listview_layout, null, false);
        mFolderPopupRootView.setFocusable(true);
        mFolderPopupRootView.setFocusableInTouchMode(true);
        mFolderPopupWindow = new PopupWindow(mFolderPopupRootView, ScreenUtil.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        mFolderPopupWindow.setFocusable(true);
        mFolderPopupWindow.setOutsideTouchable(true);
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Same dismissal handling as the project popup: the arrow resets and the label
                // shows the chosen folder, if any.
                mFolderArrowImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                if (mSelectedFolder != null) {
                    mSelectedFolderTextView.setText(mSelectedFolder.getName());
                }
            }
        });
        mFolderPopupRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mFolderPopupWindow.isShowing()) {
                    mFolderArrowImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                    mFolderPopupWindow.dismiss();
                }
                return false;
            }
        });
        mSelectFolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Folders depend on the project, so the folder popup opens only once a project is
                // set; otherwise a toast asks for one.
                if (mSelectedProject != null) {
                    if (!mFolderPopupWindow.isShowing()) {
                        mFolderArrowImageView.setImageResource(R.mipmap.ic_blue_arrow_up);
                        mFolderPopupWindow.showAsDropDown(mSelectFolderView);
                    }
                } else {
                    showToast(R.string.select_project_first);
                }
            }
        });

        initFolderPopupListView();
    }

    private void initFolderPopupListView() {
        mFolderListView = (ListView) mFolderPopupRootView.findViewById(R.id.lv);
        mFolderAdapter = new CommonAdapter<Folder>(this, mFolderList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_simple_layout;
            }

            @Override
            public void initView(ViewHolder holder, Folder item) {
                holder.setText(R.id.tv, item.getName());
            }
        };
        mFolderListView.setAdapter(mFolderAdapter);
        mFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Picking a folder changes the target sent as FOLDER_ID on upload.
                mSelectedFolder = mFolderList.get(pos);
                mSelectedFolderTextView.setText(mSelectedFolder.getName());
                mFolderPopupWindow.dismiss();
            }
        });
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        RemoteProjectService.getProjectList(params, new SimpleActionListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> response) {
                // Appends the user's projects to the project popup's list and then hides the
                // progress indicator.
                mProjectList.addAll(response);
                mProjectAdapter.notifyDataSetChanged();
                LoadingActivity.hideProgress();
            }
        });
    }

    private void loadFolders() {
        // Progress is shown here and hidden again in the success callback.
        LoadingActivity.showProgress();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        params.put("projId", mSelectedProject.getId());
        RemoteProjectPictureService.getFolderList(params, new SimpleActionListener<FolderWrap>() {
            @Override
            public void onSuccess(FolderWrap response) {
                List<Folder> folderList = response.getFolderList();
                for (int i = 0; i < folderList.size(); i++) {
                    Folder folder = folderList.get(i);
                    // Folder id "001", the same id ProjectPictureActivity refuses as an upload
                    // target, is skipped so it cannot be chosen here. The remaining folders are
                    // appended to mFolderList.
                    if (!folder.getId().equals("001")) {
                        mFolderList.add(folder);
                    }
                }
                mFolderAdapter.notifyDataSetChanged();
                LoadingActivity.hideProgress();
            }
        });
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_select_picture;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FileView gets activity results before the base class, so files picked through it reach
        // its selection.
        mFileView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to FileView after the base class has handled them.
        mFileView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
