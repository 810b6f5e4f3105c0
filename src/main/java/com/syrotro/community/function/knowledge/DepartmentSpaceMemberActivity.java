/*
 * Displays the members of one space and lets a permitted user add or remove them. onCreate builds
 * the views and sends one member query; every server reply arrives on the single Handler, which
 * first closes the progress dialog and then branches on msg.what. The first getManagerCount()
 * entries of the loaded list fill a manager list embedded in the header of the normal-member list.
 * The remaining members are keyed by the pinyin initial of their name, sorted, and indexed by a
 * letter sidebar. Adding goes through the contact picker (request code 0), removing goes through a
 * checkbox edit mode, and both update the local lists without reloading.
 */
package com.syrotro.community.function.knowledge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.knowledge.bc.IKnowledgeBC;
import com.syrotro.community.function.knowledge.bc.KnowledgeBC;
import com.syrotro.community.function.knowledge.model.SimpleSpaceUserVo;
import com.syrotro.community.function.knowledge.model.SpaceUserVo;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ListViewUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.QuickSearchView;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.utils.CharacterParser;
import com.syrotro.tt.colleague.adapter.DepartNormalMemberAdapter;
import com.syrotro.tt.colleague.model.SortModel;
import com.syrotro.tt.colleague.other.SpacePinyinComparator;
import com.syrotro.tt.contacts.activity.ContactsDetailsActivity;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 部门空间成员
 */
public class DepartmentSpaceMemberActivity extends TTCoreBaseActivity implements View.OnClickListener {

    /**
     * Overlay that stays hidden while data loads and is shown with the load-failed text whenever
     * any reply fails or the member response is null.
     */
    private RelativeLayout mLoadingView;
    private TextView mLoadingTopText;

    /**
     * The two buttons are mutually exclusive: the edit button opens the add/delete dialog, and the
     * delete button replaces it while checkbox edit mode is on.
     */
    private Button mEditBtn;
    private Button mDeleteBtn;

    private ListView mNormalMemberListView;
    private DepartNormalMemberAdapter mDepartMemberAdapter;

    /**
     * Manager list that lives inside mListHeadView rather than the activity layout, so it scrolls
     * together with the normal-member list.
     */
    private ListView mManagerMemberListView;
    private TextView mManagerNumText;
    private DepartManagerMemberAdapter mManagerMemberAdapter;
    private View mListHeadView;

    private Handler mHandler;
    private IKnowledgeBC mKnowledgeBC;
    /**
     * Member response from the initial load. showSelectContact and getAddUserIds read its user
     * list later, and neither add nor delete updates it.
     */
    private SimpleSpaceUserVo simpleSpaceUserVo;

    public static final int GET_DEPARTMENT_SPACE_MEMBER = 1;
    private static final int DEL_DEPARTMENT_SPACE_MEMBER = 2;
    private static final int ADD_DEPARTMENT_SPACE_MEMBER = 3;

    /**
     * Sent with every query, add and remove call. It comes from the launching intent and is never
     * changed afterwards.
     */
    private String mSpaceId;
    /**
     * When true, the edit button stays hidden even for a user type that would otherwise allow
     * editing.
     */
    private boolean isLock;

    private OperateDialog mOperateDialog;
    /**
     * Holds the user ids sent in the last remove request until the reply arrives, so refreshMember
     * knows which rows to drop. It is cleared afterwards.
     */
    private List<String> mDelUserIds = new ArrayList<>();

    /**
     * Latest contact-picker selection keyed by user id. It is filled in onActivityResult and read
     * again by refreshAddMember once the add reply reports success.
     */
    private HashMap<String, ContactsDbVo> mAddChooiceData;

    private ProgressDialog mProgressDialog;

    public static final String INTENT_SPACEID_KEY = "INTENT_SPACEID_KEY";
    public static final String INTENT_SPACE_IS_SELECTABLE = "INTENT_SPACE_IS_SELECTABLE_KEY";
    /**
     * When true, tapping a member returns that user to the caller instead of opening the contact
     * details screen.
     */
    private boolean isSelectable;

    //侧边栏
    private QuickSearchView mSideBar; //Right alphabet sidebar
    /**
     * Popup that shows the letter currently touched on the sidebar and is hidden 800 ms later.
     */
    private TextView mSideDialog;
    private SpacePinyinComparator pinyinComparator; //pinyin Comparator
    private CharacterParser characterParser;
    /**
     * One shared Runnable instance, so removeCallbacks can cancel the pending sidebar hide that an
     * earlier idle scroll posted.
     */
    private QuickViewThread quickThread = new QuickViewThread();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The step order matters. initLoadingView opens the progress dialog that the first Handler
        // message closes. initHandler must run before initNetData, because the reply is posted to
        // mHandler. The listeners set up in initListView only touch mHandler later, when the user
        // interacts with the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_department_space_member);
        mSpaceId = getIntent().getStringExtra(INTENT_SPACEID_KEY);
        // The lock flag is read through a literal key, unlike the other two extras, which use the
        // public constants.
        isLock = getIntent().getBooleanExtra("INTENT_SPACE_ISLOCK_KEY", false);
        isSelectable = getIntent().getBooleanExtra(INTENT_SPACE_IS_SELECTABLE, false);
        initToolbarBar();
        initView();
        initLoadingView();
        initListHeader();
        initListView();
        initBC();
        initHandler();
        initNetData();
    }

    private void initView() {
        mEditBtn = (Button) findViewById(R.id.department_space_member_editbtn);
        mEditBtn.setOnClickListener(this);
        mDeleteBtn = (Button) findViewById(R.id.department_space_member_deletebtn);
        mDeleteBtn.setOnClickListener(this);
        // Both buttons start hidden. The member reply decides whether the edit button appears, and
        // the delete button only appears in edit mode.
        mEditBtn.setVisibility(View.GONE);
        mDeleteBtn.setVisibility(View.GONE);
    }

    private void initToolbarBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.knowledge_department_space_member_titlebar);
        mToolbar.setTitle(getString(R.string.knowledge_department_member));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void initLoadingView(){
        mLoadingView = (RelativeLayout) findViewById(R.id.knowledge_loading_main_view);
        mLoadingView.setVisibility(View.GONE);
        mLoadingTopText = (TextView) findViewById(R.id.knowledge_loading_main_top_textview);
        mLoadingTopText.setText(getResources().getString(R.string.knowledge_loading_text));
        // The spinner stays up until the handler receives its first message, whether that message
        // is a success or a failure.
        openProgressDialog(getString(com.pm360.register.R.string.tt_core_loading_hint_text));
    }

    private void initListHeader() {
        // The inflated header is attached to the normal list only after the members load, in
        // handlerGetDepartMember.
        mListHeadView = LayoutInflater.from(this).inflate(R.layout.knowledge_department_space_member_listheader, null);
        mManagerMemberListView = (ListView) mListHeadView.findViewById(R.id.department_space_manager_member_listview);
        mManagerNumText = (TextView) mListHeadView.findViewById(R.id.department_space_manager_member_managernum);
    }

    private void initListView(){
        mNormalMemberListView = (ListView) findViewById(R.id.department_space_normal_member_listview);
        //设置侧边栏监听事件
        mNormalMemberListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The sidebar auto-hides after scrolling: a touch scroll shows it and cancels any
                // pending hide, and going idle schedules the hide 2000 ms later. A fling changes
                // nothing.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滚动的时候，手指离开的时候  = 2

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://闲置的时候  = 0
                        mHandler.postDelayed(quickThread, 2000);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://正在滚动  = 1
                        mHandler.removeCallbacks(quickThread);
                        mSideBar.showView();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SpacePinyinComparator();
        mSideBar = (QuickSearchView) findViewById(R.id.department_space_member_sidebar);
        mSideDialog = (TextView) findViewById(R.id.department_space_member_showtext);
        mSideBar.setOnTouchingLetterChangedListener(new QuickSearchView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Nothing happens until the members have loaded and the adapter exists.
                if (mDepartMemberAdapter != null) {
                    //该字母首次出现的位置
                    int position = mDepartMemberAdapter.getPositionForSection(s.charAt(0));
                    // A value of -1 means no member's sort letter matches the touched letter, so
                    // the list keeps its position.
                    if (position != -1) {
                        mNormalMemberListView.setSelection(position);
                    }
                    mSideDialog.setText(s);
                    mSideDialog.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSideDialog.setVisibility(View.GONE);
                        }
                    }, 800);

                    //当字母栏点击事件触发时，查找栏默认显示
                    mSideBar.showView();
                    // The pending auto-hide is cancelled here and nothing reposts it, so the
                    // sidebar stays visible until the next idle scroll schedules QuickViewThread
                    // again.
                    mHandler.removeCallbacks(quickThread);
                }
            }
        });
    }

    private void initBC() {
        AccessServerProxy proxyServer = new AccessServerProxy();
        // Every call goes through the proxy returned by AccessServerProxy instead of calling
        // KnowledgeBC directly.
        mKnowledgeBC = (IKnowledgeBC) proxyServer.getProxyInstance(new KnowledgeBC());
    }

    private void initNetData(){
        // Asks for the space's users with 1 and Integer.MAX_VALUE as the paging arguments. The
        // reply comes back on mHandler with what = GET_DEPARTMENT_SPACE_MEMBER.
        mKnowledgeBC.querySpaceUserNew(mSpaceId, 1, Integer.MAX_VALUE, mHandler, GET_DEPARTMENT_SPACE_MEMBER);
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // This runs for every reply type, so a delete or add reply also closes any open
                // spinner.
                closeProgressDialog();
                Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                // This failure branch covers all three request types. A failed add or delete
                // therefore also shows the load-failed overlay, and the toast appears only when
                // resultValue carries a non-empty message.
                if (resultMap == null
                        || ((Integer) resultMap.get("requestStatusCode")).intValue() != 0){
                    String errorInfo = null;
                    if (resultMap != null) {
                        errorInfo = (String) resultMap.get("resultValue");
                    }
                    if (!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.showToast(DepartmentSpaceMemberActivity.this, errorInfo);
                    }
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingTopText.setText(getResources().getString(R.string.knowledge_load_failed_text));
                    return;
                }
                switch (msg.what){
                    case GET_DEPARTMENT_SPACE_MEMBER:
                        simpleSpaceUserVo = (SimpleSpaceUserVo) resultMap.get("resultValue");
                        if (simpleSpaceUserVo == null) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingTopText.setText(getResources().getString(R.string.knowledge_load_failed_text));
                            return;
                        }
                        // A user type of 0 never gets the edit button. Any other type gets it only
                        // when the space is not locked.
                        if (simpleSpaceUserVo.getUserType() == 0) {
                            mEditBtn.setVisibility(View.GONE);
                        } else {
                            if (isLock) {
                                mEditBtn.setVisibility(View.GONE);
                            } else {
                                mEditBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        handlerGetDepartMember(simpleSpaceUserVo);
                        mLoadingView.setVisibility(View.GONE);
                        break;
                    case DEL_DEPARTMENT_SPACE_MEMBER:
                        refreshMember();
                        break;
                    case ADD_DEPARTMENT_SPACE_MEMBER:
                        String result = (String) resultMap.get("resultValue");
                        // The add reply's resultValue must equal the localized success string
                        // exactly. Any other text leaves the lists unchanged, and no message is
                        // shown.
                        if (!StringUtils.isEmptyWithTrim(result)
                                && getResources().getString(R.string.knowledge_department_add_member_success).equals(result)) {
                            refreshAddMember();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void handlerGetDepartMember(SimpleSpaceUserVo simpleSpaceUserVo) {
        List<SpaceUserVo> manageUserVoList = new ArrayList<>();
        List<SpaceUserVo> normalUserVoList = new ArrayList<>();
        // The server list is split by position. For example, with 5 users and a manager count of
        // 2, indexes 0 and 1 become managers and indexes 2 to 4 become normal members.
        for (int i = 0; i < simpleSpaceUserVo.getSpaceUserList().size(); i++) {
            if (i<simpleSpaceUserVo.getManagerCount()) {
                manageUserVoList.add(simpleSpaceUserVo.getSpaceUserList().get(i));
            }else{
                normalUserVoList.add(simpleSpaceUserVo.getSpaceUserList().get(i));
            }
        }
        mDepartMemberAdapter = new DepartNormalMemberAdapter(this, getSortList(normalUserVoList));
        // The header must be added before setAdapter. This method runs only from the load reply,
        // which happens once per activity, so the header is added only once.
        mNormalMemberListView.addHeaderView(mListHeadView);
        mNormalMemberListView.setAdapter(mDepartMemberAdapter);
        mNormalMemberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the manager header view
                if (position < 1) {
                    return;
                }
                // The header takes list position 0, so adapter row n is at list position n + 1.
                // That is why the code subtracts 1 here.
                SortModel bean = mDepartMemberAdapter.getDataList().get(position - 1);
                ContactsDbVo vo = new ContactsDbVo();
                vo.setUserId(bean.getUserId());
                vo.setUserName(bean.getName());
                Intent intent = new Intent();
                if(isSelectable){
                    intent.putExtra("INTENT_SPACE_AT_USER_KEY", vo);
                    // In selectable mode the chosen user is returned both as the Serializable
                    // ContactsDbVo and as its JSON text, and then the activity finishes.
                    intent.putExtra("INTENT_SPACE_AT_USER_STRING", JSON.toJSONString(vo));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    intent.setClass(DepartmentSpaceMemberActivity.this, ContactsDetailsActivity.class);
                    intent.putExtra("contacts_details", vo);
                    startActivity(intent);
                }
            }
        });

        mManagerMemberAdapter = new DepartManagerMemberAdapter(this, manageUserVoList);
        mManagerMemberListView.setAdapter(mManagerMemberAdapter);
        mManagerMemberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header, so its positions index the manager data directly.
                SpaceUserVo bean = mManagerMemberAdapter.getDataList().get(position);
                ContactsDbVo vo = new ContactsDbVo();
                vo.setUserId(bean.getUserId());
                vo.setUserName(bean.getUserName());
                Intent intent = new Intent();
                if(isSelectable){
                    intent.putExtra("INTENT_SPACE_AT_USER_KEY", vo);
                    intent.putExtra("INTENT_SPACE_AT_USER_STRING", JSON.toJSONString(vo));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    intent.setClass(DepartmentSpaceMemberActivity.this, ContactsDetailsActivity.class);
                    intent.putExtra("contacts_details", vo);
                    startActivity(intent);
                }
            }
        });
        // This runs after the adapter is set, so the row count is known when the nested manager
        // list is sized inside the outer list's header.
        ListViewUtils.setListViewHeightBasedOnChildren(mManagerMemberListView);
        // back() later parses this text as an int, so it must stay a bare number.
        mManagerNumText.setText("" + simpleSpaceUserVo.getManagerCount());
    }

    /**
     * Builds the display models for normal members. The org shown is the last dash-separated
     * segment plus the post name. For example, an org of "A-B-C" with post "P" gives "C/P", and an
     * empty org splits into one empty piece, giving "/P".
     */
    private List<SortModel> getSortList(List<SpaceUserVo> list) {
        List<SortModel> resultList = new ArrayList<>();
        for (SpaceUserVo item : list) {
            String userOrg = "";
            if (! StringUtils.isEmpty(item.getUserOrg())) {
                userOrg = item.getUserOrg();
            }
            String[] orgItem = userOrg.split("-");
            String orgStr = orgItem[orgItem.length-1];
            resultList.add(new SortModel(item.getUserId(), item.getUserName(), orgStr + "/" + item.getPostName(), item.getUserPicId()));
        }
        resultList = filledData(resultList);
        Collections.sort(resultList, pinyinComparator);
        return resultList;
    }

    private List<SortModel> filledData(List<SortModel> data) {
        // Copies each model and adds a sort letter. Entries with an empty name are dropped, so the
        // output can be shorter than the input.
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setUserId(data.get(i).getUserId());
            sortModel.setName(data.get(i).getName());
            sortModel.setOrg(data.get(i).getOrg());
            sortModel.setUserPicId(data.get(i).getUserPicId());

            String name = data.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                // Only the first character of the name decides the sort letter.
                if (name.length() > 1) {
                    name = name.substring(0, 1);
                }
                //汉字转换成拼音
                String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
                // 非汉字时没有拼音，直接取首字符
                String sortString = (pinyinArray != null && pinyinArray.length > 0)
                        ? pinyinArray[0].substring(0, 1).toUpperCase()
                        : name.toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    // pinyin4j returns null for characters that are not Chinese, and the code then
                    // falls back to the uppercased character. For example, "alice" gives "A".
                    // Anything that still isn't a single letter A to Z, such as "3", gets "#".
                    sortModel.setSortLetters(sortString);
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    @Override
    public void onClick(View v) {
        // Both buttons route through here. The edit button toggles the operate dialog, and the
        // delete button submits the checked rows.
        switch (v.getId()){
            case R.id.department_space_member_editbtn:
                showOperateDialog();
                break;
            case R.id.department_space_member_deletebtn:
                delMemberByEdit();
                break;
            default:
                break;
        }
    }

    private void showOperateDialog(){
        // The dialog is created once and anchored to the top-right corner, offset by 21 dp and 52
        // dp. Later calls reuse it and toggle between show and dismiss.
        if(mOperateDialog == null){
            mOperateDialog = new OperateDialog(this);
            Window win = mOperateDialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.x = DisplayUtils.dip2px(this, 21);
            params.y = DisplayUtils.dip2px(this, 52);
            win.setAttributes(params);
        }
        if(!mOperateDialog.isShowing()){
            mOperateDialog.show();
        }else{
            mOperateDialog.dismiss();
        }
    }

    private class OperateDialog extends AlertDialog implements View.OnClickListener{

        private Context mContext;
        private LinearLayout mAddLayout;
        private LinearLayout mDeleteLayout;

        protected OperateDialog(Context context) {
            super(context, R.style.department_member_dialog_style);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.knowledge_department_space_member_operate_dialog);
            initView();
        }

        private void initView(){
            mAddLayout = (LinearLayout) findViewById(R.id.department_space_member_addlayout);
            mAddLayout.setOnClickListener(this);
            mDeleteLayout = (LinearLayout) findViewById(R.id.department_space_member_deletelayout);
            mDeleteLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.department_space_member_addlayout:
                    showSelectContact();
                    dismiss();
                    break;
                case R.id.department_space_member_deletelayout:
                    // Enters delete mode: the adapter is switched to edit mode, and the edit
                    // button is swapped for the delete button until a delete finishes or nothing
                    // was checked.
                    mDepartMemberAdapter.setEditMember(true);
                    mDepartMemberAdapter.notifyDataSetChanged();
                    mEditBtn.setVisibility(View.GONE);
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    dismiss();
                    break;
            }
        }
    }

    private void delMemberByEdit(){
        // The check list is index-aligned with the adapter's data list, so checked index i maps to
        // getDataList().get(i). If the data list is empty, nothing runs and edit mode stays on.
        mDelUserIds = new ArrayList<>();
        mDepartMemberAdapter.getCheckList();
        if(!ListUtils.isNull(mDepartMemberAdapter.getDataList())){
            for(int i = 0; i < mDepartMemberAdapter.getCheckList().size(); i++){
                if(mDepartMemberAdapter.getCheckList().get(i)){
                    mDelUserIds.add(mDepartMemberAdapter.getDataList().get(i).getUserId());
                }
            }
            if(ListUtils.isNotNull(mDelUserIds)){
                //调用删除方法
                mKnowledgeBC.removeSpaceUsers(mSpaceId, mDelUserIds, mHandler, DEL_DEPARTMENT_SPACE_MEMBER);
            }else{
                //退出编辑模式
                mDepartMemberAdapter.setEditMember(false);
                // Nothing was checked, so edit mode ends without a server call.
                mDepartMemberAdapter.notifyDataSetChanged();
                mEditBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.GONE);

            }
        }
    }

    /**
     * On a successful delete, rows whose ids were sent are removed locally instead of reloading.
     * The check list is reset for the new data before it is installed, and the manager list is
     * left untouched.
     */
    private void refreshMember(){
        List<SortModel> adapterDatas = mDepartMemberAdapter.getDataList();
        List<SortModel> result = new ArrayList<>();
        for(SortModel vo : adapterDatas){
            if(!mDelUserIds.contains(vo.getUserId())){
                result.add(vo);
            }
        }
        mDepartMemberAdapter.setEditMember(false);
        mDepartMemberAdapter.resetCheckList(result);
        mDepartMemberAdapter.setDataList(result);
        mDepartMemberAdapter.notifyDataSetChanged();
        mEditBtn.setVisibility(View.VISIBLE);
        mDeleteBtn.setVisibility(View.GONE);
        mDelUserIds.clear();
    }

    /**
     * Merges the newly chosen contacts that are not already a normal member or a manager into the
     * normal list, then reruns filledData and the pinyin sort. New rows carry only the id, the
     * name and, when present, the first org's name.
     */
    private void refreshAddMember(){
        List<String> currentUserIds = new ArrayList<>();
        List<String> currentManagerIds = new ArrayList<>();
        List<SortModel> adapterDatas = mDepartMemberAdapter.getDataList();
        for(SortModel vo : adapterDatas){
            currentUserIds.add(vo.getUserId());
        }
        for(SpaceUserVo vo : mManagerMemberAdapter.getDataList()){
            currentManagerIds.add(vo.getUserId());
        }

        List<SortModel> result = new ArrayList<>();
        // Reads the selection saved in onActivityResult, which must still be set when the add
        // reply arrives.
        for(Map.Entry<String, ContactsDbVo> entry : mAddChooiceData.entrySet()){
            if(!currentUserIds.contains(entry.getKey()) && !currentManagerIds.contains(entry.getKey())){
                ContactsDbVo contactsVo = entry.getValue();
                SortModel sortModel = new SortModel();
                sortModel.setUserId(contactsVo.getUserId());
                sortModel.setName(contactsVo.getUserName());
                if(ListUtils.isNotNull(contactsVo.getUserOrg())){
                    sortModel.setOrg(contactsVo.getUserOrg().get(0).getOrgName());
                }
                result.add(sortModel);
            }
        }

        // Existing rows already have sort letters, but they pass through filledData again, which
        // rebuilds them and drops any row with an empty name.
        result.addAll(adapterDatas);
        result = filledData(result);
        Collections.sort(result, pinyinComparator);
        mDepartMemberAdapter.setDataList(result);
        mDepartMemberAdapter.notifyDataSetChanged();
    }

    /** 显示选择通讯录 */
    protected void showSelectContact() {
        // Pre-fills the picker with every user from the initial load, managers included, in server
        // order, keyed by user id.
        LinkedHashMap<String, ContactsDbVo> resultMap = new LinkedHashMap<String, ContactsDbVo>();
        List<SpaceUserVo> list = simpleSpaceUserVo.getSpaceUserList();
        for(SpaceUserVo vo : list){
            ContactsDbVo dbVo = new ContactsDbVo();
            dbVo.setUserId(vo.getUserId());
            dbVo.setUserName(vo.getUserName());
            dbVo.setUserPic(vo.getUserPicId());
            resultMap.put(vo.getUserId(), dbVo);
        }

        Intent intent = SelectContactsActivity.getActivityIntent(this, resultMap, true);
        // The request code 0 is matched in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 0 :
                if(data != null){
                    // The previous map is emptied before the field is replaced with the picker's
                    // new map.
                    if(mAddChooiceData != null){
                        mAddChooiceData.clear();
                    }
                    mAddChooiceData = (HashMap<String, ContactsDbVo>)data.getSerializableExtra("_resultChooice");
                    if(mAddChooiceData != null){
                        // Only ids missing from the loaded member list are sent. If the result is
                        // empty, no request is made.
                        List<String> list = getAddUserIds();
                        if(ListUtils.isNotNull(list)){
                            mKnowledgeBC.addSpaceUsers(mSpaceId, list, mHandler, ADD_DEPARTMENT_SPACE_MEMBER);
                        }
                    }
                }
            // Case 0 falls through into default, which only breaks.
            default :
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the result code set in back() is the one the caller
        // receives.
        boolean isHandler = true;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
            default:
                isHandler = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandler;
    }

    private void back(){
        // The result code carries the member count. For example, 7 normal rows and a manager text
        // of "2" give 9. If the adapter is missing or the normal list is empty, the code is -1,
        // even when managers exist.
        int totalNum = -1;
        if(mDepartMemberAdapter != null && ListUtils.isNotNull(mDepartMemberAdapter.getDataList())){
            totalNum = mDepartMemberAdapter.getDataList().size() + Integer.parseInt(mManagerNumText.getText().toString().trim());
        }
        setResult(totalNum);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeProgressDialog();
        if (mHandler != null) {
            // Drops the pending sidebar-hide and popup-hide runnables and any queued replies.
            // Because the field is then set to null, later code that reads mHandler must not run
            // after this point.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * @param text 显示文字
     */
    private void openProgressDialog(String text) {
        // Only one spinner is shown at a time: any existing one is dismissed before a new one is
        // created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ToastUtils.showSpinnerProgressDialog(DepartmentSpaceMemberActivity.this, text, null);
    }

    private void closeProgressDialog(){
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 获取需要新增的userId List<Id>
     */
    private List<String> getAddUserIds() {
        // Collects the ids from the initial load and skips null entries. A picked id is then sent
        // only if it is absent from that list.
        ArrayList<String> oldMemberUserId = new ArrayList<>();
        if (simpleSpaceUserVo != null && simpleSpaceUserVo.getSpaceUserList() != null) {
            for (SpaceUserVo item : simpleSpaceUserVo.getSpaceUserList()) {
                if (item != null) {
                    oldMemberUserId.add(item.getUserId());
                }
            }
        }
        List<String> addList = new ArrayList<>();
        for (String key : mAddChooiceData.keySet()) {
            if (!oldMemberUserId.contains(key)) {
                addList.add(key);
            }
        }
        return addList;
    }

    /**
     * Read-only adapter for the manager rows. It keeps the list it is given as is, and
     * refreshAddMember reads it back to exclude existing managers.
     */
    private class DepartManagerMemberAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater inflater;

        private List<SpaceUserVo> mDataList;

        public DepartManagerMemberAdapter(Context mContext, List<SpaceUserVo> data){
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(mContext);
            this.mDataList = data;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports 0, so item ids are not meaningful for this list.
            return 0;
        }

        public List<SpaceUserVo> getDataList() {
            return mDataList;
        }

        public void setDataList(List<SpaceUserVo> datas) {
            this.mDataList = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DepartMemberHolder holder;
            // Reuses recycled rows through a holder kept in the view tag, so findViewById runs
            // only when a row is first inflated.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.knowledge_department_space_manager_member_list_item, null);
                holder = new DepartMemberHolder();
                holder.mHeadImage = (RoundImageView) convertView.findViewById(R.id.department_space_member_item_headimage);
                holder.mNameText = (TextView) convertView.findViewById(R.id.department_space_member_item_name);
                holder.mOrgText = (TextView) convertView.findViewById(R.id.department_space_member_item_org);
                convertView.setTag(holder);
            }else{
                holder = (DepartMemberHolder) convertView.getTag();
            }

            SpaceUserVo item = mDataList.get(position);
            //图片
            Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, item.getUserName(), "");
            if (! TextUtils.isEmpty(item.getUserPicId())) {
                String path = LoadImageUtils.getUserHeadPicUrl(item.getUserPicId(), null);
                PicassoImageLoader.load(mContext,path,defaultDrawable,defaultDrawable,holder.mHeadImage);
            } else {
                holder.mHeadImage.setImageDrawable(defaultDrawable);
            }
            holder.mNameText.setText(item.getUserName());
            // The org text is the last dash-separated segment of the org plus the post name. It is
            // set only when the org is non-empty.
            if (! TextUtils.isEmpty(item.getUserOrg())) {
                String[] orgItem = item.getUserOrg().split("-");
                String orgStr = orgItem[orgItem.length-1];
                holder.mOrgText.setText(orgStr + "/" + item.getPostName());
            }
            return convertView;
        }

        class DepartMemberHolder{
            RoundImageView mHeadImage;
            TextView mNameText;
            TextView mOrgText;
        }
    }

    /**
     * Hides the letter sidebar. It is posted 2000 ms after scrolling goes idle and cancelled by a
     * touch scroll or a letter touch.
     */
    private class QuickViewThread implements Runnable{
        @Override
        public void run() {
            mSideBar.goneView();
        }
    }
}
