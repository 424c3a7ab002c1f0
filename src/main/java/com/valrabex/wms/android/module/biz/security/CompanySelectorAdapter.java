/*
 * Renders each company as a row whose background, icon and name color switch between two
 * resources, depending on whether it is the current company. Expired companies also get a slanted
 * label. The activity pushes data through setCurrentCompany and setCompanies and then calls
 * notifyDataSetChanged itself. Rows created here forward clicks using the company stored in the
 * view's tag.
 */
package com.valrabex.wms.android.module.biz.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.haozhang.lib.SlantedTextView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.login.SelectCompanyEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.company.Company;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists companies and highlights the one whose id matches the current company, ignoring case. A
 * tap posts a SelectCompanyEvent event, which the selector activity handles.
 */
class CompanySelectorAdapter extends RecyclerView.Adapter<CompanySelectorAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_company)
        ImageView mIvCompany;

        @BindView(R.id.tv_expired)
        SlantedTextView mTvExpired;

        @BindView(R.id.tv_company)
        TextView mTvCompany;

        ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    private Company currentCompany;
    private List<Company> companies;
    private Context context;

    CompanySelectorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Company company = companies.get(position);

        // A company with an empty id is never selected, even if the current company's id is also
        // empty.
        boolean selected = currentCompany != null && StringUtils.isNotEmpty(company.getCompanyId()) && company.getCompanyId().equalsIgnoreCase(currentCompany.getCompanyId());

        holder.itemView.setBackgroundResource(selected ? 2131099744 : 2131099745);

        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the label
        // shows.
        holder.mTvExpired.setVisibility(company.isExpired() ? View.VISIBLE : View.INVISIBLE);

        holder.mIvCompany.setImageResource(selected ? 2131558444 : 2131558445);

        holder.mTvCompany.setTextColor(context.getResources().getColor(selected ? 2131099695 : 2131099711));
        holder.mTvCompany.setText(company.getCompanyName());

        // The click listener reads this tag, so it must be set on every bind for recycled rows to
        // report the right company.
        holder.itemView.setTag(company);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(2131493012, parent, false);

        ViewHolder holder = new ViewHolder(root);

        // 点击条目时发布所选公司
        holder.itemView.setOnClickListener(v -> {
            Company company = (Company) v.getTag();

            EventBus.getDefault().post(new SelectCompanyEvent(company));
        });

        return holder;
    }

    void setCompanies(List<Company> companies) {
        // Keeps the caller's list reference; nothing is redrawn until the caller notifies the
        // adapter.
        this.companies = companies;
    }

    void setCurrentCompany(Company currentCompany) {
        this.currentCompany = currentCompany;
    }

    @Override
    public int getItemCount() {
        // Zero until the activity supplies a list.
        return null == companies ? 0 : companies.size();
    }
}
