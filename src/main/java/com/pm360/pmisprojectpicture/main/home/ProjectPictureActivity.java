/*
 * Shows a paged grid of project pictures, filtered by a project menu on the left and a folder menu
 * in the middle. Choosing a project resets the folder menu and fetches that project's folders.
 * Picture requests made here all go through doLoadData, which sends the current project, folder
 * and page. Two listeners share mPicPathList: a full refresh rebuilds it from mDataList, a page
 * load appends to it, and a tap previews those URLs from the tapped position. The camera button
 * opens SelectPictureActivity for the chosen folder, and an OK result reloads the grid from page
 * 1.
 */
package com.pm360.pmisprojectpicture.main.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.pm360.libpmis.model.entity.Project;
import com.pm360.libpmis.model.remote.RemoteProjectService;
import com.pm360.pmisprojectpicture.R;
import com.pm360.pmisprojectpicture.extension.model.entity.Folder;
import com.pm360.pmisprojectpicture.extension.model.entity.FolderWrap;
import com.pm360.pmisprojectpicture.extension.model.entity.Picture;
import com.pm360.pmisprojectpicture.extension.model.remote.RemoteProjectPictureService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.SearchMenuGridListActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.entity.Menu;
import com.pm360.utility.entity.User;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.widget.custinterface.PhotoPickerInterface;
import com.pm360.widget.extension.PhotoImageSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectPictureActivity extends SearchMenuGridListActivity<Picture> {

    /**
     * Request code for the upload screen; onActivityResult matches on it to reload the grid after
     * a successful upload.
     */
    public static final int REQUEST_CODE_UPLOAD = 1010;
    private User mUser;
    private List<Project> mProjectList = new ArrayList<>();
    private List<Folder> mFolderList = new ArrayList<>();
    /**
     * Image URLs handed to the previewer, kept in the same order as the grid so that a tapped
     * position picks the same picture.
     */
    private List<String> mPicPathList = new ArrayList<>();
    private PhotoPickerInterface mPhotoPickerImpl;
    /**
     * Listener for loads that replace the grid: first load, folder change and pull-down. It
     * forwards to the base listener first and only then copies URLs out of mDataList, so the paths
     * reflect whatever the base listener left in that list.
     */
    private ActionListener<List<Picture>> mPictureListener = new ActionListener<List<Picture>>() {
        @Override
        public void onSuccess(List<Picture> response) {
            //刷新后根据新数据重建预览图片路径列表。
            mPicPathList.clear();
            mListener.onSuccess(response);
            if (!mDataList.isEmpty()) {
                for (int i = 0; i < mDataList.size(); i++) {
                    mPicPathList.add(mDataList.get(i).getUrl());
                }
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            mListener.onError(errorCode, message);
        }
    };
    /**
     * Listener for pull-up page loads. It forwards to the base paging listener, then appends only
     * this page's URLs after those already collected; for example, 20 paths plus a 10-item page
     * gives 30.
     */
    private ActionListener<List<Picture>> mPictureListenerWithPager = new ActionListener<List<Picture>>() {
        @Override
        public void onSuccess(List<Picture> response) {
            mListenerWithPage.onSuccess(response);
            if (!response.isEmpty()) {
                for (int i = 0; i < response.size(); i++) {
                    mPicPathList.add(response.get(i).getUrl());
                }
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            mListenerWithPage.onError(errorCode, message);
        }
    };


    @Override
    protected void preInit() {
        super.preInit();
        mUser = Global.getLoginUser();
        setTitle(R.string.project_picture);
        setRightImageButton(R.mipmap.ic_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a missing folder selection and folder id "001" are refused; "001" is also
                // the value doLoadData sends when no folder is chosen.
                if (mMiddleSelected == null || mMiddleSelected.getId().equals("001")) {
                    showToast(R.string.select_folder);
                } else {
                    // Rebuilds Folder and Project entities from the selected menu items so they
                    // can travel as serializable extras; SelectPictureActivity reads them back
                    // under FOLDER_ID and "entity_key".
                    Folder folder = new Folder();
                    folder.setId(mMiddleSelected.getId());
                    folder.setName(mMiddleSelected.getTitle());
                    Project project = new Project();
                    project.setId(mLeftSelected.getId());
                    project.setName(mLeftSelected.getName());
                    Intent intent = new Intent(ProjectPictureActivity.this, SelectPictureActivity.class);
                    intent.putExtra(SelectPictureActivity.FOLDER_ID, folder);
                    intent.putExtra("entity_key", project);
                    startActivityForResult(intent, REQUEST_CODE_UPLOAD);
                }
            }
        });
        mPhotoPickerImpl = new PhotoImageSelector();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mClearEditText.setVisibility(View.GONE);
    }

    @Override
    protected String[] getMenuTitles() {
        return getResources().getStringArray(R.array.project_picture_menu_titles);
    }

    @Override
    protected void loadData() {
        doLoadData(mPictureListener);
    }

    /**
     * Builds the request from the current menus and page, with defaults when nothing is chosen.
     * With no project or folder selected and page 1, it sends folderId "001", projId "all", page
     * "1" and sort "0". The listener passed in decides whether the result replaces or extends the
     * grid.
     */
    private void doLoadData(ActionListener<List<Picture>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("sort", "0");
        params.put("folderId", mMiddleSelected == null ? "001" : mMiddleSelected.getId());
        params.put("projId", mLeftSelected == null ? "all" : mLeftSelected.getId());
        params.put("page", "" + mPageIndex);
        RemoteProjectPictureService.getPictureList(params, listener);
    }

    @Override
    protected void loadLeftData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        RemoteProjectService.getProjectList(params, new SimpleActionListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> projects) {
                // Each project becomes a left menu item with its id and name; pictures are loaded
                // only after the menu has been filled.
                LoadingActivity.hideProgress();
                mProjectList.addAll(projects);
                for (int i = 0; i < mProjectList.size(); i++) {
                    Menu item = new Menu();
                    item.setId(mProjectList.get(i).getId());
                    item.setTitle(mProjectList.get(i).getName());
                    mLeftList.add(item);
                }
                updateLeftPopupWindowHeight();
                mLeftAdapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    @Override
    protected void onMiddleMenuItemClick() {
        doLoadData(mPictureListener);
    }

    @Override
    protected void loadMiddleData() {
        // Folders are fetched per project, so nothing is requested while no project or the "all"
        // entry is selected; the middle menu then stays empty because onLeftMenuItemClick has
        // already cleared it.
        if (mLeftSelected == null || mLeftSelected.getId().equals("all")) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        params.put("projId", mLeftSelected.getId());
        RemoteProjectPictureService.getFolderList(params, new SimpleActionListener<FolderWrap>() {
            @Override
            public void onSuccess(FolderWrap response) {
                LoadingActivity.hideProgress();
                mFolderList.clear();
                // A null response leaves the middle menu empty, but its popup height and adapter
                // are still refreshed.
                if (response != null) {
                    mFolderList.addAll(response.getFolderList());
                    for (int i = 0; i < mFolderList.size(); i++) {
                        Menu item = new Menu();
                        item.setId(mFolderList.get(i).getId());
                        item.setTitle(mFolderList.get(i).getName());
                        mMiddleList.add(item);
                    }
                }
                updateMiddlePopupWindowHeight();
                mMiddleAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the previewer over every collected URL, starting at the tapped position;
                // this relies on mPicPathList matching the order of mDataList.
                logList(mPicPathList);
                mPhotoPickerImpl.previewPhoto(ProjectPictureActivity.this, (ArrayList<String>) mPicPathList, position);
            }
        };
    }

    @Override
    protected CommonAdapter<Picture> getAdapter() {
        // Each cell shows the picture from its URL, its title and its creation date as converted
        // by DateUtil.
        return new CommonAdapter<Picture>(this, mDataList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_project_pic;
            }

            @Override
            public void initView(ViewHolder holder, Picture item) {
                holder.setNetworkImageUrl(R.id.iv_proj_pic, item.getUrl());
                holder.setText(R.id.tv_pic_title, item.getTitle());
                holder.setText(R.id.tv_pic_date, DateUtil.stringToString(item.getCreateDate()));
            }
        };
    }

    @Override
    protected boolean isSupportPage() {
        return true;
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down uses the replacing listener and pull-up the appending one, so mPicPathList is
        // rebuilt or extended to match the grid.
        doLoadData(mPictureListener);
    }

    @Override
    protected void pullUpRefresh() {
        doLoadData(mPictureListenerWithPager);
    }

    @Override
    protected void onLeftMenuItemClick() {
        // Clears the old folder choice first, so picture requests fall back to folderId "001"
        // until a folder of the new project is picked. The middle label returns to its default
        // entry from the menu titles.
        mMiddleTextView.setText(mMenuTitles[1]);
        mMiddleList.clear();
        mMiddleSelected = null;
        LoadingActivity.showProgress();
        loadMiddleData();
        super.onLeftMenuItemClick();
    }

    @Override
    protected TextWatcher getTextChangedListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", mUser.getUserId());
                params.put("projId", mLeftSelected == null ? "" : mLeftSelected.getId());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the upload screen triggers a reload. The page index is reset to 1
        // so the grid is fetched again from the start through the replacing listener.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_UPLOAD:
                    mPageIndex = 1;
                    LoadingActivity.showProgress();
                    loadData();
                    break;
            }
        }
    }
}
