/*
 * A screen for choosing a delivery from a list loaded through DeliveryStore, in single-select,
 * multi-select or typed-name ("unknown") mode. Launching puts the mode flags in the intent and
 * posts a sticky event with the keyword and preselected list; the sticky subscriber copies these
 * into fields. The load result is then merged with the preselection. Typing goes through
 * scheduleFilter, which queues a handler message; filterDeliveries handles it and rebuilds
 * displayedDeliveries from allDeliveries. Selection is held in each Delivery's isSelected flag.
 * Results leave over EventBus as ChangeDeliveryEvent or SubmitSelectedDeliveryListEvent.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.ChangeDeliveryEvent;
import com.valrabex.wms.android.event.ToggleDeliverySelectedEvent;
import com.valrabex.wms.android.event.SubmitSelectedDeliveryListEvent;
import com.valrabex.wms.android.event.SendDeliverySelectorDataEvent;
import com.valrabex.wms.android.service2.DeliveryStore;
import com.valrabex.wms.android.service2.DeliveryStoreImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.GetDeliveryListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeliverySelectorActivity extends BaseActivity {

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
    @BindView(R.id.et_delivery_name)
    ExecutableEditText mEtDeliveryName;
    @BindView(R.id.layout_select)
    View mLayoutSelect;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.layout_select_all)
    View mLayoutSelectAll;
    @BindView(R.id.iv_select_all)
    ImageView mIvSelectAll;
    @BindView(R.id.rv_delivery_list)
    RecyclerView mRvDeliveryList;

    /**
     * displayedDeliveries holds the same Delivery objects as allDeliveries, so a selection flag
     * set through either list is seen by both.
     */
    private List<Delivery> allDeliveries; //全部物流信息
    private List<Delivery> displayedDeliveries; //列表显示的物流信息
    /**
     * Filled from the sticky SendDeliverySelectorDataEvent. Loaded items are matched to it by
     * deliveryId, ignoring case.
     */
    private List<Delivery> preselectedDeliveries; //已选物流信息
    private String keyword; //物流名称关键字
    private Integer electronOpen; //电子面单开通类型

    private boolean supportMultiSelect = false; //支持多选
    private boolean supportUnknown = false; //支持未知
    private boolean supportSelectEmpty = false; //是否可以选择空
    private boolean isOnline = false; //是否要拉取在线的
    private Boolean isForeign = Boolean.FALSE; //是否国际件

    private DeliveryStore repository;
    private DeliverySelectorAdapter adapter;

    /**
     * Incremented during preparation, then recomputed by selectAll and by the toggle handler.
     */
    private int selectedCount = 0; //选择数量
    private boolean isSelectedAll = false; //是否全选
    /**
     * While this is -1, scheduleFilter sends its filter message with no delay.
     */
    private long lastInputTime = -1; //上一次输入的时间

    /**
     * <p> 启动界面 </p>
     *
     * @param context         环境
     * @param multiSelect     是否多选
     * @param unknown         是否支持未知
     * @param isOnline        是否要拉取在线的
     * @param isForeign       是否国际件
     * @param isSelectedAll   是否全选
     * @param keyword         关键词
     * @param preselectedList 已选列表
     */
    public static void launch(Context context, boolean multiSelect, boolean unknown, boolean isOnline, Boolean isForeign, boolean isSelectedAll, String keyword, List<Delivery> preselectedList) {
        // This entry point forbids an empty selection and passes no electronOpen value.
        launchWithExtras(context, multiSelect, unknown, false, isOnline, isForeign, isSelectedAll, null, keyword, preselectedList);
    }

    /**
     * <p> 启动界面 </p>
     *
     * @param context         环境
     * @param multiSelect     是否多选
     * @param unknown         是否支持未知
     * @param emptySelected   是否可以选择空
     * @param isOnline        是否要拉取在线的
     * @param isForeign       是否国际件
     * @param isSelectedAll   是否全选
     * @param keyword         关键词
     * @param preselectedList 已选列表
     */
    public static void launchSimple(Context context, boolean multiSelect, boolean unknown, boolean emptySelected, boolean isOnline,
                                    Boolean isForeign, boolean isSelectedAll, String keyword, List<Delivery> preselectedList) {
        launchWithExtras(context, multiSelect, unknown, emptySelected, isOnline, isForeign, isSelectedAll, null, keyword, preselectedList);
    }

    /**
     * <p> 启动界面 </p>
     *
     * @param context         环境
     * @param multiSelect     是否多选
     * @param unknown         是否支持未知
     * @param emptySelected   是否可以选择空
     * @param isOnline        是否要拉取在线的
     * @param isForeign       是否国际件
     * @param isSelectedAll   是否全选
     * @param electronOpen    电子面单开通类型
     * @param keyword         关键词
     * @param preselectedList 已选列表
     */
    public static void launchWithExtras(Context context, boolean multiSelect, boolean unknown, boolean emptySelected, boolean isOnline,
                                        Boolean isForeign, boolean isSelectedAll, Integer electronOpen, String keyword, List<Delivery> preselectedList) {
        Intent intent = new Intent(context, DeliverySelectorActivity.class);
        intent.putExtra("supportMultiSelect", multiSelect);
        intent.putExtra("supportUnknown", unknown);
        intent.putExtra("supportSelectEmpty", emptySelected);
        intent.putExtra("isOnline", isOnline);
        // A Boolean or Integer argument is stored as a Serializable extra without unboxing, so
        // null survives and is read back with getSerializableExtra.
        intent.putExtra("isForeign", isForeign);
        intent.putExtra("isSelectedAll", isSelectedAll);
        intent.putExtra("electronOpen", electronOpen);
        context.startActivity(intent);
        // Because the event is sticky, it is still delivered if the new activity subscribes after
        // this post.
        EventBus.getDefault().postSticky(new SendDeliverySelectorDataEvent(keyword, preselectedList));
    }

    @Override
    protected void onViewReady() {
        // Loading comes last, so preselectedDeliveries from the sticky event is already set when
        // prepareDeliveryList reads it.
        this.updateViewVisibility();
        this.updateTotalNum();
        this.loadDeliveries();
    }

    @Override
    protected void initViews() {
        Intent intent = this.getIntent();
        if (null != intent) {
            supportMultiSelect = intent.getBooleanExtra("supportMultiSelect", false);
            supportUnknown = intent.getBooleanExtra("supportUnknown", false);
            supportSelectEmpty = intent.getBooleanExtra("supportSelectEmpty", false);
            isOnline = intent.getBooleanExtra("isOnline", false);
            // The cast yields null when the extra is absent or was null, and that null is then
            // passed to the repository.
            isForeign = (Boolean) intent.getSerializableExtra("isForeign");
            isSelectedAll = intent.getBooleanExtra("isSelectedAll", false);
            electronOpen = (Integer) intent.getSerializableExtra("electronOpen");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.repository = DeliveryStoreImpl.getInstance();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused edit text, the keyboard is hidden and focus cleared. The
        // event is still dispatched as usual.
        if (null != ev && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View eventView = this.getCurrentFocus();
            if (this.isTouchOutsideEditText(eventView, ev)) {
                hideSoftInputFrom(eventView);
                mEtDeliveryName.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_toolbar_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_select_delivery);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
        mTvRight.setText(R.string.action_ok);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvDeliveryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDeliveryList.setHasFixedSize(true);
        adapter = new DeliverySelectorAdapter(this);
        mRvDeliveryList.setAdapter(adapter);
        mEtDeliveryName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // In unknown mode the name is capped at 32 characters. setText runs this watcher
                // again with text already at most 32 long, so it does not loop. Example: 40 typed
                // characters are cut to 32, and the repeated pass filters with those 32.
                if (supportUnknown && keyword.length() > 32) {
                    keyword = keyword.substring(0, 32);
                    mEtDeliveryName.setText(keyword);
                }
                scheduleFilter(keyword);
            }
        });
        mEtDeliveryName.setOnEditorActionListener(this::onEditorAction);
        mEtDeliveryName.setExecutableArea(2);
        mEtDeliveryName.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                // Clearing the text also fires afterTextChanged. Because scheduleFilter removes
                // pending messages first, only one filter runs, with an empty keyword.
                editText.setText("");
                lastInputTime = -1; //立即响应查询，重置上次查询动作的查询间隔限制
                scheduleFilter(null);
            }

            @Override
            public void onContentChanged(EditText editText) {
                // The clear icon is shown only when the field has text and has focus.
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        StringUtils.isNotEmpty(editText.getText().toString().trim()) && editText.hasFocus() ?
                                R.drawable.ic_clear : 0, 0);
            }
        });
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks the OK area while loading; submit() checks for loading as well.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_selector;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key acts as back and the secondary key as OK, each only when its area is
        // visible, enabled and clickable.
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

    /**
     * <p> 返回 </p>
     */
    @OnClick
    public void back() {
        this.finish();
        // Subscribers receive a null delivery when the user leaves through back.
        EventBus.getDefault().post(new ChangeDeliveryEvent(null));
    }

    @Override
    public void finish() {
        hideSoftInputFrom(mEtDeliveryName);
        super.finish();
    }

    /**
     * <p> 加载全部物流 </p>
     */
    private void loadDeliveries() {
        this.showLoading();
        // Online mode loads the full list; otherwise the electronic list is loaded, filtered by
        // electronOpen. Both paths end in the same two handlers.
        if (isOnline) {
            repository.loadDeliveryList(isForeign, new ResponseCallback<GetDeliveryListResponse>(this) {
                @Override
                public void onSuccess(GetDeliveryListResponse value) {
                    onLoadSucceeded(value.getDeliveryList());
                }

                @Override
                public void onError(int code, String message) {
                    onLoadFailed(message);
                }
            });
        } else {
            repository.loadElectronDeliveryList(isForeign, electronOpen, new ResponseCallback<GetDeliveryListResponse>(this) {
                @Override
                public void onSuccess(GetDeliveryListResponse value) {
                    onLoadSucceeded(value.getDeliveryList());
                }

                @Override
                public void onError(int code, String message) {
                    onLoadFailed(message);
                }
            });
        }
    }

    /**
     * <p> 加载物流信息失败处理 </p>
     */
    private void onLoadFailed(String message) {
        this.dismissLoading();
        // A null or empty error message falls back to the network error text. All three lists are
        // cleared, so the adapter is given null.
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ? this.getString(R.string.error_network_exception) : message, Toast.LENGTH_SHORT);
        this.allDeliveries = null;
        this.displayedDeliveries = null;
        this.preselectedDeliveries = null;
        this.refreshAdapter();
    }

    /**
     * <p> 加载物流信息成功处理 </p>
     *
     * @param value 物流信息列表
     */
    private void onLoadSucceeded(List<Delivery> value) {
        this.dismissLoading();
        this.allDeliveries = value;
        this.prepareDeliveryList();
        this.refreshAdapter();
        // Select-all at launch applies only when nothing was preselected. Example: isSelectedAll
        // true, no preselection, 5 loaded: all 5 are flagged and the count shows 5.
        if (isSelectedAll && null != allDeliveries && (null == preselectedDeliveries || preselectedDeliveries.size() <= 0)) {
            for (Delivery delivery : allDeliveries) {
                delivery.setIsSelected(true);
            }
            selectAll(true);
            // At this point the displayed list holds every loaded item, so this equals the count
            // selectAll set.
            selectedCount = value.size();
            updateTotalNum();
        }
    }

    /**
     * <p> 准备物流供应商列表 </p>
     */
    private void prepareDeliveryList() {
        // An empty or null result leaves displayedDeliveries unchanged and does not apply the
        // keyword.
        if (null == allDeliveries || 0 == allDeliveries.size()) {
            return;
        }
        if (!supportMultiSelect) {
            // In single-select mode the list is copied and no selection flags are touched.
            this.displayedDeliveries = new ArrayList<>(allDeliveries);
        } else {
            this.displayedDeliveries = new ArrayList<>();
            boolean selectedAll = true;
            // 处理选中项
            for (Delivery delivery : allDeliveries) {
                // Each loaded item is compared with every preselected item. An item with an empty
                // id never matches, and a duplicate in the preselected list counts the same item
                // twice.
                if (null != preselectedDeliveries && preselectedDeliveries.size() > 0) {
                    for (Delivery deliveryItem : preselectedDeliveries) {
                        if (StringUtils.isNotEmpty(delivery.getDeliveryId()) && delivery.getDeliveryId().equalsIgnoreCase(deliveryItem.getDeliveryId())) {
                            delivery.setIsSelected(true);
                            selectedCount++;
                        }
                    }
                }
                this.displayedDeliveries.add(delivery);
            }
            // The select-all icon comes from comparing sizes, not flags. Example: 10 loaded and 10
            // preselected gives a filled icon even if some preselected ids matched nothing.
            if (displayedDeliveries.size() != (null != preselectedDeliveries ? preselectedDeliveries.size() : 0)) {
                selectedAll = false;
            }
            this.updateTotalNum();
            this.updateSelectAllIcon(selectedAll);
        }
        if (StringUtils.isNotEmpty(keyword)) {
            // Setting the text fires the TextWatcher, which schedules a filter with this keyword.
            mEtDeliveryName.setText(keyword);
        }
    }

    @Subscribe(sticky = true)
    public void onSendDeliverySelectorDataEvent(SendDeliverySelectorDataEvent data) {
        if (null != data) {
            this.keyword = data.getName();
            this.preselectedDeliveries = data.getDeliveries();
            // Removing the sticky event stops the same data from being delivered again to a later
            // subscriber.
            EventBus.getDefault().removeStickyEvent(data);
        }
    }

    /**
     * <p> 处理事件 </p>
     *
     * @param target 事件目标
     * @param code   事件代码
     * @param event  事件对象
     * @return 事件是否已处理
     */
    private boolean onEditorAction(TextView target, int code, KeyEvent event) {
        // Only the search action triggers a filter, but true is returned for every action, so the
        // editor event is always consumed.
        if (EditorInfo.IME_ACTION_SEARCH == code) {
            String keyword = target.getText().toString().trim();
            scheduleFilter(keyword);
        }
        return true;
    }

    /**
     * <p> 定时过滤策略 </p>
     *
     * @param keyword 关键词
     */
    private void scheduleFilter(String keyword) {
        // Dropping pending messages with what 1 means only the newest keyword is filtered. The
        // delay is 0 while lastInputTime is -1; otherwise it is the time in milliseconds since
        // that value.
        handler.removeMessages(1);
        long time = System.currentTimeMillis();
        sendObjectMessageDelayed(1, keyword, (-1 != lastInputTime) ? (time - lastInputTime) : 0);
        if (supportUnknown) {
            updateRightButtonColor();
        }
    }

    /**
     * <p> 更新右侧按钮颜色显示 </p>
     */
    private void updateRightButtonColor() {
        // In multi-select mode the OK text is always in the primary color; in unknown mode only
        // when the name field holds text.
        boolean available = (supportMultiSelect) || (supportUnknown &&
                StringUtils.isNotEmpty(mEtDeliveryName.getText() != null ? mEtDeliveryName.getText().toString().trim() : ""));
        mTvRight.setTextColor(available ? getResources().getColor(R.color.colorTextPrimary) : getResources().getColor(R.color.colorTextSecondary));
    }

    /**
     * <p> 选择全部物流按钮 </p>
     */
    @OnClick
    public void selectAllDelivery() {
        isSelectedAll = !isSelectedAll;
        // Only displayed items change. Example: a filter showing 3 of 10 items flags those 3, and
        // the count becomes 3.
        selectAll(isSelectedAll);
    }

    /**
     * <p> 选择全部 </p>
     *
     * @param selectedAll 是否选择全部
     */
    private void selectAll(boolean selectedAll) {
        if (null == displayedDeliveries || 0 == displayedDeliveries.size()) {
            return;
        }
        for (Delivery delivery : displayedDeliveries) {
            delivery.setIsSelected(selectedAll);
        }
        this.updateSelectAllIcon(selectedAll);
        selectedCount = selectedAll ? displayedDeliveries.size() : 0;
        this.updateTotalNum();
        this.refreshAdapter();
    }

    /**
     * <p> 过滤处理 </p>
     *
     * @param keyword 关键词
     */
    private void filterDeliveries(String keyword) {
        // The list is cleared in place when it already exists; otherwise a new list is created.
        if (null == displayedDeliveries) {
            displayedDeliveries = new ArrayList<>();
        } else {
            displayedDeliveries.clear();
        }
        if (null == keyword) {
            keyword = "";
        }
        boolean selectedAll = false;
        if (null != allDeliveries && allDeliveries.size() > 0) {
            selectedAll = true;
            for (Delivery delivery : allDeliveries) {
                String deliveryName = delivery.getDeliveryName();
                if (null == deliveryName) {
                    deliveryName = "";
                }
                // Matching is a case-insensitive substring test, so an empty keyword matches every
                // item. A null name becomes "" and matches only an empty keyword.
                if (deliveryName.toLowerCase().contains(keyword.toLowerCase())) {
                    displayedDeliveries.add(delivery);
                    // selectedAll stays true only while every matched item is selected. If nothing
                    // matches, it stays true and the list is empty. selectedCount is not changed
                    // by filtering.
                    if (selectedAll && delivery.getIsSelected()) {
                        selectedAll = true;
                    } else {
                        selectedAll = false;
                    }
                }
            }
        }
        this.refreshAdapter();
        this.updateSelectAllIcon(selectedAll);
    }

    /**
     * <p> 刷新适配器 </p>
     */
    private void refreshAdapter() {
        adapter.setDeliveries(displayedDeliveries);
        adapter.notifyDataSetChanged();
    }

    /**
     * <p> 更新全选图标 </p>
     */
    private void updateSelectAllIcon(boolean selectedAll) {
        mIvSelectAll.setImageResource(selectedAll ? R.drawable.ic_delivery_selected_all : R.drawable.ic_delivery_not_selected_all);
    }

    /**
     * <p> 更新选择项数目 </p>
     */
    private void updateTotalNum() {
        mTvTotalNum.setText(String.valueOf(selectedCount));
    }

    /**
     * <p> 提交选择的物流 </p>
     */
    @OnClick
    public void submit() {
        // Taps while loading are ignored.
        if (this.isLoadingShowing()) {
            return;
        }
        if (supportMultiSelect) {
            this.submitSelection();
        } else if (supportUnknown) {
            // In unknown mode the typed name becomes a new Delivery with only its name set.
            String keyword = mEtDeliveryName.getText() != null ? mEtDeliveryName.getText().toString().trim() : "";
            if (StringUtils.isEmpty(keyword)) {
                FeedbackUtils.showToastRes(this, R.string.message_delivery_name_can_not_be_empty, Toast.LENGTH_SHORT);
                return;
            }
            Delivery delivery = new Delivery();
            delivery.setDeliveryName(keyword);
            EventBus.getDefault().post(new ChangeDeliveryEvent(delivery));
        }
    }

    /**
     * <p> 提交已有的选择项 </p>
     */
    private void submitSelection() {
        // Selection is gathered from allDeliveries, not the filtered list. contains() skips
        // entries equal to one already added.
        List<Delivery> selectedList = null;
        if (null != allDeliveries && allDeliveries.size() > 0) {
            selectedList = new ArrayList<>();
            for (Delivery delivery : allDeliveries) {
                if (delivery.getIsSelected() && !selectedList.contains(delivery)) {
                    selectedList.add(delivery);
                }
            }
        }
        // An empty selection is rejected unless supportSelectEmpty is set. When it is allowed,
        // selectedList is null if there are no deliveries.
        if (!supportSelectEmpty && supportMultiSelect && (null == selectedList || selectedList.size() <= 0)) {
            // Error sound and toast; the screen stays open.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.message_please_select_any_one, Toast.LENGTH_SHORT);
            return;
        }
        this.finish();
        // Selected items hidden by the current filter are sent too.
        EventBus.getDefault().post(new SubmitSelectedDeliveryListEvent(selectedList));
    }

    /**
     * <p> 更新视图显示 </p>
     */
    private void updateViewVisibility() {
        // The OK area appears in multi-select or unknown mode; the select-all bar appears only in
        // multi-select.
        mLayoutRight.setVisibility((supportMultiSelect) || supportUnknown ? View.VISIBLE : View.GONE);
        mLayoutSelect.setVisibility(supportMultiSelect ? View.VISIBLE : View.GONE);
        adapter.setSelectMode(supportMultiSelect);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A successful login closes this screen.
        this.finish();
    }

    @Subscribe
    public void onChangeDeliveryEvent(ChangeDeliveryEvent data) {
        this.finish();
    }

    private boolean handleMessage(Message msg) {
        // Message 1 carries the keyword in obj. Returning false lets the Handler's own
        // handleMessage run as well.
        if (msg.what == 1) {
            filterDeliveries((String) msg.obj);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the handler routes to handleMessage from the start of
        // setup.
        handler = new Handler(this::handleMessage);
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onToggleDeliverySelectedEvent(ToggleDeliverySelectedEvent data) {
        Delivery changed = data.getDelivery();
        // The new state is read from the delivery itself, which already holds its updated flag.
        onDeliverySelectionToggled(changed, changed.getIsSelected());
    }

    /**
     * <p> 物流被切换选择状态处理 </p>
     *
     * @param delivery 发生变化的物流信息
     * @param selected 是否选中
     */
    private void onDeliverySelectionToggled(Delivery delivery, boolean selected) {
        // The count covers displayed items only. Example: 10 loaded, a filter shows 4 and 3 of
        // them are selected: the count is 3 and the icon is empty, while selected items hidden by
        // the filter are not counted.
        selectedCount = 0;
        boolean selectedAll = false;
        if (null != allDeliveries && allDeliveries.size() > 0) {
            selectedAll = true;
            for (Delivery item : displayedDeliveries) {
                if (selectedAll && item.getIsSelected()) {
                    selectedAll = true;
                } else {
                    selectedAll = false;
                }
                if (item.getIsSelected()) {
                    selectedCount++;
                }
            }
        }
        this.updateSelectAllIcon(selectedAll);
        this.updateTotalNum();
    }
}
