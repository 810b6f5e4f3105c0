/*
 * Lists local files of one kind found under the app's file path and either opens a tapped file or
 * toggles it in a selection. Two path lists drive the checkboxes. The current selection is seeded
 * from the intent and carried back in the result. The caller's preselected paths render checked
 * but disabled and ignore taps. In multi mode, Back and Finish both return RESULT_OK with the
 * selection and differ only in the done flag.
 */
package com.syrotro.community.function.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.community.function.knowledge.controller.LocalFileController;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的文件中某一类（1 图片，2 文档，3 音视频）的全部本地文件。单选时点文件即打开；多选时勾选文件，
 * 调用方已选定的文件不能取消，“完成”把所选文件带回并结束选择。
 */
public class MyDocumentDetailActivity extends TTCoreBaseActivity implements View.OnClickListener {

    private static final String INTENT_FILESTYLE_KEY = "INTENT_FILESTYLE_KEY";
    private static final String INTENT_SELECT_RESULT_KEY = "file_select_detail_result";

    private boolean isMultiFlag;
    private ArrayList<String> mSelectFileList;
    private ArrayList<String> mAlreadySelectFileList;
    private List<File> mFiles;
    private TextView mTvFinish;
    private FileAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_mydocument_detail);
        // A missing style defaults to 1; any value other than 1 or 2 gets the third title.
        int fileStyle = getIntent().getIntExtra(INTENT_FILESTYLE_KEY, 1);
        isMultiFlag = getIntent().getBooleanExtra(MyDocumentActivity.INTENT_ISMULTI_KEY, false);
        // The selection arrives under the same key the result uses, so a caller can pass back the
        // list it received earlier.
        mSelectFileList = getIntent().getStringArrayListExtra(INTENT_SELECT_RESULT_KEY);
        if (mSelectFileList == null) {
            mSelectFileList = new ArrayList<String>();
        }
        mAlreadySelectFileList = getIntent().getStringArrayListExtra(MyDocumentActivity.INTENT_ALREADY_FILELIST_KEY);
        if (mAlreadySelectFileList == null) {
            mAlreadySelectFileList = new ArrayList<String>();
        }

        TextView title = (TextView) findViewById(R.id.mydocument_detail_title);
        title.setText(fileStyle == 1 ? "图片" : fileStyle == 2 ? "文档" : "音视频");
        findViewById(R.id.mydocument_detail_back).setOnClickListener(this);
        mTvFinish = (TextView) findViewById(R.id.mydocument_detail_finish);
        mTvFinish.setOnClickListener(this);
        mTvFinish.setVisibility(isMultiFlag ? View.VISIBLE : View.GONE);
        // Called once up front so the finish label shows the starting count before any tap; for
        // example, two carried-in paths show (2).
        refreshFinishText();

        // Scanned directly with an empty search term and this file style; the list stays fixed for
        // the life of the screen.
        mFiles = LocalFileController.searchFile("", LocalFileController.getIsmartPath(), fileStyle);
        findViewById(R.id.mydocument_detail_nodata).setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
        ListView listView = (ListView) findViewById(R.id.mydocument_detail_list);
        mAdapter = new FileAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mFiles.get(position).getAbsolutePath();
                // In single mode a tap opens the file with the intent from IntentUtils and changes
                // no selection.
                if (!isMultiFlag) {
                    startActivity(IntentUtils.openFile(path));
                } else if (!mAlreadySelectFileList.contains(path)) {
                    if (mSelectFileList.contains(path)) {
                        mSelectFileList.remove(path);
                    } else {
                        mSelectFileList.add(path);
                    }
                    refreshFinishText();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void refreshFinishText() {
        mTvFinish.setText(getString(R.string.btn_finish) + "(" + mSelectFileList.size() + ")");
    }

    private void backWithResult(boolean isSelectDone) {
        Intent intent = new Intent();
        // The whole list goes back, including paths carried in from the intent, so the caller gets
        // the full current selection rather than only the changes.
        intent.putStringArrayListExtra(INTENT_SELECT_RESULT_KEY, mSelectFileList);
        intent.putExtra(MyDocumentActivity.INTENT_ISSELECT_DONE_KEY, isSelectDone);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In multi mode Back also returns the selection, with the done flag false, so picks made
        // here are not lost.
        if (isMultiFlag) {
            backWithResult(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mydocument_detail_back) {
            // The back button goes through onBackPressed, so both ways out behave the same.
            onBackPressed();
        } else if (id == R.id.mydocument_detail_finish) {
            backWithResult(true);
        }
    }

    private class FileAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * One formatter per adapter, reused for every row.
         */
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        FileAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.knowledge_searchdocument_detail_list_item, parent, false);
            }
            File file = mFiles.get(position);
            String name = file.getName();
            // Splits at the last dot only when it is not the first character: "a.b.pdf" gives
            // "a.b" and ".pdf", while ".nomedia" keeps the whole name and an empty suffix.
            int dot = name.lastIndexOf('.');
            ((TextView) convertView.findViewById(R.id.mydocument_search_item_name)).setText(dot > 0 ? name.substring(0, dot) : name);
            ((TextView) convertView.findViewById(R.id.mydocument_search_item_filesuffix)).setText(dot > 0 ? name.substring(dot) : "");
            ((TextView) convertView.findViewById(R.id.mydocument_search_item_size)).setText(
                    LocalFileController.getAutoFileOrFilesSize(file.getAbsolutePath()));
            ((TextView) convertView.findViewById(R.id.mydocument_search_item_lastmodified_time)).setText(
                    mDateFormat.format(new Date(file.lastModified())));
            ((ImageView) convertView.findViewById(R.id.mydocument_search_item_image)).setImageResource(R.drawable.mydocument_attachment_default);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.mydocument_search_item_checkbox);
            checkBox.setVisibility(isMultiFlag ? View.VISIBLE : View.GONE);
            // Not clickable, so taps reach the list's item listener, which handles the toggling.
            checkBox.setClickable(false);
            checkBox.setChecked(mSelectFileList.contains(file.getAbsolutePath())
                    || mAlreadySelectFileList.contains(file.getAbsolutePath()));
            // Preselected paths show checked but disabled, so the row shows they cannot be
            // unchecked.
            checkBox.setEnabled(!mAlreadySelectFileList.contains(file.getAbsolutePath()));
            return convertView;
        }
    }
}
