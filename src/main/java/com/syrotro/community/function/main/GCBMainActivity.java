/*
 * Hosts the app's main screen: five pages (messages, contacts, work platform, colleague feed, me)
 * in a ViewPager whose position is kept in step with a bottom TabHost, with each widget's listener
 * moving the other. It registers many MupCommandsCenter handlers. Other modules execute them with
 * an Object[] whose layout is fixed per command, to open pages or to update the tab bar. It also
 * consumes two push message types for the colleague tab and bridges project list queries. An
 * EventBus Bundle with msgId 999 starts a request, and the reply arrives on mReqHandler and is
 * posted back as a Bundle. onCreate builds tabs, pager and commands in that order, and onDestroy
 * undoes the registrations.
 */
package com.syrotro.community.function.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pm360.register.regist.RegistCommonUtil;
import com.pm360.utility.component.activity.MapActivity;
import com.pm360.utility.entity.MapLocation;
import com.pm360.utility.utils.SharedPrefUtil;
import com.syrotro.community.CommandIds;
import com.syrotro.community.HomeKeyEventReceiver;
import com.syrotro.community.LockScreenEventReceiver;
import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.bc.UserBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.main.adapter.MainPagerAdapter;
import com.syrotro.community.function.me.MeFragment;
import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.community.function.selectcontacts.ProjectContactsDatasource;
import com.syrotro.community.function.task.GCBTaskAttachmentActivity;
import com.syrotro.community.function.task.GCBTaskCommentPublishActivity;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;
import com.syrotro.community.function.task.model.AttachmentVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.function.workplatform.WorkplatformFragment;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.gifdrawable.dialog.CommonToastDialog;
import com.syrotro.mup.utils.AppUtils;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ReflectUtils;
import com.syrotro.mup.utils.TrafficStatsUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.applicationcenter.CommonChangePwdDialog;
import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.core.remote.ResultVo;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.externalcontacts.commands.TTExternalContactsCommandIds;
import com.syrotro.technologytemplate.login.utils.LoginUtils;
import com.syrotro.technologytemplate.message.MessageFragment;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.imageloader.utils.MsgHandlerUtil;
import com.syrotro.technologytemplate.model.CustomChangePwdPageVo;
import com.syrotro.technologytemplate.pm.activity.ProjectDetailActivity;
import com.syrotro.technologytemplate.pm.activity.ProjectEditActivity;
import com.syrotro.technologytemplate.pm.activity.SelectMainProjectActivity;
import com.syrotro.technologytemplate.pm.adapter.ProjectMemberExpandListAdapter;
import com.syrotro.technologytemplate.pm.bc.IProjectBC;
import com.syrotro.technologytemplate.pm.bc.ProjectBC;
import com.syrotro.technologytemplate.pm.global.TTPMCommandIds;
import com.syrotro.technologytemplate.pm.vo.LoginSimpleConfig;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;
import com.syrotro.tt.colleague.ColleagueRecyclerViewFragment;
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.contacts.activity.ContactSearchActivity;
import com.syrotro.tt.contacts.activity.ContactsDetailsActivity;
import com.syrotro.tt.contacts.activity.ContactsListSubActivity;
import com.syrotro.tt.contacts.fragment.ContactsFragment;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.core.utils.ShowUnreadHelper;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.PushServiceHelper;
import com.syrotro.tt.pushservice.vo.PushMsgVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import com.syrotro.tt.task.utils.TaskConst;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both TabHost and ViewPager listeners so that choosing a tab moves the pager and
 * swiping the pager selects the tab, and implements IPushMsgConsumer to receive the push types
 * registered in initPushMsg.
 */
public class GCBMainActivity extends BasePageWithSlidingPaneActivity  
	implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener, IPushMsgConsumer{

	private final static String TAG = GCBMainActivity.class.getSimpleName();
	
	/**
	 * Tags stored on each tab indicator view by createTabWidget; they run 1 to 5, while tab and
	 * page indices run 0 to 4.
	 */
	private final static int TAB_WIDGET_MESSAGE = 1;
	private final static int TAB_WIDGET_CONTACTS = 2;
	private final static int TAB_WIDGET_WORKPLATFORM = 3;
	private final static int TAB_WIDGET_PROJECTCIRCLE = 4;
	private final static int TAB_WIDGET_ME = 5;
	/**
	 * msg.what under which mProjectBC delivers the project list reply to mReqHandler.
	 */
	private final static int QUERY_PROJECT_LIST = 200;
	/**
	 * Same object as this, set first in onCreate; the dialog callbacks and the TASK_OPEN_COMMENT
	 * handler start pages from it.
	 */
	private Activity mContext;
	
	/**
	 * Keyed by the tab tags "Tab1" to "Tab5" and filled in initTabHost.
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private TabHost mTabHost;
	/**
	 * Holds the five page fragments; index 0 must stay the MessageFragment because the unread
	 * count handler casts getItem(0) to it.
	 */
	private MainPagerAdapter mPagerAdapter;
	
	private TabWidget mTabWidget;
	/**
	 * Unread badge on the project circle tab, found in createTabWidget and handed to
	 * ColleagueShareController, which updates it.
	 */
	private TextView mTvFindNoreadCount;
	private ViewPager mViewPager;
	/**
	 * Kept so onBackPressed can offer the back key to this fragment first.
	 */
	private WorkplatformFragment mWorkplatformFragment;
	private LockScreenEventReceiver mLockScreenEventReceiver;
	private HomeKeyEventReceiver mHomeKeyEventReceiver;
	/**
	 * Kept so back presses and every activity result can be forwarded to it.
	 */
	private ColleagueRecyclerViewFragment mColleagueRecyclerViewFragment;
	/**
	 * Registered at the end of initCommands and unregistered in onDestroy.
	 */
	private OnChangeCommandListenerImpl mOnChangeCommandListener;
	/**
	 * Server proxy built in initIProjectBC; sendGetProjectListReq uses it, so it must exist before
	 * the EventBus subscription starts.
	 */
	private IProjectBC mProjectBC;
	/**
	 * Serves twice: as the msgId an incoming query Bundle must carry, and, turned into the string
	 * "999", as the key under which handleProjectData posts the reply JSON.
	 */
	private final static int QUERY_PROJECT_LIST_CODE = 999;
	/**
	 * Built in initHandler on the main thread, so project list replies are handled on the main
	 * thread.
	 */
	protected Handler mReqHandler;
	/**
	 * Boolean intent extra; when true, initData asks the user to change the initial password.
	 */
	public static final String INTENT_PARAMS_SHOW_UPDATE_PWD_DIALOG = "showUpdatePwdDialog";
	@Override
	protected int getMainContentLayoutId() {
		return R.layout.activity_gcb_main;
	}

	@Override
	protected int getContentViewRId() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	    // Runs first so the password prompt is shown before the tabs and pages are built.
	    initData();
	    TrafficStatsUtils.getInstance().initFlow();
	    TrafficStatsUtils.getInstance().setFlowInfo(this, LoginConfig.getInstance().getUserId());
	    // Tabs and pager must exist before initCommands, because the command handlers read
	    // mTabWidget and mPagerAdapter.
	    initTabHost(savedInstanceState);
	    initViewPager();
	    initCommands();
	    initPushMsg();
	    initBroadcastReceiver();
	    // The project proxy and the handler are set up before EventBus registration, so a query
	    // Bundle arriving right after registration finds both ready.
	    initIProjectBC();
		initHandler();
	    EventBus.getDefault().register(this);
	    LoginSimpleConfig.initSimpleConfig();
		if (mTabHost != null) {
			mTabHost.setCurrentTab(0);
		}
		
	}
	
	/**
	 * Shows the change-password prompt only when the intent extra is true; confirming opens
	 * CommonChangePwdDialog configured by editPassword, and cancelling does nothing.
	 * SharedPrefUtil is initialised before RegistCommonUtil.inviteUser, which is given the current
	 * login name and the session id of the default net config.
	 */
	private void initData() {
		if (getIntent().getBooleanExtra(INTENT_PARAMS_SHOW_UPDATE_PWD_DIALOG, false)) {
			new CommonConfirmDialog(this, "亲，请修改你的初始密码", "下次再改", "马上修改", new CommonConfirmDialog.OnClickButtonListener() {
				@Override
				public void onClickConfirm() {
					new CommonChangePwdDialog((AppCompatActivity)mContext,editPassword()).show();
				}

				@Override
				public void onClickCancel() {

				}
			}).show();
		}
		SharedPrefUtil.init(getApplicationContext());
        String loginName = TTCoreUserInfo.getInstance().getLoginName();
        String sessionId = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getSessionId();
		RegistCommonUtil.inviteUser(this,loginName,sessionId);
	}

	/**
	 * Builds five tabs in a fixed order, each with a tag, an indicator view from createTabWidget
	 * and a TabInfo entry. The tab order must match the fragment order in initViewPager, because
	 * onTabChanged and onPageSelected map one to the other purely by index.
	 */
	private void initTabHost(Bundle savedInstanceState) {
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
	    mTabHost = (TabHost)findViewById(android.R.id.tabhost);  
	    mTabHost.setup();  
	  
	    TabHost.TabSpec spec1 = mTabHost.newTabSpec("Tab1");
	    TabInfo tabInfo1 = null;
	    spec1.setIndicator(createTabWidget(R.drawable.tab_widget_message_bg_x, getString(R.string.message_label), TAB_WIDGET_MESSAGE));  
	    tabInfo1 = new TabInfo("Tab1", MessageFragment.class, savedInstanceState);  
	    addTab(this, mTabHost, spec1, tabInfo1);  
	    mapTabInfo.put(tabInfo1.tag, tabInfo1);  
	  
	    TabHost.TabSpec spec2 = mTabHost.newTabSpec("Tab2");
	    TabInfo tabInfo2 = null; 
	    spec2.setIndicator(createTabWidget(R.drawable.tab_widget_contacts_bg_x, getString(com.pm360.register.R.string.contacts_label), TAB_WIDGET_CONTACTS));  
	    tabInfo2 = new TabInfo("Tab2", ContactsFragment.class, savedInstanceState);  
	    addTab(this, mTabHost, spec2, tabInfo2);
	    mapTabInfo.put(tabInfo2.tag, tabInfo2);

	    TabHost.TabSpec spec3 = mTabHost.newTabSpec("Tab3");
	    TabInfo tabInfo3 = null;
	    spec3.setIndicator(createTabWidget(R.drawable.tab_work_platform_icon_x, getString(R.string.workplatform_label), TAB_WIDGET_WORKPLATFORM));  
	    tabInfo3 = new TabInfo("Tab3", WorkplatformFragment.class, savedInstanceState);  
	    addTab(this, mTabHost, spec3, tabInfo3);
	    mapTabInfo.put(tabInfo3.tag, tabInfo3);

	    TabHost.TabSpec spec4 = mTabHost.newTabSpec("Tab4");
	    TabInfo tabInfo4 = null;
	    spec4.setIndicator(createTabWidget(R.drawable.tab_project_circle_icon_x, getString(R.string.projectcircle_label), TAB_WIDGET_PROJECTCIRCLE));  
	    tabInfo4 = new TabInfo("Tab4", ColleagueRecyclerViewFragment.class, savedInstanceState);  
	    addTab(this, mTabHost, spec4, tabInfo4);
	    mapTabInfo.put(tabInfo4.tag, tabInfo4);
	    
	    TabHost.TabSpec spec5 = mTabHost.newTabSpec("Tab5");
	    TabInfo tabInfo5 = null;
	    spec5.setIndicator(createTabWidget(R.drawable.tab_widget_me_bg_x, getString(R.string.me_label), TAB_WIDGET_ME));  
	    tabInfo5 = new TabInfo("Tab5", MeFragment.class, savedInstanceState);  
	    addTab(this, mTabHost, spec5, tabInfo5);
	    mapTabInfo.put(tabInfo5.tag, tabInfo5);
	  
	    // Attached only after every tab is added: the first addTab selects tab 0, and onTabChanged
	    // would then reach mViewPager, which is still null until initViewPager runs.
	    mTabHost.setOnTabChangedListener(this);
	    // 双击消息页签时触发未读消息处理
        mTabHost.getTabWidget().getChildTabViewAt(0).setOnTouchListener(new View.OnTouchListener() {
			// The listener's own state: taps counted within a window of delay milliseconds, with
			// the times of the first and second tap.
			final long delay = 1000;
			int count =0;
			long firClick = 0;
			long secClick = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts only ACTION_DOWN events, and only while the message tab is already the
                // current tab, so the tap that first switches to it does not count.
                if (mTabHost.getCurrentTab() ==0 && event.getAction()==MotionEvent.ACTION_DOWN) {
                    count ++;
                    if (count ==1) {
                        firClick = System.currentTimeMillis();
                        // A daemon timer clears the count after one second, so a lone tap expires.
                        // Example: taps at 0 ms and 600 ms give 600 < 1000 and fire the command; a
                        // tap at 1200 ms finds the count reset at 1000 ms and starts a new pair.
                        new Timer(true).schedule(new TimerTask() {

                            @Override
                            public void run() {
                                count = 0;
                            }
                        }, delay);
                    }else if (count == 2) {
                        secClick = System.currentTimeMillis();
                        if (secClick - firClick < delay) {
                        	TextView tvUnread = (TextView)(mTabWidget.getChildAt(0).findViewById(R.id.tab_item_noread_count));
                        	// Command MESSAGE_DOUBLE_CLICK_NO_READ runs only while the unread badge is visible, so a
                        	// double tap with nothing unread does nothing.
                        	if (tvUnread.isShown()){
                                MupCommandsCenter.execute(TTMessageCommandIds.MESSAGE_DOUBLE_CLICK_NO_READ);
                            }
                        }
                        // Both tap times and the count are cleared after every second tap, whether
                        // or not the command fired.
                        count = 0;
                        firClick = 0;
                        secClick = 0;
                    }
                }
                // Returning false leaves the touch unconsumed, so the tab still handles its normal
                // click and selection.
                return  false;
            }
        });
	}
	
	/**
	 * Creates fresh fragments and a new adapter each time; onSlidingPaneClosed calls it again to
	 * rebuild every page. The colleague fragment gets fixed arguments and, like the work platform
	 * fragment, is kept in a field for back and result forwarding.
	 */
	private void initViewPager() {
		mColleagueRecyclerViewFragment = new ColleagueRecyclerViewFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("INTENT_ISDEPARTMENT_COLLEAGUE_BACK", false);
		arg.putBoolean("INTENT_ISCOLLEAGUE_SHARE_KEY", true);
        mColleagueRecyclerViewFragment.setArguments(arg);
        mWorkplatformFragment = new WorkplatformFragment();
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(new MessageFragment());
		fragments.add(new ContactsFragment());
		fragments.add(mWorkplatformFragment);
		fragments.add(mColleagueRecyclerViewFragment);
		fragments.add(new MeFragment());
		mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager = (ViewPager)findViewById(com.pm360.xcc.R.id.viewpager);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		// A limit equal to the page count (5) keeps every page's fragment alive, so switching tabs
		// never rebuilds a page.
		mViewPager.setOffscreenPageLimit(fragments.size()); 
	}
	
	/**
	 * Each handler unpacks a positional Object[]; a caller passing the wrong types or too few
	 * entries gets a ClassCastException or an index error unless the handler checks the length
	 * first.
	 */
	private void initCommands() {
		MupCommandsCenter.register(CommandIds.SET_TABHOST_DISPLAY, new IMupCommand() {

			@Override
			public void execute(Object[] obj) {
				// obj[0] must be a Boolean; GONE also removes the tab bar's layout space, not just
				// its drawing.
				boolean isTabShow = (Boolean) obj[0];
				if(isTabShow) {
					mTabWidget.setVisibility(View.VISIBLE);
				}else {
					mTabWidget.setVisibility(View.GONE);
				}
			}
		});
		MupCommandsCenter.register(TTMessageCommandIds.MESSAGE_MAIN_NOT_READ_COUNT, new IMupCommand() {

			@Override
			public void execute(Object[] obj) {
				// obj[0] is the total unread count. Example: 7 shows "7" on the normal red dot;
				// 150 (over 99) shows no text on the larger dot; 0, a negative value or an empty
				// array hides the badge and clears the message fragment's title count.
				TextView tvUnread = (TextView)(mTabWidget.getChildAt(0).findViewById(R.id.tab_item_noread_count));
				MessageFragment msgFragment = (MessageFragment) mPagerAdapter.getItem(0);
				if(obj.length > 0 && (Integer) obj[0] > 0) {
					Integer oCount = (Integer) obj[0];
					String showCount = oCount.toString();
					if(oCount > 99) {
						showCount = "";
						tvUnread.setBackgroundResource(R.drawable.tt_message_reddot_more_icon);
					}else {
						tvUnread.setBackgroundResource(R.drawable.tt_message_reddot_icon);
					}
					tvUnread.setText(showCount);
					tvUnread.setVisibility(View.VISIBLE);
					msgFragment.updateToolbarTitle(oCount + "");
				}else {
					tvUnread.setVisibility(View.GONE);
					msgFragment.updateToolbarTitle("");
				}

				// Any Integer, 0 included, is passed on to ShowUnreadHelper, so a cleared count is
				// forwarded too.
				if (obj.length > 0 && obj[0] instanceof Integer) {

					ShowUnreadHelper.getInstance(GCBMainActivity.this).setUnreadCount((Integer) obj[0]);

				}
			}
		});
		
		MupCommandsCenter.register(TTExternalContactsCommandIds.OPEN_SELECTCONTACTS_PAGE, new IMupCommand() {
			
			@Override
			public void execute(Object[] objects) {
				// Expects [Activity, Integer request code, Boolean, List]; with fewer than four
				// entries the call is ignored. The list goes through ContactsUtils.convert before
				// the picker opens.
				if(null != objects && objects.length > 3) {
					((Activity)objects[0]).startActivityForResult(
											SelectContactsActivity.getActivityIntent(((Activity)objects[0]), 
																ContactsUtils.convert((List)objects[3]), 
																(boolean)objects[2]),
											(Integer)objects[1]);
				}
			}
		});
		
		MupCommandsCenter.register(TTExternalContactsCommandIds.OPEN_CONTACTS_PAGE, new IMupCommand() {
			
			@Override
			public void execute(Object[] objects) {
				// Expects [Context, ITTCoreContactsDatasource, org id, org name, area name]; the
				// three strings form the single root entry of the org list the sub-page opens
				// with.
				if(null != objects && objects.length > 4) {
					ArrayList<OrgDbVo> menuList = new ArrayList<OrgDbVo>();
					OrgDbVo rootItem = new OrgDbVo();
					rootItem.setOrgId((String)objects[2]);
					rootItem.setOrgName((String)objects[3]);
					rootItem.setAreaName((String)objects[4]);
					menuList.add(rootItem);
					((Context)objects[0]).startActivity(
											ContactsListSubActivity.getActivityIntent((Context)objects[0], 
																menuList, 
																true, 
																(ITTCoreContactsDatasource)objects[1]));
				}
			}
		});
		
		MupCommandsCenter.register(TTExternalContactsCommandIds.OPEN_CONTACTS_SEARCH_PAGE, new IMupCommand() {
			
			@Override
			public void execute(Object[] objects) {
				// Expects [Context, Integer]; shorter arrays are ignored.
				if(null != objects && objects.length > 1) {
					((Context)objects[0]).startActivity(ContactSearchActivity.getActivityIntent((Context)objects[0], (Integer)objects[1]));
				}
			}
		});

		// objects[0] to objects[3] are always read: Activity, Integer request code, Boolean, and a
		// JSON string of preselected contacts keyed by user id, where a later duplicate id
		// replaces an earlier one. A length of 4 opens the free picker with no filter, and a
		// length of 5 adds objects[4] as a JSON filter list.
		MupCommandsCenter.register(99100, new IMupCommand() {

			@Override
			public void execute(Object[] objects) {
				if (objects != null) {
					HashMap<String, ContactsDbVo> chooiceData = new HashMap<String, ContactsDbVo>();
					HashMap<String, ContactsDbVo> filterData = new HashMap<String, ContactsDbVo>();

					if (objects[3] != null && ((String)objects[3]).length() > 0) {
						ArrayList<ContactsDbVo> mData = (ArrayList<ContactsDbVo>) JsonUtils.jsonStrToList((String)objects[3], ContactsDbVo.class);
						if (mData != null) {
							for (int i = 0; i < mData.size(); i++) {
								ContactsDbVo contactVO = mData.get(i);
								chooiceData.put(contactVO.getUserId(), contactVO);
							}
						}
					}

					if (objects.length == 4) {
						//自由选人
						((Activity) (objects[0])).startActivityForResult(
								SelectContactsActivity.getActivityIntent(((Activity) (objects[0])),
										chooiceData,
										filterData,
										(boolean) (objects[2]),
										SelectContactsActivity.UIComponentsController.NONE.getCode(),
										true),
								(Integer) (objects[1]));
					}else if (objects.length == 5) {
						//objects[4]为需要过滤的人员
                        getFilterData(filterData, objects[4]);
						((Activity) (objects[0])).startActivityForResult(
								SelectContactsActivity.getActivityIntent(((Activity) (objects[0])),
										chooiceData,
										filterData,
										(boolean) (objects[2]),
										SelectContactsActivity.UIComponentsController.NONE.getCode(),
										true),
								(Integer) (objects[1]));
					}
					// More than five entries select the project picker: objects[4] and objects[5]
					// give the project id and name, objects[6], if present, is the filter JSON,
					// and members come from ProjectContactsDatasource.
					if(objects.length > 5) {
						String projectId = (String)objects[4];//项目ID
						String projectName = (String)objects[5];//项目名称
						if (objects.length >= 7) {
							getFilterData(filterData, objects[6]);
						}
						((Activity) (objects[0])).startActivityForResult(
								SelectContactsActivity.getActivityIntent(((Activity) (objects[0])),
										chooiceData,
										filterData,
										(boolean) (objects[2]),
										projectId,
										projectName,
										new ProjectContactsDatasource()),
								(Integer) (objects[1]));
					}
				}
			}
		});

		
		MupCommandsCenter.register(ProjectMemberExpandListAdapter.MUP_COMMAND_CODE_SELECT_PERSON, new IMupCommand() {
			
			@Override
			public void execute(Object[] objects) {
				// Expects [Activity, preselected SpaceUserVo list, String, String, filter
				// SpaceUserVo list]; the result returns under request code 0.
				Activity activity = (Activity) (objects[0]);	//activity
				ArrayList<SpaceUserVo> members = (ArrayList<SpaceUserVo>)objects[1];	//已选人员
				String title = (String)objects[2];	//标题
				String itemTilte = (String)objects[3];	//子类标题
				
				// userSpaceUserVos2Map gives null rather than an empty map when a list is empty.
				HashMap<String, ContactsDbVo> chooiceData = userSpaceUserVos2Map(members);
				HashMap<String, ContactsDbVo> filterData = userSpaceUserVos2Map((ArrayList<SpaceUserVo>)objects[4]);    //过滤的人员
				//自由选人
				activity.startActivityForResult(
						SelectContactsActivity.getActivityIntent(activity,
								chooiceData,
								filterData,
								true,
								SelectContactsActivity.UIComponentsController.NONE.getCode(),
								true), 0);
			}
		});
		// Expects [activity, preselected SpaceUserVo list]. The result comes back under request
		// code MUP_COMMAND_CODE_SELECT_CONSTRUCTIONPERSON.
		MupCommandsCenter.register(ProjectEditActivity.MUP_COMMAND_CODE_SELECT_CONSTRUCTIONPERSON, new IMupCommand() {
			
			@Override
			public void execute(Object[] objects) {
				Activity activity = (Activity) (objects[0]);	//activity
				ArrayList<SpaceUserVo> members = (ArrayList<SpaceUserVo>)objects[1];	//已选人员
				
				HashMap<String, ContactsDbVo> chooiceData = userSpaceUserVos2Map(members);
				activity.startActivityForResult(
						SelectContactsActivity.getActivityIntent(activity, 
								chooiceData, 
								true, 
								SelectContactsActivity.UIComponentsController.NONE.getCode(), 
								true), ProjectEditActivity.MUP_COMMAND_CODE_SELECT_CONSTRUCTIONPERSON);
			}
		});
		
		// Expects [Activity, String]; the string is passed with false to
		// ContactsDetailsActivity.getActivityIntent.
		MupCommandsCenter.register(20006, new IMupCommand() {
			
			@Override
			public void execute(Object[] objects) {
				Activity act = (Activity)objects[0];
				act.startActivity(ContactsDetailsActivity.getActivityIntent(act, false, (String)objects[1]));
			}
		});
		
		//项目选择页面
		MupCommandsCenter.register(50000, new IMupCommand() {

			@Override
			public void execute(Object[] objects) {
				// Expects [Activity, Integer request code]; the (int) cast unboxes it.
				Activity act = (Activity)objects[0];
				int requestCode = (int)objects[1];
				Intent toSelectMainActivity = new Intent(act, SelectMainProjectActivity.class);
				act.startActivityForResult(toSelectMainActivity, requestCode);
			}
		});
		//协同选择人选择
		MupCommandsCenter.register(TaskConst.TASK_OPEN_PERSON,new IMupCommand() {
			@Override
			public void execute(Object[] objects) {
				// Expects [Activity, Integer request code, task user string]; the string and a
				// fixed 1 go to TaskUserChoosedActivity.
				Activity act = (Activity)objects[0];
				int requestCode = (int)objects[1];
				String taskUser = (String) objects[2];
				TaskUserChoosedActivity.showChooseManActivity(act,1,taskUser,requestCode);
			}
		});
		
		MupCommandsCenter.register(TaskConst.TASK_OPEN_ATTACHMENT,new IMupCommand() {
			@Override
			public void execute(Object[] objects) {
				// objects[1] is a task as JSON; a null or empty string opens nothing. The listener
				// keeps the parsed taskVo, so attachments accumulate while the page is open: after
				// two uploads the second TASK_OPEN_ATTACHMENT_ADD call carries both.
				Activity act = (Activity)objects[0];
				String data = (String) objects[1];
				if(!TextUtils.isEmpty(data)) {
					final VerboseTaskVo taskVo = JSON.parseObject(data, VerboseTaskVo.class);
					GCBTaskAttachmentActivity.goToTaskAttactmentActivity(act, taskVo, -1, new UploadTaskCallback.UploadFinishListener() {
						@Override
						public void uploadFinish(FileInfo info) {
							if(taskVo != null) {
								// Creates the attachment list on first upload. After each upload
								// the whole list is sent as JSON through command TASK_OPEN_ATTACHMENT_ADD.
								if(taskVo.getAttachsVo() == null){
									List<AttachmentVo> attachments = new ArrayList<>();
									taskVo.setAttachsVo(attachments);}
								taskVo.getAttachsVo().add(TaskUtil.fileInfo2AttachmentVo(info));
								Object[] obj = new Object[] { JSON.toJSONString(taskVo.getAttachsVo()) } ;
								MupCommandsCenter.execute(TaskConst.TASK_OPEN_ATTACHMENT_ADD, obj);
							}
						}
					});
				}
			}
		});
		MupCommandsCenter.register(TaskConst.TASK_OPEN_COMMENT,new IMupCommand() {
			@Override
			public void execute(Object[] objects) {
				// Expects [Activity, task id, Boolean reply]; when reply is true, objects[3] and
				// objects[4] must give the replied user's name and the comment id. The page is
				// started from this activity, not from objects[0].
				Activity act = (Activity)objects[0];
				String id = (String) objects[1];
				boolean reply = (boolean) objects[2];
				Intent it = new Intent(act,GCBTaskCommentPublishActivity.class);
				it.putExtra("taskId",id);
				if(reply){
					String commentUserName = (String) objects[3];
					String commentId = (String) objects[4];
					it.putExtra("currentState", 1);
					it.putExtra("replyUserName", commentUserName);
					it.putExtra("replyCommentId", commentId);
				}
				mContext.startActivity(it);
			}
		});
		MupCommandsCenter.register(ProjectEditActivity.MUP_COMMAND_CODE_SELECT_LOCATION, new IMupCommand() {
			@Override
			public void execute(Object[] objects  ) {
				// Expects [Activity, name, address, location string, Integer status]. A
				// MapLocation is sent only when both address and location are non-empty, while the
				// name may be empty; status 1 adds select mode. The result returns under request
				// code 300.
				Activity act = (Activity)objects[0];
				String locationName      = (String)objects[1];
				String locationAddress   = (String)objects[2];
				String locationTude      = (String)objects[3];
				int status 				= (int)objects[4];
				Intent it = new Intent(act,MapActivity.class);
				MapLocation mapLocation  = null;
				if(!TextUtils.isEmpty(locationAddress) && !TextUtils.isEmpty(locationTude)) {
					mapLocation = new MapLocation();
					mapLocation.setName(locationName);
					mapLocation.setAddress(locationAddress);
					mapLocation.setLocation(locationTude);
				}
				if (status == 1){
					it.putExtra("select_mode_key", true);
				}
				if (mapLocation != null){
					it.putExtra("entity_key",mapLocation);
				}
				act.startActivityForResult(it, 300);
			}
		});
		//编辑项目
		MupCommandsCenter.register(ProjectDetailActivity.MUP_COMMAND_CODE_TO_EDIT_PROJECT,new IMupCommand() {
			@Override
			public void execute(Object[] objects) {
				// Expects [Activity, ProjectVo]; the project is passed to ProjectEditActivity, and
				// the result returns under request code 111.
				Activity mActivity = (Activity)objects[0];
				ProjectVo projectVo = (ProjectVo) objects[1];
				Intent intent = new Intent(mActivity,ProjectEditActivity.class);
				intent.putExtra("IntentParamProjecteEdit" , projectVo);
				mActivity.startActivityForResult(intent, 111);
			}
		});
		// Registered after all the commands above and released in onDestroy.
		mOnChangeCommandListener = new OnChangeCommandListenerImpl();
		mOnChangeCommandListener.onRegister(GCBMainActivity.this);
	}
	
	private void unRegisterCommands() {
		MupCommandsCenter.unRegister(CommandIds.SET_TABHOST_DISPLAY);
		MupCommandsCenter.unRegister(TTMessageCommandIds.MESSAGE_MAIN_NOT_READ_COUNT);
		MupCommandsCenter.unRegister(TTExternalContactsCommandIds.OPEN_SELECTCONTACTS_PAGE);
		MupCommandsCenter.unRegister(TTExternalContactsCommandIds.OPEN_CONTACTS_PAGE);
		MupCommandsCenter.unRegister(TTExternalContactsCommandIds.OPEN_CONTACTS_SEARCH_PAGE);
		MupCommandsCenter.unRegister(TTPMCommandIds.SPACEPAGE_FUNCTION_OPERATION);
		MupCommandsCenter.unRegister(50000);
		MupCommandsCenter.unRegister(TaskConst.TASK_OPEN_ATTACHMENT);
		MupCommandsCenter.unRegister(TaskConst.TASK_OPEN_PERSON);
		MupCommandsCenter.unRegister(TaskConst.TASK_OPEN_COMMENT);
	}
	
	/**
	 * 手机推送初始化
	 */
	private void initPushMsg() {
		// Registers this activity with MsgHandlerUtil under its class name and as the consumer of
		// two push types; both arrive in handlePushMsg.
		MsgHandlerUtil.getInstance().recentMsgEvent(getClass().getName(), this);
		PushMsgManager.getInstance().registerPushMsgConsumer("commoneFlag", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("praiseFlag", this);
	}
	
	/**
	 * Both receivers are registered at runtime, since screen-off broadcasts are only delivered to
	 * registered receivers, and both are unregistered in onDestroy.
	 */
	private void initBroadcastReceiver() {
    	mHomeKeyEventReceiver = new HomeKeyEventReceiver();
    	this.registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    	
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    	mLockScreenEventReceiver = new LockScreenEventReceiver();
    	this.registerReceiver(mLockScreenEventReceiver, intentFilter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first means each page change, which calls invalidateOptionsMenu, starts from an
		// empty menu.
		menu.clear();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Builds the change-password page: a title bar style and a submit listener. onSubmit must run
	 * before onSubmitCompleted, because it stores the encrypted new password that is saved on
	 * success.
	 */
	private CustomChangePwdPageVo editPassword() {
		CustomChangePwdPageVo changePwdData = new CustomChangePwdPageVo();
		// 标题自定义
		CustomTitlebarVo titlebarData = new CustomTitlebarVo();
		titlebarData.setEnableLeftText(true);
		titlebarData.setLeftText("返回");
		titlebarData.setEnableLeftImage(true);
		titlebarData.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
		titlebarData.setText("修改密码");
		titlebarData.setEnableRightText(true);
		titlebarData.setBgResId(R.drawable.main_top_bar_bg_color);
		titlebarData.setRightText("保存");
		changePwdData.setCustomTitlebarStyle(titlebarData);

		// 提交按钮事件监听器
		changePwdData.setSubmitListener(new CommonChangePwdDialog.OnChangePasswordSubmitListener() {
			private String mEncryptedPassword;	//	当前加密后的密码
			/**
			 * 点击提交按钮调用的方法 执行通知用户中心的请求
			 */
			@Override
			public void onSubmit(String p_oldPassword, String p_newPassword, Handler parentHandler, int parentHandlerNum) {
				// 通知服务端
				final AccessServerProxy asp = new AccessServerProxy();
				IUserBC mUserBC = (IUserBC) asp.getProxyInstance(new UserBC());
				LoginConfig user = LoginConfig.getInstance();
				String loginName = user.getLoginName();
				// Both passwords are encrypted with the login name before being sent; the server
				// gets only the encrypted forms.
				String oldEncryptedPassword = LoginUtils.encryptLoginPassword(loginName, p_oldPassword);	//	旧密码加密后的值
				mEncryptedPassword = LoginUtils.encryptLoginPassword(loginName, p_newPassword);	//	当前加密后的密码
				mUserBC.updatePassword(user.getUserId(), loginName, oldEncryptedPassword, mEncryptedPassword, parentHandler, parentHandlerNum);
			}

			@Override
			public void onSubmitCompleted(ResultVo result, CommonChangePwdDialog dialog) {
				// Success needs state code 0 and data true; only then is the stored password
				// replaced and the dialog closed. Any other outcome shows the failure toast and
				// leaves the dialog open for a retry.
				if (result != null && result.getStateCode() == 0) {
					if ((Boolean)result.getData()) {
						new CommonToastDialog(GCBMainActivity.this, R.drawable.activity_main_content_commit_success, "密码修改成功", 1L).open();
						//更新保存的密码
						LoginConfig loginConfig =LoginConfig.getInstance();
						loginConfig.setPassword(mEncryptedPassword);
						LoginConfig.saveLoginConfig(loginConfig);
						dialog.dismiss();
					} else {
						new CommonToastDialog(GCBMainActivity.this, R.drawable.activity_main_load_failed_icon, "密码修改失败，请重试", 1L).open();
					}
				} else {
					new CommonToastDialog(GCBMainActivity.this, R.drawable.activity_main_load_failed_icon, "密码修改失败，请重试", 1L).open();
				}
			}
		});
		return changePwdData;
	}
	
	/**
	 * 底部页签栏的高度，供页面区分软键盘与页签栏显隐引起的尺寸变化。
	 */
	public int getTabWidgetHeight() {
		// Reads 0 until the tab bar has been laid out, and also while it is GONE.
		return mTabWidget.getHeight();
	}

	/**
	 * Inflates one tab indicator and tags it with tabWidgetTag. The project circle tab is
	 * recognised by its title matching that label string; its unread badge starts hidden and is
	 * handed to ColleagueShareController.
	 */
	private View createTabWidget(int bgResId,String title, int tabWidgetTag) {
		View tabItemView = LayoutInflater.from(this).inflate(R.layout.mainpage_bottom_tab_item,null);
		tabItemView.setTag(tabWidgetTag);
		
		ImageView tabWidgetImage=(ImageView)tabItemView.findViewById(R.id.tab_item_icon);
		tabWidgetImage.setBackgroundResource(bgResId);
		
		TextView tabWidgetTitle=(TextView)tabItemView.findViewById(R.id.main_tabhost_widget_title);
		tabWidgetTitle.setText(title);

		if (getString(R.string.projectcircle_label).equals(title)) {
			this.mTvFindNoreadCount = (TextView)tabItemView.findViewById(R.id.main_tabhost_widget_msgcount);
			mTvFindNoreadCount.setVisibility(View.GONE);
			ColleagueShareController.getInstance().setFindUnreadCountTextView(this.mTvFindNoreadCount);
		}
		
		return tabItemView;
	}
	
	/**
	 * Every tab gets an empty placeholder view from TabFactory, since page content comes from
	 * mViewPager and the TabHost only supplies the bottom tab strip.
	 */
	private static void addTab(GCBMainActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec,   
			TabInfo tabInfo) {  
		tabSpec.setContent(activity.new TabFactory(activity));  
		tabHost.addTab(tabSpec);  
	}
	
	 /**
	  * An inner class, so addTab creates it through an activity instance.
	  */
	 class TabFactory implements TabHost.TabContentFactory {  
		    private final Context mContext;  
		  
		    public TabFactory(Context context) {  
		        mContext = context;  
		    }  
		  
		    @Override
		    public View createTabContent(String tag) {  
		        // A zero-size blank view for every tag.
		        View v = new View(mContext);  
		        v.setMinimumWidth(0);  
		        v.setMinimumHeight(0);  
		        return v;  
		    }
	 }
	 
	 /**
	  * Record of a tab's tag, fragment class and saved state bundle, stored in mapTabInfo.
	  */
	 private class TabInfo {  
		    private String tag;  
		    private Class<?> clss;  
		    private Bundle args;  
		    private Fragment fragment;  
		  
		    TabInfo(String tag, Class<?> clss, Bundle args) {  
		        this.tag = tag;  
		        this.clss = clss;  
		        this.args = args;  
		    }  
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		invalidateOptionsMenu() ;
		mTabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onTabChanged(String tabId) {
		// Maps tabs to pages by index only, ignoring tabId; false jumps straight to the page
		// without scrolling.
		int pos = this.mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos, false);
	}

	@Override
	protected void onSlidingPaneOpened(View view) {
	}

	@Override
	protected void onSlidingPaneSlide(View view, float slideOffset) {
	}

	@Override
	protected void onSlidingPaneClosed(View view) {
		// switchCode is a flag from the base class; when set, closing the pane resets to the
		// message tab and rebuilds all pages with new fragments, and clearing it limits this to
		// once per setting.
		if(switchCode){
			mTabHost.setCurrentTab(0);
			initViewPager();
			switchCode=false;
		}

	}

	@Override
	protected int getSlidingPaneWidth() {
		return 0;
	}

	@Override
	public void onBackPressed() {
		// The work platform fragment is asked first, then the colleague fragment; whichever
		// returns true has consumed the key. If neither does, AppUtils.gotoHome is called instead
		// of finishing this activity.
		if (mWorkplatformFragment.onBackPressed()) {
			
		}else if (mColleagueRecyclerViewFragment.onBackPressed()){
			
		}else {
			AppUtils.gotoHome(this);
		}
	}
	
	/**
	 * 显示知识页面消息数量
	 */
	private void updateKnowledgeMsgCount() {
		ColleagueShareController.getInstance().updateLocalMsgCount(this);
	}

	@Override
	public boolean handlePushMsg(PushMsgVo msg, String pushType, boolean isHandle) {
		// Messages another consumer has not handled are stored in ColleagueShareController and the
		// colleague tab's count is refreshed. It returns true for every message.
		if (!isHandle) {
			ColleagueShareController.getInstance().addPushMsg(msg);
			updateKnowledgeMsgCount();
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Tears down in reverse of setup: commands, fragments, the push consumer, both receivers
		// (only if created), the message service, EventBus and the command listener, with
		// super.onDestroy last.
		RegistCommonUtil.clearInvitedCode(this.getApplication());
		unRegisterCommands();
		removeAllFragment();
		PushMsgManager.getInstance().removePushMsgConsumer(this);
		if (mHomeKeyEventReceiver != null) {  
            unregisterReceiver(mHomeKeyEventReceiver);  
        } 
		if(mLockScreenEventReceiver != null) {
			unregisterReceiver(mLockScreenEventReceiver);
		}
		PushServiceHelper.stopService(this, MessageService.class);
		EventBus.getDefault().unregister(this);
		mOnChangeCommandListener.onUnRegister();
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result is forwarded whatever its request code, so the colleague fragment gets
		// results of pages started on this activity.
		if(null != mColleagueRecyclerViewFragment) {
			mColleagueRecyclerViewFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 移除所有Fragment
	 */
	private void removeAllFragment() {
		// Removes every fragment in one transaction. commitAllowingStateLoss avoids the exception
		// a plain commit throws after state has been saved, and executePendingTransactions applies
		// it at once; any exception is logged, not thrown.
		try {
			FragmentManager fm = this.getSupportFragmentManager();
	        FragmentTransaction ft = fm.beginTransaction();
	        List<Fragment> fragments = fm.getFragments();
	        for(Fragment fg : fragments) {
	            ft.remove(fg);
	        }
	        ft.commitAllowingStateLoss();
			fm.executePendingTransactions();
		} catch (Exception e) {
			Log.e(TAG, "移除fragment发生异常 :" + e.getMessage());
		}
	}
	
	private void openProjectContactsMainpage() {
		 // The page class is loaded by a name from a string resource; if no class is found,
		 // nothing opens.
		 Class<?> clazz = ReflectUtils.getClassInstance(getString(R.string.contacts_projectcontacts_page_classname));
		 if(null != clazz) {
			 ArrayList<OrgDbVo> menuList = new ArrayList<OrgDbVo>();
			 OrgDbVo rootItem = new OrgDbVo();
			 // Root entry "-1" with the project contacts label, passed as "_menulist".
			 rootItem.setOrgId("-1");
			 rootItem.setOrgName(getString(com.pm360.register.R.string.contacts_mainpage_content_projectcontacts_label));
			 menuList.add(rootItem);
			 Intent intent = new Intent(mContext, clazz);
			Bundle bundle = new Bundle();
			bundle.putSerializable("_menulist", menuList);
			intent.putExtras(bundle);
			 startActivity(intent);
		 }
	}
	/**
	 * Returns null when ListUtils.isNull accepts the list. Otherwise it keeps input order in a
	 * LinkedHashMap keyed by user id, with a duplicate id replacing the earlier value in place.
	 * Example: [A(u1), B(u2), C(u1)] gives {u1: C, u2: B}.
	 */
	private HashMap<String, ContactsDbVo> userSpaceUserVos2Map(List<SpaceUserVo> userVos) {
		HashMap<String,ContactsDbVo> chooiceData;
		if(ListUtils.isNull(userVos)) {
			chooiceData = null;
		}else {
			chooiceData = new LinkedHashMap<>();
			for(SpaceUserVo vo : userVos) {
				ContactsDbVo contactVO = new ContactsDbVo();
				contactVO.setUserId(vo.getUserId());
				contactVO.setUserName(vo.getUserName());
				chooiceData.put(contactVO.getUserId(), contactVO);
			}
		}
			
		return chooiceData;
	}
	/**
	 * Runs off the main thread. This activity's own reply Bundles from handleProjectData also
	 * arrive here, but they carry no "msgId", so getInt returns 0 and they are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onGetDataEvent(Bundle data) {
		if (data.getInt("msgId") == QUERY_PROJECT_LIST_CODE){
			// Missing "pager" or "pagerSize" keys read as 0.
			int pager = data.getInt("pager");
			int pagerSize = data.getInt("pagerSize");
			sendGetProjectListReq(pager,pagerSize);
		}
	}

	/**
	 * object must be a String of JSON contacts; null or an empty string leaves filterData
	 * unchanged. Entries are keyed by user id, so a later duplicate wins.
	 */
	private void getFilterData(HashMap<String, ContactsDbVo> filterData, Object object) {
		if (object != null && ((String)object).length() > 0) {
			ArrayList<ContactsDbVo> filterList = (ArrayList<ContactsDbVo>) JsonUtils.jsonStrToList((String)object, ContactsDbVo.class);
			if (filterList != null) {
				for (int i = 0; i < filterList.size(); i++) {
					ContactsDbVo contactVO = filterList.get(i);
					filterData.put(contactVO.getUserId(), contactVO);
				}
			}
		}
	}
	private void sendGetProjectListReq(int page, int sum){
		// The reply reaches mReqHandler with what set to QUERY_PROJECT_LIST.
		mProjectBC.getAllProjectList(page, sum, 0,mReqHandler, QUERY_PROJECT_LIST);

	}
	private void initIProjectBC() {
		//初始化网络相关
		AccessServerProxy proxy = new AccessServerProxy();
		mProjectBC = (IProjectBC) proxy.getProxyInstance(new ProjectBC());
	}

	private void initHandler() {
		// Created on the main thread during onCreate, so it runs on the main Looper.
		mReqHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case QUERY_PROJECT_LIST:
						// The reply is posted under the key "999", the string form of
						// QUERY_PROJECT_LIST_CODE.
						handleProjectData(QUERY_PROJECT_LIST_CODE + "" , (Map<String, Object>) msg.obj);
						break;
					default:
						break;
				}
			}
		};
	}
	/**
	 * 处理列表返回的数据
	 */
	private void handleProjectData(String messageId,Map<String, Object> result){
		// On success the key holds the response list as JSON. On failure it holds an empty string
		// and "errorcode" holds the response code, so subscribers should check "errorcode" before
		// trusting an empty value.
		String json = "";
		Bundle data = new Bundle();
		if (ResultHelper.checkResponseOK(result)){
			json = JsonUtils.listToJsonStr(ResultHelper.getResponseData(result));
		}else {
			data.putInt("errorcode", ResultHelper.getResponseCode(result));
		}
		data.putString(messageId, json);
		EventBus.getDefault().post(data);
	}
}
