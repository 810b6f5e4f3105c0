/*
 * Forces a ListView or GridView to a fixed pixel height that fits every row, so it shows all items
 * inside a scrolling parent instead of a single row. Row heights come either from a value the
 * caller passes or from measuring adapter views with unconstrained specs, and divider or vertical
 * spacing is added only between rows. Each setter writes the total into the view's existing layout
 * params and sets them back, which requests a new layout; the GridView setters without a fixed
 * height delegate to the matching getters.
 */
package com.pm360.utility.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 尺寸相关工具类
 */
public class SizeUtil {
    /**
     * 设置ListView高度，防止ScrollView嵌套ListView的时候只显示一行
     *
     * @param listView
     * @param onChildHeight 子项高度
     */
    public static void setListViewHeight(ListView listView, int onChildHeight) {
        // A null view, or an adapter not yet set, leaves the height unchanged.
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        totalHeight = onChildHeight * listAdapter.getCount();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //有多少子项就占多高
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 设置GridView高度，防止ScrollView嵌套GridView的时候只显示一行
     *
     * @param gridView
     * @param onChildHeight 子项高度
     * @param colNums       列数
     */
    public static void setGridViewHeight(GridView gridView, int onChildHeight, int colNums) {
        if (gridView == null) return;
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        //row = 行数 = 总数 / 列数
        //row = 行数 = 总数 % 列数 > 0 行数+1
        int row = listAdapter.getCount() / colNums;
        // Ceiling division: 7 items in 3 columns give 2 full rows plus 1 for the remainder, so 3.
        // colNums must be above zero, as zero throws ArithmeticException.
        if (listAdapter.getCount() % colNums != 0)
            row = row + 1;
        int totalHeight = 0;
        for (int i = 0; i < row; i++) {
            totalHeight += onChildHeight;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Below JELLY_BEAN the height is left as it was, though the params are still set back.
        // Example: 3 rows of 100 px, spacing 10 and top padding 5 give 300 + 20 + 10 = 330; the
        // top padding is counted twice and the bottom padding is not read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            params.height = totalHeight + gridView.getVerticalSpacing() * (row - 1) + (gridView.getPaddingTop() * 2);
        }
        gridView.setLayoutParams(params);
    }

    /**
     * 设置ListView高度，防止ScrollView嵌套ListView的时候只显示一行
     *
     * @param listView
     */
    public static void setListViewHeight(ListView listView) {
        if (listView == null) return;
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each item view is built fresh with no convertView, and measure(0, 0) passes UNSPECIFIED
        // specs, so the sum is each row's natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            //View 组件所占的垂直空间
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The cast requires the ListView's parent to be a LinearLayout; other params types throw
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        //有多少子项就占多高
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 设置GridView高度，防止ScrollView嵌套GridView的时候只显示一行
     *
     * @param gridView GridView对象
     * @param colNums  列数
     */
    public static void setGridViewHeight(GridView gridView, int colNums) {
        // gridView must be non-null here, since its params are read before getGridViewHeight
        // checks it; a grid without an adapter ends up with height 0.
        final ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = getGridViewHeight(gridView, colNums);
        gridView.setLayoutParams(params);
    }

    /**
     * 获取GridView高度，防止ScrollView嵌套GridView的时候只显示一行
     *
     * @param gridView
     * @param colNums  列数
     */
    public static int getGridViewHeight(GridView gridView, int colNums) {
        if (gridView == null) return 0;
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        //row=行数
        int row = listAdapter.getCount() / colNums;
        if (listAdapter.getCount() % colNums != 0)
            row = row + 1;
        LogUtil.e("count = " + listAdapter.getCount());
        int totalHeight = 0;
        // 以前row个子项的高度作为每行的高度
        for (int i = 0; i < row; i++) {
            // Example: 7 items in 3 columns give 3 rows, so items 0, 1 and 2 are measured and
            // their heights summed.
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            //View 组件所占的垂直空间
            totalHeight += listItem.getMeasuredHeight();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalHeight += gridView.getVerticalSpacing() * (row - 1) + (gridView.getPaddingTop() * 2);
        }
        return totalHeight;
    }

    /**
     * 设置GridView高度，防止ScrollView嵌套GridView的时候只显示一行
     *
     * @param gridView GridView对象
     * @param lines    行数
     */
    public static void setGridViewHeightByLines(GridView gridView, int lines) {
        final ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = getGridViewHeightByLines(gridView, lines);
        gridView.setLayoutParams(params);
    }

    /**
     * 获取GridView高度，防止ScrollView嵌套GridView的时候只显示一行
     *
     * @param gridView
     * @param lines    行数
     */
    public static int getGridViewHeightByLines(GridView gridView, int lines) {
        if (gridView == null) return 0;
        ListAdapter listAdapter = gridView.getAdapter();
        // An empty adapter returns 0 before any getView call; otherwise items 0 to lines − 1 are
        // measured, one per line, and the spacing uses lines − 1 gaps as in getGridViewHeight.
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < lines; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalHeight += gridView.getVerticalSpacing() * (lines - 1) + (gridView.getPaddingTop() * 2);
        }
        return totalHeight;
    }
}
