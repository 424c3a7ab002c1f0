/*
 * Lets the user edit the filter conditions for the stock-in application list and returns them
 * through EventBus. start() packs the module code, the current condition and flags into the
 * intent, and initViews reads them back. initListeners creates the dialogs and the adapter.
 * onViewReady then works out 3PL mode, copies the condition into working fields through
 * loadCondition and fills the dialogs, so it must run after initServices and initListeners. Row
 * taps arrive as EditFilterItemEvent and open a dialog or a selector; their results come back
 * through setter callbacks or bus events, and each result updates one field and its row. confirm
 * writes the fields back into the condition, saves it and posts FilterStockInApplyEvent.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerListEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedSupplierListEvent;
import com.valrabex.wms.android.event.stockin.EditFilterItemEvent;
import com.valrabex.wms.android.event.stockin.EditStockInFilterItemFixableEvent;
import com.valrabex.wms.android.event.stockin.SubmitSelectedStockInApplySkuListEvent;
import com.valrabex.wms.android.event.stockin.FilterStockInApplyEvent;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.Supplier;
import com.valrabex.wms.android.model.stock.FilterItem;
import com.valrabex.wms.android.model.stock.StockInApplyCondition;
import com.valrabex.wms.android.model.stock.StockInApplyStatus;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInFilterType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.ConditionFilterAdapter;
import com.valrabex.wms.android.module.biz.goods.MultiOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SupplierSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 入库申请单筛选页
 */
public class StockInApplyFilterActivity extends BaseActivity {

    @BindView(R.id.rl_title_layout)
    Toolbar mToolbar;

    /**
     * Left toolbar frame, used as the back action; onPrimaryKeyUp clicks it from a hardware key.
     */
    @BindView(R.id.fl_filter_left)
    View mLayoutLeft;

    @BindView(R.id.tv_left)
    TextView mTvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Right toolbar frame, used as the confirm action; it is made unclickable while loading, which
     * also blocks onSecondaryKeyUp.
     */
    @BindView(R.id.fl_filter_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * Set in onViewReady from the user profile; it gates the owner row, owner selection, which
     * supplier name is shown and whether owners are saved on confirm.
     */
    private boolean is3PL;

    /**
     * Shows only the date part (yyyy-MM-dd) of the start and end times; it must exist before
     * loadCondition, because the time rows are formatted there.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Created in initListeners and filled with choices in initTypeDialog and initStatusDialog;
     * picking an entry calls setType or setStatus with the display text.
     */
    private ChooseConditionDialog typeDialog;
    private ChooseConditionDialog statusDialog;
    /**
     * Cascading year/month/day pickers built by initDateDialog; their listeners are setStartTime
     * and setEndTime.
     */
    private ChooseDateDialog startDateDialog;
    private ChooseDateDialog endDateDialog;

    @BindView(R.id.rv_stock_in_apply_filter)
    RecyclerView mRvFilter;

    @BindView(R.id.ll_stock_in_apply_filter_reset)
    LinearLayout mLayoutReset;

    /**
     * Null until initListeners runs, which is why rebuildFilterItems checks it before notifying.
     */
    private ConditionFilterAdapter filterAdapter;

    /**
     * Key under which the condition is saved locally and sent with the pin update on confirm.
     */
    private String moduleCode;
    /**
     * Comes from the intent and may be null until loadCondition replaces it; confirm mutates this
     * same object and posts it.
     */
    private StockInApplyCondition condition;

    /**
     * Defaults to true when the extra is absent; when false, the type dialog omits the return and
     * exchange types.
     */
    private boolean supportRefund;

    /**
     * Working copies of the condition's values, edited by the dialogs and selectors and written
     * back only in confirm; times are epoch milliseconds.
     */
    private int stockInType;
    private int stockInStatus;
    private List<Sku> skuList;
    private List<Supplier> supplierList;
    private List<Owner> ownerList;
    private long startTime;
    private long endTime;

    /**
     * Keys of the pinned rows as strings, in the order they were pinned; joined with commas into
     * the condition's invInSearch on confirm.
     */
    private List<String> invInSearchList;
    /**
     * Current rows in display order; the set* methods find a row here by its type to refresh just
     * that position.
     */
    private List<FilterItem> filterItems;

    /**
     * Source of server time, assigned in initServices and used for the default date range and the
     * date picker bounds.
     */
    private SystemService timeProvider;

    /**
     * Stores the end time and shows its calendar date; the time of day is not displayed.
     */
    private void applyEndTimeItem(long endTime, FilterItem item) {
        this.endTime = endTime;
        item.setValue(dateFormat.format(new Date(endTime)));
    }

    /**
     * Rebuilds every row from the working fields: builds the default key order (owner only in 3PL
     * mode), moves pinned keys to the front, then creates one FilterItem per key.
     */
    private void rebuildFilterItems() {
        List<Integer> keys = new ArrayList<>();
        keys.add(StockInFilterType.STOCK_IN_TYPE.key);
        keys.add(StockInFilterType.STOCK_IN_STATUS.key);
        keys.add(StockInFilterType.STOCK_IN_SKU.key);
        keys.add(StockInFilterType.STOCK_IN_SUPPLIER.key);
        if (is3PL) {
            keys.add(StockInFilterType.STOCK_IN_OWNER.key);
        }
        keys.add(StockInFilterType.STOCK_IN_START_TIME.key);
        keys.add(StockInFilterType.STOCK_IN_END_TIME.key);

        // fixed items move to the front in the order they were fixed
        if (invInSearchList != null && invInSearchList.size() > 0) {
            // Example without 3PL: keys are TYPE, STATUS, SKU, SUPPLIER, START, END and the pin
            // list is END, SKU; step 0 moves END to index 0, step 1 moves SKU to index 1, giving
            // END, SKU, TYPE, STATUS, SUPPLIER, START. A pinned key that is not in keys is
            // skipped, but it still uses up its index i.
            for (int i = 0; i < invInSearchList.size(); i++) {
                Integer key = NumberUtil.toInt(invInSearchList.get(i));
                if (keys.contains(key)) {
                    // key is an Integer, so this calls remove(Object) and removes the value, not
                    // the element at that index.
                    keys.remove(key);
                    keys.add(i, key);
                }
            }
        }

        filterItems = new ArrayList<>();
        for (Integer key : keys) {
            // Membership is tested on the string form, because the pin list holds strings.
            boolean fixed = invInSearchList != null && invInSearchList.contains(String.valueOf(key));
            FilterItem item = new FilterItem();
            item.setType(key);
            item.setFixed(fixed);
            item.setLabel(StockInFilterType.getValueByKey(StockInApplyFilterActivity.this, key));
            if (key == StockInFilterType.STOCK_IN_TYPE.key) {
                applyTypeItem(stockInType, item);
                filterItems.add(item);
            } else if (key == StockInFilterType.STOCK_IN_STATUS.key) {
                applyStatusItem(stockInStatus, item);
                filterItems.add(item);
            } else if (key == StockInFilterType.STOCK_IN_SKU.key) {
                applySkuItem(skuList, item);
                filterItems.add(item);
            } else if (key == StockInFilterType.STOCK_IN_SUPPLIER.key) {
                applySupplierItem(supplierList, item);
                filterItems.add(item);
            } else if (key == StockInFilterType.STOCK_IN_OWNER.key) {
                applyOwnerItem(ownerList, item);
                filterItems.add(item);
            } else if (key == StockInFilterType.STOCK_IN_START_TIME.key) {
                applyStartTimeItem(startTime, item);
                filterItems.add(item);
            } else if (key == StockInFilterType.STOCK_IN_END_TIME.key) {
                applyEndTimeItem(endTime, item);
                filterItems.add(item);
            }
        }
        // A full notify is used because rebuilding can change the order of the rows.
        if (filterAdapter != null) {
            filterAdapter.setFilterItems(filterItems);
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Outside 3PL mode it returns without setting a value. Otherwise it joins the distinct,
     * non-empty owner names with commas; for example owners named A, A and an empty name show "A".
     */
    private void applyOwnerItem(List<Owner> ownerList, FilterItem item) {
        if (!is3PL) {
            return;
        }
        this.ownerList = ownerList;
        List<String> ownerNameList = null;
        if (ownerList != null && ownerList.size() > 0) {
            ownerNameList = new ArrayList<>();
            for (Owner owner : ownerList) {
                String ownerName = owner.getOwnerName();
                if (StringUtils.isNotEmpty(ownerName) && !ownerNameList.contains(ownerName)) {
                    ownerNameList.add(ownerName);
                }
            }
        }
        String ownerNames = StringUtils.joinList(",", ownerNameList);
        // An empty or missing owner list gives empty joined text, so the row shows the "all"
        // label.
        item.setValue(StringUtils.isNotEmpty(ownerNames) ? ownerNames : getString(R.string.radiogroup_item_all));
    }

    /**
     * A non-empty list shows a count message, for example three SKUs formatted into the SKU
     * string; otherwise the row shows "all".
     */
    private void applySkuItem(List<Sku> skus, FilterItem item) {
        this.skuList = skus;
        if (this.skuList != null && this.skuList.size() > 0) {
            item.setValue(getString(R.string.order_in_apply_filter_sku, this.skuList.size()));
        } else {
            item.setValue(getString(R.string.radiogroup_item_all));
        }
    }

    private void applyStartTimeItem(long startTime, FilterItem item) {
        this.startTime = startTime;
        item.setValue(dateFormat.format(new Date(startTime)));
    }

    /**
     * Stores the status key and shows its localized text.
     */
    private void applyStatusItem(int status, FilterItem item) {
        this.stockInStatus = status;
        item.setValue(StockInApplyStatus.getValueByKey(StockInApplyFilterActivity.this, this.stockInStatus));
    }

    /**
     * Lists every status in enum order and preselects the one whose key equals stockInStatus; if
     * none matches, the first entry is preselected.
     */
    private void initStatusDialog() {
        int index = 0;
        List<String> items = new ArrayList<>();
        for (StockInApplyStatus status : StockInApplyStatus.values()) {
            items.add(status.getValue(StockInApplyFilterActivity.this));
            if (stockInStatus == status.key) {
                index = items.size() - 1;
            }
        }
        statusDialog.setItems(items, index);
    }

    /**
     * Shows distinct non-empty supplier names joined by commas, using the full name in 3PL mode
     * and the short name otherwise; an empty result shows "all".
     */
    private void applySupplierItem(List<Supplier> supplierList, FilterItem item) {
        this.supplierList = supplierList;
        List<String> supplierNameList = null;
        if (supplierList != null && supplierList.size() > 0) {
            supplierNameList = new ArrayList<>();
            for (Supplier supplier : supplierList) {
                String supplierName = is3PL ? supplier.getSupplierFullName() : supplier.getSupplierName();
                if (StringUtils.isNotEmpty(supplierName) && !supplierNameList.contains(supplierName)) {
                    supplierNameList.add(supplierName);
                }
            }
        }
        String supplierNames = StringUtils.joinList(",", supplierNameList);
        item.setValue(StringUtils.isNotEmpty(supplierNames) ? supplierNames : getString(R.string.radiogroup_item_all));
    }

    // offers dates from one year before to one year after the server date
    private void initDateDialog(ChooseDateDialog dialog, long serverTime, long chosenTime) {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(chosenTime);
        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH);
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);

        int yearSelectedIndex = 0;
        int monthSelectedIndex = 0;
        int daySelectedIndex = 0;

        List<String> yearItems = new ArrayList<>();
        List<List<String>> monthItems = new ArrayList<>();
        List<List<List<String>>> dayItems = new ArrayList<>();
        String yearFormat = "%d" + getString(R.string.common_year);
        // Month and day are zero-padded and followed by localized unit text; the month shown is j
        // + 1 because Calendar months are zero-based.
        String monthFormat = "%02d" + getString(R.string.common_month);
        String dayFormat = "%02d" + getString(R.string.common_day);
        for (int i = startYear - 1; i <= startYear + 1; i++) {
            // The year is set on the calendar first, so the day maximum for February below follows
            // leap years.
            calendar.set(Calendar.YEAR, i);
            yearItems.add(String.format(Locale.getDefault(), yearFormat, i));
            if (i == endYear) {
                yearSelectedIndex = yearItems.size() - 1;
            }

            List<String> monthItem = new ArrayList<>();
            List<List<String>> dayItem = new ArrayList<>();
            int actualMinMonth;
            int actualMaxMonth;
            actualMinMonth = calendar.getActualMinimum(Calendar.MONTH);
            actualMaxMonth = calendar.getActualMaximum(Calendar.MONTH);
            for (int j = (i == startYear - 1 ? startMonth : actualMinMonth); j <= (i == startYear + 1 ? startMonth : actualMaxMonth); j++) {
                calendar.set(Calendar.MONTH, j);
                monthItem.add(String.format(Locale.getDefault(), monthFormat, j + 1));
                if (i == endYear && j == endMonth) {
                    // The month index counts within this year's own list; for example, in year Y-1
                    // starting at month M, a chosen month of M+2 gets index 2.
                    monthSelectedIndex = monthItem.size() - 1;
                }

                List<String> dayArray = new ArrayList<>();
                int actualMinDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                int actualMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int k = i == startYear - 1 && j == startMonth ? startDay : actualMinDay;
                     k <= (i == startYear + 1 && j == startMonth ? startDay : actualMaxDay); k++) {
                    calendar.set(Calendar.DAY_OF_MONTH, k);
                    dayArray.add(String.format(Locale.getDefault(), dayFormat, k));
                    if (i == endYear && j == endMonth && k == endDay) {
                        daySelectedIndex = dayArray.size() - 1;
                    }
                }
                dayItem.add(dayArray);
                // Resetting to the first day before the next month is set stops a late day, such
                // as 31, from rolling into the following month when the lenient calendar
                // recomputes.
                calendar.set(Calendar.DAY_OF_MONTH, actualMinDay);
            }
            monthItems.add(monthItem);
            dayItems.add(dayItem);
            // Returns to the first month so the next year's iteration starts from a fixed
            // position.
            calendar.set(Calendar.MONTH, actualMinMonth);
        }

        dialog.setData(yearItems, monthItems, dayItems, yearSelectedIndex, monthSelectedIndex, daySelectedIndex);
    }

    /**
     * Stores the type key and shows its localized text.
     */
    private void applyTypeItem(int type, FilterItem item) {
        this.stockInType = type;
        item.setValue(StockInApplyType.getValueByKey(StockInApplyFilterActivity.this, type));
    }

    /**
     * Offers all, purchase, return and exchange (only when refunds are supported), transfer and
     * other. The preselection is found by matching display text, so a current type missing from
     * the list falls back to index 0.
     */
    private void initTypeDialog() {
        List<String> items = new ArrayList<>();
        items.add(StockInApplyType.ALL.getValue(StockInApplyFilterActivity.this));
        items.add(StockInApplyType.PURCHASE.getValue(StockInApplyFilterActivity.this));
        if (supportRefund) {
            items.add(StockInApplyType.RETURN.getValue(StockInApplyFilterActivity.this));
            items.add(StockInApplyType.EXCHANGE.getValue(StockInApplyFilterActivity.this));
        }
        items.add(StockInApplyType.TRANSFER.getValue(StockInApplyFilterActivity.this));
        items.add(StockInApplyType.OTHER.getValue(StockInApplyFilterActivity.this));

        int index = 0;
        String type = StockInApplyType.getValueByKey(StockInApplyFilterActivity.this, stockInType);
        if (StringUtils.isNotEmpty(type) && items.contains(type)) {
            index = items.indexOf(type);
        }
        typeDialog.setItems(items, index);
    }

    /**
     * Called by the end date dialog. It moves the chosen time to 23:59:59.999 of that day so the
     * range covers the whole day, then refreshes only the end-time row.
     */
    private void setEndTime(long endTime) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(endTime);
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        instance.set(Calendar.SECOND, 59);
        instance.set(Calendar.MILLISECOND, 999);
        endTime = instance.getTimeInMillis();
        this.endTime = endTime;

        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                if (item.getType() == StockInFilterType.STOCK_IN_END_TIME.key) {
                    // applyEndTimeItem stores the same normalized value again and formats it.
                    applyEndTimeItem(this.endTime, item);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Ignored outside 3PL mode. Otherwise it stores the list and refreshes the first owner row;
     * when there are no rows, the field still changes and appears at the next rebuild.
     */
    private void setOwners(List<Owner> ownerList) {
        if (!is3PL) {
            return;
        }
        this.ownerList = ownerList;
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                if (item.getType() == StockInFilterType.STOCK_IN_OWNER.key) {
                    applyOwnerItem(this.ownerList, item);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Stores the selected SKUs (null clears them) and refreshes only the SKU row.
     */
    private void setSkus(List<Sku> skus) {
        this.skuList = skus;
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                if (item.getType() == StockInFilterType.STOCK_IN_SKU.key) {
                    applySkuItem(this.skuList, item);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Stores the time the start dialog returns as given, with no time-of-day adjustment, and
     * refreshes the start row.
     */
    private void setStartTime(long startTime) {
        this.startTime = startTime;
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                if (item.getType() == StockInFilterType.STOCK_IN_START_TIME.key) {
                    applyStartTimeItem(this.startTime, item);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * The dialog passes display text, which is mapped back to a status key before the row is
     * updated.
     */
    private void setStatus(String statusValue) {
        stockInStatus = StockInApplyStatus.getKeyByValue(StockInApplyFilterActivity.this, statusValue);
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                if (item.getType() == StockInFilterType.STOCK_IN_STATUS.key) {
                    applyStatusItem(stockInStatus, item);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Stores the supplier selection (null clears it) and refreshes the supplier row.
     */
    private void setSuppliers(List<Supplier> suppliers) {
        this.supplierList = suppliers;
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                if (item.getType() == StockInFilterType.STOCK_IN_SUPPLIER.key) {
                    applySupplierItem(this.supplierList, item);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Maps the chosen display text back to a type key, then updates the type row.
     */
    private void setType(String typeValue) {
        stockInType = StockInApplyType.getKeyByValue(StockInApplyFilterActivity.this, typeValue);
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                if (item.getType() == StockInFilterType.STOCK_IN_TYPE.key) {
                    applyTypeItem(stockInType, item);
                    filterAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Opens the owner selector with the current owners; a submitted list is handled by
     * onSubmitSelectedOwnerListEvent.
     */
    private void chooseOwner() {
        if (!is3PL) {
            return;
        }
        MultiOwnerSelectorActivity.start(StockInApplyFilterActivity.this, ownerList);
    }

    /**
     * Opens the SKU selector with the current SKUs; SKU lists posted on the bus are handled by
     * onSubmitSelectedStockInApplySkuListEvent.
     */
    private void chooseSku() {
        IncludeSkuSelectorActivity.launch(StockInApplyFilterActivity.this, skuList);
    }

    /**
     * Opens the supplier selector with the current suppliers; submitted lists arrive through
     * onSubmitSelectedSupplierListEvent.
     */
    private void chooseSupplier() {
        SupplierSelectorActivity.start(StockInApplyFilterActivity.this, true, supplierList, null);
    }

    private void chooseType() {
        typeDialog.show();
    }

    private void showEndTimeDialog() {
        endDateDialog.show();
    }

    private void showStartTimeDialog() {
        startDateDialog.show();
    }

    private void showStatusDialog() {
        statusDialog.show();
    }

    /**
     * The extra keys here must match those read in initViews; the condition travels as a
     * serializable extra.
     */
    public static void start(Context context, String moduleCode, StockInApplyCondition condition, int stockInType,
                             boolean supportRefund) {
        Intent intent = new Intent(context, StockInApplyFilterActivity.class);
        intent.putExtra("moduleCode", moduleCode);
        intent.putExtra("condition", condition);
        intent.putExtra("stockInType", stockInType);
        intent.putExtra("supportRefund", supportRefund);
        context.startActivity(intent);
    }

    /**
     * Copies the condition into the working fields: null type or status becomes ALL, owners are
     * kept only in 3PL mode, and missing times get the default range. It then parses the pin list
     * and builds the rows.
     */
    private void loadCondition() {
        if (condition == null) {
            condition = new StockInApplyCondition();
        }
        long serverTime = timeProvider.getCurrentServerTime();

        stockInType = condition.getType() == null ?
                StockInApplyType.ALL.key : condition.getType();
        stockInStatus = condition.getStatus() == null ?
                StockInApplyStatus.ALL.key : condition.getStatus();
        skuList = condition.getSkuList();
        supplierList = condition.getSupplierList();
        ownerList = is3PL ? condition.getOwnerList() : null;

        // default range: the last 30 days up to the end of today
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        endTime = condition.getEndTime() == null ?
                calendar.getTimeInMillis() : condition.getEndTime();
        // Today counts as the first day, so going back 29 days from the end of today and taking
        // midnight spans 30 days.
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTime = condition.getStartTime() == null ?
                calendar.getTimeInMillis() : condition.getStartTime();
        String filterTypeString = condition.getInvInSearch();
        // Always non-null, so the pin toggle handler can add and remove entries; a non-empty
        // string of comma-separated keys becomes its pieces.
        invInSearchList = new ArrayList<>();
        if (StringUtils.isNotEmpty(filterTypeString)) {
            invInSearchList = StringUtils.splitByComma(filterTypeString);
        }
        rebuildFilterItems();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key triggers back only when the frame is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Makes confirm unreachable by touch or hardware key while loading is shown.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick
    public void back() {
        finish();
    }

    /**
     * The order matters: dateFormat is needed by loadCondition, and the dialogs preselect values
     * that loadCondition sets.
     */
    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        is3PL = userProfile != null && userProfile.getEnable3PL();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        loadCondition();

        initTypeDialog();
        initStatusDialog();
        initDateDialog(startDateDialog, timeProvider.getCurrentServerTime(), startTime);
        initDateDialog(endDateDialog, timeProvider.getCurrentServerTime(), endTime);
    }

    @OnClick
    public void confirm() {
        // Also guarded here, because confirm can still be reached while loading is shown.
        if (isLoadingShowing()) {
            return;
        }

        // Rejects a start later than the end with a toast and an error sound, and leaves the
        // activity open.
        if (startTime > endTime) {
            FeedbackUtils.showToastRes(StockInApplyFilterActivity.this,
                    R.string.stock_in_act_order_filter_min_more_than_max, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(StockInApplyFilterActivity.this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        condition.setType(stockInType);
        condition.setStatus(stockInStatus);
        condition.setSkuList(skuList);
        condition.setSupplierList(supplierList);
        if (is3PL) {
            // Outside 3PL mode, owners are cleared rather than kept from the incoming condition.
            condition.setOwnerList(ownerList);
        } else {
            condition.setOwnerList(null);
        }
        condition.setStartTime(startTime);
        condition.setEndTime(endTime);
        // The pinned keys, in pin order, are stored so the next opening restores the row order.
        String filterTypeStr = StringUtils.joinList(",", invInSearchList);
        condition.setInvInSearch(filterTypeStr);

        condition.setPdaModule(moduleCode);
        // Saves locally per module, then sends the pin list to the server. The activity finishes
        // right after issuing the call, without waiting for its result.
        sessionStore.saveStockInApplyCondition(moduleCode, condition);
        sessionStore.updateUserInvInSearch(moduleCode, condition, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        finish();
        // Listeners receive the same condition object that was just saved.
        EventBus.getDefault().post(new FilterStockInApplyEvent(condition));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stock_in_activity_apply_filter;
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Must be set before onViewReady, which reads server time through it.
        timeProvider = SystemServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Removes the toolbar's default insets, then sets up the back and confirm actions and the
        // title.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.common_back);
        mTvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.common_filter);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.common_confirm);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Wires each dialog to the setter that updates its field and row, then sets up the list.
     */
    @Override
    protected void initListeners() {
        typeDialog = new ChooseConditionDialog(this);
        typeDialog.setTitle(R.string.common_stock_in_apply_type);
        typeDialog.setListener(this::setType);

        statusDialog = new ChooseConditionDialog(this);
        statusDialog.setTitle(R.string.common_stock_in_apply_status);
        statusDialog.setListener(this::setStatus);

        startDateDialog = new ChooseDateDialog(this, true);
        startDateDialog.setTitle(R.string.stock_in_act_order_filter_start_time);
        startDateDialog.setListener(this::setStartTime);

        endDateDialog = new ChooseDateDialog(this, true);
        endDateDialog.setTitle(R.string.stock_in_act_order_filter_end_time);
        endDateDialog.setListener(this::setEndTime);

        mRvFilter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvFilter.setHasFixedSize(true);
        // Change animations are turned off, so a row refreshed through notifyItemChanged is
        // redrawn in place.
        if (mRvFilter.getItemAnimator() != null) {
            //noinspection ConstantConditions
            ((SimpleItemAnimator) mRvFilter.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        filterAdapter = new ConditionFilterAdapter(this, true);
        mRvFilter.setAdapter(filterAdapter);
    }

    /**
     * A fresh login closes this screen.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            moduleCode = intent.getStringExtra("moduleCode");
            condition = (StockInApplyCondition) intent.getSerializableExtra("condition");
            intent.getIntExtra("stockInType", -1);
            // supportRefund defaults to true; the condition may be null here, and loadCondition
            // handles that case.
            supportRefund = intent.getBooleanExtra("supportRefund", true);
        }
    }

    /**
     * Routes a tapped row to its dialog or selector by the row type; a null item is ignored.
     */
    @Subscribe
    public void onEditFilterItemEvent(EditFilterItemEvent holder) {
        FilterItem item = holder.getItem();
        if (item == null) {
            return;
        }
        if (item.getType() == StockInFilterType.STOCK_IN_TYPE.key) {
            chooseType();
        } else if (item.getType() == StockInFilterType.STOCK_IN_STATUS.key) {
            showStatusDialog();
        } else if (item.getType() == StockInFilterType.STOCK_IN_SKU.key) {
            chooseSku();
        } else if (item.getType() == StockInFilterType.STOCK_IN_SUPPLIER.key) {
            chooseSupplier();
        } else if (item.getType() == StockInFilterType.STOCK_IN_OWNER.key) {
            chooseOwner();
        } else if (item.getType() == StockInFilterType.STOCK_IN_START_TIME.key) {
            showStartTimeDialog();
        } else if (item.getType() == StockInFilterType.STOCK_IN_END_TIME.key) {
            showEndTimeDialog();
        }
    }

    /**
     * Flips the row's pinned state and appends its key to the pin list or removes it, then
     * rebuilds. For example, pinning SUPPLIER and then TYPE puts SUPPLIER first and TYPE second;
     * unpinning returns a row to its default position.
     */
    @Subscribe
    public void onEditStockInFilterItemFixableEvent(EditStockInFilterItemFixableEvent holder) {
        FilterItem filterItem = holder.getFilterItem();
        if (filterItem == null) {
            return;
        }
        filterItem.setFixed(!filterItem.isFixed());
        if (filterItem.isFixed()) {
            invInSearchList.add(String.valueOf(filterItem.getType()));
        } else {
            invInSearchList.remove(String.valueOf(filterItem.getType()));
        }
        rebuildFilterItems();
    }

    @Subscribe
    public void onSubmitSelectedOwnerListEvent(SubmitSelectedOwnerListEvent holder) {
        // Applied only in 3PL mode, through setOwners.
        setOwners(holder.getOwners());
    }

    @Subscribe
    public void onSubmitSelectedStockInApplySkuListEvent(SubmitSelectedStockInApplySkuListEvent list) {
        // Replaces the SKU selection and refreshes its row.
        setSkus(list.getSkus());
    }

    @Subscribe
    public void onSubmitSelectedSupplierListEvent(SubmitSelectedSupplierListEvent holder) {
        // Replaces the supplier selection and refreshes its row.
        setSuppliers(holder.getSuppliers());
    }
    /**
     * Resets every value through its setter so each row refreshes, and recomputes the default
     * 30-day range from server time. The pin list is left unchanged.
     */
    @OnClick
    public void resetCondition() {
        setType(StockInApplyType.ALL.getValue(StockInApplyFilterActivity.this));
        setStatus(StockInApplyStatus.ALL.getValue(StockInApplyFilterActivity.this));
        setSkus(null);
        setSuppliers(null);
        setOwners(null);

        long serverTime = timeProvider.getCurrentServerTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        endTime = calendar.getTimeInMillis();

        calendar.add(Calendar.DAY_OF_MONTH, -29);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTime = calendar.getTimeInMillis();
        setStartTime(startTime);
        // setEndTime normalizes to the end of the day again; the value is already 23:59:59.999, so
        // it stays the same.
        setEndTime(endTime);
    }

}
