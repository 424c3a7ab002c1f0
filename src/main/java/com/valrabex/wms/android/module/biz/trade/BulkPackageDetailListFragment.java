/*
 * Hosts a vertical list of bulk-package lines in an edit-mode adapter. Setters may run before the
 * views exist, so each one stores its value in a field and forwards it only once the adapter is
 * there. initListeners builds the adapter, and initData then pushes the stored highlight,
 * selection and list into it and refreshes.
 */
package com.valrabex.wms.android.module.biz.trade;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.module.base.BaseFragment;

import java.util.List;

/**
 * 批量打包明细列表. Values set before the views exist are kept in fields and handed over once the
 * adapter is created.
 */
public class BulkPackageDetailListFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private BulkPackageDetailAdapter adapter;

    private List<BulkPackageDetail> details;
    private BulkPackageDetail selectedDetail;
    private boolean highlight;

    /**
     * Ignored until the list view is bound.
     */
    public void scrollListTo(int position) {
        if (mRvList != null) {
            mRvList.scrollToPosition(position);
        }
    }

    public void setDetails(List<BulkPackageDetail> details) {
        this.details = details;
        // Before the list and adapter exist only the field changes; initData hands the list over
        // later.
        if (mRvList != null && adapter != null) {
            adapter.setDetailList(details);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedDetail(BulkPackageDetail selectedDetail) {
        this.selectedDetail = selectedDetail;
        // Does not notify the adapter; the new selection appears on the next bind or list refresh.
        if (adapter != null) {
            adapter.setSelectedDetail(selectedDetail);
        }
    }

    /**
     * 是否显示库存属性标签
     */
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        if (adapter != null) {
            adapter.setHighlight(highlight);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bulk_package_detail_list;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        mRvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRvList.setHasFixedSize(true);
        // Always edit mode, so rows can be swiped to delete and quantity and locator taps post
        // events.
        adapter = new BulkPackageDetailAdapter(getContext(), BulkPackageDetailAdapter.MODE_EDIT);
        mRvList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Dereferences adapter, so this must run after initListeners has created it. Values set
        // earlier only reached the fields and are applied here, before the single refresh.
        adapter.setHighlight(highlight);
        adapter.setSelectedDetail(selectedDetail);
        adapter.setDetailList(details);
        adapter.notifyDataSetChanged();
    }
}
