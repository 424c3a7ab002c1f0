/*
 * Shows a list of print widget types, labeling each row with the widget test title for that type.
 * Tapping a row posts a WidgetTypeHolder carrying the type to the default EventBus.
 * onBindViewHolder stores the type in the row's tag, and the single listener set in
 * onCreateViewHolder reads it back, so a recycled row reports the type it currently shows. Until
 * setWidgetTypes supplies a list, there are no rows.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.WidgetTypeHolder;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class PrintWidgetTestAdapter extends RecyclerView.Adapter<PrintWidgetTestAdapter.ViewHolder> {
    private Context context;
    private List<PrintWidgetType> widgetTypes;

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_widget_test)
        TextView mTvWidgetTest;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public PrintWidgetTestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes widgetTypes directly.
        PrintWidgetType widgetType = widgetTypes.get(position);
        String widgetTypeText = context.getString(R.string.lab_title_widget_test, widgetType.getValue(context));
        holder.mTvWidgetTest.setText(widgetTypeText);
        holder.itemView.setTag(widgetType);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_widget_test, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder. It reads the tag at click time rather than
        // capturing a type.
        holder.itemView.setOnClickListener(v -> {
            PrintWidgetType widgetType = (PrintWidgetType) v.getTag();
            EventBus.getDefault().post(new WidgetTypeHolder(widgetType));
        });
        return holder;
    }

    void setWidgetTypes(List<PrintWidgetType> widgetTypes) {
        this.widgetTypes = widgetTypes;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return widgetTypes != null ? widgetTypes.size() : 0;
    }
}
