/*
 * Prints a template as freely placed items on a single TSPL page. print casts the target to
 * TsplPrinter, and printItems opens a page, draws each template detail at its own left and top
 * with values from the data map, then closes the page. Each detail is drawn as a barcode, a QR
 * code or text, chosen by its class type. There is no table, sorting or paging logic.
 */
package com.valrabex.wms.android.print.bulkpack;

import com.valrabex.wms.android.print.item.PrintItemFactory;
import com.valrabex.wms.android.print.target.PrintTarget;
import com.valrabex.wms.android.print.target.TsplPrinter;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintItemClassType;
import com.valrabex.wms.android.model.print.bt.PrintTemplateDetail;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ItemPrintTask implements BtPrintTask {

    private PrintInfo printInfo;

    private TsplPrinter printer;

    @Override
    public void print(PrintTarget target) throws IOException {
        // The cast throws ClassCastException for any target that is not a TsplPrinter.
        printer = (TsplPrinter) target;
        printItems();
    }

    private void printItems() throws IOException {
        // Nothing is sent, not even a page header, when setPrintInfo was never called.
        if (printInfo == null || printer == null) {
            return;
        }
        printer.printHeader();
        List<PrintTemplateDetail> details = printInfo.getDetailList();
        Map<String, Object> dataMap = printInfo.getDataMap();
        for (int i = 0; i < details.size(); i++) {
            PrintTemplateDetail detail = details.get(i);
            // Coordinates are truncated to int, e.g. a left of 12.8 becomes 12.
            int x = (int) detail.getLeft(); int y = (int) detail.getTop();
            double width = detail.getWidth(); double height = detail.getHeight();
            Integer fontSize = detail.getFontSize();
            Integer align = detail.getAlign();
            if (PrintItemClassType.BARCODE.type == detail.getClazz()) {
                boolean showText = PrintItemFactory.showBarcodeText(detail);
                String content = PrintItemFactory.getBarcodeText(detail, dataMap);
                printer.drawBarcode(content, showText, x, y, (int) height, (int) width, fontSize);
            } else if (PrintItemClassType.QR_CODE.type == detail.getClazz()) {
                String content = PrintItemFactory.getQrCodeText(detail, dataMap);
                printer.drawQrCode(content, x, y, (int) height, (int) width);
            } else {
                String text = PrintItemFactory.getTextContent(detail, dataMap);
                boolean isBold = detail.isBold();
                printer.drawText(text, x, y, (int) width, fontSize, isBold, align);
            }
        }
        printer.printPage();
    }

    public void setPrintInfo(PrintInfo printInfo) {
        this.printInfo = printInfo;
    }

}
