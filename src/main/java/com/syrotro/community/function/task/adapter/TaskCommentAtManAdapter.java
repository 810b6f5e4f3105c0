/*
 * Backs a list of users that can be picked for an at-mention in a task comment, each row showing a
 * checkbox, avatar and name. Selection lives in a map from each user object to 0 or 1 rather than
 * in the checkboxes, so recycled rows are redrawn from the map. Tapping a row flips that user's
 * flag, redraws the list and sends the tapped user out through the
 * REFRESH_TASK_COMMENT_AT_MAN_DISPLAY command. refreshData replaces the user list while keeping
 * flags for users already in the map and adding unselected entries for new ones.
 */
package com.syrotro.community.function.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.model.UserSearchVo;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCommentAtManAdapter extends BaseAdapter{
	//checkbox为非选中状态
	private final int CHECKBOX_SELECT_FALSE = 0;
	//checkbox为选中状态
	private final int CHECKBOX_SELECT_TRUE = 1;
	
	//上下文
	private Context mContext;
	//数据集
	private List<UserSearchVo> mDatas = new ArrayList<UserSearchVo>(0);
	//填充视图
	private LayoutInflater inflater;
	//选中状态集
	private Map<UserSearchVo, Integer> mUserMap = new HashMap<UserSearchVo, Integer>();
	//图片路径
	private String imageUrl;
	
	/**
	 * 创建一个 TaskCommentAtManAdapter 实例
	 * 
	 * @param context
	 * @param datas
	 */
	public TaskCommentAtManAdapter(Context context, List<UserSearchVo> datas){
		// The list passed in must be non-null here, since initMapData iterates it right away.
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		mDatas = datas;
		//获取图片服务器
		imageUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl() + "restful/userimage/";
		// Seeds the map before any getView, so every row's user already has a flag to read.
		initMapData();
	}
	
	/**
	 * 初始化数据
	 * @methodName: initMapData
	 * @methodDes: 为每个用户设置默认的未选中状态
	 * void
	 */
	private void initMapData(){
	    // Keys are the user objects themselves, so matching follows UserSearchVo's equals and
	    // hashCode.
	    for(UserSearchVo userSearchVo : mDatas){
	        mUserMap.put(userSearchVo, CHECKBOX_SELECT_FALSE);
	    }
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.task_comment_at_man, null);
			holder = new Holder();
			holder.mRLMain = (RelativeLayout) convertView.findViewById(R.id.task_comment_at_man_rela);
			holder.mCBSelect = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.mIVHeadIcon = (ImageView) convertView.findViewById(R.id.usericon);
			holder.mTVUserName = (TextView) convertView.findViewById(R.id.username);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Final so the click listener below keeps the user bound at this position.
		final UserSearchVo userSearchVo = mDatas.get(position);
		//点击事件
		holder.mRLMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggle: a flag of 0 becomes 1 and a flag of 1 becomes 0, then it is stored back
                // for that user.
                int flg = mUserMap.get(userSearchVo);
                if (flg == CHECKBOX_SELECT_FALSE) {
                    flg = CHECKBOX_SELECT_TRUE;
                } else {
                    flg = CHECKBOX_SELECT_FALSE;
                }
                mUserMap.put(userSearchVo, flg);
                // The clicked user is passed to command REFRESH_TASK_COMMENT_AT_MAN_DISPLAY after the view refresh, on both
                // check and uncheck.
                notifyDataSetChanged();
                //回传点击的用户
                MupCommandsCenter.execute(CommandIds.REFRESH_TASK_COMMENT_AT_MAN_DISPLAY, new Object[] {userSearchVo});
            }
        });
		//判断标签状态
		if (mUserMap.get(userSearchVo) == CHECKBOX_SELECT_FALSE) {
            // The checkbox only mirrors the map; a recycled row gets its checked state reset here
            // from the current user's flag.
            holder.mCBSelect.setChecked(false);
        } else {
            holder.mCBSelect.setChecked(true);
        }
		//设置用户头像
		PicassoImageLoader.load(mContext, imageUrl + userSearchVo.getUserId(), holder.mIVHeadIcon);
		//设置用户姓名
		holder.mTVUserName.setText(userSearchVo.getUserName());
		// Avatar address is the image server base plus the user id appended to it.
		return convertView;
	}
	
	/**
	 * 数据刷新
	 * @methodName: refreshData
	 * @param datas
	 */
	public void refreshData(List<UserSearchVo> datas){
		// Replaces the list but keeps the map, so a user selected before the refresh stays
		// selected if present again.
		mDatas = datas;
		//新用户默认未选中
		if (mDatas != null) {
		    for (UserSearchVo userSearchVo : mDatas) {
		        // Existing flags are left untouched; only users not yet in the map get an
		        // unselected entry.
		        if (!mUserMap.containsKey(userSearchVo)) {
		            mUserMap.put(userSearchVo, CHECKBOX_SELECT_FALSE);
		        }
		    }
		}
		this.notifyDataSetChanged();
	}
	
	class Holder{
		private RelativeLayout mRLMain;
		private CheckBox mCBSelect;
		private ImageView mIVHeadIcon;
		private TextView mTVUserName;
	}

}
