/*
 * Lets the user choose labels grouped by category. It loads every label group for a contacts type
 * and builds one MyFragment page per group under tabs. A strip of the chosen labels sits below.
 * Pages report their picks through updateSelectedLabels as "name|id" strings under their category
 * name. The activity keeps one list per category, flattens them into mSelectedLabels, updates the
 * count and rebuilds the strip. Tapping a strip label unselects it on its page and removes it
 * everywhere. The toolbar action returns mSelectedLabels only when it is not empty. Labels passed
 * in as input are given to every page as the initial selection.
 */
package com.syrotro.technologytemplate.externalcontacts.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.adapter.TabFragmentAdapter;
import com.syrotro.technologytemplate.externalcontacts.adapter.TagChooseAdapter;
import com.syrotro.technologytemplate.externalcontacts.bc.ExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.bc.IExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.fragment.MyFragment;
import com.syrotro.technologytemplate.externalcontacts.utils.PersonInfoUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelMgrVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalSelectedAllLabelVo;
import com.syrotro.technologytemplate.externalcontacts.widget.FlowTagLayout;
import com.syrotro.technologytemplate.externalcontacts.widget.OnTagSelectListener;
import com.syrotro.tt.externalcontacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagActivity extends TTCoreBaseActivity  {
	
	/**
	 * Result extra key; its value is the ExternalLabelMgrVo holding the flattened selection.
	 */
	public static final String INTENT_SELECTED_TAGS_RESULT = "_selected_tags";

	/**
	 * Input extra key for labels already chosen; it may be absent, and later checks allow for
	 * null.
	 */
	public static final String INTENT_SELECTED_INPUT_TAGS = "_selected_input_tags";
	
	/**
	 * Extra key for the contacts type sent with the label query; it defaults to 2 when missing.
	 */
	public static final String INTENT_PARAMS_CONTACTS_TYPE = "_contacts_type";

	/**所有标签数据源 */
    private List<ExternalLabelMgrVo> mAllExternalLabels = new ArrayList<ExternalLabelMgrVo>(0);

    /**
     * 当前选中的标签集合，标签会分多个页面，一个页面就一个标签类型，所以map的key就表示标签类型
     * */
    private ExternalLabelMgrVo mSelectedLabels = new ExternalLabelMgrVo();
    /**
     * Selected labels for each category name; a page's whole entry is replaced on every report,
     * and mSelectedLabels is rebuilt from all entries.
     */
    private Map<String, List<ExternalLabelVo>> mSelectedLabelsMap = new HashMap<String, List<ExternalLabelVo>>(0);
    
    /**传入的原来已经选中的标签数据 */
    private ExternalLabelMgrVo mSelectedInputLabels = new ExternalLabelMgrVo();
    
    private TextView mSelectedTagCountTv;
    
    /** 存放viewPager的fragment集合 */
    private List<Fragment> mFragmentList;
    
    /**
     * Sent as-is to queryLableGroupByType.
     */
    private int mContactsType;
    
    /**
     * Strip of currently chosen labels below the pager. Its adapter is recreated whenever the
     * selection is not empty.
     */
    private FlowTagLayout mMobileFlowTagLayout;
    private TagChooseAdapter<String> mMobileTagAdapter;

    private Context mContext;
    
    private Handler mHandler;
    private IExternalcontactsBC mBC;
    
    private Toolbar mToolbar;
    
    private ProgressDialog mProgressDialog;

    // 本地缓存已展示选中的状态数据
    private boolean mIsShowInitSelectedAllLabels = false;

    /**
     * Public flag that other code reads and sets; this class itself only resets it, in onDestroy.
     */
    public boolean isFinishedInitSelectedAllLabels() {
        return this.mIsShowInitSelectedAllLabels;
    }

    public void setFinishedShowInitSelectedAllLabels() {
        this.mIsShowInitSelectedAllLabels = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tag);

        this.mContext = this;

        // The intent is read first because initView uses mSelectedInputLabels for the count; BC
        // and handler must exist before loadData.
        this.initIntent();

        this.initBC();
        
        this.initHandler();
        
        this.initView();
        
        this.loadData();
    }

    private void initIntent() {
        // Becomes null when the extra is missing; later code checks for this before use.
        this.mSelectedInputLabels = (ExternalLabelMgrVo) this.getIntent().getSerializableExtra(INTENT_SELECTED_INPUT_TAGS);
        this.mContactsType = this.getIntent().getIntExtra(INTENT_PARAMS_CONTACTS_TYPE, 2);
    }
    
    private void initBC() {
    	this.mBC = (IExternalcontactsBC) new AccessServerProxy().getProxyInstance(new ExternalcontactsBC());
	}
    
    private void initView() {
    	// 初始化titlebar
    	this.initTitlebar();

    	this.mMobileFlowTagLayout = (FlowTagLayout) this.findViewById(R.id.multi_select_flow_layout);

        this.mSelectedTagCountTv = (TextView) this.findViewById(R.id.select_tag_selected_count);
        // Shows the starting count from the input labels; for example, three input labels show the
        // count text followed by " 3".
        if (this.mSelectedInputLabels != null && ListUtils.isNotNull(this.mSelectedInputLabels.getLabelVos())) {
        	this.mSelectedTagCountTv.setText(this.getString(R.string.tt_externalcontacts_selecttag_selected_count) + " " + this.mSelectedInputLabels.getLabelVos().size());
        }
    }
    
    private void initTitlebar() {
    	this.mToolbar = (Toolbar) this.findViewById(R.id.externalcontacts_selecttag_titlebar);
    	this.updateToolbarTitle(this.getString(R.string.tt_externalcontacts_selecttag_titlebar_title));
    	this.setSupportActionBar(this.mToolbar);
    	
    	this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	this.mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TagActivity.this.finish();
			}
		});
    	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears first so that calling this again does not add the items twice.
        menu.clear();
        this.getMenuInflater().inflate(R.menu.tt_externalcontacts_selecttag_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId();
		// With nothing selected, a toast is shown and the screen stays open.
		if (itemId == R.id.selecttag_titlebar_right_operation) {
			// 右上角确定
			if (ListUtils.isNotNull(this.mSelectedLabels.getLabelVos())) {
				// 返回数据
				Intent resIntent = new Intent();
	            resIntent.putExtra(INTENT_SELECTED_TAGS_RESULT, this.mSelectedLabels);
	            this.setResult(RESULT_OK, resIntent);
	            TagActivity.this.finish();
			} else {
				ToastUtils.showToast(TagActivity.this.mContext, TagActivity.this.getString(R.string.personinfo_tag_none_toast));
			}
		}

		// super is also called for the confirm item after handling it.
		return super.onOptionsItemSelected(item);
	}

    private void updateToolbarTitle(String newTitleText) {
    	this.mToolbar.setTitle(newTitleText);
    }

    /**
     * Returns the live list that the reply handler clears and refills, not a copy.
     */
    public List<ExternalLabelMgrVo> getData() {
        return this.mAllExternalLabels;
    }

    private void initHandler() {
    	this.mHandler = new Handler() {
    		@SuppressWarnings("unchecked")
    		@Override
    		public void handleMessage(Message msg) {
    			TagActivity.this.closeProgressDialog();

    			if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
    				// 处理数据
    				List<ExternalLabelMgrVo> resLabels = (List<ExternalLabelMgrVo>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
    				// 清空集合
    				TagActivity.this.mAllExternalLabels.clear();

    				// 如果有数据，resLabels不为空
    				if (ListUtils.isNotNull(resLabels)) {
    					// Keeps the full group list so a strip tap can look up a label's page by
    					// category name.
    					TagActivity.this.mAllExternalLabels.addAll(resLabels);
    					// A null input is replaced by an empty list, so every page still gets a
    					// selected-labels object.
    					ExternalSelectedAllLabelVo allLabelVo = PersonInfoUtils.convertLabelListToLabel(TagActivity.this.mSelectedInputLabels != null
    							? TagActivity.this.mSelectedInputLabels.getLabelVos() : new ArrayList<ExternalLabelVo>(0));

    					// 添加标签类型名称到集合
    					List<String> classifyList = new ArrayList<String>(0);
    					for (ExternalLabelMgrVo vo : resLabels) {
    						classifyList.add(vo.getClassifyName());
    					}

    					ViewPager viewPager = (ViewPager) TagActivity.this.findViewById(R.id.viewPager);
    					// 生成标签页
    					TagActivity.this.mFragmentList = new ArrayList<Fragment>(0);
    					// Page i pairs classifyList.get(i) with resLabels.get(i); both lists
    					// follow the same order, so tabs and contents match.
    					for (int i = 0; i < classifyList.size(); i++) {
    						// 新建页面所对应的Fragment
    						Fragment fragment = new MyFragment();
    						Bundle bundle = new Bundle();
    						// 标签类型名称
    						bundle.putString("_classify_name", classifyList.get(i));
    						// 标签类型所对应的所有标签集合
    						bundle.putSerializable("_labels_list", resLabels.get(i));

    						// 需要初始化选中状态
    						bundle.putSerializable("_selected_labels_list", allLabelVo);

    						// Every page gets the same allLabelVo for its initial selection state.
    						fragment.setArguments(bundle);
    						TagActivity.this.mFragmentList.add(fragment);
    					}
    					// 绑定标签页
    					viewPager.setAdapter(new TabFragmentAdapter(TagActivity.this.getSupportFragmentManager(), TagActivity.this.mFragmentList, classifyList.toArray(new String[classifyList.size()]), TagActivity.this.getSupportFragmentManager(), TagActivity.this.getApplication()));

    					// 将TabLayout和ViewPager关联
    					TabLayout tablayout = (TabLayout) TagActivity.this.findViewById(R.id.tablayout);
    					// Tabs take their titles from the adapter's name array, in the same order
    					// as the pages.
    					tablayout.setupWithViewPager(viewPager);
    					tablayout.setTabTextColors(TagActivity.this.getResources().getColor(R.color.tags_color_normal), TagActivity.this.getResources().getColor(R.color.tags_color));
    					tablayout.setSelectedTabIndicatorColor(TagActivity.this.getResources().getColor(R.color.tags_line));

    					if (TagActivity.this.mSelectedInputLabels != null && ListUtils.isNotNull(TagActivity.this.mSelectedInputLabels.getLabelVos())) {
    					}

    				}

    			} else {
    				// Failure only shows a toast; no hint or retry is offered here.
    				ToastUtils.showToast(TagActivity.this.mContext, ResultHelper.getStringDefaultFailureText4User(TagActivity.this.mContext, (Map<String, Object>) msg.obj));
    			}

    		}

    	};
    }

    /**
     * Merges one page's picks into the totals. For example, category "Industry" sending ["IT|7",
     * "Finance|9"] replaces that category's entry with two labels, ids 7 and 9; a null or empty
     * list removes the entry. All categories are then flattened into mSelectedLabels, and the
     * count and strip are refreshed.
     */
    public void updateSelectedLabels(List<String> pageSelectedLabelsStrList, String classifyLabel) {
    	if (ListUtils.isNotNull(pageSelectedLabelsStrList)) {
    		// 有传值，选中
    		// 设置标签适配器和选中模式
    		this.mMobileTagAdapter = new TagChooseAdapter<String>(this);
    		// This adapter is replaced again in updateSelectedInputLabels whenever the flattened
    		// selection is not empty.
    		this.mMobileFlowTagLayout.setTagCheckedMode(2);
    		this.mMobileFlowTagLayout.setAdapter(this.mMobileTagAdapter);
    		this.mMobileTagAdapter.setSelected(-1);

    		// With an empty category name the map is left alone, but the totals below are still
    		// recomputed.
    		if (!TextUtils.isEmpty(classifyLabel)) {
    			// 移除以前选中的
    			this.mSelectedLabelsMap.remove(classifyLabel);
    			// 页面选中
    			List<ExternalLabelVo> pageSelectedLabelsList = new ArrayList<ExternalLabelVo>(0);
    			for (String labelStr : pageSelectedLabelsStrList) {
    				// labelStr格式为"标签名|标签ID"
    				ExternalLabelVo labelVo = new ExternalLabelVo();
    				// Each string must have the form name|id; the pipe is escaped because split
    				// takes a regex.
    				labelVo.setLabelName(labelStr.split("\\|")[0]);
    				labelVo.setLabelId(labelStr.split("\\|")[1]);
    				labelVo.setClassifyName(classifyLabel);
    				pageSelectedLabelsList.add(labelVo);
    			}
    			// 重新初始化
    			this.mSelectedLabelsMap.put(classifyLabel, pageSelectedLabelsList);
    		}

    	} else {
    		// 为空或者没传值，移除
    		this.mSelectedLabelsMap.remove(classifyLabel);	
    	}

    	// 遍历判断选中相应标签
    	List<ExternalLabelVo> selectedLabelsList = new ArrayList<ExternalLabelVo>(0);
    	List<String> selectedLabelsStrList = new ArrayList<String>(0);
    	// HashMap iteration order is not defined, so categories may appear in the strip in any
    	// order; within a category, page order is kept.
    	Iterator<List<ExternalLabelVo>> iterator = this.mSelectedLabelsMap.values().iterator();
    	while(iterator.hasNext()) {
    		List<ExternalLabelVo> pageItems = iterator.next();
    		selectedLabelsList.addAll(pageItems);
    		for (ExternalLabelVo vo : pageItems) {
				selectedLabelsStrList.add(vo.getLabelName());
			}
    	}
    	// Strip strings are built in the same loop, so strip position n always matches
    	// mSelectedLabels entry n.
    	this.mSelectedLabels.setLabelVos(selectedLabelsList);
    	
    	// A zero count adds no number; for example, 4 labels add " 4".
    	String s = this.mSelectedLabels.getLabelVos().size() > 0 ? " " + this.mSelectedLabels.getLabelVos().size() : "";
    	this.mSelectedTagCountTv.setText(this.getString(R.string.tt_externalcontacts_selecttag_selected_count) + s);
    	
		// 更新已选中标签
    	this.updateSelectedInputLabels(selectedLabelsStrList);
    }

    /**
     * Rebuilds the strip from label names. Its positions match mSelectedLabels, which the tap
     * listener relies on when it indexes by position.
     */
    private void updateSelectedInputLabels(List<String> selectedInputLabelsStrList) {
    	if (ListUtils.isNotNull(selectedInputLabelsStrList)) {
    		// 有传值，选中
    		// 设置标签适配器和选中模式
    		this.mMobileTagAdapter = new TagChooseAdapter<String>(this);
    		this.mMobileFlowTagLayout.setTagCheckedMode(2);
    		this.mMobileFlowTagLayout.setAdapter(this.mMobileTagAdapter);
    		this.mMobileTagAdapter.setSelected(-1);
    		// 标签点击事件
    		this.mMobileFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
    			@Override
    			public void onItemSelect(FlowTagLayout parent, int positoin, List<Integer> selectedList) {
    				// 取对应的标签类型
    				String classifyName = TagActivity.this.mSelectedLabels.getLabelVos().get(positoin).getClassifyName();
    				// 点击的已选中标签
    				ExternalLabelVo labelVo = TagActivity.this.mSelectedLabels.getLabelVos().get(positoin);
    				// 对应选中标签的pageIndex
    				int pageNo = PersonInfoUtils.getTagPageIndex(TagActivity.this.mAllExternalLabels, classifyName);
    				// getTagPageIndex gives -1 when no page has that category, and then the tap
    				// changes nothing.
    				if (pageNo > -1) {
    					// 避免集合越界
    					MyFragment pageFragment = (MyFragment) TagActivity.this.mFragmentList.get(pageNo);
    					// 当前页面取消选中
    					pageFragment.execUnselectedLabel(labelVo);
    					// 删除下方已选中标签
    					TagActivity.this.mSelectedLabels.getLabelVos().remove(positoin);
    					// The label is removed from the strip adapter and the per-category map as
    					// well, keeping all three collections in line.
    					TagActivity.this.mMobileTagAdapter.remove(positoin);
    					// 选中的map
    					TagActivity.this.mSelectedLabelsMap.get(classifyName).remove(labelVo);
    					// Shows the new count with a space, even when it drops to zero.
    					TagActivity.this.mSelectedTagCountTv.setText(TagActivity.this.getString(R.string.tt_externalcontacts_selecttag_selected_count) + " " + TagActivity.this.mSelectedLabels.getLabelVos().size());
    				}
    			}
    		});

    		// The strip is refilled on both branches; on the empty branch it reuses the adapter
    		// from an earlier call, if there is one.
    		this.mMobileTagAdapter.clearAndAddAll(selectedInputLabelsStrList);
    	} else if (this.mMobileTagAdapter != null) {
    		this.mMobileTagAdapter.clearAndAddAll(selectedInputLabelsStrList);
    	}
    }

    /**
     * Opens the spinner before the request; the handler closes it when the reply arrives.
     */
    private void loadData() {
		// 显示等待动画
		this.openProgressDialog(this.getString(R.string.tt_core_loading_hint_text));
		// 访问
		this.mBC.queryLableGroupByType(this.mContactsType, this.mHandler, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.closeProgressDialog();
		
		// Resets the shared flag so a later instance starts without the initial selection marked
		// as shown.
		this.mIsShowInitSelectedAllLabels = false;
	}
	
	/**
	 * Replaces any dialog already open, so repeated loads never stack spinners.
	 */
	private void openProgressDialog(String msg) {
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mProgressDialog = null;
		}
		this.mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
	}
	
	private void closeProgressDialog() {
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mProgressDialog = null;
		}
	}
	

}
