/*
 * Lists contracts with a search box and two filter menus, on top of SearchMenuListActivity's paged
 * list. The left menu is filled with the user's projects and the middle menu with contract types.
 * The types' code-to-name map also labels rows when Remote.isSuperEPIP() is true. Typing,
 * pull-down, pull-up and either menu click all go through doSearch, which sends the current text
 * and menu selections, while loadData asks for an unfiltered page. Tapping a row opens
 * ContractDetailActivity with the Contract under "entity_key".
 */
package com.pm360.pmiscontract.main.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.pm360.libpmis.model.entity.Project;
import com.pm360.libpmis.model.remote.Remote;
import com.pm360.libpmis.model.remote.RemoteProjectService;
import com.pm360.pmiscontract.R;
import com.pm360.pmiscontract.extension.model.entity.Contract;
import com.pm360.pmiscontract.extension.model.entity.ContractType;
import com.pm360.pmiscontract.extension.model.remote.RemoteContractService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.SearchMenuListActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.entity.Menu;
import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PmisContractActivity extends SearchMenuListActivity<Contract> {
    private List<Project> mProjectList = new ArrayList<Project>();
    private List<ContractType> mContractTypeList = new ArrayList<ContractType>();

    /**
     * Maps each type code to its display name. loadMiddleData fills it, so it stays empty until
     * that request succeeds.
     */
    private Map<String, String> mContractTypeMap = new HashMap<String, String>();

    /**
     * Every request builder here reads getUserId from this field, so preInit must set it before
     * any of them runs.
     */
    private User mUser;

    @Override
    protected void preInit() {
        super.preInit();
        mUser = Global.getLoginUser();
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.contract_performance);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mClearEditText.setHint(R.string.input_contract_name);
    }

    @Override
    protected List<Contract> orderForAscending(List<Contract> list) {
        return null;
    }

    @Override
    protected List<Contract> orderForDescending(List<Contract> list) {
        return null;
    }

    @Override
    protected String[] getMenuTitles() {
        return getResources().getStringArray(R.array.contract_menu_titles);
    }

    @Override
    protected void loadData() {
        // The unfiltered load sends only the user, sort "0" and the current page index as a
        // string, and its results go to mListener.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        params.put("sort", "0");
        params.put("page", "" + mPageIndex);

        RemoteContractService.getContractListPage(params, mListener);
    }

    @Override
    protected void loadLeftData() {
        Map<String, String> projectParams = new HashMap<>();
        projectParams.put("userId", mUser.getUserId());

        RemoteProjectService.getProjectList(projectParams, new ActionListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> projects) {
                // Each project becomes a left-menu item built from its id and name. onError is
                // empty, so a failed request adds nothing and leaves the menu as it was.
                mProjectList.addAll(projects);

                for (int i = 0; i < mProjectList.size(); i++) {
                    Menu menu = new Menu();
                    menu.setId(mProjectList.get(i).getId());
                    menu.setTitle(mProjectList.get(i).getName());
                    mLeftList.add(menu);
                }

                updateLeftPopupWindowHeight();
                mLeftAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    @Override
    protected void loadMiddleData() {
        RemoteContractService.getContractType(new ActionListener<List<ContractType>>() {
            @Override
            public void onSuccess(List<ContractType> response) {
                mContractTypeList.addAll(response);

                for (int i = 0; i < mContractTypeList.size(); i++) {
                    ContractType contractType = mContractTypeList.get(i);

                    Menu menu = new Menu();
                    // Each type becomes a middle-menu item keyed by its code. The same code/name
                    // pair goes into mContractTypeMap for the row labels.
                    menu.setId(contractType.getCode());
                    menu.setTitle(contractType.getCodeName());
                    mMiddleList.add(menu);
                    mContractTypeMap.put(contractType.getCode(), contractType.getCodeName());
                }

                updateMiddlePopupWindowHeight();
                mMiddleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the data index, so position 1 opens
                // mDataList.get(0).
                Contract contract = mDataList.get(position - 1);

                Intent intent = new Intent(PmisContractActivity.this, ContractDetailActivity.class);
                // The key must match the one ContractDetailActivity reads with
                // getSerializableExtra.
                intent.putExtra("entity_key", contract);
                startActivity(intent);
            }
        };
    }

    @Override
    protected CommonAdapter<Contract> getAdapter() {
        return new CommonAdapter<Contract>(this, mDataList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.listitem_contract;
            }

            @Override
            public void initView(ViewHolder holder, Contract contract) {
                // On SuperEPIP the type is looked up in mContractTypeMap, where a code missing
                // from the map gives null. Otherwise the contract's type field is shown as it is.
                if (Remote.isSuperEPIP()) {
                    holder.setText(R.id.tv_type, mContractTypeMap.get(contract.getContractType()));
                } else {
                    holder.setText(R.id.tv_type, contract.getContractType());
                }

                holder.setText(R.id.tv_name, contract.getName());
                holder.setText(R.id.tv_unit, contract.getSecondCompany());
                holder.setText(R.id.tv_date, contract.getDateStr());
            }
        };
    }

    @Override
    protected boolean isSupportPage() {
        return true;
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down and pull-up send the same search with the current box text. The only
        // difference is the listener: mListener for pull-down, mListenerWithPage for pull-up.
        doSearch(mClearEditText.getText().toString(), mListener);
    }

    @Override
    protected void pullUpRefresh() {
        doSearch(mClearEditText.getText().toString(), mListenerWithPage);
    }

    @Override
    protected TextWatcher getTextChangedListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search is sent on every text change with the raw text; nothing waits for
                // afterTextChanged.
                doSearch(s.toString(), mListener);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    // listener必须是mListener或者mListenerWithPage，不要传其他listener，否则分页不方便
    private void doSearch(String s, ActionListener<List<Contract>> listener) {
        try {
            // The name is URL-encoded as UTF-8 before it goes into params, so "a b" becomes "a+b".
            // Java always supports UTF-8; if the catch below ever ran, no search would be sent.
            String contractName = URLEncoder.encode(s, "UTF-8");

            Map<String, Object> params = new HashMap<>();
            params.put("userId", mUser.getUserId());
            // With no left selection the search covers all projects; with no middle selection it
            // falls back to type "001".
            params.put("projId", mLeftSelected == null ? "all" : mLeftSelected.getId());
            params.put("contractType", mMiddleSelected == null ? "001" : mMiddleSelected.getId());
            params.put("contractName", contractName);
            params.put("secondCompany", "");
            params.put("sort", "0");
            // The page index is sent as text, while secondCompany is always empty and sort is
            // always "0".
            params.put("page", "" + mPageIndex);

            RemoteContractService.searchContract(params, listener);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLeftMenuItemClick() {
        // A menu change searches again with the current box text, using mListener just as typing
        // does.
        doSearch(mClearEditText.getText().toString(), mListener);
    }

    @Override
    protected void onMiddleMenuItemClick() {
        doSearch(mClearEditText.getText().toString(), mListener);
    }
}
