/*
 * Shows analysed code-set fields as a list of label and value rows, and pops up a long toast with
 * the pair when a row is tapped. onBindViewHolder stores each field as the row view's tag, and the
 * click listener attached once in onCreateViewHolder reads that tag back, so a recycled row
 * reports the field it currently shows. The list is held by reference from setItems, and the
 * caller must call a notify method afterwards for rows to change.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetField;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetFieldType;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

class CodeSetAnalyseResultListAdapter extends RecyclerView.Adapter<CodeSetAnalyseResultListAdapter.ViewHolder> {

    private Context context;

    /**
     * Null means no rows, and getItemCount then reports 0 instead of failing.
     */
    private List<CodeSetField> items;

    public CodeSetAnalyseResultListAdapter(Context context) {
        this.context = context;
    }

    private void onItemClick(View view) {
        CodeSetField item = (CodeSetField) view.getTag();
        // The label is resolved from the field's type key through the context, the same way
        // onBindViewHolder builds the row label, so the toast matches what the row shows.
        String label = CodeSetFieldType.getValueByKey(context, item.getFieldType());
        String content = item.getFieldValue();
        String text = StringUtils.joinNonEmpty(": ", label, content);
        FeedbackUtils.showToastMessage(context, text, Toast.LENGTH_LONG);
    }

    @Override
    public void onBindViewHolder(CodeSetAnalyseResultListAdapter.ViewHolder holder, int index) {
        CodeSetField item = items.get(index);
        String label = CodeSetFieldType.getValueByKey(context, item.getFieldType());
        String content = item.getFieldValue();
        holder.mTvLabelField.setText(label);
        holder.mTvField.setText(content);
        holder.itemView.setTag(item);
    }

    @Override
    public CodeSetAnalyseResultListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_codeset_analyse_result, parent, false);
        CodeSetAnalyseResultListAdapter.ViewHolder holder = new CodeSetAnalyseResultListAdapter.ViewHolder(view);
        // The listener is set once per holder rather than on every bind; it finds the tapped field
        // through the tag set in onBindViewHolder.
        holder.itemView.setOnClickListener(v -> onItemClick(v));
        return holder;
    }

    void setItems(List<CodeSetField> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_label_field)
        TextView mTvLabelField;

        @BindView(R.id.tv_field)
        TextView mTvField;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
