/*
 * Lets the user decide who can see a share: either all colleagues, through the colleague checkbox,
 * or exactly one space picked from a list. The choice goes back to the caller with RESULT_OK. The
 * space list comes from ColleagueShareController's cache, or from the colleague BC when the cache
 * is empty; the BC replies through a Handler, handleListData parses the reply, and the list is
 * stored back in the controller. The part-visible checkbox always drives the colleague checkbox to
 * the opposite state, and checking the colleague box clears any space choice. The result extra
 * INTENT_RANGE_FLAG_KEY is ACTIVITY_COLLEAGUE_RESULT_CODE for everyone, or
 * ACTIVITY_DEPARTMENT_RESULT_CODE with the chosen SpaceVo left in the controller.
 */
package com.syrotro.tt.colleague;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.dialog.CommonOneOptionDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.colleague.model.ColleagueVo;
import com.syrotro.tt.colleague.model.SpaceProjectVo;
import com.syrotro.tt.colleague.model.SpaceVo;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：分享权限指定同事/适用部门
 */
public class SharePermissionActivity extends TTCoreBaseActivity implements View.OnClickListener {

    /**
     * Spaces shown in the list. The adapter reads its rows from here by position, and the item
     * click takes the selected SpaceVo from here.
     */
    private List<SpaceVo> mSpaceVoList;
    private IColleagueBC mColleagueBC;

    private DepartmentPermissionAdapter mDepartmentPermissionAdapter;

    private RelativeLayout mColleagueLayout;
    private RelativeLayout mDepartmentLayout;

    private CheckBox mColleagueCheckBox;
    private CheckBox mColleaguePartCheckBox;

    private ListView mDepartmentListView;
    private TextView mSpaceHintText;

    /**
     * Whether the space list is shown; expandDepartment flips this flag together with the list
     * visibility and the part-visible box.
     */
    private boolean isExpandDepartment = false;

    /**
     * Space id from the caller. When it is present the page opens with the list expanded and that
     * space pre-checked; when it is blank the page opens with the colleague box checked.
     */
    private String mSpaceId;
    public final static String INTENT_SPACEID_KEY = "INTENT_SPACEID_KEY";
    public final static int ACTIVITY_DEPARTMENT_RESULT_CODE = 8001;

    /**
     * Counts every state change of the colleague checkbox, so its listener can tell the check made
     * in onCreate (count 1 with no space id) apart from later choices.
     */
    private int colleagueClickTimes = 0;
    private Handler mHandler;

    /**
     * intent key-rangeFlag
     */
    public static final  String INTENT_RANGE_FLAG_KEY= "INTENT_RANGE_FLAG_KEY";
    public static final int ACTIVITY_COLLEAGUE_RESULT_CODE = 8000;
    /**
     * Message what value that the BC uses when it replies with the space or project list.
     */
    public final static int GET_DEPARTMENT_SPACE_LIST = 1;
    public static final String INTENT_SPACE_TYPE = "INTENT__SPACE_TYPE";
    /**
     * Compared with mSpaceType to choose between loading colleague spaces and loading projects,
     * and to pick the hint and dialog texts.
     */
    public static final int SPACE_TYPE_COLLEAGUE = 23;
    public static final int SPACE_TYPE_PROJECT = 24;
    private int mSpaceType = SPACE_TYPE_COLLEAGUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colleague_activity_share_permission_main);
        mSpaceId = getIntent().getStringExtra(INTENT_SPACEID_KEY);

        if (null != ColleagueUtil.newInstancesIColleagueLogic(this)) {
            // With no logic instance the page stays on the colleague space type and loads colleague
            // spaces.
            mSpaceType = ColleagueUtil.newInstancesIColleagueLogic(this).getColleagueFunctionManager().getFilterDataFromProject() ? SPACE_TYPE_PROJECT : SPACE_TYPE_COLLEAGUE;
        }
        // The views must exist before the list is loaded or checked, and initHandler must run
        // before initDepartmentList passes mHandler to the BC.
        initTitle();
        initView();
        initListView();
        initBC();
        initHandler();
        // When the controller already holds a list (as ListUtils.isNull reports), that cached list
        // is shown and no request is sent; otherwise the list is requested and shown when the
        // reply arrives.
        if (ListUtils.isNull(ColleagueShareController.getInstance().getSpaceVoList())) {
            initDepartmentList();
        } else {
            mSpaceVoList = ColleagueShareController.getInstance().getSpaceVoList();
            initListData();
        }
        // A blank id checks the colleague box, which its listener counts as the first change, so
        // the page stays open. A given id expands the list instead; the part-visible box then
        // unchecks the colleague box.
        if (StringUtils.isEmptyWithTrim(mSpaceId)) {
            mColleagueCheckBox.setChecked(true);
        } else {
            expandDepartment();
        }
    }

    private void initTitle(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.colleague_premission_titlebar);
        toolbar.setTitle(getString(R.string.colleague_main_addshare_permission_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page without setting a result.
                finish();
            }
        });
    }

    private void initView(){
        mColleagueLayout = (RelativeLayout) findViewById(R.id.colleague_share_permission_colleague_layout);
        mColleagueLayout.setOnClickListener(this);
        mDepartmentLayout = (RelativeLayout) findViewById(R.id.colleague_share_permission_department_layout);
        mDepartmentLayout.setOnClickListener(this);

        mColleagueCheckBox = (CheckBox) findViewById(R.id.colleague_share_permission_colleague_checkbox);
        if (null != ColleagueUtil.newInstancesIColleagueLogic(this)) {
            mColleagueCheckBox.setBackgroundResource(ColleagueUtil.newInstancesIColleagueLogic(this).getColleagueFunctionManager().getDepartmentDepartmentVisibleSelector());
        }
        // Runs on every change, including the ones made in code by the part-visible listener,
        // selectColleagueCheckbox and the item click. A check swaps in the checked selector and
        // clears any space choice, so the two options stay exclusive.
        mColleagueCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                colleagueClickTimes ++;
                if(isChecked){
                    if (null != ColleagueUtil.newInstancesIColleagueLogic(SharePermissionActivity.this)) {
                        mColleagueCheckBox.setBackgroundResource(ColleagueUtil.newInstancesIColleagueLogic(SharePermissionActivity.this).getColleagueFunctionManager().getDepartmentCheckboxSelectorTrue());
                    }
                    if (null != mDepartmentPermissionAdapter) {
                        mDepartmentPermissionAdapter.clearChoice();
                    }
                } else{
                    if (null != ColleagueUtil.newInstancesIColleagueLogic(SharePermissionActivity.this)) {
                        mColleagueCheckBox.setBackgroundResource(ColleagueUtil.newInstancesIColleagueLogic(SharePermissionActivity.this).getColleagueFunctionManager().getDepartmentCheckboxSelectorFalse());
                    }
                }
                // The initial check made in onCreate (no space id given) must not close the page
                if(isChecked && !(1 == colleagueClickTimes && TextUtils.isEmpty(mSpaceId))){
                    // Any other check means all colleagues: the page closes and returns
                    // ACTIVITY_COLLEAGUE_RESULT_CODE.
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_RANGE_FLAG_KEY, ACTIVITY_COLLEAGUE_RESULT_CODE);
                    SharePermissionActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mColleaguePartCheckBox = (CheckBox) findViewById(R.id.colleague_share_permission_part_visible_checkbox);
        if (null != ColleagueUtil.newInstancesIColleagueLogic(this)) {
            mColleaguePartCheckBox.setBackgroundResource(ColleagueUtil.newInstancesIColleagueLogic(this).getColleagueFunctionManager().getDepartmentDepartmentVisibleSelector());
        }
        mColleaguePartCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the two options opposite. Checking part-visible unchecks the colleague
                // box. Unchecking it (for example when expandDepartment collapses the list) checks
                // the colleague box, whose listener clears the space choice and, after the first
                // change, finishes with the colleague result.
                mColleagueCheckBox.setChecked(!isChecked);
            }
        });

        mSpaceHintText = (TextView) findViewById(R.id.tv_part_visible_hint_text);
        // For projects the hint uses the all-see text; for colleague spaces it uses the select-see
        // text.
        mSpaceHintText.setText(mSpaceType == SPACE_TYPE_PROJECT ? getResources().getString(R.string.colleague_share_permission_all_see) : getResources().getString(R.string.colleague_share_permission_select_see));

    }

    private void initListView(){
        mDepartmentListView = (ListView) findViewById(R.id.colleague_share_permission_department_listview);
        mDepartmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Makes the tapped row the only checked one. Unchecking the colleague box then
                // fires its listener, which swaps in the unchecked selector.
                mDepartmentPermissionAdapter.setCheckItem(position);
                mColleagueCheckBox.setChecked(false);
                Intent intent = new Intent();
                if (mColleagueCheckBox.isChecked()) {
                    intent.putExtra(INTENT_RANGE_FLAG_KEY, ACTIVITY_COLLEAGUE_RESULT_CODE);
                } else {
                    // With the colleague box off, getCheckPosition returns the tapped row, and
                    // that SpaceVo is left in the controller for the caller to read together with
                    // ACTIVITY_DEPARTMENT_RESULT_CODE.
                    ColleagueShareController.getInstance().setLeftSpaceVo(mSpaceVoList.get(mDepartmentPermissionAdapter.getCheckPosition()));
                    intent.putExtra(INTENT_RANGE_FLAG_KEY, ACTIVITY_DEPARTMENT_RESULT_CODE);
                }
                SharePermissionActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The list starts hidden; expandDepartment shows it.
        mDepartmentListView.setVisibility(View.GONE);
    }

    private void initBC(){
        AccessServerProxy proxy = new AccessServerProxy();
        // The BC is wrapped by AccessServerProxy.getProxyInstance and used through IColleagueBC;
        // its replies arrive as messages on mHandler.
        mColleagueBC = (IColleagueBC) proxy.getProxyInstance(new ColleagueBC());
    }

    private void initDepartmentList(){
        // For any space type other than the two constants no request is made, and the list stays
        // empty.
        if(mSpaceType == SPACE_TYPE_COLLEAGUE) {
            mColleagueBC.getMySpacesNew(mHandler, GET_DEPARTMENT_SPACE_LIST);
        } else if(mSpaceType == SPACE_TYPE_PROJECT) {
            mColleagueBC.queryProjects(1, 60, 1, mHandler, GET_DEPARTMENT_SPACE_LIST);
        }
    }

    @SuppressWarnings("unchecked")
    private void handleListData(Map<String, Object> data){
        if(mSpaceType == SPACE_TYPE_COLLEAGUE) {
            ColleagueVo colleagueVo = (ColleagueVo) data.get("resultValue");
            if (null != colleagueVo.getLastShareUser()) {
                ColleagueShareController.getInstance().setLastShareUser(colleagueVo.getLastShareUser());
            }
            saveAndShowList(colleagueVo.getMySpaceVo());
        } else if(mSpaceType == SPACE_TYPE_PROJECT) {
            ArrayList<SpaceProjectVo> mResultData = (ArrayList<SpaceProjectVo>) data.get("resultValue");
            List<SpaceVo> list = ColleagueUtil.changeSpaceProjectVoToSpaceVo(mResultData);
            saveAndShowList(list);
        }

    }

    /**
     * Stores the list in the controller even when it is empty, but builds the adapter only for a
     * non-empty list; after an empty reply mDepartmentPermissionAdapter stays null.
     */
    protected void saveAndShowList(List<SpaceVo> list) {
        mSpaceVoList = list;
        ColleagueShareController.getInstance().setSpaceVoList(mSpaceVoList);
        if (!ListUtils.isNull(mSpaceVoList)) {
            initListData();
        }
    }


    private void initHandler(){
        // The no-argument Handler is bound to the looper of the thread running onCreate, so
        // replies are handled on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                @SuppressWarnings("unchecked")
				Map<String, Object> data = (Map<String, Object>) msg.obj;
                // Non-null data with requestStatusCode 0 counts as success. Any other code, or
                // null data, goes to the error branch, where resultValue is read as a message and
                // shown as a toast when it is not empty.
                if(data != null && (Integer) data.get("requestStatusCode") == 0){
                    if(msg.what == GET_DEPARTMENT_SPACE_LIST){
                        handleListData(data);
                    }
                }else{
                    String errorInfo = null;
                    if(null != data){
                        errorInfo = (String) data.get("resultValue");
                    }
                    if(!TextUtils.isEmpty(errorInfo)){
                        ToastUtils.showToast(SharePermissionActivity.this,errorInfo);
                    }
                }
            }
        };
    }

    private void initListData(){
        // Builds a new adapter over mSpaceVoList each time and pre-checks the caller's space
        // before attaching the adapter to the list.
        mDepartmentPermissionAdapter = new DepartmentPermissionAdapter(this,mSpaceVoList);
        if (!StringUtils.isEmptyWithTrim(mSpaceId)) {
            mDepartmentPermissionAdapter.setSelectCheck(mSpaceId);
        }
        mDepartmentListView.setAdapter(mDepartmentPermissionAdapter);
    }

    @Override
    public void onClick(View v) {

        // The back area closes the page when no list was loaded, or when a choice exists (the
        // colleague box is checked or the adapter has bound a checked row). Otherwise a dialog
        // asks the user to pick a project or a space, depending on mSpaceType.
        if(v.getId() == R.id.ll_leftbg){
            if(null == mDepartmentPermissionAdapter){
                finish();
            }else if(mColleagueCheckBox.isChecked() || mDepartmentPermissionAdapter.isHasCheck()){
                finish();
            } else {
                String s = mSpaceType == SPACE_TYPE_PROJECT ? getResources().getString(R.string.colleague_share_permission_select_one_project) : getResources().getString(R.string.colleague_share_permission_select_one_space);
                new CommonOneOptionDialog(this, s,null).show();
            }

        }else if(v.getId() == R.id.colleague_share_permission_colleague_layout){
            selectColleagueCheckbox();
        }else if(v.getId() == R.id.colleague_share_permission_department_layout){
            expandDepartment();
        }else if(v.getId() == R.id.colleague_share_permission_colleague_checkbox){
            selectColleagueCheckbox();
        }else if(v.getId() == R.id.colleague_share_permission_department_expandbtn){
            expandDepartment();
        }

    }

    /**
     * Each toggle also flips the part-visible box, whose listener sets the colleague box to the
     * opposite state. Collapsing the list therefore checks the colleague box, and expanding it
     * unchecks that box.
     */
    private void expandDepartment(){
        if(isExpandDepartment){
            isExpandDepartment = false;
            mDepartmentListView.setVisibility(View.GONE);
            mColleaguePartCheckBox.setChecked(false);
        }else{
            isExpandDepartment = true;
            mDepartmentListView.setVisibility(View.VISIBLE);
            mColleaguePartCheckBox.setChecked(true);
        }
    }

    private void selectColleagueCheckbox(){
        // A check fires the colleague listener, which may already call finish() before the resets
        // below run. Unchecking part-visible afterwards tries to set the colleague box to true
        // again, but it is already checked, so no second change fires.
        mColleagueCheckBox.setChecked(!mColleagueCheckBox.isChecked());
        if(mColleagueCheckBox.isChecked()){
            if (null != mDepartmentPermissionAdapter){
                mDepartmentPermissionAdapter.resetCheckList();
            }
            mColleaguePartCheckBox.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mHandler){
            // Drops pending replies so that a BC response arriving after destruction is not
            // handled against this page.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Binds each SpaceVo to a row with a disabled checkbox. The selection lives in mCheckList,
     * which holds one Boolean per space at the same index as the data list.
     */
    private class DepartmentPermissionAdapter extends BaseAdapter{

        private Context mContext;
        private LayoutInflater inflater;
        private List<SpaceVo> mDataList = new ArrayList<>();
        private List<Boolean> mCheckList = new ArrayList<>();
        private boolean isHasCheck = false;

        public DepartmentPermissionAdapter(Context context, List<SpaceVo> spaceList) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(context);
            mDataList = spaceList;
            mCheckList = new ArrayList<>();
            for(SpaceVo vo : spaceList){
                mCheckList.add(false);
            }
        }

        public List<Boolean> getCheckList() {
            return mCheckList;
        }

        public void setCheckList(List<Boolean> mCheckList) {
            this.mCheckList = mCheckList;
        }

        /**
         * Leaves exactly one entry true; for example, position 2 over four rows gives [false,
         * false, true, false]. A position outside the list leaves every entry false.
         */
        public void setCheckItem(int position){
            for(int i=0;i<mCheckList.size();i++){
                if(position == i){
                    mCheckList.set(i, true);
                }else{
                    mCheckList.set(i, false);
                }
            }
            notifyDataSetChanged();
        }

        public void resetCheckList(){
            for(int i=0;i<mCheckList.size();i++){
                mCheckList.set(i, false);
            }
            notifyDataSetChanged();
        }

        public int getCheckPosition() {
            // Returns the first checked index, or 0 when nothing is checked; for example, [false,
            // true, true] gives 1.
            int position = 0;
            for(int i=0;i<mCheckList.size();i++){
                if(mCheckList.get(i)){
                    position = i;
                    break;
                }
            }
            return position;
        }

        public void setSelectCheck(String spaceId) {
            // Checks the first space whose id equals spaceId and leaves the other entries as they
            // are; with no match nothing changes. It runs before the adapter is attached, so no
            // refresh is needed.
            int i = 0;
            for(SpaceVo vo : mDataList){
                if(vo.getSpaceId().equals(spaceId)){
                    mCheckList.set(i, true);
                    break;
                }
                i++;
            }
        }

        @Override
        public int getCount() {
            // Rows come from the activity's mSpaceVoList, which initListData also passes to the
            // constructor.
            return mSpaceVoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSpaceVoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpaceHolder holder;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.colleague_layout_share_permission_list_item,null);
                holder = new SpaceHolder();
                holder.mCheckbox = (CheckBox) convertView.findViewById(R.id.colleague_share_permission_department_list_item_checkbox);
                holder.mTitleText = (TextView) convertView.findViewById(R.id.colleague_share_permission_department_list_item_name);
                convertView.setTag(holder);
            }else{
                holder = (SpaceHolder) convertView.getTag();
            }

            if (null != ColleagueUtil.newInstancesIColleagueLogic(SharePermissionActivity.this)) {
                holder.mCheckbox.setBackgroundResource(ColleagueUtil.newInstancesIColleagueLogic(SharePermissionActivity.this).getColleagueFunctionManager().getDepartmentCheckboxSelector());
            }
            SpaceVo item = mSpaceVoList.get(position);
            holder.mTitleText.setText(item.getSpaceName());
            boolean isCheck = mCheckList.get(position);
            // Once a row that is checked has been bound, isHasCheck stays true for the rest of
            // this adapter's life; onClick reads it for the back area.
            if(isCheck) isHasCheck = true;

            holder.mCheckbox.setChecked(isCheck);
            // The checkbox is disabled, so its state changes only through mCheckList and
            // notifyDataSetChanged.
            holder.mCheckbox.setEnabled(false);
            return convertView;
        }

        public void clearChoice() {
            // Called by the colleague listener whenever the colleague box becomes checked.
            for(int i=0;i<mCheckList.size();i++){
                mCheckList.set(i, false);
            }
            notifyDataSetChanged();
        }

        public boolean isHasCheck() {
            return isHasCheck;
        }

        class SpaceHolder{
            CheckBox mCheckbox;
            TextView mTitleText;
        }
    }
}
