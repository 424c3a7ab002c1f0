/*
 * Lets a user pick an owner and a SKU, see that SKU's priority locators, and bind a scanned
 * locator to it. The screen has two modes, held in searchMode. In search mode the keyword field
 * looks up SKUs by barcode, SKU code or name, depending on queryMode. Once one SKU is chosen,
 * showSkuDetail switches to locator mode and loads its locators, and the next entry is sent as a
 * locator to bind. A successful bind or a failed search calls resetToSearch, which clears the SKU
 * and returns to search mode. The owner comes from a selector screen when 3PL is on, otherwise
 * from a default-owner request. SKU and owner choices arrive as EventBus events.
 */
package com.valrabex.wms.android.module.biz.goods;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.GetLocatorListResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorAdapter;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GoodsPriorityLocatorActivity extends BaseActivity {

    /**
     * Owner for every search and bind; filter refuses all input while this is null.
     */
    private Owner owner;

    /**
     * SKU shown in locator mode. It is non-null while the detail view is shown, and while it is
     * set, back asks for confirmation.
     */
    private Sku sku;

    /**
     * Last locator list loaded for the SKU; null after a failed load or a reset.
     */
    private List<Locator> locators;

    private SkuService goodsRepository;

    /**
     * Read once from the user profile in onViewReady. It decides whether the owner row is shown
     * and how the owner is obtained.
     */
    private boolean enable3PL;

    /**
     * One of the ScanMode keys for barcode, SKU code or goods name. It is restored per page from
     * the session store and saved again whenever it changes.
     */
    private int queryMode = ScanMode.BAR_CODE.key;

    /**
     * True while keyword input is a SKU search; false while it is a locator to bind to the current
     * SKU.
     */
    private boolean searchMode = true;

    private ChooseConditionDialog queryModeDialog;
    private CustomAlertDialog ownerChangeDialog;
    private CustomAlertDialog backDialog;

    /**
     * Owner from the latest selector event, kept so that confirming the owner-change dialog can
     * apply it later.
     */
    private Owner pendingOwner;

    private GoodsCardRenderer cardHelper;

    private LocatorSelectorAdapter locatorAdapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.layout_touch)
    View mLayoutTouch;

    @BindView(R.id.layout_owner)
    LinearLayout mLayoutOwner;

    @BindView(R.id.tv_owner)
    TextView mTvOwner;

    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;

    @BindView(R.id.layout_detail)
    LinearLayout mLayoutDetail;

    @BindView(R.id.layout_empty)
    RelativeLayout mLayoutEmpty;

    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    @BindView(R.id.tv_hint)
    TextView mTvHint;

    @BindView(R.id.tv_mode)
    TextView mTvMode;

    @BindView(R.id.rv_locator_list)
    RecyclerView mRvLocatorList;

    @Override
    protected int getLayoutId() {
        return 2131493092;
    }

    @Override
    protected void onViewReady() {
        // A missing profile counts as 3PL off, so the default owner is fetched instead of opening
        // the selector.
        UserProfile profile = this.sessionStore.getUserProfile();
        this.enable3PL = profile != null && profile.getEnable3PL();
        this.cardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku goods) {
            }

            @Override
            public void onSkuEdit(View v, Sku goods) {
            }

            @Override
            public void onSkuClick(View view, Sku goods) {
            }

            @Override
            public void onSkuLongClick(View view, Sku goods) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // The card's delete action is used here to open the picture viewer for the shown
                // SKU.
                GoodsPriorityLocatorActivity.this.hideKeyboard(GoodsPriorityLocatorActivity.this.mEtKeywords);
                PictureViewActivity.start(GoodsPriorityLocatorActivity.this, sku);
            }
        });

        this.queryMode = this.sessionStore.getGoodsQueryMode(PageName.GOODS_PRIORITY_LOCATOR.viewName);
        // setupQueryModeOptions fills queryModeDialog, which initListeners creates. queryMode is
        // loaded first so that resetToSearch shows the saved mode's label and hints.
        this.setupQueryModeOptions();
        this.updateOwnerVisibility(true);
        this.resetToSearch();
    }

    @Override
    protected void initViews() {
        // Nothing comes from the intent; the owner and SKU are chosen on this screen.
    }

    @Override
    protected void initData() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        // 后退按钮
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(View.VISIBLE);
        // 标题
        this.mTvTitle.setText(2131756829);
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.goodsRepository = SkuServiceImpl.getInstance();
    }

    @Override
    protected void initListeners() {
        this.backDialog = new CustomAlertDialog(this);
        this.backDialog.setTitleRes(2131755416);
        this.backDialog.setMessageRes(2131755186);
        this.backDialog.setNegativeButton(2131755051, v -> this.onBackDialogCancel(v));
        this.backDialog.setPositiveButton(2131755100, v -> this.onBackDialogConfirm(v));

        this.queryModeDialog = new ChooseConditionDialog(this);
        this.queryModeDialog.setTitle(2131755377);
        this.queryModeDialog.setListener(s -> this.onQueryModeSelected(s));

        this.ownerChangeDialog = new CustomAlertDialog(this);
        this.ownerChangeDialog.setTitleRes(2131755327);
        this.ownerChangeDialog.setMessageWithWarningRes(2131755158, 2131755467);
        this.ownerChangeDialog.setNegativeButton(2131755051, v -> this.onOwnerDialogCancel(v));
        this.ownerChangeDialog.setPositiveButton(2131755100, v -> this.onOwnerDialogConfirm(v));

        this.mRvLocatorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.mRvLocatorList.setHasFixedSize(true);
        this.locatorAdapter = new LocatorSelectorAdapter(this, false);
        this.mRvLocatorList.setAdapter(this.locatorAdapter);

        this.mEtKeywords.setExecutableArea(2);
        // 设置监听
        this.mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText et) {
                GoodsPriorityLocatorActivity.this.filter();
            }

            @Override
            public void onContentChanged(EditText et) {
            }
        });
        this.mEtKeywords.setOnEditorActionListener((v, actionId, event) -> this.onEditorAction(v, actionId, event));
        // 请求焦点
        this.mEtKeywords.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // 如果选择了商品，需要进行二次弹窗
        if (this.sku != null) {
            this.backDialog.show();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Acts like a tap on the left toolbar area, but only while that area is visible, enabled
        // and clickable.
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable()) {
            this.mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight.isEnabled() && this.mLayoutRight.isClickable()) {
            this.mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        // While a request runs, the owner row and the keyword field are disabled, so no input can
        // start another request until onLoadingDismissed turns them back on.
        super.onLoadingShown();
        this.mLayoutRight.setClickable(false);
        this.mLayoutOwner.setEnabled(false);
        this.mEtKeywords.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        this.mLayoutRight.setClickable(true);
        this.mLayoutOwner.setEnabled(true);
        this.mEtKeywords.setEnabled(true);
    }

    protected void onViewReadyEmpty() {
        // do nothing
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        this.finish();
    }

    @OnClick
    public void back() {
        this.onBackPressed();
    }

    @OnClick
    public void changeQueryMode() {
        this.hideKeyboard(this.mEtKeywords);
        this.queryModeDialog.show();
    }

    @OnClick
    public void chooseOwner() {
        // Opens the owner selector with the current owner, which may still be null on first entry.
        SingleOwnerSelectorActivity.start(this, owner, false);
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // Posting delays hiding the soft keyboard until after the current event. Returning false
        // leaves the touch unconsumed, so the touched view still handles it.
        view.post(new Runnable() {
            @Override
            public void run() {
                GoodsPriorityLocatorActivity.this.focusKeywordsInput();
            }
        });
        return false;
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent skuHolder) {
        // Accepts only a SKU picked in a SkuSelectorActivity opened directly over this screen,
        // ignoring SelectSkuEvent events meant for other screens.
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity
                && AppManager.getInstance().getPreviousActivity() instanceof GoodsPriorityLocatorActivity) {
            // A SKU picked from the list goes straight to locator mode, the same as a single
            // search hit.
            this.sku = skuHolder.getSku();
            this.showSkuDetail();
        }
    }

    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent ownerBox) {
        // With no SKU shown, a new owner is applied at once. With a SKU shown, the owner-change
        // dialog appears only when the new owner ID differs from the current one, ignoring case. A
        // shown SKU with no current owner, or with the same owner, leaves everything unchanged.
        this.pendingOwner = ownerBox.getOwner();
        if (this.pendingOwner == null) {
            return;
        }

        if (this.sku == null) {
            this.applyOwner(this.pendingOwner);
        } else if (this.owner != null && !this.owner.getOwnerId().equalsIgnoreCase(this.pendingOwner.getOwnerId())) {
            this.ownerChangeDialog.show();
        }
    }

    private void setupQueryModeOptions() {
        // The three labels keep a fixed order. The saved mode is preselected by matching its
        // label, and indexOf gives -1 if that label is not in the list.
        List<String> modes = new ArrayList<>();
        modes.add(ScanMode.BAR_CODE.getValue(this));
        modes.add(ScanMode.SKU_CODE.getValue(this));
        modes.add(ScanMode.GOODS_NAME.getValue(this));

        String currentMode = ScanMode.getValueByKey(this, this.queryMode);
        int selected = modes.indexOf(currentMode);
        this.queryModeDialog.setItems(modes, selected);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Filters on the IME done action, or on the enter key's release only, so a hardware enter
        // press runs once and not on both down and up. Returning true consumes every editor
        // action.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            this.filter();
        }
        return true;
    }

    private void focusKeywordsInput() {
        this.hideSoftInputFrom(this.mEtKeywords);
    }

    private void filter() {
        String keywords = "";
        if (this.mEtKeywords.getText() != null) {
            keywords = this.mEtKeywords.getText().toString().trim();
        }
        // The field is cleared before any check, so a rejected entry has to be scanned again.
        this.mEtKeywords.setText(null);
        this.hideKeyboard(this.mEtKeywords);

        // The owner is checked before the text, so with no owner even an empty entry plays the
        // error sound and shows the toast.
        if (this.owner == null) {
            FeedbackUtils.showToastRes(this, 2131757019, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Blank input is dropped with no feedback.
        if (!StringUtils.isNotEmpty(keywords)) {
            return;
        }

        // The same text is a SKU query in search mode and a locator code once a SKU is shown.
        if (this.searchMode) {
            this.searchSku(keywords);
        } else {
            this.bindLocator(keywords);
        }
    }

    private void searchSku(String keywords) {
        if (StringUtils.isEmpty(keywords)) {
            return;
        }

        this.showLoading();
        // Each query mode uses its own lookup, and all three share the same success and error
        // handling.
        if (this.queryMode == ScanMode.BAR_CODE.key) {
            this.goodsRepository.loadSkuListFiltered(keywords, null, true, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    GoodsPriorityLocatorActivity.this.onSkuSearchFailed(message);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    GoodsPriorityLocatorActivity.this.onSkusFound(response.getSkuList());
                }
            });
        } else if (this.queryMode == ScanMode.SKU_CODE.key) {
            this.goodsRepository.loadSkuListByKeyCode(keywords, null, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    GoodsPriorityLocatorActivity.this.onSkuSearchFailed(message);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    GoodsPriorityLocatorActivity.this.onSkusFound(response.getSkuList());
                }
            });
        } else if (this.queryMode == ScanMode.GOODS_NAME.key) {
            this.goodsRepository.loadSkuListByName(keywords, null, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    GoodsPriorityLocatorActivity.this.onSkuSearchFailed(message);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    GoodsPriorityLocatorActivity.this.onSkusFound(response.getSkuList());
                }
            });
        }
    }

    private void onSkusFound(List<Sku> skuList) {
        // No hits are treated as a failure, using the same fallback message that onSkuSearchFailed
        // uses.
        if (skuList == null || skuList.size() == 0) {
            this.onSkuSearchFailed(this.getString(2131757408));
            return;
        }

        this.dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // Two or more hits open SkuSelectorActivity, and the pick comes back through
        // onSelectSkuEvent. Exactly one hit is shown directly. Both cases dismiss loading and play
        // the success sound first.
        if (skuList.size() > 1) {
            SkuSelectorActivity.start(this, skuList, null);
        } else if (skuList.size() == 1) {
            this.sku = skuList.get(0);
            this.showSkuDetail();
        }
    }

    /**
     * Uses a fixed string resource when the server message is empty, then returns to search mode
     * and drops any SKU that was shown.
     */
    private void onSkuSearchFailed(String message) {
        this.dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = this.getString(2131757408);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        this.resetToSearch();
    }

    private void loadLocators() {
        if (this.sku == null) {
            return;
        }

        this.showLoading();
        // The owner ID is sent as null when no owner is set.
        String ownerId = this.owner != null ? this.owner.getOwnerId() : null;
        this.goodsRepository.loadSkuPriorLocators(this.sku.getSkuId(), ownerId, new ResponseCallback<GetLocatorListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                GoodsPriorityLocatorActivity.this.onLocatorsFailed(message);
            }

            @Override
            public void onSuccess(GetLocatorListResponse response) {
                GoodsPriorityLocatorActivity.this.onLocatorsLoaded(response.getLocatorList());
            }
        });
    }

    private void onLocatorsLoaded(List<Locator> locators) {
        this.dismissLoading();
        this.locators = locators;
        this.refreshLocatorList();
    }

    /**
     * A failed load empties the list instead of keeping the previous SKU's locators.
     */
    private void onLocatorsFailed(String message) {
        this.dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = this.getString(2131757233);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        this.locators = null;
        this.refreshLocatorList();
    }

    /**
     * Scrolls back to the top so a new list starts at its first locator. Does nothing before
     * initListeners has created the adapter.
     */
    private void refreshLocatorList() {
        if (this.locatorAdapter != null) {
            this.locatorAdapter.setLocators(this.locators);
            this.locatorAdapter.notifyDataSetChanged();
            this.mRvLocatorList.scrollToPosition(0);
        }
    }

    private void bindLocator(String locator) {
        if (this.sku == null && StringUtils.isEmpty(locator)) {
            return;
        }

        this.showLoading();
        String ownerId = this.owner != null ? this.owner.getOwnerId() : null;
        this.goodsRepository.bindSkuPriorLocator(this.sku.getSkuId(), ownerId, locator, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String message) {
                GoodsPriorityLocatorActivity.this.onBindFailed(locator, message);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                GoodsPriorityLocatorActivity.this.onBindSucceeded(locator);
            }
        });
    }

    /**
     * A successful bind returns to search mode, so the next scan is a new SKU lookup. The success
     * text is formatted with the locator code.
     */
    private void onBindSucceeded(String locator) {
        this.dismissLoading();
        FeedbackUtils.showToastMessage(this, this.getString(2131757358, locator), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        this.resetToSearch();
    }

    /**
     * A failed bind keeps the SKU and locator mode, so the user can scan another locator right
     * away.
     */
    private void onBindFailed(String locator, String message) {
        this.dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = this.getString(2131757357, locator);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    }

    /**
     * Returns to the empty search state: it hides the detail and right toolbar area, clears the
     * SKU and locators, and refreshes the mode label and hints. The owner is kept.
     */
    private void resetToSearch() {
        this.mLayoutEmpty.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.GONE);
        this.mLayoutDetail.setVisibility(View.GONE);
        this.updateOwnerVisibility(false);
        this.sku = null;
        this.locators = null;
        this.searchMode = true;
        this.updateModeViews();
    }

    /**
     * Needs sku set: it binds that SKU into the card, then starts the locator request.
     */
    private void showSkuDetail() {
        this.mLayoutEmpty.setVisibility(View.GONE);
        this.mLayoutDetail.setVisibility(View.VISIBLE);
        this.updateOwnerVisibility(false);
        this.searchMode = false;
        this.updateModeViews();
        this.cardHelper.bind(this.mLayoutGoodsCard, this.sku);
        this.loadLocators();
    }

    /**
     * Changing the owner also drops any shown SKU, because resetToSearch runs next.
     */
    private void applyOwner(Owner pendingOwner) {
        this.owner = pendingOwner;
        this.setOwner();
        this.resetToSearch();
    }

    private void updateModeViews() {
        // In search mode the label, hint and helper text follow queryMode, and goods name is the
        // fallback for any key that is neither barcode nor SKU code. In locator mode the label is
        // hidden and one fixed hint is used.
        if (this.searchMode) {
            this.mTvMode.setVisibility(View.VISIBLE);
            this.mTvMode.setText(ScanMode.getValueByKey(this, this.queryMode));
            this.mEtKeywords.setHint(this.queryMode == ScanMode.BAR_CODE.key ? 2131755510 :
                    (this.queryMode == ScanMode.SKU_CODE.key ? 2131755631 : 2131755546));
            this.mTvHint.setText(this.queryMode == ScanMode.BAR_CODE.key ? 2131755594 :
                    (this.queryMode == ScanMode.SKU_CODE.key ? 2131755617 : 2131755618));
        } else {
            this.mTvMode.setVisibility(View.GONE);
            this.mEtKeywords.setHint(2131755567);
        }
    }

    /**
     * With 3PL the owner row is shown and, when required, the selector opens. Otherwise the row
     * stays hidden and, when required, the default owner is fetched. Only onViewReady passes true.
     */
    private void updateOwnerVisibility(boolean required) {
        if (this.enable3PL) {
            this.mLayoutOwner.setVisibility(View.VISIBLE);
            if (required) {
                this.chooseOwner();
            }
        } else {
            this.mLayoutOwner.setVisibility(View.GONE);
            if (required) {
                this.loadDefaultOwner();
            }
        }
    }

    private void loadDefaultOwner() {
        this.showLoading();
        this.ownerRepository.fetchDefaultOwner(new ResponseCallback<GetDefaultOwnerResponse>(this) {
            @Override
            public void onError(int code, String message) {
                GoodsPriorityLocatorActivity.this.setDefaultOwner(null);
            }

            @Override
            public void onSuccess(GetDefaultOwnerResponse response) {
                GoodsPriorityLocatorActivity.this.setDefaultOwner(response.getOwner());
            }
        });
    }

    /**
     * On error the owner stays null, so filter refuses entries. The owner label is not set here,
     * and its row stays hidden on this path.
     */
    private void setDefaultOwner(Owner owner) {
        this.dismissLoading();
        this.owner = owner;
    }

    private void setOwner() {
        if (this.owner != null && StringUtils.isNotEmpty(this.owner.getOwnerName())) {
            this.mTvOwner.setText(this.owner.getOwnerName());
        } else {
            this.mTvOwner.setText(null);
        }
    }

    private void onBackDialogCancel(View v) {
        this.backDialog.dismiss();
    }

    private void onBackDialogConfirm(View v) {
        this.backDialog.dismiss();
        this.finish();
    }

    private void onQueryModeSelected(String value) {
        // Maps the chosen label back to its key, saves it for this page and refreshes the views.
        // In locator mode the hint stays fixed until the screen returns to search mode.
        this.queryMode = ScanMode.getKeyByValue(GoodsPriorityLocatorActivity.this, value);
        this.sessionStore.saveGoodsQueryMode(this.queryMode, PageName.GOODS_PRIORITY_LOCATOR.viewName);
        this.updateModeViews();
    }

    private void onOwnerDialogCancel(View v) {
        this.ownerChangeDialog.dismiss();
    }

    private void onOwnerDialogConfirm(View v) {
        this.ownerChangeDialog.dismiss();
        // Applies the owner held since the selector event, which also clears the shown SKU.
        this.applyOwner(this.pendingOwner);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GoodsPriorityLocatorActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and removes the
        // activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
