/*
 * A contact picker that lets the user step down through an org hierarchy, tick members and confirm
 * a selection. Navigation state is the breadcrumb list mOrgVos and its string form mLastPOrgsName,
 * which keys a local xUtils SQLite cache. When a path already has cached rows they are read back
 * and shown; otherwise the host is asked through OnClickContactsItemListener and later calls
 * setContactsData, which shows the list and caches it. The selected bar is keyed by user id and
 * kept in step with the adapter's selection through addContactMenu and removeContactMenu. Search
 * text is delayed through a Handler and passed to OnSearchContactsListener, and
 * initSelectContactsView must run before anything that touches mAdapter.
 */
package com.syrotro.mup.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.contacts.adapter.SelectContactsListAdapter;
import com.syrotro.mup.contacts.model.ContactsItemTableVo;
import com.syrotro.mup.contacts.model.ContactsItemType;
import com.syrotro.mup.contacts.model.ContactsItemVo;
import com.syrotro.mup.contacts.model.MemberVo;
import com.syrotro.mup.contacts.model.MembersTableVo;
import com.syrotro.mup.contacts.model.OrgVo;
import com.syrotro.mup.contacts.utils.ContactsUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.mup.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The click, confirm and search paths call onClickContactsItem, onSelectedContacts and
 * onStartSearchContacts without a null check, so hosts register those listeners before the user
 * can interact with the view.
 */
public class SelectContactsView extends FrameLayout {

    private static final String TAG = "SelectContactsView";

    /**
     * The only message code mHandler handles; when it fires, the handler reads the search box's
     * current text.
     */
    private static final int HANDLER_SEARCH_CONTACTS = 1;

    /**
     * Breadcrumb of orgs from the root to the org being shown, in order; mLastPOrgsName is always
     * recomputed from it after a change.
     */
    private List<OrgVo> mOrgVos = new ArrayList<OrgVo>(0);

    private LinearLayout mMainLayout;
    private LinearLayout mLlSearch;
    private ClearEditText mEtSearch;
    private HorizontalScrollView mOrgsScrollView;
    private ListView mContactsSelectList;
    private TextView mEmptyView;
    private HorizontalScrollView mSelectedContactsScrollView;
    private LinearLayout mSelectedContactsLayout;
    /**
     * Maps user id to its chip in the selected bar; its size drives the confirm label, and its
     * keys stop the same user being added twice.
     */
    private Map<String, View> mSelectedContactsView = new HashMap<String, View>(0);
    private TextView mSelectedCountTv;
    private LinearLayout mSelectedConfirm;

    private SelectContactsListAdapter mAdapter;

    /**
     * Path string of the current org from ContactsUtils.orgsMenuToString, stored as _p_names on
     * cached rows; it stays null until setOrgsMenu or addOrgMenu runs, and getCacheTime treats
     * null as uncached.
     */
    private String mLastPOrgsName;

    private Context mContext;
    private DbManager dbManager;
    private Handler mHandler;

    private OnClickContactsItemListener mOnClickContactsItemListener;
    private OnSelectedContactsListener mOnSelectedContactsListener;
    private OnSearchContactsListener mOnSearchContactsListener;

    public SelectContactsView(Context context) {
        this(context, null);
    }

    /**
     * initView must come first because it finds the views that the other steps and the listeners
     * use; mHandler is only read when a text change fires, after initHandler has run.
     */
    public SelectContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initDB();
        initHandler();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to this FrameLayout,
        // which is why the findViewById calls below resolve.
        LayoutInflater.from(mContext).inflate(R.layout.select_contacts_main, this);
        mMainLayout = (LinearLayout) findViewById(R.id.select_contacts_main_view);
        // Runs right after inflation so the whole inflated tree gets the keyboard-hiding touch
        // listener.
        registerViewTouchEvent(mMainLayout);
        mLlSearch = (LinearLayout) findViewById(R.id.select_contacts_search_layout);
        mEtSearch = (ClearEditText) findViewById(R.id.select_contacts_search);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Each edit first tells the host to stop any search in progress, before the new
                // text is known.
                if(mOnSearchContactsListener != null){
                    mOnSearchContactsListener.onStopSearchContacts();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit queues its own message 300 ms later; when one fires, the handler reads
                // the box's text at that moment rather than the text of that edit.
                mHandler.sendEmptyMessageDelayed(HANDLER_SEARCH_CONTACTS, 300L);
            }
        });
        mOrgsScrollView = (HorizontalScrollView) findViewById(R.id.select_contacts_orgs_scroll);

        mContactsSelectList = (ListView) findViewById(R.id.select_contacts_list);
        mContactsSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's view type code decides what a row click does: open an org, toggle
                // a member, or toggle select-all.
                int itemType = mAdapter.getItemViewType(position);
                if (ContactsItemType.ORG.getCode() == itemType) {
                    ContactsItemVo itemVo = (ContactsItemVo) mAdapter.getItem(position);
                    OrgVo orgVo = (OrgVo) itemVo.getValue();
                    // Builds the child's path from the current path, e.g. "Root.Sales" and org
                    // "East" give "Root.Sales.East", and checks it before the org is pushed onto
                    // the menu.
                    String pOrgsName = mLastPOrgsName + "." + orgVo.getOrgName();
                    if(getCacheTime(pOrgsName) > 0){
                        // Cached data exists for this org: show it directly
                        Log.i(TAG,"onItemClick>>\u8bfb\u53d6["+pOrgsName+"]\u7f13\u5b58\u6570\u636e.");
                        // addOrgMenu must run first: it updates mLastPOrgsName, and
                        // setContactsCacheData reads rows by that field, so reversing the order
                        // would reload the parent's rows.
                        addOrgMenu(orgVo);
                        setContactsCacheData();
                    }
                    else {
                        // No cache: let the host module supply the data
                        Log.i(TAG,"onItemClick>>\u5e94\u7528\u6a21\u5757\u4f20\u5165["+pOrgsName+"]\u6570\u636e.");
                        // The menu is not advanced here; the org only records its parent path
                        // before the host is asked for the data.
                        orgVo.setParentOrgs(mLastPOrgsName);
                        mOnClickContactsItemListener.onClickContactsItem(itemVo);
                    }
                } else if (ContactsItemType.CONTACTS.getCode() == itemType) {
                    // A row click mirrors a tap on the row's checkbox by flipping its checked
                    // state.
                    CheckBox memberSelectCb = (CheckBox) view.findViewById(R.id.contacts_list_item_member_checkbox);
                    memberSelectCb.setChecked(!memberSelectCb.isChecked());
                } else if (ContactsItemType.ALL_SELECTED.getCode() == itemType) {
                    CheckBox allSelectCb = (CheckBox) view.findViewById(R.id.select_contacts_list_item_all_selected_checkbox);
                    allSelectCb.setChecked(!allSelectCb.isChecked());
                }
            }
        });
        mSelectedContactsScrollView = (HorizontalScrollView) findViewById(R.id.select_contacts_selected_scroll);
        mSelectedContactsLayout = (LinearLayout) findViewById(R.id.select_contacts_selected_contacts_layout);
        mSelectedCountTv = (TextView) findViewById(R.id.select_contacts_selected_count);
        mSelectedConfirm = (LinearLayout) findViewById(R.id.select_contacts_selected_confirm_layout);
        mSelectedConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the adapter's map of selected members to the host, the same map the chip
                // click handler removes entries from by user id.
                mOnSelectedContactsListener.onSelectedContacts(mAdapter.getSelectedData());
            }
        });
    }

    /**
     * Initializes the view with the already selected contacts.
     *
     * @param selectedContacts already selected contacts
     */
    public void initSelectContactsView(Map<String, MemberVo> selectedContacts) {
        // Shows the search box and starts with no list data.
        initSelectContactsView(selectedContacts, true);
    }

    /**
     * Initializes the view with the already selected contacts.
     *
     * @param selectedContacts already selected contacts
     * @param isSupportSearch  whether the search box is shown
     */
    public void initSelectContactsView(Map<String, MemberVo> selectedContacts, boolean isSupportSearch) {
        // Starts with no list data, so the list stays empty until setContactsData is called.
        initSelectContactsView(selectedContacts, null, isSupportSearch);
    }

    /**
     * Initializes the view with the already selected contacts and the initial list data.
     *
     * @param selectedContacts already selected contacts
     * @param contactsItems    initial list data
     * @param isSupportSearch  whether the search box is shown
     */
    public void initSelectContactsView(Map<String, MemberVo> selectedContacts, List<ContactsItemVo> contactsItems, boolean isSupportSearch) {
        // Only hides the box; true leaves the search layout as inflated.
        if(!isSupportSearch){
            mLlSearch.setVisibility(View.GONE);
        }
        // Stays null when nothing is preselected, and the adapter is then built with null.
        List<MemberVo> selectedContactsList = null;
        if (selectedContacts != null && selectedContacts.size() > 0) {
            selectedContactsList = new ArrayList<MemberVo>(0);
            for (Map.Entry<String, MemberVo> entry : selectedContacts.entrySet()) {
                selectedContactsList.add(entry.getValue());
            }
            // Chips are built before mAdapter exists; their click handler reads mAdapter only when
            // tapped later.
            addContactMenu(selectedContactsList);
        }
        // A new adapter is created on every call and starts with no list data.
        mAdapter = new SelectContactsListAdapter(SelectContactsView.this, null, selectedContactsList);
        mContactsSelectList.setAdapter(mAdapter);
        mEmptyView = (TextView) findViewById(R.id.contacts_empty_view);
        mContactsSelectList.setEmptyView(mEmptyView);
        // Goes through setContactsData with isFromSearch false, so cached rows for mLastPOrgsName
        // take precedence over these items; otherwise the items are shown and cached.
        if(ListUtils.isNotNull(contactsItems)){
            setContactsData(contactsItems, false);
        }
    }

    public Context getViewContext() {
        return mContext;
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that builds the view, so
        // messages run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_SEARCH_CONTACTS:
                        String searchStr = mEtSearch.getText().toString();
                        // Blank or whitespace-only text ends search mode: setContactsData(null,
                        // false) shows cached rows for the current path if there are any, else the
                        // empty view; the search call always passes an empty second argument.
                        if(!TextUtils.isEmpty(searchStr.trim())){
                            mOnSearchContactsListener.onStartSearchContacts(searchStr.trim(), "");
                        }
                        else {
                            setContactsData(null, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Opens the local contacts cache database.
     */
    private void initDB() {
        // Opens "contacts.db" at version 1 with transactions allowed; the listener only logs each
        // table the library creates.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("contacts.db")
                .setAllowTransaction(true)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        Log.i("SelectContactsView", "Contacts\u7f13\u5b58\u6570\u636e\u7684\u8868[" + table.getName() + "]\u5df2\u521b\u5efa\u6210\u529f");
                    }
                })
                .setDbVersion(1);
        this.dbManager = x.getDb(daoConfig);
    }

    /**
     * Hides the soft keyboard when any non-input view is touched.
     *
     * @param view
     */
    private void registerViewTouchEvent(View view) {
        // EditTexts are skipped so that tapping the search box does not close the keyboard it just
        // opened.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager)
                            mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Returning false lets the touch reach the view as usual.
                    imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning false leaves the event unconsumed, so clicks and scrolls still
                    // work.
                    return false;
                }
            });
        }
        // Recurses so that every nested child present at this point gets the listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                registerViewTouchEvent(innerView);
            }
        }
    }

    /**
     * Shows the list data; cached data for the current org is preferred unless the data comes from a search.
     *
     * @param contactsItems
     */
    public void setContactsData(List<ContactsItemVo> contactsItems, boolean isFromSearch) {
        // Search results skip the cache check; otherwise any cached rows for the current path win
        // and the passed items are ignored.
        boolean isHaveCache = (isFromSearch?false:getCacheTime(mLastPOrgsName) > 0);
        if (isHaveCache) {
            setContactsCacheData();
        } else if (contactsItems != null && contactsItems.size() > 0) {
            mAdapter.setListData(contactsItems);
            // Search results are not cached
            if(!isFromSearch){
                // Member details go to the members table and one row per item goes to the item
                // table, all tagged with the current path and one timestamp.
                List<MembersTableVo> membersTableDatas = entityToMembersTable(contactsItems);
                List<ContactsItemTableVo> itemTableDatas = entityToItemTable(contactsItems, mLastPOrgsName);
                try {
                    dbManager.saveOrUpdate(membersTableDatas);
                    dbManager.saveBindingId(itemTableDatas);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Null or empty input with no cache clears the list and forces the empty view visible.
            mAdapter.setListData(null);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the cached items of the current org into mAdapter.
     */
    private void setContactsCacheData() {
        try {
            // Loads every cached row stored under the current path.
            List<ContactsItemTableVo> cacheItemList = dbManager.selector(ContactsItemTableVo.class)
                    .where("_p_names", "=", mLastPOrgsName)
                    .findAll();
            // Rows are turned back into list items, which restores orgs, members, dividers and the
            // select-all row.
            mAdapter.setListData(tableToEntity(cacheItemList));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cache time of the given org path, or 0 if nothing is cached.
     *
     * @return
     */
    public long getCacheTime(String pOrgName) {
        // 0 means nothing cached: it is returned for an empty path, no matching row, an empty
        // value, or any exception, which is swallowed.
        long result = 0;
        if(!TextUtils.isEmpty(pOrgName)){
            // Sorting by _id descending makes the first model the most recently inserted row for
            // that path.
            String sql = "select _cache_time from contacts where _p_names = ? order by _id desc";
            try {
                SqlInfo sqlInfo = new SqlInfo(sql);
                sqlInfo.addBindArg(new KeyValue("_p_names", pOrgName));
                DbModel dbModel = dbManager.findDbModelFirst(sqlInfo);
                if (dbModel != null && !TextUtils.isEmpty(dbModel.getString("_cache_time"))) {
                    // The time was stored as a string of digits; a non-numeric value throws here
                    // and the catch leaves 0.
                    result = Long.valueOf(dbModel.getString("_cache_time"));
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    private List<ContactsItemTableVo> entityToItemTable(List<ContactsItemVo> contactsItems, String pOrgsName) {
        // One timestamp covers the whole batch, stored as a decimal string through "" + timestamp.
        List<ContactsItemTableVo> resultList = new ArrayList<ContactsItemTableVo>(contactsItems.size());
        long timestamp = new Date().getTime();
        for (ContactsItemVo item : contactsItems) {
            ContactsItemType type = item.getItemType();
            // Only the four types listed get a row; any other type is left out of the cache.
            switch (type) {
                case ORG:
                    OrgVo orgVo = (OrgVo) item.getValue();
                    // Org rows keep name and id; member rows below keep only the user id, since
                    // their details live in the members table.
                    resultList.add(new ContactsItemTableVo(pOrgsName, orgVo.getOrgName(),
                            orgVo.getOrgId(), type.getCode(), "" + timestamp));
                    break;
                case CONTACTS:
                    MemberVo memberVo = (MemberVo) item.getValue();
                    resultList.add(new ContactsItemTableVo(pOrgsName, memberVo.getUserId(),
                            type.getCode(), "" + timestamp));
                    break;
                case DIVIDER:
                    // Divider and select-all rows store only their type code, so no value is
                    // restored for them.
                    resultList.add(new ContactsItemTableVo(pOrgsName, type.getCode(), "" + timestamp));
                    break;
                case ALL_SELECTED:
                    resultList.add(new ContactsItemTableVo(pOrgsName, type.getCode(), "" + timestamp));
                    break;
            }
        }
        return resultList;
    }

    private List<MembersTableVo> entityToMembersTable(List<ContactsItemVo> contactsItems) {
        // Only CONTACTS items produce member rows; org, divider and select-all items are skipped.
        List<MembersTableVo> resultList = new ArrayList<MembersTableVo>(0);
        long timestamp = new Date().getTime();
        for (ContactsItemVo item : contactsItems) {
            ContactsItemType type = item.getItemType();
            if (type == ContactsItemType.CONTACTS) {
                MemberVo memberVo = (MemberVo) item.getValue();
                resultList.add(new MembersTableVo(memberVo.getUserId(), memberVo.getUserName(), memberVo.getMobile(),
                        memberVo.getAttribution(),memberVo.getUserPicIdUrl(), "" + timestamp));
            }
        }
        return resultList;
    }

    /**
     * Reverses entityToItemTable, rebuilding each item from its stored type code; rows with an
     * unknown code are dropped.
     */
    private List<ContactsItemVo> tableToEntity(List<ContactsItemTableVo> contactsTableItems) {
        List<ContactsItemVo> resultList = new ArrayList<ContactsItemVo>(contactsTableItems.size());
        for (ContactsItemTableVo item : contactsTableItems) {
            int type = item.getType();
            if (ContactsItemType.ORG.getCode() == type) {
                ContactsItemVo orgItem = new ContactsItemVo();
                orgItem.setItemType(ContactsItemType.ORG);
                // Rebuilds the org from its stored name, item id and parent path.
                orgItem.setValue(new OrgVo(item.getName(), item.getItemId(), item.getPAllName()));
                resultList.add(orgItem);
            } else if (ContactsItemType.CONTACTS.getCode() == type) {
                ContactsItemVo memberItem = new ContactsItemVo();
                memberItem.setItemType(ContactsItemType.CONTACTS);
                try {
                    // Member details are read back from the members table through dbManager; on a
                    // DbException the item is still added, with no value set.
                    MembersTableVo memberDetails = item.getMember(dbManager);
                    memberItem.setValue(new MemberVo(memberDetails.getId(), memberDetails.getName(), memberDetails.getPhone(),
                            memberDetails.getAttribution(), memberDetails.getHead(),item.getPAllName()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                resultList.add(memberItem);
            } else if (ContactsItemType.DIVIDER.getCode() == type) {
                ContactsItemVo dividerItem = new ContactsItemVo();
                dividerItem.setItemType(ContactsItemType.DIVIDER);
                resultList.add(dividerItem);
            } else if (ContactsItemType.ALL_SELECTED.getCode() == type) {
                ContactsItemVo allSelectedItem = new ContactsItemVo();
                allSelectedItem.setItemType(ContactsItemType.ALL_SELECTED);
                resultList.add(allSelectedItem);
            }
        }
        return resultList;
    }

    /**
     * Sets the hint of the search box.
     *
     * @param hintText hint text
     */
    public void setSearchHintText(String hintText) {
        // Text shown in the search box while it is empty.
        mEtSearch.setHint(hintText);
    }

    /**
     * Replaces mOrgVos with the given list and rebuilds the org menu.
     *
     * @param orgsList
     */
    public void setOrgsMenu(List<OrgVo> orgsList) {
        // A null or empty list is ignored, leaving the menu, mOrgVos and the path unchanged.
        if (orgsList != null && orgsList.size() > 0) {
            // Clear then addAll replaces the contents in place, so the list object stays the same.
            mOrgVos.clear();
            mOrgVos.addAll(orgsList);
            mOrgsScrollView.setVisibility(View.VISIBLE);
            // The whole menu is rebuilt, and each entry's click goes back to
            // handleClickOrgMenuItem.
            ContactsUtils.buildOrgsMenuView(mContext, mOrgsScrollView, mOrgVos, new OnClickOrgMenuItemListener() {
                @Override
                public void onClickOrgMenuItem(OrgVo itemData) {
                    handleClickOrgMenuItem(itemData);
                }
            });
            mLastPOrgsName = ContactsUtils.orgsMenuToString(mOrgVos);
        }
    }

    /**
     * Navigates back to the clicked org of the menu.
     *
     * @param itemData
     */
    private void handleClickOrgMenuItem(OrgVo itemData) {
        // Keeps entries 0 to the clicked index: with [Root, Sales, East], clicking Sales (index 1)
        // gives subList(0, 2) = [Root, Sales]; an org not found gives -1, an empty list, which
        // setOrgsMenu ignores.
        int itemIndex = mOrgVos.indexOf(itemData);
        // A copy is needed because setOrgsMenu clears mOrgVos before addAll, which would break a
        // subList view of it.
        List<OrgVo> tempList = new ArrayList<OrgVo>(mOrgVos.subList(0, itemIndex + 1));
        setOrgsMenu(tempList);
        // Same cache-or-host decision as a row click, but for the shortened path.
        if(getCacheTime(mLastPOrgsName) > 0){
            Log.i(TAG,"onClickOrgMenuItem>>\u8bfb\u53d6["+mLastPOrgsName+"]\u7f13\u5b58\u6570\u636e.");
            setContactsCacheData();
        }
        else {
            Log.i(TAG,"onClickOrgMenuItem>>\u5e94\u7528\u6a21\u5757\u4f20\u5165["+mLastPOrgsName+"]\u6570\u636e.");
            // The host gets a new ORG item wrapping the clicked org.
            mOnClickContactsItemListener.onClickContactsItem(new ContactsItemVo(ContactsItemType.ORG, itemData));
        }
    }

    /**
     * Appends an org to mOrgVos and to the org menu.
     *
     * @param orgVo
     */
    private void addOrgMenu(OrgVo orgVo, OnClickOrgMenuItemListener listener) {
        // The first org added makes the menu's scroll view visible.
        if (mOrgVos.size() == 0) {
            mOrgsScrollView.setVisibility(View.VISIBLE);
        }
        // Appends with no duplicate check; the new org becomes the current one.
        mOrgVos.add(orgVo);
        ContactsUtils.addOrgsMenuView(mContext, mOrgsScrollView, orgVo, listener);
        // Recomputed so that cache lookups and saves use the new deeper path.
        mLastPOrgsName = ContactsUtils.orgsMenuToString(mOrgVos);
    }

    /**
     * Appends an org to mOrgVos and to the org menu.
     *
     * @param orgVo
     */
    public void addOrgMenu(OrgVo orgVo) {
        // Wires the same click handling that setOrgsMenu gives its entries.
        addOrgMenu(orgVo, new OnClickOrgMenuItemListener() {
            @Override
            public void onClickOrgMenuItem(OrgVo itemData) {
                handleClickOrgMenuItem(itemData);
            }
        });
    }

    /**
     * Adds a selected contact to mSelectedContactsView and to the selected bar.
     *
     * @param memberVo
     */
    public void addContactMenu(MemberVo memberVo) {
        // A user id already in the bar is ignored, so the count does not grow.
        if (!mSelectedContactsView.containsKey(memberVo.getUserId())) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.select_contacts_selected_horizontalscrollview_item, null);
            TextView selectedNameTv = (TextView) view.findViewById(R.id.select_contacts_selected_name);
            selectedNameTv.setText(memberVo.getUserName());
            RoundImageView headIconIv = (RoundImageView) view.findViewById(R.id.select_contacts_selected_head_icon);
            // One drawable built from the user's name serves as both loading and failure image.
            Drawable DrawableDefault = HeadPicUtils.getDefaultHeadPicDrawable(mContext, memberVo.getUserName(), "");
            // Default head picture while loading and on failure
            ImageOptions options = new ImageOptions.Builder()
                    .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                    .setLoadingDrawable(DrawableDefault)
                    .setFailureDrawable(DrawableDefault)
                    .build();
            // xUtils loads the head picture into the view.
            x.image().bind(headIconIv, memberVo.getUserPicIdUrl(), options);
            // The user id tag lets the click handler find this member in the adapter's selection.
            view.setTag(memberVo.getUserId());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a chip removes it from the bar, removes the same key from the
                    // adapter's selected map and refreshes the list so the row's checkbox updates.
                    String key = (String) v.getTag();
                    Map<String, MemberVo> selectedDataMap = mAdapter.getSelectedData();
                    MemberVo removeMemberVo = selectedDataMap.get(key);
                    removeContactMenu(removeMemberVo);
                    selectedDataMap.remove(key);
                    mAdapter.notifyDataSetChanged();
                }
            });
            mSelectedContactsLayout.addView(view);
            // Scrolls so the newest chip is in view.
            ContactsUtils.scrollToEnd(mSelectedContactsScrollView, mSelectedContactsLayout);
            mSelectedContactsView.put(memberVo.getUserId(), view);
            // Label shows the chip count in parentheses, e.g. three chips give "(3)" after the
            // fixed prefix.
            mSelectedCountTv.setText("\u786e\u5b9a(" + mSelectedContactsView.size() + ")");
        }
    }

    /**
     * Adds several selected contacts to mSelectedContactsView and to the selected bar.
     *
     * @param memberVoList
     */
    public void addContactMenu(List<MemberVo> memberVoList) {
        // Null or empty lists do nothing; each member goes through the single-member checks.
        if (memberVoList != null && memberVoList.size() > 0) {
            for (MemberVo memberVo : memberVoList) {
                addContactMenu(memberVo);
            }
        }
    }

    /**
     * Removes a selected contact from mSelectedContactsView and from the selected bar.
     *
     * @param memberVo
     */
    public void removeContactMenu(MemberVo memberVo) {
        // Chips are keyed by user id; an id with no chip leaves the bar unchanged.
        String key = memberVo.getUserId();
        if (mSelectedContactsView.containsKey(key)) {
            View view = mSelectedContactsView.get(key);
            mSelectedContactsLayout.removeView(view);
            // Keeps the end of the bar in view after the row shrinks.
            ContactsUtils.scrollToEnd(mSelectedContactsScrollView, mSelectedContactsLayout);
            mSelectedContactsView.remove(key);
            // The count drops with the map, e.g. from "(3)" to "(2)".
            mSelectedCountTv.setText("\u786e\u5b9a(" + mSelectedContactsView.size() + ")");
        }
    }

    /**
     * Removes several selected contacts from mSelectedContactsView and from the selected bar.
     *
     * @param memberVoList
     */
    public void removeContactMenu(List<MemberVo> memberVoList) {
        // Null or empty lists do nothing.
        if (memberVoList != null && memberVoList.size() > 0) {
            for (MemberVo memberVo : memberVoList) {
                removeContactMenu(memberVo);
            }
        }
    }

    /**
     * Sets the listener called when an uncached org item is clicked.
     *
     * @param onClickContactsItemListener
     */
    public void setOnClickContactsItemListener(OnClickContactsItemListener onClickContactsItemListener) {
        // Called when an org row or org menu entry has no cached rows.
        this.mOnClickContactsItemListener = onClickContactsItemListener;
    }

    /**
     * Sets the listener called when the selection is confirmed.
     *
     * @param onSelectedContactsListener
     */
    public void setOnSelectedContactsListener(OnSelectedContactsListener onSelectedContactsListener) {
        // Called with the selected map when the confirm area is tapped.
        this.mOnSelectedContactsListener = onSelectedContactsListener;
    }

    /**
     * Sets the listener that starts and stops contact searches.
     *
     * @param onSearchContactsListener
     */
    public void setOnSearchContactsListener(OnSearchContactsListener onSearchContactsListener) {
        // onStopSearchContacts runs on every edit, and onStartSearchContacts runs when the delayed
        // message finds non-blank text.
        this.mOnSearchContactsListener = onSearchContactsListener;
    }
}
