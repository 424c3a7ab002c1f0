/*
 * Extends the picture detail screen with a column of shortcut buttons that open goods info, SKU
 * location, barcode print, location inventory and locator box screens for the shown sku. Callers
 * go through startWithData, which puts the sku in the intent and posts a sticky event carrying
 * extra data plus the allowed and excluded module lists. The sticky subscriber copies these into
 * fields and removes the event. onViewReady shows or hides each shortcut based on enabled modules,
 * those lists and the storage policy, stacking the visible ones downward. A tap opens the chosen
 * screen with what extData holds, then finishes this one.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SendPictureViewWithFastJumpDataEvent;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BarcodePrintExtData;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.module.biz.goods.GoodsInfoActivity;
import com.valrabex.wms.android.module.biz.goods.GoodsPrintActivity;
import com.valrabex.wms.android.module.biz.inv.LocInvActivity;
import com.valrabex.wms.android.module.biz.inv.SkuLocActivity;
import com.valrabex.wms.android.module.biz.job.LocatorBoxActivity;
import com.valrabex.wms.android.widget.DragViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 图片详情
 */
public class PictureViewWithFastJumpActivity extends PictureViewActivity {
    /**
     * 外部传入的数据
     */
    private PictureViewExtData extData;
    /**
     * 不允许显示的模块
     */
    private List<String> excludedModules;
    /**
     * 需要显示的模块
     */
    private List<String> allowedModules;

    /**
     * 判断模块是否满足显示条件
     */
    private boolean isModuleAvailable(ModuleType module) {
        // A null module is never available; otherwise the module must appear in the
        // comma-separated module list kept in preferences.
        if (null == module) return false;
        List<String> enableModules = StringUtils.splitByComma(PreferenceStoreImpl.getInstance().getModuleList());
        boolean isEnable = ModuleLauncher.containsModuleCode(module.name(), enableModules);
        if (ModuleType.LOCATOR_BOX.equals(module)) {
            // 货箱模块仅在货箱模式为 STORAGE_INV 时可用
            StoragePolicy storagePolicy = storageStore.getStoragePolicy();
            // With no storage policy the mode falls back to LOC_INV, so without a policy the
            // locator box shortcut is hidden.
            int boxMode = null != storagePolicy ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
            isEnable = isEnable && LocatorBoxMode.STORAGE_INV.key == boxMode;
        }
        return isEnable;
    }

    /**
     * 应用快捷跳转的间距
     *
     * @param currentMarginTop 下一个View的MarginTop
     * @param fastJump         快捷跳转View
     * @param module           模块名称
     * @param isFirst          是否第一行（不增加间距）
     * @return 排下一个View的MarginTop
     */
    private int applyFastJumpMargin(int currentMarginTop, View fastJump, ModuleType module, boolean isFirst) {
        // Returning the margin unchanged lets the chain in onViewReady skip a missing view or
        // module without shifting later rows.
        if (null == fastJump || null == module) return currentMarginTop;
        int fastJumpItemHeight = getResources().getDimensionPixelOffset(2131165683);
        boolean isEnable = isModuleAvailable(module);
        // A null allow list allows every module, and a null exclude list excludes none. A module
        // that is in both lists is hidden, because exclusion is checked as well.
        boolean isAllowed = null == allowedModules || allowedModules.contains(module.name());
        boolean isSet = null != excludedModules && excludedModules.contains(module.name());
        if (isEnable && isAllowed && !isSet) {
            // The cast requires the shortcut's layout params to be RelativeLayout params; any
            // other parent gives a ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fastJump.getLayoutParams();
            // Each visible row after the first sits one item height below the previous offset, and
            // hidden rows return the offset unchanged so no gap is left. Example with base offset
            // M, item height H and barcode print hidden: goods info sits at M, SKU location at
            // M+H, barcode print is gone, location inventory at M+2H, locator box at M+3H.
            if (!isFirst) currentMarginTop += fastJumpItemHeight;
            lp.topMargin = currentMarginTop;
            fastJump.setLayoutParams(lp);
            fastJump.setVisibility(View.VISIBLE);
        } else {
            fastJump.setVisibility(View.GONE);
        }
        return currentMarginTop;
    }

    /**
     * 进入界面
     */
    public static void start(Context context, Sku sku, PictureViewExtData data) {
        // Offers all five shortcuts with no exclusions; each one must still pass isModuleAvailable
        // to be shown.
        List<String> modules = new ArrayList<>();
        modules.add(ModuleType.GOODS_INFO.name());
        modules.add(ModuleType.SKU_LOC_INV.name());
        modules.add(ModuleType.BARCODE_PRINT.name());
        modules.add(ModuleType.LOC_INV.name());
        modules.add(ModuleType.LOCATOR_BOX.name());
        startWithData(context, sku, data, modules, null);
    }

    /**
     * 进入界面
     *
     * @param allowedModules  允许显示的模块
     * @param excludedModules 需要隐藏的模块
     */
    public static void startWithData(Context context, Sku sku, PictureViewExtData data, List<String> allowedModules, List<String> excludedModules) {
        // Only the sku goes in the intent. extData and both module lists go in the
        // SendPictureViewWithFastJumpDataEvent handed to EventBus.
        Intent intent = new Intent(context, PictureViewWithFastJumpActivity.class);
        intent.putExtra("sku", sku);
        context.startActivity(intent);
        // A sticky event stays posted until removed, so the new screen still receives it even
        // though it subscribes only after this post.
        EventBus.getDefault().postSticky(new SendPictureViewWithFastJumpDataEvent(data, allowedModules, excludedModules));
    }

    /**
     * 打开商品图片界面
     *
     * @param allowedModules  允许显示的模块
     * @param excludedModules 需要隐藏的模块
     */
    public static void startWithModules(Context context, Sku sku, List<String> allowedModules, List<String> excludedModules) {
        // Passing null data means the print, location inventory and locator box shortcuts open
        // without a locator code, quantity or batch list.
        startWithData(context, sku, null, allowedModules, excludedModules);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // 调整布局的默认位置
        int currentMarginTop = getResources().getDimensionPixelOffset(2131165668);
        // The container is made visible first. The shortcuts are then shown or hidden one by one,
        // in the order that fixes their vertical stacking.
        mLayoutFastJump.setVisibility(View.VISIBLE);
        currentMarginTop = applyFastJumpMargin(currentMarginTop, mTvGoodsInfo, ModuleType.GOODS_INFO, true);
        currentMarginTop = applyFastJumpMargin(currentMarginTop, mTvSkuLoc, ModuleType.SKU_LOC_INV, false);
        currentMarginTop = applyFastJumpMargin(currentMarginTop, mTvGoodsPrint, ModuleType.BARCODE_PRINT, false);
        currentMarginTop = applyFastJumpMargin(currentMarginTop, mTvLocInv, ModuleType.LOC_INV, false);
        currentMarginTop = applyFastJumpMargin(currentMarginTop, mTvLocatorBox, ModuleType.LOCATOR_BOX, false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Makes each shortcut draggable, passing settings and a drag type that differs for each
        // shortcut.
        DragViewHelper.bindDrag(mTvGoodsInfo, settings, DragViewHelper.DragViewType.FAST_JUMP_GOODS_INFO);
        DragViewHelper.bindDrag(mTvSkuLoc, settings, DragViewHelper.DragViewType.FAST_JUMP_SKU_LOC);
        DragViewHelper.bindDrag(mTvGoodsPrint, settings, DragViewHelper.DragViewType.FAST_JUMP_GOODS_PRINT);
        DragViewHelper.bindDrag(mTvLocInv, settings, DragViewHelper.DragViewType.FAST_JUMP_LOC_INV);
        DragViewHelper.bindDrag(mTvLocatorBox, settings, DragViewHelper.DragViewType.FAST_JUMP_LOC_BOX);
    }

    /**
     * One handler serves all five shortcut ids, and the tapped view's id decides which screen to
     * open.
     */
    @OnClick({R.id.tv_goods_info, R.id.tv_sku_loc, R.id.tv_loc_inv, R.id.tv_goods_print, R.id.tv_locator_box})
    public void fastJump(View view) {
        if (view.getId() == R.id.tv_goods_info) {
            GoodsInfoActivity.startWithSku(this, sku);
        } else if (view.getId() == R.id.tv_sku_loc) {
            SkuLocActivity.launchWithSku(this, sku);
        } else if (view.getId() == R.id.tv_loc_inv) {
            // Without extData the location inventory screen is started with a null locator code.
            String locatorCode = null != extData ? extData.getLocatorCode() : null;
            LocInvActivity.startWithLocatorCode(this, locatorCode);
        } else if (view.getId() == R.id.tv_goods_print) {
            // Print data is built only when extData exists, copying its quantity, locator code and
            // production batch list; otherwise null is passed.
            BarcodePrintExtData printData = null;
            if (null != extData) {
                printData = new BarcodePrintExtData();
                printData.setNum(extData.getSkuNum());
                printData.setLocatorCode(extData.getLocatorCode());
                printData.setProduceBatchList(extData.getProduceBatchList());
            }
            GoodsPrintActivity.start(this, sku, printData);
        } else if (view.getId() == R.id.tv_locator_box) {
            String num = null != extData ? extData.getSkuNum() : null;
            LocatorBoxActivity.startWithSku(this, sku, num);
        }

        // Runs after every branch, so this screen closes whenever any of the five bound shortcuts
        // is tapped.
        finish();
    }

    @Subscribe(sticky = true)
    public void onSendPictureViewWithFastJumpDataEvent(SendPictureViewWithFastJumpDataEvent pictureViewParams) {
        if (pictureViewParams == null) {
            return;
        }
        // The fields are filled from the event first. Removing the sticky event afterwards means a
        // later registration will not receive these same values again.
        this.extData = pictureViewParams.getPictureViewExtData();
        this.excludedModules = pictureViewParams.getThumbUrls();
        this.allowedModules = pictureViewParams.getUrls();
        EventBus.getDefault().removeStickyEvent(pictureViewParams);
    }
}
