/*
 * Builds printable items from print template details by filling each detail's expression with
 * values from a data map. An expression is split on "--", every piece has its "$" signs removed,
 * and the non-null values for the resulting keys are concatenated in order. Text items put that
 * result in place of "$[data]" in their content template, while barcode and QR items use it
 * directly. createPrintItem picks a text, barcode or QR item from the detail's class type.
 * createRowItem deep-copies each detail of a table row, rewrites footer and detail content, and
 * wraps the built items in a RowPrintItem.
 */
package com.valrabex.wms.android.print.item;

import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.print.bt.BarcodePrintItem;
import com.valrabex.wms.android.model.print.bt.BasePrintItem;
import com.valrabex.wms.android.model.print.bt.PrintItemClassType;
import com.valrabex.wms.android.model.print.bt.PrintTemplateDetail;
import com.valrabex.wms.android.model.print.bt.QRCodePrintItem;
import com.valrabex.wms.android.model.print.bt.RowPrintItem;
import com.valrabex.wms.android.model.print.bt.TextPrintItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PrintItemFactory {

  /**
   * Returns "" unless the detail is of barcode type and the data map is non-empty.
   */
  public static String getBarcodeText(PrintTemplateDetail detail, Map<String, Object> data) {
    if (detail == null || data == null || data.size() == 0) {
      return "";
    }
    if (PrintItemClassType.BARCODE.type != detail.getClazz()) {
      return "";
    }
    return evaluateExpression(detail.getExpression(), data);
  }

  private static String removeDollarSigns(String string) {
    if (StringUtils.isEmpty(string)) {
      return "";
    }
    return string.replace("$", "");
  }

  /***
   * 根据"--"将表达式分割为多个key值
   * @param expression
   */
  private static List<String> splitExpression(String expression) {
    if (StringUtils.isEmpty(expression)) {
      return Collections.emptyList();
    }
    List<String> splits = StringUtils.splitBy(expression, "--");
    if (splits == null || splits.size() == 0) {
      return Collections.emptyList();
    }
    // 去掉$符号
    List<String> keys = new ArrayList<String>();
    // Each piece loses all its $ signs and is dropped if nothing is left; for example, a piece
    // "$sku$" becomes the key "sku", and "$$" is skipped.
    for (String entry : splits) {
      entry = removeDollarSigns(entry);
      if (StringUtils.isEmpty(entry)) {
        continue;
      }
      keys.add(entry);
    }
    return keys;
  }

  /**
   * Returns null for a null detail or for a class type that is not text, barcode or QR code.
   */
  public static BasePrintItem createPrintItem(PrintTemplateDetail templateItem, boolean ascii, Map<String, Object> data) {
    if (templateItem == null) {
      return null;
    }

    if (PrintItemClassType.TEXT.type == templateItem.getClazz()) {
      // Font size falls back to 8 when the template leaves it unset.
      int fontSize = templateItem.getFontSize() != null ? templateItem.getFontSize() : 8;
      String content = getTextContent(templateItem, data);
      // The int casts drop any fractional part, so a left of 12.7 gives x = 12.
      int x = (int) templateItem.getLeft();
      int y = (int) templateItem.getTop();
      int width = (int) templateItem.getWidth();
      // Alignment falls back to 1 when unset.
      int align = templateItem.getAlign() != null ? templateItem.getAlign() : 1;
      boolean bold = templateItem.isBold();
      return new TextPrintItem(content, x, y, width, fontSize, align, bold);
    } else if (PrintItemClassType.BARCODE.type == templateItem.getClazz()) {
      int fontSize = templateItem.getFontSize() != null ? templateItem.getFontSize() : 8;
      String content = getBarcodeText(templateItem, data);
      int x = (int) templateItem.getLeft();
      int y = (int) templateItem.getTop();
      int width = (int) templateItem.getWidth();
      int height = (int) templateItem.getHeight();

      return new BarcodePrintItem(content, x, y, width, height, fontSize, ascii);
    } else if (PrintItemClassType.QR_CODE.type == templateItem.getClazz()) {

      // QR items take no font size, unlike text and barcode items.
      String content = getQrCodeText(templateItem, data);
      int x = (int) templateItem.getLeft();
      int y = (int) templateItem.getTop();
      int width = (int) templateItem.getWidth();
      int height = (int) templateItem.getHeight();

      return new QRCodePrintItem(content, x, y, width, height);
    }
    return null;
  }

  public static RowPrintItem createRowItem(int dpi, int dpiV, int y, int height, boolean asText, boolean ascii, List<PrintTemplateDetail> rowItems,
                                           Map<String, Object> data, String key) {
    // Returns null for an empty row or null data; key must be non-null because it is compared with
    // equals below.
    if (rowItems == null || rowItems.size() == 0 || data == null) {
      return null;
    }
    List<BasePrintItem> printItems = new ArrayList<BasePrintItem>();

    for (int i = 0; i < rowItems.size(); i++) {
      PrintTemplateDetail detail = rowItems.get(i);
      // 深度复制
      PrintTemplateDetail itemDetail = BeanCopyUtils.deepCopy(detail);

      // The first footer cell gets a fixed label and an empty expression, so it prints only that
      // label.
      if(key.equals("table_footer") && i==0){
        itemDetail.setExpression("");
        itemDetail.setContent("合计");
      }

      // 表内容和表尾的内容从第一个$处开始截取
      // 表尾统一视为文字类型
      if (key.equals("table_footer")
          || key.equals("table_details")) {
        // Drops the label in front of the first $, e.g. content "Qty: $[data]" becomes "$[data]";
        // content without a $ is left unchanged.
        String content = itemDetail.getContent();
        if (StringUtils.isNotEmpty(content)) {
          int firstDollarIndex = content.indexOf("$");
          if (firstDollarIndex > -1) {
            itemDetail.setContent(content.substring(firstDollarIndex));
          }
        }
        // Footer cells are forced to text type, so even a barcode cell in the template is printed
        // through getTextContent.
        if (key.equals("table_footer")) {
          itemDetail.setClazz(PrintItemClassType.TEXT.type);
        }
      }

      // Runs on the copy, so the shared template detail is never modified; an unknown class type
      // adds a null entry to the list.
      printItems.add(PrintItemFactory.createPrintItem(itemDetail, ascii, data));
    }
    return new RowPrintItem(y, dpi, dpiV, height, asText, printItems);
  }

  private static String evaluateExpression(String expression, Map<String, Object> data) {
    if (StringUtils.isEmpty(expression)) {
      return "";
    }
    List<String> keys = splitExpression(expression);
    if (keys == null || keys.size() == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder();

    for (String key : keys) {
      // Missing or null values are skipped, e.g. keys [sku, name] with only sku present yield just
      // the sku value.
      Object value = data.get(key);
      if (value == null) {
        continue;
      }
      sb.append(value);
    }
    return sb.toString();
  }

  /**
   * Same as getBarcodeText, but only for details of QR code type.
   */
  public static String getQrCodeText(PrintTemplateDetail detail, Map<String, Object> data) {
    if (detail == null || data == null || data.size() == 0) {
      return "";
    }
    if (PrintItemClassType.QR_CODE.type != detail.getClazz()) {
      return "";
    }
    return evaluateExpression(detail.getExpression(), data);
  }

  public static boolean showBarcodeText(PrintTemplateDetail detail) {
    // Text is shown by default; only barcode details can turn it off.
    if (detail == null || PrintItemClassType.BARCODE.type != detail.getClazz()) {
      return true;
    }
    // 条形码名字（ bar_code_notext_**** ）为不显示文字，其他的显示文字
    String name = detail.getName().toLowerCase();
    // The name is lowercased first, so "BAR_CODE_NOTEXT_1" also hides the text.
    if (name.contains("bar_code_notext_")) {
      return false;
    }
    return true;
  }

  private static boolean isDateField(PrintTemplateDetail detail) {
    if (detail == null) {
      return false;
    }
    // $ signs are removed before matching, so "$produceDate$" counts as a date field.
    String expression = removeDollarSigns(detail.getExpression());
    if (StringUtils.isEmpty(expression)) {
      return false;
    }
    // The batch property check is a prefix match, so any expression starting with
    // "produceBatchExtProp.id" qualifies.
    if ("produceBatch".equals(expression) ||
        "produceDate".equals(expression) ||
        "expireDate".equals(expression)   ||
        expression.startsWith("produceBatchExtProp.id")) {
      return true;
    }
    return false;
  }
  public static boolean hasDateField(List<PrintTemplateDetail> details) {
    if (details == null || details.size() == 0) {
      return false;
    }

    // Stops at the first date field found.
    for (PrintTemplateDetail detail : details) {
      if (isDateField(detail)) {
        return true;
      }
    }
    return false;
  }

  public static String getTextContent(PrintTemplateDetail detail, Map<String, Object> data) {
    if (detail == null || data == null || data.size() == 0) {
      return "";
    }
    // Barcode and QR details return "" here, since their text comes from getBarcodeText and
    // getQrCodeText.
    if (PrintItemClassType.BARCODE.type == detail.getClazz()
     || PrintItemClassType.QR_CODE.type == detail.getClazz()) {
      return "";
    }

    String template = detail.getContent();
    String expression = detail.getExpression();

    if (StringUtils.isNotEmpty(template)) {
      // Example: content "No. $[data]", expression "$a$--$b$" and data {a=1, b=2} give "No. 12";
      // content without the placeholder is returned unchanged.
      return template.replace("$[data]", evaluateExpression(expression, data));
    }

    return "";
  }

}
