/*
 * Shows each consign of the list given by setConsigns as a row with its code, a package-type label
 * from PackageType and a check mark that is visible only when the consign is out. The list is held
 * by reference, so callers change items and then call notifyDataSetChanged to redraw. With no list
 * set the adapter reports zero items and binds nothing.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.model.equipment.ContainerConsign;
import com.valrabex.wms.android.model.trade.PackageType;

import java.util.List;

public class ContainerDepositCheckAdapter extends RecyclerView.Adapter<ContainerDepositCheckAdapter.ViewHolder> {

    private Context context;
    private List<ContainerConsign> consigns;

    ContainerDepositCheckAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContainerConsign consign = consigns.get(position);
        holder.mTvPackage.setText(consign.getConsignCode());
        holder.mTvPackageType.setText(PackageType.getValueByKey(context, consign.getConsignType()));
        // Visibility is set on every bind, and GONE is used rather than INVISIBLE, so a recycled
        // row never keeps the mark of an earlier consign.
        holder.mIvTagCheck.setVisibility(consign.isOut() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493017,
                parent, false);
        return new ViewHolder(view);
    }

    public void setConsigns(List<ContainerConsign> consigns) {
        this.consigns = consigns;
    }

    @Override
    public int getItemCount() {
        return consigns != null ? consigns.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131297712)
        TextView mTvPackage;
        @BindView(2131297714)
        TextView mTvPackageType;
        @BindView(2131296590)
        ImageView mIvTagCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three fields through the generated ViewHolder binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
