/*
 * Shows the spaces returned by a knowledge-service call in a pull-to-refresh list and opens a
 * screen for the row the user taps. Each onStart starts a refresh after a short delay, and pulling
 * down sends the same request. The reply reaches mHandler, which replaces mSpaceVoList, hands it
 * to ColleagueShareController and builds a new DepartmentAdapter. A tap stores
 * currentClickItemPos, which skipToTaskColumnActivity reads later. A feature switch decides
 * whether the tap opens the task-column screen or the department-space screen.
 */
package com.syrotro.community.function.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.community.function.knowledge.bc.IKnowledgeBC;
import com.syrotro.community.function.knowledge.bc.KnowledgeBC;
import com.syrotro.community.function.knowledge.model.MySpaceVo;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.colleague.model.ColleagueVo;
import com.syrotro.tt.colleague.model.SpaceVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupSpaceListActivity extends TTCoreBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * The list request is tagged with this code, so handleMessage can tell its reply apart from
	 * the detail code below.
	 */
	private static final int HANLDER_GET_DEPARTMENT_SPACE_LIST = 1;
	private static final int GET_DEPARTMENT_SPACE_DETAIL = 2;
	private static final int GET_ADD_LIST = 100;
	
	private Handler mHandler;
	private IKnowledgeBC mKnowledgeBC;
	private PullToRefreshListView mSpaceListView;
	private DepartmentAdapter mDepartmentAdapter;
	/**
	 * Each successful list reply replaces this list instead of refilling it, and the adapter is
	 * built on the same reference.
	 */
	private List<SpaceVo> mSpaceVoList = new ArrayList<SpaceVo>();
	private MySpaceVo mMySpaceVo;
	/**
	 * Index into mSpaceVoList of the last tapped row, already shifted past the list header; it
	 * stays -1 until the first tap.
	 */
	private int currentClickItemPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_knowledge_main_item_space_list);
		initView();
		initBC();
		initHandler();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the list is fetched again whenever the screen returns to view,
		// 200 ms after it starts.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mSpaceListView.setRefreshing();
				initDepartmentList();
			}
		}, 200);
	}

	private void initView() {
		initToolbarBar();
		initListView();
	}

	private void initBC() {
		// The concrete KnowledgeBC is wrapped by AccessServerProxy and used only through the
		// IKnowledgeBC interface.
		mKnowledgeBC = (IKnowledgeBC) new AccessServerProxy().getProxyInstance(new KnowledgeBC());
	}

	private void initToolbarBar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.colleague_share_titlebar);
		mToolbar.setTitle("团队核心任务");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initListView() {
		mSpaceListView = (PullToRefreshListView) findViewById(R.id.knowledge_group_space_listview);
		mSpaceListView.setOnRefreshListener(this);
		mSpaceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts a header row before the data, so subtracting one
				// maps position 1 to index 0 of mSpaceVoList.
				currentClickItemPos = position - 1;
				SpaceVo spaceVo = mSpaceVoList.get(currentClickItemPos);
				String spaceId = spaceVo.getSpaceId();
				// When the switch is on, skipToTaskColumnActivity reads the index stored above.
				// Otherwise the space id, the lock flag (isLocked equal to 1) and the name go to
				// DepartmentSpaceActivity.
				if(KnowledgeFunctionManager.getInstance().enableSkipDepartmentSpaceActivity()){
					skipToTaskColumnActivity();
				}else{
					Intent intent = new Intent();
					intent.putExtra("INTENT_SPACEID_KEY", spaceId);
					intent.putExtra("INTENT_SPACE_ISLOCK_KEY", spaceVo.getIsLocked() == 1);
					intent.setClass(GroupSpaceListActivity.this, DepartmentSpaceActivity.class);
					intent.putExtra("INTENT_SPACENAME_KEY", spaceVo.getSpaceName());
					startActivity(intent);
				}
			}
		});
	}

	private void initDepartmentList(){
		// Passes mHandler and the list code so the reply can be routed to the list branch of
		// handleMessage.
		mKnowledgeBC.getMySpacesNew(mHandler, HANLDER_GET_DEPARTMENT_SPACE_LIST);
	}

	private void initHandler(){
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The refresh indicator is stopped for every reply, success or failure, before the
				// result is checked.
				mSpaceListView.onRefreshComplete();
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				// Stays 0 when result is null, but the null check in the next condition keeps that
				// case out of the success branch.
				int requestStatusCode = 0;
				Log.e("SpaceVoList", "result=" + result);
				if (result != null) {
					requestStatusCode = (Integer) result.get("requestStatusCode");
				}

				// A status of 0 means success. Any other status shows resultValue as toast text,
				// and a null result shows nothing.
				if (result != null && requestStatusCode == 0) {
					// A detail reply stores MySpaceVo and opens the task column for the row at
					// currentClickItemPos. Every other code is handled as a list reply.
					if (msg.what == GET_DEPARTMENT_SPACE_DETAIL) {
						mMySpaceVo = (MySpaceVo) result.get("resultValue");
						if (null != mMySpaceVo) {
							 skipToTaskColumnActivity();
						}
					} else {
						ColleagueVo mColleagueVo = (ColleagueVo) result.get("resultValue");
						if (mColleagueVo != null) {
							mSpaceVoList = mColleagueVo.getMySpaceVo();
							// When getMySpaceVo returns null, the field becomes null and the
							// adapter is not replaced.
							if (mSpaceVoList != null) {
								ColleagueShareController.getInstance().setSpaceVoList(mSpaceVoList);
								// A new adapter is built for each reply, so the list view shows
								// the latest list reference.
								mDepartmentAdapter = new DepartmentAdapter(GroupSpaceListActivity.this, mSpaceVoList);
								mSpaceListView.setAdapter(mDepartmentAdapter);
							}
						}
					}
				} else {
					if (result != null) {
						ToastUtils.showToast(GroupSpaceListActivity.this, (String) result
								.get("resultValue"));
					}
				}

			};
		};
	}

	/**
	 * Static launcher that needs only a Context and passes no extras.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, GroupSpaceListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase pullToRefreshBase) {
		initDepartmentList();
	}

	/**
	 * Binds each SpaceVo to a recycled row inflated from knowledge_main_department_list_item and
	 * keeps that row's views in a SpaceHolder tag.
	 */
	private class DepartmentAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private List<SpaceVo> mSpaceVoList = new ArrayList<SpaceVo>();

		public DepartmentAdapter(Context context, List<SpaceVo> data) {
			mContext = context;
			inflater = LayoutInflater.from(context);
			mSpaceVoList = data;
		}

		@Override
		public int getCount() {
			return mSpaceVoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSpaceVoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the tap handler uses the position, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SpaceHolder holder = null;
			if (convertView == null) {
				// Inflating with a null parent means the row's root layout params are not taken
				// from the list.
				convertView = inflater.inflate(R.layout.knowledge_main_department_list_item, null);
				holder = new SpaceHolder();
				holder.mHeadImage = (ImageView) convertView.findViewById(R.id.knowledge_main_department_item_image);
				holder.mTitleText = (TextView) convertView.findViewById(R.id.knowledge_main_department_item_title);
				holder.mContentText = (TextView) convertView.findViewById(R.id.knowledge_main_department_item_content);
				holder.mCountText = (TextView) convertView.findViewById(R.id.knowledge_main_department_item_count);
				holder.mLineView = convertView.findViewById(R.id.knowledge_main_department_item_lastline);
				holder.mLockIcon = (ImageView) convertView.findViewById(R.id.knowledge_main_department_item_lock_icon);
				convertView.setTag(holder);
			} else {
				holder = (SpaceHolder) convertView.getTag();
			}
			SpaceVo vo = mSpaceVoList.get(position);

			// 加载头像
			holder.mHeadImage.setImageResource(R.drawable.department_share_default_small_head_image);

			// 主题
			holder.mTitleText.setText(vo.getSpaceName());

			// The description line is hidden when taps go straight to the task column. Otherwise
			// an empty description falls back to the knowledge_main_department_content string.
			if(KnowledgeFunctionManager.getInstance().enableSkipDepartmentSpaceActivity()){
				holder.mContentText.setVisibility(View.GONE);
			}else{
				holder.mContentText.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(vo.getDescription())) {
					holder.mContentText.setText(mContext.getResources().getString(R.string.knowledge_main_department_content));
				} else {
					holder.mContentText.setText(vo.getDescription());
				}
			}

			// 看板
			holder.mCountText.setText(vo.getBoardCount() + "");

			// The separator is made visible for every row except the last; the last row keeps
			// whatever visibility its layout or recycled view already has.
			if (position != getCount() - 1) {
				holder.mLineView.setVisibility(View.VISIBLE);
			}
			// Only isLocked equal to 1 shows the lock icon; any other value hides it.
			if (vo.getIsLocked() == 1) {
				holder.mLockIcon.setVisibility(View.VISIBLE);
			} else {
				holder.mLockIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

		class SpaceHolder {
			ImageView mHeadImage;
			TextView mTitleText;
			TextView mContentText;
			TextView mCountText;
			View mLineView;
			ImageView mLockIcon;
		}
	}
	
	/**
	 * Reads the row at currentClickItemPos, so a tap must set that index first. The name is passed
	 * under BIGTITLE, and the observer flag is sent as true when isObserver is 0.
	 */
	private void skipToTaskColumnActivity(){
		SpaceVo vo = mSpaceVoList.get(currentClickItemPos);
		String spaceId = vo.getSpaceId();
		Intent intent = new Intent();
		intent.putExtra("INTENT_SPACEID_KEY", spaceId);
		intent.putExtra("BIGTITLE", vo.getSpaceName());
		intent.putExtra("INTENT_SPACE_ISLOCK_KEY", vo.getIsLocked() == 1);
		intent.setClass(GroupSpaceListActivity.this, DepartmentTaskColumnActivity.class);
		intent.putExtra("INTENT_SPACE_ISOBSERVER_KEY",vo.getIsObserver()==0);
		startActivity(intent);
	
	}
	
}
