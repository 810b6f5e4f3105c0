/*
 * Shows pending items as rows with the submitter's avatar, name, content and date (MM/dd), plus an
 * optional checkbox per row whose state is kept in each item's selected flag. The owning fragment
 * switches selection mode with enableSelectListItem and disableSelectListItem and uses the
 * select-all and clear-all methods, and each of these redraws through notifyDataSetChanged.
 * Ticking a row's checkbox updates that item, recounts the selection and reports it back when the
 * fragment is a ContactsMytodolistPreparedFragment, so that screen can refresh its operate layout.
 * The adapter keeps its own list, filled in the constructor and replaced by setListData.
 */
package com.syrotro.community.function.contact.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.function.contact.fragment.ContactsMytodolistPreparedFragment;
import com.syrotro.mup.utils.DateUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.tt.contacts.global.ContactUIUtil;
import com.syrotro.tt.contacts.vo.ExternalPendingVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 代办事项列表已与准备中对应的list adapter
 */
public class ContactsMytodolistListAdapter extends BaseAdapter {
	
	//上下文和布局解析对象
	private Context mContext;
	private LayoutInflater mInflater;
	//承载代办事项&代办事项已的数据模型
    private List<ExternalPendingVo> mListData = new ArrayList<ExternalPendingVo>(0);
    /**
     * Controls only whether checkboxes are visible; the selected state stays on the items, so
     * hiding the checkboxes does not clear it unless disableSelectListItem is used.
     */
    private boolean mIsShowCheckbox = false;
    
    /**
     * Receives the selection callback only when it is a ContactsMytodolistPreparedFragment; any
     * other fragment is stored but never called.
     */
    private Fragment mFragment;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param listData 多条自定义外拓待办item的Vo的数据模型
     */
    public ContactsMytodolistListAdapter(Context context, Fragment fragment, List<ExternalPendingVo> listData){
        mContext = context;
        mFragment = fragment;
        // Elements are added to the adapter's own list, so the caller's list object is not kept;
        // the list stays empty unless ListUtils.isNotNull accepts the input.
        if(ListUtils.isNotNull(listData)){
        	mListData.addAll(listData);
        }
        mInflater = LayoutInflater.from(mContext);
    }
 
    @Override
    public int getCount() {
        return mListData.size();
    }
 
    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change after setListData.
        return position;
    }
 
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
    	View convertView = null;
    	
    	ExternalPendingVo itemData = (ExternalPendingVo) getItem(position);
    	if(itemData != null){
    		convertView = getConvertView(contentView, parent);
    		
    		ImageView headIv = ViewHolder.get(convertView,R.id.contacts_mytodolist_list_item_head);
    		TextView nameTv = ViewHolder.get(convertView,R.id.contacts_mytodolist_list_item_name);
    		TextView contentTv = ViewHolder.get(convertView,R.id.contacts_mytodolist_list_item_content);
    		TextView dateTv = ViewHolder.get(convertView,R.id.contacts_mytodolist_list_item_date);
    		CheckBox selectCheckbox = ViewHolder.get(convertView,R.id.contacts_mytodolist_list_item_checkbox);
    		
    		Drawable drawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, itemData.getSubmitUserName(), "");
    		ContactUIUtil.loadPhoto(mContext, itemData.getSubmitUserPicId(), drawable, headIv);
    		nameTv.setText(itemData.getSubmitUserName());
    		contentTv.setText(itemData.getSubmitContent());
    		dateTv.setText(DateUtils.toFormattedDateTimeStr(itemData.getSubmitDate(), "MM/dd"));
    		
    		//复用的view上旧的监听不能改动其他条目的选中状态
    		selectCheckbox.setOnCheckedChangeListener(null);
    		if(mIsShowCheckbox){
    			selectCheckbox.setVisibility(View.VISIBLE);
    			// Because the listener was removed just above, this setChecked cannot run a
    			// recycled view's old listener and write this row's state into another item.
    			selectCheckbox.setChecked(itemData.isSelected()?true:false);
    		} else {
    			// A hidden checkbox keeps whatever checked state it last had, but it is not shown,
    			// and rebinding while visible resets it from the item.
    			selectCheckbox.setVisibility(View.GONE);
    		}
    		
    		// The tag is refreshed on every bind, so a view recycled from position 3 to position
    		// 10 makes the listener update item 10 when it is next clicked.
    		selectCheckbox.setTag(position);
    		selectCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    				ExternalPendingVo currItem = mListData.get((Integer)buttonView.getTag());
    				currItem.setSelected(isChecked);
    				
    				// Each toggle recounts the whole list instead of adjusting a counter, so the
    				// totals cannot drift after bulk methods or setListData.
    				notifyDataSetChanged4OperateLayout();
    			}
    		});
    		
    	}
   
        return convertView;
    }
    
    /**
     * 当选择checkbox进行反选的时候，要和全选checkbox做联动，同时，要根据checkbox改变文件操作布局逻辑
     */
    private void notifyDataSetChanged4OperateLayout(){
    	//是否有选中条目
    	boolean isSelectItems = false;
    	//选中条数
    	int selectItems = 0;
		// For example, 5 items with 2 selected give isSelectItems true and selectItems 2, so
		// isAllSelected below stays false.
		for(ExternalPendingVo itemVo : mListData){
			if(itemVo.isSelected()){
    			isSelectItems = true;
    			selectItems++;
    		}
		}
		
		//是否全选
		boolean isAllSelected = false;
		// With an empty list, 0 equals 0, so the fragment is told that everything is selected
		// while no item is selected.
		if(selectItems == mListData.size()){
			isAllSelected = true;
		}
		
		if (mFragment instanceof ContactsMytodolistPreparedFragment) {
			((ContactsMytodolistPreparedFragment) mFragment).refreshOperateLayoutUI(isAllSelected, isSelectItems);
		}
    }
    
    private View getConvertView(View contentView, ViewGroup parent){
    	// Inflates only when the list supplies no view to recycle; attachToRoot is false because
    	// the ListView attaches the row itself.
    	if(contentView == null){
    		contentView = mInflater.inflate(R.layout.contacts_mytodolist_list_item,parent,false);
        }
    	return contentView;
    }
    
    /**
     * 设置最新的list data至adapter
     * @param listData
     */
    public void setListData(List<ExternalPendingVo> listData){
    	mListData.clear();
    	if(ListUtils.isNotNull(listData)){
    		mListData.addAll(listData);
    	}
    	this.notifyDataSetChanged();
    }
    
    /**
     * 获取全部list item的数据模型vo
     * @return
     */
    public List<ExternalPendingVo> getListData(){
    	// Returns the internal list itself, so changes made through it are not redrawn until
    	// notifyDataSetChanged is called.
    	return mListData;
    }
    
    /**
     * 激活list item checkbox的方法（展示）
     */
    public void enableSelectListItem(){
    	mIsShowCheckbox = true;
    	this.notifyDataSetChanged();
    }
    
    /**
     * 全选（选中）
     */
    public void setAllSelectListItem(){
    	// Only redraws; the fragment callback is not called here, because that callback runs only
    	// from a row checkbox change.
    	for(ExternalPendingVo itemVo : mListData){
    		itemVo.setSelected(true);
		}
    	this.notifyDataSetChanged();
    }
    
    /**
     * 失效list item checkbox的方法（隐藏）
     */
    public void disableSelectListItem(){
    	mIsShowCheckbox = false;
    	
    	// Leaving selection mode also clears every selection, and the notifyDataSetChanged inside
    	// setCancelAllSelectListItem redraws the rows with the checkboxes hidden.
    	setCancelAllSelectListItem();
    }
    
    /**
     * 全部取消选中（反选）
     */
    public void setCancelAllSelectListItem(){
    	for(ExternalPendingVo itemVo : mListData){
    		itemVo.setSelected(false);
		}
    	this.notifyDataSetChanged();
    }
    
    /**
     * 获取选择条目的数据id对象集合
     * @return
     */
    public List<String> getSelectedItemIdListData(){
    	// Ids come out in list order, and the list is empty when nothing is selected.
    	List<String> resList = new ArrayList<String>(0);
    	for(ExternalPendingVo itemVo : mListData){
    		if(itemVo.isSelected()){
    			resList.add(itemVo.getObjectId());
    		}
		}
    	return resList;
    }
}
