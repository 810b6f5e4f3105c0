/*
 * Shows the channel list for the signed-in user and company, with an optional filter by a space
 * picked from a popup under the title. The activity first shows channels cached in the local
 * database, then asks the server for newer ones. Replies to the space and channel requests both
 * arrive on one Handler and are told apart by msg.what. The shared list mChannelsListData is
 * updated by the cached load, the server refresh and online push messages. Each of these puts the
 * newest channels first, and the cached load, server refresh and push paths write what they show
 * back to the database. Push messages of type "pushChannelItem" are consumed from onCreate until
 * onDestroy.
 */
package com.syrotro.community.function.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.channel.adapter.ChannelAdapter;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.utils.CommonDBUtils;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ListViewUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.ViewUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.channels.bc.ChannelBC;
import com.syrotro.tt.channels.bc.IChannelBC;
import com.syrotro.tt.channels.global.TTChannelsCommandIds;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.channels.vo.SimpleChannelVo;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.model.ColleagueVo;
import com.syrotro.tt.colleague.model.SpaceProjectVo;
import com.syrotro.tt.colleague.model.SpaceVo;
import com.syrotro.tt.colleague.utils.ColleagueUtil;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯
 *
 */
public class ChannelActivity extends TTCoreBaseActivity implements View.OnClickListener, IPushMsgConsumer {
	/**
	 * Intent extra key: whether the title area offers the space filter; defaults to true when
	 * absent.
	 */
	public final static String BUNDLE_CHANNEL_IS_SHOW_SELECT = "channel_is_show_select";
	/**
	 * Intent extra key: a space id applied as the initial filter once cached or server data has
	 * been loaded into the adapter.
	 */
	public final static String BUNDLE_CHANNEL_DEPARTMENT_ID = "channel_department_id";
	/**
	 * msg.what for the reply carrying the user's spaces or projects; the handler treats any other
	 * code as a channel-list reply.
	 */
	private final int HANLDER_GET_DEPARTMENT_SPACE_LIST = 1001; //获取部门圈列表
	private final int HANLDER_GET_CHANNEL_LIST = 1002; //获取资讯列表
	private boolean isChannelShowSelect = true;
	private boolean isProject = false;
	private Toolbar               mToolbar;
	private ListView mLVSpace;
	private List<SpaceVo> mSpaceList;
	private ImageView mIVTitleArrows;
	private Context mContext;
	private RelativeLayout mRLTitleArea;
	private TextView mTVTitle;
	private SpaceAdapter mSpaceAdapter;
	private IColleagueBC mColleagueBC;
	private IChannelBC channelBC;
	private Handler mHandler;
	private View mEmptyView;
	private View mLoadingView;
	private PullToRefreshListView mChannelsListView;
	private ChannelAdapter mChannelsAdapter;
	List<SimpleChannelVo> mChannelsListData = new ArrayList<SimpleChannelVo>();
	PopupWindow popupWindow;
	/**
	 * Create time in milliseconds of the first cached channel, sent as the query argument for
	 * newer channels; it keeps its previous value, initially 0, when the cache is empty.
	 */
	private long operationDate;
	/**
	 * Horizontal offset for the popup, computed once when the popup is first built and reused on
	 * later shows.
	 */
	int xPos = 0;
	/**
	 * Replaced in initData by getStringExtra, which may give null, so callers test for both null
	 * and empty.
	 */
	private String channelDepartmentId = "";


	private static final int GET_AT_LIST_FINISH = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_list_main);
		mContext = this;
		// Views must exist before initEvent binds listeners, and the BCs and handler must exist
		// before initData issues requests through them.
		initView();
		initEvent();
		initBC();
		initHandler();
		initData();
		// 注册在线推送Handler
		PushMsgManager.getInstance().registerPushMsgConsumer("pushChannelItem", this);
	}

	/**
	 * Each business object gets its own AccessServerProxy; their asynchronous results come back
	 * through the Handler and what code passed to each call.
	 */
	private void initBC(){
		AccessServerProxy proxy = new AccessServerProxy();
		mColleagueBC = (IColleagueBC) proxy.getProxyInstance(new ColleagueBC());
		proxy = new AccessServerProxy();
		channelBC = (IChannelBC) proxy.getProxyInstance(new ChannelBC());
	}

	private void initView(){
		initTitlebar();
		mRLTitleArea = (RelativeLayout) findViewById(R.id.rl_top_title_area);
		mChannelsListView = (PullToRefreshListView) findViewById(R.id.channel_list);
		mTVTitle = (TextView)findViewById(com.pm360.register.R.id.common_titlebar_title);
		mIVTitleArrows =  (ImageView)findViewById(R.id.iv_title_arrows);
		mEmptyView = ViewUtils.getEmptyView(this);
		mLoadingView = ViewUtils.getLoadingView(this);
		mChannelsAdapter = new ChannelAdapter(this,true);
		mChannelsListView.setAdapter(mChannelsAdapter);
	}

	private void initEvent(){
		mRLTitleArea.setOnClickListener(this);
		// Pulling to refresh reruns the full load: cache first, then server.
		mChannelsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> view) {
				loadChannelData();
			}
		});
		mChannelsListView.getRefreshableView().setOnItemClickListener(channelItemClickListener);
		mChannelsListView.getRefreshableView().setOnItemLongClickListener(channelItemLongClickListener);
	}

	/**
	 * Each reply closes the waiting dialog first. A failed channel reply also ends the refresh
	 * animation and shows the empty hint, while a failed space reply only shows a toast.
	 */
	private void initHandler(){
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				closeWaitingDialog();
				Map<String,Object> tempMap = (Map<String, Object>) msg.obj;
				if(!ResultHelper.checkResponseOK(tempMap)){
					ToastUtils.showToast(mContext,ResultHelper.getStringDefaultFailureText4User(mContext,tempMap));
					if(HANLDER_GET_DEPARTMENT_SPACE_LIST!=msg.what){
						mChannelsListView.onRefreshComplete();
						ListViewUtils.updateListHintView(mChannelsListView.getRefreshableView(), mEmptyView);
					}
					return;
				}
				// A successful space reply only stores the list for the popup and never touches
				// the channel list.
				if(HANLDER_GET_DEPARTMENT_SPACE_LIST==msg.what){
					handleListData(msg);
					return;
				}
				//Json解析
				mChannelsListView.onRefreshComplete();
				List<SimpleChannelVo> newData = (List<SimpleChannelVo>) ResultHelper.getResponseData(tempMap);
				if(ListUtils.isNotNull(newData)){
					refreshChannelListData(newData);
					// Only the server channel reply is persisted, under the current user id and
					// company code. The department filter is then applied again because
					// refreshChannelListData just refilled the adapter with every channel.
					if(msg.what == GET_AT_LIST_FINISH){
						LoginConfig loginConfig = LoginConfig.getInstance();
						CommonDBUtils.getInstance().saveChannelVoList(newData,loginConfig.getUserId(),loginConfig.getCurrentCompanyCode());
						if(channelDepartmentId!=null&&channelDepartmentId.length()>0){
							mChannelsAdapter.refreshDataBySpaceId(channelDepartmentId);
						}
					}

				}else{
					// An empty server result leaves the current channels in place and sets the
					// empty view as the list hint.
					ListViewUtils.updateListHintView(mChannelsListView.getRefreshableView(), mEmptyView);
				}
			}
		};
	}

	/**
	 * With the selector disabled, the arrow is hidden and no space list is requested, so the popup
	 * can only offer the "全部" row.
	 */
	private void initData() {
		isChannelShowSelect = getIntent().getBooleanExtra(BUNDLE_CHANNEL_IS_SHOW_SELECT, true);
		channelDepartmentId = getIntent().getStringExtra(BUNDLE_CHANNEL_DEPARTMENT_ID);
		isProject = ChannelFunctionManager.getInstance().enableProjectFilter();
		if(!isChannelShowSelect) {
			mIVTitleArrows.setVisibility(View.GONE);
		}else{
			loadMySpaceData();
		}
		loadChannelData();
	}

	/**
	 * Project mode asks for projects with the fixed arguments 1, 60, 1; otherwise it asks for the
	 * user's spaces. Both reply with HANLDER_GET_DEPARTMENT_SPACE_LIST.
	 */
	private void loadMySpaceData(){
		if(isProject){
			mColleagueBC.queryProjects(1,60,1,mHandler,HANLDER_GET_DEPARTMENT_SPACE_LIST);
		}else {
			mColleagueBC.getMySpacesNew(mHandler,HANLDER_GET_DEPARTMENT_SPACE_LIST);
		}
	}

	/**
	 * Project mode reads the raw "resultValue" list and converts it to SpaceVo. An empty
	 * conversion or a null ColleagueVo keeps the earlier mSpaceList.
	 */
	private void handleListData(Message msg){
		if(isProject){
			ArrayList<SpaceProjectVo> mResultData = (ArrayList<SpaceProjectVo>)((Map) msg.obj).get("resultValue");
			List<SpaceVo> list = ColleagueUtil.changeSpaceProjectVoToSpaceVo(mResultData);
			if(list!=null&&list.size()>0){
				mSpaceList = list;
			}
		}else{
			ColleagueVo colleagueVo = (ColleagueVo) ResultHelper.getResponseData((Map) msg.obj);
			if (colleagueVo != null) {
				mSpaceList = colleagueVo.getMySpaceVo();
			}
		}
	}

	/**
	 * The popup is built on the first click and reused afterwards. Its width is MATCH_PARENT,
	 * which is -1, and -1/2 is 0 in integer division, so xPos is half the screen width; for
	 * example, 540 on a 1080-pixel screen.
	 */
	private void showPopupWindow() {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(mRLTitleArea, xPos, 0);
		} else {
			View contentView = LayoutInflater.from(this).inflate(R.layout.channel_space_select_popup,
					null);
			mLVSpace = (ListView) contentView.findViewById(R.id.lv_space);
			mLVSpace.setAdapter(new SpaceAdapter());
			popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
			xPos = DisplayUtils.getScreenWidthPixels(this)/2 - popupWindow.getWidth()/2;
			popupWindow.setTouchable(true);
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Returning false lets touches reach the popup's own handling instead of
					// consuming them here.
					return false;
				}
			});
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					com.pm360.libmup.R.color.white));
			popupWindow.showAsDropDown(mRLTitleArea, xPos, 0);
			mLVSpace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Row 0 is the "全部" entry, so row n maps to mSpaceList index n-1. The arrow
					// flips only when the state changes between all spaces and one space, keeping
					// it in step with isShowSpace.
					if(position > 0){
						SpaceVo spaceVo = mSpaceList.get(position - 1);
						mChannelsAdapter.refreshDataBySpaceId(spaceVo.getSpaceId());
						mTVTitle.setText(spaceVo.getSpaceName());
						if(!isShowSpace){
							isShowSpace = true;
							reverseArrows();
						}
					}else{
						mChannelsAdapter.showAll();
						mTVTitle.setText("全部");
						if(isShowSpace){
							isShowSpace = false;
							reverseArrows();
						}
					}

					popupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * Replaces the arrow image with a copy rotated by 180 degrees, so two calls bring it back to
	 * its first orientation.
	 */
	private void reverseArrows(){
		Matrix matrix = new Matrix();
		Bitmap bitmap = ((BitmapDrawable) mIVTitleArrows.getDrawable()).getBitmap();
		matrix.setRotate(180);
		bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		mIVTitleArrows.setImageBitmap(bitmap);
	}

	/**
	 * Merges server channels into the shared list by group id. For each new channel, the first
	 * existing entry with the same group id is dropped, then the new list is put at the head in
	 * its own order. Example: [A,B,C] with new [B',D] becomes [A,C], then [B',D,A,C]. The adapter
	 * is then cleared and refilled.
	 */
	private void refreshChannelListData(List<SimpleChannelVo> channelList){
		List<SimpleChannelVo> removeChannelList = new ArrayList<>();
		for (SimpleChannelVo newChannelVo:channelList) {
			for (int i = 0; i < mChannelsListData.size(); i++) {
				SimpleChannelVo channelVo = mChannelsListData.get(i);
				if(channelVo.getGroupId().equals(newChannelVo.getGroupId())){
					removeChannelList.add(channelVo);
					break;
				}
			}
		}
		mChannelsListData.removeAll(removeChannelList);
		mChannelsListData.addAll(0,channelList);
		mChannelsAdapter.clearListData();
		mChannelsAdapter.addListData(mChannelsListData);
		mChannelsAdapter.notifyDataSetChanged();
	}

	private void loadChannelData(){

		// The loading hint is shown, then the cache is read synchronously, so operationDate is set
		// before the server request uses it.
		ListViewUtils.updateListHintView(mChannelsListView.getRefreshableView(), mLoadingView);
		loadNativeData();
		loadChannelDataFromInternet();
	}

	/**
	 * When the cache has rows, the shared list becomes the very list returned by the database, and
	 * the adapter shows it with the department filter applied.
	 */
	private void loadNativeData(){
		LoginConfig loginConfig = LoginConfig.getInstance();
		List<SimpleChannelVo> channelList =  CommonDBUtils.getInstance().getSimpleChannelList(loginConfig.getUserId(),loginConfig.getCurrentCompanyCode());
		mChannelsListData.clear();
		if(ListUtils.isNotNull(channelList)){
			mChannelsListData = channelList;
			mChannelsAdapter.clearListData();
			mChannelsAdapter.addListData(mChannelsListData);
			if(ListUtils.isNotNull(mChannelsListData)){
				operationDate = mChannelsListData.get(0).getCreateTime().getTime();
			}
			if(channelDepartmentId!=null&&channelDepartmentId.length()>0){
				mChannelsAdapter.refreshDataBySpaceId(channelDepartmentId);
			}
		}
	}

	/**
	 * The reply arrives on mHandler with what GET_AT_LIST_FINISH.
	 */
	private void loadChannelDataFromInternet(){
		channelBC.queryChannelListMobile(operationDate, mHandler, GET_AT_LIST_FINISH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_top_title_area:
				handleSpaceTypeClick();
				break;
			default:
				break;
		}
	}

	/**
	 * Each click on the title area toggles the popup between shown and dismissed.
	 */
	private void handleSpaceTypeClick(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		} else {
			showPopupWindow();
		}
	}

	/**
	 * Positions from the pull-to-refresh list run one row ahead of the adapter data, hence
	 * position - 1. Unread is cleared in memory and in the database before the topic screen opens
	 * with the channel as an extra.
	 */
	AdapterView.OnItemClickListener channelItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SimpleChannelVo channelVo = mChannelsAdapter.getItem(position - 1);
			channelVo.setNoReadCount(0);
			mChannelsAdapter.notifyDataSetChanged();
			CommonDBUtils.getInstance().setChannelNoReadCount(channelVo, LoginConfig.getInstance().getUserId(), LoginConfig.getInstance().getCurrentCompanyCode());
			Intent intent = new Intent(ChannelActivity.this, ChannelTopicMainActivity.class);
			intent.putExtra("com.syrotro.community.function.channel.ChannelTopicMainActivity.CHANNEL", channelVo);
			startActivity(intent);
		}
	};

	/**
	 * Long press asks for confirmation. On confirm, the channel is removed from the adapter and
	 * deleted from the database by group id. Returning true consumes the long press.
	 */
	AdapterView.OnItemLongClickListener channelItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			boolean result = false;
			if(mChannelsAdapter != null){
				final CommonConfirmDialog.OnClickButtonListener clickListener = new CommonConfirmDialog.OnClickButtonListener() {
					@Override
					public void onClickConfirm() {
						SimpleChannelVo simpleChannelVo = mChannelsAdapter.getItem(position - 1);
						mChannelsAdapter.deleteItem(simpleChannelVo);
						LoginConfig loginConfig = LoginConfig.getInstance();
						CommonDBUtils.getInstance().deleteSimpleChannel(loginConfig.getUserId(),loginConfig.getCurrentCompanyCode(),simpleChannelVo.getGroupId());
					}
					@Override
					public void onClickCancel() {

					}
				};
				CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(ChannelActivity.this,"删除该资讯？","取消","删除",clickListener);
				commonConfirmDialog.show();
				result = true;
			}

			return result;
		}
	};

	/**
	 * Popup list adapter: row 0 is "全部" and each later row is one space from mSpaceList. It reads
	 * the field on every call, so it reflects whichever list handleListData stored last.
	 */
	class SpaceAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		class Holder {
			TextView mTVSpaceName;
		}

		public SpaceAdapter() {
			inflater = LayoutInflater.from(ChannelActivity.this);
		}

		// The first row is the "all" entry, followed by the spaces
		@Override
		public int getCount() {
			return (mSpaceList == null ? 0 : mSpaceList.size()) + 1;
		}

		@Override
		public Object getItem(int position) {
			// Null stands for the "全部" row, or for a missing space list.
			if(mSpaceList == null || position <= 0){
				return null;
			}
			return mSpaceList.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the Holder stored in the view tag instead of calling
			// findViewById again.
			Holder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.channel_space_list_items, parent,false);
				holder = new Holder();
				holder.mTVSpaceName = (TextView)convertView.findViewById(R.id.channel_space_TextView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if(position == 0){
				holder.mTVSpaceName.setText("全部");
			}else{
				SpaceVo spaceVo = mSpaceList.get(position-1);
				holder.mTVSpaceName.setText(spaceVo.getSpaceName());
			}
			return convertView;
		}
	}

	/**
	 * Starts the screen without extras, so the selector is shown and no department filter is
	 * applied.
	 */
	public static void startChannelActivity(Context context){
		context.startActivity(new Intent(context,ChannelActivity.class));
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(mChannelsAdapter != null){
			mChannelsAdapter.initSound();
			mChannelsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean handlePushMsg(PushMsgVo msg, String pushType, boolean isHandle) {
		if(msg != null && msg.getExtras() != null && pushType.equals("pushChannelItem")){
			ChannelItemVo channelItemVo = JSON.parseObject(msg.getExtras().toString(),ChannelItemVo.class);
			SimpleChannelVo simpleChannelVo = new SimpleChannelVo();
			if (channelItemVo != null) {
				boolean isChannelExist = false;
				for (SimpleChannelVo channelVo : mChannelsListData) {
					if (channelVo.getGroupId().equals(channelItemVo.getGroupId())) {
						isChannelExist = true;
						copyChannelData(channelVo,simpleChannelVo);
						setLastInfoForChannel(simpleChannelVo, channelItemVo);
						mChannelsListData.remove(channelVo);
						// Breaking right after the removal ends the for-each loop before its
						// iterator is used again on the changed list.
						break;
					}
				}
				if (!isChannelExist) {
					setChannelData(simpleChannelVo, channelItemVo);
				}
				mChannelsListData.add(0, simpleChannelVo);
				mChannelsAdapter.notifyDataSetChanged();
				LoginConfig loginConfig = LoginConfig.getInstance();
				CommonDBUtils.getInstance().saveChannelVo(simpleChannelVo,
						loginConfig.getUserId(), loginConfig.getCurrentCompanyCode());
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills a new channel from a push: unread is incremented from the new object's initial count
	 * and status is set to 0.
	 */
	private void setChannelData(SimpleChannelVo channelVo, ChannelItemVo channelItemVo) {
		channelVo.setCreateTime(channelItemVo.getCreateTime());
		channelVo.setGroupId(channelItemVo.getGroupId());
		channelVo.setGroupName(channelItemVo.getGroupName());
		int noReadCount = channelVo.getNoReadCount();
		noReadCount++;
		channelVo.setNoReadCount(noReadCount);
		channelVo.setPicId(channelItemVo.getPicId());
		channelVo.setStatus(0);
		channelVo.setTitle(channelItemVo.getTitle());
	}

	/**
	 * Field-by-field copy, so the list holds a new object rather than the old entry.
	 */
	private void copyChannelData(SimpleChannelVo source,SimpleChannelVo simpleChannelVo){
		simpleChannelVo.setCreateTime(source.getCreateTime());
		simpleChannelVo.setGroupId(source.getGroupId());
		simpleChannelVo.setGroupName(source.getGroupName());
		simpleChannelVo.setNoReadCount(source.getNoReadCount());
		simpleChannelVo.setPicId(source.getPicId());
		simpleChannelVo.setStatus(source.getStatus());
		simpleChannelVo.setTitle(source.getTitle());
	}

	/**
	 * Only the title, time and unread count change; name, picture and status stay as copied.
	 */
	private void setLastInfoForChannel(SimpleChannelVo channelVo, ChannelItemVo channelItemVo) {
		channelVo.setTitle(channelItemVo.getTitle());
		channelVo.setCreateTime(channelItemVo.getCreateTime());
		int noReadCount = channelVo.getNoReadCount();
		noReadCount++;
		channelVo.setNoReadCount(noReadCount);
	}

	/**
	 * Pending server replies are dropped so that none reaches the views after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		// 取消注册在线推送Handler
		PushMsgManager.getInstance().removePushMsgConsumer(this);
		if(mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		int noReadTotal = 0;
		if(mChannelsAdapter != null){
			// The total comes from the adapter's data; it stays 0 when no adapter exists.
			noReadTotal = mChannelsAdapter.getDataVoMsgCount();
		}
		// The total unread count across channels is reported through command REFRESH_CHANNEL_NO_READ_COUNT before the
		// screen closes.
		MupCommandsCenter.execute(TTChannelsCommandIds.REFRESH_CHANNEL_NO_READ_COUNT, noReadTotal);
		super.onBackPressed();
	}

	/**
	 * True while one space is chosen as the filter, false while "全部" is shown; it decides when
	 * reverseArrows runs.
	 */
	private boolean isShowSpace = false;
	/**
	 * The toolbar title is blanked because the title text is shown in a separate TextView.
	 * Navigation clicks go through onBackPressed, so the unread total is reported for toolbar back
	 * as well.
	 */
	private void initTitlebar() {
		mToolbar = (Toolbar)findViewById(R.id.channel_list_main_titlebar);
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);     //设置返回
		mToolbar.setNavigationIcon(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
