/*
 * Shows a list of strings in a dialog and reports the index of the tapped row to a listener
 * supplied by the caller. The constructor only stores the list and the listener. onCreate inflates
 * the layout and hands the list to the inner adapter, so the list is read when the dialog is first
 * created. A tap calls the listener with the position and then closes the dialog.
 */
package com.syrotro.tt.contacts.view;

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

import com.syrotro.tt.contacts.R;

import java.util.List;

/**
 * Description	：普通列表选择框
 *
 */
public class ContactsCommonListDialog extends Dialog {

    private Context mContext;
    private ListView mOptionListView;
    private List<String> optionList;
    private ListOptionDialogAdapter optionAdapter;
    private OnItemClickListener listener;


    public ContactsCommonListDialog(Context context, List<String> optionList, OnItemClickListener listener) {
        super(context,R.style.contacts_common_list_dialog);
        mContext = context;
        this.optionList = optionList;
        this.listener = listener;
        // A touch outside the dialog cancels it without calling the listener.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_tt_dialog_common_list);
        initView();
    }

    private void initView() {
        mOptionListView = (ListView) findViewById(R.id.dialogOptionList);
        optionAdapter = new ListOptionDialogAdapter(mContext);
        // The adapter holds the same list reference the constructor received; nothing is copied.
        optionAdapter.setData(optionList);
        mOptionListView.setAdapter(optionAdapter);
        mOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener a tap does nothing and the dialog stays open.
                if(listener != null) {
                    listener.onClick(position);
                    dismiss();
                }
            }
        });
    }

    /**
     * Adapter that draws each option string as one row.
     */
    class ListOptionDialogAdapter extends BaseAdapter {

        Context c;
        List<String> optionList;
        LayoutInflater mInflater;
        ListOptionDialogAdapter(Context context) {
            c = context;
            mInflater = LayoutInflater.from(c);
        }

        void setData(List<String> optionList) {
            this.optionList = optionList;
        }

        public int getCount() {
            // A null list gives zero rows, so getItem and getView are never asked for a position.
            return optionList != null?optionList.size():0;
        }

        public Object getItem(int position) {
            return optionList.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0, so a listener can only tell rows apart by position.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so no row view is reused.
            View view = mInflater.inflate(R.layout.contacts_tt_list_dialog_item, parent, false);
            TextView option = (TextView)view.findViewById(R.id.option);
            option.setText(optionList.get(position));
            return view;
        }
    }

    /**
     * Receives the zero-based index into the list given to the constructor.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
