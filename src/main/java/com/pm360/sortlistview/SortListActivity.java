/*
 * Abstract letter-indexed picker. Subclasses load items in initSourceData and hand them to
 * updateSourceDatas, which gives each item an index letter from its pinyin, sorts the list and
 * passes it to IndexAdapter. The side bar jumps to the first row of a letter, and every keystroke
 * in the filter box rebuilds the adapter's rows from the full source list. In multi-select mode,
 * taps toggle rows through the adapter and the confirm button returns the selection. In
 * single-select mode, a tap selects the row and returns it at once through setData and
 * onDataResult.
 */
package com.pm360.sortlistview;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.utility.R;
import com.pm360.utility.common.ClearEditText;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.custinterface.DataCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 含字母索引的选择页面：按拼音排序、可搜索；多选时右上角“确定”返回所选，单选时点一项即返回
 */
public abstract class SortListActivity<T extends SortModel> extends BaseActivity implements DataCallback<Serializable> {

    protected IndexAdapter<T> mAdapter;
    protected boolean mIsMultiSelectMode;
    protected List<T> mDefaultSelectedList;
    /**
     * Full unfiltered list. filterData reads it but never changes it, so clearing the search
     * brings back every item.
     */
    private List<T> mSourceDateList = new ArrayList<T>();
    private boolean mIsDisableDefaultData;
    private String mTitle;

    private ListView mSortListView;
    private CharacterParser mCharacterParser;
    private PinyinComparator mPinyinComparator;

    @SuppressWarnings("unchecked")
    @Override
    protected void initArguments() {
        super.initArguments();
        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = new PinyinComparator();
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(SortListFragment.TITLE_KEY);
        mIsMultiSelectMode = intent.getBooleanExtra(SortListFragment.IS_MULTI_SELECT_MODE, false);
        mIsDisableDefaultData = intent.getBooleanExtra(SortListFragment.DISABLE_DEFAULT_DATA_KEY, false);
        mDefaultSelectedList = (List<T>) intent.getSerializableExtra(SortListFragment.DEFAULT_SELECTED_DATA_KEY);
        if (mDefaultSelectedList == null) {
            mDefaultSelectedList = new ArrayList<T>();
        }
        // Preselected items get their sort letters too, so they are formatted the same way as the
        // source items they are later matched against.
        formatData(mDefaultSelectedList);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_sort_list;
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        if (mTitle != null) {
            setTitle(mTitle);
        }
        if (mIsMultiSelectMode) {
            setRightButton(R.string.confirm, getConfirmListener());
        }
    }

    @Override
    protected void init() {
        SideBar sideBar = getViewById(R.id.sidrbar);
        TextView dialog = getViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A result of -1 means no
                // row carries that letter, and the list then stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mSortListView.setSelection(position);
                }
            }
        });

        mSortListView = getViewById(R.id.country_lvcountry);
        // In multi-select mode each row gets its own click listener from the adapter instead of
        // the list's item listener, so a tap only toggles that row.
        if (mIsMultiSelectMode) {
            mAdapter = new IndexAdapter<T>(this, mSourceDateList) {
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
            mAdapter = new IndexAdapter<T>(this, mSourceDateList);
            mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row is marked first, so getSelectedDatas already contains it when the
                    // result is returned.
                    mAdapter.setItemClicked(position);
                    setData((Serializable) mAdapter.getSelectedDatas());
                }
            });
        }
        mSortListView.setAdapter(mAdapter);

        ClearEditText clearEditText = getViewById(R.id.filter_edit);
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs last, so the adapter, list view and filter box all exist before a subclass calls
        // updateSourceDatas.
        initSourceData();
    }

    /**
     * 多选时“确定”的点击事件：默认返回所选
     */
    protected View.OnClickListener getConfirmListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDataResult((Serializable) mAdapter.getSelectedDatas());
            }
        };
    }

    /**
     * 单选时选中即返回
     */
    @Override
    public void setData(Serializable data) {
        onDataResult(data);
    }

    /**
     * 在init的最后调用，加载列表数据后调用 updateSourceDatas
     */
    protected abstract void initSourceData();

    /**
     * 换成新的数据：算出首字母、排序并重新匹配默认选中
     */
    protected void updateSourceDatas(List<T> datas) {
        mSourceDateList.clear();
        mSourceDateList.addAll(datas);
        formatData(mSourceDateList);
        // The source list is kept sorted, so an empty search in filterData shows the same order.
        Collections.sort(mSourceDateList, mPinyinComparator);
        mAdapter.setDataList(mSourceDateList);
        if (mIsMultiSelectMode) {
            // Only multi-select mode applies the default selection, and mIsDisableDefaultData is
            // passed along with it.
            mAdapter.doDefaultMatch(mDefaultSelectedList, mIsDisableDefaultData);
        }
    }

    private void formatData(List<T> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            T data = dataList.get(i);
            String pinyin = mCharacterParser.getSelling(data.getName());
            // Empty pinyin, or pinyin starting with anything other than a letter, falls into "#".
            // For example, pinyin starting "zhang" gives "Z", while a name starting with "3" gives
            // "#".
            String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            data.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
        }
    }

    private void filterData(String filterStr) {
        List<T> filterDateList = new ArrayList<T>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(mSourceDateList);
        } else {
            for (T sortModel : mSourceDateList) {
                String name = sortModel.getName();
                // A match is a plain substring of the name or a prefix of its pinyin, and both
                // tests are case-sensitive. If getSelling gives "zhangsan", then "zh" matches, but
                // "san" and "ZH" match only if the name itself contains them.
                if (name.contains(filterStr) || mCharacterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, mPinyinComparator);
        mAdapter.setDataList(filterDateList);
        // The default selection is applied again because the adapter has just been handed a new
        // list.
        if (mIsMultiSelectMode) {
            mAdapter.doDefaultMatch(mDefaultSelectedList, mIsDisableDefaultData);
        }
    }
}
