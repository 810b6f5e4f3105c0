/*
 * Shows a dialog for choosing a server address set. The list starts with a fixed "默认" entry at
 * index 0, followed by entries read from a JSON array under the shared preference key
 * "fileUrlList". Tapping a row makes it the only selected one. The add button and a long press
 * open an input dialog that creates or edits an entry, and the delete icon removes one after
 * confirmation. Each change is written back through saveFileUrlList, which leaves out index 0.
 * Confirm hands the selected entry to the listener, or null for the default, and then dismisses
 * the dialog.
 */
package com.syrotro.community.function.serverconfig;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pm360.register.R;
import com.syrotro.community.function.serverconfig.utils.ServerConfigUtils;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerConfigSelectDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTextView;
    private Button mCancelBtn;
    private Button mConfirmBtn;

    private Button mAddBtn;
    private ListView mListView;

    /**
     * This list object is shared with ListAdapter, so changes made here or in the adapter are seen
     * by both. Index 0 is always the default entry.
     */
    private List<ServerModel> mDataList = new ArrayList<ServerModel>();

    private Context mContext;

	private ListAdapter mListAdapter;
	private String mTitle;
    private String mCancelBtnText;
    private String mConfirmBtnText;
    private OnClickButtonListener mOnButtonClickListener;

    public ServerConfigSelectDialog(Context context, String title,
                                    String cancelBtnText, String confirmBtnText,
                                    OnClickButtonListener onButtonClickListener) {
        super(context, R.style.dialog_confirm_edit_model_dialog);
        // The content view is set before initView, because initView looks its views up in this
        // layout.
        this.setContentView(com.syrotro.smartwork.gcb.R.layout.dialog_select_server_url);

        this.mContext = context;
        this.mTitle = title;
        this.mCancelBtnText = cancelBtnText;
        this.mConfirmBtnText = confirmBtnText;
        this.mOnButtonClickListener = onButtonClickListener;

        // initView reads the title and button texts, so it must run after those fields are
        // assigned.
        initView();
    }


    private void initView() {
        mTitleTextView = (TextView) this.findViewById(com.syrotro.smartwork.gcb.R.id.select_server_url_title);
        if (TextUtils.isEmpty(this.mTitle)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setText(this.mTitle);
        }

        mCancelBtn = (Button) this.findViewById(com.syrotro.smartwork.gcb.R.id.select_server_url_cancel_btn);
        // An empty text keeps the label that the layout defines.
        if (!TextUtils.isEmpty(this.mCancelBtnText)) {
            mCancelBtn.setText(this.mCancelBtnText);
        }
        mCancelBtn.setOnClickListener(this);

        mConfirmBtn = (Button) this.findViewById(com.syrotro.smartwork.gcb.R.id.select_server_url_confirm_ok_btn);
        if (!TextUtils.isEmpty(this.mConfirmBtnText)) {
            mConfirmBtn.setText(this.mConfirmBtnText);
        }
        mConfirmBtn.setOnClickListener(this);

        mAddBtn = (Button) this.findViewById(com.syrotro.smartwork.gcb.R.id.select_server_url_add_btn);
        mAddBtn.setOnClickListener(this);

        // The default entry has only a name; its URLs and path stay null.
        ServerModel serverModel = new ServerModel();
        serverModel.setName("默认");
        mDataList.add(serverModel);
		// An empty string means no entries have been stored yet.
		String serverListJson = SharedPreferencesUtils.getSharedPreferencesUtils().getString("fileUrlList", "");

        boolean isSelect = false;
		if (!TextUtils.isEmpty(serverListJson)){
			List<ServerModel> serverModels  = JSON.parseArray(serverListJson,ServerModel.class);
            for (ServerModel model:serverModels) {
                // isSelect records whether any stored entry was saved as selected.
                if (model.getSelect()){
                    isSelect = true;
                }
                mDataList.add(model);
            }
		}

        // The default is selected when nothing is stored or no stored entry is selected. For
        // example, stored [A(false), B(false)] gives a list of [默认(true), A, B].
        if (mDataList.size() ==1 || !isSelect){
            serverModel.setSelect(true);
        }
        mListView = (ListView) this.findViewById(com.syrotro.smartwork.gcb.R.id.select_server_url_list);
        mListAdapter = new ListAdapter(mContext, mDataList);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.syrotro.smartwork.gcb.R.id.select_server_url_cancel_btn) {
            this.mOnButtonClickListener.onClickCancel();
            // When only the default exists, cancelling also confirms with null, so the listener
            // always gets a confirm in that case.
            if (mDataList.size() == 1){
                mOnButtonClickListener.onClickConfirm(null);
            }
            this.dismiss();
        } else if (view.getId() == com.syrotro.smartwork.gcb.R.id.select_server_url_confirm_ok_btn) {
            // The loop does not stop after a match, so every selected entry is saved and
            // confirmed. The "默认" entry is confirmed with null only.
            for (ServerModel serverModel:mDataList) {
                if (serverModel.getSelect()){
                    // Saving here also persists the selection flags of the stored entries, so the
                    // next opening restores the choice. If no entry is selected, nothing happens
                    // and the dialog stays open.
                    saveFileUrlList();
                    // Any entry whose name contains "默认" is reported as null, the same as the
                    // default.
                    if (serverModel.getName().contains("默认")){
                        mOnButtonClickListener.onClickConfirm(null);
                    } else {
                        mOnButtonClickListener.onClickConfirm(serverModel);
                    }

                    this.dismiss();
                }
            }
        } else if (view.getId() == com.syrotro.smartwork.gcb.R.id.select_server_url_add_btn) {
            // The input dialog is prefilled with the current server, push and mup addresses.
            String originServerUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl();
            String originMupUrl = GlobalConfigInfo.getInstance().getMupServerUrl();
            // 原wsUrl
            String originWsUrl = TTCoreConfigInfo.pushMsgServer;
            ServerConfigUtils.showAddServerHostDialog(mContext, "添加服务器域名", originServerUrl, originWsUrl, originMupUrl,new ServerUrlInputDialog.OnClickButtonListener() {
                @Override
                public boolean onClickConfirm(String serverUrl, String wsUrl, String mupUrl) {
                    final ServerModel serverModel = new ServerModel();
                    serverModel.setName(getShowName("",serverUrl, wsUrl, mupUrl));
                    serverModel.setPath(ServerConfigUtils.getServerSaveUrlPath(serverUrl, wsUrl, mupUrl));
                    serverModel.setUrl(serverUrl);
                    serverModel.setWsUrl(wsUrl);
                    serverModel.setMupUrl(mupUrl);
                    // The new entry is appended unselected, stored, and also saved as the current
                    // server address through ServerConfigUtils.
                    mDataList.add( serverModel);
                    mListAdapter.notifyDataSetChanged();
                	saveFileUrlList();
                	ServerConfigUtils.saveCurrentServerUrl(mContext, serverUrl, wsUrl, mupUrl);
                    return true;
                }

                @Override
                public void onClickCancel() {

                }
            });
        }
    }

    /**
     * Stores every entry except index 0. For example, [默认, A, B] stores the JSON of [A, B], and a
     * list holding only 默认 stores "", which initView reads as nothing stored.
     */
    private void saveFileUrlList(){
        if (mDataList.size() > 1){
        	List<ServerModel> exceptDefaultUrlList = mDataList.subList(1,mDataList.size());
        	SharedPreferencesUtils.getSharedPreferencesUtils().put("fileUrlList", JSON.toJSONString(exceptDefaultUrlList));
        }else {
            SharedPreferencesUtils.getSharedPreferencesUtils().put("fileUrlList", "");
        }
	}

    private void showDeleteDialog(final BaseAdapter adapter, final int position){
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(mContext, "确定删除？", "取消", "删除", new CommonConfirmDialog.OnClickButtonListener() {
            @Override
            public void onClickConfirm() {
            	ServerModel serverModel = mDataList.get(position);
                // If the removed entry was the selected one, the default becomes selected so that
                // one entry stays chosen.
                if (serverModel.getSelect()){
                	ServerModel defaultModel = mDataList.get(0);
                	defaultModel.setSelect(true);
                }
                // The entry is removed by object, and it was fetched by the row's position when
                // the delete was confirmed.
                mDataList.remove(serverModel);
                adapter.notifyDataSetChanged();
                saveFileUrlList();
            }

            @Override
            public void onClickCancel() {

            }
        });
        confirmDialog.show();


    }

    /**
     * Builds the label shown in the list. For example, getShowName("", "s", "w", "m") returns
     * "App:\ns\nwsUrl:\nw\nmupUrl:\nm".
     */
    private String getShowName(String name, String serverUrl, String wsUrl, String mupUrl) {
        return name +"App:\n"+serverUrl+"\nwsUrl:\n"+wsUrl+"\nmupUrl:\n"+mupUrl;

    }

    /**
     * Draws each server entry with a check icon and a delete icon, and handles tap to select, long
     * press to edit, and delete.
     */
    private class ListAdapter extends BaseAdapter{
        private Context mContext;

        /**
         * This empty list is replaced in the constructor by the dialog's own list.
         */
        private List<ServerModel> mDataList = new ArrayList<ServerModel>();

        public ListAdapter(Context context, List<ServerModel> serverModelList) {
            mContext = context;
            this.mDataList = serverModelList;
        }

        @Override
        public int getCount() {
            return mDataList!=null?mDataList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return this.mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CurrentHolder currentHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(com.syrotro.smartwork.gcb.R.layout.dialog_select_server_item, parent, false);

                currentHolder = new CurrentHolder();
                currentHolder.mImageView = (ImageView) convertView.findViewById(com.syrotro.smartwork.gcb.R.id.select_server_url_item_img);
                currentHolder.mTextView = (TextView) convertView.findViewById(com.syrotro.smartwork.gcb.R.id.select_server_url_item_name);
                currentHolder.mDeleteImageView = (ImageView) convertView.findViewById(com.syrotro.smartwork.gcb.R.id.select_server_url_item_delete);

                // The holder is stored under a keyed tag, using the layout id as the key, and is
                // read back with the same key.
                convertView.setTag(com.syrotro.smartwork.gcb.R.layout.dialog_select_server_item, currentHolder);
            } else {
                currentHolder = (CurrentHolder) convertView.getTag(com.syrotro.smartwork.gcb.R.layout.dialog_select_server_item);
            }
            currentHolder.mTextView.setText(mDataList.get(position).getName());
            currentHolder.mImageView.setImageResource(mDataList.get(position).getSelect()?R.drawable.select_contacts_checkbox_checked_icon
                    : R.drawable.select_contacts_checkbox_normal_icon);
            // Row 0 hides its delete icon, so the default entry cannot be removed.
            currentHolder.mDeleteImageView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // Listeners are rebound on each call because a recycled view may now show a different
            // position.
            currentHolder.mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(ListAdapter.this,position);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                	final ServerModel serverModel = mDataList.get(position);
                    ServerConfigUtils.showAddServerHostDialog(ListAdapter.this.mContext, "编辑服务器域名", serverModel.url, serverModel.wsUrl, serverModel.mupUrl,new ServerUrlInputDialog.OnClickButtonListener() {
                        @Override
                        public boolean onClickConfirm(String serverUrl, String wsUrl, String mupUrl) {
                            // The default row opens the edit dialog but is never changed; only a
                            // toast is shown.
                            if (position == 0){
                                Toast.makeText(mContext,"默认服务无法保存",Toast.LENGTH_SHORT).show();
                            }else {
                                serverModel.setName(getShowName("",serverUrl, wsUrl, mupUrl));
                                serverModel.setPath(ServerConfigUtils.getServerSaveUrlPath(serverUrl, wsUrl, mupUrl));
                                serverModel.setUrl(serverUrl);
                                serverModel.setWsUrl(wsUrl);
                                serverModel.setMupUrl(mupUrl);
                                saveFileUrlList();
                                // The edited entry becomes the current server address whether or
                                // not it is the selected row.
                                ServerConfigUtils.saveCurrentServerUrl(mContext, serverUrl, wsUrl, mupUrl);
                                ListAdapter.this.notifyDataSetChanged();

                            }
                            return true;
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    return true;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a row that is already selected does nothing. Otherwise every flag is
                    // cleared first, so exactly the tapped row ends up selected.
                    if (!mDataList.get(position).getSelect()){
                        for (ServerModel model:mDataList) {
                            model.setSelect(false);
                        }
                        mDataList.get(position).setSelect(true);
                        ListAdapter.this.notifyDataSetChanged();
                    }


                }
            });


            return convertView;
        }

        class CurrentHolder {
            ImageView mImageView;
            TextView mTextView;
            ImageView mDeleteImageView;
        }
    }

    /**
     * One server entry, stored as JSON through fastjson with its getters and setters. name is the
     * label from getShowName, and select marks the chosen entry.
     */
    public static class ServerModel implements Serializable {
    	String url;
    	String name;
    	String wsUrl;
        String mupUrl;
    	String path;
        boolean select;
        
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getWsUrl() {
			return wsUrl;
		}
		public void setWsUrl(String wsUrl) {
			this.wsUrl = wsUrl;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		public boolean getSelect() {
			return select;
		}
		public void setSelect(boolean select) {
			this.select = select;
		}

        public String getMupUrl() {
            return mupUrl;
        }

        public void setMupUrl(String mupUrl) {
            this.mupUrl = mupUrl;
        }
    }

    /**
     * onClickConfirm gets null for the default entry; this dialog ignores the boolean it returns.
     */
    public interface OnClickButtonListener {
        boolean onClickConfirm(ServerModel serverModel);

        void onClickCancel();
    }
}
