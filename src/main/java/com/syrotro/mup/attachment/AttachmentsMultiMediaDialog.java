/*
 * Dialog that lists audio or video from the MediaStore, or the files in the download directory,
 * and returns the one the user ticks. The constructor stores the mode, builds the toolbar and
 * list, and then initData fills mDataList and hands it to the adapter. Each item click replaces
 * returnDatas with the clicked path. The toolbar confirm item passes that list, which may be
 * empty, to the callback and dismisses. Back in the toolbar dismisses without calling it.
 */
package com.syrotro.mup.attachment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：附件列表选择页面，含视频、音频、已下载
 */
public class AttachmentsMultiMediaDialog extends AppCompatDialog {
    private final String IMAGE_TYPE = "IMAGE", DOC_TYPE = "DOC",
            MULTI_TYPE = "MULTI";
    private Context mContext;
    private String mDownLoadPath;
    private ListView listview;
    // 多媒体切换
    private int mMultiMediaType = 0;

    /**
     * These mode values drive the title, the data source and the adapter's display mode.
     */
    public static final int MULTI_MEDIA_TYPE_AUDIO = 0x01;
    public static final int MULTI_MEDIA_TYPE_VEDIO = 0x02;
    public static final int MULTI_MEDIA_TYPE_DOWNLOADED_FILE = 0x03;
    /**
     * Replaced by the query result in the audio and video modes and appended to by showFile in
     * download mode; positions match the ListView rows used in item clicks.
     */
    private List<LocalMultimeModel> mDataList = new ArrayList<LocalMultimeModel>(0);
    private LocalMultimediaItem adapter;
    /**
     * Holds at most one path, the last one clicked.
     */
    private List<String> returnDatas;
    private retrunDataInface retrundataInterface;
    private Toolbar mToolbar;

    /**
     * initData must follow initView because it calls adapter.setData on the adapter created there.
     */
    public AttachmentsMultiMediaDialog(Context context, int multiMediaType, String downLoadPath) {
        super(context, R.style.mup_dialog_no_titlebar);
        setContentView(R.layout.mup_standard_attachments_multimedia);
        mContext = context;
        this.mMultiMediaType = multiMediaType;
        mDownLoadPath = downLoadPath;
        initView();
        initData();
    }

    private void initView() {
        initTitleBar();
        returnDatas = new ArrayList<String>();
        listview = (ListView) findViewById(R.id.attachments_multimedia_listview);
        listview.setOnItemClickListener(new listViewOnitem());
        adapter = new LocalMultimediaItem(mContext, mMultiMediaType);
        listview.setAdapter(adapter);
    }

    private void initTitleBar() {
        mToolbar = (Toolbar) findViewById(R.id.attachments_multimedia_titlebar);
        updateTitleText();
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mToolbar.inflateMenu(R.menu.mup_standard_attachments_multimedia_toolbar);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.attachments_multimedia_titlebar_right) {
                    retrueData();
                }
                return true;
            }
        });
    }

    private void updateTitleText() {
        switch (mMultiMediaType) {
            case MULTI_MEDIA_TYPE_AUDIO:// 音频
                mToolbar.setTitle(mContext.getString(R.string.mup_standard_attachments_multimedia_audio_title_text));
                break;
            case MULTI_MEDIA_TYPE_VEDIO:// 视频
                mToolbar.setTitle(mContext.getString(R.string.mup_standard_attachments_multimedia_vedio_title_text));
                break;
            case MULTI_MEDIA_TYPE_DOWNLOADED_FILE:// 已下载
                mToolbar.setTitle(mContext.getString(R.string.mup_standard_attachments_multimedia_downloaded_title_text));
                break;
            default:
                break;
        }

    }

    private void initData() {
        switch (mMultiMediaType) {
            case MULTI_MEDIA_TYPE_AUDIO:// 音频
                String[] projection = {MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.SIZE};
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                Cursor audiocursor = getCursor(projection, uri);
                mDataList = getList(projection, audiocursor);
                break;
            case MULTI_MEDIA_TYPE_VEDIO:
                // SIZE comes from the shared MediaColumns, so the audio constant names the same
                // column in the video table.
                String[] projection1 = {MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Audio.Media.SIZE};
                Uri uri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                Cursor vediocursor = getCursor(projection1, uri1);
                mDataList = getList(projection1, vediocursor);

                break;
            case MULTI_MEDIA_TYPE_DOWNLOADED_FILE:// 已下载
                // The toast and dismiss do not stop the method, so showFile still runs afterwards.
                isSdExists();
                // mDownLoadPath must be non-null here, as File rejects a null path.
                showFile(new File(mDownLoadPath));
                break;
            default:
                break;
        }
        // 更新adapter,改变mDataList后必须调用
        adapter.setData(mDataList);

    }

    private void isSdExists() {
        // 判断是否包含sd卡
        boolean flag = FileUtils.isSDCardExists();
        if (!flag) {
            ToastUtils.showToast(mContext, R.string.mup_collect_sdcard_no_exist_tip);
            dismiss();
        }
    }

    // 将指定目录下的文件加入列表数据
    @SuppressLint("NewApi")
    private void showFile(File directory) {
        // 获取制定路径下的文件列
        File[] temp = directory.listFiles();
        // listFiles gives null when the path is not a readable directory; the list then stays
        // empty.
        if (temp != null) {
            ArrayList<File> tempFile = new ArrayList<File>();
            for (int i = 0; i < temp.length; i++) {
                tempFile.add(temp[i]);
            }
            if (tempFile != null && tempFile.size() > 0) {
                for (int i = 0; i < tempFile.size(); i++) {
                    // Download entries use their position as id, unlike media entries, which use
                    // the MediaStore _ID; the adapter's check map is keyed by this id.
                    int id = i;
                    String filePath = tempFile.get(i).getPath();
                    String fileName = tempFile.get(i).getName();
                    long fileSize = tempFile.get(i).length();
                    LocalMultimeModel vo = new LocalMultimeModel(id, filePath,
                            fileName, this.longToString(fileSize));
                    mDataList.add(vo);
                }

            }
        }

    }

    private Cursor getCursor(String[] projection, Uri uri) {
        Cursor cursor = mContext.getContentResolver().query(uri, projection,
                null, null, null);
        return cursor;
    }

    /**
     * Reads the columns by projection order (id, path, title, size), builds one model per row, and
     * closes the cursor afterwards. A null cursor gives an empty list.
     */
    private List<LocalMultimeModel> getList(String[] projection, Cursor cursor) {
        List<LocalMultimeModel> datas = new ArrayList<LocalMultimeModel>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(projection[0]));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[3]));
                    LocalMultimeModel vo = new LocalMultimeModel(id, path, title,
                            this.longToString(size));
                    datas.add(vo);
                    cursor.moveToNext();
                }

            }
            cursor.close();
        }

        return datas;
    }

    // 字节数转换为以M为单位的字符串
    private String longToString(long size) {
        // Bytes are divided by 1024 twice and formatted with two decimals: 1572864 gives "1.50M".
        // The "#" drops a leading zero, so 524288 gives ".50M".
        DecimalFormat df = new DecimalFormat("#.00");
        double sizedouble = size;
        sizedouble = sizedouble / 1024 / 1024;
        String result = df.format(sizedouble) + "M";
        return result;
    }

    private class listViewOnitem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The file id is passed to the adapter so it can track the tick state of the chosen
            // row.
            adapter.changeCheckMap(mDataList
                    .get(position).getFileId());

            // Clearing first keeps single selection; only the latest click's path is returned.
            returnDatas.clear();
            returnDatas.add(mDataList.get(position).getFilePath());


        }
    }

    // 点击确定，回调传入路径
    private void retrueData() {
        // The callback is optional; without one, confirming just dismisses.
        if (retrundataInterface != null) {
            retrundataInterface.retrunDataInface(returnDatas);
        }
        dismiss();
    }

    public void setInterface(retrunDataInface retrundataInterface) {
        this.retrundataInterface = retrundataInterface;
    }

    public interface retrunDataInface {
        void retrunDataInface(List<String> paths);
    }
}
