/*
 * Shows two lists, the user's fixed groups and collected conversations, fetched from the contacts
 * business component each time the screen starts. Replies come back as Handler messages tagged
 * GET_MYGROUP or GET_MYCOLLECTION. Each carries a map in which requestStatusCode 0 marks success
 * and resultValue holds the list, which the handler gives to the matching adapter before resizing
 * that ListView to its rows. The tochart extra decides what a row tap does: open the chat window,
 * or return the picked item to the caller and finish. initUI must run before initEvent and
 * initData, since both use the ListViews it finds.
 */
package com.syrotro.technologytemplate.message.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrotro.mup.utils.ListViewUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.technologytemplate.message.dao.msg.MessageInfo;
import com.syrotro.technologytemplate.message.dao.msg.MsgHistoryDB;
import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
import com.syrotro.technologytemplate.message.vo.MessageVo;
import com.syrotro.tt.contacts.bc.ContactsBC;
import com.syrotro.tt.contacts.bc.IContactsBC;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.MyFixedGroupVo;

import java.util.List;
import java.util.Map;

public class MyGroupActivity extends TTCoreBaseActivity{
	
	/**
	 * The request codes are handed to each request and come back in msg.what, so one handler type
	 * can tell the two replies apart.
	 */
	private static final int GET_MYGROUP = 1;
	private static final int GET_MYCOLLECTION = 2;
	
	private IContactsBC contactBC;
	
	private MyGroupAdapter mGroupAdapter;
	private CollectedConverAdapter mCollectConverAdapter;
	
	private Toolbar mToolbar;
	private ListView mLvGroup;
	private ListView mLvTempConver;
	
	private List<MyFixedGroupVo> groupList;
	private List<ConverContactsVo> tempConverList;
	
	private boolean toChart;		//true表示跳转到聊天页面；false表示选中返回
	private LinearLayout leftbutton;
	
	/**
	 * Each call builds a new Handler on the calling thread, here the main thread, so handleMessage
	 * runs there and may update views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler getGrouphanlder() {
		return new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == GET_MYGROUP) {
					Map<String, Object> result = (Map<String, Object>) msg.obj;
					// requestStatusCode is unboxed, so any non-null map must carry it. A null map
					// or a non-zero code leaves the rows already on screen unchanged.
					if (result != null && (Integer) result.get("requestStatusCode") == 0) {
						groupList = (List<MyFixedGroupVo>) result.get("resultValue");
						mGroupAdapter.setList(groupList);
						// The height is recalculated only after setList, so it is based on the new
						// rows.
						ListViewUtils.setListViewHeightBasedOnChildren(mLvGroup);
					} 
				} else if(msg.what == GET_MYCOLLECTION) {
					Map<String, Object> result = (Map<String, Object>) msg.obj;
					if (result != null && (Integer) result.get("requestStatusCode") == 0) {
						tempConverList = (List<ConverContactsVo>) result.get("resultValue");
						mCollectConverAdapter.setList(tempConverList);
						ListViewUtils.setListViewHeightBasedOnChildren(mLvTempConver);
					}
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_mygroup);
		
		// The order matters: initEvent sets listeners on the ListViews that initUI looks up, and
		// initData in onStart attaches adapters to them.
		initTitlebar();
		initBC();
		initIntent();
		initUI();
		initEvent();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Both lists are requested again on every start, while the adapters are created only once.
		initData();
	}
	
	private void initBC(){
		AccessServerProxy proxy = new AccessServerProxy();
		// Calls on contactBC go through the proxy instance that wraps a ContactsBC, not to
		// ContactsBC directly.
		contactBC = (IContactsBC) proxy.getProxyInstance(new ContactsBC());
	}
	
	private void initIntent(){
		// Defaults to true, so a launch without the extra opens chats on tap.
		toChart = getIntent().getBooleanExtra("tochart", true);
	}
	
	private void initUI(){
		mLvGroup = (ListView) findViewById(R.id.groupList);
		mLvTempConver = (ListView) findViewById(R.id.converList);
	}
	
	private void initEvent(){
		mLvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mGroupAdapter is created in initData during onStart, before any tap can arrive.
				MyFixedGroupVo item = (MyFixedGroupVo)mGroupAdapter.getItem(position);
				if(toChart){
					MessageChatActivityOperator.startActivity(MyGroupActivity.this, ChatWindowActivity.class, item.getTopicId(), 
							item.getGroupName(), item.getGroupId(), ConversationType.group.getCode(), true);
				} else {
					// The launching Intent is reused as the result and carries the chosen group
					// under chooiceGroup.
					Intent intent = getIntent();
					intent.putExtra("chooiceGroup", item);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			
		});
		
		mLvTempConver.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConverContactsVo item = (ConverContactsVo)mCollectConverAdapter.getItem(position);
				if(toChart){
					MessageVo msgInfo = new MessageVo(item); 
					// Looks up the stored history record for this conversation and the current
					// user. If there is none, a record is built from the conversation using the
					// current message classify before the chat window opens.
					MessageInfo dbMsgInfo = MsgHistoryDB.getInstance(MyGroupActivity.this).find(msgInfo.getId(), TTCoreUserInfo.getInstance().getUserId());
					if(dbMsgInfo == null){
						dbMsgInfo = MsgInfoUtils.convertToDBMessageInfo(msgInfo, 
								TTCoreConfigInfo.getInstance().getCurrentMsgClassify());
					}
					MessageChatActivityOperator.startActivity(MyGroupActivity.this, ChatWindowActivity.class, dbMsgInfo, 0);
				} else {
					// The result carries the chosen conversation under chooiceTemp, not
					// chooiceGroup, so callers can tell which list was tapped.
					Intent intent = getIntent();
					intent.putExtra("chooiceTemp", item);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			
		});
	}
	
	private void initData(){
		if (mGroupAdapter == null) {
			// Both adapters start with null lists and show no rows until the handler fills them.
			mGroupAdapter = new MyGroupAdapter(this, null);
			mLvGroup.setAdapter(mGroupAdapter);
		}
		
		if(mCollectConverAdapter == null){
			mCollectConverAdapter = new CollectedConverAdapter(this, null);
			mLvTempConver.setAdapter(mCollectConverAdapter);
		}
		
		// Each request gets its own Handler instance from getGrouphanlder, and both replies are
		// handled by the same handleMessage logic.
		contactBC.getGroupList(getGrouphanlder(), GET_MYGROUP);
		contactBC.getMyCollectionFavoriteConver(0, 0, getGrouphanlder(), GET_MYCOLLECTION);
	}
	
	/**
	 * With toChart false, the caller gets RESULT_OK with either chooiceGroup or chooiceTemp in the
	 * returned Intent.
	 */
	public static void startMyGroupActivityForResult(Activity context, boolean toChart, int requestCode){
		Intent intent = new Intent(context, MyGroupActivity.class);
		intent.putExtra("tochart", toChart);
		context.startActivityForResult(intent, requestCode);
	}

	private void initTitlebar() {
		mToolbar = (Toolbar) findViewById(R.id.my_group_titlebar);
		mToolbar.setTitle("我的群组");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);

		// The toolbar back arrow closes the screen without setting a result.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
