/*
 * Shows praise ranking details for one topic item, whose id arrives in the TOPIC_ID intent extra.
 * On creation it builds the title bar, list and adapter, creates the IChannelBC service through
 * AccessServerProxy, then requests the item's praise data while a spinner dialog is shown. The
 * answer returns as a Message with what set to GET_RANK_DATA_FINISH and a result map in obj. The
 * handler fills the count text, rank number and two praise lists, shows the rank layout only for
 * ranks of 3 or less, and scrolls to the top; on failure it toasts the failure text, and in both
 * cases it dismisses the dialog.
 */
package com.syrotro.tt.channels.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.ScrollListView;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.tt.channels.R;
import com.syrotro.tt.channels.bc.ChannelBC;
import com.syrotro.tt.channels.bc.IChannelBC;
import com.syrotro.tt.channels.vo.PraiseVo;
import com.syrotro.tt.channels.vo.SimplePraiseVo;

import java.util.Map;

public class ChannelPraiseRankActivity extends TTCoreBaseActivity implements View.OnClickListener{
	/**
	 * Intent extra key under which callers put the topic item id.
	 */
	public final static String TOPIC_ITEM_ID = "TOPIC_ID";
	
	private final int GET_RANK_DATA_FINISH = 1001;
	private ChannelPraiseRankAdapter mAdapter;
	private IChannelBC mChannelBC;
	private ProgressDialog mProgressDialog;
	
	private TextView mTvPraiseCount ;
	private TextView mTvPraiseRank;
	private AbsoluteLayout mAlRank;
	private ScrollListView mClvPraiseList;
	private Handler mHandler;
	
	private SimplePraiseVo mSimplePraiseVo;
	private String topicItemId;
	private ScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.channel_praise_rank_activity);

		init();
	}

	/**
	 * Order matters: the id must be read and the views, service and handler built before
	 * getNetData, which uses all of them.
	 */
	private void init() {
		getData();
		initTitle();
		initView();
		setWidgetListener();
		initBC();
		initHandler();
		getNetData();
	}
	
	/**
	 * 初始化顶部标题栏
	 */
	private void initTitle(){
		CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
		customTitleBarVo.setBgResId(R.drawable.tt_channels_main_top_bar_bg_x);
		customTitleBarVo.setLeftOnClickListener( this);
		customTitleBarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
		customTitleBarVo.setLeftText("返回");
		customTitleBarVo.setText("点赞详情");
		
		// This activity is the left button's listener, so onClick handles the back action by
		// finishing.
		TitlebarUtils.createTitlebar2(this, customTitleBarVo, this);
	}
	
	private void getData(){
		topicItemId = this.getIntent().getStringExtra(TOPIC_ITEM_ID);
	}
	
	private void initView(){
		mTvPraiseCount = (TextView) this.findViewById(R.id.channel_praise_rank_textview);
		mTvPraiseRank = (TextView) this.findViewById(R.id.channel_praise_rank_no_textview);
		mAlRank = (AbsoluteLayout) this.findViewById(R.id.channel_praise_rank_abso);
		mClvPraiseList = (ScrollListView) this.findViewById(R.id.praise_user_listView);
		mAdapter = new ChannelPraiseRankAdapter(this);
		mScrollView = (ScrollView) this.findViewById(R.id.scrollview);

		mClvPraiseList.setAdapter(mAdapter);
	}
	
	private void setWidgetListener(){
		mClvPraiseList.setOnItemClickListener(mClvPraiseItemClickListener);
	}
	
	private void initBC(){
		AccessServerProxy proxy = new AccessServerProxy();
		// The service is used through the object AccessServerProxy returns around a new ChannelBC,
		// not through ChannelBC directly.
		mChannelBC = (IChannelBC) proxy.getProxyInstance(new ChannelBC());
	}
	
	private void initHandler(){
		mHandler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {

				int requestStatusCode = 0;
				// msg.obj carries a map whose requestStatusCode of 0 means success; resultValue
				// then holds a SimplePraiseVo on success and a message string on failure.
				Map<String, Object> result = (Map<String, Object>)msg.obj;

				if (result != null){
					requestStatusCode = (Integer)result.get("requestStatusCode");
				}
				// A null map counts as a failure but shows no toast; the dialog is closed on both
				// paths.
				if (result != null && requestStatusCode == 0){

					switch (msg.what) {
					case GET_RANK_DATA_FINISH:
						mSimplePraiseVo = (SimplePraiseVo)result.get("resultValue");
						refreshView();
						// The scroll is posted so it runs on a later turn of the main loop after
						// this refresh, bringing the ScrollView back to the top.
						mTvPraiseCount.post(new Runnable() {
							@Override
							public void run() {
								mScrollView.scrollTo(0, 0);
							}
						});
						break;
						
					default:
						break;
					}
					closeProgressDialog();

				} else {

					closeProgressDialog();

					if (result != null){

						String failedTxt = (String)result.get("resultValue");
						ToastUtils.showToast(ChannelPraiseRankActivity.this, failedTxt);
					}

				}
			}
		};

	}
	
	private void refreshView(){
		if(mSimplePraiseVo != null){
			mTvPraiseCount.setText("恭喜!收集了"+mSimplePraiseVo.getPraiseCount()+"赞");
			mTvPraiseRank.setText(mSimplePraiseVo.getRank()+"");
			// Ranks of 3 or less show the rank layout: rank 2 shows it, while rank 4 hides it.
			if(mSimplePraiseVo.getRank()>3){
				mAlRank.setVisibility(View.GONE);
			}else{
				mAlRank.setVisibility(View.VISIBLE);
			}
			// Both lists are handed to the adapter before a single notifyDataSetChanged redraws
			// it.
			mAdapter.setStateGridPraiseList(mSimplePraiseVo.getStateGridPraiseList());
			mAdapter.setPartnerPraiseList(mSimplePraiseVo.getPartnerPraiseList());
			mAdapter.notifyDataSetChanged();
		}

		
	}
	
	private void getNetData(){
		// The dialog stays up until the handler closes it, whether the request succeeds or fails.
		openProgressDialog(getString(R.string.tt_core_loading_hint_text));
		//获取点赞排行数据
		mChannelBC.queryPraiseItem(topicItemId,mHandler, GET_RANK_DATA_FINISH);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.ll_leftbg == viewId){
			this.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
        // Removes queued messages and drops the handler so no result already queued is handled
        // once the activity is gone; the dialog is then dismissed so it does not outlive the
        // window.
        if (mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		closeProgressDialog();
		super.onDestroy();
	}
	private AdapterView.OnItemClickListener mClvPraiseItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			PraiseVo vo = (PraiseVo)mAdapter.getItem(position);
		}
	};
	
	public void openProgressDialog(String msg){
		// Any dialog still open is dismissed first, so at most one is shown at a time.
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
	}
	
	public void closeProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
