/*
 * Lays out and prints a template that can mix free items with a table on a TSPL printer.
 * printTemplate first splits the template details into free items (custom type 0 or 1), a detail
 * table (type 2) and a header table (type 3), moving each table to its first column's position and
 * summing the detail column widths. It then places detail columns edge to edge, copies widths and
 * positions onto header columns whose names share a prefix, sorts everything by top, and prints in
 * that order. One table row is printed per entry of table_details, and a new page starts when a
 * row does not fit. A one-row data set can instead print its columns as free items.
 */
package com.valrabex.wms.android.print.bulkpack;

import com.valrabex.wms.android.print.item.PrintItemFactory;
import com.valrabex.wms.android.print.target.PrintTarget;
import com.valrabex.wms.android.print.target.TsplPrinter;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.print.bt.BasePrintItem;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateDetail;
import com.valrabex.wms.android.model.print.bt.RowPrintItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TemplatePrintTask implements BtPrintTask {

    private PrintInfo printInfo;

    private TsplPrinter printer;

    @Override
    public void print(PrintTarget target) throws IOException {
        // The cast throws ClassCastException when the target is not a TsplPrinter; the printer
        // then stays stored on the instance.
        printer = (TsplPrinter) target;
        printTemplate();
    }

    private void printTemplate() throws IOException {
        // Without a PrintInfo nothing is printed. A null data map is allowed and leaves all three
        // table entries null.
        if (printInfo == null || printer == null) {
            return;
        }

        // Used to order the print pass top to bottom and table columns left to right.
        Comparator<PrintTemplateDetail> topComparator = (o1, o2) -> Double.compare(o1.getTop(), o2.getTop());
        Comparator<PrintTemplateDetail> leftComparator = (o1, o2) -> Double.compare(o1.getLeft(), o2.getLeft());

        PrintTemplate template = printInfo.getTemplate();
        List<PrintTemplateDetail> detailList = printInfo.getDetailList();
        Map<String, Object> dataMap = printInfo.getDataMap();

        List<Map<String, Object>> tableDetails = null;
        if (dataMap != null) {
            // These keys match the ones BoxRulePrintTask.buildPrintData writes.
            tableDetails = (List<Map<String, Object>>) dataMap.get("table_details");
        }
        Map<String, Object> tableHeader = dataMap == null ? null : (Map<String, Object>) dataMap.get("table_header");
        Map<String, Object> tableFooter = dataMap == null ? null : (Map<String, Object>) dataMap.get("table_footer");

        int startX = 0; // 明细表格的起始X位置
        int startY = 0; // 明细或者表头的起始Y位置

        double tableWidth = 0; // 表格总宽度

        PrintTemplateDetail tableDetailDetail = null; // 明细表格
        PrintTemplateDetail tableHeaderDetail = null; // 表头
        List<PrintTemplateDetail> normalDetailsTemp = new ArrayList<>();
        // This mode applies only when the template turns off table style and table_details has
        // exactly one row. The detail columns are then printed as free items instead of as a
        // table.
        boolean singleDetail = template.isDetailNotTableStyle() && tableDetails != null && tableDetails.size() == 1;
        // 设置一些属性
        for (PrintTemplateDetail detail : detailList) {
            int customType = detail.getItemCustomType();
            List<PrintTemplateDetail> rowDetails = detail.getTableTemplateDetail();
            // 表头表格和明细表格的坐标使用左上角第一个坐标
            if ((customType == 2 || customType == 3) && rowDetails != null && rowDetails.size() > 0) {
                // The table item takes its first column's top and left, so the later sort by top
                // places the whole table where that column sits.
                detail.setTop(rowDetails.get(0).getTop());
                detail.setLeft(rowDetails.get(0).getLeft());
            }
            // 合计总宽度 = col1.width+col2.width+col3.width...
            if (customType == 2) {
                // Only detail table columns count toward the width, e.g. columns of 80, 120 and 60
                // give 260, which becomes the row width for header, detail and footer rows. If
                // there are several type 2 items, all of their widths add up.
                if (rowDetails != null && rowDetails.size() > 0) {
                    for (int i = 0; i < rowDetails.size(); i++) {
                        PrintTemplateDetail temp = rowDetails.get(i);
                        tableWidth += temp.getWidth();
                    }
                }
            }

            if (customType == 0 || customType == 1) { // 普通文本/条形码
                normalDetailsTemp.add(detail);
            } else {
                // A table with no columns is dropped. When several tables of the same type exist,
                // the last one wins.
                if (rowDetails != null && rowDetails.size() > 0) { // 表格（明细/表头）
                    if (customType == 2) {
                        tableDetailDetail = detail;
                    } else if (customType == 3) {
                        tableHeaderDetail = detail;
                    }
                }
            }
        }

        // 只有一条明细数据时按普通项打印明细各列
        if (singleDetail) {
            // Sorts, by top, the columns that the print loop walks, preferring the original
            // details and falling back to the table columns. The header table is not added in this
            // mode, so it never prints.
            if (tableDetailDetail != null) {
                List<PrintTemplateDetail> singleTemplateDetail = tableDetailDetail.getOriginPrintTemplateDetails();
                if (singleTemplateDetail == null || singleTemplateDetail.size() == 0) {
                    singleTemplateDetail = tableDetailDetail.getTableTemplateDetail();
                }
                Collections.sort(singleTemplateDetail, topComparator);
                normalDetailsTemp.add(tableDetailDetail);
            }
        } else {
            if (tableDetailDetail != null) { // 有明细表格则对明细表格进行重新排版
                List<PrintTemplateDetail> details = tableDetailDetail.getTableTemplateDetail();
                if (details != null && details.size() > 0) { // 重新计算明细各列位置
                    // Each column after the first starts where the previous one ends, e.g. a first
                    // column at left 10 with widths 80 and 120 puts the second at 90 and the third
                    // at 210. This runs in template list order, before the sort by left further
                    // down.
                    for (int i = 0; i < details.size(); i++) {
                        PrintTemplateDetail column = details.get(i);
                        if (i > 0) {
                            PrintTemplateDetail preColumn = details.get(i - 1);
                            column.setLeft(preColumn.getLeft() + preColumn.getWidth());
                        }
                    }
                }
            }
            if (tableHeaderDetail != null) { // 表格有表头则对表头进行重新排版 根据明细各列字段名前缀进行匹配
                if (tableDetailDetail != null) {
                    List<PrintTemplateDetail> headers = tableHeaderDetail.getTableTemplateDetail();
                    List<PrintTemplateDetail> details = tableDetailDetail.getTableTemplateDetail();
                    // 遍历表头每列(获取字段前缀)
                    for (PrintTemplateDetail header : headers) {
                        String headName = header.getName();
                        String headPrefix = "";
                        if (StringUtils.isNotEmpty(headName)) {
                            // The prefix is the text before the first hyphen, e.g. goodsName-title
                            // gives goodsName. Any non-empty name must contain a hyphen, or
                            // substring(0, -1) throws StringIndexOutOfBoundsException.
                            headPrefix = headName.substring(0, headName.indexOf("-"));
                        }
                        // 遍历明细每列(获取字段前缀)
                        for (PrintTemplateDetail detail : details) {
                            String detailName = detail.getName();
                            String detailPrefix = "";
                            if (StringUtils.isNotEmpty(detailName)) {
                                detailPrefix = detailName.substring(0, detailName.indexOf("-"));
                            }
                            // 判断头的那一列和明细的哪一列相同，相同则改变头的那一列的宽度和位置
                            if (headPrefix.equals(detailPrefix)) {
                                header.setWidth(detail.getWidth());
                                header.setLeft(detail.getLeft());
                                break;
                            }
                        }
                    }
                }
                // Header columns are sorted by their new left values before the header item joins
                // the print list.
                Collections.sort(tableHeaderDetail.getTableTemplateDetail(), leftComparator);
                normalDetailsTemp.add(tableHeaderDetail);
                // 表头的top坐标用在获取明细表格打印起始位置以及明细表格起始位置（表头存在）
                startY = (int) tableHeaderDetail.getTop();
            }
            if (tableDetailDetail != null) { // 表格没有表头则按照明细表格的top和left属性来排版打印
                // 按模板排序明细表格各列顺序
                List<PrintTemplateDetail> details = tableDetailDetail.getTableTemplateDetail();
                if (details != null && details.size() > 0) {
                    // Sorting by left gives the cell order used by createRowItem for every detail
                    // and footer row.
                    Collections.sort(details, leftComparator);
                }
                normalDetailsTemp.add(tableDetailDetail);
                startX = (int) tableDetailDetail.getLeft();
                // A top of 0 counts as unset here, so a header at top 0 leaves startY at the
                // detail table's top.
                if (startY == 0) { // 表格起始位置有了表头则是表头的坐标，没有表头则是明细的坐标
                    startY = (int) tableDetailDetail.getTop();
                }
            }
        }

        // 所有模板详细数据，包括表格标准明细、表头数据
        List<PrintTemplateDetail> details = normalDetailsTemp;
        // Collections.sort is stable, so items with equal top keep their insertion order: free
        // items first, then the header, then the detail table.
        Collections.sort(details, topComparator);

        // 1、没有模板数据 数据非法无法打印
        if (details.size() == 0) {
            return;
        }

        // Opens the first page; the single printPage after the loop closes whichever page is open
        // last.
        printer.printHeader();

        // 循环所有模板属性
        for (PrintTemplateDetail detail : details) {
            int customType = detail.getItemCustomType();
            // 2、普通文本或者条形码处理
            if (customType == 0 || customType == 1) {
                // Free items resolve against the whole data map and take their barcode text flag
                // from the item itself, while table cells use the template's detail setting.
                BasePrintItem item = PrintItemFactory.createPrintItem(detail, PrintItemFactory.showBarcodeText(detail), dataMap);
                if (item != null) {
                    printer.printItem(item);
                }
                continue;
            }
            // 3、表格明细打印
            if (singleDetail) {
                if (customType == 2) {
                    List<PrintTemplateDetail> singleDetailDetails = detail.getOriginPrintTemplateDetails();
                    if (singleDetailDetails == null || singleDetailDetails.size() == 0) {
                        singleDetailDetails = detail.getTableTemplateDetail();
                    }
                    if (singleDetailDetails != null && singleDetailDetails.size() > 0) {
                        for (PrintTemplateDetail column : singleDetailDetails) {
                            Map<String, Object> data = null;
                            if (tableDetails != null) {
                                // Every column reads the first and only row of table_details.
                                data = tableDetails.get(0);
                            }
                            BasePrintItem item = PrintItemFactory.createPrintItem(column, template.isDetailBarcodeShowText(), data);
                            if (item != null) {
                                printer.printItem(item);
                            }
                        }
                    }
                }
                // In this mode every non-free item is handled above or skipped; no row layout or
                // paging happens.
                continue;
            } else {
                if (customType == 3) { // 表头
                    List<PrintTemplateDetail> itemDetails = detail.getTableTemplateDetail();
                    // The header row uses startX, startY, the summed table width and padding 4,
                    // with values from table_header. layoutItems returns the drawn height, which
                    // is added to the start so detail rows begin right below it.
                    RowPrintItem item = PrintItemFactory.createRowItem(startX, startY, (int) tableWidth, 4, template.isDetailBorder(),
                            template.isDetailBarcodeShowText(), itemDetails, tableHeader, "table_header");
                    if (item != null) {
                        int printH = printer.layoutItems(item.getItemList(), item.getStartX(),
                                item.getStartY(), item.getWidth(), item.getPadding(), item.isShowBorder());
                        startY = printH + item.getStartY(); // 明细需要在最新的Y位置开始打印
                    }
                } else if (customType == 2) { // 表格明细（超出一页时分页打印）
                    List<PrintTemplateDetail> itemDetails = detail.getTableTemplateDetail();
                    // 多个明细则循环打印
                    if (tableDetails != null && tableDetails.size() > 0) {
                        // Each row starts at the running rowY, e.g. startY 100 with row heights 30
                        // and 30 puts rows at 100 and 130 and leaves rowY at 160.
                        int rowY = startY;
                        for (int i = 0; i < tableDetails.size(); i++) {
                            Map<String, Object> rowData = tableDetails.get(i);
                            RowPrintItem item = PrintItemFactory.createRowItem(startX, rowY, (int) tableWidth, 4, template.isDetailBorder(),
                                    template.isDetailBarcodeShowText(), itemDetails, rowData, "table_details");
                            if (item != null) {
                                int itemH = printer.layoutItems(item.getItemList(), item.getStartX(),
                                        item.getStartY(), item.getWidth(), item.getPadding(), item.isShowBorder());
                                // A return of -1 means the row did not fit. The page is closed, a
                                // new one is opened, and the same row is laid out again at y 10,
                                // so the following rows continue from there.
                                if (itemH == -1) { // page结束，开始新page
                                    printer.printPage(); // 结束当前
                                    printer.printHeader(); // 开始新的
                                    rowY = 10;
                                    RowPrintItem item2 = PrintItemFactory.createRowItem(startX, rowY, (int) tableWidth, 4, template.isDetailBorder(),
                                            template.isDetailBarcodeShowText(), itemDetails, rowData, "table_details");
                                    itemH = printer.layoutItems(item2.getItemList(), item2.getStartX(), item2.getStartY(),
                                            item2.getWidth(), item2.getPadding(), item2.isShowBorder());
                                }
                                rowY += itemH; // 明细需要在最新的Y位置开始打印
                            }
                        }
                        // The total row follows the last detail row and prints only when there is
                        // at least one row. If it does not fit, it moves onto a new page.
                        if (template.isDetailTotal()) { // 打印合计需要
                            // The footer row is built from the detail column definitions, with
                            // values from table_footer, at the current rowY.
                            RowPrintItem item = PrintItemFactory.createRowItem(startX, rowY, (int) tableWidth, 4, template.isDetailBorder(),
                                    template.isDetailBarcodeShowText(), itemDetails, tableFooter, "table_footer");
                            if (item != null) {
                                int totalH = printer.layoutItems(item.getItemList(), item.getStartX(),
                                        item.getStartY(), item.getWidth(), item.getPadding(), item.isShowBorder());
                                if (totalH == -1) { // page结束，开始新page
                                    printer.printPage(); // 结束当前
                                    printer.printHeader(); // 开始新的
                                    // On overflow, the footer is redrawn at y 10 on a fresh page,
                                    // and its height is not checked again.
                                    RowPrintItem item2 = PrintItemFactory.createRowItem(startX, 10, (int) tableWidth, 4, template.isDetailBorder(),
                                            template.isDetailBarcodeShowText(), itemDetails, tableFooter, "table_footer");
                                    printer.layoutItems(item2.getItemList(), item2.getStartX(), item2.getStartY(),
                                            item2.getWidth(), item2.getPadding(), item2.isShowBorder());
                                }
                            }
                        }
                    }
                }
            }
        }

        printer.printPage();
    }

    public void setPrintInfo(PrintInfo printInfo) {
        this.printInfo = printInfo;
    }

}
