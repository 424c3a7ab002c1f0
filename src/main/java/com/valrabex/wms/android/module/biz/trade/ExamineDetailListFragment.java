/*
 * Hosts a vertical RecyclerView of examine details through ExamineDetailAdapter. It keeps the
 * detail list and the selected detail until the adapter exists. initListeners creates the adapter
 * and initData copies both values into it, so initData must come after initListeners. Once the
 * adapter is there, the setters push straight into it and refresh the whole list.
 */
package com.valrabex.wms.android.module.biz.trade;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.module.base.BaseFragment;

import java.util.List;

/**
 * 验货明细列表. Values set before the views exist are kept and handed over once the adapter is
 * created.
 */
public class ExamineDetailListFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private ExamineDetailAdapter adapter;

    private List<ExamineDetail> details;
    private ExamineDetail selectedDetail;

    /**
     * Ignored until the list view is bound.
     */
    public void scrollToPosition(int position) {
        if (mRvList != null) {
            mRvList.scrollToPosition(position);
        }
    }

    public void setDetails(List<ExamineDetail> details) {
        this.details = details;
        // Unlike setSelectedDetail, this also waits for the list view to be bound, not only for
        // the adapter.
        if (mRvList != null && adapter != null) {
            adapter.setDetailList(details);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedDetail(ExamineDetail selectedDetail) {
        this.selectedDetail = selectedDetail;
        // A full refresh is needed because the adapter marks the selected row only while binding.
        if (adapter != null) {
            adapter.setSelectedDetail(selectedDetail);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examine_detail_list;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        mRvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRvList.setHasFixedSize(true);
        adapter = new ExamineDetailAdapter(getContext());
        mRvList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Both values are set before the single notify, so the first bind already shows the
        // selection.
        adapter.setSelectedDetail(selectedDetail);
        adapter.setDetailList(details);
        adapter.notifyDataSetChanged();
    }
}
