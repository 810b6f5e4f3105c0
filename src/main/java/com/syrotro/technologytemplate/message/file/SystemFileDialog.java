/*
 * Lets the user browse the SD card one directory at a time and pick a file. Each listing shows
 * folders first and then files, each group sorted by name. Tapping a folder descends into it;
 * tapping a file reports its path and detected content type to the listener, then closes the
 * dialog. Back, from the toolbar or the back key, lists the parent directory, or closes the dialog
 * at the top. nowFile, datas, lastPoint and isBack are shared between the click handler, loadFiles
 * and backBtn.
 */
package com.syrotro.technologytemplate.message.file;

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
import com.syrotro.technologytemplate.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SystemFileDialog extends Dialog {
	
	public static final int FILESUCCESS=1;
	public static final String FILEPATH="filePath";

	
	private Context mContext;
 	File sdRoot; 	
	/**
	 * The directory currently listed. It is null until the first load, and while it is null back
	 * simply closes the dialog.
	 */
	File nowFile;
	File longFile;
	ListView listView;
	SystemFileAdapater systemFileAdapater;
	/**
	 * Rows in display order, folders then files, so a list position indexes straight into this
	 * array.
	 */
	File[] datas;
	/**
	 * Position of the last directory entered. It is restored on the next back step and then reset
	 * to 0, so only one level is remembered.
	 */
	int lastPoint=0;
	boolean isBack=false;
	int type=1;
	private Toolbar mToolbar;

	public interface FileSelectedListener {
		void onFileSelect(String filePath,String fileExtension);
	}
	
	FileSelectedListener fileSelectedListener;

	public SystemFileDialog(Context context, FileSelectedListener listener) {
		super(context, R.style.tt_dialog_no_title);
		mContext = context;
		fileSelectedListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// When no SD card is present, dismiss is requested but the setup below still runs.
		// The SD root is only read when a card is present, and loadFiles only if the root exists.
		boolean flag = FileUtils.isSDCardExists();
		if (!flag) {
			ToastUtils.showToast(mContext, R.string.tt_collect_sdcard_no_exist_tip);
			dismiss();
		}
		setContentView(R.layout.tt_standard_attachments_systemfile);
		initTitleBar();
		listView=(ListView) findViewById(R.id.attachments_systemfile_content);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				File clickFile=datas[position];
				if(clickFile.isDirectory()){
					lastPoint=position;
					loadFiles(clickFile);
				}
				else{
					selectFile(clickFile);
				}
			}
		});
		if (flag) {
			sdRoot = new File(FileUtils.getSDCardPath());
			if (sdRoot.exists()) {
				loadFiles(sdRoot);
			}
		}
	}

	private void initTitleBar() {
		mToolbar = (Toolbar) findViewById(R.id.attachments_systemfile_titlebar);
		mToolbar.setTitle(mContext.getString(R.string.tt_standard_attachments_systemfile_title_text));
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
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			backBtn();
			return true;
		}
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	void loadFiles(File f) {
		nowFile = f;
		setTitle(nowFile.getPath());
		// This is null when f is not a readable directory; in that case nowFile and the title
		// still change but the previous list stays.
		File[] temp = f.listFiles();
		if (temp != null) {
			ArrayList<File> tempFolder=new ArrayList<>();
			ArrayList<File> tempFile=new ArrayList<>();
			for (int i = 0; i < temp.length; i++) {
				File cur=temp[i];
				if(cur.isDirectory()){
					tempFolder.add(cur);
				}
				else if(cur.isFile()){
					tempFile.add(cur);
				}
			}
			// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
			Comparator<File> comparator=new FileComparator();
			Collections.sort(tempFolder, comparator);
			Collections.sort(tempFile, comparator);
			datas=new File[tempFolder.size()+tempFile.size()];
			System.arraycopy(tempFolder.toArray(), 0, datas, 0, tempFolder.size());
			System.arraycopy(tempFile.toArray(), 0, datas, tempFolder.size(), tempFile.size());
			systemFileAdapater=new SystemFileAdapater(mContext, datas,fileTypes);
			listView.setAdapter(systemFileAdapater);
			if(isBack){
				listView.smoothScrollToPosition(lastPoint);
				lastPoint=0;
				isBack=false;
			}
		}
	}
	
	class FileComparator implements Comparator<File> {

		@Override
		public int compare(File lhs, File rhs) {
			return lhs.getName().compareTo(rhs.getName());
		}

	}
	/**
	 * Extension list handed to the adapter together with the files.
	 */
	final String[] fileTypes = new String[] { 
			"apk", "avi", "bin", "bmp", "doc", 
			"docx", "dos", "gif", "html", "iso", 
			"java", "jpeg", "jpg", "mp3", "mp4", 
			"pdf", "php", "png", "ppt", "pptx", 
			"rar", "txt", "wav", "wma", "wmv", 
			"xls", "xlsx", "xml", "xsl", "zip" };
	
	private void selectFile(File file){
		Uri fileUri = Uri.fromFile(file);
		// Stays empty when the file cannot be opened or the detected type is empty.
		String contentType = "";
		try {
			FileInputStream is = new FileInputStream(file.getPath());
			String type = FileUtils.getTypeByStream(is);
			if (!TextUtils.isEmpty(type)) {
				contentType = type;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The listener is called without a null check, so one must be supplied to the constructor.
		fileSelectedListener.onFileSelect(fileUri.getPath(), contentType);
		dismiss();
	}
	
	private void backBtn(){
		if (nowFile == null) {
			dismiss();
			return;
		}
		String parent=nowFile.getParent();
		// Climbing stops when the parent is "/" or "/mnt", which closes the dialog instead. For
		// example, from /storage/emulated the parent /storage is listed, but from /storage the
		// parent "/" closes the dialog.
		if("/".equals(parent)||"/mnt".equals(parent)){
			dismiss();
		}else{
			isBack=true;
			loadFiles(new File(parent));
		}
	}

}
