/*
 * Builds the profile tab: a header with the logged-in user's avatar, name and last organisation
 * segment, plus rows that open favorites, documents, settings, a customer-service chat, a wallet
 * web page and command-driven screens. Android calls onCreateView first, which inflates the
 * layout, wires the click rows, hides the rows MeFunctionManager disables and applies an optional
 * title argument. onActivityCreated then injects userBC, reads LoginConfig and builds mHandler,
 * which the customer-service click needs. onStart refreshes the header from LoginConfig each time
 * the fragment starts. onActivityResult turns a contact choice into a chat and a confirmed
 * settings result into a return to login.
 */
package com.syrotro.community.function.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.function.app.PersonInfoActivity;
import com.syrotro.community.function.app.SettingActivity;
import com.syrotro.community.function.knowledge.KnowledgeFragment;
import com.syrotro.community.function.knowledge.MyDocumentActivity;
import com.syrotro.community.function.knowledge.MyFavoriteActivity;
import com.syrotro.community.function.knowledge.bc.IKnowledgeBC;
import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.model.UserVo;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarBtnVo;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.annotation.BCInstanceInject;
import com.syrotro.technologytemplate.core.annotation.BCInstanceUtils;
import com.syrotro.technologytemplate.core.fragment.BaseSupportFragment;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.technologytemplate.message.js.MyChangePluginsJS;
import com.syrotro.tt.colleague.model.SpaceVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.MessageContact;
import com.syrotro.tt.core.vo.CompanyCodeVo;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Serves as the one click listener for every row, dispatching on view id in onClick, and as a
 * push-message consumer whose handlePushMsg declines all messages.
 */
public class MeFragment extends BaseSupportFragment implements View.OnClickListener, IPushMsgConsumer {
    private static final int FOR_ADDFILE_RESULT = 101;
    /**
     * Request code matched in onActivityResult for a result that carries the chosen contacts.
     */
    private static final int SELECTEDDATA = 291;
    /**
     * Request code passed when a one-to-one chat is opened from a single chosen contact.
     */
    private final int MESSAGE_REQUEST_CODE = 1;
    /**
     * Public command id handed to MupCommandsCenter.execute when the device row is tapped.
     */
    public static final int COMMAND_OPEN_DEVICE = 36000;
    private Toolbar mToolbar;
    private View mMain;
    /**
     * 部门圈相关
     */
    private static final int HANLDER_GET_DEPARTMENT_SPACE_LIST = 1;
    private static final int HANLDER_GET_PRODUCT_CENTER_UNREAD_COUNT = 2;
    /**
     * Passed as the what code to queryUserByUserType and matched in mHandler's switch, which
     * routes the reply to the customer-service branch.
     */
    private static final int HANDLER_CALL_CUSTOM_SERVICE = 2;
    private static final String TAG = KnowledgeFragment.class.getSimpleName();
    /**
     * Created in onActivityCreated, not onCreateView, so it is null until then; it handles the
     * reply of the customer-service query.
     */
    private Handler mHandler;
    private ListView mSpaceListView;
    private ScrollView mScrollView;


    private RelativeLayout mMoneyLayout;
    private LinearLayout mMoneyLLayout;
    private RelativeLayout mDocumentLayout;
    private LinearLayout mDocumentLLayout;
    private RelativeLayout mCollectionLayout;
    private LinearLayout mCollectionLLayout;
    private RelativeLayout mContactLayout;
    private LinearLayout mContactLLayout;
    private RelativeLayout mSettingLayout;
    private LinearLayout mSettingLLayout;
    private RelativeLayout mEmergencyKnowledgeLayout;
    private LinearLayout mEmergencyKnowledgeLLayout;
    private RelativeLayout mDeviceLayout;
    private LinearLayout mDeviceLLayout;


    /**
     * Assigned only through BCInstanceUtils.inject(this) in onActivityCreated; nothing in this
     * class sets it directly.
     */
    @BCInstanceInject(value="com.syrotro.community.bc.UserBC")
    private IUserBC userBC;
    /**
     * Re-read from LoginConfig.getInstance() in both onActivityCreated and onStart, so the header
     * uses the login data current at each start.
     */
    private LoginConfig mLoginConfig;

    private IKnowledgeBC mKnowledgeBC;



    private List<SpaceVo> mSpaceVoList = new ArrayList<>();
    private Logger logger = Logger.getLogger(MeFragment.class);
    private TextView mDepartmentTitle;

    /**
     * Request code for the settings screen; a RESULT_OK reply with it sends the user back to the
     * login page.
     */
    private final static int INTENT_START_SETTING_PAGE_REQUEST = 1001;
    private LinearLayout mUserLLayout;
    private RelativeLayout mUserLayout;
    private ImageView iv_head_icon;
    private TextView tv_name;
    private TextView tv_position;

    private ImageView mSildeBtn;
    private ImageView mNewShareUserHead;
    private FrameLayout mNewShareLayout;
    private ImageView mIvProductCenterRedDot;
    private TextView mTvColleagueMsgUnreadCount;

    private LinearLayout mMainLayout;
    private List<CompanyCodeVo> companyCodeVos;


    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread that creates it, the main
        // thread here since onActivityCreated runs there, so handleMessage may start activities
        // and show toasts.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Replies arrive as a map with requestStatusCode, where 0 means success, and
                // resultValue, the payload on success or an error text otherwise; a null obj is
                // ignored.
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                int resultCode = 0;
                if(null != result) {
                    resultCode = (int)result.get("requestStatusCode");
                }
                if(null != result && resultCode == 0) {
                    switch (msg.what) {
                        case HANDLER_CALL_CUSTOM_SERVICE:
                            // On success resultValue is a list of users; only the first is taken
                            // as the customer-service contact, and a null or empty list does
                            // nothing.
                            List<UserVo> userVos = (List<UserVo>) result.get("resultValue");
                            if(null != userVos && userVos.size() > 0) {
                                logger.debug(userVos.get(0).getUserName());
                                UserVo customerService = userVos.get(0);
                                // Opens a person-to-person conversation with that user by name and
                                // id.
                                MessageChatActivityOperator.startActivity(getActivity(), null, customerService.getUserName(),
                                        customerService.getUserId(), ConversationType.personToPerson.getCode(), true);
                            }
                            break;
                    }
                } else if(null != result) {
                    // Any non-zero status shows resultValue as a toast, whatever the what code is.
                    String failedTxt = (String) result.get("resultValue");
                    ToastUtils.showToast(getActivity(), failedTxt);
                }
            }
        };
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mMain = inflater.inflate(R.layout.fragment_me, container, false);

        // initView must run before initArguments, because initArguments writes to mToolbar, which
        // initTitleBar inside initView assigns.
        initView(mMain);
        initArguments();
        return mMain;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Injection happens here rather than in onCreateView; clicks that use userBC only arrive
        // after this point.
        BCInstanceUtils.inject(this);
        mLoginConfig = LoginConfig.getInstance();
        if(mLoginConfig!=null){
            // When LoginConfig.getInstance() returns null this is skipped and companyCodeVos stays
            // null.
            companyCodeVos = mLoginConfig.getCompanyCodeVos();
        }
        initHandler();
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {
        initTitleBar();

        // Each row pairs an outer LinearLayout, whose visibility setItemLayoutOrPostShowOrHide
        // switches, with an inner clickable RelativeLayout whose id onClick matches.
        mMoneyLLayout = (LinearLayout) view.findViewById(R.id.me_main_money_layout);
        mMoneyLayout = (RelativeLayout) view.findViewById(R.id.me_main_money_layout_click);
        mMoneyLayout.setOnClickListener(this);
        mDocumentLLayout = (LinearLayout) view.findViewById(R.id.me_main_document_layout);
        mDocumentLayout = (RelativeLayout) view.findViewById(R.id.me_main_document_layout_click);
        mDocumentLayout.setOnClickListener(this);
        mCollectionLLayout = (LinearLayout) view.findViewById(R.id.me_main_collection_layout);
        mCollectionLayout = (RelativeLayout) view.findViewById(R.id.me_main_collection_layout_click);
        mCollectionLayout.setOnClickListener(this);
        mContactLLayout = (LinearLayout) view.findViewById(R.id.me_main_contact_circle_layout);
        mContactLayout = (RelativeLayout) view.findViewById(R.id.me_main_contact_circle_layout_click);
        mContactLayout.setOnClickListener(this);
        mSettingLLayout = (LinearLayout) view.findViewById(R.id.me_main_setting_circle_layout);
        mSettingLayout = (RelativeLayout) view.findViewById(R.id.me_main_setting_circle_layout_click);
        mSettingLayout.setOnClickListener(this);
        mUserLayout = (RelativeLayout) view.findViewById(R.id.me_main_personinfo_layout);
        mUserLayout.setOnClickListener(this);
        iv_head_icon = (ImageView) view.findViewById(R.id.iv_head_icon);
        // Header name and position texts, filled in onStart from LoginConfig; tv_position can also
        // be hidden by the enablePosition flag.
        tv_name = (TextView) view.findViewById(R.id.knowledge_main_colleague_circle_layout_text);
        tv_position = (TextView) view.findViewById(R.id.knowledge_main_post);

        mEmergencyKnowledgeLLayout = (LinearLayout) view
                .findViewById(R.id.me_main_emergency_knowledge_layout);
        mEmergencyKnowledgeLayout = (RelativeLayout) view
                .findViewById(R.id.me_main_emergency_knowledge_layout_click);
        mEmergencyKnowledgeLayout.setOnClickListener(this);

        mDeviceLLayout = (LinearLayout) view.findViewById(R.id.me_main_device_layout);
        mDeviceLayout = (RelativeLayout) view.findViewById(R.id.me_main_device_layout_click);
        mDeviceLayout.setOnClickListener(this);

        /*
		 * 根据动态化获取的配置去设置应用的显示和隐藏
		 */
        //显示或隐藏布局
        setItemLayoutOrPostShowOrHide();


    }

    private void initTitleBar() {
        // The host must be an AppCompatActivity because the toolbar is installed as its support
        // action bar; any other host fails with ClassCastException.
        mToolbar = (Toolbar)mMain.findViewById(R.id.me_mainpage_titlebar);
        mToolbar.setTitle(getString(R.string.me_mainpage_titlebar_title));
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
    }
    @Override
    public void onClick(View view) {

        // Cases must match the ids given click listeners in initView; an unmatched id falls
        // through and does nothing.
        switch (view.getId()) {

            // 进入我的收藏列表页面
            case R.id.me_main_collection_layout_click:
                startActivity(new Intent(getActivity(), MyFavoriteActivity.class));
                break;
            // 与客服沟通
            case R.id.me_main_contact_circle_layout_click:
                // The answer comes back asynchronously on mHandler under
                // HANDLER_CALL_CUSTOM_SERVICE; the chat opens in handleMessage, not here.
                userBC.queryUserByUserType(mHandler, HANDLER_CALL_CUSTOM_SERVICE);

                break;
            // 紧急信息登记
            case R.id.me_main_emergency_knowledge_layout_click:
                MupCommandsCenter.execute(CommandIds.OPEN_EMERGENCY, getActivity());
                break;
            // 设备连接
            case R.id.me_main_device_layout_click:

                // The command id alone selects the screen; what opens is decided inside
                // MupCommandsCenter.
                MupCommandsCenter.execute(COMMAND_OPEN_DEVICE, getActivity());
                break;
            // 进入我的文件列表页面
            case R.id.me_main_document_layout_click:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyDocumentActivity.class);
                startActivity(intent);
                break;
            case R.id.me_main_money_layout_click:
                // With head picture id X, parms become "userPicId=X" and the final URL is the
                // server URL plus the mychange path plus "?userPicId=X".
                String mongeyParms = "userPicId=" + TTCoreUserInfo.getInstance().getLoginUserHeadPicId() ;
                WebBrowserVo vo = setWebBrowserVoProperty(R.string.mychange_h5_url_path, mongeyParms, TitlebarType.NATIVE_APPOINT_SHOW, R.string.mychange_mainpage_titlebar_title);
                List<TitlebarBtnVo> rightBtns = new ArrayList<>(1);
                TitlebarBtnVo rightBtn = new TitlebarBtnVo();
                rightBtn.setText(getString(R.string.mychange_mainpage_titlebar_right));
                // The right title button opens the details page, built at tap time so it reads the
                // company code and user id current at that moment.
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mongeyTetailParms = "currentCompanyCode=" + TTCoreUserInfo.getInstance().getCurrentCompanyCode() + "&userId=" + TTCoreUserInfo.getInstance().getUserId() ;
                        WebBrowserVo vo = setWebBrowserVoProperty(R.string.mychange_details_h5_url_path, mongeyTetailParms, TitlebarType.NATIVE_APPOINT_SHOW, R.string.mychange_mainpage_titlebar_right);
                        WebBrowserManager.getInstance(getActivity()).openPureWebBrowser(getActivity(), vo);
                    }
                });
                rightBtns.add(rightBtn);
                vo.getTitlebarVo().setRightBtns(rightBtns);

                // The "pay" plugin is registered on the shared WebBrowserManager before the page
                // opens, so it is in place when the page loads.
                WebBrowserManager.getInstance(getActivity()).addJSPlugin("pay", new MyChangePluginsJS(getActivity()));
                WebBrowserManager.getInstance(getActivity()).openPureWebBrowser(getActivity(), vo);
                break;
            case R.id.me_main_personinfo_layout:
                Intent it = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(it);
                break;
            case R.id.me_main_setting_circle_layout_click:
                 it = new Intent(getActivity(), SettingActivity.class);
                // Started for result so onActivityResult can react to
                // INTENT_START_SETTING_PAGE_REQUEST.
                startActivityForResult(it,INTENT_START_SETTING_PAGE_REQUEST);
                break;
        }
    }




    @Override
    public void onStart() {
        // Runs on every start, so returning from the person-info or settings screens reshows
        // whatever LoginConfig holds then.
        mLoginConfig = LoginConfig.getInstance();
        if(mLoginConfig != null){
            // The default drawable generated from the user name serves as Picasso's placeholder
            // and error image, and alone when there is no picture id.
            Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(getActivity(),mLoginConfig.getUserName(),"");
            if(mLoginConfig.getUserPicId() != null) {
                // MeFunctionManager supplies the big-head URL; if it returns empty, the same
                // LoadImageUtils lookup with the "_big_head" suffix is made directly.
                String imagePath = MeFunctionManager.getInstance().getUserHeadPicUrl(mLoginConfig.getUserPicId());
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = LoadImageUtils.getUserHeadPicUrl(mLoginConfig.getUserPicId(), "_big_head");
                }
                PicassoImageLoader.load(getActivity(), imagePath, defaultDrawable, defaultDrawable, iv_head_icon);
                tv_name.setText(mLoginConfig.getUserName());
            }else if(defaultDrawable != null){
                iv_head_icon.setImageDrawable(defaultDrawable);
                tv_name.setText(mLoginConfig.getUserName());
            }
            if(!TextUtils.isEmpty(mLoginConfig.getUserOrgs())){
               // Shows the last slash-separated segment of the org path: "Company/Dept/Team" gives
               // "Team", "Team" gives "Team"; String.split drops trailing empty parts, so "A/B/"
               // gives "B".
               String[] userOrg = mLoginConfig.getUserOrgs().split("/");
                if(userOrg!=null){
                    if(userOrg.length==1){
                        tv_position.setText(userOrg[0]);
                    }else {
                        tv_position.setText(userOrg[userOrg.length-1]);
                    }
                }

            }else{
               // Empty or null org text clears the field instead of leaving stale text.
               tv_position.setText("");
            }
        }

        super.onStart();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // The result holds a HashMap of ContactsDbVo values under the extra "_resultChooice"; a
        // null Intent skips this branch entirely.
        if (requestCode == SELECTEDDATA && data != null) {
            HashMap<String, ContactsDbVo> choiceContact= (HashMap<String, ContactsDbVo>) data
                    .getSerializableExtra("_resultChooice");
            if (choiceContact.size() > 0) {
                // Each chosen contact is copied into a MessageContact with its id, name and
                // picture id.
                List<MessageContact> messageContacts = new ArrayList<MessageContact>();
                for (ContactsDbVo contactsVo : choiceContact.values()) {
                    MessageContact messageContact = new MessageContact();
                    messageContact.setUserId(contactsVo.getUserId());
                    messageContact.setUserName(contactsVo.getUserName());
                    messageContact.setUserPicId(contactsVo.getUserPic());
                    messageContacts.add(messageContact);
                }
                // Exactly one contact starts a person-to-person chat for result with
                // MESSAGE_REQUEST_CODE; two or more start one chat with the whole list instead.
                if (messageContacts.size() == 1) {
                    MessageContact messageContact = messageContacts.get(0);
                    MessageChatActivityOperator.startActivityForResult(this, ChatWindowActivity.class, null,
                            messageContact.getUserName(), messageContact.getUserId(), ConversationType.personToPerson.getCode(), true,
                            MESSAGE_REQUEST_CODE, 0);
                } else {
                    MessageChatActivityOperator.startActivity(getActivity(), ChatWindowActivity.class, messageContacts,
                            null, null);
                }
            }
        } else if(requestCode == INTENT_START_SETTING_PAGE_REQUEST && resultCode == Activity.RESULT_OK){


            // 跳转到登录页面
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes every existing activity of the task, so Back from
            // the login page cannot return to the logged-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Hands the remembered account from shared preferences, or null when none is saved, to
            // the login screen.
            intent.putExtra("intent_remember_account",SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_account",null));
            startActivity(intent);
            // Finishes the host activity as well.
            getActivity().finish();


        }

    }

    @Override
    public boolean handlePushMsg(PushMsgVo msg, String _handlePushMsg, boolean isDoInOtherThread) {
        // Returns false for every message and does no work.
        return false;
    }



    /**
     * GONE rather than INVISIBLE, so hidden rows take no space in the layout.
     */
    private void setViewShowOrHide(boolean isShow,View view){
        if(isShow){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    private void setItemLayoutOrPostShowOrHide(){
      // With the current MeFunctionManager values, wallet, device, emergency registration and
      // position are hidden, while documents, favorites, customer service and settings show.
      setViewShowOrHide(MeFunctionManager.getInstance().enableMyMoney(),mMoneyLLayout);
      setViewShowOrHide(MeFunctionManager.getInstance().enableMyCollect(),mCollectionLLayout);
        setViewShowOrHide(MeFunctionManager.getInstance().enableCustomerService(),mContactLLayout);
        setViewShowOrHide(MeFunctionManager.getInstance().enableDevice(),mDeviceLLayout);
        setViewShowOrHide(MeFunctionManager.getInstance().enableEmergencyKnowledge(),mEmergencyKnowledgeLLayout);
        setViewShowOrHide(MeFunctionManager.getInstance().enableMyDocument(),mDocumentLLayout);
        setViewShowOrHide(MeFunctionManager.getInstance().enablePosition(),tv_position);//岗位
        setViewShowOrHide(MeFunctionManager.getInstance().enableSet(),mSettingLLayout);//设置
    }

    //配置了此Fragment的Arguments时带出title
    private void initArguments() {
        if (getArguments() != null) {
            // Only when arguments exist; a missing "title" key then yields an empty title,
            // replacing the resource title set in initTitleBar.
            String title = getArguments().getString("title", "");
            mToolbar.setTitle(title);
        }
    }

    /**
     * 构造
     * @param url 访问h5网页的url
     * @param parms 拼接url携带的参数
     * @param titleBarType 网页标题栏显示方式
     * @param title 标题栏标题
     * @return WebBrowserVo对象
     */
    private WebBrowserVo setWebBrowserVoProperty(String url, String parms, TitlebarType titleBarType, String title) {
        WebBrowserVo vo = new WebBrowserVo();
        // Plain concatenation with no separator between server URL and path: path P and parms
        // "a=1" give serverUrl + P + "?a=1".
        vo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + url + "?" + parms);
        vo.getTitlebarVo().setType(titleBarType);
        vo.getTitlebarVo().setTitleText(title);
        vo.setTitleGravityLeft(true);
        // Attaches the HTTP session held for that same server URL to the page.
        vo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
        return vo;
    }

    /**
     * 构造
     * @param urlResId 访问h5网页的urlResId
     * @param parms 拼接url携带的参数
     * @param titleBarType 网页标题栏显示方式
     * @param titleResId 标题栏标题的资源ID
     * @return WebBrowserVo对象
     */
    private WebBrowserVo setWebBrowserVoProperty(int urlResId, String parms, TitlebarType titleBarType, int titleResId) {
        // Resolves both resource ids through getString, so the fragment must be attached to its
        // context when this runs.
        String url = getString(urlResId);
        String title = getString(titleResId);
        return setWebBrowserVoProperty(url, parms, titleBarType, title);
    }

}
