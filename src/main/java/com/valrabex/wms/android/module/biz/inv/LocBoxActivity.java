/*
 * Lets an operator scan or type a box code, loads that box's rule, and shows a summary of the box
 * and its inventory. Input runs through onBoxCodeInput, then loadBoxRule, then onBoxRuleLoaded. In
 * storage-inventory mode a unique box gets a single inventory row built from the rule itself.
 * Every other box pages its inventory from the server: loadInvList fetches the first page, and
 * loadMoreInv fetches further pages on bottom pulls. The shared state is boxRule, invList and
 * pageNo. refreshBoxView and refreshInvList redraw from it, and resetBoxState clears it after a
 * submit that reports no exceptions. onViewReady reads the batch and serial flags and the box mode
 * that shape later queries.
 */
package com.valrabex.wms.android.module.biz.inv;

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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.inv.LocBoxStatus;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.LocatorBoxException;
import com.valrabex.wms.android.model.job.SubmitLocatorBoxResponse;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.job.LocatorBoxExceptionActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

public class LocBoxActivity extends BaseActivity {
    private BoxRuleService boxRepository;
    /**
     * Holds the trimmed text of the last non-blank input; loadBoxRule queries with it.
     */
    private String boxCode;
    @BindView(R.id.et_box_code)
    ExecutableEditText mEtBoxCode;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_box)
    View mLayoutBox;
    @BindView(R.id.layout_cancel_box)
    View mLayoutCancelBox;
    @BindView(R.id.layout_inv_list)
    SwipeRefreshLayoutEx mLayoutInvList;
    @BindView(R.id.toolbar_left_section)
    View mLayoutLeft;
    @BindView(R.id.layout_spec_box_info)
    View mLayoutSpecBoxInfo;
    @BindView(R.id.layout_unique_box_info)
    View mLayoutUniqueBoxInfo;
    @BindView(R.id.rv_inv_list)
    RecyclerView mRvInvList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_box_code)
    TextView mTvBoxCode;
    @BindView(R.id.tv_box_spec)
    TextView mTvBoxSpec;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_creator)
    TextView mTvCreator;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_sku_type_num)
    TextView mTvSkuTypeNum;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private LocBoxInvAdapter invAdapter;
    /**
     * Read from the user profile in onViewReady and passed to the adapter as setShowNum.
     */
    private boolean enable3PL = false;
    private boolean enableBatchSn = false;
    private boolean enableStandardProduceBatchSn = false;
    /**
     * Comes from the storage policy. It defaults to LOC_INV when no policy is stored.
     */
    private int locatorBoxMode;
    private LocInvQueryApi invRepository;
    private JobService locatorBoxRepository;
    /**
     * Null while no box is shown. It is set by onBoxRuleLoaded and cleared by resetBoxState.
     */
    private BoxRule boxRule;
    /**
     * The rows handed to the adapter. The first page replaces this list, and later pages are
     * appended to it.
     */
    private List<LocInv> invList;
    /**
     * Number of the last page appended. loadMoreInv asks for pageNo + 1.
     */
    private int pageNo = 1;
    private CustomAlertDialog confirmDialog;

    /**
     * Requires boxRule to be non-null, because getRuleId is called on it directly. The request
     * carries a list holding only the current rule id.
     */
    private void submitBox() {
        this.showLoading();
        final List<String> boxRules = new ArrayList<>();
        boxRules.add(this.boxRule.getRuleId());
        this.locatorBoxRepository.submitLocatorBox(boxRules, new ResponseCallback<SubmitLocatorBoxResponse>(this) {
            @Override
            public void onError(final int code, final String message) {
                LocBoxActivity.this.showSubmitError(message);
            }

            @Override
            public void onSuccess(final SubmitLocatorBoxResponse submitLocatorBoxResponse) {
                // The response's exception list decides between the failure path and the reset
                // path in handleSubmitResult.
                LocBoxActivity.this.handleSubmitResult(submitLocatorBoxResponse.getExceptionLocatorBoxList());
            }
        });
    }

    /**
     * The loading overlay shown here is dismissed by onBoxRuleLoaded on success or by
     * showBoxRuleError on failure.
     */
    private void loadBoxRule() {
        this.showLoading();
        this.boxRepository.queryBoxRuleAndDetailsByBoxCode(this.boxCode, false, new ResponseCallback<GetBoxRuleResponse>(this) {
            @Override
            public void onError(final int code, final String message) {
                LocBoxActivity.this.showBoxRuleError(message);
            }

            @Override
            public void onSuccess(final GetBoxRuleResponse getBoxRuleResponse) {
                LocBoxActivity.this.onBoxRuleLoaded(getBoxRuleResponse.getRule());
            }
        });
    }

    private void onBoxRuleLoaded(final BoxRule boxRule) {
        this.dismissLoading();
        this.boxRule = boxRule;
        // A successful response with no rule is treated as an error and gets the default message.
        if (boxRule == null) {
            this.showBoxRuleError(null);
            return;
        }
        this.refreshBoxView();
        // For example, in STORAGE_INV mode a UNIQUE box shows one row built from the rule, with no
        // inventory query. A SPEC box in the same mode, or any box in LOC_INV mode, goes to
        // loadInvList.
        if (this.locatorBoxMode == LocatorBoxMode.STORAGE_INV.key && boxRule.getBoxType() == BoxType.UNIQUE.key) {
            this.invList = new ArrayList<LocInv>();
            final LocInv invFromRule = this.buildInvFromRule(boxRule);
            final List<LocInv> list = new ArrayList<>();
            list.add(invFromRule);
            this.onInvListLoaded(list, true);
        } else {
            // invList is cleared first, so a failed first-page query redraws an empty list instead
            // of the previous box's rows.
            this.invList = null;
            this.loadInvList();
        }
    }

    /**
     * Always requests page 1. If there is no rule, or its id is empty, it returns without showing
     * loading.
     */
    private void loadInvList() {
        if (this.boxRule != null) {
            if (StringUtils.isEmpty(this.boxRule.getRuleId())) {
                return;
            }
            this.showLoading();
            this.invRepository.queryBoxLocInvPage(this.boxRule.getRuleId(), this.enableBatchSn, this.enableStandardProduceBatchSn, true, null, 1, new ResponseCallback<PageResponse<LocInv>>(this) {
                @Override
                public void onError(final int code, final String message) {
                    LocBoxActivity.this.showInvListError(message);
                }

                @Override
                public void onSuccess(final PageResponse<LocInv> pageResponse) {
                    LocBoxActivity.this.onInvListLoaded(pageResponse.getResultList(), pageResponse.isLastPage());
                }
            });
        }
    }

    /**
     * A non-empty first page resets pageNo to 1 and copies the rows into a new list, so later
     * appends never change the list the caller passed. A null or empty result is reported through
     * showInvListError with a fixed message.
     */
    private void onInvListLoaded(final List<LocInv> invList, final boolean lastPage) {
        this.dismissLoading();
        this.mLayoutInvList.setRefreshing(false);
        if (invList != null && invList.size() != 0) {
            this.pageNo = 1;
            this.invList = new ArrayList<LocInv>(invList);
            this.refreshInvList();
            // With more pages left, only a bottom pull is enabled, and that pull triggers
            // loadMoreInv.
            if (lastPage) {
                this.mLayoutInvList.setEnabled(false);
            } else {
                this.mLayoutInvList.setEnabled(true);
                this.mLayoutInvList.setDirection(SwipeRefreshLayoutExDirection.BOTTOM);
            }
        } else {
            this.showInvListError(this.getString(2131756918));
        }
    }

    /**
     * Copies only box-level fields into a row of BOX type. The rule's picture is used as the row's
     * SKU picture.
     */
    private LocInv buildInvFromRule(final BoxRule boxRule) {
        final LocInv locInv = new LocInv();
        locInv.setType(LocInvType.BOX.key);
        locInv.setSkuPic(boxRule.getPic());
        locInv.setBoxRealStatus(boxRule.getBoxStatus());
        locInv.setBoxType(boxRule.getBoxType());
        locInv.setOwnerName(boxRule.getOwnerName());
        locInv.setBoxRuleId(boxRule.getRuleId());
        locInv.setBoxCode(boxRule.getBoxCode());
        locInv.setBoxSpec(boxRule.getBoxSpec());
        locInv.setSkuTypeNum(boxRule.getSkuTypeNum());
        locInv.setSkuNum(boxRule.getSkuNum());
        locInv.setBoxTime(boxRule.getBoxTime());
        locInv.setBoxer(boxRule.getBoxer());
        return locInv;
    }

    /**
     * Stops both the loading overlay and the pull spinner, then shows the list again with whatever
     * invList currently holds.
     */
    private void showInvListError(String string) {
        this.dismissLoading();
        this.mLayoutInvList.setRefreshing(false);
        // The message falls back to a default string whenever StringUtils.isNotEmpty rejects it.
        if (!StringUtils.isNotEmpty(string)) {
            string = this.getString(2131757233);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, string, Toast.LENGTH_SHORT);
        this.refreshInvList();
    }

    /**
     * When the rule query itself failed, boxRule is left as it was, so refreshBoxView redraws from
     * that value. The inventory list is then cleared and shown empty.
     */
    private void showBoxRuleError(String string) {
        this.dismissLoading();
        if (!StringUtils.isNotEmpty(string)) {
            string = this.getString(2131756919);
        }
        FeedbackUtils.showToastMessage(this, string, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        this.refreshBoxView();
        this.invList = null;
        this.refreshInvList();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance of this activity to the top instead of
     * stacking a second one.
     */
    public static void start(final Context context) {
        final Intent intent = new Intent(context, LocBoxActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(603979776);
        context.startActivity(intent);
    }

    /**
     * No loading overlay is shown here because the pull spinner covers the wait. pageNo only
     * advances in onLoadMoreLoaded, so a failed pull asks for the same page again. For example,
     * after pages 1 and 2, pageNo is 2 and the next pull requests page 3.
     */
    private void loadMoreInv() {
        if (this.boxRule != null) {
            if (StringUtils.isEmpty(this.boxRule.getRuleId())) {
                return;
            }
            this.invRepository.queryBoxLocInvPage(this.boxRule.getRuleId(), this.enableBatchSn, this.enableStandardProduceBatchSn, true, null, this.pageNo + 1, new ResponseCallback<PageResponse<LocInv>>(this) {
                @Override
                public void onError(final int code, final String message) {
                    LocBoxActivity.this.showLoadMoreError(message);
                }

                @Override
                public void onSuccess(final PageResponse<LocInv> pageResponse) {
                    LocBoxActivity.this.onLoadMoreLoaded(pageResponse.getResultList(), pageResponse.isLastPage());
                }
            });
        }
    }

    /**
     * Leaves pageNo and the pull setting unchanged, so the operator can pull again to retry.
     */
    private void showLoadMoreError(String string) {
        this.mLayoutInvList.setRefreshing(false);
        if (!StringUtils.isNotEmpty(string)) {
            string = this.getString(2131757233);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, string, Toast.LENGTH_SHORT);
        this.refreshInvList();
    }

    /**
     * An empty or null page goes through the error path and does not advance pageNo.
     */
    private void onLoadMoreLoaded(final List<LocInv> page, final boolean lastPage) {
        this.mLayoutInvList.setRefreshing(false);
        if (page == null || page.size() == 0) {
            this.showLoadMoreError(null);
        } else {
            ++this.pageNo;
            // invList can be null if resetBoxState ran while this request was pending. In that
            // case the page starts a new list.
            if (this.invList == null) {
                this.invList = new ArrayList<LocInv>(page);
            } else {
                this.invList.addAll(page);
            }
            this.refreshInvList();
            if (lastPage) {
                this.mLayoutInvList.setEnabled(false);
            } else {
                this.mLayoutInvList.setEnabled(true);
                this.mLayoutInvList.setDirection(SwipeRefreshLayoutExDirection.BOTTOM);
            }
        }
    }

    /**
     * Only a null message is replaced by the default here.
     */
    private void showSubmitError(String string) {
        this.dismissLoading();
        if (string == null) {
            string = this.getString(2131757459);
        }
        FeedbackUtils.showToastMessage(this, string, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * A non-empty exception list opens LocatorBoxExceptionActivity with that list and keeps the
     * current box on screen. A null or empty list counts as success: a message is shown and the
     * box state is cleared for the next scan.
     */
    private void handleSubmitResult(final List<LocatorBoxException> list) {
        this.dismissLoading();
        if (list != null && list.size() > 0) {
            FeedbackUtils.showToastMessage(this, this.getString(2131757459), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            LocatorBoxExceptionActivity.start(this, list);
        }
        else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(this, 2131757460, Toast.LENGTH_SHORT);
            this.resetBoxState();
        }
    }

    /**
     * Both fields are cleared before redrawing. refreshBoxView then hides the box and the list,
     * and refreshInvList shows the list again, now with no data.
     */
    private void resetBoxState() {
        this.invList = null;
        this.boxRule = null;
        this.refreshBoxView();
        this.refreshInvList();
    }

    /**
     * Always hides the inventory list and disables pulling. Callers that want the list shown must
     * call refreshInvList afterward.
     */
    private void refreshBoxView() {
        // Spec details show only for SPEC boxes, and creation details only for UNIQUE boxes.
        if (this.boxRule != null) {
            this.mLayoutBox.setVisibility(View.VISIBLE);
            this.mTvBoxCode.setText(this.boxRule.getBoxCode());
            this.mTvSkuTypeNum.setText(this.boxRule.getSkuTypeNum());
            this.mTvSkuNum.setText(this.boxRule.getSkuNum());
            this.mLayoutSpecBoxInfo.setVisibility((BoxType.SPEC.key == this.boxRule.getBoxType()) ? View.VISIBLE : View.GONE);
            this.mTvBoxSpec.setText(this.boxRule.getBoxSpec());
            this.mLayoutUniqueBoxInfo.setVisibility((BoxType.UNIQUE.key == this.boxRule.getBoxType()) ? View.VISIBLE : View.GONE);
            this.mTvCreateTime.setText(this.boxRule.getBoxTime());
            this.mTvCreator.setText(this.boxRule.getBoxer());
            // only an unlocked, unused unique box can be cancelled
            this.mLayoutCancelBox.setVisibility(((BoxType.UNIQUE.key == this.boxRule.getBoxType() && LocBoxStatus.LOCKED.key != this.boxRule.getBoxStatus() && LocBoxStatus.USED.key != this.boxRule.getBoxStatus()) ? View.VISIBLE : View.GONE));
        }
        else {
            this.mLayoutBox.setVisibility(View.GONE);
        }
        this.mLayoutInvList.setVisibility(View.GONE);
        this.mLayoutInvList.setEnabled(false);
    }

    /**
     * Passes the current invList reference to the adapter and redraws every row. The list is made
     * visible even when invList is null or empty.
     */
    private void refreshInvList() {
        this.mLayoutInvList.setVisibility(View.VISIBLE);
        this.invAdapter.setLocInvs(this.invList);
        this.invAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(2131756788);
        this.mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The confirm dialog is built once here and reused by every cancelBox call.
     */
    @Override
    protected void initListeners() {
        (this.confirmDialog = new CustomAlertDialog(this)).setTitleRes(2131755321);
        this.confirmDialog.setMessageRes(2131755152);
        this.confirmDialog.setNegativeButton(2131755051, view -> onCancelDialogDismiss(view));
        this.confirmDialog.setPositiveButton(2131755100, view -> onCancelBoxConfirmed(view));
        this.mLayoutInvList.setColorSchemeColors(this.getResources().getColor(2131099719));
        this.mLayoutInvList.setDrawingCacheBackgroundColor(this.getResources().getColor(2131099719));
        // onRefreshDirection only handles bottom pulls. onInvListLoaded and onLoadMoreLoaded
        // enable bottom-only pulling while more pages remain.
        this.mLayoutInvList.setOnRefreshListener(direction -> onRefreshDirection(direction));
        // 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        this.mRvInvList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.mRvInvList.setHasFixedSize(true);
        this.invAdapter = new LocBoxInvAdapter(this);
        this.mRvInvList.setAdapter(this.invAdapter);
        this.mEtBoxCode.setExecutableArea(2);
        this.mEtBoxCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(final EditText editText) {
            }

            @Override
            public void onExecute(final EditText editText) {
                LocBoxActivity.this.onBoxCodeInput();
            }
        });
        this.mEtBoxCode.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
        this.mEtBoxCode.requestFocus();
    }

    /**
     * Each service is a shared singleton from its getInstance method.
     */
    @Override
    protected void initServices() {
        super.initServices();
        this.boxRepository = BoxRuleServiceImpl.getInstance();
        this.invRepository = LocInvApiImpl.getInstance();
        this.locatorBoxRepository = JobServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onLoginSucceed(final LoginResponse loginResponse) {
        this.finish();
    }

    /**
     * The primary hardware key acts like tapping the toolbar's left section.
     */
    @Override
    protected void onPrimaryKeyUp() {
        this.mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    /**
     * If the profile or the policy is missing, every flag stays false and the mode is LOC_INV.
     */
    @Override
    protected void onViewReady() {
        final UserProfile profile = sessionStore.getUserProfile();
        this.enable3PL = (profile != null && profile.getEnable3PL());
        final StoragePolicy policy = storageStore.getStoragePolicy();
        this.enableBatchSn = (policy != null && policy.getEnableBatchSn());
        this.enableStandardProduceBatchSn = (policy != null && policy.getEnableStandardProduceBatchSn());
        int mode = LocatorBoxMode.LOC_INV.key;
        if (policy != null) {
            mode = policy.getLocatorBoxMode();
        }
        this.locatorBoxMode = mode;
        // The adapter is created in initListeners. If it does not exist yet, this check skips
        // setShowNum.
        if (this.invAdapter != null) {
            this.invAdapter.setShowNum(this.enable3PL);
        }
    }

    /**
     * Hiding is posted so that it runs after the current touch is handled. Returning false lets
     * the touch go on to the view's other handlers.
     */
    @OnTouch
    public boolean hideKeyboard(final View view) {
        view.post(() -> hideBoxCodeKeyboard());
        return false;
    }

    private void hideBoxCodeKeyboard() {
        this.hideSoftInputFrom(this.mEtBoxCode);
    }

    @OnClick
    public void back() {
        this.finish();
    }

    /**
     * Only shows the dialog. The work happens in onCancelBoxConfirmed when the positive button is
     * pressed.
     */
    @OnClick
    public void cancelBox() {
        this.confirmDialog.show();
    }

    private void onCancelDialogDismiss(final View view) {
        this.confirmDialog.dismiss();
    }

    /**
     * The dialog is dismissed before submitBox shows its loading overlay.
     */
    private void onCancelBoxConfirmed(final View view) {
        this.confirmDialog.dismiss();
        this.submitBox();
    }

    private void onRefreshDirection(final SwipeRefreshLayoutExDirection swipeRefreshLayoutExDirection) {
        if (SwipeRefreshLayoutExDirection.BOTTOM == swipeRefreshLayoutExDirection) {
            this.loadMoreInv();
        }
    }

    /**
     * keyEvent is null for plain IME actions. Returning true consumes every editor action, even
     * ones that trigger nothing.
     */
    private boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // IME action "done", or the enter key released
        if (EditorInfo.IME_ACTION_DONE == actionId || (keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            this.onBoxCodeInput();
        }
        return true;
    }

    /**
     * For example, "  B01 " becomes "B01", the field is cleared and the box rule is loaded. Input
     * that is blank after trimming leaves the field as it is and does nothing.
     */
    private void onBoxCodeInput() {
        this.boxCode = ((this.mEtBoxCode.getText() != null) ? this.mEtBoxCode.getText().toString().trim() : "");
        if (StringUtils.isNotEmpty(this.boxCode)) {
            this.mEtBoxCode.setText(null);
            this.hideKeyboard(this.mEtBoxCode);
            this.loadBoxRule();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493150;
    }
}
