/*
 * Shows a searchable list of projects, lets the user mark one with a radio button, and returns
 * that project to the caller on save. Text in the search box switches the load and refresh paths
 * between the full project list and a search request, tracked by isSearch and searchStr so later
 * refreshes repeat the same kind of query. Both requests share mPageSize and mCUrrentPageNum, and
 * each success clears mDataList before handing the rows to handleSuccessResult. The adapter keeps
 * the checked project in states and copies it into projectId and projectName when it binds the
 * checked row; the save button sends those two fields back.
 */
package com.pm360.attence.main.list;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.pm360.attence.extension.Common;
import com.pm360.attence.extension.model.entity.Content;
import com.pm360.attence.extension.model.entity.Projects;
import com.pm360.attence.extension.model.remote.RemoteProjects;
import com.pm360.attendance.R;
import com.pm360.utility.component.activity.SearchMenuListActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.network.common.ActionListener;

import java.util.HashMap;
import java.util.List;

public class ProjectsListActivity extends SearchMenuListActivity<Content> {

    /**
     * Radio state keyed by project id; at most one entry is true after a click.
     */
    private HashMap<String, Boolean> states = new HashMap<>();
    /**
     * Page size sent with every list and search request.
     */
    private int mPageSize = 10;
    /**
     * Page number for the next request; set to 1 by loadData, pull-down and each text change, and
     * raised by one on pull-up.
     */
    private int mCUrrentPageNum = 0;
    private String projectId;
    private String projectName;
    private String searchStr;
    /**
     * Chooses which remote call the load and refresh paths make; true while the search box holds
     * non-empty text.
     */
    private Boolean isSearch = false;

    protected void init() {
        super.init();
        enableBackButton();
        // The extras hold the project last bound as checked; before any checked row has been
        // bound, both are null.
        setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                // This result code is what the caller is expected to match on; changing it breaks
                // that handoff.
                setResult(Common.ProjectResultCode, intent);
                finish();
            }
        });
        hidePopupWindow();
    }

    @Override
    protected String[] getMenuTitles() {
        return new String[0];
    }

    @Override
    protected List<Content> orderForAscending(List<Content> list) {
        return null;
    }

    @Override
    protected List<Content> orderForDescending(List<Content> list) {
        return null;
    }

    @Override
    protected void loadData() {
        // A fresh load always starts from page 1 and follows the current search mode.
        mCUrrentPageNum = 1;
        if (isSearch) {
            searchData(searchStr);
        }else {
            getAllData();
        }
    }

    private void getAllData() {
        RemoteProjects.getProjectList(mPageSize, mCUrrentPageNum, new ActionListener<Projects>() {
            @Override
            public void onSuccess(Projects response) {
                // Clearing first means each response replaces the shown rows rather than adding to
                // them.
                mDataList.clear();
                handleSuccessResult(response.getContentList());
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }
        });
    }

    @Override
    protected void loadLeftData() {
    }


    @Override
    protected void pullDownRefresh() {
        // In list mode this goes through loadData, which sets page 1 again and fetches the full
        // list.
        mCUrrentPageNum = 1;
        if (isSearch) {
            searchData(searchStr);
        }else {
            loadData();
        }
    }

    @Override
    protected void pullUpRefresh() {
        // Advances one page and repeats whichever query is active; for example, after page 1 a
        // pull-up asks for page 2 with 10 rows.
        mCUrrentPageNum = mCUrrentPageNum+1;
        if (isSearch) {
            searchData(searchStr);
        }else {
            getAllData();
        }
    }


    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        };
    }


    @Override
    protected CommonAdapter<Content> getAdapter() {
        return new CommonAdapter<Content>(ProjectsListActivity.this, mDataList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_project;
            }

            @Override
            public void initView(final ViewHolder holder, final Content content) {
                holder.setText(R.id.tv_project_name, content.getProjName());
                final RadioButton radio = (RadioButton) holder.getView(R.id.rb_project_btn);
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every known mark is cleared first, so only the tapped project can stay
                        // checked after the refresh.
                        for (String key : states.keySet()) {
                            states.put(key, false);
                        }
                        // Project ids are used as keys, so the checked mark follows the project
                        // across a search or page change.
                        states.put(content.getProjId(), radio.isChecked());
                        // Redraws all rows so each radio is set again from states.
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // The checked state comes from states, not from the reused row view; a project id
                // not yet seen is stored as false so the next tap clears it with the rest.
                boolean res = false;
                if (states.get(content.getProjId()) == null ||
                        states.get(content.getProjId()) == false) {
                    res = false;
                    states.put(content.getProjId(), false);
                } else {
                    // Binding the checked row is what sets the selection the save button returns.
                    res = true;
                    projectId = content.getProjId();
                    projectName = content.getProjName();
                }
                radio.setChecked(res);
            }
        };
    }

    protected boolean isSupportPage() {
        return false;
    }

    @Override
    protected TextWatcher getTextChangedListener() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change restarts from page 1; empty text goes back to the full list,
                // and any other text is kept in searchStr so refreshes repeat the same search.
                mCUrrentPageNum = 1;
                if ("".equals(s.toString())) {
                    isSearch = false;
                    loadData();
                }else {
                    isSearch = true;
                    searchStr = s.toString();
                    searchData(s.toString());
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    private void searchData(CharSequence s) {
        // Sends the text with the shared page size and current page number; on error nothing is
        // shown to the user.
        RemoteProjects.searchProject(s.toString(), mPageSize, mCUrrentPageNum, new ActionListener<Projects>() {
            @Override
            public void onSuccess(Projects response) {
                mDataList.clear();
                handleSuccessResult(response.getContentList());
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }
}
