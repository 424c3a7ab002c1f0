/*
 * Lets the user build a list of SKUs for a stock-in application. A keyword typed into the search
 * box is sent to SkuService using the chosen query mode, and the results fill the lower list. SKUs
 * picked from that list arrive as SelectSkuEvent and join the selected list, which is shown in a
 * wrapping flex layout. A list passed to start() arrives as a sticky
 * SendStockInApplySkuSelectorDataEvent and is indexed once the view is ready. selectedSkus and
 * selectedSkuMap are kept in step: the list holds display order, and the map, keyed by SKU id, is
 * used for duplicate checks and removal. Submitting finishes the screen and posts the current list
 * in SubmitSelectedStockInApplySkuListEvent.
 */
package com.valrabex.wms.android.module.biz.stock;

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

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitSelectedStockInApplySkuListEvent;
import com.valrabex.wms.android.event.stockin.SendStockInApplySkuSelectorDataEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorAdapter;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockInApplySkuSelectorActivity extends BaseActivity {

    /**
     * Obtained in initServices; searchSkus sends each query through it.
     */
    private SkuService skuRepository;

    @BindView(2131296386)
    ExecutableEditText mEtKeywords;

    @BindView(2131296468)
    ImageView mIvLeft;

    @BindView(2131296495)
    ImageView mIvRight;

    @BindView(2131296618)
    View mLayoutLeft;

    @BindView(2131296712)
    View mLayoutRight;

    @BindView(2131296929)
    RecyclerView mRvSelectedSkuList;

    @BindView(2131296933)
    RecyclerView mRvSkuList;

    @BindView(2131297036)
    Toolbar mToolbar;

    @BindView(2131297341)
    TextView mTvMode;

    @BindView(2131297433)
    TextView mTvRight;

    @BindView(2131297443)
    TextView mTvSelectSkuNum;

    @BindView(2131297495)
    TextView mTvTitle;

    private ChooseConditionDialog queryModeDialog;

    /**
     * Holds a ScanMode key, not its display label. It starts in bar-code mode and is reassigned
     * only by setQueryModeByValue.
     */
    private int scanMode = ScanMode.BAR_CODE.key;

    /**
     * The last trimmed search text captured by filter and sent by searchSkus.
     */
    private String keyword;

    /**
     * The latest search result as returned, which may be null or empty.
     */
    private List<Sku> searchedSkus;

    private SkuSelectorAdapter skuSelectorAdapter;

    /**
     * Selected SKUs in display order; stays null until a list is handed in or a SKU is picked.
     */
    private List<Sku> selectedSkus;

    /**
     * Indexes selectedSkus by SKU id to reject duplicates and to find the exact instance to
     * remove. Entries with an empty id are never added.
     */
    private Map<String, Sku> selectedSkuMap;

    private StockInApplySelectedSkuAdapter selectedSkuAdapter;

    /**
     * Read from the intent in initViews and passed only to the bar-code lookup.
     */
    private boolean isStockIn = false;

    /**
     * Captures the trimmed text, then clears the box so the next entry starts empty. A blank entry
     * clears the box without searching. Example: "  6901 " becomes the keyword "6901".
     */
    private void filter() {
        this.keyword = this.mEtKeywords.getText() != null ? this.mEtKeywords.getText().toString().trim() : "";

        this.mEtKeywords.setText(null);
        if(StringUtils.isNotEmpty(this.keyword)) {
            searchSkus();
        }
    }

    /**
     * Builds selectedSkuMap from a handed-in list; a null or empty list leaves the map untouched.
     * When two entries share an id, the first one wins in the map, while the list itself keeps
     * both.
     */
    private void indexSelectedSkus() {
        if(this.selectedSkus == null || this.selectedSkus.size() == 0) {
            return;
        }

        if(this.selectedSkuMap == null) {
            this.selectedSkuMap = new HashMap<String, Sku>();
        }

        for(Sku sku : this.selectedSkus) {
            String skuId = sku.getSkuId();
            if(StringUtils.isEmpty(skuId)) {
                continue;
            }

            if(this.selectedSkuMap.get(skuId) != null) {
                continue;
            }

            this.selectedSkuMap.put(skuId, sku);
        }
    }

    /**
     * Shows the loading indicator, then calls the service method that matches scanMode; bar-code
     * lookups also pass isStockIn. Each callback dismisses the indicator through onSkusLoaded or
     * showErrorMessage.
     */
    private void searchSkus() {
        showLoading();

        if(this.scanMode == ScanMode.BAR_CODE.key) {
            this.skuRepository.loadSkuList(this.keyword, null, true, this.isStockIn,
                    new ResponseCallback<GetSkuListResponse>(this) {

                        @Override
                        public void onError(int code, String message) {
                            showErrorMessage(message);
                        }

                        @Override
                        public void onSuccess(GetSkuListResponse rs) {
                            onSkusLoaded(rs.getSkuList());
                        }

                    });
        } else if(this.scanMode == ScanMode.SKU_CODE.key) {
            this.skuRepository.loadSkuListByKeyCode(this.keyword, null, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onError(int code, String message) {
                    showErrorMessage(message);
                }

                @Override
                public void onSuccess(GetSkuListResponse rs) {
                    onSkusLoaded(rs.getSkuList());
                }

            });
        } else if(this.scanMode == ScanMode.GOODS_NAME.key) {
            this.skuRepository.loadSkuListByName(this.keyword, null, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onError(int code, String message) {
                    showErrorMessage(message);
                }

                @Override
                public void onSuccess(GetSkuListResponse rs) {
                    onSkusLoaded(rs.getSkuList());
                }

            });
        }
    }

    /**
     * Dismisses loading, plays the error sound and shows a toast. A null or empty message falls
     * back to a fixed string resource.
     */
    private void showErrorMessage(String message) {
        dismissLoading();
        if(!StringUtils.isNotEmpty(message)) {
            message = getString(2131756552);
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * A null or empty list counts as a failure: the default error is shown and the result list is
     * not refreshed.
     */
    private void onSkusLoaded(List<Sku> skuList) {
        dismissLoading();

        this.searchedSkus = skuList;
        if(skuList == null || skuList.size() == 0) {
            showErrorMessage(null);
            return;
        }

        refreshSearchedSkus();
    }

    /**
     * The selected list does not go in the intent. It is posted as a sticky event, which stays
     * available until removed, so the new activity can still receive it even though the post comes
     * after startActivity.
     */
    public static void start(Context context, List<Sku> selectedSkus, boolean isStockIn) {
        Intent intent = new Intent(context, StockInApplySkuSelectorActivity.class);
        intent.putExtra("isStockIn", isStockIn);
        context.startActivity(intent);

        EventBus.getDefault().postSticky(new SendStockInApplySkuSelectorDataEvent(selectedSkus));
    }

    @OnClick({2131296618})
    public void back() {
        finish();
    }

    @OnClick({2131297341})
    public void changeQueryMode() {
        hideKeyboard(this.mEtKeywords);
        this.queryModeDialog.show();
    }

    /**
     * Bound to touches on the wrapper layout and also called directly after searches. Dismissal is
     * posted to run after the current event is handled. Returning false leaves the touch
     * unconsumed, so normal touch handling continues.
     */
    @OnTouch({2131296774})
    public boolean hideKeyboard(View sender) {
        sender.post(new Runnable() {

            @Override
            public void run() {
                dismissKeyboard();
            }

        });

        return false;
    }

    /**
     * Takes the list handed in through start. The sticky event is removed on arrival so a later
     * subscriber does not receive the same list again.
     */
    @Subscribe(sticky = true)
    public void onSendStockInApplySkuSelectorDataEvent(SendStockInApplySkuSelectorDataEvent event) {
        EventBus.getDefault().removeStickyEvent(SendStockInApplySkuSelectorDataEvent.class);
        if(event == null) {
            return;
        }

        this.selectedSkus = event.getSkus();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Adds a SKU picked from the search results. Checks run in order: missing id, duplicate id,
     * then the limit, so a duplicate gets the duplicate message even when the list is full.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        Sku sku = event.getSku();
        String skuId = sku != null ? sku.getSkuId() : null;
        if(sku == null || StringUtils.isEmpty(skuId)) {
            return;
        }

        if(this.selectedSkuMap == null) {
            this.selectedSkuMap = new HashMap<String, Sku>();
        }

        if(this.selectedSkus == null) {
            this.selectedSkus = new ArrayList<Sku>();
        }

        if(this.selectedSkuMap.get(skuId) != null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(2131756573, sku.getSkuCode()), Toast.LENGTH_SHORT);
            return;
        }

        // Example: with 10 SKUs already selected, an 11th new SKU is refused with the limit toast;
        // at 9 it passes and becomes the 10th.
        if(this.selectedSkuMap.size() >= 10) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(2131756574, 10), Toast.LENGTH_SHORT);
            return;
        }

        this.selectedSkuMap.put(skuId, sku);
        this.selectedSkus.add(sku);
        refreshSelectedSkus();
    }

    /**
     * Looks the SKU up by id in the map, then removes that exact mapped instance from the list,
     * keeping list and map in step. An id not in the map is ignored.
     */
    @Subscribe
    public void onDeleteStockInApplySelectedSkuEvent(com.valrabex.wms.android.event.stockin.DeleteStockInApplySelectedSkuEvent event) {
        Sku sku = event.getSku();
        String skuId = sku != null ? sku.getSkuId() : null;
        if(sku == null || StringUtils.isEmpty(skuId)) {
            return;
        }

        if(this.selectedSkuMap == null) {
            this.selectedSkuMap = new HashMap<String, Sku>();
        }

        Sku selectedSku = this.selectedSkuMap.get(skuId);
        if(selectedSku == null) {
            return;
        }

        this.selectedSkuMap.remove(skuId);
        this.selectedSkus.remove(selectedSku);
        refreshSelectedSkus();
    }

    @OnClick({2131296712})
    public void submit() {
        if(isLoadingShowing()) {
            return;
        }

        finish();
        EventBus.getDefault().post(new SubmitSelectedStockInApplySkuListEvent(this.selectedSkus));
    }

    private void dismissKeyboard() {
        hideSoftInputFrom(this.mEtKeywords);
    }

    /**
     * Maps the label chosen in the dialog back to a ScanMode key, then updates the mode text and
     * hint.
     */
    private void setQueryModeByValue(String value) {
        this.scanMode = ScanMode.getKeyByValue(this, value);
        refreshModeView();
    }

    /**
     * Searches on the IME done action or on release of the Enter key, so key-down is ignored and
     * one press searches once. Returns true for every action, so the default editor action
     * handling never runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            filter();
            hideKeyboard(this.mEtKeywords);
        }

        return true;
    }

    private void refreshModeView() {
        this.mTvMode.setText(ScanMode.getValueByKey(this, this.scanMode));
        // Picks the hint by mode: bar code and SKU code each have their own string, and any other
        // key, such as goods name, gets the third.
        this.mEtKeywords.setHint(this.scanMode == ScanMode.BAR_CODE.key ? 2131755328
                : (this.scanMode == ScanMode.SKU_CODE.key ? 2131755403 : 2131755354));
    }

    /**
     * Offers the three modes in a fixed order and preselects the current one by its label; indexOf
     * gives -1 if the label is not in the list.
     */
    private void setupQueryModes() {
        List<String> modeList = new ArrayList<String>();
        modeList.add(ScanMode.BAR_CODE.getValue(this));
        modeList.add(ScanMode.SKU_CODE.getValue(this));
        modeList.add(ScanMode.GOODS_NAME.getValue(this));

        final String mode = ScanMode.getValueByKey(this, this.scanMode);
        int selectIndex = modeList.indexOf(mode);
        this.queryModeDialog.setItems(modeList, selectIndex);

        refreshModeView();
    }

    /**
     * Rebinds the adapter to the current list, redraws it in full, then updates the count.
     */
    private void refreshSelectedSkus() {
        this.selectedSkuAdapter.setSkuList(this.selectedSkus);
        this.selectedSkuAdapter.notifyDataSetChanged();
        refreshSelectedCount();
    }

    private void refreshSearchedSkus() {
        this.skuSelectorAdapter.setSkus(this.searchedSkus);
        this.skuSelectorAdapter.notifyDataSetChanged();
    }

    private void refreshSelectedCount() {
        // Shows 0 while no list exists yet.
        this.mTvSelectSkuNum.setText(getString(2131755802, this.selectedSkus != null ? this.selectedSkus.size() : 0));
    }

    /**
     * 触发左侧按钮的点击事件
     */
    @Override
    protected void onPrimaryKeyUp() {
        // Lets a hardware key act like a tap on the left layout, but only if that layout is
        // visible, enabled and clickable.
        if(this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable()) {
            this.mLayoutLeft.performClick();
        }
    }

    /**
     * 触发右侧按钮的点击事件
     */
    @Override
    protected void onSecondaryKeyUp() {
        // While loading, onLoadingShown makes the right layout unclickable, so this key press does
        // nothing until the search ends.
        if(this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight.isEnabled() && this.mLayoutRight.isClickable()) {
            this.mLayoutRight.performClick();
        }
    }

    /**
     * 禁用点击事件
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Together with the isLoadingShowing check in submit, this blocks submitting by both tap
        // and key while a search runs.
        this.mLayoutRight.setClickable(false);
    }

    /**
     * 启用点击事件
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // Restores clickability whenever loading ends, whether by success or by error.
        this.mLayoutRight.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return 2131493206;
    }

    @Override
    protected void onViewReady() {
        // Needs queryModeDialog and selectedSkuAdapter already created in initListeners; the
        // handed-in list is indexed and then drawn.
        setupQueryModes();
        indexSelectedSkus();
        refreshSelectedSkus();
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.skuRepository = SkuServiceImpl.getInstance();
    }

    /**
     * 配置toolbar
     */
    @Override
    protected void initData() {
        // Zero content insets let the custom left and right layouts reach the toolbar edges.
        this.mToolbar.setContentInsetsAbsolute(0, 0);

        // 显示左侧按钮
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        // 设置左侧按钮的图标
        this.mIvLeft.setImageResource(2131558417);
        this.mIvLeft.setVisibility(View.VISIBLE);
        // 设置标题的文字
        this.mTvTitle.setText(2131756176);
        this.mTvTitle.setVisibility(View.VISIBLE);

        // 显示右侧按钮
        this.mLayoutRight.setVisibility(View.VISIBLE);
        // 设置右侧按钮的文字
        this.mTvRight.setText(2131755053);
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void initListeners() {
        // 1. 初始化查询模式的数据选择器
        this.queryModeDialog = new ChooseConditionDialog(this);
        // A label chosen in this dialog goes to setQueryModeByValue, which converts it back to a
        // key.
        this.queryModeDialog.setTitle(2131755246);

        // 设置数据选择器的点击选项之后的回调事件
        this.queryModeDialog.setListener(condition -> setQueryModeByValue(condition));

        // 2. 配置已经选中的商品列表
        // 已选商品以流式布局展示
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // Items fill each row from the start edge and wrap onto new rows instead of scrolling
        // sideways.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        this.mRvSelectedSkuList.setLayoutManager(layoutManager);

        this.selectedSkuAdapter = new StockInApplySelectedSkuAdapter(this);
        this.mRvSelectedSkuList.setAdapter(this.selectedSkuAdapter);

        // 3. 配置商品搜索结果列表
        this.mRvSkuList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of the list view itself.
        this.mRvSkuList.setHasFixedSize(true);

        this.skuSelectorAdapter = new SkuSelectorAdapter(this);
        // Each search shows one response in full; the adapter has no paging.
        this.mRvSkuList.setAdapter(this.skuSelectorAdapter);

        // 4. 配置搜索框的事件
        this.mEtKeywords.setExecutableArea(2);
        // Both this watcher and the editor action listener call filter and then hide the keyboard,
        // so a search can start either way.
        this.mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText editText) {
                filter();
                hideKeyboard(mEtKeywords);
            }

            @Override
            public void onContentChanged(EditText editText) {
            }

        });
        this.mEtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return StockInApplySkuSelectorActivity.this.onEditorAction(v, actionId, event);
            }

        });
        // Focus starts in the search box so input goes there at once.
        this.mEtKeywords.requestFocus();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // Any successful login closes this screen; selections made so far are not posted.
        finish();
    }

    @Override
    protected void initViews() {
        // A missing intent or extra leaves isStockIn false.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        this.isStockIn = intent.getBooleanExtra("isStockIn", false);
    }

}
