/*
 * Turns a mixed search result list into rows for ChannelItemVo entries only, each wrapped with the
 * query into a SearchResultDetailVo, and draws each row with an HTML-rendered title, a converted
 * time and an avatar. Row taps are passed to the host only when the context is a
 * SearchResultDetailActivity. Avatars for search type 4 go through ImageLoaderManager, and all
 * other types load a URL built from the configured image server through Picasso.
 */
package com.syrotro.technologytemplate.message.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.message.file.ImageLoaderManager;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.SearchResultDetailActivity;
import com.syrotro.technologytemplate.message.vo.ContactGroupSearchVo;
import com.syrotro.technologytemplate.message.vo.SearchResultDetailVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.contacts.vo.AddressUserVo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultDetailAdapter extends BaseAdapter {

	/**
	 * Filled only in the constructor, so the row count is fixed once the adapter exists.
	 */
	private List<SearchResultDetailVo> searchDetailResults = new ArrayList<SearchResultDetailVo>();
	private LayoutInflater layoutInflater;
	private Context mContext;

	@SuppressWarnings("rawtypes")
	public SearchResultDetailAdapter(Context context, List searchResults, String query) {
		// A null list throws, while an empty list just gives an adapter with zero rows.
		if (searchResults == null) {
			throw new IllegalArgumentException("参数不能为空");
		}
		for (int i = 0; i < searchResults.size(); i++) {
			Object searchResult = searchResults.get(i);
			// Entries of any other type are dropped too, so [AddressUserVo, ChannelItemVo,
			// ChannelItemVo] yields two rows.
			if (searchResult instanceof AddressUserVo || searchResult instanceof ContactGroupSearchVo) {
				continue;
			}else if (searchResult instanceof ChannelItemVo) {
				searchDetailResults.add(new SearchResultDetailVo((ChannelItemVo) searchResult, query));
			}
		}
		mContext = context;
		// Built from the stored context, so mContext must be assigned first.
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return searchDetailResults.size();
	}

	@Override
	public SearchResultDetailVo getItem(final int position) {
		return searchDetailResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attach false gives the row its layout params without adding
			// it twice.
			convertView = layoutInflater.inflate(R.layout.search_result_detail_item, parent, false);
		}
		RoundImageView avatarView = (RoundImageView) convertView.findViewById(R.id.search_result_item_avatar);
		TextView titleView = (TextView) convertView.findViewById(R.id.search_result_item_title);
		TextView time = (TextView) convertView.findViewById(R.id.search_result_item_time);
		
		SearchResultDetailVo searchDetailResults = getItem(position);
		// Html.fromHtml renders markup in the name instead of showing it as raw text.
		titleView.setText(Html.fromHtml(searchDetailResults.getName()));

		time.setText(TimeUtils.dayConverTime(searchDetailResults.getCreateTime()));
		// The listener is set again on every bind so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = mContext;
				// Under any other host the tap does nothing, and the position sent is one-based:
				// the first row (position 0) passes 1.
				if (context instanceof SearchResultDetailActivity) {
					((SearchResultDetailActivity) mContext).onClickListItem(position+1);
				}
			}
		});

		switch (searchDetailResults.getSearchType()) {
			case 4 :
				ImageLoaderManager.getInstance(mContext).showImage(searchDetailResults.getAvatarId(), avatarView, "_middle_image", null);
			break;
			default:
				// The path is appended straight after the server URL, with no separator inserted
				// between them.
				String imageUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()
						+ "restful/userimage/" + searchDetailResults.getAvatarId();
				PicassoImageLoader.load(mContext, imageUrl, avatarView);
			break;
		}
		return convertView;
	}
}
