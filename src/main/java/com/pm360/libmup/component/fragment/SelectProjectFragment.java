/*
 * Loads projects page by page into the list, sending each request to one of two remote service
 * pairs. One pair returns List<Project>; the other returns a ProjectPager whose content is
 * unwrapped. First loads, refreshes and searches hand the page to the base class's mListener, and
 * next-page loads use mUpPullListener. Each successful callback then re-marks the project passed
 * in as the default argument, so the highlight survives every reload. An empty search box routes
 * to the plain list and any other text to a name search. A tapped row goes straight to the hosting
 * SelectActivity.
 */
package com.pm360.libmup.component.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.pm360.libmup.R;
import com.pm360.libmup.model.entity.Project;
import com.pm360.libmup.model.entity.ProjectPager;
import com.pm360.libmup.model.remote.RemoteProjectService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.SelectActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.SingleSelectAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.component.fragment.RefreshListFragment;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;

import java.io.Serializable;
import java.util.List;

/**
 * Paged, searchable single-choice list of projects; the request used depends on
 * Global.sUseSyrotroInterface.
 */
public class SelectProjectFragment extends RefreshListFragment<Project>
{
    /**
     * Set only on the pager path, and read right away for its content list.
     */
    private ProjectPager mProjectPager;
    /**
     * Project passed in under default_data_key, or null when none was given; it is re-selected
     * after each successful load.
     */
    private Project mProject;
    /**
     * Lets loadData start a request only the first time; later loads come from refresh, paging or
     * the search box, which never check this flag.
     */
    private boolean isNeedRefresh = true;

    @Override
    protected void initArgument()
    {
        // The base class prepares its own arguments first, then the default selection is read from
        // the same bundle.
        super.initArgument();
        // getArguments() must be non-null here. A bundle without the key leaves mProject null, and
        // then no load applies a default selection.
        mProject = (Project) getArguments().getSerializable("default_data_key");
    }

    @Override
    protected void initView()
    {
        super.initView();
        showSearchView(true);
    }

    @Override
    public void loadData()
    {
        // The flag is cleared before the request starts, so calling loadData again while the first
        // request is pending does not issue a second one.
        if (isNeedRefresh)
        {
            isNeedRefresh = false;
            // Only this entry point shows the progress indicator; doLoadData called from refresh
            // or search does not.
            LoadingActivity.showProgress();
            doLoadData();
        }
    }

    private void doLoadData()
    {
        if (Global.sUseSyrotroInterface)
        {
            // The page size is fixed at 20, and the page number is the base class's mPageIndex.
            // Only this list path goes through mergeSubProjects.
            RemoteProjectService.getMupProjects(20, mPageIndex, new SimpleActionListener<List<Project>>()
            {
                @Override
                public void onSuccess(List<Project> response)
                {
                    // The page is given to the base class first and the default is re-marked after
                    // it. The cast assumes getAdapter returned a SingleSelectAdapter.
                    mListener.onSuccess(mergeSubProjects(response));
                    if (mProject != null)
                    {
                        ((SingleSelectAdapter) mAdapter).setSelected(mProject);
                    }
                }

                @Override
                public void onError(int errorCode, String message)
                {
                    // The SimpleActionListener default handling runs first, then the failure is
                    // also forwarded to mListener.
                    super.onError(errorCode, message);
                    mListener.onError(errorCode, message);
                }
            });
        }
        else
        {
            RemoteProjectService.getProjects(20, mPageIndex, new SimpleActionListener<ProjectPager>()
            {
                @Override
                public void onSuccess(ProjectPager response)
                {
                    mProjectPager = response;
                    // Only the pager's content list is forwarded, in the same form the list path
                    // uses.
                    mListener.onSuccess(mProjectPager.getContent());
                    if (mProject != null)
                    {
                        ((SingleSelectAdapter) mAdapter).setSelected(mProject);
                    }
                }

                @Override
                public void onError(int errorCode, String message)
                {
                    super.onError(errorCode, message);
                    mListener.onError(errorCode, message);
                }
            });
        }
    }

    /**
     * Same two-way branch as doLoadData, but filtered by name at page size 20. Results go to
     * mListener, the listener a first load uses, and the list-path result skips mergeSubProjects.
     */
    private void searchProjectsByName(String projName)
    {
        if (Global.sUseSyrotroInterface)
        {
            RemoteProjectService.getMupProjectsByProjectName(projName, 20, mPageIndex,
                    new SimpleActionListener<List<Project>>()
                    {
                        @Override
                        public void onSuccess(List<Project> projects)
                        {
                            mListener.onSuccess(projects);
                            if (mProject != null)
                            {
                                ((SingleSelectAdapter) mAdapter).setSelected(mProject);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message)
                        {
                            super.onError(errorCode, message);
                            mListener.onError(errorCode, message);
                        }
                    });
        }
        else
        {
            RemoteProjectService.searchProjects(projName, 20, mPageIndex, new SimpleActionListener<ProjectPager>()
            {

                @Override
                public void onSuccess(ProjectPager response)
                {
                    mProjectPager = response;
                    mListener.onSuccess(mProjectPager.getContent());
                    if (mProject != null)
                    {
                        ((SingleSelectAdapter) mAdapter).setSelected(mProject);
                    }
                }

                @Override
                public void onError(int errorCode, String message)
                {
                    super.onError(errorCode, message);
                    mListener.onError(errorCode, message);
                }
            });
        }
    }


    @Override
    public AdapterView.OnItemClickListener getItemClickListener()
    {
        return new AdapterView.OnItemClickListener()
        {
            // Subtracts 1 from the row position to index mDataList, so the row at position 3 maps
            // to mDataList.get(2). The hosting activity must be a SelectActivity, or the cast
            // throws.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ((SelectActivity) getActivity()).setSelectedData((Serializable) mDataList.get(position - 1));
            }
        };
    }

    @Override
    public CommonAdapter<Project> getAdapter()
    {
        // The single-select adapter shares mDataList with the fragment, so whatever the listeners
        // put there is what it draws.
        return new SingleSelectAdapter<Project>(getContext(), mDataList)
        {
            @Override
            public int getItemLayoutId()
            {
                return R.layout.item_very_simple_layout;
            }

            @Override
            public void initView(ViewHolder holder, Project project)
            {
                // Shows getName, which Project.setProjName keeps equal to projName.
                holder.setText(R.id.tv, project.getName());
            }
        };
    }

    @Override
    protected boolean isSupportPage()
    {
        // Turns on paging in the base list so that pullUpRefresh is used for later pages.
        return true;
    }

    @Override
    protected void pullDownRefresh()
    {
        // With this flag on, a refresh always reloads the plain list and ignores the search text.
        // Otherwise it repeats whichever request matches the search box, empty or not.
        if (Global.sUseSyrotroInterface)
        {
            RemoteProjectService.getMupProjects(20, mPageIndex, new SimpleActionListener<List<Project>>()
            {
                @Override
                public void onSuccess(List<Project> response)
                {
                    mListener.onSuccess(mergeSubProjects(response));
                    if (mProject != null)
                    {
                        ((SingleSelectAdapter) mAdapter).setSelected(mProject);
                    }
                }

                @Override
                public void onError(int errorCode, String message)
                {
                    super.onError(errorCode, message);
                    mListener.onError(errorCode, message);
                }
            });
        }
        else
        {
            if (mSearchText.getText().toString().isEmpty())
            {
                doLoadData();
            }
            else
            {
                searchProjectsByName(mSearchText.getText().toString());
            }
        }
    }

    @Override
    public TextWatcher getSearchTextWatcher()
    {
        return new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every text change, so each keystroke sends a new request. Clearing the
                // box falls back to the unfiltered list.
                if (s.toString().isEmpty())
                {
                    doLoadData();
                }
                else
                {
                    searchProjectsByName(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };
    }

    @Override
    protected void pullUpRefresh()
    {
        // Three cases: with the flag on and search text present, page through the name search;
        // with the flag on and the box empty, page through the plain list; with the flag off, use
        // the pager list or the pager search depending on the box.
        if (Global.sUseSyrotroInterface && !mSearchText.getText().toString().isEmpty())
        {
            RemoteProjectService.getMupProjectsByProjectName(mSearchText.getText().toString(), 20, mPageIndex,
                    new SimpleActionListener<List<Project>>()
                    {
                        @Override
                        public void onSuccess(List<Project> projects)
                        {
                            mUpPullListener.onSuccess(projects);
                            if (mProject != null)
                            {
                                ((SingleSelectAdapter) mAdapter).setSelected(mProject);
                            }
                        }

                        // Unlike the load and refresh paths, this error handler skips
                        // super.onError and only notifies mUpPullListener.
                        @Override
                        public void onError(int errorCode, String message)
                        {
                            mUpPullListener.onError(errorCode, message);
                        }
                    });
        }
        else if (Global.sUseSyrotroInterface)
        {
            // This uses ActionListener instead of SimpleActionListener; both callbacks are written
            // out, and the error goes only to mUpPullListener.
            RemoteProjectService.getMupProjects(20, mPageIndex, new ActionListener<List<Project>>()
            {
                @Override
                public void onSuccess(List<Project> response)
                {
                    mUpPullListener.onSuccess(mergeSubProjects(response));
                    if (mProject != null)
                    {
                        ((SingleSelectAdapter) mAdapter).setSelected(mProject);
                    }
                }

                @Override
                public void onError(int errorCode, String message)
                {
                    mUpPullListener.onError(errorCode, message);
                }
            });
        }
        else
        {
            if (mSearchText.getText().toString().isEmpty())
            {
                RemoteProjectService.getProjects(20, mPageIndex, new ActionListener<ProjectPager>()
                {
                    @Override
                    public void onSuccess(ProjectPager response)
                    {
                        // Next pages are unwrapped the same way as first loads, but handed to
                        // mUpPullListener instead of mListener.
                        mProjectPager = response;
                        mUpPullListener.onSuccess(mProjectPager.getContent());
                        if (mProject != null)
                        {
                            ((SingleSelectAdapter) mAdapter).setSelected(mProject);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message)
                    {
                        mUpPullListener.onError(errorCode, message);
                    }
                });
            }
            else
            {
                RemoteProjectService.searchProjects(mSearchText.getText().toString(), 20, mPageIndex, new ActionListener<ProjectPager>()
                {

                    @Override
                    public void onSuccess(ProjectPager response)
                    {
                        mProjectPager = response;
                        mUpPullListener.onSuccess(mProjectPager.getContent());
                        if (mProject != null)
                        {
                            ((SingleSelectAdapter) mAdapter).setSelected(mProject);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message)
                    {
                        mUpPullListener.onError(errorCode, message);
                    }
                });
            }
        }
    }

    // Sub-projects are not merged in; the main list is returned as is
    private List<Project> mergeSubProjects(List<Project> mainProjects)
    {
        // Sub-projects are still reachable through each project's getSubProject list, which
        // Project.fromJson fills on the same interface.
        return mainProjects;
    }
}
