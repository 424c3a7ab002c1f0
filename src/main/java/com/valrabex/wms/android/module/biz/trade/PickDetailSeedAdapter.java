/*
 * Renders one tile per seeding basket, showing its basket number and a quantity summed from the
 * basket's seeds. The constructor fixes the pick style and the quantity mode, setBaskets supplies
 * the list, and onBindViewHolder recomputes the sums, background and exception icon on every bind.
 * A basket whose seeds are all illegal, including one with no seeds at all, shows the exception
 * icon and a hidden zero.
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

import com.valrabex.wms.android.model.sys.SeedBasketStyle;
import com.valrabex.wms.android.model.sys.SeedPickStyle;
import com.valrabex.wms.android.model.trade.PickBasketSeed;
import com.valrabex.wms.android.model.trade.PickSeed;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

public class PickDetailSeedAdapter extends RecyclerView.Adapter<PickDetailSeedAdapter.ViewHolder>
{
  private List<PickBasketSeed> baskets;
  private int basketStyle;
  private Context context;
  private int pickStyle;
  private boolean showPicked;
  private boolean showSeededOnly;
  
  public PickDetailSeedAdapter(Context context, int pickStyle, int basketStyle)
  {
    this.context = context;
    this.pickStyle = pickStyle;
    this.basketStyle = basketStyle;
  }
  
  /**
   * This constructor fixes the paging pick style, so showPicked and showSeededOnly take effect
   * only through it; the other constructor leaves both false.
   */
  public PickDetailSeedAdapter(Context context, int basketStyle, boolean showPicked, boolean showSeededOnly)
  {
    this.context = context;
    this.basketStyle = basketStyle;
    this.showPicked = showPicked;
    this.showSeededOnly = showSeededOnly;
    this.pickStyle = SeedPickStyle.STYLE_PAGING.key;
  }
  
  @Override
  public void onBindViewHolder(ViewHolder holder, int position)
  {
    PickBasketSeed basket = this.baskets.get(position);
    int seedCount;
    if (basket.getSeedList() != null) {
      seedCount = basket.getSeedList().size();
    } else {
      seedCount = 0;
    }
    int illegalCount = 0;
    int seededNum = 0;
    int totalNum = 0;
    int pickedNum = 0;
    if (seedCount > 0)
    {
      for (PickSeed seed : basket.getSeedList())
      {
        if (seed.getIsIllegal()) {
          illegalCount++;
        }
        // Empty quantity strings count as zero; non-empty ones go through NumberUtil.toInt.
        seededNum += StringUtils.isEmpty(seed.getSeededNum()) ? 0 : NumberUtil.toInt(seed.getSeededNum());
        pickedNum += StringUtils.isEmpty(seed.getPickedNum()) ? 0 : NumberUtil.toInt(seed.getPickedNum());
        totalNum += StringUtils.isEmpty(seed.getNum()) ? 0 : NumberUtil.toInt(seed.getNum());
      }
    }
    String num;
    // Paging style shows what remains: picked minus seeded when showPicked is set, total minus
    // seeded otherwise, or the raw total when showSeededOnly is set. For example, total 10, picked
    // 6 and seeded 4 gives 2 with showPicked and 6 without.
    if (this.pickStyle == SeedPickStyle.STYLE_PAGING.key)
    {
      if (!this.showSeededOnly) {
        if (this.showPicked) {
          num = String.valueOf(pickedNum - seededNum);
        } else {
          num = String.valueOf(totalNum - seededNum);
        }
      } else {
        num = String.valueOf(totalNum);
      }
      if (StringUtils.isEmpty(num)) {
        num = String.valueOf(0);
      }
      // all seeds of the basket are illegal
      if (illegalCount == seedCount)
      {
        holder.itemView.setBackgroundResource(2131099720);
        holder.mIvException.setVisibility(View.VISIBLE);
        num = String.valueOf(0);
      }
      else
      {
        // A basket with nothing to seed gets the same background as an all-illegal one, but no
        // exception icon.
        if (totalNum == 0) {
          holder.itemView.setBackgroundResource(2131099720);
        } else {
          holder.itemView.setBackgroundResource(2131230815);
        }
        holder.mIvException.setVisibility(View.INVISIBLE);
      }
    }
    else
    {
      // Other pick styles show the seeded amount, forced to zero when the basket has nothing to
      // seed.
      num = String.valueOf(seededNum);
      if (illegalCount == seedCount)
      {
        holder.itemView.setBackgroundResource(2131099720);
        holder.mIvException.setVisibility(View.VISIBLE);
        num = String.valueOf(0);
      }
      else
      {
        if (totalNum == 0)
        {
          holder.itemView.setBackgroundResource(2131099720);
          num = String.valueOf(0);
        }
        else
        {
          holder.itemView.setBackgroundResource(2131230815);
        }
        holder.mIvException.setVisibility(View.INVISIBLE);
      }
    }
    holder.mTvNum.setText(num);
    int visibility;
    // Zero or negative quantities are hidden but keep their space. For example, picked 3 and
    // seeded 5 gives -2, which is set as text yet not shown.
    if (NumberUtil.toInt(num) <= 0) {
      visibility = View.INVISIBLE;
    } else {
      visibility = View.VISIBLE;
    }
    holder.mTvNum.setVisibility(visibility);
    holder.mTvNo.setText(String.valueOf(basket.getBasketNo()));
  }
  
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view;
    // STYLE_2 baskets use a different item layout; both layouts must hold the three views the
    // holder binds.
    if (this.basketStyle == SeedBasketStyle.STYLE_2.key) {
      view = LayoutInflater.from(this.context).inflate(2131493231, parent, false);
    } else {
      view = LayoutInflater.from(this.context).inflate(2131493228, parent, false);
    }
    return new ViewHolder(view);
  }
  
  public void setBaskets(List<PickBasketSeed> baskets)
  {
    this.baskets = baskets;
  }
  
  @Override
  public int getItemCount()
  {
    List<PickBasketSeed> list = this.baskets;
    // A null basket list means no tiles.
    if (list == null) {
      return 0;
    }
    return list.size();
  }
  
  class ViewHolder
    extends RecyclerView.ViewHolder
  {
    @BindView(2131296536)
    ImageView mIvException;
    @BindView(2131297697)
    TextView mTvNo;
    @BindView(2131297698)
    TextView mTvNum;
    
    public ViewHolder(View view)
    {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
