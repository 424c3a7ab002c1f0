/*
 * Dialog that shows one production batch of a goods item: batch number, goods name and code,
 * production and expiry dates, and optionally two property summaries. showBatch fills every field
 * and then shows the dialog itself, so a caller only constructs it and calls showBatch. The
 * boolean flag chooses between two title strings and decides whether the batch property row and
 * the industry property row are visible. Every batch field falls back to null text when the batch
 * is null.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.util.ExtPropFormatter;

import java.util.List;

/**
 * 生产批次详情对话框
 */
public class ProduceBatchDialog extends CustomAlertDialog {

    /**
     * 标题
     */
    private TextView batchTitleText;

    /**
     * 生产批次号
     */
    private TextView batchNoText;

    /**
     * 商品名称
     */
    private TextView nameText;

    /**
     * 商品编码
     */
    private TextView codeText;

    /**
     * 行业扩展属性容器
     */
    private View extPropLayout;

    /**
     * 行业扩展属性
     */
    private TextView extPropText;

    /**
     * 生产日期
     */
    private TextView produceDateText;

    /**
     * 过期日期
     */
    private TextView expireDateText;

    /**
     * 批次扩展属性容器
     */
    private View extPropContainer;

    /**
     * 批次扩展属性
     */
    private TextView countText;

    public ProduceBatchDialog(Context context) {
        super(context);
        applyWindowLayout();
    }

    /**
     * 布局窗体页面
     */
    private void applyWindowLayout() {
        // Every view is looked up once here; each showBatch call writes into these fields without
        // further lookups.
        View container = LayoutInflater.from(context).inflate(2131493275, null);

        batchTitleText = (TextView) container.findViewById(R.id.tvBatchTitle);

        batchNoText = (TextView) container.findViewById(R.id.tvBatchNo);
        nameText = (TextView) container.findViewById(R.id.tvGoodsName);
        codeText = (TextView) container.findViewById(R.id.tvCode);
        extPropLayout = container.findViewById(R.id.layoutExtProp);
        extPropText = (TextView) container.findViewById(R.id.tvExtProp);
        produceDateText = (TextView) container.findViewById(R.id.tvProduceDate);
        expireDateText = (TextView) container.findViewById(R.id.tvExpireDate);

        extPropContainer = container.findViewById(R.id.layoutExtPropContainer);
        countText = (TextView) container.findViewById(R.id.tvCount);

        setCustomView(container);
    }

    /**
     * 显示生产批次
     *
     * @param batch 生产批次
     * @param goodsName 商品名称
     * @param goodsCode 商品编码
     * @param industryExtProps 行业扩展属性列表
     * @param hasPriceRight 是否显示扩展属性
     */
    public void showBatch(ProduceBatch batch, String goodsName, String goodsCode,
                          List<GoodsIndustryExtProp> industryExtProps, boolean hasPriceRight) {

        // 生产批次号
        batchNoText.setText(batch != null ? batch.getBatchNo() : null);

        // 商品名称
        nameText.setText(goodsName);

        // 商品编码
        codeText.setText(goodsCode);

        // 生产日期
        produceDateText.setText(batch != null ? batch.getProduceDate() : null);

        // 过期日期
        expireDateText.setText(batch != null ? batch.getExpireDate() : null);

        // 扩展属性
        if (hasPriceRight) {
            // With the flag set, the alternate title is used and both property rows are made
            // visible. The else branch hides them, so a reused dialog never keeps the rows of an
            // earlier call.
            batchTitleText.setText(2131755262);

            // 显示生产批次扩展属性值
            extPropContainer.setVisibility(View.VISIBLE);

            // A raw List because the batch property list's element type is not declared here. A
            // null batch hands null to the formatter.
            List extProps = batch != null ? batch.getExtPropList() : null;
            // The same joining routine formats the batch properties here and the industry
            // properties below, so both rows read alike.
            countText.setText(ExtPropFormatter.joinIndustryProps(extProps));

            extPropLayout.setVisibility(View.VISIBLE);

            // 行业扩展属性值
            String extPropValue = ExtPropFormatter.joinIndustryProps(industryExtProps);
            extPropText.setText(extPropValue);

        } else {
            // When the flag is off, the plain title is set and no property text is written; the
            // hidden rows keep whatever text they had.
            batchTitleText.setText(2131755261);
            extPropContainer.setVisibility(View.GONE);
            extPropLayout.setVisibility(View.GONE);
        }
        // Shown only after every field is written, so the dialog never opens with the previous
        // batch's values.
        show();
    }

}
