/*
 * Binds LocalMultimeModel rows to an item layout holding a check image, an icon, a name and a
 * size. It keeps a map from file id to checked state: setData seeds each id as unchecked, and
 * changeCheckMap marks only the rows with the given id as checked. The discriminate value, one of
 * the dialog's type constants, picks a fixed icon for audio or video, or a per-file icon chosen by
 * file name for downloaded files.
 */
package com.syrotro.technologytemplate.message.file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.technologytemplate.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMultimediaItem extends BaseAdapter {

	private Context context;
	private List<LocalMultimeModel> data;
	private LayoutInflater inflater;
	/**
	 * Keyed by file id rather than position, so getView looks up each row's state through its id.
	 */
	private Map<Integer, Boolean> checkMap;
	private int discriminate;

	public LocalMultimediaItem(Context context, int discriminate) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.discriminate = discriminate;
		this.checkMap = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		// Returns 0 until a non-empty list has been set.
		return data != null ? data.size() : 0;
	}

	@Override
	public LocalMultimeModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<LocalMultimeModel> data) {
		// A null or empty list is ignored, so the previous data stays shown. The adapter keeps a
		// reference to the caller's list rather than a copy.
		if(data != null && data.size() > 0) {
			this.data = data;
			for(LocalMultimeModel vo : data) {
				this.checkMap.put(vo.getFileId(), false);
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Gives single selection: each row whose id differs is set false and the matching id is set
	 * true. For example, with ids 3, 7 and 9 and key 7, only 7 ends up checked.
	 */
	public void changeCheckMap(int key) {
		for(LocalMultimeModel vo : data) {
			if(vo.getFileId() != key) {
				checkMap.put(vo.getFileId(), false);
			}else {
				checkMap.put(vo.getFileId(), true);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		LocalMultimeHodler hodler;
		if(convertView == null) {
			hodler = new LocalMultimeHodler();
			convertView = inflater.inflate(R.layout.tt_local_multimedia_item, null);
			hodler.checkImage = (ImageView) convertView.findViewById(R.id.local_multimedia_check);
			hodler.icon = (ImageView) convertView.findViewById(R.id.local_multimedia_icon);
			hodler.name = (TextView) convertView.findViewById(R.id.multimedia_name);
			hodler.size = (TextView) convertView.findViewById(R.id.multimedia_size);
			// The holder is stored under the layout id as a key, leaving the view's plain tag
			// free.
			convertView.setTag(R.layout.tt_local_multimedia_item, hodler);
		}else {
			hodler = (LocalMultimeHodler) convertView.getTag(R.layout.tt_local_multimedia_item);
		}

		LocalMultimeModel vo = data.get(positon);
		if(checkMap.get(vo.getFileId())) {
			hodler.checkImage.setBackgroundResource(R.drawable.tt_checkbox_pressed);
		}else {
			hodler.checkImage.setBackgroundResource(R.drawable.tt_checkbox_normal);
		}

		hodler.name.setText(vo.getFileName());
		hodler.size.setText(vo.getFileSize());
		
		// Any other discriminate value leaves the icon as the recycled view had it.
		switch (discriminate) {
			case AttachmentsMultiMediaDialog.MULTI_MEDIA_TYPE_AUDIO:{
				hodler.icon.setBackgroundResource(R.drawable.tt_task_start);
				break;
			}
			case AttachmentsMultiMediaDialog.MULTI_MEDIA_TYPE_VEDIO:{
				hodler.icon.setBackgroundResource(R.drawable.tt_file_video);
				break;
			}
			case AttachmentsMultiMediaDialog.MULTI_MEDIA_TYPE_DOWNLOADED_FILE:{
				Drawable drawable = AttachmentIconType.getAttachment(context, vo.getFileName());
				hodler.icon.setImageDrawable(drawable);
				break;
			}
		}
		

		return convertView;
	}

	private class LocalMultimeHodler {
		private ImageView checkImage;
		private ImageView icon;
		private TextView name;
		private TextView size;
	}

}
