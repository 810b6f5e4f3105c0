/*
 * Shows one contract's details. The contract passed in the intent fills the views at once, then a
 * server request replaces it with a fuller copy and fills the payment list. initView looks up the
 * views, wires the two expand/collapse toggles and the payment adapter, and calls updateViews;
 * loadData then fetches the contract and, on success, calls updateViews again before appending
 * payments. The paid bar is scaled against the contract bar's measured width, and the labels
 * switch between paying and receiving wording depending on isPayment.
 */
package com.pm360.pmiscontract.main.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pm360.pmiscontract.R;
import com.pm360.pmiscontract.extension.model.entity.Contract;
import com.pm360.pmiscontract.extension.model.entity.ContractPay;
import com.pm360.pmiscontract.extension.model.remote.RemoteContractService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.MoneyUtil;
import com.pm360.utility.utils.SizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractDetailActivity extends BaseActivity {
    private TextView mContractNameTextView;
    private TextView mProjectNameTextView;
    private TextView mSecondUnitTextView;
    private TextView mSignDateTextView;

    private TextView mSecondUnitLabelTextView;
    private TextView mPayRateLabelTextView;
    private TextView mPayDetailTextView;

    private ProgressBar mContractAccountProgressBar;
    private TextView mContractAccountTextView;
    private ProgressBar mSumAccountProgressBar;
    private TextView mSumAccountTextView;
    private TextView mPayRateTextView;

    private View mPayExpandableView;
    private TextView mPayExpandableTextView;
    private ImageView mPayExpandableImageView;
    private ListView mPayDetailListView;

    private TextView mSumChangeTextView;
    private View mChangeExpandableView;
    private TextView mChangeExpandableTextView;
    private ImageView mChangeExpandableImageView;
    private ListView mChangeDetailListView;

    private Contract mContract;
    /**
     * The same list object is handed to mAdapter, so loadData fills it in place with addAll and
     * then calls notifyDataSetChanged.
     */
    private List<ContractPay> mContractPayList = new ArrayList<ContractPay>();
    private CommonAdapter<ContractPay> mAdapter;

    /**
     * Each flag is true while its detail list is shown; its click handler reads the flag to pick a
     * branch and then flips it.
     */
    private boolean mIsPayExpandable = false;
    private boolean mIsChangeExpandable = false;

    /**
     * Order matters: the views must be looked up and filled before loadData, whose callback writes
     * to them. mContract must already be set by initArguments, because updateViews dereferences
     * it.
     */
    @Override
    protected void init() {
        mUser = Global.getLoginUser();
        initView();
        loadData();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The extra must be present under this key, which is the one the list screen uses in
        // putExtra; updateViews uses mContract with no null check.
        mContract = (Contract)getIntent().getSerializableExtra("entity_key");
    }

    @Override
    protected void initTopBarViews() {
        initTopBar();
        enableBackButton();
        setTitle(R.string.contract_detail);
    }

    private void initView() {
        mContractNameTextView = (TextView) findViewById(R.id.tv_contract_name);
        mProjectNameTextView = (TextView) findViewById(R.id.tv_project_name);
        mSecondUnitTextView = (TextView) findViewById(R.id.tv_second_unit);
        mSignDateTextView = (TextView) findViewById(R.id.tv_sign_date);

        mSecondUnitLabelTextView = (TextView) getViewById(R.id.tv_second_unit_label);
        mPayRateLabelTextView = (TextView) getViewById(R.id.tv_pay_rate_label);
        mPayDetailTextView = (TextView) getViewById(R.id.tv_detail);

        mContractAccountProgressBar = (ProgressBar) findViewById(R.id.pb_contract_account);
        mContractAccountTextView = (TextView) findViewById(R.id.tv_contract_account);
        mSumAccountProgressBar = (ProgressBar) findViewById(R.id.pb_sum_account);
        mSumAccountTextView = (TextView) findViewById(R.id.tv_sum_account);
        mPayRateTextView = (TextView) findViewById(R.id.tv_pay_rate);

        mPayExpandableView = findViewById(R.id.ll_pay_expandable);
        mPayExpandableTextView = (TextView) findViewById(R.id.tv_expandable);
        mPayExpandableImageView = (ImageView) findViewById(R.id.iv_pay_expandable);
        mPayDetailListView = (ListView) findViewById(R.id.lv_pay_detail);

        mSumChangeTextView = (TextView) findViewById(R.id.tv_sum_change);
        mChangeExpandableView = findViewById(R.id.ll_change_expandable);
        mChangeExpandableTextView = (TextView) findViewById(R.id.tv_change_expandable);
        mChangeExpandableImageView = (ImageView) findViewById(R.id.iv_change_expandable);
        mChangeDetailListView = (ListView) findViewById(R.id.lv_sum_change);

        // initEvents runs before updateViews, so the adapter is attached before any data arrives.
        // updateViews then shows the intent's contract until the server reply replaces it.
        initEvents();
        updateViews();
    }

    private void updateViews() {
        mContractNameTextView.setText(mContract.getName());
        mProjectNameTextView.setText(mContract.getProjectName());
        mSecondUnitTextView.setText(mContract.getSecondCompany());
        mSignDateTextView.setText(mContract.getDateStr());

        // When isPayment is true the labels read second unit, pay rate and pay detail; when false
        // they read first unit, receipt rate and income detail. The value under the unit label is
        // getSecondCompany in both cases.
        if (mContract.isPayment()) {
            mSecondUnitLabelTextView.setText(R.string.second_unit);
            mPayRateLabelTextView.setText(R.string.pay_rate);
            mPayDetailTextView.setText(R.string.pay_detail);
        } else {
            mSecondUnitLabelTextView.setText(R.string.first_unit);
            mPayRateLabelTextView.setText(R.string.receipt_rate);
            mPayDetailTextView.setText(R.string.income_detail);
        }

        mContractAccountTextView.setText(MoneyUtil.formatTenThousandMoney(mContract.getAccount()));

        String sumPayAccount = mContract.getSumPayAccount();
        // Both amounts go through parseMoney, so a null or blank string counts as 0 and takes the
        // hidden branch below.
        double sumPay = parseMoney(sumPayAccount);
        double account = parseMoney(mContract.getAccount());
        // A zero or missing paid sum or contract amount hides the paid bar rather than giving it
        // width zero.
        if (sumPay == 0 || account == 0) {
            mSumAccountProgressBar.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = mSumAccountProgressBar.getLayoutParams();
            // The width is the contract bar's measured width times the paid fraction. For a 600 px
            // contract bar, sumPay 30 and account 120, the width is 600 * 30 / 120 = 150 px. The
            // math is done in double, and the int cast then truncates it.
            params.width = (int)(mContractAccountProgressBar.getMeasuredWidth() * sumPay / account);
            mSumAccountProgressBar.setLayoutParams(params);
        }

        mSumAccountTextView.setText(MoneyUtil.formatTenThousandMoney(sumPayAccount));
        mPayRateTextView.setText(MoneyUtil.formatPercent(mContract.getPayRate()));

        mSumChangeTextView.setText(MoneyUtil.formatTenThousandMoney(mContract.getSumCharge()));
    }

    /**
     * Returns 0 for null, empty or whitespace-only text. Any other text goes to
     * Double.parseDouble, which throws NumberFormatException for non-numeric input; nothing
     * catches that here.
     */
    private static double parseMoney(String value) {
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        return Double.parseDouble(value);
    }

    private void initEvents() {
        mPayExpandableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag means the list is expanded, so this branch collapses it: arrow down,
                // the "expand" label, and the list gone. The else branch does the reverse.
                if (mIsPayExpandable) {
                    mPayExpandableImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                    mPayExpandableTextView.setText(R.string.expandable);
                    mPayDetailListView.setVisibility(View.GONE);
                } else {
                    mPayExpandableImageView.setImageResource(R.mipmap.ic_blue_arrow_up);
                    mPayExpandableTextView.setText(R.string.pack_up);
                    mPayDetailListView.setVisibility(View.VISIBLE);
                }

                // The flag flips only after the views change, so it always describes what is on
                // screen.
                mIsPayExpandable = !mIsPayExpandable;
            }
        });

        // This is the same toggle for the change list, with its own flag, so the two sections open
        // and close independently.
        mChangeExpandableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsChangeExpandable) {
                    mChangeExpandableImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                    mChangeExpandableTextView.setText(R.string.expandable);
                    mChangeDetailListView.setVisibility(View.GONE);
                } else {
                    mChangeExpandableImageView.setImageResource(R.mipmap.ic_blue_arrow_up);
                    mChangeExpandableTextView.setText(R.string.pack_up);
                    mChangeDetailListView.setVisibility(View.VISIBLE);
                }

                mIsChangeExpandable = !mIsChangeExpandable;
            }
        });

        // Each row shows the payment's id, name and approval date, plus its amount formatted by
        // formatTenThousandMoney. Only the payment list is given this adapter.
        mAdapter = new CommonAdapter<ContractPay>(this, mContractPayList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.listitem_pay;
            }

            @Override
            public void initView(ViewHolder holder, ContractPay contractPay) {
                holder.setText(R.id.tv_pay_code, contractPay.getId());
                holder.setText(R.id.tv_pay_name, contractPay.getName());
                holder.setText(R.id.tv_pay_date, contractPay.getApproveDate());
                holder.setText(R.id.tv_pay_account, MoneyUtil.formatTenThousandMoney(contractPay.getPayAccount()));
            }
        };

        mPayDetailListView.setAdapter(mAdapter);
    }

    private void loadData() {
        // The overlay is shown before the request and hidden at the start of onSuccess.
        LoadingActivity.showProgress();

        Map<String, Object> params = new HashMap<String, Object> ();
        // The request carries the user id and the id of the contract that came in the intent.
        params.put("userId", mUser.getUserId());
        params.put("cnmtId", mContract.getId());

        RemoteContractService.getContractInfo(params, new SimpleActionListener<Contract>() {
            @Override
            public void onSuccess(Contract response) {
                LoadingActivity.hideProgress();

                // The response replaces the intent's contract entirely, so updateViews redraws
                // every field from server data.
                mContract = response;
                LogUtil.e("contract = " + mContract);
                updateViews();
                // Payments are appended rather than replacing the list. loadData is called only
                // from init in this class, so the list is empty at this point.
                mContractPayList.addAll(response.getContractPayList());
                // The height is set only after the list is filled, passing the y48 dimension in
                // pixels; the adapter is then notified so it draws the new rows.
                SizeUtil.setListViewHeight(mPayDetailListView, getResources().getDimensionPixelOffset(R.dimen.y48));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_contract_detail;
    }
}
