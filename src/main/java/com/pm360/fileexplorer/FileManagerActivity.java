/*
 * Browses external storage from its root and lets the user pick files. The selected absolute paths
 * are kept in mSelectedList across folder changes. showDir reloads mFileList for a folder, and the
 * adapter redraws from it. onFileClick either enters a folder or toggles a file's selection.
 * Confirm returns the paths with RESULT_OK. Back moves up one folder until the root is reached.
 */
package com.pm360.fileexplorer;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.utils.FileUtil;
import com.pm360.widget.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 选择本地文件：从外部存储根目录开始浏览，点目录进入，点文件选中（多选时最多 max_select 个），
 * “确定”后把所选路径放在 multi_select_list 中返回
 */
public class FileManagerActivity extends BaseActivity {

    public static final String PICK_MODE_KEY = "operationPickMode";
    public static final String MULTI_SELECT_KEY = "multi_select";
    public static final String MAX_SELECT_KEY = "max_select";
    public static final String RESULT_LIST_KEY = "multi_select_list";

    private boolean mMultiSelect;
    private int mMaxSelect;
    private File mRootDir;
    private File mCurrentDir;
    private final List<File> mFileList = new ArrayList<File>();
    /**
     * These are absolute paths. They survive moves between folders, so picks from several folders
     * are returned together.
     */
    private final ArrayList<String> mSelectedList = new ArrayList<String>();
    private CommonAdapter<File> mAdapter;
    private TextView mPathTextView;

    @Override
    protected void initArguments() {
        super.initArguments();
        Intent intent = getIntent();
        mMultiSelect = intent.getBooleanExtra(MULTI_SELECT_KEY, false);
        // With no explicit limit, multi-select is unlimited. In single mode the limit is never
        // reached, because onFileClick replaces the one path.
        mMaxSelect = intent.getIntExtra(MAX_SELECT_KEY, mMultiSelect ? Integer.MAX_VALUE : 1);
        // The root is fixed here, and back navigation stops at it.
        mRootDir = Environment.getExternalStorageDirectory();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_file_manager;
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.pm360_file_manager);
        // Confirm returns RESULT_OK even when nothing is selected. Leaving with back instead gives
        // the default cancelled result with no data.
        setRightButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(RESULT_LIST_KEY, mSelectedList);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void init() {
        mPathTextView = getViewById(R.id.tv_file_path);
        ListView listView = getViewById(R.id.lv_file);
        mAdapter = new CommonAdapter<File>(this, mFileList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_file_manager;
            }

            @Override
            public void initView(ViewHolder holder, File file) {
                holder.setText(R.id.tv_file_name, file.getName());
                CheckBox checkBox = holder.getView(R.id.cb_file);
                // Folders show the folder icon, an empty size and no checkbox.
                if (file.isDirectory()) {
                    holder.setImageResource(R.id.iv_file_icon, R.mipmap.pm360_ic_folder);
                    holder.setText(R.id.tv_file_size, "");
                    checkBox.setVisibility(View.GONE);
                } else {
                    holder.setImageResource(R.id.iv_file_icon, FileIconHelper.getFileIcon(file.getName()));
                    holder.setText(R.id.tv_file_size, FileUtil.getFileSize(file.length()));
                    checkBox.setVisibility(View.VISIBLE);
                    // The checked state is rebuilt from mSelectedList on every bind, so recycled
                    // rows never keep a stale tick.
                    checkBox.setChecked(mSelectedList.contains(file.getAbsolutePath()));
                }
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows.
                onFileClick(mFileList.get(position));
            }
        });
        showDir(mRootDir);
    }

    /**
     * 目录进入；文件切换选中，超过上限时提示
     */
    void onFileClick(File file) {
        if (file.isDirectory()) {
            showDir(file);
            return;
        }
        String path = file.getAbsolutePath();
        // A selected file is always removed, even at the limit. In single mode a new pick replaces
        // the old one. In multi mode it is added while under the limit, or else the tip is shown.
        // With a limit of 3 and 3 chosen, a fourth tap shows the tip, and after one is removed a
        // new pick is accepted.
        if (mSelectedList.contains(path)) {
            mSelectedList.remove(path);
        } else if (!mMultiSelect) {
            mSelectedList.clear();
            mSelectedList.add(path);
        } else if (mSelectedList.size() < mMaxSelect) {
            mSelectedList.add(path);
        } else {
            showToast(getString(R.string.max_select_tip, mMaxSelect));
        }
        // The adapter is refreshed so every visible checkbox matches the new selection.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 列出目录内容：目录在前，各自按名称排序，隐藏文件不显示
     */
    void showDir(File dir) {
        // The current folder is updated first, because onBackPressed reads it to go up.
        mCurrentDir = dir;
        mPathTextView.setText(dir.getAbsolutePath());
        mFileList.clear();
        // listFiles returns null when the folder cannot be read, and the list then stays empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.isHidden()) {
                    mFileList.add(f);
                }
            }
        }
        // The files are sorted as an array copy and then written back. Folders come first, and
        // each group is ordered by name ignoring case. For example, folder "b", file "A.txt" and
        // folder "a" are shown as a, b, A.txt.
        File[] sorted = mFileList.toArray(new File[mFileList.size()]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if (f1.isDirectory() != f2.isDirectory()) {
                    return f1.isDirectory() ? -1 : 1;
                }
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        });
        mFileList.clear();
        mFileList.addAll(Arrays.asList(sorted));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 不在根目录时返回上一级
     */
    @Override
    public void onBackPressed() {
        // Back goes up only while the current folder differs from the root and has a parent.
        // Otherwise the screen closes.
        if (mCurrentDir != null && !mCurrentDir.equals(mRootDir) && mCurrentDir.getParentFile() != null) {
            showDir(mCurrentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
