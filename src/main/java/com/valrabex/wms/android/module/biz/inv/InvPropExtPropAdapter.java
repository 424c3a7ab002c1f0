/*
 * Shows one row per extended property, and the property's definition type decides how the value
 * looks. setItems() only stores the list, so the caller must notify the adapter afterwards. Each
 * bound row keeps its InvPropExtProp as the item view's tag. The click listener is made once per
 * holder and reads that tag, so a recycled holder always reports the property it currently shows.
 */
package com.valrabex.wms.android.module.biz.inv;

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
import com.valrabex.wms.android.event2.EditInvPropExtPropValueEvent;
import com.valrabex.wms.android.util.InventoryPropUtils;
import com.valrabex.wms.android.model.inv.InvPropExtProp;
import com.valrabex.wms.android.model.inv.InvPropExtPropDefType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists extended properties. Tapping a row posts that row's InvPropExtProp wrapped in an
 * EditInvPropExtPropValueEvent event.
 */
public class InvPropExtPropAdapter extends RecyclerView.Adapter<InvPropExtPropAdapter.ViewHolder> {

  /**
   * 扩展属性列表
   */
  private List<InvPropExtProp> items;
  /**
   * 上下文
   */
  private Context context;

  /**
   * 构造方法
   *
   * @param context 上下文
   */
  public InvPropExtPropAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // Before setItems() is called, or with null items, the list shows no rows.
    return items != null ? items.size() : 0;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // 初始化列表项
    InvPropExtProp prop = items.get(position);
    String name = prop.getDefName();
    int type = prop.getDefType();
    holder.mTvPropName.setText(name);
    // TEXT and PRESET rows get a hint, the darker text colour and a visible arrow. FIX rows get no
    // hint, the lighter colour and no arrow. In all three cases the value text comes from
    // InventoryPropUtils.
    if (InvPropExtPropDefType.TEXT.key == type) {
      holder.mTvPropValue.setHint(R.string.inv_prop_hint_text);
      holder.mTvPropValue.setTextColor(context.getResources().getColor(R.color.color333));
      holder.mTvPropValue.setText(InventoryPropUtils.getPropDisplayValue(prop));
      holder.mIvArrow.setVisibility(View.VISIBLE);
    } else if (InvPropExtPropDefType.PRESET.key == type) {
      holder.mTvPropValue.setHint(R.string.inv_prop_hint_preset);
      holder.mTvPropValue.setTextColor(context.getResources().getColor(R.color.color333));
      holder.mTvPropValue.setText(InventoryPropUtils.getPropDisplayValue(prop));
      holder.mIvArrow.setVisibility(View.VISIBLE);
    } else if (InvPropExtPropDefType.FIX.key == type) {
      holder.mTvPropValue.setHint(null);
      holder.mTvPropValue.setTextColor(context.getResources().getColor(R.color.color666));
      holder.mTvPropValue.setText(InventoryPropUtils.getPropDisplayValue(prop));
      holder.mIvArrow.setVisibility(View.GONE);
    }
    // 设置列表项数据
    holder.itemView.setTag(prop);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.inv_adapter_item_inv_prop, parent, false);
    ViewHolder holder = new ViewHolder(view);
    // The listener does not check the type, so a tap on a FIX row posts the event too.
    holder.itemView.setOnClickListener(v -> {
      // 发送被点击的扩展属性
      InvPropExtProp prop = (InvPropExtProp) v.getTag();
      EventBus.getDefault().post(new EditInvPropExtPropValueEvent(prop));
    });
    return holder;
  }

  /**
   * Stores the list by reference without notifying the adapter.
   */
  void setItems(List<InvPropExtProp> items) {
    this.items = items;
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131297765)
    TextView mTvPropName;
    @BindView(2131297766)
    TextView mTvPropValue;
    @BindView(2131296517)
    ImageView mIvArrow;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills the @BindView fields from itemView, once per holder.
      ButterKnife.bind(this, itemView);
    }
  }
}
