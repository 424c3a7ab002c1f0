/*
 * Runs the stock-in apply list screen. It loads pages of stock-in applies from the stock-in
 * service under a filter condition kept per module code, then opens the matching stock-in screen
 * for one apply or for a batch. For normal stock-in it first checks for a saved draft and resumes
 * it. Otherwise every search goes through loadApplies, and its callback onApplyListLoaded chooses
 * between an error, a SKU lookup fallback for the typed code, multi-select, or opening a single
 * result. Filter rows, the type/status/date dialogs and the condition share state: each pick
 * updates its row, writes the condition, saves it and reloads page 1. Paging state lives in
 * pageIndex and the last search arguments, which loadNextPage reuses, and EventBus subscribers
 * bring in results from the selector, filter and stock-in screens.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedSupplierListEvent;
import com.valrabex.wms.android.event.stockin.EditFilterItemEvent;
import com.valrabex.wms.android.event.stockin.SubmitSelectedStockInApplySkuListEvent;
import com.valrabex.wms.android.event.stockin.FilterStockInApplyEvent;
import com.valrabex.wms.android.event.stockin.ToggleStockInApplySelectedEvent;
import com.valrabex.wms.android.event.stockin.ToggleStockInApplyMultiSelectEvent;
import com.valrabex.wms.android.event.stockin.SelectStockInApplyEvent;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.storage.LocatorQuantity;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.video.monitor.VideoMonitor;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.video.monitor.WlnVideoMonitor;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.Supplier;
import com.valrabex.wms.android.model.stock.FilterItem;
import com.valrabex.wms.android.model.stock.GetStockInDraftResponse;
import com.valrabex.wms.android.model.stock.MultiStockInMode;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyCondition;
import com.valrabex.wms.android.model.stock.StockInApplyStatus;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInFilterType;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.VideoMonitorViewName;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.ConditionFilterAdapter;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.goods.MultiOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SupplierSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class StockInApplyActivity extends BaseActivity {

    /* UI Components */
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_stock_in_mode)
    LinearLayout mLayoutStockInMode;
    @BindView(R.id.tv_stock_in_mode)
    TextView mTvStockInMode;
    @BindView(R.id.layout_bill_code)
    View mLayoutBillCode;
    /**
     * Bill code input. It is hidden while multi-select is shown, disabled while the blocking
     * loader shows, and cleared as soon as a search is started from it.
     */
    @BindView(R.id.et_bill_code)
    ExecutableEditText mEtBillCode;
    @BindView(R.id.layout_camera_locator)
    LinearLayout mLayoutCameraLocator;
    @BindView(R.id.layout_camera_device)
    LinearLayout mLayoutCameraDevice;
    @BindView(R.id.tv_camera_locator)
    TextView mTvCameraLocator;
    @BindView(R.id.tv_camera_device)
    TextView mTvCameraDevice;
    @BindView(R.id.layout_expand)
    LinearLayout mLayoutExpand;
    @BindView(R.id.iv_expand)
    ImageView mIvExpand;
    @BindView(R.id.rv_filter)
    RecyclerView mRvFilter;
    @BindView(R.id.layout_apply)
    LinearLayout mLayoutApply;
    /**
     * Pull-to-refresh container. A pull from the top reloads page 1 and a pull from the bottom
     * loads the next page; its direction is narrowed to TOP once the server reports the last page.
     */
    @BindView(R.id.layout_apply_list)
    SwipeRefreshLayoutEx mLayoutApplyList;
    @BindView(R.id.rv_apply_list)
    RecyclerView mRvApplyList;
    /**
     * Shown only while multi-select is shown; tapping it flips between all and none of the shown
     * rows.
     */
    @BindView(R.id.layout_select_all)
    View mLayoutSelectAll;
    @BindView(R.id.iv_select_all)
    ImageView mIvSelectAll;

    /* Dialogs */
    private CustomAlertDialog exitDialog;

    /* Services */
    private SystemService clock;
    /**
     * Stock-in service used for page searches, the stock-in draft and the saved multi stock-in
     * mode.
     */
    private StockInApi repository;
    /**
     * SKU lookups used by the scan fallback, by bar code, SKU code or goods name.
     */
    private SkuService skuRepository;

    /* Adapters */
    private StockInApplyAdapter applyAdapter;
    /**
     * Shows the rows built in refreshFilters; taps on a row arrive back as EditFilterItemEvent.
     */
    private ConditionFilterAdapter filterAdapter;

    /* Variables */
    private VideoMonitorManager cameraMonitor;
    /**
     * These dialogs are created lazily in refreshFilters, each only when its filter key is
     * configured, and stay null otherwise.
     */
    private ChooseConditionDialog statusDialog;
    private ChooseDateDialog startDateDialog;
    private ChooseDateDialog endDateDialog;
    private ChooseConditionDialog typeDialog;

    /**
     * Read from the user profile in onViewReady. It gates owner filtering and owner ids, and
     * chooses the supplier full name over the short name in the supplier row.
     */
    private boolean is3PL;
    /**
     * When set, an ALL type for non-normal stock-in also sends RETURN and EXCHANGE, and openApply
     * picks the inventory variants of the pack and multi screens.
     */
    private boolean enableInvInTask;

    /**
     * Stock-in type from the launch intent, compared against StockInType keys throughout; -1 when
     * the extra is missing.
     */
    private int stockInType;
    /**
     * Sent with every search: null for normal stock-in, 1 for pack, 0 for any other type.
     */
    private Integer packType;
    /**
     * Key under which the condition is saved and restored; it is also passed to the filter screen.
     */
    private String moduleCode;

    /**
     * Current filter condition. refreshFilters fills in a missing type, status and time range, and
     * each filter change writes into it before the list reloads.
     */
    private StockInApplyCondition condition;

    /**
     * Filter type keys parsed from the condition's comma-separated setting; their order decides
     * which rows show while collapsed.
     */
    private List<String> filterKeys;
    private List<FilterItem> filterItems;
    /**
     * When false, only the first three keys produce rows; expandFilters flips it.
     */
    private boolean filtersExpanded;

    /**
     * Draft bills and detail lines from getStockInDraft, kept for openDraftStockIn and separate
     * from the rows shown in the list.
     */
    private List<StockInApply> applies;
    private List<StockInDetail> applyDetails;

    /**
     * Mode read from the repository; set only when the mode switch is shown.
     */
    private int multiStockInMode;
    /**
     * Applies chosen for batch stock-in. It may be null until first use, and its size is compared
     * with displayedApplies to drive the select-all icon.
     */
    private List<StockInApply> selectedApplies;
    /**
     * Rows currently handed to the apply adapter: the first page plus any pages appended after it.
     */
    private List<StockInApply> displayedApplies;

    /**
     * Last page number loaded. It is 1 after a first-page result and advances only after a next
     * page arrives with rows.
     */
    private int pageIndex = 1;

    /**
     * Arguments of the last loadApplies call. loadNextPage reuses them so later pages follow the
     * same filters, and billCode also drives the scan fallback after an empty result.
     */
    private String billCode;
    private Integer applyTypeKey;
    private Integer applyStatusKey;
    private List<Sku> skuList;
    private List<Supplier> supplierList;
    private List<Owner> ownerList;
    private Long startTime;
    private Long endTime;

    /**
     * Whether the last first-page result qualified for multi-select.
     */
    private boolean multiSelectMode = false;
    /**
     * Whether multi-select is actually shown. It needs the qualification plus a result that fits
     * on one page, and setMultiSelectMode changes views only when this value flips.
     */
    private boolean multiSelectEnabled = false;
    /**
     * Mirrors the select-all icon so toggleSelectAll knows which way to flip.
     */
    private boolean allSelected = false;

    /**
     * Formats the start and end time row values as year-month-day in the default locale.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Starts this screen with the stock-in type and module code. CLEAR_TOP with SINGLE_TOP brings
     * an existing instance forward, clearing screens above it, instead of stacking a new one.
     */
    public static void start(Context context, int stockInType, String moduleCode) {
        Intent intent = new Intent(context, StockInApplyActivity.class);
        intent.putExtra("stockInType", stockInType);
        intent.putExtra("moduleCode", moduleCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 控制全选复选框显示状态
     */
    private void setSelectAllChecked(boolean selected) {
        // Keeps allSelected in step with the icon; toggleSelectAll reads this flag to decide the
        // next state.
        this.allSelected = selected;
        mIvSelectAll.setImageResource(selected ? 2131558552 : 2131558595);
    }

    /**
     * Saves the current condition and reloads the apply list with it.
     */
    private void filterApplyList() {
        // The condition is saved locally under moduleCode and also sent to the server. Both
        // callbacks are empty, so a failed upload does not stop the reload.
        sessionStore.saveStockInApplyCondition(moduleCode, condition);
        sessionStore.updateUserInvInSearch(moduleCode, condition, new ResponseCallback<BaseResponse>(this) {

            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
        // Reloads from page 1 with no bill code and no scanned SKU, and without opening a single
        // result or the silent empty handling used at start-up.
        loadApplies(null, condition.getType(), condition.getStatus(), condition.getSkuList(), condition.getSupplierList(), condition.getOwnerList(), condition.getStartTime(), condition.getEndTime(), null, false, false);
    }

    /**
     * Stores the draft and lets checkDraft choose between resuming it and loading the list.
     */
    private void onDraftLoaded(List<StockInApply> applies, List<StockInDetail> details) {
        dismissLoading();
        this.applies = applies;
        this.applyDetails = details;
        checkDraft();
    }

    /**
     * A failed draft fetch is treated like having no draft, so checkDraft falls through to a
     * normal list load; the message is not shown.
     */
    private void onDraftLoadFailed(String message) {
        dismissLoading();
        applies = null;
        applyDetails = null;
        checkDraft();
    }

    private void onStatusSelected(String statusName) {
        // The dialog hands back the shown label, so it is mapped back to its status key here.
        int status = StockInApplyStatus.getKeyByValue(this, statusName);
        // Only the matching row is redrawn, and only if it is currently shown. When collapsed
        // filters hide it, the condition still changes and the list still reloads.
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (StockInFilterType.STOCK_IN_STATUS.key == filterItem.getType()) {
                    updateStatusFilter(status, filterItem);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        condition.setStatus(status);
        filterApplyList();
    }

    /**
     * Same flow as the status pick, for the apply type label chosen in the type dialog.
     */
    private void onTypeSelected(String typeName) {
        int type = StockInApplyType.getKeyByValue(this, typeName);
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (StockInFilterType.STOCK_IN_TYPE.key == filterItem.getType()) {
                    updateTypeFilter(type, filterItem);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        condition.setType(type);
        filterApplyList();
    }

    /**
     * SKU picks from the selector: the SKU row switches to a count, the condition keeps the list,
     * and page 1 reloads.
     */
    private void onSkusSelected(List<Sku> collection) {
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (StockInFilterType.STOCK_IN_SKU.key == filterItem.getType()) {
                    updateSkuFilter(collection, filterItem);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        condition.setSkuList(collection);
        filterApplyList();
    }

    /**
     * Supplier picks: the row shows their distinct names, while the condition keeps the full
     * supplier list.
     */
    private void onSuppliersSelected(List<Supplier> collection) {
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (StockInFilterType.STOCK_IN_SUPPLIER.key == filterItem.getType()) {
                    updateSupplierFilter(collection, filterItem);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        condition.setSupplierList(collection);
        filterApplyList();
    }

    private void onOwnersSelected(List<Owner> collection) {
        // When is3PL is false, owner picks are dropped without touching the condition or
        // reloading.
        if (!is3PL) return;
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (StockInFilterType.STOCK_IN_OWNER.key == filterItem.getType()) {
                    updateOwnerFilter(collection, filterItem);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        condition.setOwnerList(collection);
        filterApplyList();
    }

    /**
     * Empties the list and resets paging to page 1, then plays the error sound and shows the
     * message. A blank message falls back to a default string resource.
     */
    private void onLoadApplyListFailed(String message) {
        mLayoutApplyList.setRefreshing(false);
        displayedApplies = null;
        pageIndex = 1;
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757233);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        showApplyList();
        refreshApplyAdapter();
    }

    /**
     * A failed next page keeps the rows already shown and the page index, with a toast but no
     * error sound.
     */
    private void onLoadNextFailed(String message) {
        mLayoutApplyList.setRefreshing(false);
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757233);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        refreshApplyAdapter();
    }

    private void onNextPageLoaded(List<StockInApply> applyList, boolean isLastPage) {
        mLayoutApplyList.setRefreshing(false);
        // An empty next page counts as a failure, so pageIndex does not advance and the default
        // message is shown.
        if (applyList == null || applyList.size() == 0) {
            onLoadNextFailed(null);
            return;
        }

        // Advances only after rows arrive. For example, with page 1 shown loadNextPage asked for
        // page 2, and pageIndex becomes 2 here.
        pageIndex ++;
        if (displayedApplies == null) {
            displayedApplies = new ArrayList<>(applyList);
        } else {
            displayedApplies.addAll(applyList);
        }
        refreshApplyAdapter();
        // BOTH keeps pull-up paging available; TOP turns it off once the server reports the last
        // page.
        mLayoutApplyList.setDirection(isLastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
    }

    /**
     * Handles the first page of any search. skuId is set only for a search by a scanned SKU.
     */
    private void onApplyListLoaded(List<StockInApply> applyList, boolean isLastPage, boolean open, boolean store, String skuId) {
        mLayoutApplyList.setRefreshing(false);
        if (applyList == null || applyList.size() == 0) {
            // store is set only for the start-up loads, where an empty result leaves the screen as
            // it is with no message.
            if (store) {
                return;
            }
            // A bill code search that found no apply is retried as a product lookup, starting with
            // bar code; onScanSkuResult continues the chain.
            if (open && StringUtils.isNotEmpty(billCode)) {
                scanSearch(billCode, ScanMode.BAR_CODE.key);
                return;
            }
            onLoadApplyListFailed(getString(2131757419));
            return;
        }

        // A fresh first page replaces the shown rows and resets paging.
        pageIndex = 1;
        displayedApplies = applyList;
        // This local flag is separate from the field. Multi-select qualifies only for normal
        // stock-in with more than one row and a narrowing search: a bill code, supplier or SKU
        // filters, or a scanned SKU id. For example, three rows found by bill code qualify, while
        // three rows from an unfiltered list do not.
        boolean multiSelectMode = false;
        if (displayedApplies.size() > 1) {
            if (stockInType == StockInType.NORMAL.key) {
                if (StringUtils.isNotEmpty(billCode)) {
                    multiSelectMode = true;
                } else if ((supplierList != null && supplierList.size() > 0) || (skuList != null && skuList.size() > 0)) {
                    multiSelectMode = true;
                } else if (StringUtils.isNotEmpty(skuId)) {
                    multiSelectMode = true;
                }
            }
        }

        // Multi-select is shown only if the whole result fit on this one page; the qualification
        // is still stored for entry through a row event.
        setMultiSelectMode(multiSelectMode, isLastPage, true);
        if (open) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }

        // When multi-select is shown, every row starts selected.
        markSelectedApplies();
        refreshApplyAdapter();
        mLayoutApplyList.setDirection(isLastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);

        // A search started by the user that returns exactly one apply opens it directly; results
        // with more rows stay in the list.
        if (open) {
            if (displayedApplies != null && displayedApplies.size() == 1) {
                openApply(displayedApplies.get(0));
            }
        }
    }

    /**
     * Builds the year/month/day cascade lists for a date dialog, plus the indices that preselect
     * selectedTime. Months and days are capped at both ends. For example, with today on day 15 of
     * month index 2 in year Y, the years run from Y-1 to Y+1. Year Y-1 offers months 2 to 11, with
     * month 2 starting at day 15. Year Y offers all months. Year Y+1 offers months 0 to 2, with
     * month 2 ending at day 15.
     */
    private void fillDateOptions(ChooseDateDialog dialog, long currentTime, long selectedTime) {
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;

        // The indices are found by matching these parts; a selectedTime outside the range leaves
        // all three indices at 0.
        calendar.setTimeInMillis(selectedTime);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        int currentYear;
        int currentMonth;
        int currentDay;

        calendar.setTimeInMillis(currentTime);
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DATE);

        List<String> yearList = new ArrayList<>();
        List<List<String>> monthList = new ArrayList<>();
        List<List<List<String>>> dayList = new ArrayList<>();

        // selectable range: from this date last year to this date next year
        int startYear = currentYear - 1;
        int endYear = currentYear + 1;

        // Each label is the number followed by a unit suffix from resources; months print
        // one-based with two digits.
        String yearFormat = "%d" + getString(2131756547);
        String monthFormat = "%02d" + getString(2131756068);
        String dayFormat = "%02d" + getString(2131755783);

        int yearIndex = 0;
        int monthIndex = 0;
        int dayIndex = 0;

        for (int tYear = startYear; tYear <= endYear; tYear ++) {
            calendar.set(Calendar.YEAR, tYear);

            yearList.add(String.format(Locale.getDefault(), yearFormat, tYear));
            if (tYear == year) {
                yearIndex = yearList.size() - 1;
            }

            List<String> tMonthList = new ArrayList<>();
            List<List<String>> tDayList = new ArrayList<>();

            // The actual minimum and maximum are taken for the year set just above.
            int minMonth = calendar.getActualMinimum(Calendar.MONTH);
            int maxMonth = calendar.getActualMaximum(Calendar.MONTH);

            int startMonth;
            if (tYear == startYear) {
                startMonth = currentMonth;
            } else {
                startMonth = minMonth;
            }

            int endMonth;
            if (tYear == endYear) {
                endMonth = currentMonth;
            } else {
                endMonth = maxMonth;
            }

            for (int tMonth = startMonth; tMonth <= endMonth; tMonth ++) {
                calendar.set(Calendar.MONTH, tMonth);

                tMonthList.add(String.format(Locale.getDefault(), monthFormat, tMonth + 1));
                if (tYear == year && tMonth == month) {
                    monthIndex = tMonthList.size() - 1;
                }

                List<String> tDayDataList = new ArrayList<>();

                // getActualMaximum gives the real day count of this month in this year, for
                // example 28 or 29 for month index 1 depending on leap year.
                int minDay = calendar.getActualMinimum(Calendar.DATE);
                int maxDay = calendar.getActualMaximum(Calendar.DATE);

                int startDay;
                if (tYear == startYear && tMonth == startMonth) {
                    startDay = currentDay;
                } else {
                    startDay = minDay;
                }

                int endDay;
                if (tYear == endYear && tMonth == endMonth) {
                    endDay = currentDay;
                } else {
                    endDay = maxDay;
                }

                for (int tDay = startDay; tDay <= endDay; tDay ++) {
                    calendar.set(Calendar.DATE, tDay);
                    tDayDataList.add(String.format(Locale.getDefault(), dayFormat, tDay));
                    if (tYear == year && tMonth == month && tDay == day) {
                        dayIndex = tDayDataList.size() - 1;
                    }
                }
                tDayList.add(tDayDataList);
                // Resetting the day to the first before the next month is set keeps the lenient
                // calendar from rolling a day such as 31 into the following month and skewing its
                // maximum.
                calendar.set(Calendar.DATE, minDay);
            }
            monthList.add(tMonthList);
            dayList.add(tDayList);

            // Resets the month the same way before the next year is set.
            calendar.set(Calendar.MONTH, minMonth);
        }

        dialog.setData(yearList, monthList, dayList, yearIndex, monthIndex, dayIndex);
    }

    /**
     * Same flow as the status pick, for the start time row; the time is stored exactly as the
     * dialog returns it.
     */
    private void onStartTimeSelected(long time) {
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (filterItem.getType() == StockInFilterType.STOCK_IN_START_TIME.key) {
                    updateStartTimeFilter(time, filterItem);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        condition.setStartTime(time);
        filterApplyList();
    }

    private void onEndTimeSelected(long time) {
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (filterItem.getType() == StockInFilterType.STOCK_IN_END_TIME.key) {
                    updateEndTimeFilter(time, filterItem);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        condition.setEndTime(time);
        filterApplyList();
    }

    /**
     * Any SKU lookup error ends the scan chain with the fixed not-found message; the service
     * message is not used.
     */
    private void onScanFailed(String message) {
        onLoadApplyListFailed(getString(2131757419));
    }

    /**
     * Drives the scan fallback. An empty bar code lookup retries by SKU code, then by goods name,
     * and only then reports not found. For example, a code that matches no bar code but one SKU
     * code ends in loadApplies filtered to that SKU.
     */
    private void onScanSkuResult(List<Sku> collection, int scanMode) {
        if (collection == null || collection.size() == 0) {
            if (scanMode == ScanMode.BAR_CODE.key) {
                scanSearch(billCode, ScanMode.SKU_CODE.key);
                return;
            } else if (scanMode == ScanMode.SKU_CODE.key) {
                scanSearch(billCode, ScanMode.GOODS_NAME.key);
                return;
            }
            onLoadApplyListFailed(getString(2131757419));
            return;
        }

        // With one SKU, applies containing it are searched with open set, so a single match opens
        // directly. Passing a null key code clears billCode, so an empty result now ends in an
        // error instead of restarting the scan chain.
        if (collection.size() == 1) {
            Sku sku = collection.get(0);
            loadApplies(null, condition.getType(), condition.getStatus(), condition.getSkuList(), condition.getSupplierList(), condition.getOwnerList(), condition.getStartTime(), condition.getEndTime(), sku.getSkuId(), true, false);
        } else {
            // With several SKUs, the spinner stops and the user picks one; the pick comes back
            // through onSelectSkuEvent.
            mLayoutApplyList.setRefreshing(false);
            SkuSelectorActivity.start(this, collection, null);
        }
    }
    
    private void chooseType() {
        typeDialog.show();
    }

    private void onStatusFilterClicked() {
        statusDialog.show();
    }

    private void chooseSku() {
        IncludeSkuSelectorActivity.launch(this, skuList);
    }

    private void chooseSupplier() {
        SupplierSelectorActivity.start(this, true, supplierList, null);
    }

    private void chooseOwner() {
        // The owner selector is not opened when is3PL is false.
        if (!is3PL) return;
        MultiOwnerSelectorActivity.start(this, ownerList);
    }

    private void onStartTimeFilterClicked() {
        startDateDialog.show();
    }

    private void onEndTimeFilterClicked() {
        endDateDialog.show();
    }

    private void updateTypeFilter(int type, FilterItem item) {
        item.setValue(StockInApplyType.getValueByKey(this, type));
    }

    /**
     * Options follow a fixed order, and RETURN and EXCHANGE are offered only for normal stock-in.
     * The current type is preselected, falling back to the first entry, ALL, when its label is not
     * in the list.
     */
    private void refreshTypeOptions() {
        List<String> typeList = new ArrayList<>();
        typeList.add(StockInApplyType.ALL.getValue(this));
        typeList.add(StockInApplyType.PURCHASE.getValue(this));
        if (stockInType == StockInType.NORMAL.key) {
            typeList.add(StockInApplyType.RETURN.getValue(this));
            typeList.add(StockInApplyType.EXCHANGE.getValue(this));
        }
        typeList.add(StockInApplyType.TRANSFER.getValue(this));
        typeList.add(StockInApplyType.OTHER.getValue(this));

        int type = condition.getType() == null ? StockInApplyType.ALL.key : condition.getType();
        String value = StockInApplyType.getValueByKey(this, type);
        int position = 0;
        if (StringUtils.isNotEmpty(value) && typeList.indexOf(value) > -1) {
            position = typeList.indexOf(value);
        }
        typeDialog.setItems(typeList, position);
    }

    private void updateStatusFilter(int status, FilterItem item) {
        item.setValue(StockInApplyStatus.getValueByKey(this, status));
    }

    /**
     * Lists every status in enum order and preselects the one matching the condition, or ALL when
     * the condition has none.
     */
    private void refreshStatusOptions() {
        int key = condition.getStatus() == null ? StockInApplyStatus.ALL.key : condition.getStatus();
        List<String> statusList = new ArrayList<>();
        int position = 0;
        for (StockInApplyStatus status : StockInApplyStatus.values()) {
            statusList.add(status.getValue(this));
            if (key == status.key) {
                position = statusList.size() - 1;
            }
        }
        statusDialog.setItems(statusList, position);
    }

    /**
     * Shows the number of chosen SKUs through a formatted resource, or a default text when none
     * are chosen.
     */
    private void updateSkuFilter(List<Sku> collection, FilterItem item) {
        if (collection != null && collection.size() > 0) {
            item.setValue(getString(2131756316, collection.size()));
        } else {
            item.setValue(getString(2131756506));
        }
    }

    /**
     * Joins distinct non-empty names with commas. For example, suppliers named A, A and an empty
     * name show "A", and an empty join falls back to the default text.
     */
    private void updateSupplierFilter(List<Supplier> collection, FilterItem item) {
        List<String> nameList = null;
        if (collection != null && collection.size() > 0) {
            nameList = new ArrayList<>();
            String name;
            for (Supplier supplier : collection) {
                if (is3PL) name = supplier.getSupplierFullName();
                else name = supplier.getSupplierName();
                if (!StringUtils.isNotEmpty(name)) continue;
                if (nameList.contains(name)) continue;
                nameList.add(name);
            }
        }
        String value = StringUtils.joinList(",", nameList);
        item.setValue(StringUtils.isNotEmpty(value) ? value : getString(2131756506));
    }

    /**
     * Same distinct-name rule as suppliers, using owner names.
     */
    private void updateOwnerFilter(List<Owner> collection, FilterItem item) {
        List<String> nameList = null;
        if (collection != null && collection.size() > 0) {
            nameList = new ArrayList<>();
            String name;
            for (Owner owner : collection) {
                name = owner.getOwnerName();
                if (!StringUtils.isNotEmpty(name)) continue;
                if (nameList.contains(name)) continue;
                nameList.add(name);
            }
        }
        String value = StringUtils.joinList(",", nameList);
        item.setValue(StringUtils.isNotEmpty(value) ? value : getString(2131756506));
    }

    private void updateStartTimeFilter(long time, FilterItem item) {
        item.setValue(dateFormat.format(new Date(time)));
    }

    private void updateEndTimeFilter(long time, FilterItem item) {
        item.setValue(dateFormat.format(new Date(time)));
    }

    /**
     * The label names the other mode, the one a tap on the mode switch changes to.
     */
    private void refreshStockInMode() {
        if (multiStockInMode == MultiStockInMode.APPLY_STOCK_IN.key) {
            mTvStockInMode.setText(MultiStockInMode.NO_APPLY_STOCK_IN.resId);
        } else if (multiStockInMode == MultiStockInMode.NO_APPLY_STOCK_IN.key) {
            mTvStockInMode.setText(MultiStockInMode.APPLY_STOCK_IN.resId);
        }
    }

    /**
     * Requests the page after pageIndex with the filters stored by the last loadApplies. Empty ids
     * are skipped, and owner ids are sent only when is3PL is set.
     */
    private void loadNextPage() {
        List<String> skuIdList = null;
        if (skuList != null && skuList.size() > 0) {
            skuIdList = new ArrayList<>();
            String skuId;
            for (Sku sku : skuList) {
                skuId = sku.getSkuId();
                if (StringUtils.isEmpty(skuId)) continue;
                skuIdList.add(skuId);
            }
        }

        List<String> supplierIdList = null;
        if (supplierList != null && supplierList.size() > 0) {
            supplierIdList = new ArrayList<>();
            String supplierId;
            for (Supplier supplier : supplierList) {
                supplierId = supplier.getSupplierId();
                if (StringUtils.isEmpty(supplierId)) continue;
                supplierIdList.add(supplierId);
            }
        }

        List<String> ownerIdList = null;
        if (is3PL) {
            if (ownerList != null && ownerList.size() > 0) {
                ownerIdList = new ArrayList<>();
                String ownerId;
                for (Owner owner : ownerList) {
                    ownerId = owner.getOwnerId();
                    if (StringUtils.isEmpty(ownerId)) continue;
                    ownerIdList.add(ownerId);
                }
            }
        }

        // Normal stock-in sends the type key as it is. For other types ALL becomes an explicit
        // list: PURCHASE, TRANSFER and OTHER without enableInvInTask, plus RETURN and EXCHANGE
        // with it.
        List<Integer> applyTypes = new ArrayList<>();
        if (stockInType == StockInType.NORMAL.key) {
            if (applyTypeKey != null) {
                applyTypes.add(applyTypeKey);
            }
        } else {
            if (applyTypeKey != null) {
                if (applyTypeKey == StockInApplyType.ALL.key) {
                    applyTypes.add(StockInApplyType.PURCHASE.key);
                    if (enableInvInTask) {
                        applyTypes.add(StockInApplyType.RETURN.key);
                        applyTypes.add(StockInApplyType.EXCHANGE.key);
                    }
                    applyTypes.add(StockInApplyType.TRANSFER.key);
                    applyTypes.add(StockInApplyType.OTHER.key);
                } else {
                    applyTypes.add(applyTypeKey);
                }
            }
        }

        repository.searchStockInPages(billCode, applyTypes, applyStatusKey, skuIdList, supplierIdList, ownerIdList, null, packType, startTime, endTime, pageIndex + 1, new ResponseCallback<PageResponse<StockInApply>>(this) {

            @Override
            public void onSuccess(PageResponse<StockInApply> response) {
                onNextPageLoaded(response.getResultList(), response.isLastPage());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onLoadNextFailed(errorMessage);
            }
        });
    }

    private void startRefreshing() {
        mLayoutApplyList.setRefreshing(true);
    }

    private void startRefreshingScan() {
        mLayoutApplyList.setRefreshing(true);
    }

    /**
     * TOP reloads page 1 from the condition and BOTTOM appends the next page; other directions are
     * ignored.
     */
    private void onRefresh(SwipeRefreshLayoutExDirection direction) {
        switch (direction) {
            case TOP:
                loadApplies(null, condition.getType(), condition.getStatus(), condition.getSkuList(), condition.getSupplierList(), condition.getOwnerList(), condition.getStartTime(), condition.getEndTime(), null, false, false);
                break;
            case BOTTOM:
                loadNextPage();
                break;
            default:
                break;
        }
    }

    private void showStockInMode() {
        mLayoutStockInMode.setVisibility(View.VISIBLE);
        refreshStockInMode();
    }

    private void showApplyList() {
        mLayoutApply.setVisibility(View.VISIBLE);
    }

    /**
     * Resumes the draft with both its bills and its detail lines.
     */
    private void openDraftStockIn() {
        StockInActivity.startWithApplyDetails(this, applies, applyDetails);
    }

    /**
     * The field is cleared before searching so the next entry starts empty, and an empty entry
     * only hides the keyboard. A search from here opens a single match directly.
     */
    private void searchByBillCode() {
        String keyword;
        if (mEtBillCode.getText() != null) {
            keyword = mEtBillCode.getText().toString().trim();
        } else {
            keyword = "";
        }
        mEtBillCode.setText(null);
        hideKeyboard(mEtBillCode);
        if (StringUtils.isEmpty(keyword)) return;
        loadApplies(keyword, condition.getType(), condition.getStatus(), condition.getSkuList(), condition.getSupplierList(), condition.getOwnerList(), condition.getStartTime(), condition.getEndTime(), null, true, false);
    }

    private void focusBillCode() {
        hideSoftInputFrom(mEtBillCode);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The Done action and an Enter key-up both search. The listener returns true for every
        // action, so none falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            searchByBillCode();
        }
        return true;
    }

    /**
     * Relies on stockInType and moduleCode from initViews, repository and clock from initServices,
     * and the adapters from initListeners already being set. It reads the account flags, restores
     * the filter condition, then either checks the draft (normal stock-in) or loads page 1
     * silently.
     */
    @Override
    protected void onViewReady() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        UserProfile userProfile = sessionStore.getUserProfile();
        is3PL = userProfile != null && userProfile.getEnable3PL();
        enableInvInTask = userProfile != null && userProfile.getEnableInvInTask();
        // The mode switch is shown only for multi stock-in when the profile's
        // getEnableExamineStockIn flag is set.
        if (userProfile != null && userProfile.getEnableExamineStockIn() && stockInType == StockInType.MULTI.key) {
            multiStockInMode = repository.getMultiStockInMode();
            showStockInMode();
        }
        initCondition();
        // For example, pack stock-in sends 1, multi sends 0, and normal sends null.
        packType = stockInType == StockInType.NORMAL.key ? null : (stockInType == StockInType.PACK.key ? 1 : 0);
        if (applyAdapter != null) {
            applyAdapter.setShowOwner(userProfile != null && userProfile.getEnable3PL());
            // Normal rows are editable while pack and multi rows are read-only; any other type
            // keeps the adapter default.
            if (stockInType == StockInType.NORMAL.key) {
                applyAdapter.setReadOnly(false);
            } else {
                if (stockInType == StockInType.PACK.key || stockInType == StockInType.MULTI.key) {
                    applyAdapter.setReadOnly(true);
                }
            }
        }
        if (stockInType == StockInType.NORMAL.key) {
            loadStockInDraft();
        } else {
            // store is true, so an empty first load stays silent.
            loadApplies(null, condition.getType(), condition.getStatus(), condition.getSkuList(), condition.getSupplierList(), condition.getOwnerList(), condition.getStartTime(), condition.getEndTime(), null, false, true);
        }
    }

    /**
     * A draft is resumed only when it has both bills and detail lines and every bill has an apply
     * id; the open is then delayed 500 ms through the handler. A bill without an id plays the
     * error sound and shows the exit dialog, which cannot be cancelled and only leaves the screen.
     * With no usable draft, page 1 loads silently.
     */
    private void checkDraft() {
        if (applies != null && applies.size() != 0 && applyDetails != null && applyDetails.size() != 0) {
            boolean isAllExists = true;
            for (StockInApply apply : applies) {
                if (StringUtils.isEmpty(apply.getApplyId())) {
                    isAllExists = false;
                    break;
                }
            }
            if (isAllExists) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        openDraftStockIn();
                    }
                }, 500);
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                exitDialog.show();
            }
            return;
        }
        loadApplies(null, condition.getType(), condition.getStatus(), condition.getSkuList(), condition.getSupplierList(), condition.getOwnerList(), condition.getStartTime(), condition.getEndTime(), null, false, true);
    }

    /**
     * Rebuilds filter rows and dialogs from the condition and writes defaults back into it, so
     * later loads always get a type, a status and a time range.
     */
    private void refreshFilters() {
        int type = condition.getType() == null ? StockInApplyType.ALL.key : condition.getType();
        int status = condition.getStatus() == null ? StockInApplyStatus.ALL.key : condition.getStatus();
        List<Sku> skuList = condition.getSkuList();
        List<Supplier> supplierList = condition.getSupplierList();
        List<Owner> ownerList = condition.getOwnerList();

        Calendar calendar = Calendar.getInstance();
        // The server's current time in millis, for both the default range and the date pickers.
        long currentTime = clock.getCurrentServerTime();

        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        // default range: the last 30 days up to the end of today
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.setTimeInMillis(currentTime);
        // Going back 29 days, not 30, makes today the 30th day. The start is set to midnight and
        // the end to 23:59:59.999, so the whole of both end days is included.
        startTimeCalendar.add(Calendar.DATE, -29);
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCalendar.set(Calendar.MINUTE, 0);
        startTimeCalendar.set(Calendar.SECOND, 0);
        startTimeCalendar.set(Calendar.MILLISECOND, 0);

        long startTime = condition.getStartTime() == null ? startTimeCalendar.getTimeInMillis() : condition.getStartTime();

        long endTime = condition.getEndTime() == null ? calendar.getTimeInMillis() : condition.getEndTime();

        // Comma-separated filter type keys taken from the condition; with none, no rows are shown
        // and the expand toggle is hidden.
        String filterType = condition.getInvInSearch();

        condition.setType(type);
        condition.setStatus(status);
        condition.setStartTime(startTime);
        condition.setEndTime(endTime);

        filterKeys = new ArrayList<>();
        if (StringUtils.isNotEmpty(filterType)) {
            filterKeys = StringUtils.splitByComma(filterType);
        }
        filterItems = new ArrayList<>();

        if (filterKeys != null && filterKeys.size() != 0) {
            // More than three keys shows the expand toggle, with its icon reflecting the current
            // state.
            if (filterKeys.size() > 3) {
                mLayoutExpand.setVisibility(View.VISIBLE);
                if (filtersExpanded) {
                    mIvExpand.setImageResource(2131558442);
                } else {
                    mIvExpand.setImageResource(2131558467);
                }
            } else {
                mLayoutExpand.setVisibility(View.GONE);
            }

            int index = 0;
            for (String key : filterKeys) {
                // The counter advances before the owner check, so a hidden owner key still uses
                // one of the three collapsed slots. For example, keys owner, type, status, sku
                // without is3PL show only type and status while collapsed.
                index ++;
                if (!filtersExpanded && index > 3) {
                    break;
                }

                // Keys that match no known filter type create no row but still count toward the
                // three.
                int type_ = NumberUtil.toInt(key);
                FilterItem filterItem = new FilterItem();
                filterItem.setType(type_);
                filterItem.setFixed(true);
                filterItem.setLabel(StockInFilterType.getValueByKey(this, type_));
                if (type_ == StockInFilterType.STOCK_IN_TYPE.key) {
                    updateTypeFilter(type, filterItem);
                    filterItems.add(filterItem);
                } else if (type_ == StockInFilterType.STOCK_IN_STATUS.key) {
                    updateStatusFilter(status, filterItem);
                    filterItems.add(filterItem);
                } else if (type_ == StockInFilterType.STOCK_IN_SKU.key) {
                    updateSkuFilter(skuList, filterItem);
                    filterItems.add(filterItem);
                } else if (type_ == StockInFilterType.STOCK_IN_SUPPLIER.key) {
                    updateSupplierFilter(supplierList, filterItem);
                    filterItems.add(filterItem);
                } else if (type_ == StockInFilterType.STOCK_IN_OWNER.key) {
                    if (is3PL) {
                        updateOwnerFilter(ownerList, filterItem);
                        filterItems.add(filterItem);
                    }
                } else if (type_ == StockInFilterType.STOCK_IN_START_TIME.key) {
                    updateStartTimeFilter(startTime, filterItem);
                    filterItems.add(filterItem);
                } else if (type_ == StockInFilterType.STOCK_IN_END_TIME.key) {
                    updateEndTimeFilter(endTime, filterItem);
                    filterItems.add(filterItem);
                }
            }
        } else {
            mLayoutExpand.setVisibility(View.GONE);
        }

        if (filterAdapter != null) {
            filterAdapter.setFilterItems(filterItems);
            filterAdapter.notifyDataSetChanged();
        }

        // Each dialog is built once, for any configured key, even one beyond the collapsed three.
        // Type and status options are filled only when the dialog is created.
        if (filterKeys.contains(String.valueOf(StockInFilterType.STOCK_IN_TYPE.key))) {
            if (typeDialog == null) {
                typeDialog = new ChooseConditionDialog(this);
                typeDialog.setTitle(2131755391);
                typeDialog.setListener(text -> onTypeSelected(text));
                refreshTypeOptions();
            }
        }
        if (filterKeys.contains(String.valueOf(StockInFilterType.STOCK_IN_STATUS.key))) {
            if (statusDialog == null) {
                statusDialog = new ChooseConditionDialog(this);
                statusDialog.setTitle(2131755390);
                statusDialog.setListener(text -> onStatusSelected(text));
                refreshStatusOptions();
            }
        }

        if (filterKeys.contains(String.valueOf(StockInFilterType.STOCK_IN_START_TIME.key))) {
            if (startDateDialog == null) {
                startDateDialog = new ChooseDateDialog(this, true);
                startDateDialog.setTitle(2131755389);
                startDateDialog.setListener(data -> onStartTimeSelected(data));
            }
            // Date dialogs are refilled on every call, so their preselection and range follow the
            // current times.
            fillDateOptions(startDateDialog, clock.getCurrentServerTime(), startTime);
        }

        if (filterKeys.contains(String.valueOf(StockInFilterType.STOCK_IN_END_TIME.key))) {
            if (endDateDialog == null) {
                endDateDialog = new ChooseDateDialog(this, true);
                endDateDialog.setTitle(2131755387);
                endDateDialog.setListener(data -> onEndTimeSelected(data));
            }
            fillDateOptions(endDateDialog, clock.getCurrentServerTime(), endTime);
        }
    }

    /**
     * Every list search starts here. The arguments are stored in fields for loadNextPage, filter
     * objects become id lists (empty ids skipped, owner ids only when is3PL is set), and page 1 is
     * requested. open means a single result opens and an empty bill code search falls back to a
     * SKU lookup; store means an empty result stays silent.
     */
    private void loadApplies(String keyCode, Integer applyType, Integer status, List<Sku> skuList, List<Supplier> supplierList, List<Owner> ownerList, Long startTime, Long endTime, String skuId, boolean open, boolean store) {
        billCode = keyCode;
        applyTypeKey = applyType;
        applyStatusKey = status;
        this.skuList = skuList;
        this.supplierList = supplierList;
        this.ownerList = ownerList;
        this.startTime = startTime;
        this.endTime = endTime;

        showApplyList();

        List<String> skuIdList = null;
        if (skuList != null && skuList.size() > 0) {
            skuIdList = new ArrayList<>();
            String tSkuId;
            for (Sku sku : skuList) {
                tSkuId = sku.getSkuId();
                if (StringUtils.isEmpty(tSkuId)) continue;
                skuIdList.add(tSkuId);
            }
        }

        List<String> supplierIdList = null;
        if (supplierList != null && supplierList.size() > 0) {
            supplierIdList = new ArrayList<>();
            String supplierId;
            for (Supplier supplier : supplierList) {
                supplierId = supplier.getSupplierId();
                if (StringUtils.isEmpty(supplierId)) continue;
                supplierIdList.add(supplierId);
            }
        }

        List<String> ownerIdList = null;
        if (is3PL) {
            if (ownerList != null && ownerList.size() > 0) {
                ownerIdList = new ArrayList<>();
                String ownerId;
                for (Owner owner : ownerList) {
                    ownerId = owner.getOwnerId();
                    if (StringUtils.isEmpty(ownerId)) continue;
                    ownerIdList.add(ownerId);
                }
            }
        }

        List<Integer> applyTypes = new ArrayList<>();
        if (stockInType == StockInType.NORMAL.key) {
            if (applyType != null) {
                applyTypes.add(applyType);
            }
        } else {
            if (applyType != null) {
                if (applyType == StockInApplyType.ALL.key) {
                    applyTypes.add(StockInApplyType.PURCHASE.key);
                    if (enableInvInTask) {
                        applyTypes.add(StockInApplyType.RETURN.key);
                        applyTypes.add(StockInApplyType.EXCHANGE.key);
                    }
                    applyTypes.add(StockInApplyType.TRANSFER.key);
                    applyTypes.add(StockInApplyType.OTHER.key);
                } else {
                    applyTypes.add(applyType);
                }
            }
        }

        // The spinner is started only if no refresh is already running, for example one begun by a
        // pull, and the list scrolls back to the top for the new first page.
        if (!mLayoutApplyList.isRefreshing()) {
            mLayoutApplyList.post(new Runnable() {

                @Override
                public void run() {
                    startRefreshing();
                }
            });
            mRvApplyList.scrollToPosition(0);
        }

        repository.searchStockInPages(keyCode, applyTypes, status, skuIdList, supplierIdList, ownerIdList, skuId, packType, startTime, endTime, 1, new ResponseCallback<PageResponse<StockInApply>>(this) {

            @Override
            public void onSuccess(PageResponse<StockInApply> response) {
                onApplyListLoaded(response.getResultList(), response.isLastPage(), open, store, skuId);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onLoadApplyListFailed(errorMessage);
            }
        });
    }

    /**
     * Looks up SKUs for the code in the given mode, and an empty code does nothing. Each mode's
     * result goes to onScanSkuResult, which moves on to the next mode when the result is empty.
     */
    private void scanSearch(String keyCode, final int scanMode) {
        if (StringUtils.isEmpty(keyCode)) {
            return;
        }

        if (!mLayoutApplyList.isRefreshing()) {
            mLayoutApplyList.post(new Runnable() {

                @Override
                public void run() {
                    startRefreshingScan();
                }
            });
            mRvApplyList.scrollToPosition(0);
        }

        if (scanMode == ScanMode.BAR_CODE.key) {
            skuRepository.loadSkuListFiltered(keyCode, null, true, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onScanSkuResult(response.getSkuList(), scanMode);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    onScanFailed(errorMessage);
                }
            });
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            skuRepository.loadSkuListByKeyCode(keyCode, null, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onScanSkuResult(response.getSkuList(), scanMode);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    onScanFailed(errorMessage);
                }
            });
        } else if (scanMode == ScanMode.GOODS_NAME.key) {
            skuRepository.loadSkuListByName(keyCode, null, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onScanSkuResult(response.getSkuList(), scanMode);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    onScanFailed(errorMessage);
                }
            });
        }
    }

    /**
     * The blocking loader stays up until onDraftLoaded or onDraftLoadFailed dismisses it. While it
     * shows, the right button, pull refresh and the bill code input are disabled.
     */
    private void loadStockInDraft() {
        showLoading();
        repository.getStockInDraft(true, new ResponseCallback<GetStockInDraftResponse>(this) {

            @Override
            public void onSuccess(GetStockInDraftResponse response) {
                onDraftLoaded(response.getBillList(), response.getDetailList());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onDraftLoadFailed(errorMessage);
            }
        });
    }

    /**
     * Adds an apply without duplicates, or removes it, then checks the select-all icon only when
     * every shown row is selected. For example, 3 selected of 3 shown checks it, and 2 of 3 clears
     * it.
     */
    private void toggleApplySelected(StockInApply stockInApply, boolean isSelected) {
        if (selectedApplies == null) {
            selectedApplies = new ArrayList<>();
        }
        if (isSelected) {
            if (!selectedApplies.contains(stockInApply)) {
                selectedApplies.add(stockInApply);
            }
        } else {
            selectedApplies.remove(stockInApply);
        }
        setSelectAllChecked(displayedApplies != null && selectedApplies != null && selectedApplies.size() == displayedApplies.size());
    }

    /**
     * Null applies and a failed camera check are ignored. The target screen depends on stockInType
     * and, for pack and multi, on enableInvInTask.
     */
    private void openApply(StockInApply stockInApply) {
        if (stockInApply == null) return;

        if (!isOperationAllowed()) {
            return;
        }
        showLoading();
        if (stockInType == StockInType.NORMAL.key) {
            StockInActivity.startWithApply(this, stockInApply);
        } else if (stockInType == StockInType.PACK.key) {
            if (enableInvInTask) {
                InventoryPackBoxActivity.start(this, stockInApply);
            } else {
                PackBoxActivity.start(this, stockInApply);
            }
        } else if (stockInType == StockInType.MULTI.key) {
            if (enableInvInTask) {
                InventoryStockInActivity.launch(this, stockInApply);
            } else {
                MultiStockInActivity.start(this, stockInApply);
            }
        }
        dismissLoading();
    }

    private boolean isNormalType() {
        return StockInType.NORMAL.key == stockInType;
    }

    /**
     * Only normal stock-in consults the camera monitor, which initCamera creates only for that
     * type. Without a WlnVideoMonitor registered under the WLN type the operation is allowed;
     * otherwise validateBeforeSubmit decides.
     */
    private boolean isOperationAllowed() {
        if (!isNormalType()) return true;
        VideoMonitor monitor = cameraMonitor.getMonitor(VideoMonitorType.WLN.type);
        return !(monitor instanceof WlnVideoMonitor) || ((WlnVideoMonitor) monitor).validateBeforeSubmit();
    }

    /**
     * Restores the condition saved for moduleCode, or starts from ALL type and status with no
     * other filters, then builds the filter rows.
     */
    private void initCondition() {
        condition = sessionStore.getStockInApplyCondition(moduleCode);
        if (condition == null) {
            condition = new StockInApplyCondition(StockInApplyType.ALL.key, StockInApplyStatus.ALL.key, null, null, null, null, null, null, moduleCode);
        }
        refreshFilters();
    }

    /**
     * Camera views are bound only for normal stock-in, so cameraMonitor stays null for other
     * types; every use of it checks the type or null first.
     */
    private void initCamera() {
        if (!isNormalType()) return;
        VideoMonitorManager.Builder builder = new VideoMonitorManager.Builder(this, VideoMonitorViewName.PDA_STOCK_IN.key);
        builder.withWlnMonitor(true, mLayoutCameraLocator, mLayoutCameraDevice, mTvCameraLocator, mTvCameraDevice);
        cameraMonitor = builder.build();
        cameraMonitor.bindViews();
    }

    /**
     * Selects every shown row and rebuilds the selection list from them, only while multi-select
     * qualifies and is shown.
     */
    private void markSelectedApplies() {
        if (!multiSelectMode || !multiSelectEnabled)
            return;
        if (displayedApplies != null) {
            selectAll(true);
        }
    }

    /**
     * Rewrites every shown row's flag and rebuilds selectedApplies from scratch. With no rows it
     * returns before touching the icon.
     */
    private void selectAll(boolean selected) {
        if (displayedApplies == null || displayedApplies.size() == 0) {
            return;
        }
        if (selectedApplies == null) {
            selectedApplies = new ArrayList<>();
        } else {
            selectedApplies.clear();
        }
        for (StockInApply apply : displayedApplies) {
            apply.setIsSelected(selected);
            if (selected) {
                selectedApplies.add(apply);
            }
        }
        refreshApplyAdapter();
        setSelectAllChecked(selected);
    }

    /**
     * enabled records the qualification, and the views switch only when enabled combined with
     * isLastPage differs from what is shown. Showing hides pull refresh, the right icon and the
     * bill code input, and shows the right-side text and select-all; selectAll decides whether all
     * rows start selected. Hiding clears every selection and returns focus to the bill code. For
     * example, a call with enabled true and isLastPage false while hidden changes nothing.
     */
    private void setMultiSelectMode(boolean enabled, boolean isLastPage, boolean selectAll) {
        this.multiSelectMode = enabled;
        boolean newMode = enabled && isLastPage;
        if (multiSelectEnabled == newMode) return;
        multiSelectEnabled = newMode;

        mLayoutApplyList.setEnabled(!multiSelectEnabled);
        applyAdapter.setSelectable(multiSelectEnabled);
        mIvRight.setVisibility(multiSelectEnabled ? View.GONE : View.VISIBLE);
        mTvRight.setVisibility(multiSelectEnabled ? View.VISIBLE : View.GONE);
        mLayoutBillCode.setVisibility(multiSelectEnabled ? View.GONE : View.VISIBLE);
        mLayoutSelectAll.setVisibility(multiSelectEnabled ? View.VISIBLE : View.GONE);

        if (multiSelectEnabled && selectAll) {
            selectAll(true);
        } else if (!multiSelectEnabled){
            selectAll(false);
            mEtBillCode.requestFocus();
        }
    }

    /**
     * The adapter always receives the current displayedApplies, which is null after a failure or a
     * reset.
     */
    private void refreshApplyAdapter() {
        applyAdapter.setItems(displayedApplies);
        applyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A new login closes this screen.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 2131493313;
    }

    @Override
    protected void initServices() {
        super.initServices();
        clock = SystemServiceImpl.getInstance();
        repository = StockInRemoteImpl.getInstance();
        skuRepository = SkuServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        stockInType = intent.getIntExtra("stockInType", -1);
        moduleCode = intent.getStringExtra("moduleCode");
    }

    @Override
    protected void initListeners() {
        // The exit dialog cannot be cancelled, and its one button closes the screen; checkDraft
        // shows it for a draft that cannot be resumed.
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(2131755436);
        exitDialog.setMessageRes(2131755267);
        exitDialog.setPositiveButton(2131755100, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();

                finish();
            }
        });
        exitDialog.setCancelable(false);

        mLayoutApplyList.setColorSchemeColors(getResources().getColor(2131099719));
        mLayoutApplyList.setDrawingCacheBackgroundColor(getResources().getColor(2131099719));
        mLayoutApplyList.setOnRefreshListener(direction -> onRefresh(direction));

        mRvApplyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvApplyList.setHasFixedSize(true);

        applyAdapter = new StockInApplyAdapter(this);
        mRvApplyList.setAdapter(applyAdapter);

        mRvFilter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvFilter.setHasFixedSize(true);
        // Turning off change animations stops rows updated through notifyItemChanged from
        // cross-fading.
        if (mRvFilter.getItemAnimator() != null) {
            ((SimpleItemAnimator) mRvFilter.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        filterAdapter = new ConditionFilterAdapter(this, false);
        mRvFilter.setAdapter(filterAdapter);

        mEtBillCode.setExecutableArea(2);
        // Executing from the input and the editor action both lead to searchByBillCode.
        mEtBillCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText view) {
                searchByBillCode();
            }

            @Override
            public void onContentChanged(EditText view) {

            }
        });
        mEtBillCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtBillCode.requestFocus();

        // initCamera hands the bound camera layouts to the monitor builder, so it must run after
        // the views are bound.
        initCamera();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756855);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(2131558476);
        mIvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755051);
        mTvRight.setVisibility(View.GONE);
    }
    
    @OnClick({R.id.layout_left})
    public void back() {
        finish();
    }

    /**
     * Does nothing while loading. While multi-select is shown on normal stock-in, this leaves it:
     * passing isLastPage false hides it but keeps the stored qualification, so a row event can
     * bring it back. Otherwise it opens the filter screen, allowing camera configuration for
     * normal stock-in, or for pack and multi when enableInvInTask is set.
     */
    @OnClick({R.id.layout_right})
    public void filterOrCancel() {
        if (isLoadingShowing()) {
            return;
        }
        if (multiSelectEnabled && stockInType == StockInType.NORMAL.key) {
            setMultiSelectMode(multiSelectMode, false, false);
            refreshApplyAdapter();
        } else {
            boolean enableCameraConfig = false;
            if (StockInType.NORMAL.key == stockInType
                    || ((StockInType.MULTI.key == stockInType || StockInType.PACK.key == stockInType) && enableInvInTask)) {
                enableCameraConfig = true;
            }
            StockInApplyFilterActivity.start(this, moduleCode, condition, stockInType, enableCameraConfig);
        }
    }

    /**
     * Only multi stock-in switches. The other mode is saved, the matching screen is started (this
     * screen again for apply mode, NoApplyStockInActivity otherwise), and this instance finishes.
     */
    @OnClick({R.id.layout_stock_in_mode})
    public void changeStockInMode() {
        if (stockInType != StockInType.MULTI.key) {
            return;
        }

        if (multiStockInMode == MultiStockInMode.NO_APPLY_STOCK_IN.key) {
            repository.saveMultiStockInMode(MultiStockInMode.APPLY_STOCK_IN.key);
            start(this, StockInType.MULTI.key, ModuleType.MULTI_STOCK_IN.name());
        } else if (multiStockInMode == MultiStockInMode.APPLY_STOCK_IN.key) {
            repository.saveMultiStockInMode(MultiStockInMode.NO_APPLY_STOCK_IN.key);
            NoApplyStockInActivity.launch(this, stockInType);
        }
        finish();
    }

    /**
     * Flipping rebuilds the rows, so collapsing drops every row after the third.
     */
    @OnClick(R.id.layout_expand)
    public void expandFilters() {
        filtersExpanded = !filtersExpanded;
        refreshFilters();
    }

    /**
     * Returning false leaves the touch unconsumed, so the list underneath still scrolls and takes
     * clicks; the focus call is posted to run after the touch.
     */
    @OnTouch({R.id.layout_apply})
    public boolean hideKeyboard(View view) {
        view.post(new Runnable() {

            @Override
            public void run() {
                focusBillCode();
            }
        });
        return false;
    }

    @OnClick(R.id.layout_select_all)
    public void toggleSelectAll() {
        // Flips between all and none of the shown rows.
        selectAll(!allSelected);
        refreshApplyAdapter();
    }

    /**
     * Requires at least one selected apply, all with the same apply type and the same owner id,
     * and then a passed camera check. The scan stops at the first differing value; for example,
     * types 1, 1, 2 stop at the third apply with the mixed-type toast. A null owner id counts as a
     * value of its own.
     */
    @OnClick(R.id.layout_confirm)
    public void batchStockIn() {
        if (selectedApplies == null || selectedApplies.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131757422, Toast.LENGTH_SHORT);
            return;
        }

        List<Integer> typeList = new ArrayList<>();
        List<String> ownerIdList = new ArrayList<>();
        for (StockInApply apply : selectedApplies) {
            int type = apply.getApplyType();
            String ownerId = apply.getOwnerId();

            if (!typeList.contains(type)) {
                typeList.add(type);
            }
            if (!ownerIdList.contains(ownerId)) {
                ownerIdList.add(ownerId);
            }

            if (typeList.size() > 1 || ownerIdList.size() > 1) {
                break;
            }
        }
        if (typeList.size() > 1) {
            FeedbackUtils.showToastRes(this, 2131757420, Toast.LENGTH_SHORT);
            return;
        }
        if (ownerIdList.size() > 1) {
            FeedbackUtils.showToastRes(this, 2131757421, Toast.LENGTH_SHORT);
            return;
        }

        if (!isOperationAllowed()) {
            return;
        }
        StockInActivity.startWithApplies(this, selectedApplies);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created before super.onCreate so it already exists for anything run
        // during base creation; checkDraft posts its delayed draft open through it.
        this.handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cameraMonitor is null except for normal stock-in, hence the check.
        if (cameraMonitor != null) {
            cameraMonitor.release();
        }
    }

    /**
     * A hardware key acts as the back button, but only while that button is visible, enabled and
     * clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The other hardware key presses the right button under the same checks. onLoadingShown makes
     * that button unclickable, so the key does nothing while loading.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * While the blocking loader shows, the filter button, pull refresh and bill code input are
     * disabled; onLoadingDismissed turns them back on.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        mLayoutRight.setClickable(false);
        mLayoutApplyList.setEnabled(false);
        mEtBillCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        mLayoutRight.setClickable(true);
        mLayoutApplyList.setEnabled(true);
        mEtBillCode.setEnabled(true);
    }

    /**
     * Enters multi-select from a row event, but only when the current result qualified. It is
     * shown even if more pages exist, without selecting all rows, and the event's apply becomes
     * the first selection.
     */
    @Subscribe
    public void onToggleStockInApplyMultiSelectEvent(ToggleStockInApplyMultiSelectEvent event) {
        if (!multiSelectMode) {
            return;
        }
        setMultiSelectMode(true, true, false);
        StockInApply stockInApply = event.getApply();
        stockInApply.setIsSelected(true);
        toggleApplySelected(stockInApply, true);
        refreshApplyAdapter();
    }

    /**
     * The row's own flag decides whether the apply is added to or removed from the selection.
     */
    @Subscribe
    public void onToggleStockInApplySelectedEvent(ToggleStockInApplySelectedEvent event) {
        StockInApply stockInApply = event.getApply();
        toggleApplySelected(stockInApply, stockInApply.getIsSelected());
    }

    /**
     * A tapped row opens its stock-in screen, subject to the camera check.
     */
    @Subscribe
    public void onSelectStockInApplyEvent(SelectStockInApplyEvent event) {
        StockInApply stockInApply = event.getApply();
        if (stockInApply == null) return;
        openApply(stockInApply);
    }

    /**
     * Acts only when the SKU selector is on top and this screen is directly below it. A null pick
     * just shows the list; otherwise the one SKU goes through onScanSkuResult with mode -1, which
     * goes straight to the apply search.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity
                && (AppManager.getInstance().getPreviousActivity() instanceof StockInApplyActivity)) {
            Sku sku = event.getSku();
            if (sku == null) {
                showApplyList();
                return;
            }
            List<Sku> collection = new ArrayList<>();
            collection.add(sku);
            onScanSkuResult(collection, -1);
        }
    }

    /**
     * After a stock-in finishes, this clears the search, paging, selection and draft, leaves
     * multi-select and empties the list. Only normal stock-in reloads, through the draft check;
     * other types stay empty until refreshed.
     */
    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent event) {
        billCode = null;
        pageIndex = 1;
        displayedApplies = null;
        selectedApplies = null;
        allSelected = false;
        applies = null;
        applyDetails = null;
        // displayedApplies is already null, so the selectAll(false) inside returns early; the view
        // switch still happens if multi-select was shown.
        setMultiSelectMode(false, false, false);
        refreshApplyAdapter();
        // Only pull from the top remains available until a new first page sets the direction
        // again.
        mLayoutApplyList.setDirection(SwipeRefreshLayoutExDirection.TOP);
        if (stockInType == StockInType.NORMAL.key) {
            loadStockInDraft();
        }
    }

    /**
     * The filter screen's condition replaces this one, rows and dialogs are rebuilt, and then page
     * 1 reloads.
     */
    @Subscribe
    public void onFilterStockInApplyEvent(FilterStockInApplyEvent event) {
        this.condition = event.getCondition();
        refreshFilters();
        loadApplies(null, condition.getType(), condition.getStatus(), condition.getSkuList(), condition.getSupplierList(), condition.getOwnerList(), condition.getStartTime(), condition.getEndTime(), null, false, false);
    }

    /**
     * These selection events are ignored while a StockInApplyFilterActivity exists, so picks made
     * then do not change this screen's condition or reload the list.
     */
    @Subscribe
    public void onSubmitSelectedStockInApplySkuListEvent(SubmitSelectedStockInApplySkuListEvent event) {
        if (AppManager.getInstance().findActivity(StockInApplyFilterActivity.class) != null) {
            return;
        }
        onSkusSelected(event.getSkus());
    }

    @Subscribe
    public void onSubmitSelectedSupplierListEvent(SubmitSelectedSupplierListEvent event) {
        if (AppManager.getInstance().findActivity(StockInApplyFilterActivity.class) != null) {
            return;
        }
        onSuppliersSelected(event.getSuppliers());
    }

    @Subscribe
    public void onSubmitSelectedOwnerListEvent(SubmitSelectedOwnerListEvent event) {
        if (AppManager.getInstance().findActivity(StockInApplyFilterActivity.class) != null) {
            return;
        }
        onOwnersSelected(event.getOwners());
    }

    /**
     * Routes a tapped filter row to its dialog or selector by type, and is likewise skipped while
     * the filter screen exists.
     */
    @Subscribe
    public void onEditFilterItemEvent(EditFilterItemEvent event) {
        if (AppManager.getInstance().findActivity(StockInApplyFilterActivity.class) != null) {
            return;
        }

        FilterItem item = event.getItem();
        if (item == null) {
            return;
        }

        if (item.getType() == StockInFilterType.STOCK_IN_TYPE.key) {
            chooseType();
        } else if (item.getType() == StockInFilterType.STOCK_IN_STATUS.key) {
            onStatusFilterClicked();
        } else if (item.getType() == StockInFilterType.STOCK_IN_SKU.key) {
            chooseSku();
        } else if (item.getType() == StockInFilterType.STOCK_IN_SUPPLIER.key) {
            chooseSupplier();
        } else if (item.getType() == StockInFilterType.STOCK_IN_OWNER.key) {
            chooseOwner();
        } else if (item.getType() == StockInFilterType.STOCK_IN_START_TIME.key) {
            onStartTimeFilterClicked();
        } else if (item.getType() == StockInFilterType.STOCK_IN_END_TIME.key) {
            onEndTimeFilterClicked();
        }
    }

    /**
     * Passes the locator and quantity to the camera monitor; skipped for other stock-in types,
     * where no monitor exists.
     */
    @Subscribe
    public void onChangeVideoMonitorLocatorEvent(LocatorQuantity event) {
        if (!isNormalType()) return;

        Locator locator = event.getLocator();
        int operate = event.getQuantity();
        cameraMonitor.setLocator(operate, locator);
    }
}
