/*
 * Backs an Android list with an in-memory list whose row layout, view lookup, binding and identity
 * test all come from a ListAdapterInterface given at construction. getView inflates and prepares a
 * row only when no recycled view is passed in, then binds and registers listeners on every call.
 * The shown list can be replaced, appended without duplicates or shrunk by position, and each
 * change triggers notifyDataSetChanged.
 */
package com.pm360.widget.extension;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一组数据的列表适配器：布局、控件查找、数据绑定和事件由 ListAdapterInterface 给出
 */
public class DataListAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final ListAdapterInterface<T> mInterface;
    private List<T> mShowDataList = new ArrayList<T>();
    /**
     * Returned live by getSelectedDatas, so callers fill it. The adapter itself only clears it
     * when the data is replaced and drops deleted items from it.
     */
    private ArrayList<T> mSelectedDataList = new ArrayList<T>();

    public DataListAdapter(Context context, ListAdapterInterface<T> listAdapterInterface) {
        mContext = context;
        mInterface = listAdapterInterface;
    }

    @Override
    public int getCount() {
        return mShowDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mShowDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. The new row gets a fresh ViewHolder
        // stored as its tag, which the else branch reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mInterface.getLayoutId(), parent, false);
            holder = new ViewHolder();
            mInterface.initLayout(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mInterface.initListViewItem(convertView, holder, this, position);
        mInterface.regesterListeners(holder, position);
        return convertView;
    }

    public List<T> getDataShowList() {
        return mShowDataList;
    }

    /**
     * 换成新的数据
     */
    public void setShowDataList(List<T> list) {
        // Copies into a new list, so later changes to the caller's list do not reach the adapter.
        // A null argument gives an empty list.
        mShowDataList = new ArrayList<T>();
        if (list != null) {
            mShowDataList.addAll(list);
        }
        mSelectedDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 追加数据，已有的（isSameObject）不重复加
     */
    public void addShowDataList(List<T> list) {
        if (list != null) {
            for (T t : list) {
                // Checked against the growing shown list, so duplicates inside the same incoming
                // list are skipped too. For example, shown [A] plus [A, B, B] yields [A, B] when
                // isSameObject matches equal items.
                if (!contains(t)) {
                    mShowDataList.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void deleteData(int position) {
        // An out-of-range position is ignored with no refresh. Removal from the selection uses
        // equals, not isSameObject.
        if (position >= 0 && position < mShowDataList.size()) {
            T removed = mShowDataList.remove(position);
            mSelectedDataList.remove(removed);
            notifyDataSetChanged();
        }
    }

    /**
     * 选中的数据
     */
    public List<T> getSelectedDatas() {
        return mSelectedDataList;
    }

    private boolean contains(T t) {
        for (T item : mShowDataList) {
            if (mInterface.isSameObject(item, t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 列表项的控件
     */
    public static class ViewHolder {
        public ImageView[] ivs;
        public TextView[] tvs;
    }

    public interface ListAdapterInterface<T> {
        int getLayoutId();

        void regesterListeners(ViewHolder viewHolder, int position);

        void initListViewItem(View convertView, ViewHolder holder, DataListAdapter<T> adapter, int position);

        void initLayout(View convertView, ViewHolder holder);

        boolean isSameObject(T t1, T t2);

        List<T> findByCondition(Object... condition);
    }
}
