/*
 * Fragment showing trade log entries in a vertical list through LogListAdapter. Its owner pushes
 * logs together with a query number. updateLogs accepts them only once the view and adapter exist,
 * and only when the number differs, ignoring case, from the last one accepted, so repeating a
 * number leaves the shown logs as they are.
 */
package com.valrabex.wms.android.module.biz.trade;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.TradeLog;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.LogListAdapter;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

/** 订单日志列表显示片段 */
public class TradeLogListFragment extends BaseFragment {

    @BindView(R.id.mRvList)
    RecyclerView mRvLogList;

    /**
     * Query number of the last accepted update; while it is null or empty, the next update is
     * always accepted.
     */
    private String lastQueryNo;

    private LogListAdapter adapter;

    public void updateLogs(String queryNo, List<TradeLog> logs) {
        // Example: after "T100", a push with "t100" is skipped and one with "T101" replaces the
        // list; a null queryNo is also accepted, because equalsIgnoreCase(null) is false.
        if (mRvLogList != null && adapter != null &&
            (StringUtils.isEmpty(lastQueryNo) || !lastQueryNo.equalsIgnoreCase(queryNo))) {
            lastQueryNo = queryNo;
            adapter.setData(logs);
            adapter.notifyDataSetChanged();
            // Jumps back to the first entry only when there is at least one.
            if (logs != null && logs.size() > 0) {
                mRvLogList.scrollToPosition(0);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list_fragment;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        mRvLogList.setLayoutManager(
            new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        );
        mRvLogList.setHasFixedSize(true);
        adapter = new LogListAdapter(getActivity());
        mRvLogList.setAdapter(adapter);
    }
}
