/*
 * Shows a container's log entries and turns a pull from the bottom into a request for the next
 * page. showLogs stops the refresh spinner, decides whether further paging is allowed, and then
 * replaces the adapter's data. initListeners must have run before the list part has any effect.
 */
package com.valrabex.wms.android.module.biz.equipment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.equipment.GetNextPageBasketLogEvent;
import com.valrabex.wms.android.model.equipment.ContainerLog;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.LogListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a container's logs with pull-from-bottom paging. Loading more is requested through
 * GetNextPageBasketLogEvent.
 */
public class BasketLogListFragment extends BaseFragment {

    @BindView(R.id.mLayoutLogList) SwipeRefreshLayoutEx mLayoutLogList;
    @BindView(R.id.mRvLogList) RecyclerView mRvLogList;

    private LogListAdapter adapter;

    public void showLogs(boolean reset, List<ContainerLog> logs) {
        if (null != this.mLayoutLogList) {
            this.mLayoutLogList.setRefreshing(false);
            // Paging stays off for a reset load and for an empty or null page. For example, reset
            // false with 20 logs turns on the bottom pull, while reset true with 20 logs, or reset
            // false with 0 logs, turns it off.
            if (reset || null == logs || 0 == logs.size()) {
                this.mLayoutLogList.setEnabled(false);
            } else {
                this.mLayoutLogList.setEnabled(true);
                this.mLayoutLogList.setDirection(SwipeRefreshLayoutExDirection.BOTTOM);
            }
        }
        // The refresh layout is updated even when the list or adapter is not ready yet; only the
        // data update is skipped.
        if (null == this.mRvLogList || null == this.adapter) {
            return;
        }
        this.adapter.setData(logs);
        this.adapter.notifyDataSetChanged();
        // Returns to the first row whenever there is at least one log.
        if (null != logs && 0 < logs.size()) {
            this.mRvLogList.scrollToPosition(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basket_log_list;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        this.mLayoutLogList.setColorSchemeColors(this.getResources().getColor(R.color.background_blue));
        this.mLayoutLogList.setDrawingCacheBackgroundColor(this.getResources().getColor(R.color.background_blue));
        this.mLayoutLogList.setOnRefreshListener(direction -> {
            // Pulling up from the bottom asks for more logs
            if (SwipeRefreshLayoutExDirection.BOTTOM == direction) {
                EventBus.getDefault().post(new GetNextPageBasketLogEvent());
            }
        });

        this.mRvLogList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        this.mRvLogList.setHasFixedSize(true);
        // The adapter exists only from this point on, so showLogs calls made earlier leave the
        // list untouched.
        this.adapter = new LogListAdapter(getActivity());
        this.mRvLogList.setAdapter(adapter);
    }

}
