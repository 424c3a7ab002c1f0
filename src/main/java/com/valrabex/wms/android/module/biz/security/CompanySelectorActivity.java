/*
 * Shows the account's companies in a centered, full-width window and returns the user's choice
 * over EventBus. start passes the account data in the intent and sends the company list as a
 * sticky event. The sticky subscriber stores the list and fills the adapter with the current
 * company first. A tap in the adapter comes back as SelectCompanyEvent. That event is refused with
 * a toast when it repeats the current company; otherwise the screen closes and
 * SubmitSelectedCompanyEvent is posted.
 */
package com.valrabex.wms.android.module.biz.security;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.login.SelectCompanyEvent;
import com.valrabex.wms.android.login.SendCompanySelectorDataEvent;
import com.valrabex.wms.android.login.SubmitSelectedCompanyEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanySelectorActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.rv_company_list)
    RecyclerView mRvCompanyList;

    /**
     * Read from the intent in initViews and passed back unchanged in SubmitSelectedCompanyEvent,
     * like accountId and switchToken.
     */
    private String account;
    private String accountId;
    /**
     * May be null when the extra is absent; company ids are compared with its id ignoring case.
     */
    private Company currentCompany;
    private String switchToken;
    /**
     * Null until the sticky event arrives; updateCompanyList may replace it with a reordered list.
     */
    private List<Company> companies;
    private CompanySelectorAdapter companyAdapter;

    /**
     * The company list is not put in the intent. It is sent as a SendCompanySelectorDataEvent event after the
     * activity starts, and onSendCompanySelectorDataEvent receives it.
     */
    public static void start(Context context, String account, String accountId, Company current, List<Company> companies, String switchToken) {

        Intent intent = new Intent(context, CompanySelectorActivity.class);

        intent.putExtra("account", account);
        intent.putExtra("accountID", accountId);
        intent.putExtra("current", current);
        intent.putExtra("switchToken", switchToken);

        context.startActivity(intent);

        // Because the event is sticky, it reaches the subscriber when the subscriber registers,
        // even though the activity is only being started here.
        EventBus.getDefault().postSticky(new SendCompanySelectorDataEvent(companies));
    }

    private void initRecyclerView() {
        mRvCompanyList.setLayoutManager(new LinearLayoutManager(this));
        mRvCompanyList.setHasFixedSize(true);
        companyAdapter = new CompanySelectorAdapter(this);
        mRvCompanyList.setAdapter(companyAdapter);
    }

    /**
     * Full width, wrapped height and centered gravity make the window a centered panel rather than
     * a full screen.
     */
    private void setupWindow() {
        Window window = getWindow();

        if (null == window) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        window.setAttributes(lp);
    }

    /**
     * Puts the current company first and drops each entry whose non-empty id equals its id,
     * ignoring case. For example, ids A, B, C with current id b give b, A, C. Entries with empty
     * ids stay, and with no current company the list is used as sent.
     */
    private void updateCompanyList(Company currentCompany) {

        if (null != currentCompany) {
            List<Company> list = new ArrayList<>();

            list.add(currentCompany);

            for (Company company : companies) {
                if (StringUtils.isNotEmpty(company.getCompanyId()) && company.getCompanyId().equalsIgnoreCase(currentCompany.getCompanyId())) {
                    continue;
                }

                list.add(company);
            }

            companies = list;
        }

        // Needs companyAdapter from initRecyclerView, so the sticky event must be delivered after
        // initListeners.
        companyAdapter.setCurrentCompany(currentCompany);

        companyAdapter.setCompanies(companies);
        companyAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return 2131493011;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(2131756872);
    }


    @Override
    protected void initListeners() {
        setupWindow();

        initRecyclerView();
    }

    @Override
    public void finish() {
        super.finish();

        // Applied after super.finish so the two animation resources replace the default closing
        // transition.
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_close_bottom);
    }

    @Override
    protected void onPrimaryKeyUp() {
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onLoadingShown() {
    }

    @Override
    protected void onLoadingDismissed() {
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();

        if (null != intent) {

            account = intent.getStringExtra("account");
            accountId = intent.getStringExtra("accountID");
            currentCompany = (Company) intent.getSerializableExtra("current");
            switchToken = intent.getStringExtra("switchToken");
        }
    }

    @Override
    protected void initServices() {
    }

    @Subscribe
    public void onSelectCompanyEvent(SelectCompanyEvent event) {

        Company company = event.getCompany();

        // With a null selection or no current company the check is skipped, so the screen still
        // closes and forwards the event.
        if (null != company && null != currentCompany) {

            if (StringUtils.isNotEmpty(currentCompany.getCompanyId()) && StringUtils.isNotEmpty(company.getCompanyId()) && currentCompany.getCompanyId().equalsIgnoreCase(company.getCompanyId())) {

                FeedbackUtils.showToastRes(this, 2131757589, Toast.LENGTH_SHORT);

                return;
            }
        }

        finish();

        EventBus.getDefault().post(new SubmitSelectedCompanyEvent(account, accountId, company, switchToken));
    }

    @Override
    protected void onViewReady() {
    }

    @Subscribe(sticky = true)
    public void onSendCompanySelectorDataEvent(SendCompanySelectorDataEvent event) {

        if (null == event) {
            return;
        }

        this.companies = event.getCompanies();
        // Removing it keeps a later selector from receiving this stale list.
        EventBus.getDefault().removeStickyEvent(event);

        updateCompanyList(currentCompany);
    }
}
