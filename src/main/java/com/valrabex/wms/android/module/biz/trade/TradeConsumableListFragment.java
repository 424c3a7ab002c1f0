/*
 * Shows a vertical list of Consumable items and lets the host push in the items, a match type and
 * a summary flag at any time. Each setter stores its value in a field and, once the adapter
 * exists, also forwards it to the adapter. initData replays the stored fields onto the adapter
 * when the view and adapter are present, so values set before then are kept in the fields rather
 * than lost. The adapter is created only in initListeners, so setters called before that just
 * update fields.
 */
package com.valrabex.wms.android.module.biz.trade;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.module.base.BaseFragment;

import java.util.List;

/**
 * 耗材列表
 */
public class TradeConsumableListFragment extends BaseFragment {

    private List<Consumable> consumables;
    private boolean summaryMode = false;
    private TradeConsumableListAdapter adapter;
    private int matchType;

    @BindView(R.id.rv_consumable_list)
    RecyclerView mRvConsumableList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consumable_list;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Stamps the current matchType onto every item in place before storing the list. Call
     * setMatchType first if the items must carry the new type. A null or empty list is stored and
     * forwarded unchanged.
     */
    public void setConsumables(List<Consumable> consumables) {
        if (consumables != null && consumables.size() > 0) {
            for (Consumable mConsumable : consumables) {
                mConsumable.setMatchType(matchType);
            }
        }
        this.consumables = consumables;
        // Without both the view and the adapter, the list waits in the field for initData.
        if (mRvConsumableList != null && adapter != null) {
            adapter.setConsumables(consumables);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Items already stored keep their old match type, and no redraw is requested here; only the
     * adapter's setting changes.
     */
    public void setMatchType(int matchType) {
        this.matchType = matchType;
        if (adapter != null) {
            adapter.setMatchType(matchType);
        }
    }

    public void setSummaryMode(boolean summaryMode) {
        this.summaryMode = summaryMode;
        if (adapter == null) {
            return;
        }
        // Summary mode is passed to the adapter as its selectable flag, followed by a full redraw.
        adapter.setSelectable(summaryMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        if (mRvConsumableList != null && adapter != null) {
            // Match type and selectable flag go to the adapter before the list.
            adapter.setMatchType(matchType);
            adapter.setSelectable(summaryMode);
            adapter.setConsumables(consumables);
        }
    }

    @Override
    protected void initListeners() {
        mRvConsumableList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvConsumableList.setHasFixedSize(true);

        // Until this runs, adapter is null and every setter only records its value.
        adapter = new TradeConsumableListAdapter(getContext());
        mRvConsumableList.setAdapter(adapter);
    }
}
