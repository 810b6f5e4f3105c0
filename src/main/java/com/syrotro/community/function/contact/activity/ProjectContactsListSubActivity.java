/*
 * Shows the members of one organization level as a list and lets the user walk deeper into or back
 * up the hierarchy. The intent carries the path of organizations from the top down to this level,
 * and its last entry is the org being shown. loadData asks the data controller for that org's
 * contents, and the reply comes back through mHandler, which turns it into list items for the
 * adapter. Tapping an org item starts another instance of this activity for a result, with the
 * path one entry longer. Tapping an earlier breadcrumb entry returns that org as the result, so
 * each level in the stack finishes until it reaches the level for that org.
 */
package com.syrotro.community.function.contact.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrotro.community.function.contact.ContactsFunctionManager;
import com.syrotro.community.function.contact.ContactsModuleReceiver;
import com.syrotro.community.function.contact.bc.IProjectBC;
import com.syrotro.community.function.contact.bc.ProjectBC;
import com.syrotro.community.function.contact.cache.ProjectContactsDataController;
import com.syrotro.community.function.contact.utils.ProjectContactsUtils;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ListViewUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.ViewUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.dialog.CommonListDialog;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.tt.contacts.activity.ContactSearchActivity;
import com.syrotro.tt.contacts.activity.ContactsDetailsActivity;
import com.syrotro.tt.contacts.adapter.ContactListAdapter;
import com.syrotro.tt.contacts.bc.ContactsBC;
import com.syrotro.tt.contacts.bc.IContactsBC;
import com.syrotro.tt.contacts.cache.ContactsQureyController;
import com.syrotro.tt.contacts.global.ContactUIUtil;
import com.syrotro.tt.contacts.global.TTContactsCommandIds;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProjectContactsListSubActivity extends TTCoreBaseActivity implements View.OnClickListener {

    /**
     * Request code for opening a child level; onActivityResult acts only on results with this code
     * and RESULT_OK.
     */
    private final static int INTENT_OPEN_SUBCONTACTS_REQUEST = 1002;
    private static final int HANDLER_GET_SEARCH_SUMMARY = 1005;
    private final static int HANDLER_SET_FAVORITE_CONTACTS = 1006;
    /**
     * These what-codes are handed to the asynchronous calls together with mHandler, and
     * handleMessage picks its branch from msg.what.
     */
    private final static int HANDLER_GET_PROJECTCONTACTS_PROJECT_NETWORK = 1010;
    private final static int HANDLER_GET_PROJECTCONTACTS_SUBCONTACTS_NETWORK = 1011;
    
    private IProjectBC mProjectBC;
    private ProjectContactsDataController mDataController;
    private IContactsBC mContactsBC;
    private ContactsQureyController mQueryController;
    
    /**
     * Holds the items from the last successful reply; the delayed empty check reads it.
     */
    private List<ContactListItemVO> mListData;
    private List<ContactListItemVO> mSearchListData;
    
    private ContactListAdapter mAdapter;
    
    /**
     * Breadcrumb path from the top org down to the current one, so the last element is the org
     * shown here; a parent builds it by appending the org it tapped.
     */
    private ArrayList<OrgDbVo> mOrgMenuList;
    private String mCurrOrgId;
    private String mCurrOrgName;
    
    private Context mContext;
    
    private Handler mHandler;
    private ProgressDialog mProgressDialog;
    
    private Toolbar mToolbar;
    private LinearLayout mSearchLayout;
    private ClearEditText mSearchEditText;
    private ListView mContactsListView;
    private HorizontalScrollView mOrgsScrollMenu;
    private View mEmptyView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projectcontacts_subcontacts_content);

        mContext = this;
        // Order matters: initView builds the title and scroll menu from the fields set by
        // initData, and loadData needs both the list view from initView and the handler from
        // initHandler.
        initData();
        initBC();
        initHandler();
        initView();
        loadData();
    }
    
    private void initData() {
        // Requires a "_menulist" extra holding a non-empty list; without extras or with an empty
        // list, the lines below throw.
        mOrgMenuList = (ArrayList<OrgDbVo>) getIntent().getExtras().get("_menulist");
        // The current level is the last path entry, e.g. for [root, dept, team] this screen shows
        // team.
        OrgDbVo currOrg = mOrgMenuList.get(mOrgMenuList.size() - 1);
        mCurrOrgId = currOrg.getOrgId();
        mCurrOrgName = currOrg.getOrgName();
    }
    
    private void initBC() {
        // Each business object is used only through the instance returned by AccessServerProxy,
        // cast to its interface; the data controller then wraps the project one.
        mProjectBC = (IProjectBC) new AccessServerProxy().getProxyInstance(new ProjectBC());
        mDataController = new ProjectContactsDataController(mProjectBC);
        
        mContactsBC = (IContactsBC) new AccessServerProxy().getProxyInstance(new ContactsBC());
        mQueryController = new ContactsQureyController(mContactsBC);
    }
    
    @SuppressLint("HandlerLeak")
	private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The waiting dialog is closed for every message, including failures, so the
                // spinner never stays up after a reply.
                closeWaitingDialog();

                if (HANDLER_SET_FAVORITE_CONTACTS == msg.what) {
                    if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                        ToastUtils.showToast(mContext, getString(com.pm360.register.R.string.contacts_subcontacts_setfavorite_success_toast));
                        // After a contact is marked as a favorite, command REFRESH_CONTACTS_FAVORITE_LIST is fired through
                        // the shared command center.
                        MupCommandsCenter.execute(TTContactsCommandIds.REFRESH_CONTACTS_FAVORITE_LIST);
                    } else {
                        // On failure the user-facing text is derived from the response map and
                        // shown as a toast.
                        String failureText = ResultHelper.getStringDefaultFailureText4User(
                        		mContext, (Map<String, Object>) msg.obj);
                        ToastUtils.showToast(mContext, failureText);
                    }
                    
                }else if(HANDLER_GET_PROJECTCONTACTS_PROJECT_NETWORK == msg.what){
                		if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                			// The raw response list is converted to list items by
                			// convertProjectData, and the result replaces mListData.
                			List mDatas = (List)ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                			mListData = ProjectContactsUtils.convertProjectData(mDatas);
                			updateListDataToUI(mListData);
                			// The empty check runs 500 ms after the adapter update; the hint view
                			// is shown only if ListUtils.isNull reports the converted list as null
                			// or empty.
                			postDelayed(new Runnable() {
    							@Override
    							public void run() {
    								if(ListUtils.isNull(mListData)){
    								    ListViewUtils.updateListHintView(mContactsListView, mEmptyView);
    								}
    							}
    						}, 500);
            			} else {
                            String failureText = ResultHelper.getStringDefaultFailureText4User(
                            		mContext, (Map<String, Object>) msg.obj);
                            ToastUtils.showToast(mContext, failureText);
            			}
                }else if(msg.what == HANDLER_GET_PROJECTCONTACTS_SUBCONTACTS_NETWORK){
                	if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                		List mDatas = (List)ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                		// Same flow as the project branch, except the reply is converted with
                		// convertContactsData.
                		mListData = ProjectContactsUtils.convertContactsData(mDatas);
                		updateListDataToUI(mListData);
                		postDelayed(new Runnable() {
							@Override
							public void run() {
								if(ListUtils.isNull(mListData)){
								    ListViewUtils.updateListHintView(mContactsListView, mEmptyView);
								}
							}
						}, 500);
        			} else {
                        String failureText = ResultHelper.getStringDefaultFailureText4User(
                        		mContext, (Map<String, Object>) msg.obj);
                        ToastUtils.showToast(mContext, failureText);
        			}
                }
            }
        };
    }
    
    /**
     * The search hint is set only once data has arrived, so it keeps the layout's default until
     * the first successful reply.
     */
    private void updateListDataToUI(List<ContactListItemVO> listData){
        mAdapter.setList(listData);
        mSearchEditText.setHint(getString(com.pm360.register.R.string.contacts_internalcontacts_search_edittext_hint));
    }
    
    @Override
    protected void onDestroy() {
    	// Dismisses a waiting dialog still showing when the activity goes away, so it does not
    	// outlive the activity's window.
    	closeWaitingDialog();
    	super.onDestroy();
    }
    
    private void initView() {
        initTitlebar();
        
        mSearchLayout = (LinearLayout) this.findViewById(R.id.projectcontacts_subcontacts_search_layout);
        
        mSearchEditText = (ClearEditText) findViewById(R.id.projectcontacts_subcontacts_search_input);
        // The field cannot take focus, so a tap does not bring up the keyboard; instead it reaches
        // onClick, which opens ContactSearchActivity.
        mSearchEditText.setFocusableInTouchMode(false);
        mSearchEditText.setFocusable(false);
        mSearchEditText.setOnClickListener(this);
        
        mContactsListView = (ListView) findViewById(R.id.projectcontacts_subcontacts_list);
        mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views but adapter positions do not, e.g. with one
                // header, list position 3 is adapter item 2.
                int headerCount = mContactsListView.getHeaderViewsCount();
                ContactListItemVO item = (ContactListItemVO) mAdapter.getItem(position - headerCount);
                if (ContactListItemType.ORG.type() == item.getItemType().type()) {
                    OrgDbVo value = (OrgDbVo) item.getValue();
                    // Copies the path and appends the tapped org, so the child's last entry is
                    // that org while this level's own list stays unchanged.
                    ArrayList<OrgDbVo> list = new ArrayList<OrgDbVo>();
                    list.addAll(mOrgMenuList);
                    list.add(value);
                    
                    Intent intent = new Intent(mContext, ProjectContactsListSubActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("_menulist", list);
                    intent.putExtras(bundle);
                    // Started for a result so the child can report a breadcrumb tap back to this
                    // level.
                    startActivityForResult(intent, INTENT_OPEN_SUBCONTACTS_REQUEST);
                } else if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                    // Contact items open the details page; other item types are ignored.
                    openContactsDetailsPage((ContactsDbVo) item.getValue());
                }
            }
        });
        mContactsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = mContactsListView.getHeaderViewsCount();
                ContactListItemVO item = (ContactListItemVO) mAdapter.getItem(position - headerCount);
                if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                    // Entries are added in the order call, message, then assign and favorite when
                    // their flags allow; the dialog matches entries by label text, not by index,
                    // so positions may vary.
                    List<String> menuList = new ArrayList<String>(0);
                    menuList.add(getString(com.pm360.register.R.string.contacts_subcontacts_contacts_menu_item_call));
                    menuList.add(getString(com.pm360.register.R.string.contacts_subcontacts_contacts_menu_item_msg));
                    if (ContactsFunctionManager.getInstance().enableAssignTask4SubContactsList()) {
                        menuList.add(getString(com.pm360.register.R.string.contacts_subcontacts_contacts_menu_item_assign));
                    }
                    if (ContactsFunctionManager.getInstance().enableSetFavorite4SubContactsList()) {
                        menuList.add(getString(com.pm360.register.R.string.contacts_subcontacts_contacts_menu_item_set_favorite));
                    }
                    showOperationListDialog((ContactsDbVo) item.getValue(), menuList);
                }
                // Returns true for every item, which consumes the long press even when no menu is
                // shown.
                return true;
            }
        });
        // Created here but shown only by the delayed empty check after a reply.
        mEmptyView=ViewUtils.getEmptyView(this);
        
        mOrgsScrollMenu = (HorizontalScrollView) findViewById(R.id.projectcontacts_subcontacts_orgs_scrollmenu);
        // Builds the breadcrumb menu from the path with this activity as the click listener;
        // onClick reads each entry's OrgDbVo from its tag.
        ContactUIUtil.buildScrollMenu(this, mOrgsScrollMenu, mOrgMenuList, this);
    }
    
    private void initTitlebar() {
        mToolbar = (Toolbar) findViewById(R.id.projectcontacts_titlebar);
        updateToolbarTitle(mCurrOrgName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void updateToolbarTitle(String titleText) {
        // Titles longer than 8 characters are cut to their first 8 plus "...", e.g. a 10-character
        // name shows 8 characters and the ellipsis; an empty title falls back to the current org
        // name.
        int LIMIT_CHARACTER_COUNT = 8;
        int EndIndex = LIMIT_CHARACTER_COUNT;
        if (TextUtils.isEmpty(titleText)) {
            titleText = mCurrOrgName;
        }
        if (titleText.length() > LIMIT_CHARACTER_COUNT) {
            titleText = titleText.substring(0, EndIndex) + "...";
        }
        mToolbar.setTitle(titleText);
    }

    private void loadData() {
        // The adapter starts with a null list and gets its data only when the handler receives a
        // reply.
        mAdapter = new ContactListAdapter(this, null, false, false, null);
        mContactsListView.setAdapter(mAdapter);
        
        openWaitingDialog(getString(com.pm360.register.R.string.tt_core_loading_hint_text));
        // The reply arrives on mHandler tagged HANDLER_GET_PROJECTCONTACTS_PROJECT_NETWORK, so
        // convertProjectData builds the items.
        mDataController.getContactsByOrgId(mCurrOrgId,mHandler, HANDLER_GET_PROJECTCONTACTS_PROJECT_NETWORK);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Breadcrumb entry tapped; tapping the current org does nothing.
            case com.pm360.register.R.id.contacts_selectcontacts_menu_item_layout:
                OrgDbVo clickItem = (OrgDbVo) v.getTag();
                // e.g. with path [A, B, C] on level C, tapping A makes C return A, then B's
                // onActivityResult sees A differs from B and returns A as well; the first level
                // whose mCurrOrgId equals the tapped org stays open.
                if (!mCurrOrgId.equals(clickItem.getOrgId())) {
                    toBack(clickItem);
                }
                break;
            case R.id.projectcontacts_subcontacts_search_input:
                // Opens the search screen with argument 0.
                startActivity(ContactSearchActivity.getActivityIntent(mContext, 0));
                break;
            default:
                break;
        }
    }
    
    /**
     * menuList is final so the listener can map the chosen position back to its label.
     */
    private void showOperationListDialog(final ContactsDbVo contactVo, final List<String> menuList) {
        CommonListDialog.OnItemClickListener listener = new CommonListDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Labels are compared with the same strings used when the long-press menu was
                // built.
                if (getString(com.pm360.register.R.string.contacts_subcontacts_contacts_menu_item_call).equals(menuList.get(pos))) {
                	IntentUtils.startDial(mContext, contactVo.getMobile(), contactVo.getUserId(), contactVo.getUserName(), true);
                } else if (getString(com.pm360.register.R.string.contacts_subcontacts_contacts_menu_item_msg).equals(menuList.get(pos))) {
                	MessageChatActivityOperator.openChatWindow((Activity)mContext, ChatWindowActivity.class, null, contactVo.getUserName(),
							contactVo.getUserId(), ConversationType.personToPerson.getCode(),
							true, 1, 0, null);
                } else if (getString(com.pm360.register.R.string.contacts_subcontacts_contacts_menu_item_assign).equals(menuList.get(pos))) {
                	ContactsModuleReceiver.startTaskActivity(mContext, contactVo);
                } else if(getString(com.pm360.register.R.string.contacts_subcontacts_contacts_menu_item_set_favorite).equals(menuList.get(pos))) {
                    // The favorite result is posted to mHandler under
                    // HANDLER_SET_FAVORITE_CONTACTS, where the toast and refresh command are
                    // handled.
                    mContactsBC.setFavoriteContacts(contactVo.getUserId(), mHandler, HANDLER_SET_FAVORITE_CONTACTS);
                }
            }
        };
        CommonListDialog d = new CommonListDialog(mContext, menuList, listener);
        d.show();
    }
    
    private void openContactsDetailsPage(ContactsDbVo contacts) {
        Intent intentDefault = ContactsDetailsActivity.getActivityIntent(mContext);
        // The details page receives the contact under the "contacts_details" key.
        intentDefault.putExtra("contacts_details", contacts);
        this.startActivity(intentDefault);
    }
    
    /**
     * Returns the parent level, the second-to-last path entry, e.g. B for [A, B, C], or null when
     * the path has fewer than two entries.
     */
    private OrgDbVo getBackPagesVO() {
        if (mOrgMenuList!= null && mOrgMenuList.size() > 1) {
            int index = mOrgMenuList.size() - 2;
            OrgDbVo orgItem = mOrgMenuList.get(index);
            return orgItem;
        }
        return null;
    }
    
    /**
     * The result carries the tapped org under "_clickitem", and finish pops this level off the
     * stack.
     */
    private void toBack(OrgDbVo clickItem) {
        Intent intent = new Intent();
        intent.putExtra("_clickitem", clickItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results, such as the user pressing back on the child, are ignored here.
        if (INTENT_OPEN_SUBCONTACTS_REQUEST == requestCode && resultCode == Activity.RESULT_OK) {
            // 从下级 ProjectContactsListSubActivity 回退
            OrgDbVo clickItem = (OrgDbVo) intent.getSerializableExtra("_clickitem");
            // toBack always sets "_clickitem" with RESULT_OK, and unwinding continues only while
            // this level is not the tapped org.
            if (!mCurrOrgId.equals(clickItem.getOrgId())) {
                toBack(clickItem);
            }
        }
    }
}
