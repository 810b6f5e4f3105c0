/*
 * Drives a paged pull-to-refresh list of inspections for one status that subclasses pick through
 * getStatus. Each search is built from mCondition, that status, PAGE_SIZE and mPageIndex; listener
 * serves full reloads and pull-down, listenerWithPager serves pull-up, and both keep
 * expandableList at one flag per row. Rows show inspector, project, note, date, a collapsible
 * picture grid, and a rectify or review action only an assigned user can tap. While hidden,
 * reloads are deferred through the condition's refresh flag and run on resume or when the fragment
 * becomes visible.
 */
package com.pm360.xcc.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pm360.libmup.model.entity.Picture;
import com.pm360.libmup.model.remote.RemoteMupFileService;
import com.pm360.libpmis.component.fragment.PullToRefreshFragment;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.helper.animation.LayoutAnimUtil;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.SizeUtil;
import com.pm360.widget.custinterface.PhotoPickerInterface;
import com.pm360.widget.extension.PhotoImageSelector;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.common.Common;
import com.pm360.xcc.extension.model.entity.Condition;
import com.pm360.xcc.extension.model.entity.Inspection;
import com.pm360.xcc.extension.model.entity.InspectionPager;
import com.pm360.xcc.extension.model.entity.InspectionSearch;
import com.pm360.xcc.extension.model.entity.Rector;
import com.pm360.xcc.extension.model.entity.Reviewer;
import com.pm360.xcc.extension.model.remote.RemoteInspectionService;
import com.pm360.xcc.main.detail.InspectionDetailActivity;
import com.pm360.xcc.main.rectify.RectifyActivity;
import com.syrotro.mup.utils.HeadPicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: InspectionFragment
 * @Description: 用于检查界面（包含全部检查、非整改、待整改、待复查、已复查等）
 */
public abstract class InspectionFragment extends PullToRefreshFragment<Inspection> {

    /**
     * Rows requested per search page.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * True until the first search is sent; loadData, onResume and setUserVisibleHint read it so
     * the initial load runs once.
     */
    protected boolean isDataFirstLoaded = true;
    /**
     * Search condition used by every request; its refresh flag is set when a reload is owed while
     * the fragment is not visible.
     */
    protected Condition mCondition = new Condition();

    private InspectionPager mInspectionPager;
    /**
     * Created in initView and used only to preview a row's pictures.
     */
    PhotoPickerInterface mPhotoPickerImpl;
    /**
     * One flag per row, indexed by adapter position, true when that row's picture grid is
     * expanded.
     */
    List<Boolean> expandableList = new ArrayList<>();

    /**
     * Status codes: getStatus returns one to choose the list, and the row adapter compares
     * getInspectDetailStatus against NON_RECT to REVIEWED.
     */
    public static final int ALL = -1;
    public static final int NON_RECT = 1;
    public static final int WAITING_FOR_RECT = 2;
    public static final int WAITING_FOR_REVIEW = 3;
    public static final int REVIEWED = 4;

    @Override
    protected void initView() {
        mPhotoPickerImpl = new PhotoImageSelector();
        initPullToRefresh();
    }

    @Override
    protected void loadData() {
        // The home screen's condition is copied on every call so its filters apply, but the search
        // itself is sent only on the first call.
        mCondition.from(XccHomeActivity.sCondition);
        if (isDataFirstLoaded) {
            doSearchRequest(listener, true);
            isDataFirstLoaded = false;
        }
    }

    @Override
    protected CommonAdapter<Inspection> getAdapter() {
        // Binds one inspection per row of mDataList.
        return new CommonAdapter<Inspection>(getContext(), mDataList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.listitem_inspect_layout;
            }

            @Override
            public void initView(final ViewHolder holder, final Inspection inspection) {
                // 1、头像和名称
                Drawable drawable = HeadPicUtils.getDefaultHeadPicSquareDrawableFromName(
                        mActivity, inspection.getInspectorName(), getResources().getDimensionPixelSize(R.dimen.x36));
                // The name-based default drawable is set as background before the network avatar
                // is requested.
                holder.getView(R.id.niv_inspector).setBackgroundDrawable(drawable);
                holder.setNetworkImageUrl(R.id.niv_inspector,
                        RemoteMupFileService.getFileUrlByUserId(inspection.getInspectorId(), 1));

                holder.setText(R.id.tv_name_department, inspection.getInspectorName() + "-"
                        + inspection.getInspectorOrgName());
                holder.setText(R.id.tv_project_name, inspection.getProjectName());
                final TextView tvOperation = (TextView) holder.getView(R.id.tv_waiting_for);
                // Neutral colour by default; only rows the current user can act on switch to
                // color_4 below.
                tvOperation.setTextColor(getResources().getColor(R.color.color_10));
                // Statuses outside these four cases, ALL included, leave the action label, icon
                // and click listener as they were.
                switch (inspection.getInspectDetailStatus()) {
                    case NON_RECT:
                    case REVIEWED:
                        // Final states get no arrow and no click, only the mapped status text from
                        // Common.sInspectionStatusMap.
                        tvOperation.setCompoundDrawables(null, null, null, null);
                        tvOperation.setOnClickListener(null);
                        tvOperation.setText(Common.sInspectionStatusMap.get(inspection.getInspectDetailStatus()));
                        break;
                    case WAITING_FOR_RECT:
                        // Only a listed rectifier gets the blue arrow and a tap that opens
                        // RectifyActivity with is_rectify true and request 1022; others see a grey
                        // arrow that does nothing.
                        if (isRectHandler(inspection.getRectmans())) {
                            tvOperation.setTextColor(getResources().getColor(R.color.color_4));
                            Drawable drawable2 = getResources().getDrawable(
                                    R.mipmap.ic_blue_arrow_right);
                            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                            tvOperation.setCompoundDrawables(null, null, drawable2, null);
                            tvOperation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intentRectify = new Intent(InspectionFragment.this.getContext(),
                                            RectifyActivity.class);
                                    intentRectify.putExtra("entity_key", inspection);
                                    intentRectify.putExtra("is_rectify", true);
                                    startActivityForResult(intentRectify, 1022);
                                }
                            });
                        } else {// 非整改方不可用
                            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_arrow_right);
                            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                            tvOperation.setCompoundDrawables(null, null, drawable2, null);
                            // 点击无效果
                            tvOperation.setOnClickListener(null);
                        }
                        // Set after either branch so both show the rectify label.
                        tvOperation.setText(R.string.rectify);
                        break;
                    // Same pattern for reviewers: a matching reviewer id opens RectifyActivity
                    // with is_rectify false and request 1023.
                    case WAITING_FOR_REVIEW:
                        if (isReviewerHandler(inspection.getReviewers())) {
                            tvOperation.setTextColor(getResources().getColor(R.color.color_4));
                            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_blue_arrow_right);
                            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                            tvOperation.setCompoundDrawables(null, null, drawable2, null);
                            tvOperation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intentRectify = new Intent(InspectionFragment.this.getContext(),
                                            RectifyActivity.class);
                                    intentRectify.putExtra("entity_key", inspection);
                                    intentRectify.putExtra("is_rectify", false);
                                    startActivityForResult(intentRectify, 1023);
                                }
                            });
                        } else {// 非复查方不可用
                            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_arrow_right);
                            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                            tvOperation.setCompoundDrawables(null, null, drawable2, null);
                            // 点击无效果
                            tvOperation.setOnClickListener(null);
                        }
                        tvOperation.setText(R.string.review);
                        break;
                }

                // The top area, note and date all open the detail; the item is looked up by the
                // holder's position at tap time rather than the bound inspection.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterInspectionDetail(mAdapter.getItem(holder.getPosition()));
                    }
                };
                holder.setOnclickListener(R.id.rl_inspect_top, onClickListener);

                String contentStr = inspection.getInspectDetailContent();
                if (!contentStr.isEmpty()) {
                    holder.setVisibility(R.id.tv_mark, true);
                    holder.setText(R.id.tv_mark, contentStr);
                } else {
                    holder.setVisibility(R.id.tv_mark, false);
                }
                holder.setText(R.id.tv_date, DateUtil.getFormatTime(inspection.getInspectDetailTime()));
                holder.setOnclickListener(R.id.tv_mark, onClickListener);
                holder.setOnclickListener(R.id.tv_date, onClickListener);

                //图片网格
                final GridView gridView = (GridView) holder.getView(R.id.gv_picture);
                // An empty or null list only hides the grid; its adapter and height are still set
                // below.
                List<Picture> picList = mDataList.get(holder.getPosition()).getInspectDetailPictures();
                if (picList == null || picList.isEmpty()) {
                    gridView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                }
                // Tapping a picture previews all of the row's pictures, each path turned into a
                // full file URL, starting at the tapped index.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        List<Picture> picList = mDataList.get(holder.getPosition()).getInspectDetailPictures();
                        List<String> imgUrlList = new ArrayList<String>();
                        for (int i = 0; i < picList.size(); i++) {
                            String url = picList.get(i).getPic();
                            url = RemoteService.getRestfulFileUrl(url);
                            imgUrlList.add(url);
                        }
                        mPhotoPickerImpl.previewPhoto(getActivity(), (ArrayList<String>) imgUrlList, position);
                    }
                });
                gridView.setAdapter(new CommonAdapter<Picture>(InspectionFragment.this.getContext(), picList) {
                    @Override
                    public int getItemLayoutId() {
                        return R.layout.inspect_picture_layout;
                    }

                    @Override
                    @SuppressLint("StringFormatMatches")
                    public void initView(ViewHolder viewHolder, Picture pic) {
                        // With more than three pictures, the third cell (position 2) carries the
                        // overlay with the total count and the expand toggle; for example 5
                        // pictures show the overlay on the third cell with count 5.
                        if (getCount() > 3) {
                            if (viewHolder.getPosition() == 2) {
                                viewHolder.getView(R.id.v_mark).setVisibility(View.VISIBLE);
                                View view = viewHolder.getView(R.id.rl_top);
                                view.setVisibility(View.VISIBLE);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Toggles this row's flag: collapsed calls
                                        // setGridViewHeight with 3, expanded goes back to one
                                        // line; remove then add at the same index replaces the
                                        // flag in place.
                                        if (!expandableList.get(holder.getPosition())) {
                                            SizeUtil.setGridViewHeight(gridView, 3);
                                            expandableList.remove(holder.getPosition());
                                            expandableList.add(holder.getPosition(), true);
                                        } else {
                                            SizeUtil.setGridViewHeightByLines(gridView, 1);
                                            expandableList.remove(holder.getPosition());
                                            expandableList.add(holder.getPosition(), false);
                                        }
                                    }
                                });
                                viewHolder.setText(R.id.tv_picture_num,
                                        getString(R.string.picture_num, getCount()));
                            }
                        }
                        viewHolder.setNetworkImageUrl(R.id.niv_picture_item, RemoteService.getRestfulFileUrl(pic
                                .getPic()));
                    }
                });
                LayoutAnimUtil.startAnim(gridView);
                // Height is reapplied from the stored flag on every bind so an expanded row stays
                // expanded when redrawn.
                if (expandableList.get(holder.getPosition())) {
                    SizeUtil.setGridViewHeight(gridView, 3);
                } else {
                    SizeUtil.setGridViewHeightByLines(gridView, 1);
                }
            }

            // Linear scan that returns true as soon as any rectifier id equals the current user's
            // id, false for an empty list.
            private boolean isRectHandler(List<Rector> rectors) {
                boolean isHandler = false;
                for (int i = 0; i < rectors.size(); i++) {
                    if (Global.getCurrentUser().getUserId().equals(rectors.get(i).getId())) {
                        isHandler = true;
                        break;
                    }
                }
                return isHandler;
            }

            // Same check against reviewer ids.
            private boolean isReviewerHandler(List<Reviewer> reviewers) {
                boolean isHandler = false;
                for (int i = 0; i < reviewers.size(); i++) {
                    if (Global.getCurrentUser().getUserId().equals(reviewers.get(i).getReviewerId())) {
                        isHandler = true;
                        break;
                    }
                }
                return isHandler;
            }
        };
    }

    @Override
    protected void pullDownToRefresh() {
        // Pull-down goes through listener, which rebuilds expandableList for the reloaded rows.
        doSearchRequest(listener, false);
    }

    @Override
    protected void pullUpToRefresh() {
        // Pull-up goes through listenerWithPager, which appends flags for the added rows.
        doSearchRequest(listenerWithPager, false);
    }

    /**
     * 默认点击
     */
    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        // Rows are opened by the listeners the adapter sets on their own views, so the list-level
        // click does nothing.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        };
    }

    /**
     * 进入检查详情
     *
     * @param inspection 检查实体
     */
    protected void enterInspectionDetail(Inspection inspection) {
        // Plain start with no result; InspectionFilterFragment overrides this to wait for a
        // result.
        Intent intentInsDetail = new Intent(getContext(), InspectionDetailActivity.class);
        intentInsDetail.putExtra("entity_key", inspection);
        startActivity(intentInsDetail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1：OK，0：CANCELED，1：FIRST_USER
        if (resultCode == Activity.RESULT_OK) {
            // 1020 re-reads the home condition and reloads if refresh_key is true; 1021 to 1023
            // reload now when visible, else set the refresh flag for onResume or
            // setUserVisibleHint to act on. 1022 and 1023 come from the rectify and review
            // launches in the row adapter.
            switch (requestCode) {
                case 1020:
                    boolean refresh = data.getBooleanExtra("refresh_key", false);
                    mCondition.from(XccHomeActivity.sCondition);
                    if (refresh) {
                        // The refresh flag is cleared whenever a reload runs; onResume and
                        // setUserVisibleHint check needRefresh before reloading.
                        mCondition.setRefreshFlag(false);
                        doSearchRequest(listener, true);
                    }
                    break;
                case 1021:
                    if (getUserVisibleHint()) {
                        doSearchRequest(listener, true);
                    } else {
                        mCondition.setRefreshFlag(true);
                    }
                    break;
                case 1022:
                    if (getUserVisibleHint()) {
                        doSearchRequest(listener, true);
                    } else {
                        mCondition.setRefreshFlag(true);
                    }
                    break;
                case 1023:
                    if (getUserVisibleHint()) {
                        doSearchRequest(listener, true);
                    } else {
                        mCondition.setRefreshFlag(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        // Only after the first load: a reload owed while away runs here, with the flag cleared
        // first.
        if (!isDataFirstLoaded && mCondition.needRefresh()) {
            mCondition.setRefreshFlag(false);
            doSearchRequest(listener, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("isVisibleToUser: " + isVisibleToUser);
        // An owed reload runs on becoming visible and marks the first load done, so the loadData
        // call below does not send a second search.
        if (isVisibleToUser) {
            if (mCondition.needRefresh()) {
                isDataFirstLoaded = false;
                doSearchRequest(listener, true);
                mCondition.setRefreshFlag(false);
            }
            loadData();
        }
    }

    /**
     * 执行检查查询请求
     *
     * @param l            结果监听
     * @param showProgress 是否显示加载进度
     */
    protected void doSearchRequest(ActionListener<InspectionPager> l, boolean showProgress) {
        if (showProgress) {
            LoadingActivity.showProgress();
        }
        // Progress shows only for explicit reloads, not pulls; the page position comes from the
        // inherited mPageIndex.
        InspectionSearch inspectSearch = InspectionSearch.fromCondition(mCondition, getStatus(),
                PAGE_SIZE, mPageIndex);
        RemoteInspectionService.inspectSearch(inspectSearch, l);
    }

    /**
     * Full-reload callback: a null pager is passed on as an empty list, then expandableList is
     * rebuilt with one false per row in mDataList, so every grid starts collapsed.
     */
    protected ActionListener<InspectionPager> listener = new ActionListener<InspectionPager>() {
        @Override
        public void onSuccess(InspectionPager response) {
            mInspectionPager = response;
            if (mInspectionPager != null) {
                mListener.onSuccess(response.getContent());
            } else {
                mListener.onSuccess(new ArrayList<Inspection>());
            }
            expandableList.clear();
            for (int i = 0; i < mDataList.size(); i++) {
                expandableList.add(false);
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            // Errors go to mListener unchanged.
            mListener.onError(errorCode, message);
        }
    };

    /**
     * Next-page callback: appends one false per returned row so indexes keep matching the rows;
     * for example 10 rows plus a page of 4 gives 14 flags. A null pager adds none.
     */
    protected ActionListener<InspectionPager> listenerWithPager = new ActionListener<InspectionPager>() {
        @Override
        public void onSuccess(InspectionPager response) {
            mInspectionPager = response;
            if (mInspectionPager != null) {
                mListenerWithPage.onSuccess(response.getContent());
                for (int i = 0; i < mInspectionPager.getContent().size(); i++) {
                    expandableList.add(false);
                }
            } else {
                mListenerWithPage.onSuccess(new ArrayList<Inspection>());
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            mListenerWithPage.onError(errorCode, message);
        }
    };

    /**
     * Status sent with every search: ALL or one of NON_RECT to REVIEWED.
     */
    protected abstract int getStatus();

}
