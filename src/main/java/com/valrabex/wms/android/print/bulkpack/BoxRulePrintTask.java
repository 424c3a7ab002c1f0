/*
 * Builds the flat key-value map that a box-rule label template reads, and prints through the
 * template layout inherited from TemplatePrintTask. buildPrintData fills top-level keys with the
 * print time, the current session user and the box rule's own fields. It then turns each
 * BoxRuleDetail into one row map under table_details, reuses the first row as table_header, and
 * adds a table_footer row whose only filled value is the summed quantity. TemplatePrintTask reads
 * those same three table keys from the PrintInfo data map when it lays out the table.
 */
package com.valrabex.wms.android.print.bulkpack;

import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.user.User;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adds no printing logic of its own; print and the whole layout come from TemplatePrintTask.
 */
public class BoxRulePrintTask extends TemplatePrintTask {

    /**
     * Stores the PrintInfo through the parent's setter; a null PrintInfo makes a later print send
     * nothing to the printer.
     */
    public BoxRulePrintTask(PrintInfo printInfo) {
        setPrintInfo(printInfo);
    }

    /**
     * Returns a new map on each call, with keys named after the fields that template items look up
     * rather than after the model getters.
     */
    public static Map<String, Object> buildPrintData(BoxRule boxRule) {
        Map<String, Object> dataMap = new HashMap<>();
        // Two fixed decimals, e.g. a tag price of 12.5 becomes "12.50" and 3 becomes "3.00".
        DecimalFormat df=new DecimalFormat("0.00");
        // 打印时间
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Uses a 24-hour clock in the device's default locale and records when the data is built,
        // not when the printer runs.
        dataMap.put("printTime", timeFormat.format(new Date(System.currentTimeMillis())));
        // 打印人信息
        User user = SessionStore.getInstance().getCurrentUser();
        // Without a logged-in user, both operator keys become empty strings rather than null, so
        // template items still receive a value.
        dataMap.put("operPrint", user != null ? user.getUserNick() : "");
        dataMap.put("operPrintUserCode", user != null ? user.getUserCode() : "");
        // 主信息
        dataMap.put("ownerName", boxRule.getOwnerName());
        dataMap.put("createTime", boxRule.getCreateTime());
        // The same box code is put under two keys, so template items bound to either name get it.
        dataMap.put("box_bar_code", boxRule.getBoxCode());
        dataMap.put("boxCode", boxRule.getBoxCode());
        // creator is filled from getBoxer; there is no separate creator field on the box rule.
        dataMap.put("creator", boxRule.getBoxer());
        dataMap.put("boxPackerName", boxRule.getBoxPackerName());
        dataMap.put("boxPackerCode", boxRule.getBoxPackerCode());
        // 关联信息
        dataMap.put("supplierName", "");
        // 明细信息
        List<BoxRuleDetail> detailList = boxRule.getBoxRuleDetails();
        List<Map<String, Object>> detailsMap = new ArrayList<>();
        // Returns before any table key is set, so TemplatePrintTask then finds null for
        // table_details, table_header and table_footer and prints no table rows.
        if (detailList == null || detailList.size() == 0) {
            return dataMap;
        }
        // Running quantity total for the footer row; each detail's num goes through
        // NumberUtil.toInt, e.g. details of 3, 2 and 5 give 10.
        int totalNum = 0;
        for (int i = 0; i < detailList.size(); i++) {
            BoxRuleDetail detail = detailList.get(i);
            Map<String, Object> detailMap = new HashMap<>();
            // The bar code is also stored under two keys in every row.
            detailMap.put("detail_goods_bar_code", detail.getBarCode());
            detailMap.put("goodsBarCodeValue", detail.getBarCode());
            // Template names differ from model names here: specCode holds the SKU code and
            // specName holds the SKU value.
            detailMap.put("specCode", detail.getSkuCode());
            detailMap.put("goodsCode", detail.getGoodsCode());
            detailMap.put("goodsName", detail.getGoodsName());
            detailMap.put("shortName", detail.getShortName());
            detailMap.put("specName", detail.getSkuValue());
            detailMap.put("unit", detail.getUnit());
            totalNum += NumberUtil.toInt(detail.getNum());
            // The row keeps the raw num value, while only its int form feeds the total.
            detailMap.put("num", detail.getNum());
            detailMap.put("produceBatch", detail.getProduceBatchNo());
            detailMap.put("produceDate", detail.getProduceDate());
            detailMap.put("expireDate", detail.getExpireDate());
            // IndustryExtProp
            List<GoodsIndustryExtProp> industryExtPropList = detail.getProduceBatchExtPropList();
            // Each batch extension property becomes its own key, made of produceBatchExtProp.id
            // plus the prop id; e.g. prop id 7 with value A gives the key produceBatchExtProp.id7
            // mapped to A. Entries with an empty id or value are skipped, and a repeated id keeps
            // the last value.
            if (industryExtPropList != null && industryExtPropList.size() > 0) {
                for (GoodsIndustryExtProp industryExtProp : industryExtPropList) {
                    String propId = industryExtProp.getPropId();
                    String propValue = industryExtProp.getPropValue();
                    if (StringUtils.isEmpty(propId) || StringUtils.isEmpty(propValue)) {
                        continue;
                    }
                    detailMap.put("produceBatchExtProp.id" + propId, propValue);
                }
            }
            detailMap.put("inBatch", detail.getInBatchNo());
            // Stored as formatted text with two decimals, unlike num and the date fields, which
            // pass through unchanged.
            detailMap.put("tagPrice", df.format(detail.getTagPrice()));
            // Copies property1 through property50 one by one under the same names; the footer
            // below sets each of these keys to null.
            detailMap.put("property1", detail.getProperty1());
            detailMap.put("property2", detail.getProperty2());
            detailMap.put("property3", detail.getProperty3());
            detailMap.put("property4", detail.getProperty4());
            detailMap.put("property5", detail.getProperty5());
            detailMap.put("property6", detail.getProperty6());
            detailMap.put("property7", detail.getProperty7());
            detailMap.put("property8", detail.getProperty8());
            detailMap.put("property9", detail.getProperty9());
            detailMap.put("property10", detail.getProperty10());
            detailMap.put("property11", detail.getProperty11());
            detailMap.put("property12", detail.getProperty12());
            detailMap.put("property13", detail.getProperty13());
            detailMap.put("property14", detail.getProperty14());
            detailMap.put("property15", detail.getProperty15());
            detailMap.put("property16", detail.getProperty16());
            detailMap.put("property17", detail.getProperty17());
            detailMap.put("property18", detail.getProperty18());
            detailMap.put("property19", detail.getProperty19());
            detailMap.put("property20", detail.getProperty20());
            detailMap.put("property21", detail.getProperty21());
            detailMap.put("property22", detail.getProperty22());
            detailMap.put("property23", detail.getProperty23());
            detailMap.put("property24", detail.getProperty24());
            detailMap.put("property25", detail.getProperty25());
            detailMap.put("property26", detail.getProperty26());
            detailMap.put("property27", detail.getProperty27());
            detailMap.put("property28", detail.getProperty28());
            detailMap.put("property29", detail.getProperty29());
            detailMap.put("property30", detail.getProperty30());
            detailMap.put("property31", detail.getProperty31());
            detailMap.put("property32", detail.getProperty32());
            detailMap.put("property33", detail.getProperty33());
            detailMap.put("property34", detail.getProperty34());
            detailMap.put("property35", detail.getProperty35());
            detailMap.put("property36", detail.getProperty36());
            detailMap.put("property37", detail.getProperty37());
            detailMap.put("property38", detail.getProperty38());
            detailMap.put("property39", detail.getProperty39());
            detailMap.put("property40", detail.getProperty40());
            detailMap.put("property41", detail.getProperty41());
            detailMap.put("property42", detail.getProperty42());
            detailMap.put("property43", detail.getProperty43());
            detailMap.put("property44", detail.getProperty44());
            detailMap.put("property45", detail.getProperty45());
            detailMap.put("property46", detail.getProperty46());
            detailMap.put("property47", detail.getProperty47());
            detailMap.put("property48", detail.getProperty48());
            detailMap.put("property49", detail.getProperty49());
            detailMap.put("property50", detail.getProperty50());
            // Rows keep the order of getBoxRuleDetails, which is the order the table prints them
            // in.
            detailsMap.add(detailMap);
        }
        // add table_footer
        Map<String, Object> tableFooterMap = new HashMap<>();
        // The footer has the same fixed keys as a detail row, all null except num, which carries
        // the total as a String, e.g. "10". Extension property keys are not added to it.
        tableFooterMap.put("detail_goods_bar_code", null);
        tableFooterMap.put("goodsBarCodeValue", null);
        tableFooterMap.put("specCode", null);
        tableFooterMap.put("goodsCode", null);
        tableFooterMap.put("goodsName", null);
        tableFooterMap.put("shortName", null);
        tableFooterMap.put("specName", null);
        tableFooterMap.put("unit", null);
        tableFooterMap.put("num", String.valueOf(totalNum));
        tableFooterMap.put("produceBatch", null);
        tableFooterMap.put("produceDate", null);
        tableFooterMap.put("expireDate", null);
        tableFooterMap.put("inBatch", null);
        tableFooterMap.put("tagPrice", null);
        tableFooterMap.put("property1", null);
        tableFooterMap.put("property2", null);
        tableFooterMap.put("property3", null);
        tableFooterMap.put("property4", null);
        tableFooterMap.put("property5", null);
        tableFooterMap.put("property6", null);
        tableFooterMap.put("property7", null);
        tableFooterMap.put("property8", null);
        tableFooterMap.put("property9", null);
        tableFooterMap.put("property10", null);
        tableFooterMap.put("property11", null);
        tableFooterMap.put("property12", null);
        tableFooterMap.put("property13", null);
        tableFooterMap.put("property14", null);
        tableFooterMap.put("property15", null);
        tableFooterMap.put("property16", null);
        tableFooterMap.put("property17", null);
        tableFooterMap.put("property18", null);
        tableFooterMap.put("property19", null);
        tableFooterMap.put("property20", null);
        tableFooterMap.put("property21", null);
        tableFooterMap.put("property22", null);
        tableFooterMap.put("property23", null);
        tableFooterMap.put("property24", null);
        tableFooterMap.put("property25", null);
        tableFooterMap.put("property26", null);
        tableFooterMap.put("property27", null);
        tableFooterMap.put("property28", null);
        tableFooterMap.put("property29", null);
        tableFooterMap.put("property30", null);
        tableFooterMap.put("property31", null);
        tableFooterMap.put("property32", null);
        tableFooterMap.put("property33", null);
        tableFooterMap.put("property34", null);
        tableFooterMap.put("property35", null);
        tableFooterMap.put("property36", null);
        tableFooterMap.put("property37", null);
        tableFooterMap.put("property38", null);
        tableFooterMap.put("property39", null);
        tableFooterMap.put("property40", null);
        tableFooterMap.put("property41", null);
        tableFooterMap.put("property42", null);
        tableFooterMap.put("property43", null);
        tableFooterMap.put("property44", null);
        tableFooterMap.put("property45", null);
        tableFooterMap.put("property46", null);
        tableFooterMap.put("property47", null);
        tableFooterMap.put("property48", null);
        tableFooterMap.put("property49", null);
        tableFooterMap.put("property50", null);
        // The header entry is the first detail's own map object, so header items resolve against
        // the first detail's values.
        dataMap.put("table_header", detailsMap.get(0));
        // TemplatePrintTask prints one table row per entry here, and prints the footer after them
        // only when the template asks for a total.
        dataMap.put("table_details", detailsMap);
        dataMap.put("table_footer", tableFooterMap);
        return dataMap;
    }

}
