/*
 * A contacts browser view made of a search bar with a category picker, a breadcrumb of
 * organisations, an optional slot for host views, and a list of org and member rows. The host
 * pushes data in through setContactsData, setOrgsMenu and addOrgMenu, and receives requests
 * through the click and search listeners. The current org path string, mLastPOrgsName, keys an
 * xUtils SQLite cache. A fresh non-search list for a path is written to the item and member
 * tables, and later visits to that path read the cached rows instead of asking the host. The
 * static init must run before any instance is built, because the constructor opens the database.
 */
package com.syrotro.mup.contacts;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.contacts.adapter.ContactsListAdapter;
import com.syrotro.mup.contacts.model.ContactsItemTableVo;
import com.syrotro.mup.contacts.model.ContactsItemType;
import com.syrotro.mup.contacts.model.ContactsItemVo;
import com.syrotro.mup.contacts.model.MemberVo;
import com.syrotro.mup.contacts.model.MembersTableVo;
import com.syrotro.mup.contacts.model.OrgVo;
import com.syrotro.mup.contacts.utils.ContactsUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.mup.widgets.CommonPopupMenuView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ContactsView extends FrameLayout {
    private static final String TAG = ContactsView.class.getSimpleName();

    /**
     * Message code for the delayed search that the text watcher queues.
     */
    private static final int HANDLER_SEARCH_CONTACTS = 1;

    private LinearLayout mMainLayout;
    private LinearLayout mSearchCategoryLayout;
    private TextView mSearchCategoryName;
    private ClearEditText mSearchEditText;

    private FrameLayout mFrameLayout;
    private HorizontalScrollView mOrgsScrollView;
    private ListView mContactsList;
    private TextView mEmptyView;

    private ContactsListAdapter mAdapter;

    /**
     * Org path of the current breadcrumb, produced by ContactsUtils.orgsMenuToString. It is the
     * _p_names key for every cache read and write, and it stays null until setOrgsMenu or
     * addOrgMenu runs.
     */
    private String mLastPOrgsName;

    private OnSearchContactsListener mOnSearchContactsListener;

    private OnClickContactsItemListener mOnClickContactsItemListener;

    private Context mContext;

    /**
     * Breadcrumb orgs in display order, from the first entry to the last. setOrgsMenu and
     * addOrgMenu change this list in place.
     */
    private List<OrgVo> mOrgVos = new ArrayList<OrgVo>(0);

    private DbManager dbManager;

    private Handler mHandler;

    public ContactsView(Context context) {
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public ContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // The layout is inflated into this FrameLayout itself, so the findViewById calls below
        // search those inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.contacts_main, this);

        mMainLayout = (LinearLayout) findViewById(R.id.contacts_main_view);
        // This runs right after inflation, so only views present now get the keyboard-hiding
        // listener. Views added later through insertExternView do not get it.
        registerViewTouchEvent(mMainLayout);

        mSearchCategoryLayout = (LinearLayout) findViewById(R.id.contacts_search_category_layout);
        mSearchCategoryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] categoryArray = mContext.getResources().getStringArray(R.array.mup_contacts_search_category);
                TypedArray typedArray = getResources().obtainTypedArray(R.array.mup_contacts_search_category_icon);

                if (categoryArray != null && categoryArray.length > 0) {
                    Map<Integer, String> menuItems = new LinkedHashMap<Integer, String>(0);
                    for (int i = 0; i < categoryArray.length; i++) {
                        // Menu entries are keyed by icon resource id. An entry without an icon
                        // gets -1 - i, so index 0 becomes -1 and index 2 becomes -3, which keeps
                        // the keys distinct. The LinkedHashMap keeps array order, which the item
                        // click below relies on when it indexes categoryArray by position.
                        int iconResId = typedArray.getResourceId(i, (-1 - i));
                        menuItems.put(iconResId, categoryArray[i]);
                    }

                    CommonPopupMenuView popup = new CommonPopupMenuView(mContext, menuItems);
                    popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            String name = categoryArray[position];
                            mSearchCategoryName.setText(name);
                        }
                    });

                    popup.showAtLocation(view, Gravity.NO_GRAVITY, 0 - DisplayUtils.dip2px(mContext, 10));
                }

                // The TypedArray is obtained on every click, so it is recycled every time, even
                // when the category array is empty.
                typedArray.recycle();
            }
        });
        mSearchCategoryName = (TextView) findViewById(R.id.contacts_search_category_name);
        mSearchEditText = (ClearEditText) findViewById(R.id.contacts_search);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit first tells the host to stop any search that is running.
                if (mOnSearchContactsListener != null) mOnSearchContactsListener.onStopSearchContacts();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Queued messages are never removed. Each edit therefore fires its own search 300
                // ms later, and each search reads whatever text the field holds at that moment.
                mHandler.sendEmptyMessageDelayed(HANDLER_SEARCH_CONTACTS, 300);
            }
        });

        mFrameLayout = (FrameLayout) findViewById(R.id.contacts_custom_layout);

        mOrgsScrollView = (HorizontalScrollView) findViewById(R.id.contacts_orgs_scroll);
        mContactsList = (ListView) findViewById(R.id.contacts_list);
        mContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row's view type decides the action: org rows drill down, contact rows go
                // straight to the host, and all other types do nothing. The click listener is
                // called without a null check, so it must be set before any row is tapped.
                int itemType = mAdapter.getItemViewType(position);

                if (ContactsItemType.ORG.getCode() == itemType) {
                    ContactsItemVo itemVo = (ContactsItemVo) mAdapter.getItem(position);

                    OrgVo orgVo = (OrgVo) itemVo.getValue();

                    // Cache key for the child path. For example, current path "A" and org "B" give
                    // "A.B".
                    final String pOrgsName = mLastPOrgsName + "." + orgVo.getOrgName();

                    long cacheTime = getCacheTime(pOrgsName);
                    // On a cache hit the org joins the breadcrumb before loading. This order
                    // matters because setContactsCacheData reads by mLastPOrgsName, which
                    // addOrgMenu recomputes.
                    if (cacheTime > 0) {
                        Log.i(TAG, "onItemClick>>读取[" + pOrgsName + "]缓存数据.");

                        addOrgMenu(orgVo);
                        setContactsCacheData();
                    } else {
                        Log.i(TAG, "onItemClick>>应用模块传入[" + pOrgsName + "]数据.");

                        // On a miss the breadcrumb stays as it is, and the host receives the org
                        // item with its parent path attached.
                        orgVo.setParentOrgs(mLastPOrgsName);
                        mOnClickContactsItemListener.onClickContactsItem(itemVo);
                    }
                } else if (ContactsItemType.CONTACTS.getCode() == itemType) {
                    ContactsItemVo itemVo = (ContactsItemVo) mAdapter.getItem(position);

                    mOnClickContactsItemListener.onClickContactsItem(itemVo);
                }
            }
        });
        // The adapter starts empty; rows arrive through setContactsData or from the cache.
        mAdapter = new ContactsListAdapter(mContext, null);
        mContactsList.setAdapter(mAdapter);
        mEmptyView = (TextView) findViewById(R.id.contacts_empty_view);
        mContactsList.setEmptyView(mEmptyView);

        initDB();
        initHandler();
    }

    /**
     * 初始化数据库, 创建表
     */
    private void initDB() {
        // Opens contacts.db at schema version 1 with transactions allowed. The listener only logs
        // each table as the library creates it.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("contacts.db")

                .setAllowTransaction(true)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        Log.i(TAG, "Contacts缓存数据的表[" + table.getName() + "]已创建成功");
                    }
                })
                .setDbVersion(1);

        dbManager = x.getDb(daoConfig);
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that runs the constructor, so
        // searches are dispatched on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_SEARCH_CONTACTS:
                        String searchStr = mSearchEditText.getText().toString();
                        // Blank or whitespace-only text leaves search mode by calling
                        // setContactsData(null, false), which shows the cached rows for the
                        // current path or an empty list. Non-blank text is trimmed and sent to the
                        // search listener together with the chosen category label.
                        if (!TextUtils.isEmpty(searchStr.trim())) {
                            mOnSearchContactsListener.onStartSearchContacts(searchStr.trim(), mSearchCategoryName.getText().toString());
                        } else {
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
     * 注册View 事件
     *
     * @param view
     */
    @SuppressLint("ClickableViewAccessibility")
    private void registerViewTouchEvent(View view) {
        // Every non-EditText view, groups included, hides the soft keyboard when touched.
        // Returning false lets normal touch handling go on. EditTexts are skipped, so touching the
        // search box does not close the keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    return false;
                }
            });
        }

        // Recurses through every child, so the whole subtree is covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);

                registerViewTouchEvent(innerView);
            }
        }
    }

    /**
     * 设置通讯录数据, 单条数据(搜索)不缓存
     *
     * @param contactsItems  通讯录数据
     * @param isFromSearch   单条数据
     */
    public void setContactsData(List<ContactsItemVo> contactsItems, boolean isFromSearch) {
        boolean isHaveCache = false;

        // For non-search data, an existing cache for the current path wins: the cached rows are
        // shown and contactsItems is ignored. Otherwise a non-empty list is displayed and, unless
        // it came from a search, saved to the cache. A null or empty list clears the view.
        if (!isFromSearch) {
            long cacheTime = getCacheTime(mLastPOrgsName);
            if (cacheTime > 0) isHaveCache = true;
        }

        if (isHaveCache) {
            setContactsCacheData();
        } else if (contactsItems != null && contactsItems.size() > 0) {
            mAdapter.setListData(contactsItems);

            if (!isFromSearch) {
                // Member details go to their own table through saveOrUpdate, and item rows keyed
                // by the current path go through saveBindingId. A DbException is only printed, so
                // the list still shows but may not be cached.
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
            mAdapter.setListData(null);
        }
    }

    /**
     * 设置列表中数据
     */
    private void setContactsCacheData() {
        try {
            // Loads every item row stored under the current path. On a DbException the adapter
            // keeps its previous rows.
            List<ContactsItemTableVo> cacheItemList = dbManager.selector(ContactsItemTableVo.class).where("_p_names", "=", mLastPOrgsName).findAll();

            mAdapter.setListData(tableToEntity(cacheItemList));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public long getCacheTime(String pOrgsName) {
        long cacheTime = 0;

        // An empty or null path returns 0, meaning no cache. Any query or parse failure also
        // returns 0, so callers treat it as a miss and ask the host.
        if (!TextUtils.isEmpty(pOrgsName)) {
            // quotes doubled so the name stays a literal
            String sql = "select _cache_time from contacts where _p_names = '" + pOrgsName.replace("'", "''") + "' order by _id desc";

            try {
                // Takes the newest row for the path, the one with the highest _id. Its _cache_time
                // is the timestamp string that entityToItemTable wrote.
                DbModel dbModel = dbManager.findDbModelFirst(new SqlInfo(sql));
                if (dbModel != null && !TextUtils.isEmpty(dbModel.getString("_cache_time"))) {
                    cacheTime = Long.valueOf(dbModel.getString("_cache_time"));
                }
            } catch (Exception e) {

            }
        }

        return cacheTime;
    }

    private List<ContactsItemTableVo> entityToItemTable(List<ContactsItemVo> contactsItems, String pOrgsName) {
        List<ContactsItemTableVo> resultList = new ArrayList<ContactsItemTableVo>(contactsItems.size());

        // One timestamp, stored as a decimal string, stamps every row in this batch.
        long timestamp = new Date().getTime();

        ContactsItemVo item;
        for (int i = 0; i < contactsItems.size(); i++) {
            item = contactsItems.get(i);

            ContactsItemType type = item.getItemType();
            switch (type) {
                case ORG:
                    OrgVo orgVo = (OrgVo) item.getValue();
                    resultList.add(new ContactsItemTableVo(pOrgsName, orgVo.getOrgName(), orgVo.getOrgId(), type.getCode(), "" + timestamp));
                    break;

                case CONTACTS:
                    MemberVo memberVo = (MemberVo) item.getValue();
                    resultList.add(new ContactsItemTableVo(pOrgsName, memberVo.getUserId(), type.getCode(), "" + timestamp));
                    break;

                // A divider is stored as two rows: the divider itself and an ALL_SELECTED marker.
                case DIVIDER:
                    resultList.add(new ContactsItemTableVo(pOrgsName, type.getCode(), "" + timestamp));
                    resultList.add(new ContactsItemTableVo(pOrgsName, ContactsItemType.ALL_SELECTED.getCode(), "" + timestamp));
                    break;

                // Item types other than ORG, CONTACTS and DIVIDER are not cached.
                default:
                    break;
            }
        }

        return resultList;
    }

    private List<MembersTableVo> entityToMembersTable(List<ContactsItemVo> contactsItems) {
        List<MembersTableVo> resultList = new ArrayList<MembersTableVo>(0);

        long timestamp = new Date().getTime();

        ContactsItemVo item;
        for (int i = 0; i < contactsItems.size(); i++) {
            item = contactsItems.get(i);

            ContactsItemType type = item.getItemType();
            // Only contact items produce member rows; orgs and dividers are skipped.
            if (type == ContactsItemType.CONTACTS) {
                MemberVo memberVo = (MemberVo) item.getValue();
                resultList.add(new MembersTableVo(memberVo.getUserId(), memberVo.getUserName(), memberVo.getMobile(), memberVo.getAttribution(), memberVo.getUserPicIdUrl(), "" + timestamp));
            }
        }

        return resultList;
    }

    private List<ContactsItemVo> tableToEntity(List<ContactsItemTableVo> contactsTableItems) {
        List<ContactsItemVo> resultList = new ArrayList<ContactsItemVo>(contactsTableItems.size());

        ContactsItemTableVo item;
        for (int i = 0; i < contactsTableItems.size(); i++) {
            item = contactsTableItems.get(i);

            int type = item.getType();

            // Only ORG, CONTACTS and DIVIDER codes are rebuilt. The ALL_SELECTED rows stored next
            // to each divider, and any other code, are dropped.
            if (ContactsItemType.ORG.getCode() == type) {
                ContactsItemVo orgItem = new ContactsItemVo();
                orgItem.setItemType(ContactsItemType.ORG);
                orgItem.setValue(new OrgVo(item.getName(), item.getItemId(), item.getPAllName()));
                resultList.add(orgItem);
            } else if (ContactsItemType.CONTACTS.getCode() == type) {
                ContactsItemVo memberItem = new ContactsItemVo();
                memberItem.setItemType(ContactsItemType.CONTACTS);

                try {
                    // Member details are fetched from the member table through the row. On a
                    // DbException the item is still added, with no value set.
                    MembersTableVo memberDetails = item.getMember(dbManager);
                    memberItem.setValue(new MemberVo(memberDetails.getId(), memberDetails.getName(), memberDetails.getPhone(), memberDetails.getAttribution(), memberDetails.getHead(), item.getPAllName()));
                } catch (DbException e) {
                    e.printStackTrace();
                }

                resultList.add(memberItem);
            } else if (ContactsItemType.DIVIDER.getCode() == type) {
                ContactsItemVo dividerItem = new ContactsItemVo();
                dividerItem.setItemType(ContactsItemType.DIVIDER);
                resultList.add(dividerItem);
            }
        }

        return resultList;
    }

    public void setSearchHintText(String hintText) {
        mSearchEditText.setHint(hintText);
    }

    public void setOrgsMenu(List<OrgVo> orgsList) {
        // A null or empty list is ignored, which leaves both the breadcrumb and the path
        // unchanged.
        if (orgsList != null && orgsList.size() > 0) {

            mOrgVos.clear();
            mOrgVos.addAll(orgsList);

            mOrgsScrollView.setVisibility(View.VISIBLE);

            // Rebuilds the breadcrumb views from mOrgVos; a click on any entry truncates the
            // breadcrumb back to that entry.
            ContactsUtils.buildOrgsMenuView(mContext, mOrgsScrollView, mOrgVos, new OnClickOrgMenuItemListener() {
                @Override
                public void onClickOrgMenuItem(OrgVo itemData) {
                    handleClickOrgMenuItem(itemData);
                }
            });

            mLastPOrgsName = ContactsUtils.orgsMenuToString(mOrgVos);
        }
    }

    public void insertExternView(View externView, FrameLayout.LayoutParams layoutParams) {
        mFrameLayout.addView(externView, layoutParams);
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    private void handleClickOrgMenuItem(OrgVo itemData) {
        int itemIndex = mOrgVos.indexOf(itemData);

        // Truncates the breadcrumb to the clicked entry, inclusive: for [A, B, C], a click on B
        // (index 1) keeps subList(0, 2) = [A, B]. The copy is needed because setOrgsMenu clears
        // mOrgVos before addAll, which would empty a live subList view. An org that is not found
        // gives index -1 and an empty list, which setOrgsMenu ignores.
        final List<OrgVo> tempList = new ArrayList<OrgVo>(mOrgVos.subList(0, itemIndex + 1));

        setOrgsMenu(tempList);

        // Reloads from the cache when the resulting path has an entry; otherwise asks the host for
        // the org's contents.
        long cacheTime = getCacheTime(mLastPOrgsName);
        if (cacheTime > 0) {
            Log.i(TAG, "onClickOrgMenuItem>>读取[" + mLastPOrgsName + "]缓存数据.");

            setContactsCacheData();
        } else {
            Log.i(TAG, "onClickOrgMenuItem>>应用模块传入[" + mLastPOrgsName + "]数据.");

            mOnClickContactsItemListener.onClickContactsItem(new ContactsItemVo(ContactsItemType.ORG, itemData));
        }
    }

    private void addOrgMenu(OrgVo orgVo, OnClickOrgMenuItemListener listener) {
        // The breadcrumb bar becomes visible when the first org is added.
        if (mOrgVos.size() == 0) mOrgsScrollView.setVisibility(View.VISIBLE);

        mOrgVos.add(orgVo);

        ContactsUtils.addOrgsMenuView(mContext, mOrgsScrollView, orgVo, listener);

        // The path is recomputed from the whole list, so the cache key follows the new last entry.
        mLastPOrgsName = ContactsUtils.orgsMenuToString(mOrgVos);
    }

    public void addOrgMenu(OrgVo orgVo) {
        addOrgMenu(orgVo, new OnClickOrgMenuItemListener() {
            @Override
            public void onClickOrgMenuItem(OrgVo itemData) {
                handleClickOrgMenuItem(itemData);
            }
        });
    }

    /**
     * Must run once with the Application before any ContactsView is constructed, because the
     * constructor opens the database through xUtils. It also turns on xUtils debug logging.
     */
    public static final void init(Application application) {
        x.Ext.init(application);
        x.Ext.setDebug(true); // 输出debug日志
    }

    public void setOnClickContactsItemListener(OnClickContactsItemListener onClickContactsItemListener) {
        this.mOnClickContactsItemListener = onClickContactsItemListener;
    }

    public void setOnSearchContactsListener(OnSearchContactsListener onSearchContactsListener) {
        this.mOnSearchContactsListener = onSearchContactsListener;
    }
}
