/*
 * Renders a print template onto a TSPL printer. print stores the target, then printDetails draws
 * each template item from PrintInfo against its data map, between a header and a page command.
 * Each item is drawn as a barcode, a QR code or text depending on its class type, with content
 * resolved through PrintItemFactory. buildTradeData is a separate static helper that builds a
 * trade-plus-goods data map.
 */
package com.valrabex.wms.android.print.bulkpack;

import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintItemClassType;
import com.valrabex.wms.android.model.print.bt.PrintTemplateDetail;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.print.item.PrintItemFactory;
import com.valrabex.wms.android.print.target.PrintTarget;
import com.valrabex.wms.android.print.target.TsplPrinter;
import com.valrabex.wms.android.util.JsonUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplatePrinter implements BtPrintTask {

    /**
     * Set only by print, so printDetails does nothing until print has been called.
     */
    private TsplPrinter printer;
    private final PrintInfo printInfo;

    public TemplatePrinter(PrintInfo printInfo) {
        this.printInfo = printInfo;
    }

    /**
     * Flat data map for one trade and one goods line. trade and goods are used without
     * null checks. num is always 1. Combination-goods and locator keys are present only when the
     * goods line is a PickDetail.
     */
    public static Map<String, Object> buildTradeData(Trade trade, Sku goods, Date printTime) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("id", trade.getTradeNo());
        dataMap.put("express_uid", trade.getExpressNo());
        dataMap.put("olTid", trade.getOnlineTradeNo());
        dataMap.put("tpTid", trade.getOuterTradeNo());
        dataMap.put("pBatchSerial", trade.getPrintBatchSN());
        dataMap.put("sID", trade.getShopNick());
        dataMap.put("sName", trade.getShopName());
        dataMap.put("cName", trade.getReceiverName());
        dataMap.put("cNick", trade.getBuyerNick());
        dataMap.put("cMobile", trade.getReceiverMobile());
        dataMap.put("cPhone", trade.getReceiverPhone());
        dataMap.put("cState", trade.getReceiverProvince());
        dataMap.put("cCity", trade.getReceiverCity());
        dataMap.put("cArea", trade.getReceiverDistrict());
        dataMap.put("cAddr", trade.getReceiverAddress());
        dataMap.put("cZip", trade.getReceiverZip());
        dataMap.put("cCustomizeWholeAddress", trade.getReceiverFullAddress());
        // The print time is stored as the Date object itself, not as a formatted string.
        dataMap.put("date", printTime);
        dataMap.put("goodsCode", goods.getGoodsCode());
        dataMap.put("goodsName", goods.getGoodsName());
        dataMap.put("goodsRemark", goods.getGoodsRemark());
        dataMap.put("specCode", goods.getSkuCode());
        dataMap.put("specName", goods.getSkuValue());
        dataMap.put("spec1", goods.getSkuValue1());
        dataMap.put("spec2", goods.getSkuValue2());
        dataMap.put("unit", goods.getUnit());
        dataMap.put("bar_code", goods.getBarCode());
        dataMap.put("art_no", goods.getArticleNumber());
        if (goods instanceof PickDetail) {
            PickDetail pickDetail = (PickDetail) goods;
            dataMap.put("multipleGoodsCode", pickDetail.getOlCombineGoodsCode());
            dataMap.put("multipleGoodsName", pickDetail.getOlCombineGoodsName());
            dataMap.put("multipleGoodsSize", pickDetail.getOlCombineGoodsSize());
            dataMap.put("multipleGoodsRatio", pickDetail.getOlCombineGoodsRatio());
            dataMap.put("storageLoc", pickDetail.getLocatorCode());
        }
        dataMap.put("num", 1);
        return dataMap;
    }

    /**
     * Returns without output when printInfo or the printer is missing. Otherwise the order is
     * fixed: header first, then each detail in list order, then printPage.
     */
    private void printDetails() throws IOException {
        if (printInfo == null || printer == null) {
            return;
        }

        printer.printHeader();

        List<PrintTemplateDetail> detailList = printInfo.getDetailList();
        Map<String, Object> dataMap = printInfo.getDataMap();

        for (PrintTemplateDetail detail: detailList) {
            // Template geometry is truncated to whole units by the cast, e.g. 12.7 becomes 12.
            int left = (int) detail.getLeft();
            int top = (int) detail.getTop();
            int width = (int) detail.getWidth();
            int height = (int) detail.getHeight();

            Integer fontSize  = detail.getFontSize();
            Integer align= detail.getAlign();
            JsonUtils.toJson(detail);
            // Any class type other than BARCODE or QR_CODE is drawn as text, using the item's bold
            // flag and alignment.
            if (PrintItemClassType.BARCODE.type == detail.getClazz()) {
                boolean showText = PrintItemFactory.showBarcodeText(detail);
                String text = PrintItemFactory.getBarcodeText(detail, dataMap);
                // Barcodes and QR codes take height before width, while text takes only a width.
                printer.drawBarcode(text, showText, left, top, height, width, fontSize);
            } else if (PrintItemClassType.QR_CODE.type == detail.getClazz()) {
                String text = PrintItemFactory.getQrCodeText(detail, dataMap);
                printer.drawQrCode(text, left, top, height, width);
            } else {
                String text = PrintItemFactory.getTextContent(detail, dataMap);
                boolean isBold = detail.isBold();
                printer.drawText(text, left, top, width, fontSize, isBold, align);
            }
        }

        printer.printPage();
    }

    @Override
    public void print(PrintTarget target) throws IOException {
        // The target must be a TsplPrinter; any other PrintTarget fails here with
        // ClassCastException before anything is drawn.
        this.printer = (TsplPrinter) target;
        printDetails();
    }
}
