/*
 * ListView adapter over a fixed File array. getView inflates or reuses a row, shows the file name,
 * and picks an icon by checking in order: a directory gets the folder icon, a lowercased extension
 * found in mFileTypes gets its type icon, and anything else gets the generic attachment icon. Item
 * ids are simply positions.
 */
package com.syrotro.mup.attachment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.R;
import com.syrotro.mup.utils.ResourceUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 系统文件浏览列表：目录显示目录图标，已知类型（fileTypes中的后缀）的文件显示对应类型图标，其他文件显示默认图标
 */
public class SystemFileAdapater extends BaseAdapter {

	private final LayoutInflater mInflater;

	private final Context mContext;

	private final File[] mFiles;

	private final List<String> mFileTypes;

	public SystemFileAdapater(Context context, File[] files, String[] fileTypes) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// A null array becomes empty, so getCount returns 0 instead of failing.
		mFiles = files == null ? new File[0] : files;
		// Arrays.asList wraps the array and requires fileTypes to be non-null. Entries must be
		// lowercase and without the dot to match getExtension.
		mFileTypes = Arrays.asList(fileTypes);
	}

	@Override
	public int getCount() {
		return mFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return mFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mup_systemfile_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.mup_systemfile_item_icon);
		TextView name = (TextView) convertView.findViewById(R.id.mup_systemfile_item_name);
		File file = mFiles[position];
		name.setText(file.getName());
		if (file.isDirectory()) {
			icon.setImageResource(R.drawable.mup_file_folder);
		} else if (mFileTypes.contains(getExtension(file.getName()))) {
			icon.setImageDrawable(AttachmentIconType.getAttachment(mContext, file.getName()));
		} else {
			icon.setImageDrawable(ResourceUtils.getResourceDrawable(mContext, AttachmentIconType.ATTACHMENT_RESNAME));
		}
		return convertView;
	}

	private static String getExtension(String fileName) {
		int index = fileName.lastIndexOf('.');
		// Takes the text after the last dot, lowercased: "Report.PDF" gives "pdf", "a.tar.gz"
		// gives "gz", and "README" or "file." gives "".
		return index < 0 ? "" : fileName.substring(index + 1).toLowerCase(Locale.ENGLISH);
	}
}
