/*
 * Document list screen built on SearchMenuListActivity. It fills three filter menus, with projects
 * on the left, document types in the middle and date periods on the right. It loads documents page
 * by page and reruns a search whenever a filter or the search text changes. Remote.isSuperEPIP()
 * decides the mode. In that mode the screen lists a Folder passed in under ENTITY_KEY, marks each
 * row as downloaded or not, and opens PmiDocDownActivity. Otherwise it opens the document URL in
 * UrlWebImplActivity. mDocTypeMap, built in preInit, maps each type name to its icon and is read
 * by both the row adapter and the click handler. mFolderName is set by loadData and reused by
 * every later search.
 */
package com.pm360.pmisdoc.main.home;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.pm360.libpmis.model.entity.Project;
import com.pm360.libpmis.model.remote.Remote;
import com.pm360.libpmis.model.remote.RemoteProjectService;
import com.pm360.pmisdoc.R;
import com.pm360.pmisdoc.extension.model.entity.Document;
import com.pm360.pmisdoc.extension.model.entity.Folder;
import com.pm360.pmisdoc.extension.model.remote.RemoteDocumentService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.SearchMenuListActivity;
import com.pm360.utility.component.activity.UrlWebImplActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.entity.Menu;
import com.pm360.utility.entity.User;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.FileViewUtil;
import com.pm360.utility.utils.ScreenUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PM360文档模块
 */
public class PmisDocActivity extends SearchMenuListActivity<Document> {

    /**
     * Intent extra key under which the caller passes the Folder to list.
     */
    public static final String ENTITY_KEY = "entity_key";

    private String mFolderName;
    private Folder mCurrentFolder;
    private List<Project> mProjectList;
    private User mUser;
    private Document mSelectedDocument;
    /**
     * Document type name to drawable resource id, filled by initDocTypeMap.
     */
    private Map<String, Integer> mDocTypeMap = new HashMap<>();
    private String[] mDocTypeKeys;

    @Override
    protected void preInit() {
        super.preInit();
        enableBackButton();

        mUser = Global.getLoginUser();
        // Read in every mode, but the folder is only used when Remote.isSuperEPIP() is true: for
        // the title here and for the folder name in loadData.
        mCurrentFolder = (Folder) getIntent().getSerializableExtra(ENTITY_KEY);
        mProjectList = new ArrayList<>();
        if (Remote.isSuperEPIP()) {
            setTitle(mCurrentFolder.getName());
        } else {
            setTitle(R.string.project_doc);
        }

        initDocTypeMap();
    }

    @Override
    protected void init() {
        super.init();

        mClearEditText.setHint(R.string.input_doc_title);

        //设置默认按时间排序，按从晚到早
        setTimeOrderShow();
        setTimefromnewtoold();
    }

    @Override
    protected List<Document> orderForAscending(List<Document> dataList) {
        // Sorts newest first. When doc1 was created before doc2 the comparator returns 1, so doc1
        // goes after doc2. Dates are parsed from getCreateDate on every comparison.
        Collections.sort(dataList, new Comparator<Document>() {
            @Override
            public int compare(Document doc1, Document doc2) {
                Date d1 = DateUtil.stringToDate(doc1.getCreateDate());
                Date d2 = DateUtil.stringToDate(doc2.getCreateDate());
                if (d1.before(d2)) {
                    return 1;
                } else if (d1.after(d2)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return dataList;
    }

    @Override
    protected List<Document> orderForDescending(List<Document> dataList) {
        // Sorts oldest first: the comparison is mirrored and returns 1 when doc2 is earlier than
        // doc1, so earlier documents come first.
        Collections.sort(dataList, new Comparator<Document>() {
            @Override
            public int compare(Document doc1, Document doc2) {
                Date d1 = DateUtil.stringToDate(doc1.getCreateDate());
                Date d2 = DateUtil.stringToDate(doc2.getCreateDate());
                if (d2.before(d1)) {
                    return 1;
                } else if (d2.after(d1)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return dataList;
    }

    private void initDocTypeMap() {
        // Keys and icons are paired with an offset of one: icon i goes to doc_types entry i + 1.
        // The first doc_types entry therefore gets no icon, and doc_types needs at least one more
        // entry than array_doc_type.
        mDocTypeKeys = getResources().getStringArray(R.array.doc_types);

        TypedArray typedArray = getResources().obtainTypedArray(R.array.array_doc_type);
        int typeIcons[] = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            typeIcons[i] = typedArray.getResourceId(i, 0);
        }
        // The resource ids are copied out before recycle, since a TypedArray must not be read
        // after it is recycled.
        typedArray.recycle();

        for (int i = 0; i < typeIcons.length; i++) {
            mDocTypeMap.put(mDocTypeKeys[i + 1], typeIcons[i]);
        }
    }

    @Override
    protected String[] getMenuTitles() {
        return getResources().getStringArray(R.array.doc_menu_titles);
    }

    @Override
    protected void loadData() {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", mUser.getUserId());
            if (Remote.isSuperEPIP()) {
                // The folder name is URL-encoded as UTF-8 and kept in mFolderName so later
                // searches send the same value. This is the only place it is set, so outside this
                // mode it stays null.
                mFolderName = URLEncoder.encode(mCurrentFolder.getName(), "UTF-8");
                params.put("folderName", mFolderName);
            }
            // The page index is sent as a string, for example "1" for the first page.
            params.put("page", "" + mPageIndex);

            RemoteDocumentService.getProjDocList(params, mListener);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, no request would be sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void loadLeftData() {
        LoadingActivity.showProgress();
        Map<String, String> projectParams = new HashMap<>();
        projectParams.put("userId", mUser.getUserId());
        RemoteProjectService.getProjectList(projectParams, new SimpleActionListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> response) {
                // Each project in mProjectList becomes a left menu entry carrying the project id,
                // which getSearchParams later sends as projId.
                mProjectList.addAll(response);
                for (int i = 0; i < mProjectList.size(); i++) {
                    Menu leftListMenu = new Menu();
                    leftListMenu.setId(mProjectList.get(i).getId());
                    leftListMenu.setTitle(mProjectList.get(i).getName());
                    mLeftList.add(leftListMenu);
                }

                updateLeftPopupWindowHeight();
                mLeftAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadMiddleData() {
        String[] docTypes = getResources().getStringArray(R.array.doc_types);
        // Every doc_types entry, including the first, becomes a middle menu item, and its title is
        // what getSearchParams sends as docType.
        for (int i = 0; i < docTypes.length; i++) {
            Menu middleListMenu = new Menu();
            middleListMenu.setTitle(docTypes[i]);
            mMiddleList.add(middleListMenu);
        }

        updateMiddlePopupWindowHeight();
    }

    @Override
    protected void loadRightData() {
        //填充rightList
        Menu rightListMenu = new Menu();
        // The all-times entry has an empty id, which matches the empty docPeriod sent when nothing
        // is selected.
        rightListMenu.setId("");
        rightListMenu.setTitle(getResources().getString(R.string.all_times));
        mRightList.add(rightListMenu);

        String[] docTypes = getResources().getStringArray(R.array.doc_dates);
        for (int i = 0; i < docTypes.length; i++) {
            rightListMenu = new Menu();
            // Each period's id is its index as a string; for example the third doc_dates entry
            // gets id "2", which is sent as docPeriod.
            rightListMenu.setId("" + i);
            rightListMenu.setTitle(docTypes[i]);
            mRightList.add(rightListMenu);
        }

        updateRightPopupWindowHeight();
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before indexing mDataList, so position 1
                // selects the first document.
                mSelectedDocument = mDataList.get(position - 1);

                if (Remote.isSuperEPIP()) {
                    Intent intent = new Intent(PmisDocActivity.this, PmiDocDownActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mSelectedDocument", mSelectedDocument);
                    // The icon id is looked up here and passed as the "DocType" extra, which
                    // PmiDocDownActivity shows as is. The keys must match those read in its
                    // getArguments.
                    bundle.putInt("DocType", mDocTypeMap.get(mSelectedDocument.getDocType()));
                    intent.putExtras(bundle);
                    // Request code 1; on return, onActivityResult refreshes the list so each row's
                    // downloaded mark is checked again.
                    startActivityForResult(intent, 1);

                } else {
                    Intent intent = new Intent(PmisDocActivity.this, UrlWebImplActivity.class);
                    intent.putExtra("title_key", mSelectedDocument.getTitle());
                    // The screen size is appended as query parameters; a 1080 by 1920 screen gives
                    // the docUrl followed by ?w=1080&h=1920.
                    intent.putExtra("url_key", mSelectedDocument.getDocUrl() + "?w=" + ScreenUtil.getScreenWidth(PmisDocActivity.this) + "&h=" + ScreenUtil.getScreenHeight(PmisDocActivity.this));
                    // PDF documents, matched by comparing the type with the doc_type_pdf string,
                    // also get pdf_key set to true.
                    if (mSelectedDocument.getDocType().equals(getString(R.string.doc_type_pdf))) {
                        intent.putExtra("pdf_key", true);
                    }
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data are ignored. notifyDataSetChanged reruns initView for
        // visible rows, which rechecks the local files.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected CommonAdapter<Document> getAdapter() {
        return new CommonAdapter<Document>(this, mDataList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.listview_item_document;
            }

            @Override
            public void initView(ViewHolder holder, Document item) {
                if (Remote.isSuperEPIP()) {
                    // The downloaded flag is stored on the item itself, so the Document handed to
                    // PmiDocDownActivity carries the state shown in its row.
                    if (FileViewUtil.localFileIsExists(PmisDocActivity.this, item.getDocUrl())) {
                        holder.setImageDrawable(R.id.tv_doc_isexists, PmisDocActivity.this.getResources().getDrawable(R.mipmap.iv_down));
                        item.setIsDown(true);
                    } else {
                        holder.setImageDrawable(R.id.tv_doc_isexists, PmisDocActivity.this.getResources().getDrawable(R.mipmap.iv_no_down));
                        item.setIsDown(false);
                    }
                } else {
                    // Outside this mode the downloaded mark is hidden.
                    holder.setVisibility(R.id.tv_doc_isexists, false);
                }

                holder.setImageResource(R.id.iv_doc_type, mDocTypeMap.get(item.getDocType()));
                holder.setText(R.id.tv_doc_title, item.getTitle());
                holder.setText(R.id.tv_doc_creator, item.getCreateBy());
                holder.setText(R.id.tv_doc_date, DateUtil.stringToString(item.getCreateDate()));
            }
        };
    }

    @Override
    protected boolean isSupportPage() {
        // Turns on paging in the base list; mPageIndex is sent as the page parameter.
        return true;
    }

    @Override
    protected TextWatcher getTextChangedListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a new search from page 1 with mListener;
                // beforeTextChanged and afterTextChanged do nothing.
                LoadingActivity.showProgress();
                mPageIndex = 1;
                RemoteDocumentService.searchProjDoc(getSearchParams(), mListener);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    protected void pullDownRefresh() {
        // Pull down reruns the search with the current filters and page index through mListener.
        RemoteDocumentService.searchProjDoc(getSearchParams(), mListener);
    }

    @Override
    protected void pullUpRefresh() {
        // Pull up uses mListenerWithPage instead of mListener and sends whatever mPageIndex holds
        // at that moment.
        RemoteDocumentService.searchProjDoc(getSearchParams(), mListenerWithPage);
    }

    private Map<String, Object> getSearchParams() {
        try {
            String docType;
            // No middle selection and the all_type entry both mean an empty docType; choosing the
            // all_type title sends "".
            if (mMiddleSelected == null || mMiddleSelected.getTitle().equals(getString(R.string.all_type))) {
                docType = "";
            } else {
                docType = mMiddleSelected.getTitle();
            }
            docType = URLEncoder.encode(docType, "UTF-8");

            // The search text and docType are URL-encoded as UTF-8, while projId and docPeriod are
            // sent as they are.
            String title = URLEncoder.encode(mClearEditText.getText().toString(), "UTF-8");
            Map<String, Object> params = new HashMap<>();
            params.put("userId", mUser.getUserId());
            // Without a left selection projId is "all".
            params.put("projId", mLeftSelected == null ? "all" : mLeftSelected.getId());
            params.put("title", title);
            params.put("docType", docType);
            params.put("docPeriod", mRightSelected == null ? "" : mRightSelected.getId());
            params.put("page", "" + mPageIndex);
            // sort is always "0". folderName is whatever loadData stored, which is null outside
            // the isSuperEPIP mode.
            params.put("sort", "0");
            params.put("folderName", mFolderName);

            return params;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if encoding throws, in which case the search methods receive a null map.
        return null;
    }

    @Override
    protected void onLeftMenuItemClick() {
        // Each of the three menu clicks reruns the search with mListener and the current filters;
        // unlike a text change, it does not reset mPageIndex.
        RemoteDocumentService.searchProjDoc(getSearchParams(), mListener);
    }

    @Override
    protected void onMiddleMenuItemClick() {
        RemoteDocumentService.searchProjDoc(getSearchParams(), mListener);
    }

    @Override
    protected void onRightMenuItemClick() {
        RemoteDocumentService.searchProjDoc(getSearchParams(), mListener);
    }
}
