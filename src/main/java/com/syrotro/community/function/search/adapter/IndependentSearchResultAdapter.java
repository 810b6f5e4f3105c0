/*
 * Backs a list of mixed search results. The constructor wraps each contact, group, conversation or
 * channel item in an IndependentSearchResult with the search key, and getView draws each one as a
 * title, content and avatar. Title and content are parsed as HTML. The avatar depends on the
 * result type, and topic types above 1 are drawn as groups. It is loaded by URL through
 * PicassoImageLoader, or set from a default drawable when there is no picture id.
 */
package com.syrotro.community.function.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.vo.ChannelSearchVo;
import com.syrotro.technologytemplate.message.vo.ContactGroupSearchVo;
import com.syrotro.technologytemplate.message.vo.ConversationSearchVo;
import com.syrotro.technologytemplate.message.vo.IndependentSearchResult;
import com.syrotro.tt.contacts.vo.AddressUserVo;

import java.util.ArrayList;
import java.util.List;

public class IndependentSearchResultAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    /**
     * Filled once in the constructor; getItem and getView use positions into this list.
     */
    private List<IndependentSearchResult> independentSearchResults = new ArrayList<>();

    private Context mContext;


    /**
     * @param results AddressUserVo, ContactGroupSearchVo, ConversationSearchVo or ChannelSearchVo items
     */
    public IndependentSearchResultAdapter(Context context, List results,String searchKey) {
        // A null list throws, while an empty list gives an adapter with a count of zero.
        if (results == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        // Items of any other type are skipped without error, so getCount can be less than
        // results.size(). For example, three inputs with one String among them give two rows.
        for (int i = 0; i < results.size(); i++) {
            Object result = results.get(i);
            if (result instanceof AddressUserVo) {
                independentSearchResults.add(new IndependentSearchResult((AddressUserVo) result,searchKey));
            } else if (result instanceof ContactGroupSearchVo) {
                independentSearchResults.add(new IndependentSearchResult((ContactGroupSearchVo) result,searchKey));
            }else if (result instanceof ConversationSearchVo) {
                independentSearchResults.add(new IndependentSearchResult((ConversationSearchVo) result,searchKey));
            }else if (result instanceof ChannelSearchVo) {
                independentSearchResults.add(new IndependentSearchResult((ChannelSearchVo) result,searchKey));
            }
        }
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return independentSearchResults.size();
    }

    @Override
    public IndependentSearchResult getItem(int position) {
        return independentSearchResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is passed in. The child views are looked up
        // again on every call, and each field below is rewritten, so no content from a recycled
        // row is left.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.search_item, parent, false);
        }
        RoundImageView imageView = (RoundImageView) convertView.findViewById(R.id.search_result_item_avatar);
        TextView titleTv = (TextView) convertView.findViewById(R.id.search_result_item_title);
        TextView contentTv = (TextView) convertView.findViewById(R.id.search_result_item_content);

        IndependentSearchResult independentSearchResult = getItem(position);
        titleTv.setText(Html.fromHtml(independentSearchResult.getName()));
        contentTv.setText(Html.fromHtml(independentSearchResult.getContent()));

        // The picture id comes first and the avatar id is the fallback. When both are empty, the
        // default or group icon is used.
        String showPicId = independentSearchResult.getAvatarPicId();
        if (TextUtils.isEmpty(showPicId)){
            showPicId = independentSearchResult.getAvatarId();
        }

        int type=independentSearchResult.getSearchType();
        // topic types above 1 are shown like group results
        if (independentSearchResult.getTopicType()>1){
            type= IndependentSearchResult.SEARCH_RESULT_TYPE_GROUP;
        } 
        switch (type) {

            case IndependentSearchResult.SEARCH_RESULT_TYPE_GROUP:
                if (TextUtils.isEmpty(showPicId)){
                    imageView.setImageResource(com.pm360.register.R.drawable.tt_content_icon_group);
                } else {
                    // Group pictures use the id-based URL with the middle-size suffix, and the
                    // group icon is both placeholder and error image.
                    String url= LoadImageUtils.getUserHeadPicUrlById(showPicId,"_middle_head");
                    PicassoImageLoader.load(mContext,url,com.pm360.register.R.drawable.tt_content_icon_group,com.pm360.register.R.drawable.tt_content_icon_group,imageView);
                }
                break;
            case IndependentSearchResult.SEARCH_RESULT_TYPE_CHANNEL:
                String channeUrl="";
                // Channels ignore showPicId and build the URL from the avatar id with the other
                // helper. When that id is empty, an empty URL is passed along with the failure
                // drawable.
                if (!TextUtils.isEmpty(independentSearchResult.getAvatarId())){
                    channeUrl=LoadImageUtils.getUserHeadPicUrl(independentSearchResult.getAvatarId(), "_middle_head");
                }
                PicassoImageLoader.load(mContext, channeUrl,com.pm360.register.R.drawable.tt_conversation_picture_fail,imageView);
                break;
            default: {
                String name;
                // The name is stripped of HTML so the default head drawable is built from plain
                // text; a null name becomes an empty string.
                if (independentSearchResult.getName() != null) {
                    name = Html.fromHtml(independentSearchResult.getName()).toString();
                } else {
                    name = "";
                }
                // When a URL is loaded, the same default drawable serves as both placeholder and
                // error image.
                Drawable defaultDrwable = com.syrotro.mup.utils.HeadPicUtils.getDefaultHeadPicDrawable(mContext, name,"");
                if (TextUtils.isEmpty(showPicId)) {
                    imageView.setImageDrawable(defaultDrwable);
                } else {
                    String imageUrl = LoadImageUtils.getUserHeadPicUrlById(showPicId, "_middle_head");
                    PicassoImageLoader.load(mContext, imageUrl, defaultDrwable, defaultDrwable, imageView);
                }
                break;
            }
        }      
        return convertView;
    }
}
