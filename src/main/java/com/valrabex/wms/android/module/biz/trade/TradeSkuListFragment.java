/*
 * Hosts a RecyclerView of trade detail lines and reloads it only when the trade number changes.
 * The adapter is created in initListeners; until then setCheckable and updateSkuList return
 * without doing anything.
 */
package com.valrabex.wms.android.module.biz.trade;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

/** 商品明细列表碎片 */
public class TradeSkuListFragment extends BaseFragment {
  @BindView(R.id.rv_sku_list)
  RecyclerView mRvSkuList;

  /**
   * Last trade number shown. It is compared ignoring case, so "T01" followed by "t01" skips the
   * reload.
   */
  private String currentTradeNo;
  private TradeSkuListAdapter adapter;

  /** 设置是否可勾选 */
  void setCheckable(boolean checkable) {
    // Setting the flag does not redraw; rows already on screen keep their old state until they are
    // bound again.
    if (mRvSkuList == null || adapter == null) return;
    adapter.setCheckable(checkable);
  }

  /** 更新明细列表 */
  public void updateSkuList(String tradeNo, List<TradeDetail> details) {
    if (mRvSkuList == null || adapter == null) return;
    // 刷新明细列表（新的出库单）
    if (StringUtils.isEmpty(currentTradeNo) || !currentTradeNo.equalsIgnoreCase(tradeNo)) {
      currentTradeNo = tradeNo;
      adapter.setDetails(details);
      adapter.notifyDataSetChanged();
      // 列表有数据时滚动到顶部
      if (details != null && details.size() > 0 && mRvSkuList != null) {
        mRvSkuList.scrollToPosition(0);
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return 2131493293;
  }

  @Override
  protected void initViews() {}

  @Override
  protected void initListeners() {
    // 明细列表
    mRvSkuList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    mRvSkuList.setHasFixedSize(true);
    adapter = new TradeSkuListAdapter(getActivity());
    mRvSkuList.setAdapter(adapter);
  }

  @Override
  protected void initData() {}
}
