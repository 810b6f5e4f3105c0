/*
 * Shows a list of strings and reports the tapped row's index to an OnItemClickListener. Unlike the
 * confirm dialogs, the layout is inflated in onCreate, so the views exist only once the dialog is
 * first shown. An inner BaseAdapter renders each string in its own row view.
 */
package com.syrotro.technologytemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.technologytemplate.R;

import java.util.List;

public class CommonListDialog extends Dialog {
	
	private Context mContext;
	private ListView mOptionListView;
	private ListOptionDialogAdapter optionAdapter;
	private OnItemClickListener listener;
	private List<String> optionList;
	
	public CommonListDialog(Context context, List<String> strings, OnItemClickListener listener) {
		super(context, R.style.common_list_dialog);
		this.mContext = context;
		this.optionList = strings;
		this.listener = listener;
		// A tap outside the dialog closes it without reporting any position.
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_dialog_common_list);
		initView();
	}
	
	private void initView() {
		this.mOptionListView = (ListView) findViewById(R.id.dialogOptionList);
		this.optionAdapter = new ListOptionDialogAdapter(mContext);
		this.optionAdapter.setData(optionList);
		this.mOptionListView.setAdapter(optionAdapter);
		this.mOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap closes the dialog only when a listener is set. Without one, rows do
				// nothing and the dialog stays open.
				if (listener != null) {
					listener.onClick(position);
					dismiss();
				}
			}
		});
	}
	
	/*
	 * 点击列表的监听器
	 */
	public interface OnItemClickListener {
		void onClick(int position);
	}
	
	/**
	 * Holds the caller's list by reference, so later changes to that list show up in the rows it
	 * renders.
	 */
	class ListOptionDialogAdapter extends BaseAdapter {
		Context context;
		List<String> optionList;
		LayoutInflater mInflater;
		
		ListOptionDialogAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(this.context);
		}
		
		void setData(List<String> optionList) {
			this.optionList = optionList;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of failing.
			return this.optionList != null ? this.optionList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return this.optionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers should rely on position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row for each position and ignores convertView.
			View view = mInflater.inflate(R.layout.tt_list_dialog_item, parent, false);
			TextView option = (TextView) view.findViewById(R.id.option);
			option.setText(optionList.get(position));
			return view;
		}
	}

}
