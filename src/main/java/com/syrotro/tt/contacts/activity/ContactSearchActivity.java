/*
 * Runs a contact search screen whose results are split into three lists: the main contacts list,
 * an external list and a partner list, each with its own header and adapter. Each edit in the
 * search box posts a message that is handled 300 ms later; the handler reads the current text and
 * either clears all three result sets or asks the contacts business component for matches. Results
 * return as a message to a handler, which fills the three adapters and shows only the lists that
 * have data. A popup menu picks the search type, which is copied into every adapter, and tapping a
 * contact opens a details screen.
 */
package com.syrotro.tt.contacts.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.mup.widgets.ScrollListView;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.adapter.ContactSearchAdapter;
import com.syrotro.tt.contacts.bc.ContactsBC;
import com.syrotro.tt.contacts.bc.IContactsBC;
import com.syrotro.tt.contacts.global.ContactsSearchTypeMenu;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;
import com.syrotro.tt.contacts.global.TTContactsConst;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactSearchActivity extends TTCoreBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the search classify value; when it is absent the screen uses 1.
     */
    public static final String INTENT_SEARCH_CONTACTS_CLASSIFY = "_searchContactsClassify";
    /**
     * Request code for the external details screen, matched in onActivityResult so that a
     * RESULT_OK result also closes this screen.
     */
    private static final int INTENT_OPEN_EXTERNALCONTACTS_DETAILS_REQUEST = 1001;

    private Context mContext;
    private ClearEditText mSearchEditText;
    private String mSearchKey;
    private ScrollListView mSearchListView;
    private ContactSearchAdapter mAdapter;
    private View mSearchListViewHeaderView;

    private ScrollListView mSearchExternalContactsListView;
    private ScrollListView mSearchPartnerContactsListView;

    private View mSearchPartnerListViewHeaderView;
    private View mSearchExternalListViewHeaderView;

    private ContactSearchAdapter mPartnerContactsAdapter;
    private ContactSearchAdapter mExternalContactsAdapter;

    /**
     * The partner and external result lists are kept apart from the main ones so that
     * updateListView can count and show each section on its own.
     */
    private List<ContactsDbVo> mPartnerContactsResultList;
    private List<OrgDbVo> mPartnerOrgResultList;

    private List<ContactsDbVo> mExternalContactsResultList;
    private List<OrgDbVo> mExternalOrgResultList;

    private Handler mSearchBeginHandler;
    private List<ContactsDbVo> mContactsResultList;

    private List<OrgDbVo> mOrgResultList;

    private IContactsBC mContactsBC;

    /**
     * Static, so the value is shared by every instance of this screen; it is used both as the
     * message code for search posts and as the code the result handler accepts, and each text
     * change advances it by one.
     */
    private static int SEARCH = 0;
    private Toolbar mToolbar;
    private TextView tvSearchTypeName;
    /**
     * Current search type; passed to every adapter at creation and to each query, and replaced
     * from the type menu.
     */
    private int mSearchTypeCode = TTContactsConst.SEARCH_TYPE_NAME_CODE;

    /**
     * Default 1 matches the default in initIntent; any other value makes initIntent load the
     * external details class.
     */
    private int mSearchClassify = 1;
    private Class mExternalContactsDetailsClazz;
    private AdapterView.OnItemClickListener mOnItemClickExternalContactsListener;
    /**
     * Menu entries are Map entries whose key becomes the search type code and whose value is the
     * label shown in tvSearchTypeName. Each adapter gets the new type through its null check, so a
     * choice made before initView would change only the code and the label.
     */
    private ContactsSearchTypeMenu.OnItemClickListener clickListener = new ContactsSearchTypeMenu.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Map.Entry<Integer, String> typeMenu) {
            tvSearchTypeName.setText("" +typeMenu.getValue());
            mSearchTypeCode = typeMenu.getKey();
            if (mAdapter != null) {
                mAdapter.setType(mSearchTypeCode);
            }
            if (mExternalContactsAdapter != null) {
                mExternalContactsAdapter.setType(mSearchTypeCode);
            }
            if (mPartnerContactsAdapter != null) {
                mPartnerContactsAdapter.setType(mSearchTypeCode);
            }
        }
    };

    /**
     * Each call builds a new handler, so every query gets its own result receiver.
     */
    @SuppressLint("HandlerLeak")
    private Handler getSearchResultHandler() {

        return new Handler() {
            public void handleMessage(android.os.Message msg) {
                // A result is applied only if its message code equals SEARCH at the time it is
                // handled, so a code stored with an earlier value than the current one is ignored.
                if (msg.what == SEARCH) {
                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                    // requestStatusCode 0 means success, and resultValue then holds a
                    // ContactsSearchVO. Any other code means resultValue is an error text, which
                    // is shown as a toast. A null map is ignored.
                    if (result != null && (Integer) result.get("requestStatusCode") == 0) {
                        ContactsSearchVO searchResult = (ContactsSearchVO) result.get("resultValue");
                        mOrgResultList = searchResult.getOrgList();
                        mContactsResultList = searchResult.getUserList();
                        // mSearchKey is passed along with the lists so that the adapter sees the
                        // key these results were fetched for.
                        mAdapter.setList(mOrgResultList, mContactsResultList, mSearchKey);

                        mExternalOrgResultList = searchResult.getCustomerOrgList();
                        mExternalContactsResultList = searchResult.getCustomerUserList();
                        mExternalContactsAdapter.setList(mExternalOrgResultList, mExternalContactsResultList, mSearchKey);

                        mPartnerOrgResultList = searchResult.getPartnerOrgList();
                        mPartnerContactsResultList = searchResult.getPartnerUserList();
                        mPartnerContactsAdapter.setList(mPartnerOrgResultList, mPartnerContactsResultList, mSearchKey);

                        updateListView();
                    } else if (result != null) {
                        String failedTxt = (String) result.get("resultValue");
                        ToastUtils.showToast(ContactSearchActivity.this, failedTxt);
                    }
                }
            }
        };
    }

    /**
     * Starts the screen without a classify extra, so initIntent falls back to classify 1.
     */
    public static Intent getActivityIntent(Context context) {
        Intent intent = new Intent(context, ContactSearchActivity.class);
        return intent;
    }

    public static Intent getActivityIntent(Context context, int searchClassify) {
        Intent intent = new Intent(context, ContactSearchActivity.class);
        intent.putExtra(INTENT_SEARCH_CONTACTS_CLASSIFY, searchClassify);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initHandler and initEvent, because the text watcher and click
        // listeners attach to views found there. initHandler comes before initEvent because the
        // watcher posts to mSearchBeginHandler. The business component is built last; it is needed
        // only once a posted search fires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_search_mainpage);
        mContext = this;
        initIntent();
        initView();
        initHandler();
        initEvent();
        initBC();
    }

    private void initIntent() {
        mSearchClassify = getIntent().getIntExtra(INTENT_SEARCH_CONTACTS_CLASSIFY, 1);
        if (1 != mSearchClassify) {
            try{
                // The details activity is named by a string resource and loaded by reflection. If
                // the class is not found, the field stays null and taps on external or partner
                // rows do nothing.
                mExternalContactsDetailsClazz = Class.forName(getString(R.string.tt_externalcontacts_activity_classname_open_contactsdetails));
            }catch (ClassNotFoundException e) {
               e.printStackTrace();
            }
        }

    }

    private void initView() {
        initTitlebar();
        mSearchEditText = (ClearEditText) findViewById(R.id.search_mainpage_input);
        mSearchListView = (ScrollListView) findViewById(R.id.search_mainpage_listview);
        mSearchListViewHeaderView = View.inflate(this, R.layout.contacts_search_listview_header_view, null);
        // Each header is added before setAdapter; older ListView versions reject addHeaderView
        // once an adapter is set.
        mSearchListView.addHeaderView(mSearchListViewHeaderView);
        // Adapters start with null org and contact lists, and all three lists stay hidden until a
        // search returns data.
        mAdapter = new ContactSearchAdapter(this, null, null , mSearchTypeCode);
        mSearchListView.setAdapter(mAdapter);

        mSearchExternalContactsListView = (ScrollListView) findViewById(R.id.search_mainpage_externalcontacts_listview);
        mSearchExternalListViewHeaderView = View.inflate(this, R.layout.contacts_external_search_listview_header_view, null);
        mSearchExternalContactsListView.addHeaderView(mSearchExternalListViewHeaderView);
        mExternalContactsAdapter= new ContactSearchAdapter(this, null, null , mSearchTypeCode);
        mSearchExternalContactsListView.setAdapter(mExternalContactsAdapter);

        mSearchPartnerContactsListView = (ScrollListView) findViewById(R.id.search_mainpage_partnercontacts_listview);
        mSearchPartnerListViewHeaderView = View.inflate(this, R.layout.contacts_partner_search_listview_header_view, null);
        mSearchPartnerContactsListView.addHeaderView(mSearchPartnerListViewHeaderView);
        mPartnerContactsAdapter= new ContactSearchAdapter(this, null, null , mSearchTypeCode);
        mSearchPartnerContactsListView.setAdapter(mPartnerContactsAdapter);

        hideAllListView();

        mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Hides the keyboard only when the user starts a finger drag on the main list;
                    // fling and idle states are left alone.
                    case SCROLL_STATE_TOUCH_SCROLL:
                        SoftKeyboardUtils.hideKeyboard(ContactSearchActivity.this);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        tvSearchTypeName = (TextView) findViewById(R.id.tv_search_type_name);
        tvSearchTypeName.setOnClickListener(this);
        findViewById(R.id.iv_contact_search).setOnClickListener(this);
        findViewById(R.id.ll_search_type).setOnClickListener(this);
        // The input starts with no compound drawables on any side.
        mSearchEditText.setCompoundDrawables(null,null,null,null);
    }

    private void initTitlebar() {
        mToolbar = (Toolbar) findViewById(R.id.search_mainpage_titlebar);
        mToolbar.setTitle(getString(R.string.contacts_search_mainpage_titlebar_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //设置是否有返回箭头，和图标
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The search key is read from the box when the message is handled, not when it is posted,
        // so the query always uses the latest text.
        mSearchBeginHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                mSearchKey = mSearchEditText.getText().toString();
                // An empty key never reaches the server. All six lists are nulled and the adapters
                // are cleared, so updateListView hides all three sections.
                if (TextUtils.isEmpty(mSearchKey)) {
                    mOrgResultList = null;
                    mContactsResultList = null;
                    mAdapter.setList(mOrgResultList, mContactsResultList);


                    mExternalOrgResultList = null;
                    mExternalContactsResultList = null;
                    mExternalContactsAdapter.setList(mExternalOrgResultList, mExternalContactsResultList);

                    mPartnerOrgResultList = null;
                    mPartnerContactsResultList = null;
                    mPartnerContactsAdapter.setList(mPartnerOrgResultList, mPartnerContactsResultList);


                    updateListView();
                } else {
                    queryContactsData(mSearchKey);
                }
            }

        };

    }

    private void initBC() {
        mContactsBC = (IContactsBC) new AccessServerProxy().getProxyInstance(new ContactsBC());
    }

    /**
     * Hides everything first, then shows each section only if its org list or its contact list has
     * items. The header count is the sum of both: for example, 2 orgs and 3 contacts give "(5)".
     */
    private void updateListView() {
        hideAllListView();
        if (ListUtils.isNotNull(mOrgResultList) || ListUtils.isNotNull(mContactsResultList)) {
            TextView tvCount = (TextView) mSearchListViewHeaderView.findViewById(R.id.contacts_search_header_count);
            tvCount.setText("(" + (ListUtils.size(mOrgResultList) + ListUtils.size(mContactsResultList)) + ")");
            mSearchListView.setVisibility(View.VISIBLE);
        }
        if (ListUtils.isNotNull(mExternalOrgResultList) || ListUtils.isNotNull(mExternalContactsResultList)) {
            TextView tvCount = (TextView) mSearchExternalListViewHeaderView.findViewById(R.id.contacts_external_search_header_count);
            tvCount.setText("(" + (ListUtils.size(mExternalOrgResultList) + ListUtils.size(mExternalContactsResultList)) + ")");
            mSearchExternalContactsListView.setVisibility(View.VISIBLE);
        }

        if (ListUtils.isNotNull(mPartnerOrgResultList) || ListUtils.isNotNull(mPartnerContactsResultList)) {
            TextView tvCount = (TextView) mSearchPartnerListViewHeaderView.findViewById(R.id.contacts_partner_search_header_count);
            tvCount.setText("(" + (ListUtils.size(mPartnerOrgResultList) + ListUtils.size(mPartnerContactsResultList)) + ")");
            mSearchPartnerContactsListView.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllListView() {
        mSearchListView.setVisibility(View.GONE);
        mSearchExternalContactsListView.setVisibility(View.GONE);
        mSearchPartnerContactsListView.setVisibility(View.GONE);
    }

    private void queryContactsData(String searchKey) {
        // Sends the key, the current type code, the classify value, 0 and Integer.MAX_VALUE, a
        // fresh result handler, and the current SEARCH value as the reply code.
        mContactsBC.searchContacts(searchKey, mSearchTypeCode,mSearchClassify,0, Integer.MAX_VALUE, getSearchResultHandler(), SEARCH);
    }

    private void initEvent() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs before afterTextChanged for the same edit and removes any posted message
                // whose code equals the current SEARCH value.
                mSearchBeginHandler.removeMessages(SEARCH);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posts with the current SEARCH value as the code and then increments it; the
                // handler fires 300 ms later.
                mSearchBeginHandler.sendEmptyMessageDelayed(SEARCH++, 300);
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows carry their data as a tag on the inner item layout. Headers lack that
                // layout and so are skipped. Org rows are ignored, and any other tag is treated as
                // a contact.
                View itemView = view.findViewById(R.id.contacts_search_list_item_layout);
                if (itemView != null) {
                    Object obj = itemView.getTag();
                    if (!(obj instanceof OrgDbVo)) {
                        ContactsDbVo contactsItem = (ContactsDbVo)obj;
                        // Main-list contacts open through the configured module function, not
                        // through a class chosen here.
                        TTContactsConfigInfo.getInstance().getContactModuleFunction().gotoContactsDetail(ContactSearchActivity.this, contactsItem);
                    }
                }
            }
        });

        // One listener serves both the external and the partner lists.
        mOnItemClickExternalContactsListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View itemView = view.findViewById(R.id.contacts_search_list_item_layout);
                if (itemView != null) {
                    Object obj = itemView.getTag();
                    if (!(obj instanceof OrgDbVo)) {
                        ContactsDbVo contactsItem = (ContactsDbVo)obj;
                        if (mExternalContactsDetailsClazz != null) {
                            Intent intent = new Intent(mContext, mExternalContactsDetailsClazz);
                            intent.putExtra("_contactsId", contactsItem.getUserId());
                            // The details screen gets the contact's user id and the id of the
                            // first org in its org list as the parent org.
                            intent.putExtra("_parentOrgId", contactsItem.getUserOrg().get(0).getOrgId());
                            // Started for a result so that a RESULT_OK return finishes this search
                            // screen too.
                            startActivityForResult(intent, INTENT_OPEN_EXTERNALCONTACTS_DETAILS_REQUEST);
                        }
                    }
                }
            }
        };

        mSearchExternalContactsListView.setOnItemClickListener(mOnItemClickExternalContactsListener);

        mSearchPartnerContactsListView.setOnItemClickListener(mOnItemClickExternalContactsListener);



        mSearchListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                View mainView = view.findViewById(R.id.contacts_search_list_item_layout);
                // Returning false for views without the item layout, such as headers, leaves those
                // long clicks unhandled. Every row that has the layout consumes the long click.
                if (mainView == null) {
                    return false;
                }
                Object obj = mainView.getTag();
                if (!(obj instanceof ContactsDbVo)) {
                    return true;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTENT_OPEN_EXTERNALCONTACTS_DETAILS_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The type label, the search icon and the type container all open the same type menu.
        if (v.getId() == R.id.tv_search_type_name
                || v.getId() == R.id.iv_contact_search
                || v.getId() == R.id.ll_search_type) {
            showMenu();
        }
    }

    private void showMenu(){


        Map<Integer,String> menuItems = TTContactsConfigInfo.getInstance().getContactModuleFunction().getCustomSearchMemuItem();
        // When the module supplies no custom menu, four default entries are built with keys 0 to 3
        // from SEARCH_TYPE_ARRAY. LinkedHashMap keeps that insertion order for the popup.
        if (menuItems == null) {
            menuItems = new LinkedHashMap<>();
            menuItems.put(0,TTContactsConst.SEARCH_TYPE_ARRAY[0]);
            menuItems.put(1,TTContactsConst.SEARCH_TYPE_ARRAY[1]);
            menuItems.put(2,TTContactsConst.SEARCH_TYPE_ARRAY[2]);
            menuItems.put(3,TTContactsConst.SEARCH_TYPE_ARRAY[3]);
        }
        ContactsSearchTypeMenu popup = new ContactsSearchTypeMenu(this,menuItems  );
        popup.setOnItemClickListener(clickListener);
        // The popup is anchored to the type label, and a choice arrives in clickListener.
        popup.showTooleBarMenu(tvSearchTypeName);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the main list on return from another screen, without running a new query.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
