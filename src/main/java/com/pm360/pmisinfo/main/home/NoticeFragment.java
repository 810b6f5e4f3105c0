/*
 * Lists project notices with paging, in the same way the news list does. Both load hooks call
 * RemoteProjectInfoService.getNoticeList with one parameter map and either the inherited plain
 * listener or the paged one. Rows show the title and creation date, and a click opens
 * NoticeDetailActivity. mNoticeList is the single list that the adapter displays and the click
 * handler indexes. The screen reuses the fragment_news content layout, and item_notice rows are
 * filled through the tv_news_title and tv_news_date ids.
 */
package com.pm360.pmisinfo.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pm360.pmisinfo.R;
import com.pm360.pmisinfo.extension.components.fragment.CommonSelectListFragment;
import com.pm360.pmisinfo.extension.model.entity.Notice;
import com.pm360.pmisinfo.extension.model.remote.RemoteProjectInfoService;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeFragment extends CommonSelectListFragment<Notice> {
    private List<Notice> mNoticeList = new ArrayList<>();

    public static NoticeFragment newInstance(Bundle bundle) {
        NoticeFragment noticeFragment = new NoticeFragment();
        noticeFragment.setArguments(bundle);
        return noticeFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void loadData() {
        RemoteProjectInfoService.getNoticeList(getParams(), mListener);
    }

    @Override
    protected void loadDataWithPage() {
        RemoteProjectInfoService.getNoticeList(getParams(), mListenerWithPage);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                // Position minus one selects the element, so position 1 opens the first notice. It
                // goes to the detail screen as a Serializable extra under entity_key.
                intent.putExtra("entity_key", (Serializable)mNoticeList.get(position - 1));
                startActivity(intent);
            }
        };
    }

    @Override
    protected CommonAdapter<Notice> getAdapter() {
        return new CommonAdapter<Notice>(getContext(), mNoticeList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_notice;
            }

            @Override
            public void initView(ViewHolder viewHolder, Notice notice) {
                viewHolder.setText(R.id.tv_news_title, notice.getTitle());
                viewHolder.setText(R.id.tv_news_date, notice.getCreateDate());
            }
        };
    }

    @Override
    protected boolean isSupportPage() {
        return true;
    }

    private Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        // projId falls back to all when mSelectedProject is null. page carries mPageIndex as text,
        // so index 2 is sent as "2".
        params.put("projId", mSelectedProject == null ? "all" : mSelectedProject.getId());
        params.put("title", "");
        params.put("page", "" + mPageIndex);
        return params;
    }


}
