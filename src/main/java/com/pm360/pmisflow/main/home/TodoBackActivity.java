/*
 * Lists the flow nodes returned by getBackActivity for the work item id passed under "entity_key",
 * and lets the user pick one. Each load replaces the contents of mDataList, which the adapter
 * holds, and appends a trailing null entry for the current node. Tapping a real node returns it to
 * the caller under "result_key" with RESULT_OK and finishes; tapping the null entry only shows a
 * toast. Pulling down from the top repeats the load.
 */
package com.pm360.pmisflow.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.pmisflow.R;
import com.pm360.pmisflow.extension.model.entity.TodoBack;
import com.pm360.pmisflow.extension.model.remote.RemoteFlowTodoService;
import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodoBackActivity extends BaseActivity{

    private CommonAdapter<TodoBack> mAdapter;
    /**
     * This list is the same instance the adapter holds, so it is changed in place and then
     * followed by notifyDataSetChanged.
     */
    private List<TodoBack> mDataList = new ArrayList<>();
    private String mItemWorkId;
    private PullToRefreshListView mPullToRefreshListView;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_todo_back;
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.select_approved_node);
    }

    @Override
    protected void init() {
        initViews();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Under this key the intent carries the work item id as a string.
        mItemWorkId = getIntent().getStringExtra("entity_key");
    }



    private void initViews() {
        initPullToRefresh();
        // loadData shows no progress of its own; any indicator still visible is hidden before the
        // request.
        LoadingActivity.hideProgress();
        loadData();
    }

    private void initPullToRefresh() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mAdapter = new CommonAdapter<TodoBack>(this, mDataList){

            @Override
            public int getItemLayoutId() {
                return R.layout.listitem_todo_back;
            }

            @Override
            public void initView(ViewHolder holder, TodoBack data) {
                // The trailing null entry is skipped, so none of its texts are set here.
                if(data!=null){
                    holder.setText(R.id.tv_name, data.getName());
                    TextView tvArrow = (TextView) holder.getView(R.id.tv_arrow);
                    tvArrow.setText(R.string.approved_node);
                    tvArrow.setBackgroundResource(R.mipmap.heha_arrow);
                }
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
        // Only pull-from-start refresh is enabled; reaching the end just shows a toast.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//下拉刷新
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy();
        startLabels.setPullLabel(getString(R.string.pull_label));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getString(R.string.refreshing_label));// 刷新时
        startLabels.setReleaseLabel(getString(R.string.release_label));// 下来达到一定距离时，显示的提示
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doItemClick(parent, view,position,id);
            }
        });

        //滑动到listview末尾提示
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                showToast(R.string.the_end_of_list);
            }
        });
    }

    private void doItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one to map it onto mDataList, so position 1
        // selects index 0.
        TodoBack todoBack = mDataList.get(position-1);
        if(todoBack!=null){
            doResult(todoBack);
        }else{
            showToast(R.string.exception_select_current_node);
        }
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", Global.getLoginUser().getUserId());
        params.put("workItemId",mItemWorkId);

        RemoteFlowTodoService.getBackActivity(params, new SimpleActionListener<List<TodoBack>>(){
            @Override
            public void onSuccess(List<TodoBack> response) {
                logList(response);
                // Clearing before adding replaces the contents without swapping the list the
                // adapter holds, and it keeps just one trailing null after each reload.
                mDataList.clear();
                mDataList.addAll(response);
                 //增加当前节点
                mDataList.add(null);
                mAdapter.notifyDataSetChanged();
                // This is called after the first load as well as after a pull, and only on
                // success.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * A non-null node is returned with RESULT_OK under "result_key"; null finishes with
     * RESULT_CANCELED and an empty intent.
     */
    public void doResult(TodoBack data) {
        Intent intent = new Intent();
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("result_key", data);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

}
