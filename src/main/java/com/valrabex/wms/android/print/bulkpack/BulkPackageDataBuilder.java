/*
 * Turns a bulk trade, its storage and one bulk package into the flat key-value map a print
 * template reads, through a static method that needs no instance. Trade, storage and package
 * fields are added only for the arguments that are non-null, so a missing part leaves its keys
 * absent rather than mapped to null. Package lines are first expanded so each serial number gets
 * its own row. Each row then becomes a map in table_details, with running totals collected into
 * table_footer and the first row repeated as table_header. Volume and weight text is delegated to
 * PrintUnitFormatter.
 */
package com.valrabex.wms.android.print.bulkpack;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.goods.GoodsVolumeUnit;
import com.valrabex.wms.android.model.goods.GoodsWeightUnit;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also a TemplatePrintTask; the constructor only stores the PrintInfo, and the data map is built
 * separately by the static method.
 */
public class BulkPackageDataBuilder extends TemplatePrintTask {

    public BulkPackageDataBuilder(PrintInfo printInfo) {
        setPrintInfo(printInfo);
    }

    /**
     * Context supplies string resources and unit names, so it must be non-null whenever
     * bulkPackage has detail rows. addTradePackagedSize chooses between the two boxSerialNum forms
     * shown below.
     */
    public static Map<String, Object> buildBulkPackageData(Context context, BulkTrade trade, Storage storage, BulkPackage bulkPackage, boolean addTradePackagedSize) {
        // Two-decimal format shared by every row price, row amount and footer total; it is created
        // per call, so no DecimalFormat instance is shared between calls.
        DecimalFormat fmt = new DecimalFormat("0.00");
        Map<String, Object> dataMap = new HashMap<>();
        if (trade != null) {
            dataMap.put("id", trade.getTradeNo());
            dataMap.put("tpTid", trade.getOuterTradeNo());
            dataMap.put("olTid", trade.getOnlineTradeNo());
            dataMap.put("distr_com", trade.getDeliveryName());
            dataMap.put("express_uid", trade.getExpressNo());
            dataMap.put("cNick", trade.getBuyerNick());
            dataMap.put("cName", trade.getReceiverName());
            dataMap.put("cMobile", trade.getReceiverMobile());
            dataMap.put("cPhone", trade.getReceiverPhone());
            dataMap.put("cState", trade.getReceiverProvince());
            dataMap.put("cCity", trade.getReceiverCity());
            dataMap.put("cArea", trade.getReceiverDistrict());
            dataMap.put("cAddr", trade.getReceiverAddress());
            dataMap.put("cZip", trade.getReceiverZip());
            dataMap.put("cCustomizeWholeAddress", trade.getReceiverFullAddress());
            dataMap.put("ownerName", trade.getOwnerName());
        }
        if (storage != null) {
            dataMap.put("storCode", storage.getStorageCode());
            dataMap.put("storName", storage.getStorageName());
            dataMap.put("storContact", storage.getContacts());
            dataMap.put("storPhone", storage.getPhone());
            dataMap.put("storMobile", storage.getMobile());
            dataMap.put("storState", storage.getProvince());
            dataMap.put("storCity", storage.getCity());
            dataMap.put("storArea", storage.getDistrict());
            dataMap.put("storZip", storage.getZip());
            dataMap.put("storAddr", storage.getAddress());
        }
        if (bulkPackage != null) {
            // goodsNum is the package's own SKU count as returned, not the sum of the row
            // quantities computed below.
            dataMap.put("packageNo", bulkPackage.getPackageCode());
            dataMap.put("packTime", bulkPackage.getPackTime());
            dataMap.put("boxPackerName", bulkPackage.getPacker());
            dataMap.put("goodsNum", bulkPackage.getSkuSize());

            // Volumes are converted from cubic centimetres to cubic metres, and weights are only
            // suffixed with the kilogram name, all at three decimals; an empty source value puts
            // null in the map.
            DecimalFormat dec3Format = new DecimalFormat("0.000");
            String calcVolume = PrintUnitFormatter.formatVolume(context, bulkPackage.getVolumeCalculate(), dec3Format,
                    GoodsVolumeUnit.CUBIC_CENTIMETRE, GoodsVolumeUnit.CUBIC_METRE);
            String volume = PrintUnitFormatter.formatVolume(context, bulkPackage.getVolume(), dec3Format,
                    GoodsVolumeUnit.CUBIC_CENTIMETRE, GoodsVolumeUnit.CUBIC_METRE);
            String calcWeight = PrintUnitFormatter.formatWeight(context, bulkPackage.getWeightCalculate(), dec3Format,
                    GoodsWeightUnit.KILOGRAM);
            String weight = PrintUnitFormatter.formatWeight(context, bulkPackage.getWeight(), dec3Format,
                    GoodsWeightUnit.KILOGRAM);
            dataMap.put("volumeCalculate", calcVolume);
            dataMap.put("volume", volume);
            dataMap.put("weightCalculate", calcWeight);
            dataMap.put("weight", weight);

            if (addTradePackagedSize) {
                // With addTradePackagedSize the label reads package number over packaged count, e.g.
                // "2/5".
                dataMap.put("boxSerialNum", bulkPackage.getPackageNo() + "/" + (trade != null ? trade.getPackagedSize() : null));
            } else {
                // Without it only the package number and slash are printed, e.g.
                // "2/".
                dataMap.put("boxSerialNum", bulkPackage.getPackageNo() + "/");
            }

            List<BulkPackageDetail> detailList = bulkPackage.getPackageDetailList();

            List<Map<String, Object>> tableDetails = new ArrayList<>();
            List<BulkPackageDetail> newDetailList = new ArrayList<>();
            // Expansion pass: a detail with serial numbers becomes one deep copy per serial, each
            // carrying that serial as printSn and a quantity of "1", so a line with 3 serialised
            // items prints as 3 rows. A detail without serials is added as the same object, with
            // its own totalNum.
            if (detailList != null && detailList.size() > 0) {
                for (BulkPackageDetail detail : detailList) {
                    List<SerialNumber> detailSnList = detail.getSnList();
                    if (detailSnList != null && detailSnList.size() > 0) {
                        for (SerialNumber serialNumber : detailSnList) {
                            BulkPackageDetail newDetail = BeanCopyUtils.deepCopy(detail);
                            // 设置xxxDetail新的对象实例当中的SN条码值
                            newDetail.setPrintSn(serialNumber.getSn());
                            newDetail.setTotalNum(String.valueOf(1));
                            newDetailList.add(newDetail);
                        }
                    } else {
                        // 对于无SN交易单，直接添加周转箱明细
                        newDetailList.add(detail);
                    }
                }
            }

            // Footer accumulators: totPrice adds unit prices only, while totAmount adds price
            // times quantity for each row.
            double totPrice = 0;
            int totNum = 0;
            double totAmount = 0;

            if (newDetailList.size() != 0) {
                // seq is 1-based and follows the expanded row order, so serial copies of one line
                // get consecutive numbers.
                for (int i = 0; i < newDetailList.size(); i++) {
                    BulkPackageDetail detail = newDetailList.get(i);
                    Map<String, Object> details = new HashMap<>();
                    details.put("seq", String.valueOf(i + 1));

                    // Only the DEFECTIVE key gives the defective label; every other inventory
                    // property value prints as normal.
                    details.put("inventory_property", LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty()
                            ? context.getString(R.string.loc_inv_property_defective) : context.getString(R.string.loc_inv_property_normal));

                    details.put("specCode", detail.getSkuCode());
                    details.put("goodsCode", detail.getGoodsCode());
                    details.put("goodsName", detail.getGoodsName());
                    details.put("spec1", detail.getSkuValue1());
                    details.put("spec2", detail.getSkuValue2());
                    details.put("unit", detail.getUnit());
                    // Quantity is parsed from the totalNum string and stays 0 when it is empty, so
                    // such a row adds nothing to totNum or totAmount.
                    int num = 0;
                    if (StringUtils.isNotEmpty(detail.getTotalNum())) {
                        num = NumberUtil.toInt(detail.getTotalNum());
                    }
                    // 箱装商品
                    if (detail.getType() == LocInvType.BOX.key) {
                        // For box-type rows totalNum counts boxes and skuNum counts items per box,
                        // so num becomes an item count: 2 boxes of 12 give 24. An empty skuNum
                        // makes the row 0.
                        int skuNum = 0;
                        if (StringUtils.isNotEmpty(detail.getSkuNum())) {
                            skuNum = NumberUtil.toInt(detail.getSkuNum());
                        }
                        num = skuNum * num;
                    }

                    totNum += num;
                    details.put("num", String.valueOf(num));

                    // The unit price is printed as is, while the amount uses the possibly
                    // box-multiplied quantity, e.g. 3.50 × 24 = 84.00.
                    details.put("price", fmt.format(detail.getPrice()));
                    totPrice = totPrice + detail.getPrice();
                    double amount = detail.getPrice() * num;
                    details.put("discedAmount", fmt.format(amount));
                    totAmount = totAmount + amount;
                    details.put("brandName", detail.getBrandName());

                    // The same barcode is exposed under two keys, so a template can reference
                    // either name.
                    details.put("detail_goods_bar_code", detail.getBarCode());
                    details.put("goodsBarCodeValue", detail.getBarCode());

                    details.put("produceBatch", detail.getProduceBatchNo());
                    details.put("produceDate", detail.getProduceDate());
                    details.put("expireDate", detail.getExpireDate());

                    /* 将生产、失效日期和生产批次的扩展属性，加入到打印的数据源当中 */
                    List<GoodsIndustryExtProp> industryExtPropList = detail.getProduceBatchExtPropList();
                    // Each batch extension property becomes its own key, produceBatchExtProp.id
                    // followed by the propId. Entries with an empty id or value are skipped, and a
                    // repeated propId keeps the last value.
                    if (industryExtPropList != null && industryExtPropList.size() > 0) {
                        for (GoodsIndustryExtProp extProp : industryExtPropList) {
                            String propId = extProp.getPropId();
                            String propValue = extProp.getPropValue();
                            if (StringUtils.isEmpty(propId) || StringUtils.isEmpty(propValue)) {
                                continue;
                            }
                            details.put("produceBatchExtProp.id" + propId, propValue);
                        }
                    }

                    details.put("tagPrice", detail.getTagPrice());
                    details.put("snCode", detail.getPrintSn());
                    details.put("shortName", detail.getShortName());

                    /* 原始交易商品的组合商信息 */
                    details.put("multipleGoodsCode", detail.getOlCombineGoodsCode());
                    details.put("multipleGoodsName", detail.getOlCombineGoodsName());
                    details.put("multipleGoodsSize", detail.getOlCombineGoodsSize());
                    details.put("multipleGoodsRatio", detail.getOlCombineGoodsRatio());

                    /* 原始交易商品的信息 */
                    details.put("olSpecCode", detail.getOlSkuCode());
                    details.put("olGoodsName", detail.getOlGoodsName());
                    details.put("olBarCode", detail.getOlBarcode());
                    details.put("olSpecValue", detail.getOlSkuValue());

                    /* 原始交易商品的规格扩展属性值 */
                    List<String> skuExtPropList = detail.getOlSkuExtPropList();
                    // Extension values become skuExtProp1, skuExtProp2 and so on, numbered from 1
                    // by their list position.
                    if (skuExtPropList != null && skuExtPropList.size() > 0) {
                        for (int j = 0; j < skuExtPropList.size(); j ++) {
                            String skuExtProp = skuExtPropList.get(j);
                            details.put("skuExtProp" + (j + 1), skuExtProp);
                        }
                    }

                    tableDetails.add(details);
                }
            }
            // The footer mirrors the main detail keys, with null for the columns that have no
            // total, so only num, price and discedAmount carry values; ext-prop, combination-goods
            // and original-goods keys are not present in it.
            Map<String, Object> table_footer = new HashMap<>();
            table_footer.put("seq", null);
            table_footer.put("inventory_property", null);
            table_footer.put("specCode", null);
            table_footer.put("goodsCode", null);
            table_footer.put("goodsName", null);
            table_footer.put("spec1", null);
            table_footer.put("spec2", null);
            table_footer.put("unit", null);

            table_footer.put("num", String.valueOf(totNum));
            table_footer.put("price", fmt.format(totPrice));
            table_footer.put("discedAmount", fmt.format(totAmount));
            table_footer.put("brandName", null);

            table_footer.put("detail_goods_bar_code", null);
            table_footer.put("goodsBarCodeValue", null);

            table_footer.put("produceBatch", null);
            table_footer.put("produceDate", null);
            table_footer.put("expireDate", null);

            table_footer.put("tagPrice", null);
            table_footer.put("snCode", null);
            table_footer.put("shortName", null);

            // table_header reuses the first detail row map, or is null when there are no rows;
            // table_details and table_footer are set whenever a package is given, even if empty.
            dataMap.put("table_header", tableDetails.isEmpty() ? null : tableDetails.get(0));
            dataMap.put("table_details", tableDetails);
            dataMap.put("table_footer", table_footer);
        }
        return dataMap;
    }
}
