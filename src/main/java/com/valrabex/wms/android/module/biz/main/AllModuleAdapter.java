/*
 * Binds a flat module list to tiles. onBindViewHolder uses selectMode and showShortcuts to decide
 * what each tile shows: a selection icon, a count badge or a shortcut label. It also tints the
 * icon by row and tags the item view with its module. One click listener per holder reads that tag
 * in onItemClick, which either flips the module's isSelected flag and posts
 * ToggleModuleSelectedEvent or posts SelectModuleEvent. setData and setSelectMode only store
 * state, so the caller must notify the adapter before the views change.
 */
package com.valrabex.wms.android.module.biz.main;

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
import com.valrabex.wms.android.module.SelectModuleEvent;
import com.valrabex.wms.android.module.ToggleModuleSelectedEvent;
import com.valrabex.wms.android.util.ModuleResourceUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ShortcutKeyType;
import com.valrabex.wms.android.model.sys.Module;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Module tiles laid out in rows of columnCount. Outside select mode a tap posts SelectModuleEvent; in
 * select mode it flips the module's selection and posts ToggleModuleSelectedEvent.
 */
class AllModuleAdapter extends RecyclerView.Adapter<AllModuleAdapter.ViewHolder> {
  /**
   * Items per row, used only for coloring. It must not be zero, since pickColor divides by it.
   */
  private int columnCount;
  
  private int[] colors;
  
  private Context context;
  
  private List<Module> modules;
  
  private boolean selectMode = false;
  
  private boolean showShortcuts = false;
  
  AllModuleAdapter(Context context, int columnCount) {
    this.context = context;
    this.columnCount = columnCount;
    this.colors = new int[] { 2131099726, 2131099730, 2131099735 };
  }
  
  // Each row of columnCount items shares one color, cycling through the colors
  private int pickColor(int position) {
    // With columnCount 4, position 9 lies in row 2 and gets colors[2], while position 13 lies in
    // row 3 and wraps to colors[0].
    return this.colors[position / this.columnCount % this.colors.length];
  }
  
  private void onItemClick(View view) {
    Module module = (Module) view.getTag();
    // Tiles whose tag is null or whose module code is empty ignore taps.
    if (module == null || StringUtils.isEmpty(module.getCode()))
      return; 
    if (this.selectMode) {
      // The flag lives on the Module itself, so everything holding that instance sees the change.
      // indexOf finds the first equal module to redraw.
      module.setIsSelected(!module.getIsSelected());
      notifyItemChanged(this.modules.indexOf(module));
      EventBus.getDefault().post(new ToggleModuleSelectedEvent(module));
      return;
    } 
    EventBus.getDefault().post(new SelectModuleEvent(module));
  }
  
  @Override
  public void onBindViewHolder(AllModuleAdapter.ViewHolder holder, int position) {
    Module module = this.modules.get(position);
    if (this.selectMode) {
      int iconRes;
      if (module.getIsSelected()) {
        iconRes = 2131558552;
      } else {
        iconRes = 2131558595;
      } 
      holder.mIvSelect.setImageResource(iconRes);
      holder.mIvSelect.setVisibility(View.VISIBLE);
      holder.mTvCount.setVisibility(View.GONE);
    } else {
      holder.mIvSelect.setVisibility(View.GONE);
      // The badge appears only for a positive count while shortcuts are off. A count of 42 shows
      // "42", while anything above 99, such as 150, shows one fixed string resource.
      if (module.getCount() > 0 && !this.showShortcuts) {
        holder.mTvCount.setVisibility(View.VISIBLE);
        String countText;
        if (module.getCount() > 99) {
          countText = this.context.getString(2131756459);
        } else {
          countText = String.valueOf(module.getCount());
        } 
        holder.mTvCount.setText(countText);
      } else {
        holder.mTvCount.setVisibility(View.GONE);
      } 
      if (this.showShortcuts) {
        int visibility;
        List<Integer> list = module.getShortcutKeycodeList();
        boolean hasShortcuts = true;
        if (list == null || list.size() <= 0)
          hasShortcuts = false; 
        if (hasShortcuts) {
          visibility = View.VISIBLE;
        } else {
          visibility = View.INVISIBLE;
        } 
        // INVISIBLE, so a tile without shortcuts keeps the label's space. Only the first keycode
        // is shown.
        holder.mTvShortcuts.setVisibility(visibility);
        if (list != null && list.size() > 0)
          holder.mTvShortcuts.setText(ShortcutKeyType.getValueByKey(this.context, list.get(0).intValue())); 
      } else {
        holder.mTvShortcuts.setVisibility(View.GONE);
      } 
    } 
    holder.mIvModule.setImageResource(ModuleResourceUtil.getMipmapId(this.context, module.getIcon()));
    holder.mIvModule.setColorFilter(this.context.getResources().getColor(pickColor(position)));
    holder.mTvModule.setText(ModuleResourceUtil.getStringId(this.context, module.getName()));
    // Set on every bind, so a recycled holder's tag points to the module now shown, which is what
    // onItemClick reads.
    holder.itemView.setTag(module);
  }
  
  @Override
  public AllModuleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(this.context).inflate(2131492944, parent, false);
    AllModuleAdapter.ViewHolder viewHolder = new AllModuleAdapter.ViewHolder(view);
    // The listener is created once per holder and finds its module through the tag at click time,
    // so rebinding needs no new listener.
    viewHolder.itemView.setOnClickListener(view1 -> onItemClick(view1));
    return viewHolder;
  }
  
  void setData(List<Module> modules, boolean showShortcuts) {
    this.modules = modules;
    this.showShortcuts = showShortcuts;
  }
  
  void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
  }
  
  @Override
  public int getItemCount() {
    // A null list counts as zero items, so the adapter can be attached before setData.
    List<Module> list = this.modules;
    int count = 0;
    if (list != null)
      count = list.size(); 
    return count;
  }
  
  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_module)
    ImageView mIvModule;
    
    @BindView(R.id.iv_select)
    ImageView mIvSelect;
    
    @BindView(R.id.tv_count)
    TextView mTvCount;
    
    @BindView(R.id.tv_module)
    TextView mTvModule;
    
    @BindView(R.id.tv_shortcuts)
    TextView mTvShortcuts;
    
    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
