/*
 * A fragment that shows a searchable list of SortModel items grouped by initial letter, filled
 * from its argument Bundle. initArgument reads the title, the mode flags and the lists, then tags
 * each item with its first pinyin letter through formatData. initView sorts the source list with
 * PinyinComparator, builds the IndexAdapter and applies the default selections. It then wires the
 * side bar, item clicks and the search box, and finally calls the subclass's initSourceData. Each
 * change to the search text rebuilds a filtered, sorted list and puts selection back to the
 * defaults. In single-select mode a click passes the selection straight to the hosting activity.
 */
package com.pm360.sortlistview;

import com.pm360.utility.R;
import com.pm360.utility.common.ClearEditText;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.custinterface.DataCallback;
import com.pm360.utility.custinterface.SelectInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 含索引的列表
 */

public abstract class SortListFragment<T extends SortModel> extends BaseFragment implements SelectInterface {

    /**
     * Built in initView; reset and getSelectedData check for null so they can be called before
     * that.
     */
    protected IndexAdapter<T> mAdapter;
    protected boolean mIsMultiSelectMode;
    private String mTitle;
    /**
     * Full, unfiltered list; filterData copies from it and updateSourceDatas changes its contents
     * in place rather than replacing the reference.
     */
    private List<T> mSourceDateList;
    protected List<T> mDefaultSelectedList;
    private boolean mFilterMode;
    private List<T> mFilterList;
    private boolean mIsDisableDefaultData;

    /**
     * 列表数据参数key
     */
    public static final String DATA_KEY = "data_key";
    /**
     * 标题参数key
     */
    public static final String TITLE_KEY = "title_key";
    /**
     * 结果参数key
     */
    public static final String RESULT_KEY = "result_key";
    public static final String IS_MULTI_SELECT_MODE = "is_multi_select_mode";
    public static final String DEFAULT_SELECTED_DATA_KEY = "default_selected_data_key";
    public static final String FILTER_DATA_KEY = "filter_data_key";
    public static final String DISABLE_DEFAULT_DATA_KEY = "disable_default_data_key";
    public static final String FILTER_MODE_KEY = "filter_mode";
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    private ClearEditText mClearEditText;


    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    protected void preInit() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected void initArgument() {
        // Must run first because every formatData call below uses characterParser.
        preInit();
        Bundle bundle = getArguments();
        mTitle = bundle.getString(TITLE_KEY);
        mIsMultiSelectMode = bundle.getBoolean(IS_MULTI_SELECT_MODE, false);
        mFilterMode = bundle.getBoolean(FILTER_MODE_KEY, false);
        // The filter, default-selection and disable-default arguments are read only in
        // multi-select mode; in single-select mode they stay null or false.
        if (mIsMultiSelectMode) {
            if (bundle.containsKey(FILTER_DATA_KEY)) {
                mFilterList = (List<T>) bundle.getSerializable(FILTER_DATA_KEY);
                formatData(mFilterList);
            }
            if (bundle.containsKey(DEFAULT_SELECTED_DATA_KEY)) {
                mDefaultSelectedList = (List<T>) bundle.getSerializable(DEFAULT_SELECTED_DATA_KEY);
                formatData(mDefaultSelectedList);
            }
            if (bundle.containsKey(DISABLE_DEFAULT_DATA_KEY)) {
                mIsDisableDefaultData = bundle.getBoolean(DISABLE_DEFAULT_DATA_KEY);
            }
        }

        if (bundle.containsKey(DATA_KEY)) {
            mSourceDateList = (List<T>) bundle.getSerializable(DATA_KEY);
        } else {
            // Without DATA_KEY the list starts empty, so sorting and filtering still work and a
            // subclass can fill it later through updateSourceDatas.
            mSourceDateList = new ArrayList<>();// 空列表
        }
        formatData(mSourceDateList);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sort_list;
    }

    @Override
    public void reset() {
        if (mAdapter != null) {
            mAdapter.clearSelectedAll();
        }
    }

    @Override
    public <L> L getSelectedData() {
        // Returns an empty list when called before initView has created the adapter.
        return mAdapter != null ? (L) mAdapter.getSelectedDatas() : (L) new ArrayList<T>();
    }

    @Override
    protected void initView() {
        mRootView.findViewById(R.id.include_top_bar).setVisibility(View.GONE);
        sideBar = (SideBar) mRootView.findViewById(R.id.sidrbar);
        dialog = (TextView) mRootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) mRootView.findViewById(R.id.country_lvcountry);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showToast(mAdapter.getItem(position).getName());
                if (mIsMultiSelectMode) {
                    mAdapter.setItemClicked(position);
                } else {
                    mAdapter.setItemClicked(position);
                    // A single click completes the choice, so the selected items go straight to
                    // the activity; the activity must implement DataCallback or this cast throws
                    // ClassCastException.
                    DataCallback dataCallback = (DataCallback) getActivity();
                    dataCallback.setData((Serializable) mAdapter.getSelectedDatas());
                }
            }
        });

        // Sorted before the adapter is built, so the list appears in pinyin order from the first
        // draw.
        Collections.sort(mSourceDateList, pinyinComparator);

        if (mIsMultiSelectMode) {
            // In multi-select mode the anonymous subclass gives each row a click listener that
            // also toggles that row through setItemClicked.
            mAdapter = new IndexAdapter<T>(getContext(), mSourceDateList) {
                @Override
                protected View.OnClickListener getClickListener(final int position) {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setItemClicked(position);
                        }
                    };
                }
            };
        } else {
            mAdapter = new IndexAdapter<T>(getContext(), mSourceDateList);
        }
        sortListView.setAdapter(mAdapter);
        //设置默认选中
        initDefaultData();
        mClearEditText = (ClearEditText) mRootView.findViewById(R.id.filter_edit);
        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs last, after the adapter and listeners exist, so a subclass can call
        // updateSourceDatas from here.
        initSourceData();
    }

    private void initDefaultData() {
        if (mIsMultiSelectMode) {
            // Default selections are applied only in multi-select mode, together with the flag
            // that says whether they may be deselected.
            mAdapter.doDefaultMatch(mDefaultSelectedList, mIsDisableDefaultData);

        }
    }


    private void formatData(List<T> dataList) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                T data = dataList.get(i);

                String pinyin = characterParser.getSelling(data.getName());
                // Example: a name whose pinyin is "zhang" gives "Z"; a pinyin starting with a
                // digit or other non-letter fails the A–Z test and is tagged "#".
                String letter = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (letter.matches("[A-Z]")) {
                    data.setSortLetters(letter.toUpperCase());
                } else {
                    data.setSortLetters("#");
                }
            }
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<T> filterDateList = new ArrayList<T>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(mSourceDateList);
        } else {
            for (T sortModel : mSourceDateList) {
                String name = sortModel.getName();
                // The match is case-sensitive: typed text matches if it appears anywhere in the
                // name or begins the name's pinyin, so "zh" matches pinyin "zhang" but "ang"
                // matches only a name that literally contains it.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Selection is cleared on every text change and only the defaults are re-applied, so rows
        // picked by hand are lost when the filter changes.
        mAdapter.clearSelectedAll();
        mAdapter.setDataList(filterDateList);
        initDefaultData();
    }

    /**
     * Replaces the contents, re-tags and re-sorts them, and re-applies defaults, but does not give
     * the list to the adapter or refresh it.
     */
    protected void updateSourceDatas(List<T> datas) {
        mSourceDateList.clear();
        mSourceDateList.addAll(datas);
        formatData(mSourceDateList);
        Collections.sort(mSourceDateList, pinyinComparator);
        initDefaultData();
    }

    /**
     * 在initView的最后调用
     */
    protected abstract void initSourceData();


}
