/*
 * Shows one classification's labels as a multi-select tag cloud inside TagActivity. It keeps that
 * page's choices in sync with a shared record of the labels selected across all classifications.
 * The arguments supply the classification name, its full label list and the selected-all record;
 * onCreateView copies them into lists, and onActivityCreated builds the adapter and listener in
 * refreshPage. Each tap rebuilds this page's selection from the tag indices, writes it into the
 * record and reports it to TagActivity as name|id strings. execUnselectedLabel lets the activity
 * remove one label and redraw the page.
 */
package com.syrotro.technologytemplate.externalcontacts.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.externalcontacts.activity.TagActivity;
import com.syrotro.technologytemplate.externalcontacts.adapter.TagAdapter;
import com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConfigInfo;
import com.syrotro.technologytemplate.externalcontacts.utils.PersonInfoUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelMgrVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalSelectedAllLabelVo;
import com.syrotro.technologytemplate.externalcontacts.widget.FlowTagLayout;
import com.syrotro.technologytemplate.externalcontacts.widget.OnTagSelectListener;
import com.syrotro.tt.externalcontacts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签输入fragment
 */
public class MyFragment extends Fragment{


    private List<ExternalLabelMgrVo> externalLabelMgrVoList;
    private String mCurrClassifyName;
    /**
     * 外部通讯录类型
     */
    private int mOrgType;

    private FlowTagLayout mMobileFlowTagLayout;

    private TagAdapter<String> mMobileTagAdapter;

    /**
     * Selected labels of every classification page. It starts as the argument value and is
     * replaced by each PersonInfoUtils.updateSelectedAllLabels result.
     */
    private ExternalSelectedAllLabelVo mSelectedAllLabelsVo;

    private Handler mHandler;

    public static final String ARGUMENTS_CLASSIFY_NAME = "_classify_name";

    public static final String ARGUMENTS_LABELS_LIST = "_labels_list";

    public static final String ARGUMENTS_SELECTED_LABELS_LIST = "_selected_labels_list";

    ExternalLabelMgrVo externalLabelMgrVo = new ExternalLabelMgrVo();

    /**
     * Full label list of this classification. Its order defines the tag positions, so selection
     * indices from FlowTagLayout index straight into it.
     */
    private List<ExternalLabelVo> mAllLabelsList = new ArrayList<>(0);

    /**
     * Labels currently selected on this page, used to compute the initially checked indices.
     */
    private List<ExternalLabelVo> mSelectedLabelsList = new ArrayList<>(0);

    /**
     * Labels passed to execUnselectedLabel that are still pending; onCreateView subtracts any that
     * remain from the selection.
     */
    private List<ExternalLabelVo> mUnSelectedLabelsList = new ArrayList<>(0);

    View view ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tag_choose,null);
        if(getArguments() != null) {
            mCurrClassifyName = getArguments().getString(ARGUMENTS_CLASSIFY_NAME);
            // Both lists are cleared before refilling, so a recreated view does not duplicate
            // labels from an earlier pass.
            mAllLabelsList.clear();
            mSelectedLabelsList.clear();
            // Local variable holding this page's label group; the field of the same name is not
            // touched.
            ExternalLabelMgrVo externalLabelMgrVo = (ExternalLabelMgrVo) getArguments().getSerializable(ARGUMENTS_LABELS_LIST);
            if(externalLabelMgrVo != null && ListUtils.isNotNull(externalLabelMgrVo.getLabelVos())) {
                mAllLabelsList.addAll(externalLabelMgrVo.getLabelVos());
            }

            mSelectedAllLabelsVo = (ExternalSelectedAllLabelVo) getArguments().getSerializable(ARGUMENTS_SELECTED_LABELS_LIST);
            // Picks the entry of the selected-all record whose classify name matches this page.
            ExternalLabelMgrVo selectedPageLabelVo = PersonInfoUtils.getPageLabelsByClassifyName(mSelectedAllLabelsVo, mCurrClassifyName);
            if(selectedPageLabelVo != null && ListUtils.isNotNull(selectedPageLabelVo.getLabelVos())) {
                mSelectedLabelsList.addAll(selectedPageLabelVo.getLabelVos());
            }

            // Labels unselected while the view was gone are subtracted here; the selected-all
            // record is rewritten only if some selection remains.
            if(ListUtils.isNotNull(mUnSelectedLabelsList)) {
                mSelectedLabelsList.removeAll(mUnSelectedLabelsList);
                mUnSelectedLabelsList.clear();
                if(mSelectedLabelsList.size() > 0) {
                    mSelectedAllLabelsVo = PersonInfoUtils.updateSelectedAllLabels(mSelectedAllLabelsVo, mSelectedLabelsList);
                }
            }
        }
        mOrgType = TTExternalContactsConfigInfo.getInstance().getExternalContactsType();
        mMobileFlowTagLayout = (FlowTagLayout) view.findViewById(R.id.multi_select_flow_layout);
        return view ;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshPage runs here rather than in onCreateView because it casts getActivity() to
        // TagActivity, so the host must be a TagActivity.
        refreshPage();
    }

    /**
     * 刷新界面
     */
    private void refreshPage () {
        // A fresh adapter is built on every refresh, which lets execUnselectedLabel redraw simply
        // by calling this again. It needs the layout found in onCreateView.
        mMobileTagAdapter = new TagAdapter<>(getActivity());
        //设置选中数据
        mMobileTagAdapter.setSelectedData(PersonInfoUtils.convertLabelListToNameStrList(mSelectedLabelsList));
        //设置选中模式（多选）
        mMobileFlowTagLayout.setTagCheckedMode(2);
        //设置已选中的索引
        mMobileTagAdapter.setSelected(PersonInfoUtils.getSelectedLabelsIndexList(mAllLabelsList, mSelectedLabelsList));
        //设置适配器
        mMobileFlowTagLayout.setAdapter(mMobileTagAdapter);
        //设置选中监听
        mMobileFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int positon, List<Integer> selectedList) {
                if(ListUtils.isNotNull(selectedList)) {
                    List<String> selectedLabelsList = new ArrayList<>(0);    //名称|id
                    List<String> selectedLabelsNameList = new ArrayList<>(0);
                    List<ExternalLabelVo> selectedLabelsVoList = new ArrayList<>(0); //对象集合
                    for(int index : selectedList) {
                        // Example: labels A (id 1), B (id 2) and C (id 3) with selectedList [0, 2]
                        // give the strings A|1 and C|3 for the activity, plus two new
                        // ExternalLabelVo carrying this page's classify name.
                        StringBuilder selectedLabel = new StringBuilder(mAllLabelsList.get(index).getLabelName());
                        selectedLabelsNameList.add(selectedLabel.toString());
                        selectedLabel.append("|").append(mAllLabelsList.get(index).getLabelId());
                        selectedLabelsList.add(selectedLabel.toString());
                        ExternalLabelVo labelVo = new ExternalLabelVo();
                        labelVo.setClassifyName(mCurrClassifyName);
                        labelVo.setLabelName(mAllLabelsList.get(index).getLabelName());
                        labelVo.setLabelId(mAllLabelsList.get(index).getLabelId());
                        selectedLabelsVoList.add(labelVo);
                    }
                    mSelectedAllLabelsVo = PersonInfoUtils.updateSelectedAllLabels(mSelectedAllLabelsVo, selectedLabelsVoList);
                    ((TagActivity) getActivity()).updateSelectedLabels(selectedLabelsList,mCurrClassifyName);
                } else {
                    // An empty or null selection clears this page in the selected-all record and
                    // reports a null list to the activity.
                    mSelectedAllLabelsVo = PersonInfoUtils.updateSelectedAllLabels(mSelectedAllLabelsVo, mCurrClassifyName);
                    mMobileFlowTagLayout.setSelectedTags(selectedList);
                    ((TagActivity) getActivity()).updateSelectedLabels(null, mCurrClassifyName);
                }
            }
        });
        //显示数据
        initData();
        // Checked positions are applied after initData has filled the adapter, because the indices
        // refer to its items.
        mMobileFlowTagLayout.setSelectedTags(PersonInfoUtils.getSelectedLabelsIndexList(mAllLabelsList, mSelectedLabelsList));

        //初始化页面存放数据
        if(!((TagActivity) getActivity()).isFinishedInitSelectedAllLabels()) {
            // The activity flag limits this to once per activity: the first page to refresh pushes
            // the saved selections of every classification, then sets the flag.
            if(mSelectedAllLabelsVo != null && ListUtils.isNotNull(mSelectedAllLabelsVo.getPageSelectedLabelVos())) {
                for(ExternalLabelMgrVo pageItem : mSelectedAllLabelsVo.getPageSelectedLabelVos()) {
                    ((TagActivity) getActivity()).updateSelectedLabels(PersonInfoUtils.convertLabelListToFormatStrList(pageItem.getLabelVos()), pageItem.getClassifyName());
                }
            }
            ((TagActivity) getActivity()).setFinishedShowInitSelectedAllLabels();
        }
    }

    /**
     * 初始化页面加载数据
     */
    private void initData() {
        if(ListUtils.isNotNull(mAllLabelsList)) {
            List<String> labels = new ArrayList<>(mAllLabelsList.size());
            for(ExternalLabelVo labelVo : mAllLabelsList) {
                // Items are name|id strings in the order of mAllLabelsList, so a tag's position
                // equals its list index.
                labels.add(labelVo.getLabelName() + "|" + labelVo.getLabelId());
            }
            mMobileTagAdapter.onlyAddAll(labels);
        }
    }


    /**
     * 取消选中,刷新页面
     */
    public void execUnselectedLabel(ExternalLabelVo labelVo) {
        // Recorded first, so that if the selected-all record is null the label stays pending for
        // the next onCreateView.
        mUnSelectedLabelsList.add(labelVo);
        if(mSelectedAllLabelsVo != null) {
            ExternalLabelMgrVo selectedPageLabelVo = PersonInfoUtils.getPageLabelsByClassifyName(mSelectedAllLabelsVo, mCurrClassifyName);
            if(selectedPageLabelVo != null && ListUtils.isNotNull(selectedPageLabelVo.getLabelVos())) {
                // Removes the label from the list held inside the selected-all record itself, then
                // copies that list into mSelectedLabelsList before redrawing.
                selectedPageLabelVo.getLabelVos().remove(labelVo);
                mSelectedLabelsList.clear();
                mSelectedLabelsList.addAll(selectedPageLabelVo.getLabelVos());
                refreshPage();
            }
            // Dropped from the pending list once a selected-all record exists, whether or not this
            // page had labels to redraw.
            mUnSelectedLabelsList.remove(labelVo);
        }

    }

}
