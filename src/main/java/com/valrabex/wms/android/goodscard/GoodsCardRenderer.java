/*
 * Fills one GoodsCardView with the data of one Sku, choosing which counts, icons, locators and
 * batch rows to show from the runtime class of the Context the renderer was built with. bind first
 * reloads the per-call settings from the session profile and goods-card config (loadProfile), then
 * writes the parts every screen shares in bindMainInfo, then runs each screen-specific bind*
 * method in a fixed order, and finally wires the card's tap areas to the SkuActionListener. Each
 * screen method tests the Context with instanceof and the Sku with instanceof or a cast, so only
 * the branches that match the host screen touch the card. The settings fields are rewritten on
 * every bind and hold the values of the latest call. The StoragePolicy is read once in the
 * constructor and may be null, so the policy checks test it before use.
 */
package com.valrabex.wms.android.goodscard;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.valrabex.android.widget.goodscard.CenteredImageSpan;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.GoodsInfo;
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.service2.StorageStoreImpl;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.GoodsPrintDetail;
import com.valrabex.wms.android.model.goods.GoodsWeightUnit;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goodscard.GoodsCardContentType;
import com.valrabex.wms.android.model.goodscard.GoodsCardFontStyle;
import com.valrabex.wms.android.model.goodscard.GoodsCardMaxLinesType;
import com.valrabex.wms.android.model.inv.LocBoxStatus;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.InvProcessDetail;
import com.valrabex.wms.android.model.job.InvProcessDetailType;
import com.valrabex.wms.android.model.job.InvReviewItem;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.PrePackTaskDetail;
import com.valrabex.wms.android.model.job.ProcessDetailType;
import com.valrabex.wms.android.model.job.StoreProcessDetail;
import com.valrabex.wms.android.model.job.StoreProcessPickDistribution;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.storage.ConsumableMatchType;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.storage.UserGoodsCardConfig;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.trade.CheckWeightDetail;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.trade.PickBeforeSeedDetail;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.SplitTradeDetail;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.model.trade.TradeHoldupLocatorInfo;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.equipment.BasketQueryActivity;
import com.valrabex.wms.android.module.biz.goods.GoodsPrintActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.inv.LocBoxActivity;
import com.valrabex.wms.android.module.biz.inv.LocInvActivity;
import com.valrabex.wms.android.module.biz.inv.SnBoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.job.ChooseBoxRuleActivity;
import com.valrabex.wms.android.module.biz.job.ChooseLocInvActivity;
import com.valrabex.wms.android.module.biz.job.ChooseOffBoxActivity;
import com.valrabex.wms.android.module.biz.job.ChooseReplenishTaskSameTargetLocatorActivity;
import com.valrabex.wms.android.module.biz.job.ContainerMoveActivity;
import com.valrabex.wms.android.module.biz.job.ContainerMoveOffActivity;
import com.valrabex.wms.android.module.biz.job.ContainerMoveOnActivity;
import com.valrabex.wms.android.module.biz.job.CreateMoveTaskOffActivity;
import com.valrabex.wms.android.module.biz.job.CreateMoveTaskOnActivity;
import com.valrabex.wms.android.module.biz.job.CreateMoveTaskTodoActivity;
import com.valrabex.wms.android.module.biz.job.FastMoveActivity;
import com.valrabex.wms.android.module.biz.job.GuideMoveOffActivity;
import com.valrabex.wms.android.module.biz.job.GuideMoveOnActivity;
import com.valrabex.wms.android.module.biz.job.GuideMoveTodoActivity;
import com.valrabex.wms.android.module.biz.job.InvExchangeActivity;
import com.valrabex.wms.android.module.biz.job.InvFastProcessActivity;
import com.valrabex.wms.android.module.biz.job.InvFastProcessTodoActivity;
import com.valrabex.wms.android.module.biz.job.InvFastReviewActivity;
import com.valrabex.wms.android.module.biz.job.InvFreezeOffActivity;
import com.valrabex.wms.android.module.biz.job.InvFreezeOnActivity;
import com.valrabex.wms.android.module.biz.job.InvMoveOffActivity;
import com.valrabex.wms.android.module.biz.job.InvMoveOnActivity;
import com.valrabex.wms.android.module.biz.job.InvPropConvertOffActivity;
import com.valrabex.wms.android.module.biz.job.InvPropConvertOnActivity;
import com.valrabex.wms.android.module.biz.job.InvPropConvertTodoActivity;
import com.valrabex.wms.android.module.biz.job.InvReviewActivity;
import com.valrabex.wms.android.module.biz.job.InvReviewResultActivity;
import com.valrabex.wms.android.module.biz.job.InvReviewSingleProduceBatchActivity;
import com.valrabex.wms.android.module.biz.job.InvTransferOffActivity;
import com.valrabex.wms.android.module.biz.job.InvTransferOffScanActivity;
import com.valrabex.wms.android.module.biz.job.InvTransferOnActivity;
import com.valrabex.wms.android.module.biz.job.InvTransferOnCheckLocatorActivity;
import com.valrabex.wms.android.module.biz.job.LocatorBoxActivity;
import com.valrabex.wms.android.module.biz.job.LocatorBoxPrintActivity;
import com.valrabex.wms.android.module.biz.job.MoveOffSingleProduceBatchActivity;
import com.valrabex.wms.android.module.biz.job.MoveTaskBoxOffActivity;
import com.valrabex.wms.android.module.biz.job.MoveTaskBoxOnActivity;
import com.valrabex.wms.android.module.biz.job.MoveTaskBoxOnLocatorActivity;
import com.valrabex.wms.android.module.biz.job.MoveTaskSkuOffActivity;
import com.valrabex.wms.android.module.biz.job.MoveTaskSkuOnActivity;
import com.valrabex.wms.android.module.biz.job.PatrolReplenishSubmitActivity;
import com.valrabex.wms.android.module.biz.job.PatrolTransactionActivity;
import com.valrabex.wms.android.module.biz.job.PrePackageTaskActivity;
import com.valrabex.wms.android.module.biz.job.ProcessInboundActivity;
import com.valrabex.wms.android.module.biz.job.ProcessPickActivity;
import com.valrabex.wms.android.module.biz.job.ProcessPickScanActivity;
import com.valrabex.wms.android.module.biz.job.ProcessPickSingleProduceBatchActivity;
import com.valrabex.wms.android.module.biz.job.ProcessProduceBatchListActivity;
import com.valrabex.wms.android.module.biz.job.ProcessReturnActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskBoxOffActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskBoxOnActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskBoxOnCheckLocatorActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskBoxOnLocatorActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskSkuOffActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskSkuOffScanActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskSkuOnActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskSkuOnCheckLocatorActivity;
import com.valrabex.wms.android.module.biz.other.GoodsCardSettingActivity;
import com.valrabex.wms.android.module.biz.stock.BulkStockOutSkuListActivity;
import com.valrabex.wms.android.module.biz.stock.EditStockInDetailBoxNumActivity;
import com.valrabex.wms.android.module.biz.stock.ExamineStockInActivity;
import com.valrabex.wms.android.module.biz.stock.FastStockInActivity;
import com.valrabex.wms.android.module.biz.stock.InventoryPackBoxActivity;
import com.valrabex.wms.android.module.biz.stock.InventoryStockInActivity;
import com.valrabex.wms.android.module.biz.stock.MergeStockInProduceBatchListActivity;
import com.valrabex.wms.android.module.biz.stock.MultiStockInActivity;
import com.valrabex.wms.android.module.biz.stock.NoApplyStockInActivity;
import com.valrabex.wms.android.module.biz.stock.NormalModeStockInGuideOnActivity;
import com.valrabex.wms.android.module.biz.stock.OnModeStockInGuideOnActivity;
import com.valrabex.wms.android.module.biz.stock.OriginTradeStockInActivity;
import com.valrabex.wms.android.module.biz.stock.PackBoxActivity;
import com.valrabex.wms.android.module.biz.stock.PuzzleStockInActivity;
import com.valrabex.wms.android.module.biz.stock.StockInActivity;
import com.valrabex.wms.android.module.biz.stock.StockInSingleSkuActivity;
import com.valrabex.wms.android.module.biz.trade.BulkPackageActivity;
import com.valrabex.wms.android.module.biz.trade.BulkPackagedDetailActivity;
import com.valrabex.wms.android.module.biz.trade.BulkPickActivity;
import com.valrabex.wms.android.module.biz.trade.BulkPickScanActivity;
import com.valrabex.wms.android.module.biz.trade.BulkPickSingleProduceBatchActivity;
import com.valrabex.wms.android.module.biz.trade.BulkTradeLockedLocatorActivity;
import com.valrabex.wms.android.module.biz.trade.BulkWeightActivity;
import com.valrabex.wms.android.module.biz.trade.CheckWeightActivity;
import com.valrabex.wms.android.module.biz.trade.ContainerPickActivity;
import com.valrabex.wms.android.module.biz.trade.ContainerPickScanActivity;
import com.valrabex.wms.android.module.biz.trade.DeliveryHandoverActivity;
import com.valrabex.wms.android.module.biz.trade.EditBulkPackageActivity;
import com.valrabex.wms.android.module.biz.trade.ExamineActivity;
import com.valrabex.wms.android.module.biz.trade.ExamineLackActivity;
import com.valrabex.wms.android.module.biz.trade.ExamineProduceBatchActivity;
import com.valrabex.wms.android.module.biz.trade.FastExamineActivity;
import com.valrabex.wms.android.module.biz.trade.FreeExamineActivity;
import com.valrabex.wms.android.module.biz.trade.LotteryExamineActivity;
import com.valrabex.wms.android.module.biz.trade.MatchTradeBySkuActivity;
import com.valrabex.wms.android.module.biz.trade.PackActivity;
import com.valrabex.wms.android.module.biz.trade.PickActivity;
import com.valrabex.wms.android.module.biz.trade.PickAndSeedActivity;
import com.valrabex.wms.android.module.biz.trade.PickBeforeSeedPickActivity;
import com.valrabex.wms.android.module.biz.trade.PickBeforeSeedSeedDetailActivity;
import com.valrabex.wms.android.module.biz.trade.PickLackReviewActivity;
import com.valrabex.wms.android.module.biz.trade.PickLackTradeActivity;
import com.valrabex.wms.android.module.biz.trade.PickScanActivity;
import com.valrabex.wms.android.module.biz.trade.PickSeedActivity;
import com.valrabex.wms.android.module.biz.trade.PickSeedLocatorActivity;
import com.valrabex.wms.android.module.biz.trade.PickSingleProduceBatchActivity;
import com.valrabex.wms.android.module.biz.trade.RestTradeListActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineDetailActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineLackActivity;
import com.valrabex.wms.android.module.biz.trade.TradeDetailLocActivity;
import com.valrabex.wms.android.module.biz.trade.TradeLocActivity;
import com.valrabex.wms.android.module.biz.trade.TradeQueryActivity;
import com.valrabex.wms.android.module.biz.trade.TradeReturnActivity;
import com.valrabex.wms.android.module.biz.trade.TradeSampleCheckActivity;
import com.valrabex.wms.android.module.biz.trade.UnpackAndPatchActivity;
import com.valrabex.wms.android.module.biz.trade.pick.BasketSingleDetailPickActivity;
import com.valrabex.wms.android.module.biz.trade.pick.BatchSingleDetailPickActivity;
import com.valrabex.wms.android.module.biz.trade.pick.PickProgressActivity;
import com.valrabex.wms.android.module.biz.trade.pick.TradeSingleDetailPickActivity;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 薄记卡片视图渲染器
 */
public class GoodsCardRenderer {

    /**
     * Host screen whose runtime class each bind* method tests with instanceof to pick a layout; it
     * also supplies every string, color, dimension and drawable the card uses.
     */
    private final Context context;
    /**
     * Receiver of card taps; it may be null, because every lambda set in bindClickListeners checks
     * it before calling, so a null listener turns all taps into no-ops.
     */
    private final SkuActionListener clickListener;
    /**
     * Built once per renderer and passed to every ImageLoader.loadUrlFull call for the card's main
     * picture, so all cards from this renderer share the same border settings.
     */
    private final ImageLoader.BorderTransformation imageOptions;

    /**
     * Warehouse policy captured at construction and never refreshed afterwards; the policy checks
     * below test it for null before reading any switch, and a null policy hides every batch row
     * and weight line that depends on it.
     */
    private final StoragePolicy storagePolicy;

    /**
     * getResources() is called here, so the Context must be non-null when the renderer is created;
     * the policy is read once, so a renderer built before a policy change keeps the old policy
     * until a new renderer is made.
     */
    public GoodsCardRenderer(Context context, SkuActionListener clickListener) {
        this.context = new WeakReference<>(context).get();
        this.clickListener = clickListener;
        this.imageOptions = new ImageLoader.BorderTransformation(0, 0, this.context.getResources().getColor(R.color.gray_dd), 1);

        this.storagePolicy = StorageStoreImpl.getInstance().getStoragePolicy();
    }

    //是否显示货主
    private  boolean show3plOwnerName;
    // 新版卡片字号策略 配置
    private boolean selfAdaptionResolution;
    //残次标
    private boolean propTagVisible;
    //开启超量补货
    private boolean overReplenishEnabled;
    //开启超量移动
    private boolean overMoveEnabled;
    //卡片内容排列 配置
    private UserGoodsCardConfig goodsCardConfig;
    //主内容 key
    private int mainInfoKey;
    //副内容 key
    private int secondInfoKey;
    //小内容 key
    private List<Integer> thirdInfoKeys;
    //字号类型
    private int fontStyle;
    //行数策略
    private int maxLinesType;


    public void bind(GoodsCardView cardView,Sku sku) {
        // Shorthand overloads: each flag not passed defaults to false, meaning no highlighted
        // background, no owner line and no defective/normal tag on the main text.
        bind(cardView,sku, false, false, false);
    }

    public void bind(GoodsCardView cardView, Sku sku, boolean highlight){
        bind(cardView,sku, highlight, false, false);
    }

    public void bind(GoodsCardView cardView, Sku sku, boolean highlight, boolean show3plOwnerName){
        bind(cardView,sku, highlight, show3plOwnerName, false);
    }

    /**
     * 绘制卡片
     */
    public void bind(GoodsCardView cardView, Sku sku, boolean highlight, boolean show3plOwnerName, boolean propTagVisible) {
        // Null card or sku draws nothing; the check comes before loadProfile, so a skipped call
        // leaves the settings fields exactly as the previous bind left them.
        if (cardView == null || sku == null) {
            return;
        }
        // Must run first because bindMainInfo and the screen methods read the fields it sets; the
        // owner line also needs the profile's 3PL switch, so passing show3plOwnerName=true alone
        // does not show it.
        loadProfile(show3plOwnerName, propTagVisible);

        //主内容处理
        cardView.setFontStyle(fontStyle);
        // Font style and adaptive sizing are pushed before bindMainInfo writes any text, so the
        // main, second and third content use the configured size.
        cardView.setSelfAdaptionResolution(selfAdaptionResolution);
        // Writes what every screen shares: unit, main/second/third content, picture, tags, batch
        // and date rows and the background. The screen methods that run next may override parts of
        // it; for example LocBoxActivity hides the main content, and the box-on-locator screens
        // replace the main text and picture.
        bindMainInfo(cardView, sku, highlight);

        //不同操作绑定
        applyCardState(cardView, sku, highlight);

        //事件绑定
        bindClickListeners(cardView, sku, clickListener);
    }

    /**************************** 根据不同界面 **********************************/

    /**
     * 卡片状态绘制分发
     * 各种卡片状态绘制
     */
    private void applyCardState(GoodsCardView cardView, Sku sku, boolean highlight) {
        // Every method runs on every bind, and each changes the card only when its own instanceof
        // tests on context and sku match. Some screens appear in more than one method
        // (ExamineActivity and LotteryExamineActivity in bindExamine for ExamineDetail and in
        // bindTradeCheck for Consumable); if two methods ever set the same property for the same
        // item, the one called later decides the result, with bindPrintNum last.
        bindStockIn(cardView, sku, highlight);
        bindPick(cardView, sku, highlight);
        bindExamine(cardView, sku, highlight);
        bindTradeCheck(cardView, sku,highlight);
        bindBulkPackage(cardView, sku, highlight);
        bindMove(cardView, sku, highlight);
        bindQueryInfo(cardView, sku, highlight);
        bindPrintNum(cardView,sku, highlight);
    }


    /**
     * 绘制打印数量
     */
    private void bindPrintNum(GoodsCardView cardView, Sku sku, boolean highlight) {
        // The print screen shows the number of copies from GoodsPrintDetail; the card-settings
        // screen previews a card with a LocInv's total as the number. Items of any other type
        // leave the number as earlier methods set it.
        if (context instanceof GoodsPrintActivity) {
            if (sku instanceof GoodsPrintDetail) {
                cardView.setOperatorNum(((GoodsPrintDetail) sku).getNum());
            }
        } else if (context instanceof GoodsCardSettingActivity) {
            if (sku instanceof LocInv) {
                cardView.setOperatorNum(((LocInv) sku).getTotalNum());
            }
        }
    }

    /**
     * 生成绘制组包卡片
     */
    private void bindBulkPackage(GoodsCardView cardView, Sku sku, boolean highlight) {
        // Both package screens show the remaining packaging work for a BulkPackageDetail and the
        // matched consumables for a Consumable; the two instanceof tests below are independent, so
        // a list can mix both item types.
        if (context instanceof BulkPackageActivity || context instanceof EditBulkPackageActivity) {
            if (sku instanceof BulkPackageDetail) {
                BulkPackageDetail packageDetail = (BulkPackageDetail) sku;

                // Done icon follows the parsed balance: balance "0" or "-1" shows it, balance "3"
                // hides it.
                cardView.setStatusIconVisibility(NumberUtil.toInt(packageDetail.getBalanceNum()) <= 0);

                // The production batch row is shown read-only only when the policy's standard
                // batch switch and the item's own batch flag are both on; in every other case,
                // including a null policy, the row is hidden.
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && packageDetail.getEnableProduceBatchSn()) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }

                // Progress slots: 0 is the total, 1 the packaged size, 2 the unpackaged size; the
                // large number is the value of getUnWeaveSize, not the balance.
                cardView.setProgressVisibility(true);
                cardView.setProgressInfoValue(0, packageDetail.getTotalNum());
                cardView.setProgressInfoValue(1, packageDetail.getPackagedSize());
                cardView.setProgressInfoValue(2, packageDetail.getUnPackageSize());
                cardView.setOperatorNum(packageDetail.getUnWeaveSize());
            }

            // Consumables show their count and category; the category line appears only when the
            // match type equals ConsumableMatchType.RECOMMEND, so manually matched consumables
            // hide it.
            if (sku instanceof Consumable) {
                Consumable consumable = (Consumable) sku;
                cardView.setOperatorNum(consumable.getNum());
                cardView.setSpecialInfo(0, context.getString(R.string.format_consumable_category_name_prefix), consumable.getCategoryName());
                cardView.setSpecialInfoVisibility(consumable.getMatchType() == ConsumableMatchType.RECOMMEND.key);
            }
        } else if(context instanceof BulkPackagedDetailActivity){
            // Packaged-detail screen is read-only: status icon and progress are hidden and the
            // large number is the full total rather than a remaining count.
            if (sku instanceof BulkPackageDetail) {
                BulkPackageDetail packageDetail = (BulkPackageDetail) sku;

                //卡片状态
                cardView.setStatusIconVisibility(false);

                //批次号
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && packageDetail.getEnableProduceBatchSn()) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }

                //进度条消隐
                cardView.setProgressVisibility(false);

                //总数量
                cardView.setOperatorNum(packageDetail.getTotalNum());
            }
        } else if (context instanceof BulkTradeLockedLocatorActivity) {
            // Locked-locator screen sets only batch visibility and the total; icons, progress and
            // locator stay as bindMainInfo left them.
            if (sku instanceof BulkPackageDetail) {
                BulkPackageDetail packageDetail = (BulkPackageDetail) sku;
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && packageDetail.getEnableProduceBatchSn()) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
                cardView.setOperatorNum(packageDetail.getTotalNum());
            }
        } else if (context instanceof BulkWeightActivity) {
            // Cast without an instanceof test, so this screen must bind only CheckWeightDetail
            // items or a ClassCastException is thrown; the special line shows the total weight
            // followed by the kilogram unit string.
            CheckWeightDetail weightDetail = (CheckWeightDetail) sku;
            cardView.setOperatorNum(weightDetail.getNum());
            cardView.setSpecialInfo(0, context.getString(R.string.linear_bulk_package_weight), weightDetail.getTotalWeight() + context.getString(R.string.str_unit_kg));
        }
    }

    /**
     * 扫描验货绘制卡片
     */
    private void bindExamine(GoodsCardView cardView, Sku sku, boolean highlight) {
        // Barcode, free and fast examine share this branch. Fast examine shows only the total with
        // no progress or icon; the other two show the examined count, a total/balance progress
        // pair and a done icon once total and examined match.
        if (context instanceof ExamineActivity || context instanceof FreeExamineActivity || context instanceof FastExamineActivity) {
            if (sku instanceof ExamineDetail) {
                ExamineDetail examineDetail = (ExamineDetail) sku;
                cardView.setRecommendUnitVisibility(false);
                //快速验货
                if (context instanceof FastExamineActivity) {
                    cardView.setStatusIconVisibility(false);
                    //进度条消隐
                    cardView.setProgressVisibility(false);
                    cardView.setOperatorNum(examineDetail.getTotalNum());
                } else {
                    // Compared as strings with equals, so the icon shows only when both texts are
                    // identical, e.g. total "5" and examined "5"; total "5" and examined "4" hides
                    // it.
                    cardView.setStatusIconVisibility(examineDetail.getTotalNum().equals(examineDetail.getExamineNum()));
                    //已验货数量
                    cardView.setOperatorNum(examineDetail.getExamineNum());
                    //显示进度条
                    cardView.setProgressVisibility(true);
                    cardView.setProgressInfoValue(0, examineDetail.getTotalNum());
                    cardView.setProgressInfoValue(1, examineDetail.getBalanceNum());
                }
                //是否启用商品批次号
                List<String> typeList = StringUtils.splitByComma(storagePolicy != null ? storagePolicy.getVerifyProduceBatchType() : "");
                // ExamineActivity also needs BARCODE's key, as text, in the comma-separated verify
                // list; free and fast examine need only the standard batch switch. For example, if
                // the list holds "1,3", barcode examine enables batches only when BARCODE.key is 1
                // or 3.
                boolean enableProduceBatch = context instanceof ExamineActivity ? (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && typeList.contains(String.valueOf(ExamineType.BARCODE.key))) : (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn());
                if (enableProduceBatch && examineDetail.getEnableProduceBatchSn()) {
                    // Barcode and fast examine get a tappable batch summary; free examine gets a
                    // single read-only batch row. The item flag must also be on, otherwise the row
                    // is hidden.
                    if (context instanceof ExamineActivity || context instanceof FastExamineActivity) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SUMMARY_ENABLE.key);
                    } else if (context instanceof FreeExamineActivity) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                    }
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
                //设置主内容颜色
                setMainInfoColor(cardView, examineDetail.getIsIllegal());
            }
        } else if (context instanceof RestTradeListActivity || context instanceof SeedExamineDetailActivity) {
            // Rest-trade and seed-examine detail screens show "examined/total" as plain text, e.g.
            // "3/5", and show exactly one of the two icons: the done icon when both counts are
            // equal, otherwise the operable icon.
            if (sku instanceof ExamineDetail) {
                ExamineDetail examineDetail = (ExamineDetail) sku;
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && examineDetail.getEnableProduceBatchSn()) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
                cardView.setOperatorNum(examineDetail.getExaminedNum() + "/" + examineDetail.getTotalNum());
                if (examineDetail.getTotalNum().equals(examineDetail.getExaminedNum())) {
                    cardView.setStatusIconVisibility(true);
                    cardView.setOperableIconVisibility(false);
                } else{
                    cardView.setStatusIconVisibility(false);
                    cardView.setOperableIconVisibility(true);
                }
            }
        } else if (context instanceof ExamineProduceBatchActivity) {
            if (sku instanceof ExamineDetail) {
                ExamineDetail examineDetail = (ExamineDetail) sku;
                // Only the two progress values are written here; number, icons and batch row keep
                // whatever bindMainInfo set.
                cardView.setProgressInfoValue(0, examineDetail.getTotalNum());
                cardView.setProgressInfoValue(1, examineDetail.getBalanceNum());
            }
        } else if (context instanceof SeedExamineLackActivity || context instanceof ExamineLackActivity) {
            if (sku instanceof ExamineDetail) {
                ExamineDetail examineDetail = (ExamineDetail) sku;
                cardView.setProgressInfoValue(0, examineDetail.getTotalNum());
                // Seed-lack reads getExaminedNum and examine-lack reads getExamineNum for slot 1;
                // the large number is the lack count and the status icon is always shown on these
                // screens.
                cardView.setProgressInfoValue(1, (this.context instanceof SeedExamineLackActivity) ? examineDetail.getExaminedNum() : examineDetail.getExamineNum());
                cardView.setOperatorNum(examineDetail.getLackNum());
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && examineDetail.getEnableProduceBatchSn()) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
                cardView.setStatusIconVisibility(true);
            }
        } else if (context instanceof LotteryExamineActivity) {
            if (sku instanceof ExamineDetail) {
                ExamineDetail examineDetail = (ExamineDetail) sku;
                // Lottery examine shows the examined count and the done icon once it equals the
                // total as text.
                cardView.setOperatorNum(examineDetail.getExamineNum());
                cardView.setStatusIconVisibility(examineDetail.getTotalNum().equals(examineDetail.getExamineNum()));
            }
        }  else if (context instanceof TradeDetailLocActivity) {
            // Trade-location detail screen shows a pick line's total quantity and nothing else.
            if (sku instanceof PickDetail) {
                PickDetail pickDetail = (PickDetail) sku;
                cardView.setOperatorNum(pickDetail.getTotalNum());
            }
        }
    }

    /**
     * 库内作业卡片绘制
     */
    private void bindMove(GoodsCardView cardView, Sku sku, boolean highlight) {
        // Guided, fast, container, inventory and create-task moves share this branch; the inner
        // tests split move-in screens (editable target locator on top, source locator in the
        // special line) from move-out screens (read-only or hidden source locator).
        if (context instanceof GuideMoveTodoActivity || context instanceof GuideMoveOffActivity || context instanceof GuideMoveOnActivity
                || context instanceof FastMoveActivity || context instanceof ContainerMoveOffActivity || context instanceof ContainerMoveActivity || context instanceof ContainerMoveOnActivity
                || context instanceof InvMoveOffActivity || context instanceof InvMoveOnActivity
                || context instanceof CreateMoveTaskTodoActivity || context instanceof CreateMoveTaskOffActivity || context instanceof CreateMoveTaskOnActivity) {
            if (sku instanceof JobDetail) {
                JobDetail jobDetail = (JobDetail) sku;
                // Move-in screens: the target locator turns red when the item is marked illegal,
                // the source locator sits in special slot 0, and the number is the task total.
                if (context instanceof GuideMoveOnActivity || context instanceof InvMoveOnActivity) {
                    //移入
                    cardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
                    cardView.setLocator(jobDetail.getTargetLocatorCode());
                    if (jobDetail.getIsIllegal()) {
                        cardView.setLocatorTextColor(context.getResources().getColor(R.color.tip_red));
                    } else {
                        cardView.setLocatorTextColor(context.getResources().getColor(R.color.main_text));
                    }
                    //源库位
                    cardView.setSpecialInfoVisibility(true);
                    cardView.setSpecialInfoValue(0, jobDetail.getSourceLocatorCode());
                    cardView.setOperatorNum(jobDetail.getTotalNum());
                    // Finished icon needs a target locator id and code and total equal to current
                    // as text; otherwise a frozen item shows the frozen icon; otherwise no icon.
                    // Finished is tested first, so a frozen item that is finished shows the
                    // finished icon.
                    if (StringUtils.isNotEmpty(jobDetail.getTargetLocatorId())
                            && StringUtils.isNotEmpty(jobDetail.getTargetLocatorCode())
                            && jobDetail.getTotalNum().equals(jobDetail.getCurrentNum())) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_finish));
                        cardView.setStatusIconVisibility(true);
                    } else if (jobDetail.getIsFrozen()) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_frozen));
                        cardView.setStatusIconVisibility(true);
                    } else {
                        cardView.setStatusIconVisibility(false);
                    }
                } else if (context instanceof CreateMoveTaskOnActivity) {
                    // Create-task move-in has no finished state: only the frozen flag drives the
                    // icon.
                    cardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
                    cardView.setLocator(jobDetail.getTargetLocatorCode());
                    if (jobDetail.getIsIllegal()) {
                        cardView.setLocatorTextColor(context.getResources().getColor(R.color.tip_red));
                    } else {
                        cardView.setLocatorTextColor(context.getResources().getColor(R.color.main_text));
                    }
                    //源库位
                    cardView.setSpecialInfoVisibility(true);
                    cardView.setSpecialInfoValue(0, jobDetail.getSourceLocatorCode());
                    cardView.setOperatorNum(jobDetail.getTotalNum());
                    if (jobDetail.getIsFrozen()) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_frozen));
                        cardView.setStatusIconVisibility(true);
                    } else {
                        cardView.setStatusIconVisibility(false);
                    }
                } else if (context instanceof ContainerMoveOnActivity) {
                    //是否完成移动
                    if (jobDetail.getIsFinish()) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_finish));
                        cardView.setStatusIconVisibility(true);
                    }  else if (jobDetail.getIsFrozen()) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_frozen));
                        cardView.setStatusIconVisibility(true);
                    } else {
                        cardView.setStatusIconVisibility(false);
                    }
                } else if (context instanceof FastMoveActivity) {
                    // Fast move writes the target locator text without changing the locator row's
                    // visibility and never shows a status icon.
                    cardView.setLocator(jobDetail.getTargetLocatorCode());
                    cardView.setLocatorTextColor(context.getResources().getColor(R.color.main_text));
                    cardView.setOperatorNum(jobDetail.getCurrentNum());
                    cardView.setStatusIconVisibility(false);
                } else {//移出显示
                    //库位显示
                    if (context instanceof GuideMoveTodoActivity || context instanceof ContainerMoveActivity || context instanceof InvMoveOffActivity || context instanceof CreateMoveTaskTodoActivity) {
                        // Screens that list the source location show it read-only on top; the
                        // remaining move-out screens hide the locator row entirely.
                        cardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
                        cardView.setLocator(jobDetail.getSourceLocatorCode());
                    } else {
                        cardView.setLocatorVisibility(LocatorShowType.NONE.key);
                    }
                    cardView.setOperatorNum(jobDetail.getCurrentNum());
                    cardView.setSpecialInfoVisibility(false);
                    if (jobDetail.getIsFrozen()) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_frozen));
                        cardView.setStatusIconVisibility(true);
                    } else {
                        cardView.setStatusIconVisibility(false);
                    }
                }
                // Progress row only on the move-off screens: slot 0 total, 1 current, 2 balance;
                // every other screen in this branch hides it.
                if (context instanceof GuideMoveOffActivity || context instanceof ContainerMoveOffActivity
                        || context instanceof InvMoveOffActivity || context instanceof CreateMoveTaskOffActivity) {
                    cardView.setProgressVisibility(true);
                    cardView.setProgressInfoValue(0, jobDetail.getTotalNum());
                    cardView.setProgressInfoValue(1, jobDetail.getCurrentNum());
                    cardView.setProgressInfoValue(2, jobDetail.getBalanceNum());
                } else {
                    cardView.setProgressVisibility(false);
                }

                // The in-batch row needs the batch policy, the item's in-batch flag and a
                // non-empty in-batch number; any one missing hides it.
                if (storagePolicy != null && storagePolicy.getEnableBatchSn() && jobDetail.getEnableInBatchSn() && StringUtils.isNotEmpty(jobDetail.getInBatchNo())) {
                    cardView.setInBatchVisibility(true);
                } else {
                    cardView.setInBatchVisibility(false);
                }
                // This branch uses the policy's getEnableProduceBatchSn switch, while most other
                // branches use getEnableStandardProduceBatchSn, so the two switches affect
                // different screens.
                if (storagePolicy != null && storagePolicy.getEnableProduceBatchSn() && jobDetail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(jobDetail.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
            }
        } else if (context instanceof InvFreezeOffActivity || context instanceof InvFreezeOnActivity) {
            if (sku instanceof JobDetail) {
                JobDetail jobDetail = (JobDetail) sku;

                // Freeze screens show total and balance as progress and the current count as the
                // large number on both the off and on screen.
                cardView.setProgressInfoValue(0, jobDetail.getTotalNum());
                cardView.setProgressInfoValue(1, jobDetail.getBalanceNum());

                cardView.setOperatorNum(jobDetail.getCurrentNum());

                if (context instanceof InvFreezeOnActivity) {
                    cardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
                    cardView.setLocator(jobDetail.getTargetLocatorCode());
                    setMainInfoColor(cardView, jobDetail.getIsIllegal());
                    cardView.setSpecialInfoVisibility(true);
                    cardView.setSpecialInfoValue(0, jobDetail.getSourceLocatorCode());

                    // Freeze-on shows the done icon once a target locator has both an id and a
                    // code; the source locator moves to special slot 0.
                    cardView.setStatusIconVisibility(StringUtils.isNotEmpty(jobDetail.getTargetLocatorId()) && StringUtils.isNotEmpty(jobDetail.getTargetLocatorCode()));
                } else {
                    cardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
                    cardView.setLocator(jobDetail.getSourceLocatorCode());
                    cardView.setStatusIconVisibility(false);
                    cardView.setSpecialInfoVisibility(false);
                }

                if (storagePolicy != null && storagePolicy.getEnableBatchSn() && jobDetail.getEnableInBatchSn() && StringUtils.isNotEmpty(jobDetail.getInBatchNo())) {
                    cardView.setInBatchVisibility(true);
                } else {
                    cardView.setInBatchVisibility(false);
                }
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && jobDetail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(jobDetail.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
            }

        } else if (context instanceof InvExchangeActivity) {
            // Inventory exchange shows locked and frozen quantities as progress and
            // available/total as the number, like the stock query screen.
            if (sku instanceof LocInv) {
                LocInv locInv = (LocInv) sku;

                //挂起数量
                cardView.setProgressInfoValue(0, locInv.getLockedNum());
                //冻结数量
                cardView.setProgressInfoValue(1, locInv.getFreezeNum());

                //商品推荐单位
                cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(locInv.getRecommendUnit()));

                //入库批次号显示开关
                cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && locInv.getEnableInBatchSn() && StringUtils.isNotEmpty(locInv.getInBatchNo()));


                //拼接生产批次信息
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && locInv.getEnableProduceBatchSn() && StringUtils.isNotEmpty(locInv.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }

                //计数
                String availableNum = StringUtils.isNotEmpty(locInv.getAvailableNum()) ? locInv.getAvailableNum() : "";
                String totalNum = StringUtils.isNotEmpty(locInv.getTotalNum()) ? locInv.getTotalNum() : "";
                String unit = StringUtils.isNotEmpty(locInv.getUnit()) ? locInv.getUnit() : "";

                // Renders e.g. "8/10" with "8/" smaller and accented, and a unit suffix naming
                // both labels; see setNumWithUnit.
                setNumWithUnit(cardView, availableNum, totalNum, context.getString(R.string.str_goods_info_stock_num_available), context.getString(R.string.str_goods_info_stock_num_total), unit);
            }
        } else if (context instanceof ReplenishTaskSkuOffActivity || context instanceof ReplenishTaskBoxOffActivity
                || context instanceof ReplenishTaskSkuOffScanActivity || context instanceof ReplenishTaskSkuOnActivity
                || context instanceof ReplenishTaskBoxOnActivity || context instanceof ReplenishTaskSkuOnCheckLocatorActivity
                || context instanceof ReplenishTaskBoxOnCheckLocatorActivity) {
            if (sku instanceof JobDetail) {
                JobDetail detail = (JobDetail) sku;
                // Replenish-off screens (list, box and scan): source locator read-only on top and
                // a full progress row including the over-quantity slot 3.
                if (context instanceof ReplenishTaskSkuOffActivity || context instanceof ReplenishTaskBoxOffActivity
                        || context instanceof ReplenishTaskSkuOffScanActivity) {
                    //补货库位
                    cardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
                    cardView.setLocator(detail.getSourceLocatorCode());
                    cardView.setProgressVisibility(true);

                    // Base amount without the over part: total "10" and over "3" give 7; over null
                    // or not positive gives the whole total, e.g. 10.
                    int originalDiff = detail.getOverNum() != null && NumberUtil.toInt(detail.getOverNum()) > 0 ? (NumberUtil.toInt(detail.getTotalNum()) - NumberUtil.toInt(detail.getOverNum())) : NumberUtil.toInt(detail.getTotalNum());
                    // Shows "base+over" only when over is positive and smaller than the total:
                    // total 10, over 3 give "7+3"; total 3, over 3 give plain "3".
                    String originalValue = detail.getOverNum() != null && NumberUtil.toInt(detail.getOverNum()) > 0 && NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getOverNum()) ?
                            (originalDiff + "+" + detail.getOverNum()) : detail.getTotalNum();
                    cardView.setProgressInfoValue(0, originalValue);

                    String extraValue = detail.getCompletedNum();
                    // Done slot shows completed plus what is being entered now: completed "4",
                    // current "2" give "4+2"; current "0" gives just "4".
                    cardView.setProgressInfoValue(1, NumberUtil.toInt(detail.getCurrentNum()) > 0
                            ? extraValue + "+" + detail.getCurrentNum()
                            : extraValue);
                    cardView.setProgressInfoValue(2, detail.getBalanceNum());

                    //卡片状态
                    if (detail.getType() == LocInvType.BOX.key) {
                        if (detail.getBoxType() != null && BoxType.SPEC.key == detail.getBoxType().intValue() && overReplenishEnabled && detail.getOverNum() != null && NumberUtil.toInt(detail.getOverNum()) > 0) {
                            cardView.setProgressInfo(3, this.context.getResources().getString(R.string.str_replenish_task_over_box_action_exchange_label), detail.getOverNum() != null ? detail.getOverNum() : String.valueOf(0));
                        } else {
                            cardView.setProgressInfo(3, this.context.getResources().getString(R.string.str_replenish_task_over_box_action_exchange_label), null);
                        }
                        cardView.setOperableIconVisibility(true);
                    } else {
                        // Non-box lines skip the box-type test but otherwise follow the same rule
                        // for slot 3, and hide the operable icon.
                        if (overReplenishEnabled && detail.getOverNum() != null && NumberUtil.toInt(detail.getOverNum()) > 0) {
                            cardView.setProgressInfo(3, this.context.getResources().getString(R.string.str_replenish_task_over_box_action_exchange_label), detail.getOverNum() != null ? detail.getOverNum() : String.valueOf(0));
                        } else {
                            cardView.setProgressInfo(3, this.context.getResources().getString(R.string.str_replenish_task_over_box_action_exchange_label), null);
                        }
                        cardView.setOperableIconVisibility(false);
                    }

                    cardView.setOperatorNum(detail.getCurrentNum());
                    // Finished requires real balance equal to current as text and an over value
                    // present but not above 0, e.g. balance "4", current "4", over "0". A positive
                    // over with over-replenish on shows the exchange icon instead; an over of null
                    // fails both tests and hides the icon.
                    if (detail.getRealBalanceNum().equals(detail.getCurrentNum()) && detail.getOverNum() != null && NumberUtil.toInt(detail.getOverNum()) <= 0) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_finish));
                        cardView.setStatusIconVisibility(true);
                    } else if (overReplenishEnabled && detail.getOverNum() != null && NumberUtil.toInt(detail.getOverNum()) > 0) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_replenish_exchange_label));
                        cardView.setStatusIconVisibility(true);
                    } else {
                        cardView.setStatusIconVisibility(false);
                    }

                    cardView.setSpecialInfoVisibility(true);
                    // Special slot 0 pairs the available and total labels with the two values,
                    // joined by the colon string, e.g. "6" + colon + "10".
                    cardView.setSpecialInfo(0, context.getString(R.string.str_inventory_available) + context.getString(R.string.colon_symbol) + context.getString(R.string.str_inventory_total),
                            detail.getAvailableNum() + context.getString(R.string.colon_symbol) + detail.getActualNum());
                    //拣货总重量
                    if (storagePolicy != null && storagePolicy.getEnablePickingGoodsWeight() && detail.getType() != LocInvType.BOX.key) {
                        // Picking weight for non-box lines is unit weight times the task total,
                        // e.g. 0.5 per unit and total 4 give a weight of 2 in two-decimal form.
                        cardView.setSpecialInfo(1, this.context.getString(R.string.str_picking_weight), formatWeight(detail, NumberUtil.toInt(detail.getTotalNum())));
                    }
                } else {
                    // Replenish-on screens: editable target locator (red when illegal), source
                    // locator in special slot 0, total as the number, done when real balance
                    // equals current; progress and operable icon are hidden.
                    cardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
                    cardView.setLocator(detail.getTargetLocatorCode());
                    if (detail.getIsIllegal()) {
                        cardView.setLocatorTextColor(context.getResources().getColor(R.color.tip_red));
                    } else {
                        cardView.setLocatorTextColor(context.getResources().getColor(R.color.main_text));
                    }
                    cardView.setSpecialInfoVisibility(true);
                    cardView.setSpecialInfo(0, context.getString(R.string.str_goods_info_move_source_locator), detail.getSourceLocatorCode());
                    cardView.setOperatorNum(detail.getTotalNum());

                    cardView.setStatusIconVisibility(detail.getRealBalanceNum().equals(detail.getCurrentNum()));

                    cardView.setOperableIconVisibility(false);
                    cardView.setProgressVisibility(false);
                }

                // Runs for both off and on replenish screens after the branch above.
                cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(detail.getRecommendUnit()));
                if (storagePolicy != null && storagePolicy.getEnableBatchSn() && detail.getEnableInBatchSn() && StringUtils.isNotEmpty(detail.getInBatchNo())) {
                    cardView.setInBatchVisibility(true);
                } else {
                    cardView.setInBatchVisibility(false);
                }
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && detail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
                    // Only the scan screen makes the batch row tappable; the other replenish
                    // screens show it read-only.
                    if (this.context instanceof ReplenishTaskSkuOffScanActivity) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_ENABLE.key);
                    } else {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                    }
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
            }
        } else if (context instanceof ChooseReplenishTaskSameTargetLocatorActivity) {
            if (sku instanceof JobDetail) {
                JobDetail detail = (JobDetail) sku;

                // Same-target-locator chooser: source locator in special slot 0, task total as
                // number, done icon from the item's finished flag.
                cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && detail.getEnableInBatchSn() && StringUtils.isNotEmpty(detail.getInBatchNo()));
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && detail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
                cardView.setSpecialInfoValue(0, detail.getSourceLocatorCode());
                cardView.setOperatorNum(detail.getTotalNum());
                cardView.setStatusIconVisibility(detail.getIsFinish());
            }
        } else if (context instanceof MoveTaskSkuOffActivity || context instanceof MoveTaskBoxOffActivity ||
                context instanceof MoveTaskSkuOnActivity || context instanceof MoveTaskBoxOnActivity) {
            if (sku instanceof JobDetail) {
                JobDetail detail = (JobDetail) sku;
                // Move-task off screens follow the replenish-off rules, with over-move instead of
                // over-replenish and the move-over icon as the over state.
                if (context instanceof MoveTaskSkuOffActivity || context instanceof MoveTaskBoxOffActivity) {
                    //移出库位
                    cardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
                    cardView.setLocator(detail.getSourceLocatorCode());
                    cardView.setSpecialInfoVisibility(false);
                    cardView.setProgressVisibility(true);
                    //over num
                    int originalDiff = detail.getOverNum() != null && NumberUtil.toInt(detail.getOverNum()) > 0 ? (NumberUtil.toInt(detail.getTotalNum()) - NumberUtil.toInt(detail.getOverNum())) : NumberUtil.toInt(detail.getTotalNum());
                    String originalValue = detail.getOverNum() != null && NumberUtil.toInt(detail.getOverNum()) > 0 && NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getOverNum()) ?
                            (originalDiff + "+" + detail.getOverNum()) : detail.getTotalNum();
                    cardView.setProgressInfoValue(0, originalValue);

                    String extraValue = detail.getCompletedNum();
                    cardView.setProgressInfoValue(1, NumberUtil.toInt(detail.getCurrentNum()) > 0
                            ? extraValue + "+" + detail.getCurrentNum()
                            : extraValue);
                    cardView.setProgressInfoValue(2, detail.getBalanceNum());

                    // Empty or null over text is treated as 0, so the comparisons below can use
                    // overNum directly.
                    String overNumText = detail.getOverNum();
                    int overNum;
                    if (StringUtils.isNotEmpty(overNumText)) {
                        overNum = NumberUtil.toInt(overNumText);
                    } else {
                        overNum = 0;
                    }

                    //卡片状态
                    if (detail.getType() == LocInvType.BOX.key) {
                        // Box lines always show the operable icon; slot 3 gets the over count only
                        // for spec boxes with over-move on and over above 0.
                        if (detail.getBoxType() != null && BoxType.SPEC.key == detail.getBoxType().intValue() && overMoveEnabled && overNum > 0) {
                            cardView.setProgressInfo(3, this.context.getResources().getString(R.string.str_move_task_over_num), String.valueOf(overNum));
                        } else {
                            cardView.setProgressInfo(3, this.context.getResources().getString(R.string.str_move_task_over_num), null);
                        }
                        cardView.setOperableIconVisibility(true);
                    } else {
                        if (overMoveEnabled && overNum > 0) {
                            cardView.setProgressInfo(3, this.context.getResources().getString(R.string.str_move_task_over_num), String.valueOf(overNum));
                        } else {
                            cardView.setProgressInfo(3, this.context.getResources().getString(R.string.str_move_task_over_num), null);
                        }
                        cardView.setOperableIconVisibility(false);
                    }

                    cardView.setOperatorNum(detail.getCurrentNum());
                    // Finished needs real balance equal to current and over at most 0; a positive
                    // over with over-move on shows the move-over icon. Example: balance "5",
                    // current "5", over text empty → overNum 0 → finished.
                    if (detail.getRealBalanceNum().equals(detail.getCurrentNum()) && overNum <= 0) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_finish));
                        cardView.setStatusIconVisibility(true);
                    } else if (overMoveEnabled && overNum > 0) {
                        cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_move_over));
                        cardView.setStatusIconVisibility(true);
                    } else {
                        cardView.setStatusIconVisibility(false);
                    }
                } else {
                    // Move-task on screens: editable target locator (red when illegal), source
                    // locator in special slot 0, no progress, finished drawable and the total as
                    // the number.
                    cardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
                    cardView.setLocator(detail.getTargetLocatorCode());
                    if (detail.getIsIllegal()) {
                        cardView.setLocatorTextColor(context.getResources().getColor(R.color.tip_red));
                    } else {
                        cardView.setLocatorTextColor(context.getResources().getColor(R.color.main_text));
                    }
                    cardView.setSpecialInfoVisibility(true);
                    cardView.setSpecialInfoValue(0, detail.getSourceLocatorCode());
                    cardView.setProgressVisibility(false);
                    cardView.setStatusIconVisibility(true);
                    cardView.setStatusIcon(context.getResources().getDrawable(R.drawable.widget_goods_finish));
                    cardView.setOperatorNum(detail.getTotalNum());
                }
                // Runs after both branches, so the status icon's final visibility is this text
                // comparison whatever the branch set; the drawable chosen above is kept.
                cardView.setStatusIconVisibility(detail.getRealBalanceNum().equals(detail.getCurrentNum()));

                if (storagePolicy != null && storagePolicy.getEnableBatchSn() && detail.getEnableInBatchSn() && StringUtils.isNotEmpty(detail.getInBatchNo())) {
                    cardView.setInBatchVisibility(true);
                } else {
                    cardView.setInBatchVisibility(false);
                }
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && detail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
            }
        } else if (context instanceof MoveOffSingleProduceBatchActivity ) {
            if (sku instanceof JobDetail) {
                JobDetail detail = (JobDetail) sku;
                // Single-batch move-off list: read-only batch row, current count as number,
                // total/current/balance progress and the source locator.
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && detail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
                cardView.setOperatorNum(detail.getCurrentNum());
                cardView.setProgressInfoValue(0, detail.getTotalNum());
                cardView.setProgressInfoValue(1, detail.getCurrentNum());
                cardView.setProgressInfoValue(2, detail.getBalanceNum());
                cardView.setLocator(detail.getSourceLocatorCode());

                // Weight line is visible only with the picking-weight policy and for non-box
                // lines, but its text is computed for every item.
                cardView.setSpecialInfoVisibility(storagePolicy != null && storagePolicy.getEnablePickingGoodsWeight() && detail.getType() != LocInvType.BOX.key);
                cardView.setSpecialInfo(0, context.getString(R.string.str_picking_weight), formatWeight(detail, NumberUtil.toInt(detail.getTotalNum())));
            }
        } else if (context instanceof InvTransferOffActivity || context instanceof InvTransferOffScanActivity || context instanceof InvTransferOnActivity || context instanceof InvTransferOnCheckLocatorActivity) {
            if (sku instanceof JobDetail) {
                JobDetail detail = (JobDetail) sku;

                // Off screen shows the source locator, on screens the target locator, both
                // read-only; the off-scan screen hides the locator row.
                if (context instanceof InvTransferOffActivity) {
                    cardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
                    cardView.setLocator(detail.getSourceLocatorCode());
                } else if (context instanceof InvTransferOnActivity || context instanceof InvTransferOnCheckLocatorActivity) {
                    cardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
                    cardView.setLocator(detail.getTargetLocatorCode());
                } else {
                    cardView.setLocatorVisibility(LocatorShowType.NONE.key);
                }
                // Off screens show total, completed+current (e.g. "4+2") and balance, and show
                // done when the balance parses to 0; on screens hide progress and use the item's
                // finished flag.
                if (context instanceof InvTransferOffActivity || context instanceof InvTransferOffScanActivity) {
                    cardView.setProgressVisibility(true);
                    cardView.setProgressInfoValue(0, detail.getTotalNum());
                    String originalMoveValue = detail.getCompletedNum();
                    cardView.setProgressInfoValue(1, NumberUtil.toInt(detail.getCurrentNum()) > 0 ? originalMoveValue + "+" + detail.getCurrentNum() : originalMoveValue);
                    cardView.setProgressInfoValue(2, detail.getBalanceNum());
                    cardView.setStatusIconVisibility(NumberUtil.toInt(detail.getBalanceNum()) == 0);
                } else {
                    cardView.setProgressVisibility(false);
                    cardView.setStatusIconVisibility(detail.getIsFinish());
                }
                cardView.setOperatorNum(detail.getCurrentNum());
            }
        } else if (context instanceof InvFastProcessTodoActivity) {
            if (sku instanceof InvProcessDetail) {
                InvProcessDetail processDetail = (InvProcessDetail) sku;
                String num = processDetail.getNum();
                // Material lines get a red number on the plain background, other lines a main-text
                // number on the highlighted background. This runs after bindMainInfo, so it
                // replaces the background chosen from the highlight flag.
                if (InvProcessDetailType.MATERIAL.key == processDetail.getType()) {
                    setOperatorNumColor(cardView, num, context.getResources().getColor(R.color.red_ff));
                    //原始背景
                    applyCardBackground(cardView, false);
                } else {
                    setOperatorNumColor(cardView, num, context.getResources().getColor(R.color.main_text));
                    //高亮背景
                    applyCardBackground(cardView, true);
                }
            }
        } else if (context instanceof InvFastProcessActivity) {
            if (sku instanceof InvProcessDetail) {
                InvProcessDetail processDetail = (InvProcessDetail) sku;
                // Fast process screen shows only the locator code and the line's quantity.
                cardView.setLocator(processDetail.getLocatorCode());
                cardView.setOperatorNum(processDetail.getNum());
            }
        } else if (context instanceof ProcessPickActivity || context instanceof ProcessPickScanActivity || context instanceof ProcessPickSingleProduceBatchActivity) {
            if (sku instanceof StoreProcessPickDistribution) {
                StoreProcessPickDistribution pickDistribution = (StoreProcessPickDistribution) sku;

                // An empty locator code is replaced by the empty-locator string so the row never
                // shows blank text.
                cardView.setLocator(StringUtils.isNotEmpty(pickDistribution.getLocatorCode()) ? pickDistribution.getLocatorCode() : context.getString(R.string.str_locator_empty));

                cardView.setProgressInfoValue(0, pickDistribution.getTotalNum());
                cardView.setProgressInfoValue(1, pickDistribution.getPickedNum());
                cardView.setProgressInfoValue(2, pickDistribution.getBalanceNum());

                cardView.setOperatorNum(pickDistribution.getPickNum());

                cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(pickDistribution.getRecommendUnit()));

                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && pickDistribution.getEnableProduceBatchSn() && StringUtils.isNotEmpty(pickDistribution.getProduceBatchNo())) {
                    // Here the single-batch screen is read-only and the pick and scan screens
                    // allow tapping the batch.
                    if (context instanceof ProcessPickSingleProduceBatchActivity) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                    } else {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_ENABLE.key);
                    }
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }

                cardView.setStatusIconVisibility(pickDistribution.getTotalNum().equals(pickDistribution.getPickedNum()));
                // While submitting, the operable icon becomes a spinner; an animation already on
                // the icon is reused, so binding the same card again does not attach a second one.
                // When not submitting, any animation is reset and removed so the icon stops
                // turning and hides.
                if (pickDistribution.isSubmitting()) {
                    cardView.setOperableIconVisibility(true);
                    cardView.setOperableIcon(context.getResources().getDrawable(R.drawable.widget_goods_refreshing));
                    Animation operAnimation = cardView.getOperIconImageView().getAnimation();
                    if (operAnimation == null) {
                        operAnimation = createRotateAnimation();
                    }
                    cardView.getOperIconImageView().setAnimation(operAnimation);
                    operAnimation.start();
                }  else {
                    cardView.setOperableIconVisibility(false);
                    Animation operAnimation = cardView.getOperIconImageView().getAnimation();
                    if (operAnimation != null) {
                        operAnimation.reset();
                    }
                    cardView.getOperIconImageView().setAnimation(null);
                    cardView.getOperIconImageView().destroyDrawingCache();
                }
            }
        } else if (context instanceof ProcessReturnActivity) {
            if (sku instanceof StoreProcessTaskReturn) {
                StoreProcessTaskReturn processTaskReturn = (StoreProcessTaskReturn) sku;

                cardView.setLocator(processTaskReturn.getLocatorCode());
                cardView.setOperatorNum(processTaskReturn.getNum());

                // Return line is done once it has both a locator code and a locator id.
                cardView.setStatusIconVisibility(StringUtils.isNotEmpty(processTaskReturn.getLocatorCode()) && StringUtils.isNotEmpty(processTaskReturn.getLocatorId()));

                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && processTaskReturn.getEnableProduceBatchSn() && StringUtils.isNotEmpty(processTaskReturn.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
            }
        } else if (context instanceof ProcessInboundActivity) {
            if (sku instanceof StoreProcessDetail) {
                StoreProcessDetail processDetail = (StoreProcessDetail) sku;
                cardView.setLocator(processDetail.getLocatorCode());
                cardView.setOperatorNum(processDetail.getActualQuantity());
                // Product lines get the highlighted background, a tappable batch summary and the
                // planned quantity in special slot 0; material lines get the plain background and
                // a read-only batch row only when a batch number exists. Other detail types leave
                // these parts as bindMainInfo set them.
                int processDetailType = processDetail.getDetailType();
                if (processDetailType == ProcessDetailType.PRODUCT.key) {
                    applyCardBackground(cardView, true);
                    if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && processDetail.getEnableProduceBatchSn()) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SUMMARY_ENABLE.key);
                    } else {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                    }
                    cardView.setSpecialInfoVisibility(true);
                    cardView.setSpecialInfoValue(0, processDetail.getPlanQuantity());
                } else if (processDetailType == ProcessDetailType.MATERIAL.key) {
                    applyCardBackground(cardView, false);
                    if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && processDetail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(processDetail.getProduceBatchNo())) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                    } else {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                    }
                    cardView.setSpecialInfoVisibility(false);
                }
            }
        } else if (context instanceof ProcessProduceBatchListActivity) {
            if (sku instanceof StoreProcessDetail) {
                StoreProcessDetail processDetail = (StoreProcessDetail) sku;
                // Batch list for processing shows actual quantity as number and planned quantity
                // in special slot 0.
                cardView.setOperatorNum(processDetail.getActualQuantity());
                cardView.setSpecialInfoValue(0, processDetail.getPlanQuantity());
            }
        } else if (context instanceof InvFastReviewActivity || context instanceof InvReviewActivity || context instanceof InvReviewSingleProduceBatchActivity) {
            if (sku instanceof InvReviewItem) {
                InvReviewItem reviewItem = (InvReviewItem) sku;
                // Review screens show the counted number; the single-batch screen always shows a
                // read-only batch row without checking the policy, the other two show a tappable
                // row when the policy and item allow it.
                cardView.setOperatorNum(reviewItem.getNum());
                cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && reviewItem.getEnableInBatchSn() && StringUtils.isNotEmpty(reviewItem.getInBatchNo()));
                if (context instanceof InvReviewSingleProduceBatchActivity) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && reviewItem.getEnableProduceBatchSn() && StringUtils.isNotEmpty(reviewItem.getProduceBatchNo())) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_ENABLE.key);
                    } else {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                    }
                }
                // A null actual count is shown as "0" in special slot 0.
                cardView.setSpecialInfoValue(0, reviewItem.getActualNum() != null ? reviewItem.getActualNum() : String.valueOf(0));
            }
        } else if (context instanceof InvReviewResultActivity) {
            if (sku instanceof InvReviewItem) {
                InvReviewItem reviewItem = (InvReviewItem) sku;
                // Number color follows the sign of the parsed difference: above 0 blue, below 0
                // red, 0 black. The shown text is String.valueOf of the parsed value, e.g.
                // difference "-2" appears in red as "-2".
                int diffNum = NumberUtil.toInt(reviewItem.getDiffNum());

                String operatorNumStr = String.valueOf(diffNum);
                if (diffNum > 0) {
                    setOperatorNumColor(cardView, operatorNumStr, context.getResources().getColor(R.color.blue_ff5));
                } else if (diffNum < 0) {
                    setOperatorNumColor(cardView, operatorNumStr, context.getResources().getColor(R.color.tip_red));
                } else {
                    setOperatorNumColor(cardView, operatorNumStr, context.getResources().getColor(R.color.black_19));
                }

                cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && reviewItem.getEnableInBatchSn() && StringUtils.isNotEmpty(reviewItem.getInBatchNo()));

                if (storagePolicy != null && storagePolicy.getEnableProduceBatchSn() && reviewItem.getEnableProduceBatchSn() && StringUtils.isNotEmpty(reviewItem.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
            }
        } else if (context instanceof InvPropConvertOffActivity || context instanceof InvPropConvertTodoActivity || context instanceof InvPropConvertOnActivity) {
            if (sku instanceof JobDetail) {
                JobDetail detail = (JobDetail) sku;
                if (context instanceof InvPropConvertTodoActivity) {
                    cardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
                    cardView.setLocator(detail.getSourceLocatorCode());
                    cardView.setProgressVisibility(true);
                    cardView.setSpecialInfoVisibility(false);
                } else if (context instanceof InvPropConvertOnActivity) {
                    cardView.setProgressVisibility(false);
                    cardView.setSpecialInfoVisibility(true);
                    cardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
                    cardView.setLocator(detail.getTargetLocatorCode());

                    cardView.setStatusIconVisibility(StringUtils.isNotEmpty(detail.getTargetLocatorCode()) && StringUtils.isNotEmpty(detail.getTargetLocatorId()));
                } else {
                    cardView.setLocatorVisibility(LocatorShowType.NONE.key);
                    cardView.setProgressVisibility(true);
                    cardView.setSpecialInfoVisibility(false);
                }

                cardView.setSpecialInfoValue(0, detail.getSourceLocatorCode());

                // Slot 0 label names the stock property: defective or normal stock, depending on
                // the line's inventory property.
                if (LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty()) {
                    cardView.setProgressInfoLabel(0, context.getString(R.string.label_defective_stock));
                } else {
                    cardView.setProgressInfoLabel(0, context.getString(R.string.label_normal_stock));
                }
                cardView.setProgressInfoLabel(1, context.getString(R.string.str_to_move_num));

                cardView.setProgressInfoValue(0, detail.getTotalNum());
                // Slot 1 is what is left to move: total 10 and current 4 give "6".
                cardView.setProgressInfoValue(1, String.valueOf(NumberUtil.toInt(detail.getTotalNum()) - NumberUtil.toInt(detail.getCurrentNum())));
                cardView.setOperatorNum(detail.getCurrentNum());

                cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && detail.getEnableInBatchSn() && StringUtils.isNotEmpty(detail.getInBatchNo()));

                if (storagePolicy != null && storagePolicy.getEnableProduceBatchSn() && detail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
            }
        } else if (context instanceof LocatorBoxActivity) {
            if (sku instanceof JobDetail) {
                JobDetail locatorBox = (JobDetail) sku;
                // Locator box screen: total and balance as progress, current count as number.
                cardView.setProgressInfoValue(0, locatorBox.getTotalNum());
                cardView.setProgressInfoValue(1, locatorBox.getBalanceNum());
                cardView.setOperatorNum(locatorBox.getCurrentNum());
            }
        } else if (context instanceof ChooseBoxRuleActivity || context instanceof PatrolReplenishSubmitActivity) {
            if (sku instanceof LocInv) {
                LocInv locInv = (LocInv) sku;
                //计数
                String availableNum = StringUtils.isNotEmpty(locInv.getAvailableNum()) ? locInv.getAvailableNum() : "";
                String totalNum = StringUtils.isNotEmpty(locInv.getTotalNum()) ? locInv.getTotalNum() : "";
                String unit = StringUtils.isNotEmpty(locInv.getUnit()) ? locInv.getUnit() : "";

                // Shows available/total with unit, e.g. "8/10", using the same rendering as the
                // stock query screen.
                setNumWithUnit(cardView, availableNum, totalNum, context.getString(R.string.str_goods_info_stock_num_available), context.getString(R.string.str_goods_info_stock_num_total), unit);
            }
        } else if (context instanceof PrePackageTaskActivity) {
            if (sku instanceof PrePackTaskDetail) {
                PrePackTaskDetail taskDetail = (PrePackTaskDetail) sku;
                Locator locator = taskDetail.getLockLocator();

                String operatorNum;
                // A line counts as locked when it has a lock locator with code and id and a lock
                // quantity above 0; it then shows that locator and the locked quantity, otherwise
                // a blank locator and the unlocked quantity.
                if (locator != null && taskDetail.getLockQuantity() > 0 && StringUtils.isNotEmpty(locator.getLocatorCode()) && StringUtils.isNotEmpty(locator.getLocatorId())) {
                    cardView.setLocator(locator.getLocatorCode());
                    operatorNum = String.valueOf(taskDetail.getLockQuantity());
                } else {
                    cardView.setLocator("");
                    //显示未锁定数量
                    operatorNum = String.valueOf(taskDetail.getUnlockedNum());
                }
                // Color rule: excess lines are red whether locked or not; otherwise locked lines
                // are blue and unlocked ones black.
                if (taskDetail.isExcess()) {
                    setOperatorNumColor(cardView, operatorNum, context.getResources().getColor(R.color.tip_red));
                } else {
                    if (locator != null && taskDetail.getLockQuantity() > 0 && StringUtils.isNotEmpty(locator.getLocatorCode()) && StringUtils.isNotEmpty(locator.getLocatorId())) {
                        setOperatorNumColor(cardView, operatorNum, context.getResources().getColor(R.color.blue_64));
                    } else {
                        setOperatorNumColor(cardView, operatorNum, context.getResources().getColor(R.color.black_38));
                    }
                }

                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && taskDetail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(taskDetail.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
            }
        } else if (context instanceof PatrolTransactionActivity) {
            if (sku instanceof JobDetail) {
                JobDetail detail = (JobDetail) sku;
                // Patrol transaction shows the total and the in-batch row only.
                cardView.setOperatorNum(detail.getTotalNum());

                cardView.setInBatchVisibility(storagePolicy != null&& storagePolicy.getEnableBatchSn() && detail.getEnableInBatchSn() && StringUtils.isNotEmpty(detail.getInBatchNo()));
            }
        } else if (context instanceof ChooseLocInvActivity) {
            if (sku instanceof LocInv) {
                LocInv locInv = (LocInv) sku;

                cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && locInv.getEnableInBatchSn() && StringUtils.isNotEmpty(locInv.getInBatchNo()));
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && locInv.getEnableProduceBatchSn() && StringUtils.isNotEmpty(locInv.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }

                // The operable icon reflects selection: selected or unselected drawable, so the
                // user sees which stock lines are chosen.
                if (locInv.getIsSelected()) {
                    cardView.setOperableIcon(context.getResources().getDrawable(R.drawable.widget_goods_selected));
                }  else {
                    cardView.setOperableIcon(context.getResources().getDrawable(R.drawable.widget_goods_unselected));
                }
            }
        } else if (context instanceof ChooseOffBoxActivity) {
            if (sku instanceof LocInv) {
                LocInv locInv = (LocInv) sku;
                cardView.setLocator(locInv.getLocatorCode());
                cardView.setOperatorNum(locInv.getTotalNum());

                cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && locInv.getEnableInBatchSn() && StringUtils.isNotEmpty(locInv.getInBatchNo()));
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && locInv.getEnableProduceBatchSn() && StringUtils.isNotEmpty(locInv.getProduceBatchNo())) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }

                Integer boxStatus = locInv.getBoxStatus();
                // Locked and used boxes get a status tag; other statuses leave the tag as
                // bindMainInfo set it.
                if (boxStatus != null && LocBoxStatus.LOCKED.key == boxStatus) {
                    cardView.setTypeTag(LocBoxStatus.LOCKED.getValue(context), context.getResources().getDrawable(R.color.tag_cyan_3_red));
                } else if (boxStatus != null && LocBoxStatus.USED.key == boxStatus) {
                    cardView.setTypeTag(LocBoxStatus.USED.getValue(context), context.getResources().getDrawable(R.color.tag_cyan_3_red));
                }
            }
        } else if (context instanceof ReplenishTaskBoxOnLocatorActivity || context instanceof MoveTaskBoxOnLocatorActivity) {
            if (sku instanceof JobDetail) {
                JobDetail detail = (JobDetail) sku;
                // Box-on-locator screens: target locator, current count, total/current/balance
                // progress.
                cardView.setLocator(detail.getTargetLocatorCode());
                cardView.setOperatorNum(detail.getCurrentNum());
                cardView.setProgressInfoValue(0, detail.getTotalNum());
                cardView.setProgressInfoValue(1, detail.getCurrentNum());
                cardView.setProgressInfoValue(2, detail.getBalanceNum());

                // Main text is replaced by the send-locator prefix plus the item's sku count,
                // wrapped with the order number when one exists; type tag and third content are
                // hidden.
                String goodsNum = context.getString(R.string.str_move_task_send_locator_no) + detail.getSkuNum();
                cardView.setMainInfo(StringUtils.isNotEmpty(sku.getOrderNo()) ? context.getString(R.string.str_board_move_task_order_no_format, sku.getOrderNo(), goodsNum) : goodsNum);
                cardView.setTypeTagVisibility(false);
                cardView.setThirdInfoVisibility(false);
                // Loads with a null URL and pic_loading as the default image, so the card does not
                // show the goods picture set by bindMainInfo.
                ImageLoader.loadUrlFull(cardView.getMainPicImageView(), null, R.drawable.pic_loading, imageOptions, context.getResources().getDimensionPixelOffset(R.dimen.base_corner_radius), null, true, null);

                //确认按钮显示
                boolean isFinished = detail.getRealBalanceNum().equals(detail.getCurrentNum());
                cardView.setStatusIconVisibility(isFinished);
            }
        }
    }

    /**
     * 订单相关卡片绘制
     */
    private void bindTradeCheck(GoodsCardView cardView, Sku sku, boolean highlight) {
        if (context instanceof TradeSampleCheckActivity) {
            if (sku instanceof TradeDetail) {
                TradeDetail detail = (TradeDetail) sku;
                // Sample check ends with the examined count as the number; the icon shows when num
                // equals examined, and slot 1 is the remainder, e.g. num 5, examined 3 → "2".
                cardView.setOperatorNum(detail.getNum());
                cardView.setStatusIconVisibility(detail.getNum().equals(detail.getExaminedNum()));
                cardView.setOperatorNum(detail.getExaminedNum());

                cardView.setProgressVisibility(true);
                cardView.setProgressInfoValue(0, detail.getNum());
                cardView.setProgressInfoValue(1, String.valueOf(NumberUtil.toInt(detail.getNum()) - NumberUtil.toInt(detail.getExaminedNum())));
            }
        } else if (context instanceof MatchTradeBySkuActivity) {
            if (sku instanceof TradeDetail) {
                TradeDetail detail = (TradeDetail) sku;
                // Match-by-sku screen shows only the trade line's quantity.
                cardView.setOperatorNum(detail.getNum());
            }
        } else if (context instanceof CheckWeightActivity || context instanceof ExamineActivity || context instanceof LotteryExamineActivity || context instanceof PackActivity) {
            // Consumables on weighing, examine, lottery and pack screens show their count and
            // category; the category line shows only for recommended matches.
            if (sku instanceof Consumable) {
                Consumable consumable = (Consumable) sku;
                cardView.setOperatorNum(consumable.getNum());
                cardView.setSpecialInfo(0, context.getString(R.string.format_consumable_category_name_prefix), consumable.getCategoryName());
                cardView.setSpecialInfoVisibility(consumable.getMatchType() == ConsumableMatchType.RECOMMEND.key);
            }
            // The weighing screen also handles weight lines: count as number and total weight with
            // the kilogram unit text in special slot 0.
            if (context instanceof CheckWeightActivity && sku instanceof CheckWeightDetail) {
                CheckWeightDetail detail = (CheckWeightDetail) sku;
                cardView.setOperatorNum(detail.getNum());
                cardView.setSpecialInfo(0, context.getString(R.string.linear_bulk_package_weight), detail.getTotalWeight() + context.getString(R.string.str_unit_kg));
            }
        } else if (context instanceof DeliveryHandoverActivity) {
            if (sku instanceof TradeDetail) {
                TradeDetail detail = (TradeDetail) sku;
                // Delivery handover shows only the line quantity.
                cardView.setOperatorNum(detail.getNum());
            }
        } else if (context instanceof TradeReturnActivity) {
            if (sku instanceof TradeHoldupLocatorInfo) {
                TradeHoldupLocatorInfo info = (TradeHoldupLocatorInfo) sku;

                // Trade return shows the pick locator, the recommended unit when set, the finished
                // flag and the picked size.
                cardView.setLocator(info.getPickLocatorCode());
                cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(info.getRecommendUnit()));

                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && info.getEnableProduceBatchSn()) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
                cardView.setStatusIconVisibility(info.isFinish());
                cardView.setOperatorNum(info.getPickSize());
            }
        } else if (context instanceof UnpackAndPatchActivity) {
            if (sku instanceof SplitTradeDetail) {
                SplitTradeDetail detail = (SplitTradeDetail) sku;

                // Done when the real balance text is exactly "0"; a value such as "00" does not
                // count.
                cardView.setStatusIconVisibility(detail.getRealBalanceNum().equals(String.valueOf(0)));
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && detail.getEnableProduceBatchSn()) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
                // Unpack-and-patch shows the unweave size as the number and the line quantity in
                // slot 0.
                cardView.setOperatorNum(detail.getUnweaveSize());
                cardView.setProgressInfoValue(0, detail.getNum());
            }
        }
    }

    /**
     * 拣货卡片绘制
     */
    private void bindPick(GoodsCardView cardView, Sku sku, boolean highlight) {
        if (context instanceof PickActivity || context instanceof PickScanActivity || context instanceof PickSingleProduceBatchActivity
                 || context instanceof ContainerPickActivity || context instanceof ContainerPickScanActivity
                 || context instanceof PickBeforeSeedPickActivity || context instanceof BulkPickActivity
                 || context instanceof BulkPickScanActivity || context instanceof BulkPickSingleProduceBatchActivity) {
            // Cast without an instanceof test, so these pick screens must bind only PickDetail
            // items or a ClassCastException is thrown.
            PickDetail pickDetail = (PickDetail) sku;

            if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && pickDetail.getEnableProduceBatchSn()) {
                // Single-batch screens show the batch read-only; the other pick screens make it
                // tappable.
                if (context instanceof PickSingleProduceBatchActivity || context instanceof BulkPickSingleProduceBatchActivity) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_ENABLE.key);
                }
            } else {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            }

            // Submitting lines show a spinning refresh icon, reusing an animation already attached
            // to the icon so repeated binds do not stack animations.
            if (pickDetail.isSubmitting()) {
                cardView.setOperableIconVisibility(true);
                cardView.setOperableIcon(context.getResources().getDrawable(R.drawable.widget_goods_refreshing));
                Animation operAnimation = cardView.getOperIconImageView().getAnimation();
                if (operAnimation == null) {
                    operAnimation = createRotateAnimation();
                }
                cardView.getOperIconImageView().setAnimation(operAnimation);
                operAnimation.start();
            } else {
                cardView.setOperableIcon(context.getResources().getDrawable(R.drawable.widget_goods_lacked));
                // Scan, container, bulk and single-batch screens never show the lack icon;
                // PickActivity and PickBeforeSeedPickActivity show it only when the policy allows
                // lack reports, the line has a locator id and code, and it is not fully picked.
                if (context instanceof PickScanActivity || context instanceof ContainerPickActivity || context instanceof ContainerPickScanActivity
                        || context instanceof BulkPickActivity || context instanceof BulkPickScanActivity || context instanceof PickSingleProduceBatchActivity
                        || context instanceof BulkPickSingleProduceBatchActivity) {

                    cardView.setOperableIconVisibility(false);
                } else {
                    cardView.setOperableIconVisibility(storagePolicy != null && storagePolicy.getEnablePickReportLack()
                            && StringUtils.isNotEmpty(pickDetail.getLocatorId())
                            && StringUtils.isNotEmpty(pickDetail.getLocatorCode())
                            && !pickDetail.getTotalNum().equals(pickDetail.getPickedNum()));
                }
                // Stops and detaches any spinner left from a submitting state so the icon does not
                // keep turning after the submit ends.
                Animation operAnimation = cardView.getOperIconImageView().getAnimation();
                if (operAnimation != null) {
                    operAnimation.reset();
                }
                cardView.getOperIconImageView().setAnimation(null);
                cardView.getOperIconImageView().destroyDrawingCache();
            }
            // Done icon when total and picked are the same text.
            cardView.setStatusIconVisibility(pickDetail.getTotalNum().equals(pickDetail.getPickedNum()));

            cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(pickDetail.getRecommendUnit()));
            cardView.setLocator(StringUtils.isNotEmpty(pickDetail.getLocatorCode()) ? pickDetail.getLocatorCode() : context.getString(R.string.str_locator_empty));
            cardView.setProgressInfoValue(0, pickDetail.getTotalNum());
            cardView.setProgressInfoValue(1, pickDetail.getPickedNum());

            //订单拣货、容器拣货与批量拣货显示实际剩余数量
            if (((context instanceof PickActivity || context instanceof PickScanActivity) && pickDetail.getPickType() == PickType.TRADE.key) || context instanceof ContainerPickActivity || context instanceof ContainerPickScanActivity || context instanceof BulkPickActivity || context instanceof BulkPickScanActivity) {
                cardView.setProgressInfoValue(2, pickDetail.getRealBalanceNum());
            } else {
                cardView.setProgressInfoValue(2, pickDetail.getBalanceNum());
            }

            // The number is the quantity being picked now, and the main text turns red for an
            // illegal line.
            cardView.setOperatorNum(pickDetail.getPickNum());
            setMainInfoColor(cardView, pickDetail.getIsIllegal());
            cardView.setSpecialInfoVisibility(storagePolicy != null && storagePolicy.getEnablePickingGoodsWeight() && pickDetail.getType() != LocInvType.BOX.key);
            // Weight text is unit weight times the line total; it is only visible with the
            // picking-weight policy on non-box lines.
            cardView.setSpecialInfo(0, context.getString(R.string.str_picking_weight), formatWeight(pickDetail, NumberUtil.toInt(pickDetail.getTotalNum())));
        } else if (context instanceof PickSeedLocatorActivity || context instanceof PickAndSeedActivity) {
            // Seed-locator and pick-and-seed screens: read-only batch, total/picked/balance
            // progress and the same submitting spinner and lack-icon rules as the plain pick
            // screen.
            PickDetail pickDetail = (PickDetail) sku;
            if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && pickDetail.getEnableProduceBatchSn()) {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            } else {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            }

            cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(pickDetail.getRecommendUnit()));
            cardView.setProgressInfoValue(0, pickDetail.getTotalNum());
            cardView.setProgressInfoValue(1, pickDetail.getPickedNum());
            cardView.setProgressInfoValue(2, pickDetail.getBalanceNum());

            cardView.setOperatorNum(pickDetail.getPickNum());

            if (pickDetail.isSubmitting()) {
                cardView.setOperableIconVisibility(true);
                cardView.setOperableIcon(context.getResources().getDrawable(R.drawable.widget_goods_refreshing));
                Animation operAnimation = cardView.getOperIconImageView().getAnimation();
                if (operAnimation == null) {
                    operAnimation = createRotateAnimation();
                }
                cardView.getOperIconImageView().setAnimation(operAnimation);
                operAnimation.start();
            } else {
                cardView.setOperableIcon(context.getResources().getDrawable(R.drawable.widget_goods_lacked));
                cardView.setOperableIconVisibility(storagePolicy != null && storagePolicy.getEnablePickReportLack()
                        && StringUtils.isNotEmpty(pickDetail.getLocatorId())
                        && StringUtils.isNotEmpty(pickDetail.getLocatorCode())
                        && !pickDetail.getTotalNum().equals(pickDetail.getPickedNum()));
                Animation operAnimation = cardView.getOperIconImageView().getAnimation();
                if (operAnimation != null) {
                    operAnimation.reset();
                }
                cardView.getOperIconImageView().setAnimation(null);
                cardView.getOperIconImageView().destroyDrawingCache();
            }
            cardView.setStatusIconVisibility(pickDetail.getTotalNum().equals(pickDetail.getPickedNum()));

            cardView.setSpecialInfoVisibility(storagePolicy != null && storagePolicy.getEnablePickingGoodsWeight() && pickDetail.getType() != LocInvType.BOX.key);
            cardView.setSpecialInfo(0, context.getString(R.string.str_picking_weight), formatWeight(pickDetail, NumberUtil.toInt(pickDetail.getTotalNum())));
        } else if (context instanceof PickSeedActivity) {
            PickDetail pickDetail = (PickDetail) sku;
            // Seeding screen shows only the total, batch visibility and recommended unit.
            cardView.setOperatorNum(pickDetail.getTotalNum());
            if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && pickDetail.getEnableProduceBatchSn()) {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            } else {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            }
            cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(pickDetail.getRecommendUnit()));
        } else if (context instanceof PickLackReviewActivity) {
            PickDetail pickDetail = (PickDetail) sku;
            if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && pickDetail.getEnableProduceBatchSn()) {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            } else {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            }
            // Lack review shows the locator (or the empty-locator text) and the review count.
            cardView.setLocator(StringUtils.isNotEmpty(pickDetail.getLocatorCode()) ? pickDetail.getLocatorCode() : context.getString(R.string.str_locator_empty));
            cardView.setOperatorNum(pickDetail.getReviewNum());
        } else if (context instanceof PickLackTradeActivity) {
            PickDetail pickDetail = (PickDetail) sku;
            if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && pickDetail.getEnableProduceBatchSn()) {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            } else {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            }
            // Lack-trade screen shows the picked count.
            cardView.setOperatorNum(pickDetail.getPickedNum());
        } else if (context instanceof TradeSingleDetailPickActivity || context instanceof BatchSingleDetailPickActivity || context instanceof BasketSingleDetailPickActivity) {
            // Single-detail pick screens use the spinner and lack-icon rules of the pick screen
            // and always show the real balance in slot 2.
            PickDetail pickDetail = (PickDetail) sku;
            if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && pickDetail.getEnableProduceBatchSn()) {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            } else {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            }
            if (pickDetail.isSubmitting()) {
                cardView.setOperableIconVisibility(true);
                cardView.setOperableIcon(context.getResources().getDrawable(R.drawable.widget_goods_refreshing));
                Animation operAnimation = cardView.getOperIconImageView().getAnimation();
                if (operAnimation == null) {
                    operAnimation = createRotateAnimation();
                }
                cardView.getOperIconImageView().setAnimation(operAnimation);
                operAnimation.start();
            } else {
                cardView.setOperableIcon(context.getResources().getDrawable(R.drawable.widget_goods_lacked));
                cardView.setOperableIconVisibility(storagePolicy != null && storagePolicy.getEnablePickReportLack()
                        && StringUtils.isNotEmpty(pickDetail.getLocatorId())
                        && StringUtils.isNotEmpty(pickDetail.getLocatorCode())
                        && !pickDetail.getTotalNum().equals(pickDetail.getPickedNum()));
                Animation operAnimation = cardView.getOperIconImageView().getAnimation();
                if (operAnimation != null) {
                    operAnimation.reset();
                }
                cardView.getOperIconImageView().setAnimation(null);
                cardView.getOperIconImageView().destroyDrawingCache();
            }

            cardView.setStatusIconVisibility(pickDetail.getTotalNum().equals(pickDetail.getPickedNum()));
            cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(pickDetail.getRecommendUnit()));
            cardView.setLocator(StringUtils.isNotEmpty(pickDetail.getLocatorCode()) ? pickDetail.getLocatorCode() : context.getString(R.string.str_locator_empty));

            cardView.setProgressInfoValue(0, pickDetail.getTotalNum());
            cardView.setProgressInfoValue(1, pickDetail.getPickedNum());
            cardView.setProgressInfoValue(2, pickDetail.getRealBalanceNum());
            cardView.setOperatorNum(pickDetail.getPickNum());
            setMainInfoColor(cardView, pickDetail.getIsIllegal());
            cardView.setSpecialInfoVisibility(storagePolicy != null && storagePolicy.getEnablePickingGoodsWeight() && pickDetail.getType() != LocInvType.BOX.key);
            cardView.setSpecialInfo(0, context.getString(R.string.str_picking_weight), formatWeight(pickDetail, NumberUtil.toInt(pickDetail.getTotalNum())));
        } else if (context instanceof PickBeforeSeedSeedDetailActivity) {
            PickBeforeSeedDetail pickDetail = (PickBeforeSeedDetail) sku;
            if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && pickDetail.getEnableProduceBatchSn()) {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            } else {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            }
            // Done when picked equals seeded as text; the number reads "seeded/picked", e.g.
            // "2/5", with no labels, so the unit set is the null passed in.
            cardView.setStatusIconVisibility(pickDetail.getPickedNum().equals(pickDetail.getSeededNum()));

            String seededNum = StringUtils.isNotEmpty(pickDetail.getSeededNum()) ? pickDetail.getSeededNum() : "";
            String pickedNum = StringUtils.isNotEmpty(pickDetail.getPickedNum()) ? pickDetail.getPickedNum() : "";
            setNumWithUnit(cardView, seededNum, pickedNum, null, null, null);
        }  else if (context instanceof PickProgressActivity) {
            PickDetail examineDetail = (PickDetail) sku;

            // Pick progress hides the batch row and shows "picked/total", e.g. "4/6", with the
            // done icon when equal, otherwise the operable icon.
            cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            cardView.setOperatorNum(examineDetail.getPickedNum() + "/" + examineDetail.getTotalNum());
            if (examineDetail.getTotalNum().equals(examineDetail.getPickedNum())) {
                cardView.setStatusIconVisibility(true);
                cardView.setOperableIconVisibility(false);
            } else{
                cardView.setStatusIconVisibility(false);
                cardView.setOperableIconVisibility(true);
            }
        }
    }

    /**
     * 查询详情显示
     */
    private void bindQueryInfo(GoodsCardView cardView, Sku sku, boolean highlight) {
        if (context instanceof TradeLocActivity) {
            if (sku instanceof PickDetail) {
                PickDetail detail = (PickDetail) sku;
                cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(detail.getRecommendUnit()));
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && detail.getEnableProduceBatchSn()) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
                // Trade-location query shows the pick locator with a hint for an empty locator,
                // and the total.
                cardView.setLocator(detail.getLocatorCode());
                cardView.setLocatorHint("库位为空");

                cardView.setOperatorNum(detail.getTotalNum());
            }
        } else if (context instanceof TradeQueryActivity || context instanceof BulkStockOutSkuListActivity) {
            if (sku instanceof TradeDetail) {
                TradeDetail detail = (TradeDetail) sku;
                // Trade query and bulk stock-out list show only the line quantity.
                cardView.setOperatorNum(detail.getNum());
            }
        } else if (context instanceof BasketQueryActivity) {
            if (sku instanceof LocInv) {
                LocInv detail = (LocInv) sku;
                cardView.setOperatorNum(detail.getTotalNum());
                // Basket query shows the in-batch row on the policy and item flag alone, without
                // requiring a batch number.
                cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && detail.getEnableInBatchSn());
                if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && detail.getEnableProduceBatchSn()) {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                } else {
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                }
            }
        } else if (context instanceof LocInvActivity) {
            if (sku instanceof LocInv) {
                LocInv locInv = (LocInv) sku;
                // Stock still waiting to be put away shows its total with the unit and the related
                // order number; stored stock shows locked/frozen progress and available/total.
                if (locInv.getWaitStockIn()) {
                    //推荐单位
                    cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(locInv.getRecommendUnit()));

                    //隐藏入库批次号
                    cardView.setInBatchVisibility(false);
                    if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && locInv.getEnableProduceBatchSn() && StringUtils.isNotEmpty(locInv.getProduceBatchNo())) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                    } else {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                    }

                    //计数
                    String totalNum = StringUtils.isNotEmpty(locInv.getTotalNum()) ? locInv.getTotalNum() : "";
                    String unit = StringUtils.isNotEmpty(locInv.getUnit()) ? locInv.getUnit() : "";
                    // Writes total and plain unit without labels, e.g. "12" and the unit text.
                    setOperatorNumAndUnit(cardView, totalNum, unit);

                    //原单号
                    cardView.setSpecialInfo(0, context.getString(R.string.str_inventory_relation_order_no), locInv.getRelationBillCode());
                } else {
                    //挂起数量
                    cardView.setProgressInfoValue(0, locInv.getLockedNum());
                    //冻结数量
                    cardView.setProgressInfoValue(1, locInv.getFreezeNum());

                    //商品推荐单位
                    cardView.setRecommendUnitVisibility(StringUtils.isNotEmpty(locInv.getRecommendUnit()));

                    //入库批次号显示开关
                    cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && locInv.getEnableInBatchSn() && StringUtils.isNotEmpty(locInv.getInBatchNo()));


                    //拼接生产批次信息
                    if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && locInv.getEnableProduceBatchSn() && StringUtils.isNotEmpty(locInv.getProduceBatchNo())) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                    } else {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                    }

                    //计数
                    String availableNum = StringUtils.isNotEmpty(locInv.getAvailableNum()) ? locInv.getAvailableNum() : "";
                    String totalNum = StringUtils.isNotEmpty(locInv.getTotalNum()) ? locInv.getTotalNum() : "";
                    String unit = StringUtils.isNotEmpty(locInv.getUnit()) ? locInv.getUnit() : "";

                    setNumWithUnit(cardView, availableNum, totalNum, context.getString(R.string.str_goods_info_stock_num_available), context.getString(R.string.str_goods_info_stock_num_total), unit);
                }
            }
        } else if (context instanceof LocBoxActivity) {
            if (sku instanceof LocInv) {
                LocInv locInv = (LocInv) sku;

                //隐藏小内容
                cardView.setThirdInfoVisibility(false);
                //隐藏主内容
                cardView.setMainInfoVisibility(false);

                // Unique boxes in STORAGE_INV box mode hide the number, locator and batch rows.
                // getBoxType() is unboxed with intValue, so every LocInv bound here in that mode
                // must carry a box type.
                if (storagePolicy != null && storagePolicy.getLocatorBoxMode() == LocatorBoxMode.STORAGE_INV.key && locInv.getBoxType().intValue() == BoxType.UNIQUE.key) {
                    cardView.setOperableNumVisibility(false);

                    //唯一箱 不显示：库位、批次号、生产批次
                    cardView.setLocatorVisibility(LocatorShowType.NONE.key);
                    cardView.setInBatchVisibility(false);
                    cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                } else {
                    // Other boxes show the total, the locator read-only on top and batch rows when
                    // the policy and item allow them.
                    cardView.setOperableNumVisibility(true);
                    //库存数量
                    cardView.setOperatorNum(locInv.getTotalNum());

                    //库位编码
                    cardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
                    cardView.setLocator(locInv.getLocatorCode());

                    cardView.setInBatchVisibility(storagePolicy != null && storagePolicy.getEnableBatchSn() && locInv.getEnableInBatchSn() && StringUtils.isNotEmpty(locInv.getInBatchNo()));

                    //拼接生产批次信息
                    if (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && locInv.getEnableProduceBatchSn() && StringUtils.isNotEmpty(locInv.getProduceBatchNo())) {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
                    } else {
                        cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
                    }
                }
            }
        } else if (context instanceof BoxRuleDetailActivity || context instanceof SnBoxRuleDetailActivity || context instanceof LocatorBoxPrintActivity) {
            if (sku instanceof BoxRuleDetail) {
                BoxRuleDetail boxRuleDetail = (BoxRuleDetail) sku;
                // Box-rule screens show only the rule quantity.
                cardView.setOperatorNum(boxRuleDetail.getNum());
            }
        }
    }

    /**
     * 入库相关绘制方法
     */
    private void bindStockIn(GoodsCardView cardView, Sku sku, boolean highlight) {
        // Anything other than a StockInDetail returns early, so every branch below can use detail.
        if (!(sku instanceof StockInDetail)) {
            return;
        }
        StockInDetail detail = (StockInDetail) sku;

        if (context instanceof StockInActivity || context instanceof OriginTradeStockInActivity || context instanceof ExamineStockInActivity
                 || context instanceof PuzzleStockInActivity || context instanceof NoApplyStockInActivity || context instanceof PackBoxActivity
                 || context instanceof InventoryPackBoxActivity || context instanceof MultiStockInActivity || context instanceof InventoryStockInActivity) {

            String totalNum = detail.getTotalNum();
            // Multi and inventory stock-in add the waiting-to-confirm count to received: received
            // 5, waiting 2 give "7"; other screens give "5".
            String receivedNum = String.valueOf(NumberUtil.toInt(detail.getReceivedNum()) + (((context instanceof MultiStockInActivity || context instanceof InventoryStockInActivity)) ? NumberUtil.toInt(detail.getWaitConfirmNum()) : 0));
            // Slot 1 shows "received+entering" when a stock count is being entered: received "7",
            // stock "3" give "7+3"; stock "0" gives just "7".
            String currentNum = NumberUtil.toInt(detail.getStockNum()) != 0 ? (receivedNum + "+" + detail.getStockNum()) : receivedNum;
            // Balance is reduced by waiting-to-confirm on multi and inventory screens and never
            // goes below 0: balance 4, waiting 6 give "0".
            String balanceNum = String.valueOf(Math.max(NumberUtil.toInt(detail.getBalanceNum()) - (((context instanceof MultiStockInActivity || context instanceof InventoryStockInActivity)) ? NumberUtil.toInt(detail.getWaitConfirmNum()) : 0), 0));

            cardView.setProgressInfoValue(0, totalNum);
            cardView.setProgressInfoValue(1, currentNum);
            cardView.setProgressInfoValue(2, balanceNum);

            cardView.setOperatorNum(detail.getStockNum());

            if (context instanceof PackBoxActivity || context instanceof MultiStockInActivity) {
                cardView.setStatusIconVisibility(false);
            } else {
                // Done when the line is not a different sku, not defective and the entered count
                // reaches the real balance, e.g. stock 5, real balance 5 → shown; pack-box and
                // multi screens never show it.
                int currentNumInt = NumberUtil.toInt(detail.getStockNum());
                int realBalanceNumInt = NumberUtil.toInt(detail.getRealBalanceNum());
                cardView.setStatusIconVisibility(!detail.getIsDiffSku() && detail.getInventoryProperty() != LocInvProperty.DEFECTIVE.key && currentNumInt >= realBalanceNumInt);
            }

            // The operable icon appears for lines that contain boxes.
            cardView.setOperableIconVisibility(detail.getIsContainBox());

            if (storagePolicy != null && storagePolicy.getEnableProduceBatchSn() && detail.getEnableProduceBatchSn()) {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.SUMMARY_ENABLE.key);
            } else {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            }

            // Main text turns red when any of the serial, batch or goods-info checks fails.
            setMainInfoColor(cardView, detail.getIsSnIllegal() || detail.getIsProduceBatchSnIllegal()|| detail.getIsGoodsInfoIllegal());
        } else if (context instanceof StockInSingleSkuActivity) {
            String totalNum = detail.getTotalNum();
            // Single-sku stock-in always subtracts waiting-to-confirm, whatever the screen, using
            // the same arithmetic as the multi screens above.
            String receivedNum = String.valueOf(NumberUtil.toInt(detail.getReceivedNum()) + ((NumberUtil.toInt(detail.getWaitConfirmNum()))));
            String currentNum = NumberUtil.toInt(detail.getStockNum()) != 0 ? (receivedNum + "+" + detail.getStockNum()) : receivedNum;
            String balanceNum = String.valueOf(Math.max(NumberUtil.toInt(detail.getBalanceNum()) - (NumberUtil.toInt(detail.getWaitConfirmNum())), 0));

            cardView.setProgressInfoValue(0, totalNum);
            cardView.setProgressInfoValue(1, currentNum);
            cardView.setProgressInfoValue(2, balanceNum);

            cardView.setOperatorNum(detail.getStockNum());
        } else if (context instanceof FastStockInActivity) {
            String totalNum = detail.getTotalNum();
            // Fast stock-in uses received as-is and clamps only the balance at 0.
            String receivedNum = detail.getReceivedNum();
            String currentNum = NumberUtil.toInt(detail.getStockNum()) != 0 ? (receivedNum + "+" + detail.getStockNum()) : receivedNum;
            String balanceNum = String.valueOf(Math.max(NumberUtil.toInt(detail.getBalanceNum()), 0));

            cardView.setProgressInfoValue(0, totalNum);
            cardView.setProgressInfoValue(1, currentNum);
            cardView.setProgressInfoValue(2, balanceNum);

            cardView.setOperatorNum(detail.getStockNum());

            // Operable icon appears once the line's locator has been verified.
            cardView.setOperableIconVisibility(detail.getIsLocatorVerified());

            // Locator hint names a container when container inbound is enabled, otherwise the
            // locator barcode.
            cardView.setLocatorHint((storagePolicy != null && storagePolicy.getEnableUseContainerInventoryIn()) ? context.getString(R.string.print_package_box_short_name) : context.getString(R.string.default_locator_barcode));
            cardView.setLocator(detail.getLocatorCode());

            setMainInfoColor(cardView, detail.getIsSnIllegal() || detail.getIsProduceBatchSnIllegal());
        } else if (context instanceof EditStockInDetailBoxNumActivity) {
            cardView.setOperatorNum(detail.getStockNum());
        } else if (context instanceof MergeStockInProduceBatchListActivity) {
            //数量为入库数量
            cardView.setOperatorNum(detail.getStockNum());
        } else if (context instanceof NormalModeStockInGuideOnActivity || context instanceof OnModeStockInGuideOnActivity) {
            //数量为商品总数量
            cardView.setOperatorNum(detail.getTotalNum());
            //一键装箱绘制
            cardView.setOperableIconVisibility(detail.getIsContainBox());

            // Guide-on screens show the total, the box icon, the locator with the same hint rule
            // and a read-only batch row only when a batch number exists.
            cardView.setLocatorHint((storagePolicy != null && storagePolicy.getEnableUseContainerInventoryIn()) ? context.getString(R.string.print_package_box_short_name) : context.getString(R.string.default_locator_barcode));
            cardView.setLocator(detail.getLocatorCode());
            if (storagePolicy != null && storagePolicy.getEnableProduceBatchSn() && detail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            } else {
                cardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            }
            //不合法时标红主内容
            setMainInfoColor(cardView, detail.getIsIllegal() || detail.getIsSnIllegal());
        }
    }

    /**
     * 格式化重量
     */
    private String formatWeight(Sku detail, int quantity) {
        // Unit short name is looked up from the sku's weight-unit key and appended after the
        // number.
        String weightUnit = GoodsWeightUnit.getShortNameByKey(context, detail.getWeightUnit());

        // A missing weight counts as zero, so the result is zero in two-decimal form plus the
        // unit.
        BigDecimal weightDecimal = BigDecimal.ZERO;
        String weight = detail.getWeight();
        if (StringUtils.isNotEmpty(weight)) {
            weightDecimal = NumberFormatUtils.parseDecimal(weight);
        }
        DecimalFormat format = new DecimalFormat("0.00");
        // Total is unit weight times quantity, e.g. "0.25" × 4 = 1.00, formatted with the "0.00"
        // pattern.
        BigDecimal totalDecimal = weightDecimal.multiply(BigDecimal.valueOf(quantity));

        return NumberFormatUtils.formatWith(totalDecimal, format) + weightUnit;
    }

    private String lookupContent(Map<Integer, String> info, Integer key) {
        // Returns "" for a null or empty map, a null key, a missing entry or an empty value, so
        // callers never receive null.
        if (info == null || info.size() == 0 || key == null) {
            return "";
        }

        String content = info.get(key);
        if (StringUtils.isNotEmpty(content)) {
            return content;
        } else {
            return "";
        }
    }

    private Map<Integer, String> buildContentMap(Sku sku) {
        // A null sku yields an empty map, so every lookup on it returns "".
        if( sku == null ) {
            return Collections.emptyMap();
        }
        String goodsName = sku.getGoodsName();
        // Each field falls back to a placeholder string when empty, so the configured slots show a
        // hint instead of blank text.
        String showGoodsName = StringUtils.isNotEmpty(goodsName) ? goodsName : context.getString(R.string.display_no_value);

        String barCode = sku.getBarCode();
        String showBarCode = StringUtils.isNotEmpty(barCode) ? barCode : context.getString(R.string.format_bar_code_with_colon_prefix);

        String ownerName = sku.getOwnerName();
        String showOwnerName = StringUtils.isNotEmpty(ownerName) ? ownerName : context.getString(R.string.display_no_owner);

        String skuCode = sku.getSkuCode();
        String showGoodsId = StringUtils.isNotEmpty(skuCode) ? skuCode : context.getString(R.string.display_no_code);

        String skuValue = sku.getSkuValue();
        String showSkuValue = StringUtils.isNotEmpty(skuValue) ? skuValue : context.getString(R.string.display_no_value_sku);

        String articleNumber = sku.getArticleNumber();
        String showArticleNumber = StringUtils.isNotEmpty(articleNumber) ? articleNumber : context.getString(R.string.format_article_number_hint_prefix);

        String levelName = sku.getLevelName();
        String showGoodsLevel = StringUtils.isNotEmpty(levelName) ? levelName : context.getString(R.string.format_goods_level_hint_prefix);

        // Keys are GoodsCardContentType keys; mainInfoKey, secondInfoKey and thirdInfoKeys from
        // the config select among them.
        Map<Integer, String> info = new HashMap<>();
        info.put(GoodsCardContentType.GOODS_NAME.key, showGoodsName);
        info.put(GoodsCardContentType.SKU_CODE.key, showGoodsId);
        info.put(GoodsCardContentType.BARCODE.key, showBarCode);
        info.put(GoodsCardContentType.SKU_VALUE.key, showSkuValue);
        // The owner entry is "" when owner display is off, so lookupContent returns "" and the
        // third-content loop skips it.
        info.put(GoodsCardContentType.OWNER_NAME.key, show3plOwnerName ? showOwnerName : "");
        info.put(GoodsCardContentType.ARTICLE_NUMBER.key, showArticleNumber);
        info.put(GoodsCardContentType.GOODS_LEVEL.key, showGoodsLevel);

        return info;
    }


    /*  设置主内容  */
    private void bindMainInfo(GoodsCardView cardView, Sku sku, boolean highlight) {
        // Box lines (a BaseDetail of BOX type) show the box code, box tag and box contents; all
        // other items show the configured content slots, with or without a picture. The background
        // from the highlight flag is applied last and may be replaced later by the screen methods.
        if (cardView == null ||sku== null) {
            return;
        }

        //绘制单位
        if (sku instanceof BaseDetail && ((BaseDetail) sku).getType() == LocInvType.BOX.key) {
            //箱单位
            cardView.setUnit(((BaseDetail) sku).getBoxUnit());

            //标签绘制
            cardView.setTypeTagVisibility(true);

            //绘制主内容
            String mainText = StringUtils.isNotEmpty(((BaseDetail) sku).getOrderNo()) ? (context.getString(R.string.str_board_move_task_order_no_format, sku.getOrderNo(), ((BaseDetail) sku).getBoxCode())) : ((BaseDetail) sku).getBoxCode();
            // Main text is the box code, wrapped with the order number through the format string
            // when an order number exists.
            cardView.setMainInfo(mainText);
            //箱号设置颜色
            cardView.setMainInfoTextColor(context.getResources().getColor(R.color.main_text_red_fe205f));

            //货主开关
            if (show3plOwnerName) {
                // With owner display on, the second line shows the owner or the no-owner text;
                // otherwise the second line is hidden.
                cardView.setSecondInfoVisibility(true);
                cardView.setSecondInfo(StringUtils.isEmpty(sku.getOwnerName()) ? context.getString(R.string.display_no_owner) : sku.getOwnerName());
            } else {
                cardView.setSecondInfoVisibility(false);
            }

            //箱预期状态
            if (((BaseDetail) sku).getBoxRealStatus() != null && ((BaseDetail) sku).getBoxRealStatus() == LocBoxStatus.WAIT_UNUSED.key) {
                // A box waiting to be released gets a status tag; otherwise the tag names the box
                // kind, unique or normal. getBoxType() is unboxed, so box lines must carry a box
                // type.
                cardView.setTypeTag(LocBoxStatus.WAIT_UNUSED.getValue(context), context.getResources().getDrawable(R.color.tag_cyan_3_red));
            } else {//设置箱规
                cardView.setTypeTag(((BaseDetail) sku).getBoxType().intValue() == BoxType.UNIQUE.key ? context.getString(R.string.unique_box) : context.getString(R.string.str_box), context.getResources().getDrawable(R.color.tag_cyan_0));
            }

            // Third content for boxes is fixed: kinds of goods in the box and goods count, not the
            // configured slots.
            List<GoodsInfo> subContents = new ArrayList<>();
            GoodsInfo goodsInfo = new GoodsInfo(context.getString(R.string.str_box_contain_goods_type), ((BaseDetail) sku).getSkuTypeNum());
            GoodsInfo numInfo = new GoodsInfo(context.getString(R.string.str_board_goods_num), ((BaseDetail) sku).getSkuNum());
            subContents.add(goodsInfo);
            subContents.add(numInfo);
            cardView.setThirdInfoList(subContents);

            // Box lines always show the picture, loaded with pic_loading as the default image.
            cardView.setPropTagVisibility(propTagVisible);
            //开启主图
            cardView.setPicVisibility(true);

            ImageLoader.loadUrlFull(cardView.getMainPicImageView(), sku.getSkuPic(), R.drawable.pic_loading, imageOptions, context.getResources().getDimensionPixelOffset(R.dimen.base_corner_radius), null, true, null);
        } else {

            //绘制单位
            cardView.setUnit(sku.getUnit());

            // Non-box lines build all content variants once and pick the configured ones from the
            // map.
            Map<Integer, String> info = buildContentMap(sku);

            //设置主内容
            String mainInfo = lookupContent(info, mainInfoKey);
            // An order number wraps the main content through the format string, e.g. order and
            // goods name combined.
            if (StringUtils.isNotEmpty(sku.getOrderNo())) {
                mainInfo = context.getString(R.string.str_board_move_task_order_no_format, sku.getOrderNo(), mainInfo);
            }
            // Main and second content get 2 lines only when the line setting names that slot,
            // otherwise 1.
            cardView.setMainInfo(mainInfo, maxLinesType == GoodsCardMaxLinesType.TYPE_MAIN_INFO.key ? 2 : 1);

            //设置副内容
            cardView.setSecondInfo(lookupContent(info, secondInfoKey), maxLinesType == GoodsCardMaxLinesType.TYPE_SECOND_INFO.key ? 2 : 1);

            List<GoodsInfo> subContents = new ArrayList<>();
            if (thirdInfoKeys != null && thirdInfoKeys.size() > 0) {
                for (Integer thirdKey : thirdInfoKeys) {
                    String subInfo = lookupContent(info, thirdKey);
                    // Empty values are skipped, so a hidden owner or a missing entry leaves no gap
                    // in the third-content list.
                    if (StringUtils.isEmpty(subInfo)) {
                        continue;
                    }
                    GoodsInfo goodsInfo = new GoodsInfo();
                    goodsInfo.setValue(subInfo);
                    subContents.add(goodsInfo);
                }
            }
            cardView.setThirdInfoList(subContents);

            int defaultImageRes;
            // With a picture, the main text uses the picture color and the wait-in status appears
            // as a separate type tag.
            if (StringUtils.isNotEmpty(sku.getSkuPic())) {
                cardView.setPicVisibility(true);
                defaultImageRes = R.drawable.pic_goods_loading;
                ImageLoader.loadUrlFull(cardView.getMainPicImageView(), sku.getSkuPic(), defaultImageRes, imageOptions, context.getResources().getDimensionPixelOffset(R.dimen.base_corner_radius), null, true, null);
                cardView.setMainInfoTextColor(context.getResources().getColor(R.color.main_text_red_fe205f));

                cardView.setPropTagVisibility(propTagVisible);

                //绘制待入库标签
                if (sku instanceof LocInv && ((LocInv) sku).getWaitStockIn()) {
                    cardView.setTypeTagVisibility(true);
                    cardView.setTypeTag(context.getString(R.string.str_inventory_tag_wait_in), new ColorDrawable(context.getResources().getColor(R.color.tag_green_64)));
                } else {
                    cardView.setTypeTagVisibility(false);
                }
            } else {
                // Without a picture, the main text is rebuilt below with inline tags, replacing
                // the plain text set above.
                cardView.setPicVisibility(false);

                //文本颜色
                cardView.setMainInfoTextColor(context.getResources().getColor(R.color.main_text));

                SpannableStringBuilder spanString = new SpannableStringBuilder();

                //绘制残次标
                if (propTagVisible) {
                    // The inline tag is the defective or normal name with the matching drawable.
                    String propTagText;
                    Drawable centerImageDrawable;
                    if (sku.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                        propTagText = LocInvProperty.DEFECTIVE.getValue(context);
                        centerImageDrawable = context.getResources().getDrawable(R.drawable.main_orange_down);
                    } else {
                        propTagText = LocInvProperty.NORMAL.getValue(context);
                        centerImageDrawable = context.getResources().getDrawable(R.drawable.main_orange_up);
                    }
                    spanString.append(propTagText);
                    // Bounds must be set before the drawable is used in a span, here to its own
                    // intrinsic size.
                    centerImageDrawable.setBounds(0, 0, centerImageDrawable.getIntrinsicWidth(), centerImageDrawable.getIntrinsicHeight());
                    // The span covers exactly the tag characters appended just before, from 0 to
                    // the tag's length.
                    spanString.setSpan(new CenteredImageSpan(centerImageDrawable), 0, propTagText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.append(" ");
                }

                //绘制待入库标签
                if (sku instanceof LocInv && ((LocInv) sku).getWaitStockIn()) {
                    // The wait-in tag is appended after any property tag, so its span starts at
                    // the current length minus the tag length.
                    String typeName = context.getString(R.string.str_inventory_tag_wait_in);
                    spanString.append(typeName);
                    Drawable imageDrawable = context.getResources().getDrawable(R.drawable.tag_corner_green);
                    imageDrawable.setBounds(0, 0, imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight());
                    spanString.setSpan(new CenteredImageSpan(imageDrawable), spanString.length() - typeName.length(), spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.append(" ");
                }

                // The main content comes after the tags, e.g. property tag, space, wait-in tag,
                // space, goods name.
                spanString.append(mainInfo);
                cardView.setMainInfo(spanString, maxLinesType == GoodsCardMaxLinesType.TYPE_MAIN_INFO.key ? 2 : 1);
            }
        }

        // Defective items get the down drawable, all others the up drawable, for the separate
        // property tag.
        if (sku.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
            cardView.setPropTag("", context.getResources().getDrawable(R.drawable.main_orange_down));
        } else {
            cardView.setPropTag("", context.getResources().getDrawable(R.drawable.main_orange_up));
        }
        // Batch, date and property rows get their values here; each screen method decides whether
        // they are visible.
        cardView.setRecommendUnit(sku.getRecommendUnit());
        cardView.setProduceBatchSn(sku.getProduceBatchNo());
        //生产日期
        cardView.setProduceDate(sku.getProduceDate());
        //失效日期
        cardView.setExpireDate(sku.getExpireDate());
        //扩展属性
        cardView.setProduceBatchExtProp(ExtPropFormatter.joinIndustryProps(sku.getProduceBatchExtPropList()));
        // The in-batch number is set for every item; its row's visibility is left to the screen
        // methods.
        cardView.setInBatchSn(sku.getInBatchNo());

        // The highlight flag passed to bind: true gives the green highlighted
        // background, false the white one.
        applyCardBackground(cardView, highlight);
    }

    /**
     * 绑定按钮点击事件
     */
    private void bindClickListeners(GoodsCardView cardView, Sku sku, SkuActionListener clickListener) {
        // 点击：有主图时为图片，否则为名称
        if (cardView.getShowMainPic()) {
            // With a picture, tapping the picture calls onSkuDelete and the main text's listener
            // is cleared; without a picture, the main text takes that role. Clearing the other one
            // keeps a reused card from calling an old handler.
            cardView.setMainPicClickListener((view) -> {
                if (clickListener != null) {
                    clickListener.onSkuDelete(cardView, sku);
                }
            });
            cardView.setMainInfoClickListener(null);
        } else {
            cardView.setMainInfoClickListener((view) -> {
                if (clickListener != null) {
                    clickListener.onSkuDelete(cardView, sku);
                }
            });
            cardView.setMainPicClickListener(null);
        }
        // 点击：数量
        cardView.setOperableNumClickListener((view) -> {
            // Tapping the number calls onSkuClick.
            if (clickListener != null) {
                clickListener.onSkuClick(cardView, sku);
            }
        });
        // Tapping the operable icon calls onSkuSelect.
        cardView.setOperableIconClickListener((view) -> {
            if (clickListener != null) {
                clickListener.onSkuSelect(cardView, sku);
            }
        });
        // Tapping the batch row calls onSkuLongClick.
        cardView.setProduceBatchClickListener((view) -> {
            if (clickListener != null) {
                clickListener.onSkuLongClick(cardView, sku);
            }
        });

        // Tapping the locator calls onSkuEdit.
        cardView.setLocatorClickLister((view) -> {
            if (clickListener != null) {
                clickListener.onSkuEdit(cardView, sku);
            }
        });
    }

    /**
     * 设置主内容颜色
     */
    public void setMainInfoColor(GoodsCardView cardView, boolean isIllegal) {
        // Illegal lines turn red; otherwise the color goes back to the default bindMainInfo uses,
        // the picture color or the main text color.
        if (isIllegal) {
            cardView.setMainInfoTextColor(context.getResources().getColor(R.color.tip_red));
        } else {
            if (cardView.getShowMainPic()) {
                cardView.setMainInfoTextColor(context.getResources().getColor(R.color.main_text_red_fe205f));
            } else {
                cardView.setMainInfoTextColor(context.getResources().getColor(R.color.main_text));
            }
        }
    }

    /**
     * 设置操作显示数字
     */
    public void setOperatorNumColor(GoodsCardView cardView, String num, int numColor) {
        // An empty number returns without touching the card, so the number set before stays
        // visible.
        if (StringUtils.isEmpty(num)) {
            return;
        }
        SpannableString spanNum = new SpannableString(num);
        // The color span covers the whole number, e.g. "-2" in red.
        spanNum.setSpan(new ForegroundColorSpan(numColor), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cardView.setOperatorNum(spanNum);
    }

    /**
     * 设置操作数量和单位
     */
    public void setOperatorNumAndUnit(GoodsCardView cardView, String num, String unit) {
        // Sets number and unit together without any span styling.
        cardView.setOperatorNum(num);
        cardView.setUnit(unit);
    }

    /**
     * Highlight gives a green card with no top background; otherwise the card is white and gets a
     * gray top only when no picture is shown.
     */
    public void applyCardBackground(GoodsCardView cardView, boolean highlight) {
        if (highlight) {
            cardView.setCardBackground(new ColorDrawable(context.getResources().getColor(R.color.green_f4)));
            cardView.setTopMainBackground(null);
        } else {
            cardView.setCardBackground(new ColorDrawable(context.getResources().getColor(R.color.white_ff)));
            if (cardView.getShowMainPic()) {
                cardView.setTopMainBackground(null);
            } else {
                cardView.setTopMainBackground(context.getResources().getDrawable(R.drawable.gray_e5_corner_top));
            }
        }
    }

    private Animation createRotateAnimation() {
        // Turns 0 to 359 degrees around the icon's center, repeating without end, at one turn per
        // second with constant speed.
        Animation animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000L);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public void setNumWithUnit(GoodsCardView cardView, String firstNum, String secondNum, String firstLabel, String secondLabel, String unit) {
        // Builds e.g. "8/10": the first number and slash form the prefix, the second number
        // follows.
        String operatorNum = firstNum + "/";
        CharSequence opetatorNumCharSeq = operatorNum  + secondNum;
        SpannableString spanNum = new SpannableString(opetatorNumCharSeq);

        // The prefix is 60% size, accent colored and normal weight, so the second number stands
        // out.
        spanNum.setSpan(new RelativeSizeSpan(0.6f), 0, operatorNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanNum.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), 0, operatorNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanNum.setSpan(new StyleSpan(Typeface.NORMAL), 0, operatorNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cardView.setOperatorNum(spanNum);

        // With both labels the unit reads e.g. "pcs (Available/Total)" with the second label in
        // main-text color; otherwise the plain unit is used.
        if (StringUtils.isNotEmpty(firstLabel) && StringUtils.isNotEmpty(secondLabel)) {
            String subPrefix = unit + " (" + firstLabel + "/";
            String unitText = subPrefix + secondLabel + ")";
            SpannableString spanUnit = new SpannableString(unitText);
            // Span runs from the end minus 1 minus the second label's length to the end minus 1,
            // covering just the second label before ")".
            spanUnit.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_text)), unitText.length() - 1 - secondLabel.length(), unitText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cardView.setUnit(spanUnit);
        } else {
            cardView.setUnit(unit);
        }
    }

    //加载薄记卡片配置信息
    private void loadProfile(boolean show3plOwnerName, boolean propTagVisible) {
        // Reads session state on every bind, so profile and config changes show up on the next
        // bind without a new renderer.
        UserProfile profile = SessionStore.getInstance().getUserProfile();
        //设置配置
        this.selfAdaptionResolution = (profile != null && profile.getEnableNewGoodsCardFlexible());
        // Owner display needs both the caller's flag and the profile's 3PL switch.
        this.show3plOwnerName = (show3plOwnerName && profile != null && profile.getEnable3PL());
        this.propTagVisible = propTagVisible;
        this.overReplenishEnabled = profile != null && profile.getEnableOverReplenish();
        this.overMoveEnabled = profile != null && profile.getEnableOverMove();

        //卡片配置
        this.goodsCardConfig = SessionStore.getInstance().getGoodsCardConfig();

        //卡片内容配置初始化
        GoodsCardConfigUtils.getContentRangeList(this.goodsCardConfig);
        // Content keys, font style and line setting come from the goods-card config.
        this.mainInfoKey = GoodsCardConfigUtils.getMainContent(this.goodsCardConfig);
        this.secondInfoKey = GoodsCardConfigUtils.getSecondContent(this.goodsCardConfig);
        this.thirdInfoKeys = GoodsCardConfigUtils.getThirdContentList(this.goodsCardConfig);
        this.fontStyle = GoodsCardConfigUtils.getFontSizeType(this.goodsCardConfig);
        // The SYSTEM font style is mapped to NORMAL, so the view never receives SYSTEM.
        this.fontStyle = (this.fontStyle == GoodsCardFontStyle.SYSTEM.key) ? GoodsCardFontStyle.NORMAL.key : this.fontStyle;
        this.maxLinesType = GoodsCardConfigUtils.getMaxLinesType(this.goodsCardConfig);
    }
}
