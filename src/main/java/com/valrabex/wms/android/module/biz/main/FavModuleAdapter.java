/*
 * Shows favorite module tiles plus an add tile marked by isAddModule. A full bind sets each tile's
 * background from a three-entry cycle, shows a count badge outside select mode and a delete icon
 * in select mode, and tags both the item view and the delete icon with the module. The click
 * handlers read those tags and post DeleteFavModuleEvent, StartAddFavModuleEvent or
 * SelectModuleEvent. The payload overload refreshes only the background for "background", or only
 * the delete and count state for "editable". It leaves the holder untouched for any other
 * non-empty payload.
 */
package com.valrabex.wms.android.module.biz.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.DeleteFavModuleEvent;
import com.valrabex.wms.android.module.SelectModuleEvent;
import com.valrabex.wms.android.module.StartAddFavModuleEvent;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.ModuleResourceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class FavModuleAdapter extends RecyclerView.Adapter<FavModuleAdapter.ViewHolder> {
  /**
   * Background resource ids, applied with setBackgroundResource rather than used as color values.
   */
  private int[] colors;

  private Context context;

  private List<Module> modules;

  private boolean selectMode = false;

  FavModuleAdapter(Context context) {
    this.context = context;
    this.colors = new int[] { 2131230891, 2131230897, 2131230903 };
  }

  private int pickColor(int position) {
    // Cycles by position, not by row: positions 0, 1, 2 and 3 get entries 0, 1, 2 and 0. The add
    // tile's position counts too, so it shifts the cycle for the tiles after it.
    return this.colors[position % this.colors.length];
  }

  /**
   * Delete acts only in select mode and never for the add tile. It posts a DeleteFavModuleEvent carrying
   * the module.
   */
  private void onDeleteClick(View view) {
    Module module = (Module)view.getTag();
    if (!module.isAddModule() && this.selectMode)
      EventBus.getDefault().post(new DeleteFavModuleEvent(module));
  }

  private void onItemClick(View view) {
    Module module = (Module)view.getTag();
    // In select mode, the add tile shows a toast and regular tiles ignore taps. Outside select
    // mode, the add tile posts StartAddFavModuleEvent and the others post SelectModuleEvent.
    if (this.selectMode && module.isAddModule()) {
      FeedbackUtils.showToastRes(this.context, 2131757066, Toast.LENGTH_SHORT);
    } else if (module.isAddModule()) {
      EventBus.getDefault().post(new StartAddFavModuleEvent());
    } else if (!this.selectMode) {
      EventBus.getDefault().post(new SelectModuleEvent(module));
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    int visibility;
    Module module = this.modules.get(position);
    if (module.isAddModule()) {
      // The add tile gets a fixed background, icon, text color and label, and never shows a count.
      holder.mLayoutModule.setBackgroundResource(2131230894);
      holder.mIvModule.setImageResource(2131558411);
      holder.mTvModule.setTextColor(this.context.getResources().getColor(2131099720));
      holder.mTvModule.setText(2131755658);
      holder.mTvCount.setVisibility(View.GONE);
    } else {
      holder.mLayoutModule.setBackgroundResource(pickColor(position));
      holder.mIvModule.setImageResource(ModuleResourceUtil.getMipmapId(this.context, module.getIcon()));
      holder.mTvModule.setTextColor(this.context.getResources().getColor(2131099743));
      holder.mTvModule.setText(ModuleResourceUtil.getStringId(this.context, module.getName()));
      // Regular tiles hide the count in select mode. Otherwise it shows only when positive, with
      // 99 shown as "99" and 100 or more as one fixed string resource.
      if (this.selectMode && !module.isAddModule()) {
        holder.mTvCount.setVisibility(View.GONE);
      } else {
        holder.mTvCount.setVisibility(View.VISIBLE);
        if (module.getCount() > 0) {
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
      }
    }

    // INVISIBLE rather than GONE keeps the delete icon's space, so the tile does not change size
    // when select mode toggles.
    if (this.selectMode && !module.isAddModule()) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.INVISIBLE;
    }
    holder.mIvDelete.setVisibility(visibility);
    holder.itemView.setTag(module);
    // The delete icon gets its own tag because onDeleteClick reads the tag from the clicked icon,
    // not from the item view.
    holder.mIvDelete.setTag(module);
  }

  // Partial refresh: the first payload names which part of the item to update
  @Override
  public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
    // RecyclerView passes an empty list for an update without a payload, which falls through to
    // the full bind at the end.
    if (payloads != null && payloads.size() != 0) {
      String str = (String)payloads.get(0);
      Module module = this.modules.get(position);
      if ("background".equals(str)) {
        int background;
        // Recomputed from the current position, so after items move the colors follow the new
        // positions. The add tile, or a null module, gets the fixed add background.
        if (module != null && !module.isAddModule()) {
          background = pickColor(position);
        } else {
          background = 2131230894;
        }
        holder.mLayoutModule.setBackgroundResource(background);
      } else if ("editable".equals(str)) {
        int visibility;
        boolean showCount = true;
        boolean tooBig = true;
        // Repeats the full bind's delete and count rules without touching the icon, name or
        // background, so a change of select mode can be redrawn with this payload alone.
        if (this.selectMode && !module.isAddModule()) {
          visibility = View.VISIBLE;
        } else {
          visibility = View.INVISIBLE;
        }
        holder.mIvDelete.setVisibility(visibility);

        if (this.selectMode || module.isAddModule()) {
          showCount = false;
        }
        if (showCount) {
          holder.mTvCount.setVisibility(View.VISIBLE);
          if (module.getCount() > 0) {
            holder.mTvCount.setVisibility(View.VISIBLE);
            if (module.getCount() <= 99)
              tooBig = false;
            // Same cap as the full bind: 150 shows the fixed string and 42 shows "42". str is
            // reused for the text.
            if (tooBig)
              str = this.context.getString(2131756459);
            else
              str = String.valueOf(module.getCount());
            holder.mTvCount.setText(str);
          } else {
            holder.mTvCount.setVisibility(View.GONE);
          }
        } else {
          holder.mTvCount.setVisibility(View.GONE);
        }
      }
    } else {
      onBindViewHolder(holder, position);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(this.context).inflate(2131493075, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    // Both listeners are set once per holder, and each finds its module through the tag set at
    // bind time.
    viewHolder.itemView.setOnClickListener(this::onItemClick);
    viewHolder.mIvDelete.setOnClickListener(this::onDeleteClick);
    return viewHolder;
  }

  @Override
  public int getItemCount() {
    if (modules == null) {
      return 0;
    }
    return modules.size();
  }

  /**
   * Stores the list only. The caller must notify the adapter for the change to show.
   */
  void setData(List<Module> modules) {
    this.modules = modules;
  }

  void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;

    @BindView(R.id.iv_module)
    ImageView mIvModule;

    @BindView(R.id.ll_item)
    View mLayoutModule;

    @BindView(R.id.tv_count)
    TextView mTvCount;

    @BindView(R.id.tv_module)
    TextView mTvModule;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
