/*
 * Lets the user enter or scan a code-set string and shows how the loaded code-set rules break it
 * into fields. onViewReady starts loading the rules with the loading indicator shown, which
 * disables the input; onRulesLoaded then builds a rule-id map and an analyzer from the list. Each
 * submitted code goes through submitCode and analyzeCode, which store the raw text, the matched
 * rule and the field map, and refreshResult renders those three into the header, the rule name and
 * the result list. Until a non-empty rule list has loaded the analyzer is null and submissions are
 * dropped.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.storage.GetCodeSetRuleListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetAnalysisResult;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetAnalyzer;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetField;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetRule;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.CodeSetRuleService;
import com.valrabex.wms.android.service2.CodeSetRuleServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeSetAnalyseTestActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_codeset)
    View mLayoutCodeSet;

    @BindView(R.id.tv_codeset)
    TextView mTvCodeSet;

    @BindView(R.id.layout_result)
    View mLayoutResult;

    @BindView(R.id.tv_rule)
    TextView mTvRule;

    @BindView(R.id.rv_result_list)
    RecyclerView mRvResultList;

    @BindView(R.id.et_codeset)
    ExecutableEditText mEtCodeSet;

    private CodeSetRuleService ruleRepository;

    /**
     * Maps rule id to rule so that the id reported by the analyzer can be turned into a rule with
     * a displayable name; null until a non-empty rule list arrives.
     */
    Map<String, CodeSetRule> ruleMap;

    private List<CodeSetRule> rules;

    private CodeSetAnalyseResultListAdapter resultAdapter;

    private CodeSetAnalyzer analyzer;

    /**
     * Fields of the last analysis, or null when the analyzer returned no result.
     */
    private Map<Integer, CodeSetField> fieldMap;

    /**
     * Rule whose id the last analysis reported, or null when there was no result, no id, or an id
     * that is not in ruleMap.
     */
    private CodeSetRule matchedRule;

    /**
     * Last non-empty trimmed code that reached the analyzer; shown in the header and in the
     * showCodeSet toast.
     */
    private String codeSetText;

    public static void start(Context context) {
        Intent intent = new Intent(context, CodeSetAnalyseTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initServices() {
        super.initServices();
        ruleRepository = CodeSetRuleServiceImpl.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_codeset_analyse_test;
    }

    @Override
    protected void initViews() {
        /* nothing */
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_return_black);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.text_codeset_detail);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvResultList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvResultList.setHasFixedSize(true);
        resultAdapter = new CodeSetAnalyseResultListAdapter(this);
        mRvResultList.setAdapter(resultAdapter);
        mEtCodeSet.setExecutableArea(2);
        mEtCodeSet.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
                /* nothing */
            }
        });
        mEtCodeSet.setOnEditorActionListener((v, id, e) -> onEditorAction(v, id, e));
        EditText nameField = mEtCodeSet;
        ScanContentBuilder scb = new ScanContentBuilder();
        scb.withCodeSet(true);
        nameField.setHint(scb.toText(this, getString(R.string.text_hint_codeset)));
        mEtCodeSet.requestFocus();
    }

    @Override
    protected void onViewReady() {
        loadRules();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The back area is clicked only when a touch could click it too, so the hardware key
        // reaches back() through the bound listener under the same conditions.
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable())
            mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
        /* nothing */
    }

    @Override
    protected void onLoadingShown() {
         super.onLoadingShown();
        // Input is disabled while loading so no code can be submitted before the rules and the
        // analyzer exist.
        mEtCodeSet.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mEtCodeSet.setEnabled(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnTouch
    public boolean hideKeyboard(View v) {
        // Hiding is posted so it runs after the current touch has been dispatched; returning false
        // leaves the touch unconsumed for other handlers.
        v.post(() -> hideInputMethod());
        return false;
    }

    private void hideInputMethod() {
        hideSoftInputFrom(mEtCodeSet);
    }

    private boolean onEditorAction(TextView v, int id, KeyEvent e) {
        // Enter is handled only on key-up, so one press submits once, while a Done action may
        // arrive with no key event at all. Returning true consumes every editor action, including
        // ones that submit nothing.
        if (EditorInfo.IME_ACTION_DONE == id
                || null != e && e.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_ENTER == e.getKeyCode())
            submitCode();
        return true;
    }

    private void submitCode() {
        String code;
        if (null != mEtCodeSet.getText())
            code = mEtCodeSet.getText().toString().trim();
        else
            code = "";
        // The field is cleared before the empty check, so the next scan starts from an empty field
        // even when this input is ignored.
        mEtCodeSet.setText(null);
        hideKeyboard(mEtCodeSet);
        if (StringUtils.isEmpty(code))
            return;
        analyzeCode(code);
    }

    private void analyzeCode(String code) {
        if (null == analyzer)
            return;
        if (StringUtils.isEmpty(code))
            return;
        // The result area is hidden first; refreshResultView then decides again whether to show
        // it.
        mLayoutResult.setVisibility(View.GONE);
        codeSetText = code;
        CodeSetAnalysisResult result = analyzer.analyze(code);
        String ruleId = null;
        if (null != result)
            ruleId = result.getRuleId();
        matchedRule = null;
        // An empty or missing id is treated as no match rather than looked up.
        if (null != ruleMap && StringUtils.isNotEmpty(ruleId))
            matchedRule = ruleMap.get(ruleId);
        fieldMap = null;
        if (null != result)
            fieldMap = result.getFieldMap();
        refreshResult();
    }

    @OnClick
    public void showCodeSet() {
        if (StringUtils.isEmpty(codeSetText))
            return;
        FeedbackUtils.showToastMessage(this, StringUtils.joinNonEmpty(": ", getString(R.string.text_codeset), codeSetText), Toast.LENGTH_LONG);
    }

    private void refreshResult() {
        showCodeSetText();
        refreshResultView();
    }

    private void showCodeSetText() {
        mLayoutCodeSet.setVisibility(View.VISIBLE);
        mTvCodeSet.setText(codeSetText);
    }

    private void refreshResultView() {
        // Rule name and list show only when a rule matched and produced at least one field;
        // otherwise only the code header stays visible.
        mLayoutResult.setVisibility(null != matchedRule && null != fieldMap && fieldMap.size() > 0 ? View.VISIBLE : View.GONE);
        refreshRuleName();
        refreshResultList();
    }

    private void refreshRuleName() {
        mTvRule.setText(null != matchedRule ? matchedRule.getRuleName() : null);
    }

    private void refreshResultList() {
        List<CodeSetField> items = null;
        // Rows follow the iteration order of the field map's values; a null map passes null, which
        // the adapter shows as zero rows.
        if (null != fieldMap)
            items = new ArrayList<>(fieldMap.values());
        resultAdapter.setItems(items);
        resultAdapter.notifyDataSetChanged();
    }

    private void loadRules() {
        showLoading();
        ruleRepository.loadCodeSetRules(new ResponseCallback<GetCodeSetRuleListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                // A failed load is handled like an empty list: loading is dismissed and no map or
                // analyzer is built.
                onRulesLoaded(null);
            }

            @Override
            public void onSuccess(GetCodeSetRuleListResponse response) {
                onRulesLoaded(response.getRuleList());
            }
        });
    }

    private void onRulesLoaded(List<CodeSetRule> rules) {
        dismissLoading();
        this.rules = rules;
        buildRuleMap();
        buildAnalyzer();
    }

    private void buildRuleMap() {
        // Rules without an id are left out of the map but are still handed to the analyzer; with
        // duplicate ids the later rule in the list wins.
        if (null == rules || 0 == rules.size())
            return;
        ruleMap = new HashMap<>();
        for (CodeSetRule rule : rules) {
            String id = rule.getRuleId();
            if (StringUtils.isEmpty(id))
                continue;
            ruleMap.put(id, rule);
        }
    }

    private void buildAnalyzer() {
        if (null == rules || 0 == rules.size())
            return;
        CodeSetAnalyzer.CodeSetAnalyzerBuilder builder = new CodeSetAnalyzer.CodeSetAnalyzerBuilder();
        builder.setRuleList(rules);
        builder.setIgnoreCase(true);
        analyzer = builder.build();
    }

}
