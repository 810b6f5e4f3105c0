/*
 * Browses the SD card in a dialog and passes a tapped file's path and sniffed content type to the
 * listener. onCreate builds the list and loads the card root. Tapping a folder records its
 * position and calls loadFiles, which lists subfolders then files, each sorted by name, and
 * replaces datas and the adapter together. The back key and the toolbar arrow both call backBtn,
 * which either reloads the parent with isBack set, so loadFiles scrolls to lastPoint, or dismisses
 * at the top. nowFile, datas, lastPoint and isBack are the state these calls share.
 */
package com.syrotro.mup.attachment;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择本地文件
 */

public class SystemFileDialog extends Dialog {
	/**
	 * Entries of the shown folder in list order; click positions index into it, so it must be the
	 * same array the adapter was built from.
	 */
	File[] datas;
	File nowFile;
	File sdRoot;
	ListView listView;
	SystemFileAdapater systemFileAdapater;
	/**
	 * Holds one position only: opening folders at 3 then 5, the first back scrolls to 5 and resets
	 * to 0, so the second back starts at the top.
	 */
	int lastPoint = 0;
	boolean isBack = false;
	int type = 1;
	File longFile;
	public static final String FILEPATH = "filePath"; // 文件路径
	public static final int FILESUCCESS = 1; // 选择文件成功返回状态
	/**
	 * Extension list handed to every SystemFileAdapater built in loadFiles.
	 */
	final String[] fileTypes = { "apk", "avi", "bin", "bmp", "doc", "docx",
			"dos", "gif", "html", "iso", "java", "jpeg", "jpg", "mp3", "mp4",
			"pdf", "php", "png", "ppt", "pptx", "rar", "txt", "wav", "wma",
			"wmv", "xls", "xlsx", "xml", "xsl", "zip" };

	private Context mContext;
	private Toolbar mToolbar;

	public interface FileSelectedListener {
		void onFileSelect(String filePath,String contentType);
	}

	FileSelectedListener fileSelectedListener;

	public SystemFileDialog(Context context,
			FileSelectedListener fileSelectedListener) {
		super(context, R.style.mup_dialog_no_titlebar);
		mContext = context;
		this.fileSelectedListener = fileSelectedListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		boolean flag = FileUtils.isSDCardExists();
		// dismiss does not stop onCreate, so the layout is still set without a card; the SD root
		// is only read when a card is present.
		if (!flag) {
			ToastUtils.showToast(mContext,
					R.string.mup_collect_sdcard_no_exist_tip);
			this.dismiss();
		}

		setContentView(R.layout.mup_standard_attachments_systemfile);

		initTitleBar();

		listView = (ListView) findViewById(R.id.attachments_systemfile_content);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Safe to index by position because loadFiles sets datas and the adapter from one
				// array.
				File clickFile = datas[position];
				if (clickFile.isDirectory()) {
					lastPoint = position;
					loadFiles(clickFile);
				} else {
					selectFile(clickFile);
				}
			}
		});
		if (flag) {
			sdRoot = new File(FileUtils.getSDCardPath());
			if (sdRoot.exists())
				loadFiles(sdRoot);
		}
	}

	private void initTitleBar() {
		mToolbar = (Toolbar) findViewById(R.id.attachments_systemfile_titlebar);
		mToolbar.setTitle(mContext.getString(R.string.mup_standard_attachments_systemfile_title_text));
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backBtn();
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
		// Returning true without calling super skips the dialog's default back handling, so
		// backBtn alone decides between going up and closing.
		case KeyEvent.KEYCODE_BACK:
			backBtn();
			handled = true;
			break;

		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * 加载当前文件夹
	 */
	void loadFiles(File directory) {
		nowFile = directory;
		setTitle(nowFile.getPath());
		// listFiles gives null for an unreadable path; nowFile and the title have already changed,
		// but the list keeps the previous folder.
		File[] temp = directory.listFiles();
		if (temp != null) {
			ArrayList<File> tempFolder = new ArrayList<File>();
			ArrayList<File> tempFile = new ArrayList<File>();
			for (int i = 0; i < temp.length; i++) {
				File file = temp[i];
				// Entries that are neither directory nor regular file are dropped.
				if (file.isDirectory())
					tempFolder.add(file);
				else if (file.isFile())
					tempFile.add(file);
			}
			// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
			Comparator<File> comener = new FileComparator();
			Collections.sort(tempFolder, comener);
			Collections.sort(tempFile, comener);
			// Folders fill the front, files follow: 2 folders and 3 files put the folders at 0 and
			// 1 and the files at 2 to 4.
			datas = new File[tempFolder.size() + tempFile.size()];
			System.arraycopy(tempFolder.toArray(), 0, datas, 0,
					tempFolder.size());
			System.arraycopy(tempFile.toArray(), 0, datas, tempFolder.size(),
					tempFile.size());

			systemFileAdapater = new SystemFileAdapater(mContext, datas,
					fileTypes);

			listView.setAdapter(systemFileAdapater);
			// Only backward loads restore a scroll position; forward loads start at the top.
			if (isBack) {
				listView.smoothScrollToPosition(lastPoint);// 返回时恢复上次记录位置
				lastPoint = 0;
				isBack = false;
			}
		}
	}

	class FileComparator implements Comparator<File> {
		@Override
		public int compare(File firstFile, File lastFile) {
			return firstFile.getName().compareTo(lastFile.getName());
		}
	}

	/**
	 * 文件被单击后操作
	 */
	private void selectFile(File file) {
		Uri uri = Uri.fromFile(file);
		String contentType = "";
		// If the file can't be opened or no type is found, contentType stays empty and the
		// selection still goes ahead.
		try {
			FileInputStream is = new FileInputStream(file.getPath());
			String type = FileUtils.getTypeByStream(is);
			if (!TextUtils.isEmpty(type)) {
				contentType = type;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		fileSelectedListener.onFileSelect(uri.getPath(), contentType);
		this.dismiss();
	}

	/**
	 * 当后退按钮被单击后操作
	 */
	private void backBtn() {
		// nowFile stays null when no card or root was loaded, so back simply closes.
		if (nowFile == null) {
			dismiss();
			return;
		}
		String parent = nowFile.getParent();
		// Going up stops below "/" and "/mnt": with root /mnt/sdcard, back from
		// /mnt/sdcard/Download loads /mnt/sdcard, and back from /mnt/sdcard dismisses.
		if (!"/".equals(parent) && !"/mnt".equals(parent)) {
			isBack = true;
			loadFiles(new File(parent));
		} else {
			dismiss();
		}
	}
}
