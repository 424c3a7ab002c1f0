/*
 * Shows one flat list that mixes rule-case header rows (view type 1, BoxRuleCase) with box-rule
 * rows (view type 2, any other item, cast to BoxRule). getItemViewType picks the type from the
 * item's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder routes to
 * the matching bind method. Taps are not handled here; they are posted on the default EventBus. A
 * header tap posts a toggle event with the case and its adapter position, and a rule tap posts a
 * submit event with the rule. The caller supplies the list through setItems and must refresh the
 * adapter itself.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.ToggleBoxRuleCaseEvent;
import com.valrabex.wms.android.event3.SubmitChooseBoxRuleDateEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.job.BoxRuleCase;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ChooseBoxRuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Null until setItems is called; getItemCount treats null as an empty list.
     */
    private List<BaseModel> items;

    ChooseBoxRuleAdapter(Context context) {
        this.context = context;
    }

    private void bindRuleCase(RecyclerView.ViewHolder vh, int position) {
        // Returns without binding if the holder is not a header holder.
        if (!(vh instanceof RuleCaseViewHolder)) {
            return;
        }
        RuleCaseViewHolder holder = (RuleCaseViewHolder) vh;
        BoxRuleCase ruleCase = (BoxRuleCase) items.get(position);
        holder.mTvCaseName.setText(ruleCase.getCaseName());
        // Down arrow when the case is expanded, right arrow when it is collapsed.
        holder.mIvExpend.setImageResource(ruleCase.getIsExpand() ? R.drawable.ic_arrow_bottom : R.drawable.ic_arrow_right);
        // The listener is replaced on every bind, so it captures the case and position of the
        // current binding rather than those of an earlier one.
        vh.itemView.setOnClickListener((view) -> {
            EventBus.getDefault().post(new ToggleBoxRuleCaseEvent(ruleCase, position));
        });
    }

    private void bindRule(RecyclerView.ViewHolder vh, int position) {
        if (!(vh instanceof RuleViewHolder)) {
            return;
        }
        RuleViewHolder holder = (RuleViewHolder) vh;
        BoxRule rule = (BoxRule) items.get(position);

        // Prefixes the rule number with a dot; e.g. 3 is shown as "3.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", rule.getNo()));
        holder.mTvBoxCode.setText(rule.getBoxCode());
        holder.mTvBoxUnit.setText(rule.getBoxUnit());
        holder.mTvParentUnit.setText(rule.getParentUnitName());
        String skuNumWithUnit = rule.getSkuNum() + rule.getUnit();
        holder.mTvRatio.setText(rule.getRatio());
        holder.mTvUnit.setText(skuNumWithUnit);
        holder.mTvTotalNum.setText(rule.getTotalNum());
        holder.mTvAvailableNum.setText(rule.getRealNum());

        // The tag hands the bound rule to the click listener that createRuleViewHolder installs
        // once, so a recycled holder always reports its latest rule.
        vh.itemView.setTag(rule);
    }

    private RuleCaseViewHolder createRuleCaseViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.module_job_item_choose_loc_box_rule_case_list, parent, false);
        return new RuleCaseViewHolder(view);
    }

    private RuleViewHolder createRuleViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.module_job_item_choose_box_rule_list, parent, false);
        RuleViewHolder holder = new RuleViewHolder(view);
        // Reads the rule from the tag at click time instead of capturing it, because this listener
        // outlives any single binding.
        holder.itemView.setOnClickListener((v) -> {
            BoxRule rule = (BoxRule) v.getTag();
            EventBus.getDefault().post(new SubmitChooseBoxRuleDateEvent(rule, false));
        });
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets a rule holder.
        return 1 == viewType ? createRuleCaseViewHolder(parent) : createRuleViewHolder(parent);
    }

    /**
     * Swaps the list reference without notifying; the caller must call notifyDataSetChanged
     * afterwards.
     */
    void setItems(List<BaseModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Items must be BoxRuleCase or BoxRule. Any other BaseModel gets type 2 and then fails the
        // BoxRule cast in bindRule.
        return items.get(position) instanceof BoxRuleCase ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            bindRuleCase(holder, position);
        } else {
            bindRule(holder, position);
        }
    }

    class RuleCaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_case_name)
        TextView mTvCaseName;
        @BindView(R.id.iv_expend)
        ImageView mIvExpend;

        public RuleCaseViewHolder(View view) {
            super(view);
            // ButterKnife fills the annotated fields from the row view when the holder is
            // constructed.
            ButterKnife.bind(this, view);
        }
    }

    class RuleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_box_code)
        TextView mTvBoxCode;
        @BindView(R.id.tv_box_unit)
        TextView mTvBoxUnit;
        @BindView(R.id.tv_parent_unit)
        TextView mTvParentUnit;
        @BindView(R.id.tv_ratio)
        TextView mTvRatio;
        @BindView(R.id.tv_unit)
        TextView mTvUnit;
        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;
        @BindView(R.id.tv_available_num)
        TextView mTvAvailableNum;

        public RuleViewHolder(View view) {
            super(view);
            // Binds the eight text views that bindRule writes on every bind.
            ButterKnife.bind(this, view);
        }
    }
}
