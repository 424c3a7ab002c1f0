/*
 * Lists BtPrintConfig entries in a RecyclerView, one row each. A row shows a print-type label, the
 * printer and template names, and an expand icon with a config section driven by the config's
 * expand flag. Listeners are attached once per holder and read the row's current config from the
 * view tags set at bind time. Expanding is handled locally, while printer and template taps are
 * posted as events.
 */
package com.valrabex.wms.android.module.biz.print;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.print.GoToConfigBluetoothPrintEvent;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.PrintTemplateType;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One row per BtPrintConfig. Taps on the printer or template area are posted as
 * GoToConfigBluetoothPrintEvent with 1 for printer and 2 for template.
 */
public class BluetoothPrintConfigAdapter extends RecyclerView.Adapter<BluetoothPrintConfigAdapter.ViewHolder> {

    /**
     * 上下文对象
     */
    private Context context;

    public BluetoothPrintConfigAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held by reference, and expand toggles change its elements in place.
     */
    private List<BtPrintConfig> configList;

    /**
     * Does not refresh the view by itself.
     */
    public void setConfigList(List<BtPrintConfig> configList) {
        this.configList = configList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return this.configList != null ? this.configList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BtPrintConfig printConfig = this.configList.get(position);
        // Only the first supported template type is used, and it serves as the key for the row's
        // label.
        int printTemplateType = printConfig.getPrintType().supportTemplateTypeList.get(0);

        holder.mTvPrintType.setText(PrintTemplateType.getValueByKey(this.context, printTemplateType));

        // Uses the same display rule as the config screen: a name appears only when printing is
        // enabled and a device is set.
        String printerName = printConfig.isEnablePrint() && printConfig.getDevice() != null
                ? printConfig.getDevice().getName()
                : null;
        holder.mTvPrinter.setText(StringUtils.isNotEmpty(printerName) ? printerName : null);

        String templateName = printConfig.getTemplate() != null
                ? printConfig.getTemplate().getTemplateName()
                : null;
        holder.mTvTemplate.setText(StringUtils.isNotEmpty(templateName) ? templateName : null);

        // Both the icon resource and the config section's visibility are chosen from the same
        // expand flag.
        holder.mIvExpand.setImageResource(printConfig.isExpand()
                ? 2131558467
                : 2131558442);
        holder.mLayoutConfig.setVisibility(printConfig.isExpand() ? View.GONE : View.VISIBLE);

        // Tags are refreshed on every bind, so a recycled holder's listeners act on the item it
        // shows now, not the one it was created for.
        holder.mLayoutExpand.setTag(printConfig);
        holder.mLayoutPrinter.setTag(printConfig);
        holder.mLayoutTemplate.setTag(printConfig);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives correct layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(this.context).inflate(2131492958, parent, false);

        final ViewHolder holder = new ViewHolder(view);

        holder.mLayoutExpand.setOnClickListener(this::onExpandClick);
        holder.mLayoutPrinter.setOnClickListener(view1 -> {
            BtPrintConfig config = (BtPrintConfig) view1.getTag();
            GoToConfigBluetoothPrintEvent event = new GoToConfigBluetoothPrintEvent(config, 1);
            EventBus.getDefault().post(event);
        });

        holder.mLayoutTemplate.setOnClickListener(view1 -> {
            BtPrintConfig config = (BtPrintConfig) view1.getTag();
            GoToConfigBluetoothPrintEvent event = new GoToConfigBluetoothPrintEvent(config, 2);
            EventBus.getDefault().post(event);
        });

        return holder;
    }

    /**
     * Flips the flag on the shared config object, so the state survives rebinding and scrolling.
     * notifyDataSetChanged then redraws every row, not just this one.
     */
    private void onExpandClick(View view) {
        BtPrintConfig config = (BtPrintConfig) view.getTag();
        config.setExpand(!config.isExpand());
        notifyDataSetChanged();
    }

    /**
     * Binds its fields through ButterKnife in the constructor, which uses the matching generated
     * _ViewBinding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 打印类型
         */
        @BindView(R.id.tv_print_type)
        TextView mTvPrintType;

        /**
         * 展开按钮区域
         */
        @BindView(R.id.layout_expand)
        RelativeLayout mLayoutExpand;

        /**
         * 展开按钮
         */
        @BindView(R.id.iv_expand)
        ImageView mIvExpand;

        /**
         * 配置区域布局
         */
        @BindView(R.id.layout_config)
        LinearLayout mLayoutConfig;

        /**
         * 打印机区域
         */
        @BindView(R.id.layout_printer)
        RelativeLayout mLayoutPrinter;

        /**
         * 打印机
         */
        @BindView(R.id.tv_printer)
        TextView mTvPrinter;

        /**
         * 模板区域
         */
        @BindView(R.id.layout_template)
        RelativeLayout mLayoutTemplate;

        /**
         * 模板
         */
        @BindView(R.id.tv_template)
        TextView mTvTemplate;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
