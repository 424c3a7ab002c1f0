package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.stock.MultiStockInMode;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;

/**
 * Multi stock-in without an apply: goods are scanned, counted and put away against the chosen
 * owner, supplier and locators, the way examine stock-in does it. The layout names some views
 * differently (stock-in locator, owner, on mode and goods-card config rows); they are handed to
 * the examine screen's fields before it sets them up. With examine stock-in enabled the header
 * also offers the switch to apply-based multi stock-in, which is remembered for the module.
 */
public class NoApplyStockInActivity extends ExamineStockInActivity {

    TextView mTvStockInMode;
    LinearLayout mLayoutStockInMode;
    LinearLayout mLayoutStockInSkuNum;
    LinearLayout mLayoutStockInLocator;
    TextView mTvLocatorCode;
    LinearLayout mLayoutStockInOwner;
    LinearLayout mLayoutStockInSupplier;
    LinearLayout mLayoutStockInDate;
    TextView mTvLabelReceiveTime;
    LinearLayout mLayoutStockInOnMode;
    View mLayoutGoodsCardExtraConfig;

    private StockInApi modeRepository;

    private int stockInType = StockInType.MULTI.key;

    public static void start(Context context, int stockInType) {
        Intent starter = new Intent(context, NoApplyStockInActivity.class);
        starter.putExtra("stockInType", stockInType);
        context.startActivity(starter);
    }

    public static void launch(Context context, int stockInType) {
        start(context, stockInType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_apply_stock_in;
    }

    /**
     * Runs right after binding, before the examine screen touches its views.
     */
    @Override
    protected void initViews() {
        mLayoutLocator = mLayoutStockInLocator;
        mTvLocator = mTvLocatorCode;
        mLayoutOwner = mLayoutStockInOwner;
        mLayoutOnMode = mLayoutStockInOnMode;
        mLayoutNewGoodsCardExtraConfig = mLayoutGoodsCardExtraConfig;
        Intent intent = getIntent();
        if (intent != null) {
            stockInType = intent.getIntExtra("stockInType", StockInType.MULTI.key);
        }
        super.initViews();
    }

    @Override
    protected void initServices() {
        super.initServices();
        modeRepository = StockInRemoteImpl.getInstance();
    }

    /**
     * The apply-based mode, when it was the last one chosen, opens the apply list instead.
     */
    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        boolean modeSwitchable = userProfile != null && userProfile.getEnableExamineStockIn()
                && stockInType == StockInType.MULTI.key;
        if (modeSwitchable && modeRepository.getMultiStockInMode() == MultiStockInMode.APPLY_STOCK_IN.key) {
            StockInApplyActivity.start(this, StockInType.MULTI.key, ModuleType.MULTI_STOCK_IN.name());
            finish();
            return;
        }
        mLayoutStockInMode.setVisibility(modeSwitchable ? View.VISIBLE : View.GONE);
        mTvStockInMode.setText(MultiStockInMode.APPLY_STOCK_IN.getValue(this));
        super.onViewReady();
    }

    @OnClick
    public void changeQueryMode() {
        toggleScanMode();
    }

    /**
     * Remembers the apply-based mode and opens the apply list in its place.
     */
    @OnClick
    public void changeStockInMode() {
        if (stockInType != StockInType.MULTI.key) {
            return;
        }
        modeRepository.saveMultiStockInMode(MultiStockInMode.APPLY_STOCK_IN.key);
        StockInApplyActivity.start(this, StockInType.MULTI.key, ModuleType.MULTI_STOCK_IN.name());
        finish();
    }
}
