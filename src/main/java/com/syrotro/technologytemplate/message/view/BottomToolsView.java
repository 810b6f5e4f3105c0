/*
 * Grid of tool entries, each an icon with a label, that is shown and hidden on demand. The caller
 * passes ViewItem entries to setViewLists. show() then builds the adapter the first time it runs
 * and makes the grid visible, while dismiss() only hides it.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.technologytemplate.message.R;

import java.util.List;

/***
 * 描述:距离屏幕底部的Toolstips控件<br>
 * 新的Toolstips界面可以添加新的内容
 */
public class BottomToolsView extends GridView {
	private boolean isInit;
	private List<ViewItem> mViewLists;
	private Context mContext;
	
	public BottomToolsView(Context context, AttributeSet ats) {
		super(context, ats);
		mContext = context;
	}
	
	/**
	 * 设置滚动列表界面的初始化数据
	 * @param viewLists 
	 */
	public void setViewLists(List<ViewItem> viewLists){
		mViewLists = viewLists;
	}
	
	/**
	 * 获取当前界面是否显示
	 */
	public boolean isShowing(){
		return getVisibility() == View.VISIBLE;
	}
	/**
	 * 显示滚动列表界面
	 */
	public void show(){
		initView();
		setVisibility(VISIBLE);
	}
	/**
	 * 隐藏滚动列表界面
	 */
	public void dismiss(){
		setVisibility(GONE);
	}
	
	/**
	 * 这个ViewItem是个滚动列表各输入项的封装类
	 *
	 */
	public static class ViewItem{
		/**
		 * Drawable resource used as the cell background; mTitleId is a string resource id.
		 */
		int mImageId;
		public int mTitleId;
		
		/**
		 * @param titleId 资源的String型的ID，值为int型
		 * @param imageId 资源的Image型的ID，值为int型
		 */
		public ViewItem(int titleId, int imageId){
			this.mTitleId = titleId;
			this.mImageId = imageId;
		}
	}
		
	private void initView() {
		//只初始化一遍，而不需要多次进行初始化
		if(!isInit){
			// The adapter keeps the list given at the first show, so later setViewLists calls do
			// not change the grid. That list must not be null by then, because getCount reads its
			// size.
			ViewAdpter adapter = new ViewAdpter(mViewLists);
			setAdapter(adapter);
			isInit = true;
		}
	}

	class ViewAdpter extends BaseAdapter{
		private List<ViewItem> mViewLists;
		
		public ViewAdpter(List<ViewItem> viewLists){
			this.mViewLists = viewLists;
		}
		
		@Override
		public int getCount() {
			return mViewLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mViewLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The title resource id also serves as the item id.
			return mViewLists.get(position).mTitleId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodler hodler;
			// A recycled cell reuses the holder stored in its tag, which skips inflation and the
			// view lookups.
			if(convertView == null){
				hodler = new Hodler();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_image_description_item, null);
				hodler.image = (ImageView) convertView.findViewById(R.id.ItemImage);
				hodler.textView = (TextView) convertView.findViewById(R.id.ItemText);
				convertView.setTag(hodler);
			}else{
				hodler = (Hodler) convertView.getTag();
			}
			
			hodler.image.setBackgroundResource(mViewLists.get(position).mImageId);
			hodler.textView.setText(mViewLists.get(position).mTitleId);

			return convertView;
		}
		
		class Hodler{
			ImageView image;
			TextView textView;
		}
	}
}
