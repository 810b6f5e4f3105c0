/*
 * Shows a single-choice list of local audio files, video files or files in the download directory,
 * chosen by the type passed to the constructor. The constructor builds the toolbar and list first,
 * then fills mDataList with LocalMultimeModel rows, either from a MediaStore query or from a
 * directory listing, and hands that list to the LocalMultimediaItem adapter. Tapping a row marks
 * it checked in the adapter and records its path. The toolbar's right menu item passes the
 * recorded paths to the registered callback and then closes the dialog.
 */
package com.syrotro.technologytemplate.message.file;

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
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.message.file.CacheDirUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AttachmentsMultiMediaDialog extends AppCompatDialog {

	private final String IMAGE_TYPE = "IMAGE";
	private final String DOC_TYPE = "DOC";
	private final String MULTI_TYPE = "MULTI";

	public static final int MULTI_MEDIA_TYPE_AUDIO = 1;
	public static final int MULTI_MEDIA_TYPE_VEDIO = 2;
	public static final int MULTI_MEDIA_TYPE_DOWNLOADED_FILE = 3;
	/**
	 * Selects the title, the data source and the row icon. A value other than the three constants
	 * leaves the title unset and the list empty.
	 */
	private int mMultiMediaType = 0;

	private ListView listview;
	private LocalMultimediaItem adapter;
	private List<LocalMultimeModel> mDataList = new ArrayList<LocalMultimeModel>(0);
	private Context mContext = null;
	private retrunDataInface retrundataInterface;
	/**
	 * Holds at most one path, the last tapped row, because each tap clears it first. It stays
	 * empty if no row is tapped.
	 */
	private List<String> returnDatas;

	private Toolbar mToolbar;

	public AttachmentsMultiMediaDialog(Context context, int multiMediaType) {
		super(context, R.style.tt_dialog_no_title);
		setContentView(R.layout.tt_standard_attachments_multimedia);
		mContext = context;
		mMultiMediaType = multiMediaType;
		// initView must run before initData, because initData hands the loaded list to the adapter
		// that initView creates.
		initView();
		initData();
	}

	public interface retrunDataInface {
		public void retrunDataInface(List<String> returnDatas);
	}

	/**
	 * Optional: without a callback, the confirm action only closes the dialog.
	 */
	public void setInterface(retrunDataInface retrundataInterface) {
		this.retrundataInterface = retrundataInterface;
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

		mToolbar.inflateMenu(R.menu.tt_standard_attachments_multimedia_toolbar);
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
			case MULTI_MEDIA_TYPE_AUDIO : {
				mToolbar.setTitle(mContext.getString(R.string.tt_standard_attachments_multimedia_audio_title_text));
				break;
			}
			case MULTI_MEDIA_TYPE_VEDIO : {
				mToolbar.setTitle(mContext.getString(R.string.tt_standard_attachments_multimedia_vedio_title_text));
				break;
			}
			case MULTI_MEDIA_TYPE_DOWNLOADED_FILE : {
				mToolbar.setTitle(mContext.getString(R.string.tt_standard_attachments_multimedia_downloaded_title_text));
				break;
			}
		}
	}

	private void initData() {
		switch (mMultiMediaType) {
			case MULTI_MEDIA_TYPE_AUDIO : {
				// getList reads columns by index, so this projection must stay in the order id,
				// path, title, size.
				String[] audioprojection = new String[] {
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.SIZE
				};
				Uri audiouri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				Cursor audiocursor = getCursor(audioprojection, audiouri);
				mDataList = getList(audioprojection, audiocursor);
				break;
			}
			case MULTI_MEDIA_TYPE_VEDIO : {
				String[] vediosprojection = new String[] {
					MediaStore.Video.Media._ID,
					MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.TITLE,
					MediaStore.Video.Media.SIZE
				};
				Uri vediouri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				Cursor vediocursor = getCursor(vediosprojection, vediouri);
				mDataList = getList(vediosprojection, vediocursor);
				break;
			}
			case MULTI_MEDIA_TYPE_DOWNLOADED_FILE : {
				// With no SD card this shows a toast and requests dismissal, but the directory
				// listing below still runs.
				isSdExists();
				// Appends to the initial empty mDataList rather than replacing it.
				showFile(new File(CacheDirUtil.getDownPath()));
				break;
			}
		}
		adapter.setData(mDataList);
	}

	private void isSdExists() {
		boolean flag = FileUtils.isSDCardExists();
		if (!flag) {
			ToastUtils.showToast(mContext, R.string.tt_collect_sdcard_no_exist_tip);
			dismiss();
		}
	}

	@SuppressLint("NewApi")
	private void showFile(File f) {
		// listFiles gives null when the path is not a readable directory, which leaves the list
		// empty. Files and subdirectories are both listed, in the order listFiles returns them.
		File[] temp = f.listFiles();
		if (temp != null) {
			ArrayList<File> tempFile = new ArrayList<File>();
			for (int i = 0; i < temp.length; i++) {
				tempFile.add(temp[i]);
			}
			if (tempFile != null && tempFile.size() > 0) {				
					for (int i = 0; i < tempFile.size(); i++) {
						// The row's position in the listing becomes its id, so ids are unique here
						// even though they do not come from MediaStore.
						int id = i;
						String filePath = tempFile.get(i).getPath();
						String fileName = tempFile.get(i).getName();
						long fileSize = tempFile.get(i).length();
						LocalMultimeModel vo = new LocalMultimeModel(id, filePath, fileName, longToString(fileSize));
						mDataList.add(vo);
					}
			}
		}
	}
	
	/**
	 * The result may be null, which getList treats as no rows.
	 */
	private Cursor getCursor(String[] projection, Uri uri) {
		Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
		return cursor;
	}

	/**
	 * The projection order is fixed: id, path, title, size. Each column is looked up by projection
	 * index. A null or empty cursor yields an empty list. The cursor is closed here.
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
					LocalMultimeModel vo = new LocalMultimeModel(id, path, title, longToString(size));
					datas.add(vo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}

		return datas;
	}

	/**
	 * Converts bytes to megabytes with two decimals. For example, 1572864 bytes gives 1.5 and
	 * "1.50M", while 524288 gives ".50M" because the pattern requires no integer digit.
	 */
	private String longToString(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		double sizedouble = size;
		sizedouble = sizedouble / 1024 / 1024;
		return df.format(sizedouble) + "M";
	}

	private class listViewOnitem implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mDataList, the same list instance the adapter shows, so clicked
			// positions line up with the displayed rows.
			adapter.changeCheckMap(mDataList.get(position).getFileId());
			returnDatas.clear();
			returnDatas.add(mDataList.get(position).getFilePath());
		}
	}

	/**
	 * Passes the returnDatas list itself to the callback, not a copy.
	 */
	private void retrueData() {
		if (retrundataInterface != null) {
			retrundataInterface.retrunDataInface(returnDatas);
		}
		dismiss();
	}

}
