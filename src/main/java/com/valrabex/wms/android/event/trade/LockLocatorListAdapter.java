/*
 * Shows a numbered list of locators in a RecyclerView, each row with its code, locked quantity and
 * an optional recommended unit. setLocators supplies the list, getItemCount reports its size,
 * onCreateViewHolder inflates one row layout per holder and onBindViewHolder fills a row from the
 * locator at that position, with row views attached through ButterKnife.
 */
package com.valrabex.wms.android.event.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.model.trade.TradeDetailLocatorInfo;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class LockLocatorListAdapter
  extends RecyclerView.Adapter<LockLocatorListAdapter.LockedLocatorViewHolder>
{
  /**
   * Stays null until setLocators is called; getItemCount treats null as an empty list, so no row
   * is bound before then.
   */
  private List<TradeDetailLocatorInfo> locators;
  private Context context;
  
  public LockLocatorListAdapter(Context paramContext)
  {
    this.context = paramContext;
  }
  
  @Override
  public void onBindViewHolder(LockedLocatorViewHolder paramLockedLocatorViewHolder, int paramInt)
  {
    TradeDetailLocatorInfo tradeDetailLocatorInfo = this.locators.get(paramInt);
    // Row numbers are one-based: position 0 shows "1." and position 4 shows "5.".
    paramLockedLocatorViewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", new Object[] { Integer.valueOf(paramInt + 1) }));
    paramLockedLocatorViewHolder.mTvLocator.setText(tradeDetailLocatorInfo.getLocatorCode());
    paramLockedLocatorViewHolder.mTvLockedNum.setText(tradeDetailLocatorInfo.getSize());
    // 0 and 8 are View.VISIBLE and View.GONE, so the unit row takes no space when the recommended
    // unit is empty; its text is still set either way.
    paramLockedLocatorViewHolder.mLayoutRecommendUnit.setVisibility(StringUtils.isNotEmpty(tradeDetailLocatorInfo.getRecommendUnit()) ? 0 : 8);
    paramLockedLocatorViewHolder.mTvRecommendUnit.setText(tradeDetailLocatorInfo.getRecommendUnit());
  }
  
  @Override
  public LockedLocatorViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View view = LayoutInflater.from(this.context).inflate(2131493171, paramViewGroup, false);
    return new LockedLocatorViewHolder(view);
  }
  
  public void setLocators(List<TradeDetailLocatorInfo> paramList)
  {
    // Only the reference changes; nothing here notifies the RecyclerView, so the caller must
    // trigger a refresh.
    this.locators = paramList;
  }
  
  @Override
  public int getItemCount()
  {
    return (this.locators != null) ? this.locators.size() : 0;
  }
  
  static class LockedLocatorViewHolder
    extends RecyclerView.ViewHolder
  {
    @BindView(2131297662)
    TextView mTvLocator;
    @BindView(2131297667)
    TextView mTvLockedNum;
    @BindView(2131297697)
    TextView mTvNo;
    @BindView(2131297776)
    TextView mTvRecommendUnit;
    @BindView(2131296840)
    LinearLayout mLayoutRecommendUnit;
    
    LockedLocatorViewHolder(View param1View)
    {
      super(param1View);
      ButterKnife.bind(this, param1View);
    }
  }
}
