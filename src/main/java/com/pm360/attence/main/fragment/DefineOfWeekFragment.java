/*
 * Lets the user tick weekdays on seven check boxes and reports them to DefineBaseFragment as
 * numbers from 1 (Monday) to 7 (Sunday) under rule type "1". Each box's change listener puts or
 * removes its number in mSelectDayMaps, which is the only source that getSelectDays reads, so the
 * boxes and the map stay in step only through onCheckedChanged. initChildEvents registers the
 * listeners before restoring a week-mode rule's stored days, so restored ticks reach the map the
 * same way user clicks do. initChildViews must run first because it loads mCurrentRule and the
 * check box references.
 */
package com.pm360.attence.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pm360.attence.extension.model.entity.RuleGroupList;
import com.pm360.attendance.R;
import com.pm360.utility.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * @类描述: 周度定休段操作界面
 */
public class DefineOfWeekFragment extends DefineBaseFragment implements CompoundButton.OnCheckedChangeListener {
    private CheckBox mMonday;
    private CheckBox mTuesday;
    private CheckBox mWednesday;
    private CheckBox mThursday;
    private CheckBox mFriday;
    private CheckBox mSaturday;
    private CheckBox mSunday;
    /**
     * Overlay made visible for user types other than 1 and 2.
     */
    private View mViewCover;
    private Calendar calendar;
    private String ruleType;
    private RuleGroupList mCurrentRule;
    private int userType;//当前登陆人类型
    /**
     * Output buffer for getSelectDays; the same instance is reused and cleared on each call.
     */
    private ArrayList<Integer> mSelectDays = new ArrayList<>();
    /**
     * Keyed by lowercase weekday name, with the weekday number as the value; a key is put when its
     * box becomes checked and removed when it becomes unchecked, so ticking a box twice cannot add
     * a duplicate.
     */
    private HashMap<String, Integer> mSelectDayMaps = new HashMap<>();

    public static DefineOfWeekFragment newInstance(RuleGroupList currentRule,int userType) {
        DefineOfWeekFragment mDefineOfWeekFragment = new DefineOfWeekFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentRule", currentRule);
        bundle.putInt("userType", userType);
        mDefineOfWeekFragment.setArguments(bundle);
        return mDefineOfWeekFragment;
    }

    @Override
    protected void initChildViews() {
        mMonday = (CheckBox)  mRootView.findViewById(R.id.cb_define_monday);
        mTuesday = (CheckBox)  mRootView.findViewById(R.id.cb_define_tuesday);
        mWednesday = (CheckBox)  mRootView.findViewById(R.id.cb_define_wednesday);
        mThursday = (CheckBox)  mRootView.findViewById(R.id.cb_define_thursday);
        mFriday = (CheckBox)  mRootView.findViewById(R.id.cb_define_friday);
        mSaturday = (CheckBox)  mRootView.findViewById(R.id.cb_define_saturday);
        mSunday = (CheckBox)  mRootView.findViewById(R.id.cb_define_sunday);
        mViewCover = mRootView.findViewById(R.id.view_transparent);
        Bundle bundle = getArguments();
        mCurrentRule = (RuleGroupList) bundle.getSerializable("currentRule");
        userType = bundle.getInt("userType");
        LogUtil.d(userType+"");
        // Types 1 and 2 hide the overlay; any other value, including the 0 from a missing key,
        // shows it.
        if (userType!=1&&userType!=2){
            mViewCover.setVisibility(View.VISIBLE);
        }else {
            mViewCover.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_define_week;
    }

    @Override
    protected RuleGroupList returnData() {
        return mCurrentRule;
    }

    @Override
    protected void initChildEvents() {
        calendar = Calendar.getInstance();
        // Listeners must be attached before the restore loop below; a setChecked made earlier
        // would not reach mSelectDayMaps, and that day would be missing from getSelectDays.
        setClickEvents(mMonday);
        setClickEvents(mTuesday);
        setClickEvents(mWednesday);
        setClickEvents(mThursday);
        setClickEvents(mFriday);
        setClickEvents(mSaturday);
        setClickEvents(mSunday);
        ruleType = mCurrentRule.getRuleType();
        // Stored numbers are restored only for a rule already in week mode; for other rule types
        // all boxes start as laid out.
        if (ruleType.equals("1")) {
            mSelectDays.clear();
            // Both buffers are reset so that the restore below rebuilds the map only from listener
            // callbacks.
            mSelectDayMaps.clear();
            List<Integer> isAttendance = mCurrentRule.getIsAttendance();
            if (isAttendance != null && isAttendance.size() != 0) {
                // Numbers outside 1..7 match no branch and are ignored; for stored [1, 6], Monday
                // and Saturday are ticked, and their listeners put "monday"→1 and "saturday"→6.
                for (Integer weekDay : isAttendance) {
                    if (weekDay == 1) {
                        mMonday.setChecked(true);
                    } else if (weekDay == 2) {
                        mTuesday.setChecked(true);
                    } else if (weekDay == 3) {
                        mWednesday.setChecked(true);
                    } else if (weekDay == 4) {
                        mThursday.setChecked(true);
                    } else if (weekDay == 5) {
                        mFriday.setChecked(true);
                    } else if (weekDay == 6) {
                        mSaturday.setChecked(true);
                    } else if (weekDay == 7) {
                        mSunday.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    protected String getRuleType() {
        return "1";
    }

    @Override
    protected List<Integer> getSelectDays() {
        mSelectDays.clear();
        // HashMap iteration order is unspecified, so the result is not sorted by weekday; with
        // Monday and Friday ticked it holds 1 and 5 in either order.
        for (String key : mSelectDayMaps.keySet()) {
            mSelectDays.add(mSelectDayMaps.get(key));
        }
        return mSelectDays;
    }

    /**
     * All seven boxes share this fragment as their single listener, and onCheckedChanged tells
     * them apart by view id.
     */
    private void setClickEvents(CheckBox checkBox) {
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch maps a box id to a fixed key and number, putting the entry on check and
        // removing it on uncheck; an id that is not one of the seven is ignored.
        if (buttonView.getId() == R.id.cb_define_monday) {
            if (isChecked) {
                mSelectDayMaps.put("monday", 1);
            } else {
                mSelectDayMaps.remove("monday");
            }
        } else if (buttonView.getId() == R.id.cb_define_tuesday) {
            if (isChecked) {
                mSelectDayMaps.put("tuesday", 2);
            } else {
                mSelectDayMaps.remove("tuesday");
            }
        } else if (buttonView.getId() == R.id.cb_define_wednesday) {
            if (isChecked) {
                mSelectDayMaps.put("wednesday", 3);
            } else {
                mSelectDayMaps.remove("wednesday");
            }
        } else if (buttonView.getId() == R.id.cb_define_thursday) {
            if (isChecked) {
                mSelectDayMaps.put("thursday", 4);
            } else {
                mSelectDayMaps.remove("thursday");
            }
        } else if (buttonView.getId() == R.id.cb_define_friday) {
            if (isChecked) {
                mSelectDayMaps.put("friday", 5);
            } else {
                mSelectDayMaps.remove("friday");
            }
        } else if (buttonView.getId() == R.id.cb_define_saturday) {
            if (isChecked) {
                mSelectDayMaps.put("saturday", 6);
            } else {
                mSelectDayMaps.remove("saturday");
            }
        } else if (buttonView.getId() == R.id.cb_define_sunday) {
            if (isChecked) {
                mSelectDayMaps.put("sunday", 7);
            } else {
                mSelectDayMaps.remove("sunday");
            }
        }
    }
}
