/*
 * Drop-down popup that lists the companies a user can switch to, leaving out the current one. The
 * constructor builds a ListView with an empty adapter inside a PopupWindow of the given width.
 * setData fills the adapter and showAsDropDown shows the popup under an anchor view. Tapping the
 * popup's root view, or outside the popup, dismisses it.
 */
package com.syrotro.community.function.main;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syrotro.community.function.main.adapter.OrgsSelectedAdapter;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.tt.core.vo.CompanyCodeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司切换下拉列表
 */
public class OrgsSelectedMenu {

    private OrgsSelectedAdapter adapter;
    private Context mContext;
    private PopupWindow popupWindow;
    private ListView mListview;
    /**
     * Attached to the inflated root view, so a tap on the popup area outside the list rows closes
     * the popup.
     */
    private View.OnClickListener viewOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    };

    /**
     * @param context
     * @param width
     * @param onDismissListener 关闭侦听器
     * @param itemClickListener listview的item侦听器
     */
    public OrgsSelectedMenu(Context context, int width, PopupWindow.OnDismissListener onDismissListener, AdapterView.OnItemClickListener itemClickListener) {
        super();
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_left_orgs_spinner_pop, null);
        view.setOnClickListener(this.viewOnclickListener);

        mListview = (ListView) view.findViewById(R.id.listView);
        if (adapter == null) {

            // Starts with null data; setData supplies the list later.
            adapter = new OrgsSelectedAdapter(mContext,null);
        }
        mListview.setAdapter(adapter);
        mListview.setFocusableInTouchMode(true);
        mListview.setFocusable(true);
        mListview.setOnItemClickListener(itemClickListener);

        this.popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        //监听关闭
        popupWindow.setOnDismissListener(onDismissListener);
        // A non-null background lets the PopupWindow handle outside touches and the back key for
        // dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    public void setData(List<CompanyCodeVo> listdata,CompanyCodeVo vo){
        //将传递进来的数据复制到另外一个集合中 这是因为要从这个集合中将已经选取的项目除去
        List<CompanyCodeVo> list=new ArrayList<CompanyCodeVo>(listdata.size());

        list.addAll(listdata);
        if(null !=vo){
            //为了找到指定数据的引用
            for (CompanyCodeVo code:list) {
                // Swaps vo for the list's own element with the same company code, so the remove
                // below finds it even if CompanyCodeVo uses identity equality; with duplicate
                // codes, the last match is removed. Example: for the list [A(code 1), B(code 2)]
                // and a separate vo with code 2, vo becomes B and the list ends as [A].
                if(code.getCompanyCode().equals(vo.getCompanyCode()))
                    vo=code;
            }
        }

        // With a null vo, nothing is removed.
        list.remove(vo);

        adapter.setData(list);
    }

    public void showAsDropDown(View parent, int xoff, int yoff) {
        // Focusable and outside-touchable are set after the popup is shown, so update() is needed
        // to apply them to the visible popup.
        popupWindow.showAsDropDown(parent, xoff, yoff);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public OrgsSelectedAdapter getAdapter() {
        return adapter;
    }
}
