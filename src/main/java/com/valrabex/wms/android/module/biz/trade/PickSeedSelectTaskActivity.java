/*
 * Lists seed-sorting pick tasks page by page and opens the task the user chooses. start passes the
 * style and mode as intent extras and the pick areas as a sticky EventBus event, which the
 * subscriber stores in pickAreaList. Refresh and load-more go through loadPickTodos, which turns
 * the optional filter condition into id lists and hands each page to onPickTodosLoaded. Choosing a
 * row shows a confirmation dialog; confirming, or searching, looks the task up by its number, and
 * openPickTodo chooses the detail screen from pickStyle and pickMode.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.SendPickSeedSelectTaskDataEvent;
import com.valrabex.wms.android.event.trade.EmptyEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSeedTaskFilterEvent;
import com.valrabex.wms.android.event.trade.PickTodoEvent;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.Shop;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.sys.SeedPickStyle;
import com.valrabex.wms.android.model.trade.GetPickTodoResponse;
import com.valrabex.wms.android.model.trade.PickArea;
import com.valrabex.wms.android.model.trade.PickSeedCondition;
import com.valrabex.wms.android.model.trade.PickSeedMode;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播种分拣-选择分拣任务
 *
 */
public class PickSeedSelectTaskActivity extends CommonQueryByPageActivity {

    /**
     * 拣货接口
     */
    private TradeRemoteApi pickTaskApi;
    /**
     * 分拣任务列表
     */
    private List<PickTodo> pickTodoList;
    /**
     * 分拣模式
     */
    private int pickStyle;
    /**
     * Read from the seed_mode extra; only consulted when pickStyle is the paging style.
     */
    private int pickMode;
    /**
     * 选中的拣货任务
     */
    private PickTodo selectedPickTodo;
    /**
     * 筛选条件
     */
    private PickSeedCondition condition;
    /**
     * 拣货区域列表
     */
    private List<PickArea> pickAreaList;

    /**
     * 查询任务列表
     *
     * @param isRefresh 是否是刷新
     */
    private void loadPickTodos(boolean isRefresh) {
        // A refresh restarts from page 1 and shows the refresh indicator; a load-more call keeps
        // the page counter that the last non-empty page advanced.
        if (isRefresh) {
            // 从1开始
            pageNo = 1;
            // 开始刷新
            startRefreshing();
        }
        // Each id list stays null when there is no condition or that selection is empty, so an
        // unused filter is sent as null rather than as an empty list.
        List<String> ownerIds = null;
        List<String> deliveryIds = null;
        List<String> shopIds = null;
        if (condition != null) {
            List<Owner> ownerList = condition.getOwnerList();
            List<Delivery> deliveryList = condition.getDeliveryList();
            List<Shop> shopList = condition.getShopList();
            if (ownerList != null && ownerList.size() > 0) {
                ownerIds = new ArrayList<>();
                for (Owner owner : ownerList) {
                    ownerIds.add(owner.getOwnerId());
                }
            }
            if (deliveryList != null && deliveryList.size() > 0) {
                deliveryIds = new ArrayList<>();
                for (Delivery delivery : deliveryList) {
                    deliveryIds.add(delivery.getDeliveryId());
                }
            }
            if (shopList != null && shopList.size() > 0) {
                shopIds = new ArrayList<>();
                for (Shop shop : shopList) {
                    shopIds.add(shop.getShopId());
                }
            }
        }
        // The request is asynchronous; isRefresh is captured so the callback knows whether to
        // replace the list or append to it.
        pickTaskApi.loadSeedPickingWaveTaskPage(pageNo, pickAreaList, ownerIds, deliveryIds, shopIds, new ResponseCallback<PageResponse<PickTodo>>(this) {
            @Override
            public void onError(int httpCode, String errorMsg) {
                showLoadError(errorMsg);
            }

            @Override
            public void onSuccess(PageResponse<PickTodo> response) {
                onPickTodosLoaded(response.getResultList(), response.isLastPage(), isRefresh);
            }
        });
    }

    /**
     * 查询出错
     *
     * @param message 错误信息
     */
    private void showLoadError(String message) {
        // Called both for failed requests and for an empty first page, so it stops the loading and
        // refresh indicators before the toast; a null or empty message falls back to a string
        // resource.
        dismissLoading();
        stopRefreshing();
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ? getString(2131757233) : message, Toast.LENGTH_SHORT);
    }

    /**
     * 加载分拣数据
     *
     * @param resultList 分拣数据
     * @param isLastPage 最后一页
     * @param isRefresh  刷新
     */
    private void onPickTodosLoaded(List<PickTodo> resultList, boolean isLastPage, boolean isRefresh) {
        stopRefreshing();
        // For a non-empty page pageNo moves on by one, e.g. a refresh returning 20 rows sets it
        // from 1 to 2 and the next load-more requests page 2. An empty refresh clears the old rows
        // and shows the empty message; an empty load-more page changes nothing beyond stopping the
        // indicator.
        if (resultList != null && resultList.size() != 0) {
            pageNo++;
            if (isRefresh) {
                // A refresh replaces the rows and scrolls to the top, so rows from earlier pages
                // do not linger.
                pickTodoList = resultList;
                mRvList.scrollToPosition(0);
                refreshAdapter();
                setListRefreshTopOnly(isLastPage);

            } else {
                // The list is null after resetPickTodos or before any page loaded; a copy is made
                // in that case, and later pages are appended to it.
                if (pickTodoList == null) {
                    pickTodoList = new ArrayList<>(resultList);
                } else {
                    pickTodoList.addAll(resultList);
                }
                refreshAdapter();
                setListRefreshTopOnly(isLastPage);
            }
        } else if (isRefresh) {
            //重置视图
            resetPickTodos();
            showLoadError(getResources().getString(R.string.message_query_empty_trade_todo_pick));
        }
    }

    /**
     * 按单号查询分拣任务
     */
    private void queryPickTodo(String sn) {
        // A blank number is ignored without showing the loading dialog.
        if (StringUtils.isEmpty(sn)) {
            return;
        }
        showLoading();
        // The first argument is passed as null and the lookup uses the number within the current
        // pick areas. Both outcomes end in a method that dismisses the loading dialog.
        pickTaskApi.loadContainerAllotTask(null, sn, pickAreaList, new ResponseCallback<GetPickTodoResponse>(this) {
            @Override
            public void onError(int httpCode, String errorMsg) {
                onQueryPickTodoFailed(errorMsg);
            }

            @Override
            public void onSuccess(GetPickTodoResponse response) {
                openPickTodo(response.getPickTodo());
            }
        });
    }

    /**
     * 查询失败
     *
     * @param errorMsg errorMsg
     */
    private void onQueryPickTodoFailed(String errorMsg) {
        dismissLoading();
        // Without a server message the generic query error string is used; the error sound plays
        // before the toast.
        String errorMessage;
        if (StringUtils.isNotEmpty(errorMsg)) {
            errorMessage = errorMsg;
        } else {
            errorMessage = getString(R.string.network_error_trade_todo_query);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * 打开分拣单
     *
     * @param pickTodo pickTodo
     */
    private void openPickTodo(PickTodo pickTodo) {
        dismissLoading();
        // A successful response that carries no task is handled as a failure with the default
        // message.
        if (pickTodo == null) {
            onQueryPickTodoFailed(null);
            return;
        }
        // Only the paging style looks at pickMode: pick-before-seed opens
        // PickBeforeSeedPickActivity and any other mode opens PickSeedLocatorActivity; every other
        // style opens PickAndSeedActivity. With the defaults from initViews (paging style,
        // pick-and-seed mode) this opens PickSeedLocatorActivity.
        if (pickStyle == SeedPickStyle.STYLE_PAGING.key) {
            if (PickSeedMode.PICK_BEFORE_SEED.key == pickMode) {
                PickBeforeSeedPickActivity.launch(this, pickTodo, true, true);
            } else {
                PickSeedLocatorActivity.start(this, pickTodo, true, true);
            }
        } else {
            //分拣时打开边拣边播详情页面
            PickAndSeedActivity.start(this, pickTodo, true, true);
        }
        // Posted after every successful open, whichever screen was launched.
        EventBus.getDefault().post(new EmptyEvent());
    }

    /**
     * 打开播种分拣任务选择页面
     *
     * @param activity     activity
     * @param pickStyle    pickStyle
     * @param pickMode     pickMode
     * @param pickAreaList pickAreaList
     */
    public static void start(Context activity, int pickStyle, int pickMode, List<PickArea> pickAreaList) {
        Intent intent = new Intent(activity, PickSeedSelectTaskActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance and reuses
        // it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("seed_pick_style", pickStyle);
        intent.putExtra("seed_mode", pickMode);
        // The pick areas go as a sticky event rather than an extra; being sticky, it still reaches
        // a subscriber that registers after this post, and onSendPickSeedSelectTaskDataEvent
        // removes it once stored.
        activity.startActivity(intent);
        // 跳转前发送数据
        EventBus.getDefault().postSticky(new SendPickSeedSelectTaskDataEvent(pickAreaList));
    }

    /**
     * Built once in initListeners and reused for every selection, so it must exist before any
     * PickTodoEvent arrives.
     */
    private CustomAlertDialog alertDialog;

    @Override
    protected void initViews() {
        // 获取bundle
        Intent intent = getIntent();
        if (intent != null) {
            // When an extra is missing the defaults are the paging style and the pick-and-seed
            // mode.
            pickStyle = intent.getIntExtra("seed_pick_style", SeedPickStyle.STYLE_PAGING.key);
            pickMode = intent.getIntExtra("seed_mode", PickSeedMode.PICK_AND_SEED.key);
        }
    }

    @Override
    protected void initServices() {
        // Both loadPickTodos and queryPickTodo call through the API set here, so it has to be
        // assigned before any load.
        super.initServices();
        // 初始化apiService
        pickTaskApi = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows the right toolbar action with the filter icon; its clicks are routed to filter().
        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.icon_screen);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.hint_warming);
        alertDialog.setMessageRes(R.string.message_start_pick);
        // Cancel only closes the dialog and leaves selectedPickTodo as it was; confirm closes it
        // and then looks up the selected task.
        alertDialog.setNegativeButton(R.string.cancel, this::onCancelSelect);
        alertDialog.setPositiveButton(R.string.determine, this::onConfirmSelect);
    }

    /**
     * The binding class attaches this handler to layout_right.
     */
    @OnClick(R.id.layout_right)
    public void filter() {
        // Ignored while the loading dialog is up, for example during a lookup by number.
        if (isLoadingShowing()) {
            return;
        }
        // Created lazily so the filter screen always receives a non-null condition; until then
        // loadPickTodos sends no filters.
        if (condition == null) {
            condition = new PickSeedCondition();
        }
        // 跳转
        PickSeedFilterActivity.start(this, condition);
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Routes a hardware key to the filter button only when it is visible, enabled and
        // clickable, the same state a tap would need.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The first page is loaded as soon as the view is ready.
        onRefresh();

    }

    /**
     * 接收响应
     *
     * @param event SendPickSeedSelectTaskDataEvent
     */
    @Subscribe(sticky = true)
    public void onSendPickSeedSelectTaskDataEvent(SendPickSeedSelectTaskDataEvent event) {
        if (event == null) {
            return;
        }
        // Stores the areas that both the list and the number lookup send, then removes the sticky
        // event so it is not delivered again to a later registration.
        pickAreaList = event.getPickAreas();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 选择任务
     *
     * @param event event
     */
    @Subscribe
    public void onSelectPickTodoItemEvent(PickTodoEvent event) {
        // A missing task is ignored; otherwise it is remembered for the confirm button before the
        // dialog is shown.
        PickTodo todo = event.getTodo();
        if (todo == null) {
            return;
        }
        selectedPickTodo = todo;
        alertDialog.show();
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        // Closes this list whenever a FinishPickEvent is posted.
        finish();
    }

    /**
     * 响应提交筛选
     *
     * @param event event
     */
    @Subscribe
    public void onSubmitPickSeedTaskFilterEvent(SubmitPickSeedTaskFilterEvent event) {
        // The new condition replaces the old one as a whole and the list reloads from page 1.
        condition = event.getCondition();
        onRefresh();
    }

    private void onCancelSelect(View v) {
        alertDialog.dismiss();
    }

    private void onConfirmSelect(View v) {
        alertDialog.dismiss();
        // Only the task number is passed on; the full task is fetched again by queryPickTodo
        // before a screen opens.
        if (selectedPickTodo != null) {
            queryPickTodo(selectedPickTodo.getSn());
        }
    }

    /**
     * 重置分拣任务列表
     */
    private void resetPickTodos() {
        // Returns to page 1 with no rows; the adapter is handed null.
        pageNo = 1;
        pickTodoList = null;
        refreshAdapter();
    }

    /**
     * 刷新RecyclerView
     */
    private void refreshAdapter() {
        // The cast holds because createAdapter returns a PickTodoAdapter; the null check covers
        // calls made before the adapter exists.
        PickTodoAdapter adapter = (PickTodoAdapter) getAdapter();
        if (adapter != null) {
            adapter.setPickTodos(pickTodoList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLoadMore() {
        loadPickTodos(false);
    }

    @Override
    protected void onRefresh() {
        loadPickTodos(true);
    }

    @Override
    protected int getTitleId() {
        return R.string.title_pick_seed;
    }


    /**
     * 搜索提示
     *
     * @return int
     */
    @Override
    protected int getSearchHintId() {
        return R.string.hint_trade_sn;
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter() {
        PickTodoAdapter adapter = new PickTodoAdapter(this);
        // Sets the adapter up for seed-type tasks with clickable numbers and the policy shown.
        adapter.setPickType(PickType.SEED.key);
        adapter.setSnClickable(true);
        adapter.setShowPolicy(true);
        return adapter;
    }

    @Override
    protected int getDynamicLayoutId() {
        return 0;
    }

    @Override
    protected void onSearch(String query) {
        // Search text is taken as a task number and opens that task directly instead of filtering
        // the list.
        if (StringUtils.isNotEmpty(query)) {
            queryPickTodo(query);
        }
    }
}
