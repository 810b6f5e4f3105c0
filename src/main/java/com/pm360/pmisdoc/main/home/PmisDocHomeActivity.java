/*
 * Shows the document navigation home screen. It reads the logged-in user, shows a progress
 * indicator and asks RemoteDocumentService.getDocNav for a BadMan for that user id. On success it
 * builds one section per entry of the response's folder-type map. Each section has the map key as
 * its heading and a flowing set of tags, one per Folder. Tapping a tag opens PmisDocActivity with
 * that folder.
 */
package com.pm360.pmisdoc.main.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pm360.pmisdoc.R;
import com.pm360.pmisdoc.extension.model.entity.BadMan;
import com.pm360.pmisdoc.extension.model.entity.Folder;
import com.pm360.pmisdoc.extension.model.entity.FolderType;
import com.pm360.pmisdoc.extension.model.remote.RemoteDocumentService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.widget.view.flowlayout.FlowLayout;
import com.pm360.widget.view.flowlayout.TagAdapter;
import com.pm360.widget.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PmisDocHomeActivity extends BaseActivity {

    /**
     * Last folder tapped; set just before PmisDocActivity starts and passed to it under the
     * "entity_key" extra.
     */
    private Folder mCurrentFolder;

    /**
     * Container that receives one inflated group view per folder type; views are only ever added
     * to it, never removed.
     */
    private ViewGroup mContentLayout;

    private List<FolderType> mFolderTypeList = new ArrayList<>();
    private BadMan mBadMan;


    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        initTopBar();
        setTitle(R.string.doc_view);
    }

    @Override
    protected void init() {
        // mUser is inherited and must be set before initData, which reads its user id for the
        // request.
        mUser = Global.getLoginUser();
        mContentLayout = (ViewGroup) findViewById(R.id.ll_doc_content);
        initData();
    }

    private void initData() {
        // The progress shown here is hidden only in onSuccess, after the views have been built.
        LoadingActivity.showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        RemoteDocumentService.getDocNav(params, new SimpleActionListener<BadMan>() {
            @Override
            public void onSuccess(BadMan response) {
                // Stored on the activity so updateViews can read it.
                mBadMan = response;
                updateViews();
                LoadingActivity.hideProgress();
            }
        });
    }

    private void updateViews() {
        // Nothing is drawn when the response or its map is null; an empty map likewise adds no
        // sections.
        if(mBadMan == null || mBadMan.getFolderTypeMap() == null){
            return;
        }
        Map<String, List<Folder>> map = mBadMan.getFolderTypeMap();
        // Sections appear in the map's iteration order, one per key, so a key whose list is empty
        // still gets a heading with no tags.
        for(Map.Entry<String, List<Folder>> entry : map.entrySet()){
            // Inflated without a parent, so its layout params are supplied later, when it is added
            // at the end of the loop.
            View view = LayoutInflater.from(this).inflate(R.layout.doc_group, null,false);
            TextView textView = (TextView) view.findViewById(R.id.tv_doc_type);
            textView.setText(entry.getKey());
            TagFlowLayout tagFlowLayout = (TagFlowLayout)view.findViewById(R.id.tfl);
            List<Folder> folderList = entry.getValue();
            TagAdapter<Folder> adapter = new TagAdapter<Folder>(folderList) {

                @Override
                public View getView(FlowLayout parent, final int position, Folder folder) {
                    // Inflated against the tag layout so its layout params resolve, but not
                    // attached here; the view is handed back to the layout through the adapter.
                    TextView tv = (TextView) LayoutInflater.from(PmisDocHomeActivity.this)
                            .inflate(R.layout.tv,tagFlowLayout, false);
                    tv.setText(folder.getName());
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured per tag, so getItem returns this tag's folder:
                            // for example, the third tag of a group opens the third folder in that
                            // group's list.
                            mCurrentFolder = getItem(position);
                            Intent intent = new Intent(PmisDocHomeActivity.this,PmisDocActivity.class);
                            intent.putExtra("entity_key",mCurrentFolder);
                            startActivity(intent);
                        }
                    });
                    return tv;
                }
            };
            tagFlowLayout.setAdapter(adapter);

            // Full width, with height fitting the wrapped tags.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mContentLayout.addView(view,params);
        }

    }



    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_pmis_doc_home;
    }
}
