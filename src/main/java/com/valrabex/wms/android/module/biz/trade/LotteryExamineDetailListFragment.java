/*
 * Shows examine details in a vertical list through LotteryExamineAdapter. The selection, the
 * details and the produce-batch flag are cached in fields, so values set before the list exists
 * are kept. initData copies them into the adapter once it has been created, and later setters push
 * into it directly.
 */
package com.valrabex.wms.android.module.biz.trade;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.module.base.BaseFragment;

import java.util.List;

public class LotteryExamineDetailListFragment extends BaseFragment {
  @BindView(R.id.rv_list)
  RecyclerView mRvList;

  private LotteryExamineAdapter adapter;

  private ExamineDetail selectedDetail;
  private List<ExamineDetail> details;
  private boolean produceBatchEnabled;

  /**
   * Does nothing until mRvList has been bound.
   */
  public void scrollListTo(int position) {
    if (mRvList != null) {
      mRvList.scrollToPosition(position);
    }
  }

  public void setSelectedDetail(ExamineDetail selectedDetail) {
    this.selectedDetail = selectedDetail;
    if (adapter != null) {
      adapter.setSelectedDetail(selectedDetail);
      adapter.notifyDataSetChanged();
    }
  }

  public void setDetails(List<ExamineDetail> details) {
    this.details = details;
    // Before the adapter exists the list is only cached. The flag is pushed first here, so
    // setProduceBatchEnabled alone reaches the adapter only through the next setDetails or
    // initData.
    if (mRvList != null && adapter != null) {
      adapter.setProduceBatchEnabled(produceBatchEnabled);
      adapter.setDetails(details);
      adapter.notifyDataSetChanged();
    }
  }

  public void setProduceBatchEnabled(boolean produceBatchEnabled) {
    this.produceBatchEnabled = produceBatchEnabled;
  }

  @Override
  protected void initData() {
    // Skipped if initListeners has not yet run, since that is where the adapter is created.
    if (mRvList != null && adapter != null) {
      adapter.setSelectedDetail(selectedDetail);
      adapter.setProduceBatchEnabled(produceBatchEnabled);
      adapter.setDetails(details);
    }
  }

  @Override
  protected void initListeners() {
    mRvList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    mRvList.setHasFixedSize(true);
    adapter = new LotteryExamineAdapter(getActivity());
    mRvList.setAdapter(adapter);
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_lottery_examine_detail_list;
  }
}
