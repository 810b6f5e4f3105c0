/*
 * Shows local media files as list rows with a single-select check mark, name, size and an icon
 * that depends on the media type. setData supplies the list and records every file id as unchecked
 * in checkMap. changeCheckMap then marks the entry whose id equals the key and clears all others,
 * and getView reads that map to draw each checkbox. Rows reuse a holder stored on the recycled
 * view. setData with a non-empty list must come before changeCheckMap or getItem, since data
 * starts null.
 */
package com.syrotro.mup.attachment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Description：本地文件适配器 
 */
public class LocalMultimediaItem extends BaseAdapter{
	
	private LayoutInflater inflater;
	/**
	 * Picks the row icon in getView: audio and video use fixed drawables, a downloaded file
	 * derives one from the file name; any other value leaves the icon untouched.
	 */
	private int discriminate;
	private Context context;
	private List<LocalMultimeModel> data;
	/**
	 * Maps file id to checked flag. setData adds entries and nothing removes them, so ids from
	 * earlier lists stay; entries with the same id share one flag.
	 */
	private Map<Integer,Boolean> checkMap;
	
	public LocalMultimediaItem(Context context,int discriminate){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.discriminate = discriminate;
		checkMap = new HashMap<Integer,Boolean>();
	}
	
	@Override
	public int getCount() {
		// A null list, before any non-empty setData, reports zero rows so the list draws nothing.
		return data!=null?data.size():0;
	}

	@Override
	public LocalMultimeModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<LocalMultimeModel> infos){
		// A null or empty list is ignored: the previous rows and flags stay, yet the list is still
		// told to refresh.
		if(infos!=null&&infos.size()>0){
			this.data = infos;
			for(LocalMultimeModel vo : infos){
				checkMap.put(vo.getFileId(), false);
			}
		}
		notifyDataSetChanged();
	}
	
	public void changeCheckMap(int key){
		// Walks data, so it throws NullPointerException before a non-empty setData; a key matching
		// no entry leaves every row unchecked.
		for(LocalMultimeModel vo : data){
			if(vo.getFileId()!=key){
				checkMap.put(vo.getFileId(), false);
			}else{
				checkMap.put(vo.getFileId(), true);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalMultimeHodler hodler = null;
		if(convertView == null){
			hodler = new LocalMultimeHodler();
			convertView = inflater.inflate(R.layout.mup_local_multimedia_item, null);
			hodler.checkImage = (ImageView) convertView.findViewById(R.id.local_multimedia_check);
			hodler.icon = (ImageView) convertView.findViewById(R.id.local_multimedia_icon);
			hodler.name = (TextView) convertView.findViewById(R.id.multimedia_name);
			hodler.size = (TextView) convertView.findViewById(R.id.multimedia_size);
			// The holder is stored under a keyed tag so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(R.layout.mup_local_multimedia_item, hodler);
		}else{
			hodler = (LocalMultimeHodler) convertView.getTag(R.layout.mup_local_multimedia_item);
		}
		LocalMultimeModel vo = data.get(position);
		// setData put every id of the current list into the map, so this unboxing finds a value
		// for each row.
		if(checkMap.get(vo.getFileId())){
			hodler.checkImage.setBackgroundResource(R.drawable.mup_checkbox_pressed);
		}else{
			hodler.checkImage.setBackgroundResource(R.drawable.mup_checkbox_normal);
		}
		hodler.name.setText(vo.getFileName());
		hodler.size.setText(vo.getFileSize());
		switch (discriminate) {
		case AttachmentsMultiMediaDialog.MULTI_MEDIA_TYPE_AUDIO:
			hodler.icon.setBackgroundResource(R.drawable.mup_task_start);
			break;
		case AttachmentsMultiMediaDialog.MULTI_MEDIA_TYPE_VEDIO:
			hodler.icon.setBackgroundResource(R.drawable.mup_file_video);
			break;
		case AttachmentsMultiMediaDialog.MULTI_MEDIA_TYPE_DOWNLOADED_FILE:
			// The drawable is chosen from the file name, so rows in one list can show different
			// icons.
			Drawable drawable = AttachmentIconType.getAttachment(context, vo.getFileName());
			hodler.icon.setImageDrawable(drawable);
			break;
		}
		return convertView;
	}

	private class LocalMultimeHodler{
		private ImageView checkImage;
		private ImageView icon;
		private TextView name;
		private TextView size;
	}
	
}
