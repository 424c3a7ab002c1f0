/*
 * Shows a bill's seed examine results as a grid and lets the operator go to the next step once
 * every legal seed is fully examined. start launches the screen and posts the seed list as a
 * sticky event; onSendSeedExamineResultDataEvent stores it in seedList and removes the event. The
 * submit action checks completeness, then either asks the server first (seed-only mode) or opens a
 * confirm dialog directly. Confirming closes the screen and posts a SubmitExamineEvent carrying
 * the force flag. While loading, the submit action is unclickable, which also disables the
 * secondary key.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SubmitExamineEvent;
import com.valrabex.wms.android.event.trade.SendSeedExamineResultDataEvent;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.model.trade.SubmitOnlySowingCheckResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Grid of seed examine results. "Next procedure" submits, then the screen closes and reports a
 * force flag to the caller through a SubmitExamineEvent.
 */
public class SeedExamineResultActivity extends BaseActivity {

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the stack. The list
     * travels as a sticky event, not in the intent; EventBus keeps a sticky event and delivers it
     * to a subscriber that registers later.
     */
    public static void start(Context context, boolean isSeedOnly, String billCode, List<ExamineDetailSeed> seedList) {
        Intent intent = new Intent(context, SeedExamineResultActivity.class);
        intent.putExtra("isSeedOnly", isSeedOnly);
        intent.putExtra("billCode", billCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendSeedExamineResultDataEvent(seedList));
    }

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

    @BindView(R.id.rv_seed_list)
    RecyclerView mRvSeedList;
    private SeedExamineResultAdapter seedResultAdapter;

    private TradeRemoteApi tradeRepository;

    /**
     * True for the sowing-out check. It changes the title, the dialog text and the incomplete
     * warning, and makes submit ask the server first.
     */
    private boolean isSeedOnly = false;
    private String billCode;

    private CustomAlertDialog submitDialog;
    private CustomAlertDialog forceSubmitDialog;
    /**
     * Flag reported when submitDialog is confirmed. Only onSubmitResult sets it true; it is reset
     * on failure and on a non-seed-only submit.
     */
    private boolean forceSubmit = false;

    /**
     * Filled only by the sticky event handler. It may be null, which gives an empty grid and makes
     * isAllExamined return false.
     */
    private List<ExamineDetailSeed> seedList;

    private void onSubmitDialogConfirm(View v) {
        submitDialog.dismiss();
        // Reports forceSubmit, which is false unless onSubmitResult set it.
        finishWithResult(forceSubmit);
    }

    private void onSubmitDialogCancel(View v) {
        // Cancelling re-enables the submit action; closing the dialog any other way does the same
        // through onSubmitDialogDismiss.
        mLayoutRight.setClickable(true);
        submitDialog.dismiss();
    }

    private void onSubmitDialogDismiss(DialogInterface dialog) {
        mLayoutRight.setClickable(true);
    }

    private void onForceDialogConfirm(View v) {
        forceSubmitDialog.dismiss();
        // Confirming the force dialog always reports true, whatever forceSubmit holds.
        finishWithResult(true);
    }

    private void onForceDialogCancel(View v) {
        forceSubmitDialog.dismiss();
    }

    private void refreshSeedList() {
        seedResultAdapter.setSeeds(seedList);
        seedResultAdapter.notifyDataSetChanged();
    }

    private void finishWithResult(boolean isForceSubmit) {
        finish();
        // Posted with post, not postSticky, so only subscribers already registered receive it.
        EventBus.getDefault().post(new SubmitExamineEvent(isForceSubmit));
    }

    private void submitSeedsOnly() {
        // With nothing to submit, no loading indicator is shown and no request is made.
        if (null == seedList || seedList.size() == 0) {
            return;
        }

        showLoading();
        // Sends the trade id of each legal seed that has one. Seeds with ids A, empty and B
        // (illegal) send just [A]; repeated ids are not merged.
        List<String> tradeIds = new ArrayList<>();
        for (ExamineDetailSeed s : seedList) {
            if (!StringUtils.isEmpty(s.getTradeId()) && !s.getIsIllegal()) {
                tradeIds.add(s.getTradeId());
            }
        }
        tradeRepository.submitOnlySowingCheck(billCode, tradeIds, new ResponseCallback<SubmitOnlySowingCheckResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onSubmitFailed(msg);
            }

            @Override
            public void onSuccess(SubmitOnlySowingCheckResponse data) {
                // The server's flag decides which confirm dialog opens.
                onSubmitResult(data.isForceSubmitProcess());
            }
        });
    }

    private void onSubmitFailed(String msg) {
        dismissLoading();
        // Clears any earlier force flag; the scan sound and toast follow only when a message was
        // given.
        forceSubmit = false;
        if (StringUtils.isNotEmpty(msg)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        }
    }

    private void onSubmitResult(boolean isForceProcess) {
        dismissLoading();
        // In seed-only mode, a true flag sets forceSubmit and opens the force dialog, whose
        // confirm posts true. A false flag opens the normal dialog with forceSubmit false.
        forceSubmit = (isForceProcess && isSeedOnly);
        if (isForceProcess) {
            forceSubmitDialog.show();
        } else {
            submitDialog.show();
        }
    }

    private void refreshSubmitColor() {
        // Yellow marks the action as ready and white_2 as not ready; the color is refreshed only
        // in onViewReady.
        if (isAllExamined()) {
            mTvRight.setTextColor(getResources().getColor(R.color.yellow_1));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.white_2));
        }
    }

    /**
     * Returns false for a null or empty list. Illegal seeds are skipped, and any legal seed with,
     * say, 2 of 3 examined makes the result false.
     */
    private boolean isAllExamined() {
        if (null == seedList || seedList.size() == 0) {
            return false;
        }

        for (ExamineDetailSeed seed : seedList) {
            if (!seed.getIsIllegal() && NumberUtil.toInt(seed.getExaminedNum()) < NumberUtil.toInt(seed.getSkuNum())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key acts as a tap on a toolbar action only when that action could be tapped.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biz_seed_examine_result;
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        // With no logged-in user, the grid gets no layout manager and neither the list nor the
        // color is refreshed.
        User user = sessionStore.getCurrentUser();
        if (user == null) {
            return;
        }
        int spanCount = user.getSeedColumnNum();
        mRvSeedList.setLayoutManager(new GridLayoutManager(this, spanCount));
        int space = DensityUtils.dpToPx(this, 6.0F);
        mRvSeedList.addItemDecoration(new GridSpacingDecoration(space, space));

        refreshSeedList();
        refreshSubmitColor();
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Used by submitSeedsOnly, so it must be set before the submit action can reach the
        // server.
        tradeRepository = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            isSeedOnly = intent.getBooleanExtra("isSeedOnly", false);
            billCode = intent.getStringExtra("billCode");
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(isSeedOnly ? R.string.seed_sowing_out_check : R.string.seed_check_out);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.next_procedure);
        mTvRight.setTextColor(getResources().getColor(R.color.white_2));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Both dialogs and the adapter are built here; submit, onSubmitResult and refreshSeedList
        // use them without null checks.
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.confirm);
        submitDialog.setMessageRes(isSeedOnly ? R.string.warning_submit_seed_sowing_out : R.string.warning_submit_seed_check_out);
        submitDialog.setNegativeButton(R.string.cancel, this::onSubmitDialogCancel);
        submitDialog.setPositiveButton(R.string.ok, this::onSubmitDialogConfirm);
        submitDialog.setOnDismissListener(this::onSubmitDialogDismiss);

        forceSubmitDialog = new CustomAlertDialog(this);
        forceSubmitDialog.setTitleRes(R.string.confirm);
        forceSubmitDialog.setMessageRes(R.string.warning_submit_can_not_pick);
        forceSubmitDialog.setPositiveButton(R.string.ok, this::onForceDialogConfirm);
        forceSubmitDialog.setNegativeButton(R.string.cancel, this::onForceDialogCancel);

        mRvSeedList.setHasFixedSize(true);
        seedResultAdapter = new SeedExamineResultAdapter(this);
        mRvSeedList.setAdapter(seedResultAdapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Subscribe(sticky = true)
    public void onSendSeedExamineResultDataEvent(SendSeedExamineResultDataEvent event) {
        if (event != null) {
            seedList = event.getExamineDetailSeeds();
            // Removing the sticky event stops the same list from being delivered again to a later
            // subscriber.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @OnClick
    public void submit() {
        // A tap while a request is running is dropped.
        if (isLoadingShowing()) {
            return;
        }

        if (!isAllExamined()) {
            FeedbackUtils.showToastRes(this, isSeedOnly ? R.string.warning_submit_out_incomplete : R.string.warning_submit_check_out_incomplete, Toast.LENGTH_SHORT);
            return;
        }

        if (isSeedOnly) {
            submitSeedsOnly();
        } else {
            // Outside seed-only mode no server call is made, and confirming reports false.
            forceSubmit = false;
            submitDialog.show();
        }
    }
}
