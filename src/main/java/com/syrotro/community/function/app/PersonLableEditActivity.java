/*
 * Lets the user edit a list of personal tags, with one editable row per tag. Tags arrive in the
 * "personLabelList" intent extra, and each becomes an inflated row. That row is added both to the
 * on-screen layout and to lableArrayView, which must stay in step so that deleting and the final
 * result act on the same rows. The back button gathers the non-empty texts into
 * "returnPersonLabelList" and finishes with RESULT_OK.
 */
package com.syrotro.community.function.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.smartwork.gcb.R;

import java.util.ArrayList;

/**
 * Description: 个人标签编辑页面
 */
public class PersonLableEditActivity extends Activity implements View.OnClickListener{

    /**
     * Reference length for the remaining-character counter; e.g. a 5-character tag shows 7.
     */
    private static final int MAX_LENGTH = 12;
    /**个人标签layout*/
    private LinearLayout personLableListLayout;
    /**添加个人标签按钮*/
    private ImageButton addPersonLableBtn;
    /**返回按钮*/
    private Button backBtn;
    /**个人标签layout List*/
    private ArrayList<View> lableArrayView;
    /**个人标签视图*/
    private LayoutInflater lableInflater;

    /**
     * Creates the row list and the inflater before initUI, initData and initEvent run. The order
     * matters because initData inflates rows into the layout that initUI looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.person_center_person_lable);
        lableArrayView = new ArrayList<>();
        lableInflater = LayoutInflater.from(this);
        initUI();
        initData();
        initEvent();
        super.onCreate(savedInstanceState);
    }

    protected void initUI() {
        addPersonLableBtn = (ImageButton) findViewById(R.id.add_person_lable_btn);
        backBtn = (Button) findViewById(R.id.btn_lable_setting_back);
        personLableListLayout = (LinearLayout) findViewById(R.id.person_lable_list_layout);
    }
    protected void initEvent() {
        backBtn.setOnClickListener(this);
        addPersonLableBtn.setOnClickListener(this);
    }

    /**
     * Builds one row per incoming tag in the given order; a missing or empty extra still yields
     * one blank row, so the page opens with something to type into.
     */
    protected void initData() {
        ArrayList<String> labelList = getIntent().getStringArrayListExtra("personLabelList");
        if (labelList != null && labelList.size() > 0) {
            for (String label : labelList) {
                addPersonLableLayout(label);
            }
        } else {
            addPersonLableLayout("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each delete button carries its whole row as its tag, set in addPersonLableLayout, so
            // the row can be dropped from both the layout and the list.
            case R.id.person_lable_delete_btn:
                View view = (View) v.getTag();
                removePersonLableView(view);
                break;
            // Sets the result before going back, so the caller receives the edited tags.
            case R.id.btn_lable_setting_back:
                returnPersonLabelList();
                onBackPressed();
                break;
            case R.id.add_person_lable_btn:
                addPersonLableLayout("");
                break;
            default:
                break;
        }
    }

    /**
     * Reads each row's current text in the order the rows were added. Empty texts are skipped, so
     * rows left blank, e.g. a fresh row from the add button, never reach the caller. With no rows
     * the result is an empty list, not a missing extra.
     */
    private void returnPersonLabelList() {
        Intent intent = new Intent();
        if (lableArrayView.size() == 0) {
            intent.putStringArrayListExtra("returnPersonLabelList", new ArrayList<String>(0));
        } else {
            ArrayList<String> returnLabelList = new ArrayList<String>(0);
            for (View view : lableArrayView) {
                EditText personLableEditText = (EditText) view.findViewById(R.id.person_lable_edit_text);
                String labelText = personLableEditText.getText().toString();
                if (!TextUtils.isEmpty(labelText)) {
                    returnLabelList.add(labelText);
                }
            }
            intent.putStringArrayListExtra("returnPersonLabelList", returnLabelList);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Inflates one tag row with no parent, fills it with the given text and wires its delete
     * button and counter. The row is then appended to the layout and to lableArrayView together.
     */
    private void addPersonLableLayout(String lable) {
        View view = lableInflater.inflate(R.layout.person_center_lable_layout, null);
        LinearLayout delBtn = (LinearLayout) view.findViewById(R.id.person_lable_delete_btn);
        final EditText personLableEditText = (EditText) view.findViewById(R.id.person_lable_edit_text);
        final TextView labelTextLengthView = (TextView) view.findViewById(R.id.person_lable_text_length);

        personLableEditText.setText(lable);
        delBtn.setTag(view);
        delBtn.setOnClickListener(this);
        // An empty tag leaves the counter as the layout defines it; otherwise it shows 12 minus
        // the length, e.g. 4 for an 8-character tag.
        if (!TextUtils.isEmpty(lable)) {
            labelTextLengthView.setText(Integer.toString(MAX_LENGTH - lable.length()));
        }

        // onTextChanged runs before afterTextChanged, so changeText holds the full new text when
        // the counter is updated. Nothing here limits the input, so a 15-character text shows -3.
        personLableEditText.addTextChangedListener(new TextWatcher() {

            private CharSequence changeText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                labelTextLengthView.setText(Integer.toString(MAX_LENGTH - changeText.toString().length()));
            }
        });

        personLableListLayout.addView(view);
        lableArrayView.add(view);
    }

    /**
     * Removes the row from both places, so returnPersonLabelList no longer reads it.
     */
    private void removePersonLableView(View view) {
        lableArrayView.remove(view);
        personLableListLayout.removeView(view);
    }
}
