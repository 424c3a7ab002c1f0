/*
 * Builds the key/value map a print template fills in for one packed box: trade header fields,
 * warehouse fields, box totals, then a detail table with a header row, one row per item and a
 * footer row of sums. The constructor only adjusts the supplied template before handing it to the
 * parent task, while buildPrintData is static and needs no instance. Detail lines carrying serial
 * numbers are first expanded into one line per serial, then each line becomes a row map while
 * running sums of quantity, unit price and line amount are kept for the footer. A null trade,
 * storage or package is skipped, so its keys are simply absent from the map.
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
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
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
 * 打印装箱结果模板
 */
public class BulkPackagePrintData extends TemplatePrintTask {

    /**
     * Flags the template with setDetailTotal(true) before setPrintInfo, so the template the parent
     * task receives already carries the flag; a null printInfo or a null template is passed on
     * without change.
     */
    public BulkPackagePrintData(PrintInfo printInfo) {
        if (printInfo != null) {
            PrintTemplate template = printInfo.getTemplate();
            if (template != null) {
                template.setDetailTotal(true);
            }
        }
        setPrintInfo(printInfo);
    }

    /**
     * Each of trade, storage and bulkPackage may be null; context is only used inside the
     * bulkPackage branch for unit formatting and the inventory labels. isAddTradePackagedSize
     * decides whether boxSerialNum carries the trade's packaged size after the slash.
     */
    public static Map<String, Object> buildPrintData(Context context, BulkTrade trade, Storage storage, BulkPackage bulkPackage, boolean isAddTradePackagedSize) {

        // Two-decimal format for unit price, line amount and the footer sums, e.g. 12.5 prints as
        // "12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        Map<String, Object> map = new HashMap<String, Object>();
        if (trade != null) {
            map.put("id", trade.getTradeNo());// 内单号
            map.put("tpTid", trade.getOuterTradeNo());// 外单号
            map.put("olTid", trade.getOnlineTradeNo());// 线上单号
            map.put("distr_com", trade.getDeliveryName());// 快递公司名称
            map.put("express_uid", trade.getExpressNo());// 快递单号
            map.put("cNick", trade.getBuyerNick());// 客户昵称
            map.put("cName", trade.getReceiverName());// 客户姓名
            map.put("cMobile", trade.getReceiverMobile());// 客户手机
            map.put("cPhone", trade.getReceiverPhone());// 客户电话
            map.put("cState", trade.getReceiverProvince());// 客户收货地址省份
            map.put("cCity", trade.getReceiverCity());// 客户收货地址城市
            map.put("cArea", trade.getReceiverDistrict());// 客户收货地址区域
            map.put("cAddr", trade.getReceiverAddress());// 客户收货地址
            map.put("cZip", trade.getReceiverZip());// 客户邮编
            map.put("cCustomizeWholeAddress", trade.getReceiverFullAddress());// 客户完整收货地址
            map.put("ownerName", trade.getOwnerName());// 货主名称
        }

        if (storage != null) {
            map.put("storCode", storage.getStorageCode());// 仓库编码
            map.put("storName", storage.getStorageName());// 仓库名称
            map.put("storContact", storage.getContacts());// 仓库联系人
            map.put("storPhone", storage.getPhone());// 仓库发货联系电话
            map.put("storMobile", storage.getMobile());// 仓库联系手机
            map.put("storState", storage.getProvince());// 仓库省份
            map.put("storCity", storage.getCity());// 仓库城市
            map.put("storArea", storage.getDistrict());// 仓库地区
            map.put("storZip", storage.getZip());// 仓库邮编
            map.put("storAddr", storage.getAddress());//仓库地址
        }

        if (bulkPackage != null) {
            map.put("packageNo", bulkPackage.getPackageCode());//装箱单号
            map.put("packTime", bulkPackage.getPackTime());//装箱时间
            map.put("boxPackerName", bulkPackage.getPacker());//装箱人
            map.put("goodsNum", bulkPackage.getSkuSize());//装箱商品数
            // Three-decimal format handed to the unit formatter; volumes are passed with cubic
            // centimetre and cubic metre units, weights with kilogram.
            DecimalFormat nf = new DecimalFormat("0.000");
            String volumeCalculate = PrintUnitFormatter.formatVolume(context, bulkPackage.getVolumeCalculate(), nf, GoodsVolumeUnit.CUBIC_CENTIMETRE, GoodsVolumeUnit.CUBIC_METRE);//商品计算体积
            String volume = PrintUnitFormatter.formatVolume(context, bulkPackage.getVolume(), nf, GoodsVolumeUnit.CUBIC_CENTIMETRE, GoodsVolumeUnit.CUBIC_METRE);//装箱商品实际体积
            String weightCalculate = PrintUnitFormatter.formatWeight(context, bulkPackage.getWeightCalculate(), nf, GoodsWeightUnit.KILOGRAM);//商品计算重量
            String weightActual = PrintUnitFormatter.formatWeight(context, bulkPackage.getWeight(), nf, GoodsWeightUnit.KILOGRAM);// 商品实际重量
            map.put("volumeCalculate", volumeCalculate);
            map.put("volume", volume);
            map.put("weightCalculate", weightCalculate);
            map.put("weight", weightActual);
            // With the flag set, package no 3 of a trade whose packaged size is 5 gives "3/5";
            // without it the text is just "3/".
            if (isAddTradePackagedSize)
                map.put("boxSerialNum", bulkPackage.getPackageNo() + "/" + (trade != null ? trade.getPackagedSize() : null));
            else
                map.put("boxSerialNum", bulkPackage.getPackageNo() + "/");
            List<BulkPackageDetail> bulkPackageDetails = bulkPackage.getPackageDetailList();
            /*
             * 有串号的明细需要按串号全部拆分成单个明细
             */
            List<BulkPackageDetail> detailList = new ArrayList<BulkPackageDetail>();
            // A detail with a non-empty snList is replaced by deep copies, one per serial, each
            // with printSn set and totalNum forced to "1", so a detail with 3 serials becomes 3
            // rows of quantity 1; a detail without serials is added as the same object, uncopied.
            if (bulkPackageDetails != null && bulkPackageDetails.size() > 0) {
                for (BulkPackageDetail detail : bulkPackageDetails) {
                    List<SerialNumber> serialNumberList = detail.getSnList();
                    if (serialNumberList != null && serialNumberList.size() > 0) {
                        for (SerialNumber temp : serialNumberList) {
                            BulkPackageDetail emtity = BeanCopyUtils.deepCopy(detail);
                            emtity.setPrintSn(temp.getSn());
                            emtity.setTotalNum(String.valueOf(1));
                            detailList.add(emtity);
                        }
                    } else {
                        detailList.add(detail);
                    }
                }
            }
            // Footer sums: total adds each row's unit price as is, discedTotal adds price times
            // quantity, totalNum adds the quantities.
            double total = 0;
            double discedTotal = 0;
            int totalNum = 0;
            List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
            if (detailList.size() != 0) {
                for (int i = 0; i < detailList.size(); i++) {
                    BulkPackageDetail detail = detailList.get(i);
                    Map<String, Object> detailMap = new HashMap<String, Object>();
                    // seq is the 1-based position in the expanded list, so each serial-split row
                    // gets its own number.
                    detailMap.put("seq", String.valueOf(i + 1));// 序号
                    // A DEFECTIVE inventory property picks the first label string; any other value
                    // picks the second.
                    String invProperty = LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() ? context.getString(R.string.print_bulk_pack_position) : context.getString(R.string.print_bulk_pack_position_2);
                    detailMap.put("inventory_property", invProperty);//库存属性
                    detailMap.put("specCode", detail.getSkuCode());//商品规格编号
                    detailMap.put("goodsCode", detail.getGoodsCode());//商品编号
                    detailMap.put("goodsName", detail.getGoodsName());//商品名称
                    detailMap.put("spec1", detail.getSkuValue1());//规格值1
                    detailMap.put("spec2", detail.getSkuValue2());//规格值2
                    detailMap.put("unit", detail.getUnit());//单位
                    // An empty totalNum yields 0. For BOX lines the count is multiplied by skuNum,
                    // e.g. totalNum "2" and skuNum "12" give 24; an empty skuNum makes the
                    // quantity 0.
                    int number = 0;
                    if (StringUtils.isNotEmpty(detail.getTotalNum()))
                        number = NumberUtil.toInt(detail.getTotalNum());//汇总
                    if (detail.getType() == LocInvType.BOX.key) {
                        int sku_num = StringUtils.isNotEmpty(detail.getSkuNum()) ? NumberUtil.toInt(detail.getSkuNum()) : 0;
                        number = number * sku_num;
                    }
                    totalNum += number;
                    detailMap.put("num", String.valueOf(number));//数量
                    detailMap.put("price", df.format(detail.getPrice()));//单价
                    // The footer price adds unit prices per row, not per piece, so two rows at
                    // 3.00 give "6.00" whatever the quantities; the line amount does use quantity,
                    // e.g. 3.00 × 24 = "72.00".
                    total += detail.getPrice();
                    double allPrice = detail.getPrice() * number;
                    detailMap.put("discedAmount", df.format(allPrice));//折扣价
                    discedTotal += allPrice;
                    detailMap.put("brandName", detail.getBrandName());//品牌名称
                    detailMap.put("detail_goods_bar_code", detail.getBarCode());//商品条形码
                    detailMap.put("goodsBarCodeValue", detail.getBarCode());//商品条形码
                    detailMap.put("produceBatch", detail.getProduceBatchNo());//批次号
                    detailMap.put("produceDate", detail.getProduceDate());//生产日期
                    detailMap.put("expireDate", detail.getExpireDate());//过期日期

                    // Each industry property with a non-empty id and value becomes its own key,
                    // e.g. id "7" gives "produceBatchExtProp.id7"; entries missing either part are
                    // skipped.
                    List<GoodsIndustryExtProp> produceBatchExtPropList = detail.getProduceBatchExtPropList();//行业属性
                    if (produceBatchExtPropList != null && produceBatchExtPropList.size() > 0) {
                        for (GoodsIndustryExtProp extProp : produceBatchExtPropList) {
                            String id = extProp.getPropId();
                            String val = extProp.getPropValue();
                            if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(val)) {
                                detailMap.put("produceBatchExtProp.id" + id, val);
                            }
                        }
                    }

                    detailMap.put("tagPrice", detail.getTagPrice());//吊牌价
                    detailMap.put("snCode", detail.getPrintSn());//串号
                    detailMap.put("shortName", detail.getShortName());//供应商名称
                    detailMap.put("multipleGoodsCode", detail.getOlCombineGoodsCode());//线上组合商品编号
                    detailMap.put("multipleGoodsName", detail.getOlCombineGoodsName());//线上组合商品名称
                    detailMap.put("multipleGoodsSize", detail.getOlCombineGoodsSize());//组合商品拆成单品数量
                    detailMap.put("multipleGoodsRatio", detail.getOlCombineGoodsRatio());//组合商品拆分占比
                    detailMap.put("olSpecCode", detail.getOlSkuCode());//线上商品规格编码
                    detailMap.put("olGoodsName", detail.getOlGoodsName());//线上商品名称
                    detailMap.put("olBarCode", detail.getOlBarcode());//线上规格条形码
                    detailMap.put("olSpecValue", detail.getOlSkuValue());//线上规格值

                    // Online SKU extension props become skuExtProp1, skuExtProp2 and so on in list
                    // order; null entries are still put under their key.
                    List<String> olSkuExtPropList = detail.getOlSkuExtPropList();
                    if (olSkuExtPropList != null && olSkuExtPropList.size() > 0) {
                        for (int j = 0; j < olSkuExtPropList.size(); j++) {
                            String prop = olSkuExtPropList.get(j);
                            detailMap.put("skuExtProp" + (j + 1), prop);
                        }
                    }
                    infos.add(detailMap);
                }
            }
            // The footer repeats the row keys with null for text columns, filling only num, price
            // and discedAmount with the sums; the industry, online and skuExtProp keys of the rows
            // are not included.
            Map<String, Object> totalMap = new HashMap<String, Object>();
            totalMap.put("seq", null);// 序号
            totalMap.put("inventory_property", null);//库存属性
            totalMap.put("specCode", null);//商品规格编号
            totalMap.put("goodsCode", null);//商品编号
            totalMap.put("goodsName", null);//商品名称
            totalMap.put("spec1", null);//规格值1
            totalMap.put("spec2", null);//规格值2
            totalMap.put("unit", null);//单位
            totalMap.put("num", String.valueOf(totalNum));//数量
            totalMap.put("price", df.format(total));//单价
            totalMap.put("discedAmount", df.format(discedTotal));//折扣价
            totalMap.put("brandName", null);//品牌名称
            totalMap.put("detail_goods_bar_code", null);//商品条形码
            totalMap.put("goodsBarCodeValue", null);//商品条形码
            totalMap.put("produceBatch", null);//批次号
            totalMap.put("produceDate", null);//生产日期
            totalMap.put("expireDate", null);//过期日期
            totalMap.put("tagPrice", null);//吊牌价
            totalMap.put("snCode", null);//串号
            totalMap.put("shortName", null);//供应商名称
            // The header entry is the first detail row map itself, or null when there are no rows;
            // table_details and table_footer are set even when empty, the footer then showing "0",
            // "0.00" and "0.00".
            map.put("table_header", infos.isEmpty() ? null : infos.get(0));// 打印信息列表头名信息
            map.put("table_details", infos);// 打印信息列表信息
            map.put("table_footer", totalMap);// 打印信息列表合计信息
        }
        return map;
    }

}
