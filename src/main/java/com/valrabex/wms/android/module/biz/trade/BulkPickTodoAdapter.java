/*
 * Feeds a RecyclerView one flat list in which trade header rows and pick task rows are mixed. The
 * view type of each position comes from the item's class. That type picks both the layout that is
 * inflated and the bind routine. Each bind stores the item as the row's tag. The click listener
 * added at creation reads that tag back and posts a toggle-trade or select-task event on the
 * default EventBus, so the screen reacts through event subscribers rather than callbacks.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SelectBulkPickTodoEvent;
import com.valrabex.wms.android.event.trade.ToggleBulkTradeEvent;
import com.valrabex.wms.android.model.trade.BulkPickStatus;
import com.valrabex.wms.android.model.trade.BulkPickTodo;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.Trade;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class BulkPickTodoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Context context;
  /**
   * Mixed list of trade and task objects. It is replaced wholesale by setItems and may be null,
   * which shows as an empty list.
   */
  private List<Object> items;

  BulkPickTodoAdapter(Context context) {
    this.context = context;
  }

  // 视图类型：1 为单据，2 为任务
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Any view type other than 1 gets a task row, so type 2 and any unexpected value both inflate
    // the task layout.
    return 1 == viewType ? createTradeViewHolder(viewGroup) : createTaskViewHolder(viewGroup);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The type is recomputed from the item, and each bind method also checks the holder's class,
    // so a mismatched holder is left unbound instead of failing a cast.
    final int type = getItemViewType(position);
    if (1 == type) {
      bindTradeViewHolder(viewHolder, position);
    } else if (2 == type) {
      bindTaskViewHolder(viewHolder, position);
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows. RecyclerView then never asks for view types, so
    // getItemViewType does not dereference a null list.
    return items != null ? items.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // Items that are Trade instances are headers; every other object is treated as a task.
    return items.get(position) instanceof Trade ? 1 : 2;
  }

  /**
   * 设置数据
   * @param items 数据
   */
  void setItems(List<Object> items) {
    // Only swaps the reference; the caller must notify the adapter afterwards for the list to
    // redraw.
    this.items = items;
  }

  /**
   * 创建单据视图
   * @param viewGroup 单据父布局
   * @return TradeViewHolder 视图
   */
  private TradeViewHolder createTradeViewHolder(ViewGroup viewGroup) {
    View view = LayoutInflater.from(context).inflate(2131492973, viewGroup, false);
    TradeViewHolder tradeViewHolder = new TradeViewHolder(view);
    // The listener is attached once per holder, but it reads the tag at click time, so it always
    // posts the trade currently bound to this recycled row.
    tradeViewHolder.itemView.setOnClickListener(view1 -> EventBus.getDefault().post(new ToggleBulkTradeEvent((BulkTrade) view1.getTag())));
    return tradeViewHolder;
  }

  /**
   * 绑定单据视图
   * @param viewHolder 单据视图
   * @param position 项位置
   */
  private void bindTradeViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (!(viewHolder instanceof TradeViewHolder)) return;
    TradeViewHolder holder = (TradeViewHolder) viewHolder;

    // A type 1 item is cast to BulkTrade here, so any Trade item in the list must also be a
    // BulkTrade or binding throws.
    BulkTrade bulkTrade = (BulkTrade) items.get(position);
    holder.mTvNo.setText(
        String.format(Locale.getDefault(), "%d.", (position + 1)));
    holder.mTvTradeNo.setText(bulkTrade.getTradeNo());
    holder.mTvTaskTotalNum.setText(String.valueOf(bulkTrade.getTaskNum()));

    int imageId = 2131558467;
    // The toggle icon has two states, chosen by the trade's expanded flag, with the first id used
    // while collapsed.
    if (bulkTrade.getIsExpanded()) {
      imageId = 2131558442;
    }
    holder.mIvToggle.setImageResource(imageId);
    // Stored as the tag so the click listener from createTradeViewHolder can find the trade.
    holder.itemView.setTag(bulkTrade);
  }

  /** 创建任务视图 */
  private TaskViewHolder createTaskViewHolder(ViewGroup viewGroup) {
    View view = LayoutInflater.from(context).inflate(2131492972, viewGroup, false);
    TaskViewHolder taskViewHolder = new TaskViewHolder(view);
    // Like the trade row, the posted task is read from the tag set in the latest bind, not
    // captured here.
    taskViewHolder.itemView.setOnClickListener(view1 -> EventBus.getDefault().post(new SelectBulkPickTodoEvent((BulkPickTodo) view1.getTag())));
    return taskViewHolder;
  }

  /** 绑定任务视图 */
  private void bindTaskViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (!(viewHolder instanceof TaskViewHolder)) return;

    TaskViewHolder holder = (TaskViewHolder) viewHolder;
    BulkPickTodo bulkPickTodo = (BulkPickTodo) items.get(position);

    // Task numbers come from the task itself, not from its list position.
    String number = String.format(Locale.getDefault(), "%d.", bulkPickTodo.getNo());
    holder.mTvNo.setText(number);
    holder.mTvTaskNo.setText(bulkPickTodo.getTaskNo());
    holder.mTvSkuNum.setText(String.valueOf(bulkPickTodo.getSkuNum()));
    holder.mTvArea.setText(bulkPickTodo.getArea());

    String taskOwner = bulkPickTodo.getTaskOwnerNick();
    // The owner label and value are hidden together when the nickname is empty, so no bare label
    // is shown.
    holder.mTvLabelTaskOwner.setVisibility(StringUtils.isNotEmpty(taskOwner) ? View.VISIBLE : View.GONE);
    holder.mTvTaskOwner.setVisibility(StringUtils.isNotEmpty(taskOwner) ? View.VISIBLE : View.GONE);
    holder.mTvTaskOwner.setText(taskOwner);

    // The status code is turned into display text through BulkPickStatus using this context.
    holder.mTvStatus.setText(BulkPickStatus.getValueByKey(context, bulkPickTodo.getStatus()));
    holder.itemView.setTag(bulkPickTodo);
  }

  // 单据视图
  class TradeViewHolder extends RecyclerView.ViewHolder {
  	/** 数字 */
    @BindView(R.id.tv_no) TextView mTvNo;
  	/** 单号 */
    @BindView(R.id.tv_trade_no) TextView mTvTradeNo;
    /** 任务数 */
    @BindView(R.id.tv_task_total_num) TextView mTvTaskTotalNum;
    /** 单据展开收起图标 */
    @BindView(R.id.iv_toggle) ImageView mIvToggle;

    TradeViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  // 拣货任务视图。
  class TaskViewHolder extends RecyclerView.ViewHolder {

  	/** 数字 */
    @BindView(R.id.tv_no) TextView mTvNo;
  	/** 单号*/
    @BindView(R.id.tv_task_no) TextView mTvTaskNo;
  	/** 商品总数 */
    @BindView(R.id.tv_sku_num) TextView mTvSkuNum;
  	/** 货区 */
    @BindView(R.id.tv_area) TextView mTvArea;
  	/** 任务所属账号标签 */
    @BindView(R.id.tv_label_task_owner) TextView mTvLabelTaskOwner;
  	/** 任务所属账号名称 */
    @BindView(R.id.tv_task_owner) TextView mTvTaskOwner;
  	/** 状态 */
    @BindView(R.id.tv_status) TextView mTvStatus;

    TaskViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
