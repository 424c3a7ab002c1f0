/*
 * Shows a list of process details as rows whose layout depends on each detail's type: product rows
 * show only the locator code and react to taps, while material rows show locator code and
 * quantity. getItemViewType returns the detail's type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder dispatches to the binder for that type. Product rows keep their
 * detail as the view tag, and their click listener posts an EditInvProcessDetailLocatorEvent for
 * that detail on the EventBus. Until setDetails supplies a list, getItemCount reports zero rows.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.EditInvProcessDetailLocatorEvent;
import com.valrabex.wms.android.model.job.InvProcessDetail;
import com.valrabex.wms.android.model.job.InvProcessDetailType;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class InvFastProcessDetailLocatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 商品
    class ProductViewHolder extends RecyclerView.ViewHolder {
        // 库位
        @BindView(R.id.tv_locator)
        TextView mTvLocator;

        ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // 物料
    class MaterialViewHolder extends RecyclerView.ViewHolder {
        // 库位
        @BindView(R.id.tv_locator)
        TextView mTvLocator;
        // 数量
        @BindView(R.id.tv_num)
        TextView mTvNum;

        MaterialViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private List<InvProcessDetail> details;

    InvFastProcessDetailLocatorAdapter(Context context) {
        this.context = context;
    }

    // 绑定物料数据
    private void bindMaterialHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MaterialViewHolder)) {
            return;
        }
        MaterialViewHolder materialHolder = (MaterialViewHolder) holder;
        InvProcessDetail detail = details.get(position);
        String locatorId = detail.getLocatorId();
        String locatorCode = detail.getLocatorCode();
        // A locator counts as assigned only when both its id and code are non-empty; otherwise the
        // texts are cleared and the quantity hidden, which also resets a recycled row that showed
        // another detail.
        if (StringUtils.isNotEmpty(locatorId) && StringUtils.isNotEmpty(locatorCode)) {
            materialHolder.mTvLocator.setText(locatorCode);
            materialHolder.mTvNum.setText(detail.getNum());
            materialHolder.mTvNum.setVisibility(View.VISIBLE);
        } else {
            materialHolder.mTvLocator.setText(null);
            materialHolder.mTvNum.setText(null);
            materialHolder.mTvNum.setVisibility(View.GONE);
        }
    }

    // 绑定商品数据
    private void bindProductHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ProductViewHolder)) {
            return;
        }
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        InvProcessDetail detail = details.get(position);
        String locatorId = detail.getLocatorId();
        String locatorCode = detail.getLocatorCode();
        if (StringUtils.isNotEmpty(locatorId) && StringUtils.isNotEmpty(locatorCode)) {
            productHolder.mTvLocator.setText(locatorCode);
        } else {
            productHolder.mTvLocator.setText(null);
        }
        // The tag is rewritten on every bind because holders are recycled; the click listener set
        // in createProductHolder reads it to learn which detail was tapped.
        productHolder.itemView.setTag(detail);
    }

    // 创建物料Holder
    private MaterialViewHolder createMaterialHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_fast_proc_det_loc_mat, parent, false);
        return new MaterialViewHolder(itemView);
    }

    // 创建商品Holder
    private ProductViewHolder createProductHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_fast_proc_det_loc_prd, parent, false);
        ProductViewHolder holder = new ProductViewHolder(itemView);
        // The listener is attached once per holder but reads the tag at click time, so it reports
        // the detail bound at that moment rather than the one present at creation.
        holder.itemView.setOnClickListener(v -> {
            InvProcessDetail detail = (InvProcessDetail) v.getTag();
            // 对于物料不处理点击事件
            if (InvProcessDetailType.MATERIAL.key == detail.getType()) {
                return;
            }
            EventBus.getDefault().post(new EditInvProcessDetailLocatorEvent(detail));
        });
        return holder;
    }

    /**
     * Only the reference is stored and no notify call is made here, so a new or changed list shows
     * up after the caller notifies the adapter.
     */
    void setDetails(List<InvProcessDetail> details) {
        this.details = details;
    }

    @Override
    public int getItemCount() {
        return null != details ? details.size() : 0;
    }

    /**
     * The raw detail type is used as the view type, so RecyclerView keeps product and material
     * holders in separate recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        return details.get(position).getType();
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any type other than the product key goes to bindMaterialHolder, whose instanceof check
        // skips holders that are not material holders.
        int type = getItemViewType(position);
        if (InvProcessDetailType.PRODUCT.key == type) {
            bindProductHolder(holder, position);
        } else {
            bindMaterialHolder(holder, position);
        }
    }

    // 创建Holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are the detail type keys from getItemViewType, so the product key inflates
        // the clickable product layout and the material key the material layout.
        return InvProcessDetailType.PRODUCT.key == viewType ? createProductHolder(parent) :
                // 物料
                InvProcessDetailType.MATERIAL.key == viewType ? createMaterialHolder(parent) : null;
    }
}
