/*
 * Lets the user create a new milestone for a project or edit one passed in by the caller,
 * collecting a description, a plan date and an operator. The project and an optional milestone are
 * read from the intent extras. Whether a milestone was passed decides the title and whether the
 * confirm button sends an add or an update request. isVerify checks the fields in order before
 * either request. The date comes from a picker dialog that starts at today, and the operator comes
 * back through onActivityResult from one of two contact pickers chosen by
 * Global.sUseSyrotroInterface. On success the result is handed to onDataResult.
 */
package com.pm360.milestone.main.add;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pm360.libmup.component.activity.SelectContactActivity;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Project;
import com.pm360.milestone.R;
import com.pm360.milestone.extension.model.entity.MileStone;
import com.pm360.milestone.extension.model.remote.RemoteMileStoneService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.MupCommandsUtil;
import com.pm360.utility.utils.ToastUtil;
import com.pm360.widget.view.DatePickerDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

public class AddMileStoneActivity extends BaseActivity {

    /**
     * Extra key under which a caller passes an existing milestone; its presence switches the
     * screen into edit mode.
     */
    public static final String MILESTONE_KEY = "milestone_key";
    /**
     * Request code shared by both operator pickers, so onActivityResult can route the returned
     * contacts.
     */
    public static final int REQUEST_CODE_OPERATOR = 1000;
    private EditText planNameEditText;
    private TextView planDateTextView;
    private TextView operatorTextView;
    private Project projectMile;
    /**
     * Contact chosen in this session; in edit mode it stays null until the user picks a new
     * operator, so the milestone's stored operator is kept.
     */
    private Contact selectedContact;
    /**
     * Milestone being edited, or null when adding.
     */
    private MileStone mileStone;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_add_milestone;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Project whose id a new milestone is attached to and whose id and name scope the operator
        // picker.
        projectMile = (Project) getIntent().getSerializableExtra("entity_key");
        mileStone = (MileStone) getIntent().getSerializableExtra(MILESTONE_KEY);
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        if (mileStone != null) {
            setTitle(R.string.modify_milestone);
        } else {
            setTitle(R.string.add_milestone);
        }
        setRightButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field mileStone is assigned only in initArguments, so the button takes the
                // same path for the whole life of the activity.
                if (mileStone == null) {
                    doConfirm();
                } else {
                    doModify();
                }
            }
        });
    }

    /**
     * 修改
     */
    private void doModify() {
        // Edits the passed milestone in place and sends it as an update; the operator fields are
        // overwritten only when a new contact was picked, otherwise the values loaded in init
        // stay.
        if (isVerify()) {
            mileStone.setDesc(planNameEditText.getText().toString());
            mileStone.setPlanDate(DateUtil.getTime(planDateTextView.getText().toString()));
            if (selectedContact != null) {
                mileStone.setProcessById(selectedContact.getId());
                mileStone.setProcessBy(selectedContact.getName());
            }
            // Marks the object as an update, in contrast to the false set when creating.
            mileStone.setUpdate(true);
            LoadingActivity.showProgress();
            RemoteMileStoneService.updateMilestone(mileStone, new SimpleActionListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LoadingActivity.hideProgress();
                    // The server answers only with a flag, so the locally edited object is what
                    // gets passed on.
                    onDataResult(mileStone);
                }

                @Override
                public void onError(int errorCode, String message) {
                    LoadingActivity.hideProgress();
                    super.logError(errorCode, message);
                    ToastUtil.show(AddMileStoneActivity.this, getErrorLog(errorCode, message));
                }
            });
        }
    }

    /**
     * 确认
     */
    private void doConfirm() {
        if (isVerify()) {
            // Builds a fresh milestone in a local that shadows the field, with the current user as
            // creator, finished set to 0 and the project's id. selectedContact is non-null here
            // because isVerify needs non-empty operator text, which in add mode is set only
            // together with selectedContact.
            MileStone mileStone = new MileStone();
            mileStone.setDesc(planNameEditText.getText().toString());
            mileStone.setPlanDate(DateUtil.getTime(planDateTextView.getText().toString()));
            mileStone.setProcessById(selectedContact.getId());
            mileStone.setProcessBy(selectedContact.getName());
            mileStone.setCreatedById(Global.getCurrentUser().getUserId());
            mileStone.setCreatedBy(Global.getCurrentUser().getActualName());
            mileStone.setFinished(0);
            mileStone.setProjectId(projectMile.getProjId());
            mileStone.setUpdate(false);
            LoadingActivity.showProgress();
            RemoteMileStoneService.addMileStone(mileStone, new SimpleActionListener<MileStone>() {
                @Override
                public void onSuccess(MileStone mile) {
                    LoadingActivity.hideProgress();
                    // Unlike the update path, this passes on the milestone returned by the server,
                    // not the locally built one.
                    onDataResult(mile);
                }

                @Override
                public void onError(int errorCode, String message) {
                    LoadingActivity.hideProgress();
                    super.logError(errorCode, message);
                    ToastUtil.show(AddMileStoneActivity.this, getErrorLog(errorCode, message));
                }
            });
        }
    }

    /**
     * Checks name, then date, then operator, and shows a toast only for the first empty one;
     * returns true only when all three hold text.
     */
    private boolean isVerify() {
        if (planNameEditText.getText().toString().isEmpty()) {
            showToast(R.string.none_plan_name);
        } else if (planDateTextView.getText().toString().isEmpty()) {
            showToast(R.string.none_plan_date);
        } else if (operatorTextView.getText().toString().isEmpty()) {
            showToast(R.string.none_operator);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void init() {
        planNameEditText = (EditText) getViewById(R.id.et_plan_name);
        planDateTextView = (TextView) getViewById(R.id.tv_plan_date);
        operatorTextView = (TextView) getViewById(R.id.tv_operator);
        // Defaults the plan date to today so a new milestone passes the date check without opening
        // the picker; edit mode overwrites it further down.
        planDateTextView.setText(DateUtil.getToday());
        getViewById(R.id.ll_plan_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog pickerDialog = new DatePickerDialog(AddMileStoneActivity.this, new DatePickerDialog.onDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        // The picked year, month and day become a Date through CalendarDay and are
                        // stored as formatted text, which DateUtil.getTime parses again when
                        // saving.
                        planDateTextView.setText(DateUtil.dateToString(CalendarDay.from(year, month, day).getDate()));
                    }
                });
                // Opens the dialog at the date currently shown.
                pickerDialog.show(planDateTextView.getText().toString());
            }
        });
        getViewById(R.id.ll_operator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the operator picker: command 99100 scoped to this project's id and name,
                // or SelectContactActivity titled with the operator label; both report back under
                // REQUEST_CODE_OPERATOR.
                if (Global.sUseSyrotroInterface){
                    MupCommandsUtil.execute(99100,AddMileStoneActivity.this,REQUEST_CODE_OPERATOR,false,null,
                            projectMile.getProjId(),
                            projectMile.getProjName());
                }else {
                    Intent intent = new Intent(AddMileStoneActivity.this, SelectContactActivity.class);
                    intent.putExtra("title_key", getString(R.string.operator));
                    startActivityForResult(intent, REQUEST_CODE_OPERATOR);
                }
            }
        });
        // In edit mode the fields are filled from the milestone after the today default, so the
        // stored date replaces it.
        if (mileStone != null) {
            planNameEditText.setText(mileStone.getDesc());
            planDateTextView.setText(DateUtil.timeToString(mileStone.getPlanDate()));
            operatorTextView.setText(mileStone.getProcessBy());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OPERATOR:
                    List<Contact> contactList;
                    // The result is read in the format of the picker that was opened: a JSON
                    // string under tt_core_selected_contacts, or a serialized contact list under
                    // result_key.
                    if(Global.sUseSyrotroInterface){
                        String response = data.getStringExtra("tt_core_selected_contacts");
                        contactList = Contact.fromMupContactJson(response);
                    }else{
                        contactList = (List<Contact>) data.getSerializableExtra("result_key");
                    }
                    // Only the first contact is used; a null or empty list leaves the previous
                    // choice unchanged.
                    if (contactList != null && !contactList.isEmpty()){
                        selectedContact = contactList.get(0);
                        operatorTextView.setText(contactList.get(0).getName());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
