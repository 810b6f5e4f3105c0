/*
 * Wraps a looping RecyclerView pager of banner images, with a row of indicator dots pinned to the
 * bottom. Construction inflates the layout, reads the styleable attributes, adds the dot row, then
 * sets up the pager with a SliderBannerAdapter and builds one dot per item. A scroll listener
 * updates mCurrentIndex once the pager settles on a single page, then redraws the dots.
 * setBannerVoList pauses auto play, swaps the adapter items, rebuilds the dots and resumes. The
 * dot size, spacing and drawable setters only store values, which are read at the next rebuild or
 * switch.
 */
package com.syrotro.community.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrotro.mup.sliderbanner.LoopRecyclerViewPager;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.smartwork.gcb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动广告条<br/>
 *
 */
public class SliderBanner extends FrameLayout {

    /**
     * 列表数据
     */
    private List<BannerVo> mBannerVoList = new ArrayList<BannerVo>();
    private LoopRecyclerViewPager mRecyclerViewPager;
    private LinearLayout mLinearLayout;
    private BannerItemClickListener mBannerItemClickListener;
    private Context mContext;
    /**
     * Raw pager position of the last settled page, as reported by the scroll listener.
     */
    private int mCurrentIndex;
    private SliderBannerAdapter mSliderBannerAdapter;
    /**
     * 下面小圆点的样式，是否显示的属性。
     */
    private int mSelectedDrawable = R.drawable.guide_page_dot_selected;
    private int mUnselectedDrawable = R.drawable.guide_page_dot_normal;
    private int mSize;
    private int mSpace;
    private boolean isShowIndicator = true;

    public SliderBanner(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public SliderBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SliderBanner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 完成界面样式的配置：
     * 加入指示点
     *
     * @param context
     * @param attrs   布局设置
     */
    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_slider_banner, this, true);

        // Centered is the default horizontal placement of the dot row.
        int gravity = Gravity.CENTER;
        int allMargin = 0;
        int attrValue;
        // Without attributes the row is centered, with zero margin, zero spacing and zero size;
        // createIndicators then raises the size to 6dp dots.
        if (attrs != null) {
            // Styleable entries are read by index, 0 through 6, in declaration order.
            attrValue = 0;
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    com.syrotro.smartwork.community.R.styleable.SliderBanner);
            this.isShowIndicator = typedArray.getBoolean(attrValue, true);
            this.mSelectedDrawable = typedArray.getResourceId(1, R.drawable.guide_page_dot_selected);
            this.mUnselectedDrawable = typedArray.getResourceId(2, R.drawable.guide_page_dot_normal);
            this.mSize = typedArray.getDimensionPixelSize(3, 0);
            // When the attribute is absent, spacing falls back to 4dp and the outer margin to 8dp.
            this.mSpace = typedArray.getDimensionPixelSize(4, DisplayUtils.dip2px(this.getContext(), 4.0F));
            allMargin = typedArray.getDimensionPixelSize(5, DisplayUtils.dip2px(this.getContext(), 8.0F));
            // A missing value defaults to 1, which keeps the row centered.
            attrValue = typedArray.getInt(6, 1);
            // The enum value 0 maps to Gravity.LEFT and 2 maps to Gravity.RIGHT. Any other value
            // keeps it centered.
            if (attrValue == 0) {
                gravity = Gravity.LEFT;
            } else if (attrValue == 2) {
                gravity = Gravity.RIGHT;
            }
        }

        // The dot row must exist before the pager is set up, because initRecyclerViewPager calls
        // createIndicators, which fills mLinearLayout.
        this.initIndicators(context, gravity, allMargin);
        initRecyclerViewPager();
    }

    private void initIndicators(Context context, int gravity, int margin) {
        this.mLinearLayout = new LinearLayout(context);
        this.mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.mLinearLayout.setGravity(Gravity.CENTER);
        this.mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.mLinearLayout.setGravity(Gravity.CENTER);
        // OR-ing with Gravity.BOTTOM pins the row to the bottom edge, with the chosen horizontal
        // gravity.
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = gravity | Gravity.BOTTOM;
        // The same margin goes on all four sides, for example 8dp by default.
        linearLayoutParams.setMargins(margin, margin, margin, margin);
        // Added after the inflated pager, so the FrameLayout draws the dots on top of it.
        this.addView(this.mLinearLayout, linearLayoutParams);
        // When hidden, the row still receives its dots, so showing it later needs no rebuild.
        this.mLinearLayout.setVisibility(this.isShowIndicator ? VISIBLE : GONE);
    }

    private void createIndicators() {
        // Clears the dots from any earlier list before adding one dot per current item.
        this.mLinearLayout.removeAllViews();

        for (int i = 0; i < this.mBannerVoList.size(); ++i) {
            ImageView img = new ImageView(this.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Half the spacing goes on each side, so a spacing of 8px leaves 4px on each side and
            // 8px between neighbouring dots.
            lp.leftMargin = this.mSpace / 2;
            lp.rightMargin = this.mSpace / 2;
            // A size below 6dp, including the default 0, falls back to 6dp. For example, a size of
            // 3dp still yields 6dp dots.
            if (this.mSize >= DisplayUtils.dip2px(this.getContext(), 6.0F)) {
                lp.width = lp.height = this.mSize;
            } else {
                img.setMinimumWidth(DisplayUtils.dip2px(this.getContext(), 6.0F));
                img.setMinimumHeight(DisplayUtils.dip2px(this.getContext(), 6.0F));
                lp.width = lp.height = DisplayUtils.dip2px(this.getContext(), 6.0F);
            }

            // The first dot starts selected, which matches the pager being scrolled to position 0.
            img.setImageResource(i == 0 ? this.mSelectedDrawable : this.mUnselectedDrawable);
            this.mLinearLayout.addView(img, lp);
        }

        this.mRecyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, meaning the scroll has stopped.
                if (newState == 0) {
                    int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Only one visible item means the pager has settled on a page; the index check
                    // skips a redraw when the page has not changed.
                    if (first == last && mCurrentIndex != last) {
                        mCurrentIndex = last;
                        // The index is updated even while the dots are hidden, so setShowIndicator
                        // can sync them later.
                        if (isShowIndicator) {
                            switchIndicator();
                        }
                    }
                }
            }
        });
    }

    private void switchIndicator() {
        if (this.mLinearLayout != null && this.mLinearLayout.getChildCount() > 0) {
            // The modulo maps any pager position onto a dot. For example, position 7 with 3 items
            // selects dot 1.
            for (int i = 0; i < this.mLinearLayout.getChildCount(); ++i) {
                ((ImageView) this.mLinearLayout.getChildAt(i)).setImageResource(i == this.mCurrentIndex % this.mBannerVoList.size() ? this.mSelectedDrawable : this.mUnselectedDrawable);
            }
        }

    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks ancestors not to intercept touches, so swipes stay with the banner even inside
        // scrolling parents.
        this.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    protected void initRecyclerViewPager() {
        this.mRecyclerViewPager = (LoopRecyclerViewPager) this.findViewById(R.id.recycler_banner);
        this.mSliderBannerAdapter = new SliderBannerAdapter(this.mContext, this.mRecyclerViewPager);
        this.mSliderBannerAdapter.setItems(this.mBannerVoList);
        LinearLayoutManager layout = new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false);
        this.mRecyclerViewPager.setLayoutManager(layout);
        this.mRecyclerViewPager.setTriggerOffset(0.15F);
        this.mRecyclerViewPager.setFlingFactor(0.25F);
        this.mRecyclerViewPager.setAdapter(this.mSliderBannerAdapter);
        this.mRecyclerViewPager.setSinglePageFling(true);
        this.mRecyclerViewPager.setHasFixedSize(true);
        this.mRecyclerViewPager.setLongClickable(true);
        this.mRecyclerViewPager.setAutoPlaying(true);
        this.mRecyclerViewPager.requestDisallowInterceptTouchEvent(true);
        // Starts on the first item before the dots are built, with dot 0 selected.
        this.mRecyclerViewPager.scrollToPosition(0);
        this.createIndicators();
    }

    public List<BannerVo> getBannerVoList() {
        // Returns the adapter's own copy of the items, which can differ from the list last passed
        // to setBannerVoList, since the adapter ignores null or empty lists.
        return this.mSliderBannerAdapter != null ? this.mSliderBannerAdapter.getItems() : this.mBannerVoList;
    }

    public int getCurrentIndex() {
        return this.mCurrentIndex;
    }

    public void setBannerVoList(List<BannerVo> bannerVoList) {
        this.mBannerVoList = bannerVoList;
        if (this.mSliderBannerAdapter != null) {
            // Auto play is paused around the swap and resumed after the dots are rebuilt.
            this.mRecyclerViewPager.setPlaying(false);
            this.mSliderBannerAdapter.setItems(bannerVoList);
            this.mRecyclerViewPager.scrollToPosition(0);
            this.createIndicators();
            this.mRecyclerViewPager.setPlaying(true);
        }

    }

    public void setBannerItemClickListener(BannerItemClickListener bannerItemClickListener) {
        this.mBannerItemClickListener = bannerItemClickListener;
        if (this.mSliderBannerAdapter != null) {
            // The adapter is what invokes the listener when an item is tapped.
            this.mSliderBannerAdapter.setBannerItemClickListener(bannerItemClickListener);
        }

    }

    public void setSpace(int space) {
        // Only stored; existing dots keep their margins until createIndicators runs again through
        // setBannerVoList.
        this.mSpace = space;
    }

    public void setSize(int size) {
        // Only stored; it applies when the dots are next rebuilt.
        this.mSize = size;
    }

    public void setSelectedDrawable(int selectedDrawable) {
        // Read by the next switchIndicator or dot rebuild; dots already drawn keep their image
        // until then.
        this.mSelectedDrawable = selectedDrawable;
    }

    public void setUnselectedDrawable(int unSelectedDrawable) {
        this.mUnselectedDrawable = unSelectedDrawable;
    }

    public void setShowIndicator(boolean showIndicator) {
        // Showing the row also redraws the dots, so they match mCurrentIndex after any switches
        // made while hidden.
        isShowIndicator = showIndicator;
        if (this.mLinearLayout != null) {
            this.mLinearLayout.setVisibility(showIndicator ? VISIBLE : GONE);
            if (showIndicator) {
                switchIndicator();
            }
        }
    }
}
