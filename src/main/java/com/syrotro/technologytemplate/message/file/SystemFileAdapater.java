/*
 * Supplies ListView rows for an array of File objects, reusing the shared media-item layout with
 * its checkbox hidden. Each row shows the file name; directories get a fixed drawable and no size,
 * while files get a type icon when their extension is in the given type list, a generic attachment
 * icon otherwise, plus a readable size. Rows follow the order of the array passed in; the adapter
 * does not reorder it.
 */
package com.syrotro.technologytemplate.message.file;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.technologytemplate.message.R;

import java.io.File;

/**
 * 存储卡文件浏览列表：文件夹在前，文件按类型显示图标、名称和大小
 */
public class SystemFileAdapater extends BaseAdapter {

    private final Context mContext;
    private final File[] mFiles;
    private final String[] mFileTypes;

    public SystemFileAdapater(Context context, File[] files, String[] fileTypes) {
        this.mContext = context;
        this.mFiles = files;
        this.mFileTypes = fileTypes;
    }

    @Override
    public int getCount() {
        // A null array is treated as empty, so the list shows no rows instead of failing.
        return mFiles == null ? 0 : mFiles.length;
    }

    @Override
    public File getItem(int position) {
        // Unlike getCount, this indexes the array directly, so it must only be called with a
        // position below getCount.
        return mFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view in the row is set again below and
        // nothing from the previously shown file stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_local_multimedia_item, parent, false);
        }
        File file = mFiles[position];
        ImageView icon = (ImageView) convertView.findViewById(R.id.local_multimedia_icon);
        TextView name = (TextView) convertView.findViewById(R.id.multimedia_name);
        TextView size = (TextView) convertView.findViewById(R.id.multimedia_size);
        // The checkbox is part of the shared layout but has no role in this browser.
        convertView.findViewById(R.id.local_multimedia_check).setVisibility(View.GONE);
        name.setText(file.getName());
        if (file.isDirectory()) {
            icon.setImageResource(R.drawable.tt_icon_bg);
            // Cleared explicitly so a recycled row does not keep the size of a file it showed
            // before.
            size.setText("");
        } else {
            if (isKnownType(file.getName())) {
                icon.setImageDrawable(AttachmentIconType.getAttachment(mContext, file.getName()));
            } else {
                icon.setImageResource(R.drawable.tt_open_icon_annex);
            }
            // formatFileSize turns the byte count into a unit string; 1536 bytes shows as about
            // 1.5 kB, with the exact unit and rounding set by the platform.
            size.setText(Formatter.formatFileSize(mContext, file.length()));
        }
        return convertView;
    }

    /**
     * Compares the lowercased text after the last dot with each entry of the type list for exact
     * equality; for example "Report.PDF" yields "pdf". Names without a dot, and any name when the
     * list is null, count as unknown.
     */
    private boolean isKnownType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || mFileTypes == null) {
            return false;
        }
        String ext = fileName.substring(dot + 1).toLowerCase();
        for (String type : mFileTypes) {
            if (type.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
