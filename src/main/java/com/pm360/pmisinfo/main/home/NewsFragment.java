/*
 * Lists project news with paging, filling in the hooks of CommonSelectListFragment. loadData and
 * loadDataWithPage both call RemoteProjectInfoService.getNewsList with the same parameter map but
 * different inherited listeners. The adapter renders each News row, and a row click opens
 * NewsDetailActivity. The request map is built from inherited mUser, mSelectedProject and
 * mPageIndex at the moment each load is issued.
 */
package com.pm360.pmisinfo.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pm360.pmisinfo.R;
import com.pm360.pmisinfo.extension.components.fragment.CommonSelectListFragment;
import com.pm360.pmisinfo.extension.model.entity.News;
import com.pm360.pmisinfo.extension.model.remote.RemoteProjectInfoService;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends CommonSelectListFragment<News> {
    /**
     * Handed to the adapter when it is built, and read by index in the click handler.
     */
    private List<News> mNewsList = new ArrayList<>();

    public static NewsFragment newInstance(Bundle bundle) {
        NewsFragment newsFragment = new NewsFragment();
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void loadData() {
        RemoteProjectInfoService.getNewsList(getParams(), mListener);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                // The clicked position is reduced by one before indexing, so position 1 opens
                // element 0. The entity goes to the detail screen as a Serializable extra under
                // entity_key.
                intent.putExtra("entity_key" ,(Serializable)mNewsList.get(position - 1));
                startActivity(intent);
            }
        };
    }

    @Override
    protected CommonAdapter<News> getAdapter() {
        return new CommonAdapter<News>(getContext(), mNewsList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_news;
            }

            @Override
            public void initView(ViewHolder viewHolder, News news) {
                viewHolder.setNetworkImageUrl(R.id.iv_news_picture, news.getPicUrl());
                viewHolder.setText(R.id.tv_news_title, news.getTitle());
                viewHolder.setText(R.id.tv_news_date, news.getUpdateDate());
            }
        };
    }

    @Override
    protected boolean isSupportPage() {
        return true;
    }

    @Override
    protected void loadDataWithPage() {
        RemoteProjectInfoService.getNewsList(getParams(), mListenerWithPage);
    }

    private Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        // With no project selected the request asks for all projects. title is sent empty, and the
        // page index is sent as text, so mPageIndex 3 becomes "3".
        params.put("projId", mSelectedProject == null ? "all" : mSelectedProject.getId());
        params.put("title", "");
        params.put("page", "" + mPageIndex);
        return params;
    }
}
