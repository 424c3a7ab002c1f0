/*
 * Shows one stock record's goods card together with the box rule cases it can be packed under, and
 * turns a scanned or chosen rule into a confirmed choice. start opens the screen and posts the
 * data as a sticky event. onSendBoxRuleDataEvent stores that data, rebuilds the display list and
 * the lookup maps, and removes the sticky event. A scanned code is looked up in rulesByCode and
 * posted as a SubmitChooseBoxRuleDateEvent with flag false, which the subscriber checks before
 * finishing the screen and reposting the event with flag true. Expanding or collapsing a case
 * splices its rules into or out of displayItems.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event3.ToggleBoxRuleCaseEvent;
import com.valrabex.wms.android.event3.SubmitChooseBoxRuleDateEvent;
import com.valrabex.wms.android.event3.SendBoxRuleDataEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.job.BoxRuleCase;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lets the user pick a box rule for one stock record (LocInv), either by tapping a rule or by
 * scanning a box code. The chosen rule is handed back through SubmitChooseBoxRuleDateEvent events.
 */
public class ChooseBoxRuleActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;
    @BindView(R.id.rv_rule_case_list)
    RecyclerView mRvRuleCaseList;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.et_box_code)
    ExecutableEditText mEtBoxCode;

    private ChooseBoxRuleAdapter ruleAdapter;

    private GoodsCardRenderer goodsCardHelper;

    private LocInv locInv;
    /**
     * Cases in the order received; the one at index 0 starts expanded if it passes the quantity
     * filter.
     */
    private List<BoxRuleCase> boxRuleCases;

    // 用户展示的数据
    private List<BaseModel> displayItems;

    // 支持扫箱码自动选箱规
    private Map<String, BoxRule> rulesByCode;
    /**
     * Maps a case id to all its rules, which are used to insert or remove them when the case is
     * toggled. Rules of cases sharing an id are appended to one list.
     */
    private Map<String, List<BoxRule>> rulesByCaseId;

    private void refreshGoodsCard() {
        if (locInv == null) return;
        goodsCardHelper.bind(mLayoutGoodsCard, locInv);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            submitBoxCode();
        } else if (event != null) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    submitBoxCode();
                }
            }
        }
        return true;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key works as the toolbar back button, but only while that button can be
        // clicked.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    private void refreshRuleList() {
        ruleAdapter.setItems(displayItems);
        // A full refresh is used because a toggle inserts or removes a varying number of rows.
        ruleAdapter.notifyDataSetChanged();
    }

    private void submitBoxCode() {
        String boxCode;
        if (null != mEtBoxCode.getText()) {
            // Lower-cased to match the keys of rulesByCode, which are lower-cased box codes.
            boxCode = mEtBoxCode.getText().toString().toLowerCase().trim();
        } else {
            boxCode = "";
        }

        // The field is cleared and the keyboard hidden even for empty input, ready for the next
        // scan.
        mEtBoxCode.setText("");
        hideInput();

        if (StringUtils.isEmpty(boxCode)) return;
        dispatchRule(boxCode);
    }

    private void dispatchRule(String boxCode) {
        BoxRule boxRule = rulesByCode.get(boxCode);
        if (boxRule == null) {
            // An unknown code gives error sound and toast feedback and leaves the screen open.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131756917, Toast.LENGTH_SHORT);
            return;
        }

        // Posted with flag false; onSubmitChooseBoxRuleDateEvent below checks the rule and reposts
        // it with flag true.
        EventBus.getDefault().post(new SubmitChooseBoxRuleDateEvent(boxRule, false));
    }

    public static void start(Context context, LocInv locInv, List<BoxRuleCase> boxRuleCases) {
        Intent intent = new Intent(context, ChooseBoxRuleActivity.class);
        context.startActivity(intent);
        // Because the event is sticky, the new activity receives the data once its subscriber is
        // registered, even though it is posted after startActivity.
        EventBus.getDefault().postSticky(new SendBoxRuleDataEvent(locInv, boxRuleCases));
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewReady() {
        // This may run before the sticky data has arrived. refreshGoodsCard then returns early and
        // buildRuleList leaves empty lists, so the data handler repeats all three steps.
        refreshGoodsCard();
        buildRuleList();
        refreshRuleList();
    }

    private void buildRuleList() {

        // All three structures are rebuilt from scratch on each call, so nothing from an earlier
        // build is kept.
        rulesByCode = new HashMap<>();
        rulesByCaseId = new HashMap<>();
        displayItems = new ArrayList<>();

        if (boxRuleCases == null || boxRuleCases.size() == 0) return;

        int totalNum = NumberUtil.toInt(locInv.getTotalNum());
        int availableNum = NumberUtil.toInt(locInv.getAvailableNum());

        for (int i = 0; i < boxRuleCases.size(); i++) {
            BoxRuleCase brc = boxRuleCases.get(i);
            List<BoxRule> rules = brc.getBoxRuleList();
            if (rules == null || rules.size() == 0) continue;
            int caseRatio = NumberUtil.toInt(rules.get(0).getRatio());
            // A case is listed only if one unit of its first rule fits into both the total and the
            // available quantity; for example, a first ratio of 12 drops the case when only 10 are
            // available.
            if (caseRatio > totalNum || caseRatio > availableNum) continue;
            displayItems.add(brc);

            String caseId = brc.getCaseId();
            List<BoxRule> assembleRules = rulesByCaseId.get(caseId);
            if (assembleRules == null) assembleRules = new ArrayList<>();

            // Only the case at index 0 of the input is expanded, so if that case was filtered out
            // above, every listed case starts collapsed.
            if (i == 0) brc.setIsExpand(true);

            for (int j = 0; j < rules.size(); j++) {
                BoxRule rule = rules.get(j);
                // Each rule divides the stock by every ratio up to and including its own, using
                // integer division. With total 100, available 50 and ratios 2 then 5, rule 1 gets
                // 50 and 25, and rule 2 gets 10 and 5.
                int newTotal = totalNum;
                int newRealNum = availableNum;
                // 逐级按换算比例折算数量
                for (int k = 0; k <= j; k++) {
                    int ratio = NumberUtil.toInt(rules.get(k).getRatio());
                    newTotal = newTotal / ratio;
                    newRealNum = newRealNum / ratio;
                }
                rule.setTotalNum(String.valueOf(newTotal));
                rule.setRealNum(String.valueOf(newRealNum));
                // Rule numbers start at 1 within each case.
                rule.setNo(j + 1);
                // Rules are listed at first only under the initially expanded case; the rules of
                // other cases enter displayItems when their case is toggled.
                if (i == 0) displayItems.add(rule);

                String boxCode = rule.getBoxCode().toLowerCase();
                // A later rule with the same lower-cased box code replaces an earlier one.
                rulesByCode.put(boxCode, rule);

                assembleRules.add(rule);
            }

            rulesByCaseId.put(caseId, assembleRules);
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756701);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755060);
        // The right-side text is set but kept hidden.
        mTvRight.setVisibility(View.GONE);
    }

    private void initGoodsCardHelper() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                if (locInv == null) return;
                PictureViewExtData ext = new PictureViewExtData();
                ext.setLocatorCode(locInv.getLocatorCode());
                // Opens the picture view for this stock record, passing its locator code and the
                // LOC_BOX module type.
                PictureViewWithFastJumpActivity.startWithData(ChooseBoxRuleActivity.this, locInv, ext, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }
        });
    }

    @Override
    protected void initListeners() {
        initGoodsCardHelper();
        mRvRuleCaseList.setLayoutManager(new LinearLayoutManager(this));
        ruleAdapter = new ChooseBoxRuleAdapter(this);
        mRvRuleCaseList.setAdapter(ruleAdapter);
        mRvRuleCaseList.setHasFixedSize(true);

        mEtBoxCode.setExecutableArea(2);
        mEtBoxCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {

            }

            @Override
            public void onExecute(EditText editText) {
                // The execute area submits the code just as Done or Enter does.
                submitBoxCode();
            }
        });
        mEtBoxCode.setOnEditorActionListener((TextView tv, int actionId, KeyEvent event) -> onEditorAction(tv, actionId, event));
        mEtBoxCode.requestFocus();
    }

    @OnTouch
    public boolean hideInput() {
        this.hideSoftInputFrom(mEtBoxCode);
        // Returning false leaves the touch unconsumed, so it still reaches other handlers.
        return false;
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected int getLayoutId() {
        return 2131492984;
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        // FinishJobEvent is posted on every back press, including the toolbar back button.
        EventBus.getDefault().post(new FinishJobEvent());
    }

    @Subscribe(sticky = true)
    public void onSendBoxRuleDataEvent(SendBoxRuleDataEvent locInvBoxRuleCaseBatch) {
        if (locInvBoxRuleCaseBatch == null) return;
        locInv = locInvBoxRuleCaseBatch.getLocInv();
        boxRuleCases = locInvBoxRuleCaseBatch.getBoxRuleCases();
        refreshGoodsCard();
        buildRuleList();
        refreshRuleList();
        // Removed after use, so a later visit does not receive the same data again.
        EventBus.getDefault().removeStickyEvent(locInvBoxRuleCaseBatch);
    }

    @Subscribe
    public void onSubmitChooseBoxRuleDateEvent(SubmitChooseBoxRuleDateEvent boxRuleFlag) {
        BoxRule boxRule = boxRuleFlag.getBoxRule();
        // Events with either flag are handled the same way. A rule whose derived total or
        // available count is zero or less, such as one whose combined ratio exceeds the stock, is
        // refused with error feedback.
        if (NumberUtil.toInt(boxRule.getTotalNum()) <= 0 || NumberUtil.toInt(boxRule.getRealNum()) <= 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757010, Toast.LENGTH_SHORT);
            return;
        }
        finish();
        // The chosen rule is posted again with flag true after the screen finishes.
        EventBus.getDefault().post(new SubmitChooseBoxRuleDateEvent(boxRule, true));
    }

    @Subscribe
    public void onToggleBoxRuleCaseEvent(ToggleBoxRuleCaseEvent event) {
        BoxRuleCase boxRuleCase = event.getBoxRuleCase();
        int position = event.getPosition();
        if (boxRuleCase == null) return;

        // The case's own flag is flipped, and the old value decides whether rows are removed or
        // added.
        boolean oldState = boxRuleCase.getIsExpand();
        boxRuleCase.setIsExpand(!boxRuleCase.getIsExpand());

        List<BoxRule> boxRules = rulesByCaseId.get(boxRuleCase.getCaseId());
        if (boxRules != null && boxRules.size() > 0) {
            if (oldState) {
                // Collapsing removes the case's rules wherever they sit in the list.
                displayItems.removeAll(boxRules);
            } else {
                // Rules are inserted right after the case row, so position must be the case's
                // current index in displayItems.
                displayItems.addAll(position + 1, boxRules);
            }
        }
        refreshRuleList();
    }
}
