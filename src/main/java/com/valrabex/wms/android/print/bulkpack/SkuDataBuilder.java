/*
 * Builds the flat data map a label template reads for one SKU, optionally enriched with
 * production-batch data. buildSkuData is the plain entry and delegates with no extra data.
 * buildSkuDataWithExt copies identity, spec, price, type and the fifty custom property fields and
 * stamps the current time. When extra data is present it then adds batch keys from the first
 * batch. The sku must be non-null, since its getters are called without a check.
 */
package com.valrabex.wms.android.print.bulkpack;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.goods.BarcodePrintExtData;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.util.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Also an ItemPrintTask; the constructor only stores the PrintInfo, and maps are built by the
 * static methods.
 */
public class SkuDataBuilder extends ItemPrintTask {

    public SkuDataBuilder(PrintInfo printInfo) {
        setPrintInfo(printInfo);
    }

    public static Map<String, Object> buildSkuData(Context context, Sku sku) {
        return buildSkuDataWithExt(context, sku, null);
    }

    public static Map<String, Object> buildSkuDataWithExt(Context context, Sku sku, BarcodePrintExtData extData) {
        Map<String, Object> dataMap = new HashMap<>();
        DecimalFormat fmt = new DecimalFormat("0.00");
        // printTime is the moment the map is built, rendered with the device's default locale in
        // the shown 24-hour pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        dataMap.put("printTime", dateFormat.format(date));
        dataMap.put("bar_code", sku.getBarCode());
        dataMap.put("specCode", sku.getSkuCode());
        dataMap.put("goodsCode", sku.getGoodsCode());
        dataMap.put("goodsName", sku.getGoodsName());
        dataMap.put("shortName", sku.getShortName());
        dataMap.put("spec1", sku.getSkuValue1());
        dataMap.put("spec2", sku.getSkuValue2());
        dataMap.put("spec3", sku.getSkuValue3());
        dataMap.put("spec4", sku.getSkuValue4());
        dataMap.put("spec5", sku.getSkuValue5());
        // specName joins spec1 and spec2 with no separator and treats null as empty: Red and XL
        // give RedXL, and two nulls give an empty string.
        dataMap.put("specName", (sku.getSkuValue1() == null ? "" : sku.getSkuValue1())
                + (sku.getSkuValue2() == null ? "" : sku.getSkuValue2()));
        dataMap.put("unit", sku.getUnit());
        dataMap.put("brandName", sku.getBrandName());

        // The SKU's goods type is matched case-insensitively against the text GoodsType yields for
        // GIFT, then against the text for CONSUMABLE. Anything else, including a null type, prints
        // as the normal type label.
        String goodsTypeKey = GoodsType.getValueByKey(context, GoodsType.GIFT.key);
        String goodsTypeValue = context.getString(R.string.goods_type_normal);
        if (goodsTypeKey.equalsIgnoreCase(sku.getGoodsType())) {
            goodsTypeValue = context.getString(R.string.goods_type_gift);
        } else if (GoodsType.getValueByKey(context, GoodsType.CONSUMABLE.key).equalsIgnoreCase(sku.getGoodsType())) {
            goodsTypeValue = context.getString(R.string.goods_type_consumable);
        }
        dataMap.put("goodsType", goodsTypeValue);
        dataMap.put("goodsGrade", sku.getLevelName());

        dataMap.put("goodsArtNo", sku.getArticleNumber());
        // Sale and tag prices are formatted to two decimals, unlike the raw values stored under
        // the other keys.
        dataMap.put("salePrice", fmt.format(sku.getSalePrice()));
        dataMap.put("categoryName", sku.getCategoryName());
        dataMap.put("tagPrice", fmt.format(sku.getTagPrice()));

        // The fifty custom properties are copied unformatted under property1 to property50.
        dataMap.put("property1", sku.getProperty1());
        dataMap.put("property2", sku.getProperty2());
        dataMap.put("property3", sku.getProperty3());
        dataMap.put("property4", sku.getProperty4());
        dataMap.put("property5", sku.getProperty5());
        dataMap.put("property6", sku.getProperty6());
        dataMap.put("property7", sku.getProperty7());
        dataMap.put("property8", sku.getProperty8());
        dataMap.put("property9", sku.getProperty9());
        dataMap.put("property10", sku.getProperty10());
        dataMap.put("property11", sku.getProperty11());
        dataMap.put("property12", sku.getProperty12());
        dataMap.put("property13", sku.getProperty13());
        dataMap.put("property14", sku.getProperty14());
        dataMap.put("property15", sku.getProperty15());
        dataMap.put("property16", sku.getProperty16());
        dataMap.put("property17", sku.getProperty17());
        dataMap.put("property18", sku.getProperty18());
        dataMap.put("property19", sku.getProperty19());
        dataMap.put("property20", sku.getProperty20());
        dataMap.put("property21", sku.getProperty21());
        dataMap.put("property22", sku.getProperty22());
        dataMap.put("property23", sku.getProperty23());
        dataMap.put("property24", sku.getProperty24());
        dataMap.put("property25", sku.getProperty25());
        dataMap.put("property26", sku.getProperty26());
        dataMap.put("property27", sku.getProperty27());
        dataMap.put("property28", sku.getProperty28());
        dataMap.put("property29", sku.getProperty29());
        dataMap.put("property30", sku.getProperty30());

        dataMap.put("property31", sku.getProperty31());
        dataMap.put("property32", sku.getProperty32());
        dataMap.put("property33", sku.getProperty33());
        dataMap.put("property34", sku.getProperty34());
        dataMap.put("property35", sku.getProperty35());
        dataMap.put("property36", sku.getProperty36());
        dataMap.put("property37", sku.getProperty37());
        dataMap.put("property38", sku.getProperty38());
        dataMap.put("property39", sku.getProperty39());
        dataMap.put("property40", sku.getProperty40());

        dataMap.put("property41", sku.getProperty41());
        dataMap.put("property42", sku.getProperty42());
        dataMap.put("property43", sku.getProperty43());
        dataMap.put("property44", sku.getProperty44());
        dataMap.put("property45", sku.getProperty45());
        dataMap.put("property46", sku.getProperty46());
        dataMap.put("property47", sku.getProperty47());
        dataMap.put("property48", sku.getProperty48());
        dataMap.put("property49", sku.getProperty49());
        dataMap.put("property50", sku.getProperty50());
        if (extData != null) {
            // Only the first produce batch in the list is used; a null or empty list adds no batch
            // keys.
            List<ProduceBatch> produceBatchList = extData.getProduceBatchList();
            ProduceBatch produceBatch = null;
            if (produceBatchList != null && produceBatchList.size() > 0) {
                ProduceBatch entity = produceBatchList.iterator().next();
                produceBatch = entity;
            }

            if (produceBatch != null) {
                dataMap.put("produceBatch", produceBatch.getBatchNo());
                dataMap.put("produceDate", produceBatch.getProduceDate());
                dataMap.put("expireDate", produceBatch.getExpireDate());

                /* 将生产和失效日期的扩展属性，加入到打印的数据源当中 */
                List<GoodsIndustryExtProp> industryExtPropList = produceBatch.getExtPropList();
                // Same key scheme as the bulk package builder: produceBatchExtProp.id plus the
                // propId, skipping entries with an empty id or value.
                if (industryExtPropList != null && industryExtPropList.size() > 0) {
                    for (GoodsIndustryExtProp extProp : industryExtPropList) {
                        String propId = extProp.getPropId();
                        String propValue = extProp.getPropValue();
                        if (StringUtils.isEmpty(propId) || StringUtils.isEmpty(propValue)) {
                            continue;
                        }
                        dataMap.put("produceBatchExtProp.id" + propId, propValue);
                    }
                }
            }
        }

        return dataMap;
    }

}
