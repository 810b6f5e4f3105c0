/*
 * Binds contact rows showing each contact's name, an avatar loaded through ContactUIUtil.loadPhoto
 * with a name-based default drawable, and the contact's labels joined into one string by
 * ContactsUtils.contactsTagsToStr. The adapter keeps its own list, which is filled in the
 * constructor and replaced by setListData, and that call redraws the list.
 */
package com.syrotro.community.function.contact.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.tt.contacts.global.ContactUIUtil;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.vo.ContactsDbVo;

import java.util.ArrayList;
import java.util.List;

/**
 *	同事管理其他联系人列表的list adapter
 *
 */
public class ContactsOtherListAdapter extends BaseAdapter {
	
	//上下文和布局解析对象
	private Context mContext;
	private LayoutInflater mInflater;
	//承载联系人的数据模型
    private List<ContactsDbVo> mListData = new ArrayList<ContactsDbVo>(0);

    /**
     * 构造函数
     * @param context 上下文对象
     * @param listData 多条联系人的数据模型
     */
    public ContactsOtherListAdapter(Context context, List<ContactsDbVo> listData){
        mContext = context;
        // Elements are added to the adapter's own list, so later replacement through setListData
        // does not touch the caller's list object.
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
        // The position is used as the id, so ids are not stable across setListData.
        return position;
    }
 
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
    	// Reuses the recycled row when one is given and inflates a new row otherwise, so every row
    	// view is bound again in full below.
    	View convertView = getContactView(contentView, parent);
    	ImageView headIv = ViewHolder.get(convertView,R.id.contacts_other_subcontacts_head);
    	TextView nameTv = ViewHolder.get(convertView,R.id.contacts_other_subcontacts_name);
    	TextView tagTv = ViewHolder.get(convertView,R.id.contacts_other_subcontacts_tag);
    	
    	ContactsDbVo itemData = (ContactsDbVo) getItem(position);
    	nameTv.setText(itemData.getUserName());
    	
    	// The default drawable is built from the user name and passed to loadPhoto together with
    	// the picture id.
    	Drawable drawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, itemData.getUserName(), "");
    	ContactUIUtil.loadPhoto(mContext, itemData.getUserPicId(), drawable, headIv);
    	// Rebinding the tag text on every call keeps a recycled row from showing the labels of the
    	// contact it held before.
    	tagTv.setText(ContactsUtils.contactsTagsToStr(itemData.getLabelVos()));
    	
        return convertView;
    }
    
    private View getContactView(View contentView, ViewGroup parent){
    	if(contentView == null){
    		contentView = mInflater.inflate(R.layout.contacts_other_subcontacts_list_item,parent,false);
        }
    	return contentView;
    }
    
    /**
     * 设置最新的联系人list data至adapter
     * @param listData
     */
    public void setListData(List<ContactsDbVo> listData){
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
    public List<ContactsDbVo> getListData(){
    	// Returns the internal list itself; changes made through it need notifyDataSetChanged
    	// before they appear.
    	return mListData;
    }
    
}
