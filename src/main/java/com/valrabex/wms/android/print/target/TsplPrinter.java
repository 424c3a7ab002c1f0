package com.valrabex.wms.android.print.target;

import com.valrabex.wms.android.model.print.bt.BarcodePrintItem;
import com.valrabex.wms.android.model.print.bt.BasePrintItem;
import com.valrabex.wms.android.model.print.bt.QRCodePrintItem;
import com.valrabex.wms.android.model.print.bt.TextPrintItem;
import com.valrabex.wms.android.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TsplPrinter extends CommandPrinter {
    /**
     * Copy count sent in the header line by printHeader.
     */
    private final int copies;
    public TsplPrinter(String model, OutputStream stream, int width, int height, int copies) {
        super(model, stream, width, height);
        this.copies = copies;
    }
    /**
     * layout units -> printer dots
     */
    private int toDots(int value) {
        // Multiplies by 60000, divides by 113 and then by 254, rounding half up after each
        // division; example 10 units gives 600000 / 113 = 5310, then 5310 / 254 = 21 dots.
        return BigDecimal.valueOf((long) value * 30 * 10 * 200).divide(
                BigDecimal.valueOf(113L), 0, RoundingMode.HALF_UP).divide(BigDecimal.valueOf(254L), 0,
                RoundingMode.HALF_UP).intValue();
    }

    /**
     * printer dots -> layout units
     */
    private int toLayoutUnits(int dots) {
        return BigDecimal.valueOf((long) dots * 113 * 254).divide(
                BigDecimal.valueOf(60000L), 0, RoundingMode.HALF_UP).intValue();
    }

    private void resetMagnify() throws IOException {
        // Sent after magnified text so later TEXT commands print at size 1.
        writeLine("SETMAG 1 1");
    }

    private void setMagnify(int scale) throws IOException {
        // Scale 1 or below sends nothing, and callers only call resetMagnify when they magnified.
        if (scale > 1) {
            writeLine("SETMAG " + scale + " " + scale);
        }
    }

    private void writeRaw(String text) throws IOException {
        // Characters the charset cannot encode become its replacement bytes, as
        // String.getBytes(Charset) does.
        write(text.getBytes(charset));
    }

    private void setBoldOff() throws IOException {
        writeLine("SETBOLD 0");
    }

    private void setBoldOn() throws IOException {
        writeLine("SETBOLD 1");
    }

    private int ptToPx(int pt) {
        // Points to pixels at 0.75 pt per px, rounding half up: 9 pt gives 12, and 10 pt gives
        // 13.33, rounded to 13.
        return BigDecimal.valueOf(pt).divide(
                BigDecimal.valueOf(0.75), 0, RoundingMode.HALF_UP).intValue();
    }

    private int fontHeight(int font) {
        // Any id other than the five supported fonts falls back to 8, so the result is always one
        // of 20, 32, 28, 16 or 24 dots.
        if (font == 3 || font == 4 || font == 8 || font == 28 || font == 55) {
            // ok
        } else {
            font = 8;
        }
        switch (font) {
            case 3:
                return 20;
            case 4:
                return 32;
            case 28:
                return 28;
            case 55:
                return 16;
            case 8:
            default:
                return 24;
        }
    }

    private List<String> splitLines(String text, int scale, int font, int fontHeight, int width) {
        int lineWidth;
        if (scale > 1) {
            // Cells per line are how many font cells fit in the width, at least 1 because of the
            // max; doubling makes this a byte budget, so a one-byte character uses half a cell and
            // a two-byte GBK or Big5 character a full cell.
            lineWidth = Math.max(width, fontHeight * scale) / (fontHeight * scale);
        } else {
            lineWidth = Math.max(width, fontHeight) / fontHeight;
        }
        lineWidth *= 2;
        List<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        int len = 0;
        // Example: width 236 dots with font 8 (24 dots) at scale 1 gives 9 cells, an 18-byte
        // budget; a line closes once it reaches 18 bytes, so a two-byte character arriving at 17
        // bytes takes it to 19.
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            int chLen = ch.getBytes(charset).length;
            len += chLen;
            line.append(ch);
            if (len >= lineWidth) {
                lines.add(line.toString());
                line.setLength(0);
                len = 0;
            }
        }
        // The leftover partial line is kept; empty text gives an empty list, and null text throws
        // NullPointerException at text.length().
        String lastLine = line.toString();
        if (StringUtils.isNotEmpty(lastLine)) {
            lines.add(lastLine);
        }
        return lines;
    }

    /**
     * 返回绘制文字所占据的高度
     */
    public int drawText(CharSequence c, int startX, int startY, int width, Integer fontSize, boolean bold, Integer layoutAlign) throws IOException {
        // Returns dots. With no font size, font 8 at size 1 is used; otherwise the point size is
        // converted to pixels and snapped to the nearest multiple of one font's base of 8, 10, 12,
        // 14 or 16 px.
        int x = toDots(startX);
        int y = toDots(startY);
        int w = toDots(width);
        int font = 8;
        int sizeLevel = 1;
        if (fontSize != null) {
            fontSize = ptToPx(fontSize);
            // Each diffN is the distance from the pixel size to its nearest multiple of N. Example
            // 9 pt = 12 px: diff8 4, diff10 2, diff12 0, diff14 2, diff16 4, so the minimum 0
            // picks font 8 at size level 1.
            int diff8 = Math.min(fontSize - (fontSize / 8) * 8, (fontSize / 8 + 1) * 8 - fontSize);
            int diff10 = Math.min(fontSize - (fontSize / 10) * 10, (fontSize / 10 + 1) * 10 - fontSize);
            int diff12 = Math.min(fontSize - (fontSize / 12) * 12, (fontSize / 12 + 1) * 12 - fontSize);
            int diff14 = Math.min(fontSize - (fontSize / 14) * 14, (fontSize / 14 + 1) * 14 - fontSize);
            int diff16 = Math.min(fontSize - (fontSize / 16) * 16, (fontSize / 16 + 1) * 16 - fontSize);
            List<Integer> list = Arrays.asList(diff8, diff10, diff12, diff14, diff16);
            Collections.sort(list);
            int minDiff = list.get(0);
            // Ties go to the larger base, because 16 is checked first and 8 only when nothing else
            // matches; the size level is the multiple rounded to nearest, with exact halves
            // rounding down.
            if (minDiff == diff16) { // font 4
                font = 4;
                if ((fontSize / 16 + 1) * 16 - fontSize < fontSize - (fontSize / 16) * 16) {
                    sizeLevel = (fontSize / 16 + 1) * 16 / 16;
                } else {
                    sizeLevel = (fontSize / 16) * 16 / 16;
                }
            } else if (minDiff == diff14) { // font 28
                font = 28;
                if ((fontSize / 14 + 1) * 14 - fontSize < fontSize - (fontSize / 14) * 14) {
                    sizeLevel = (fontSize / 14 + 1) * 14 / 14;
                } else {
                    sizeLevel = (fontSize / 14) * 14 / 14;
                }
            } else if (minDiff == diff12) { // font 8
                font = 8;
                if ((fontSize / 12 + 1) * 12 - fontSize < fontSize - (fontSize / 12) * 12) {
                    sizeLevel = (fontSize / 12 + 1) * 12 / 12;
                } else {
                    sizeLevel = (fontSize / 12) * 12 / 12;
                }
            } else if (minDiff == diff10) { // font 3
                font = 3;
                if ((fontSize / 10 + 1) * 10 - fontSize < fontSize - (fontSize / 10) * 10) {
                    sizeLevel = (fontSize / 10 + 1) * 10 / 10;
                } else {
                    sizeLevel = (fontSize / 10) * 10 / 10;
                }
            } else { // font 55
                font = 55;
                if ((fontSize / 8 + 1) * 8 - fontSize < fontSize - (fontSize / 8) * 8) {
                    sizeLevel = (fontSize / 8 + 1) * 8 / 8;
                } else {
                    sizeLevel = (fontSize / 8) * 8 / 8;
                }
            }
        }
        return drawTextLines(x, y, w, font, bold, sizeLevel, c.toString());
    }

    public int drawTextLines(int x, int y, int w, int font, boolean bold, int sizeLevel, String text) throws IOException {
        // font
        if (font == 3 || font == 4 || font == 8 || font == 28 || font == 55) {
            // ok
        } else {
            font = 8;
        }
        // size
        if (sizeLevel < 1) {
            sizeLevel = 1;
        }
        int fontHeight;
        switch (font) {
            case 3:
                fontHeight = 20;
                break;
            case 8:
            default:
                fontHeight = 24;
                break;
            case 4:
                fontHeight = 32;
                break;
            case 28:
                fontHeight = 28;
                break;
            case 55:
                fontHeight = 16;
                break;
        }
        // Same byte-budget wrapping as splitLines.
        int lineWidth;
        if (sizeLevel > 1) {
            lineWidth = Math.max(w, fontHeight * sizeLevel) / (fontHeight * sizeLevel);
        } else {
            lineWidth = Math.max(w, fontHeight) / fontHeight;
        }
        lineWidth *= 2;
        List<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            int chLen = ch.getBytes(charset).length;
            len += chLen;
            line.append(ch);
            if (len >= lineWidth) {
                lines.add(line.toString());
                line.setLength(0);
                len = 0;
            }
        }
        String lastLine = line.toString();
        if (StringUtils.isNotEmpty(lastLine)) {
            lines.add(lastLine);
        }
        // Magnify and bold are turned on only around the TEXT block and reset after it, so the
        // next command starts at size 1 with bold off.
        if (sizeLevel > 1) {
            setMagnify(sizeLevel);
        }
        if (bold) {
            setBoldOn();
        }
        // Height is one line pitch per line; example font 8, size 2 and three lines starting at y
        // 100 print at 100, 148 and 196 and return 144.
        int ret = fontHeight * sizeLevel * lines.size();
        for (int i = 0; i < lines.size(); i++) {
            writeLine("TEXT " + font + " 0 " + x + " " + (y + i * fontHeight * sizeLevel) + " " + lines.get(i));
        }
        if (sizeLevel > 1) {
            resetMagnify();
        }
        if (bold) {
            setBoldOff();
        }
        return ret;
    }

    public void drawBarcode(CharSequence content, boolean showText, int startX, int startY, int height, int width, Integer fontSize) throws IOException {
        int x = toDots(startX);
        int y = toDots(startY);
        Integer fontHeight = 12;
        if (fontSize != null) {
            fontHeight = toDots(fontSize);
        }
        int hei = toDots(height);
        hei -= (showText ? fontHeight : 0);
        // Empty, null or Chinese-containing content writes nothing; unlike drawBarcodeItem there
        // is no page-fit check here.
        if (content != null && content.toString() != null && !content.toString().isEmpty() && !StringUtils.containsChinese(content.toString())) {
            boolean scaleBarcode = false;
            // bcFactor divides the raw width in layout units by 120, so 250 gives 2.08, sent as 2.
            // Below 1, some model names switch to a 0.125 value framed by IN-MILLIMETERS and
            // IN-DOTS, one of them dividing the height by 8 and another the coordinates; other
            // models send 1.
            float bcFactor = (float) width / 120;
            String bc;
            if (bcFactor < 1) {
                if (model.toUpperCase().contains("QR-386A") || model.toUpperCase().contains("QR380A")) {
                    scaleBarcode = true;
                    bc = "BARCODE 128 0.125 0 " + (hei / 8) + " " + x + " " + y + " " + content;
                } else if (model.toUpperCase().contains("HM-A300")) {
                    scaleBarcode = true;
                    bc = "BARCODE 128 0.125 0 " + hei + " " + (x / 8) + " " + (y / 8) + " " + content;
                } else {
                    bc = "BARCODE 128 1 0 " + hei + " " + x + " " + y + " " + content;
                }
            } else {
                bc = "BARCODE 128 " + (int) bcFactor + " 0 " + hei + " " + x + " " + y + " " + content;
            }

            if (showText) {
                writeLine("BARCODE-TEXT 1 0 5");
                // IN-DOTS follows the barcode so later commands use dot units again.
                if (scaleBarcode) {
                    writeLine("IN-MILLIMETERS");
                }
                writeLine(bc);
                if (scaleBarcode) {
                    writeLine("IN-DOTS");
                }
                writeLine("BARCODE-TEXT OFF");
            } else {
                if (scaleBarcode) {
                    writeLine("IN-MILLIMETERS");
                }
                writeLine(bc);
                if (scaleBarcode) {
                    writeLine("IN-DOTS");
                }
            }
        }
    }

    public void printPage() throws IOException {
        writeLine("FORM");
        writeLine("PRINT");
    }

    public int labelHeight() {
        // Both sizes are multiplied by 8 dots: height 40 gives 308 and width 58 gives 464.
        return pageHeight * 8 - 12;
    }

    public int labelWidth() {
        return pageWidth * 8;
    }

    public int drawQrCodeItem(CharSequence c, int x, int y, int height, int width) throws IOException {
        // drawQrCode returns the square side in dots, converted back to layout units here.
        int h = drawQrCode(c, x, y, height, width);
        return toLayoutUnits(h);
    }

    public int drawTextItem(TextPrintItem item) throws IOException {
        int h = drawTextItemInDots(item);
        // -1 means the text would pass the page bottom; nothing was written.
        if (h == -1) {
            return -1;
        }
        return toLayoutUnits(h);
    }

    public void printHeader() throws IOException {
        // The header carries labelHeight and the copy count; PW sends labelWidth.
        writeLine("! 0 200 200 " + labelHeight() + " " + copies);
        writeLine("PW " + labelWidth());
    }

    public void printItem(BasePrintItem item) throws IOException {
        // Items whose type code and class disagree, or whose type code is not 0, 1 or 3, are
        // skipped silently. Returned heights are discarded, and text goes through drawText, which
        // has no page-fit check.
        if (item.getType() == 0 && (item instanceof TextPrintItem)) {
            drawText(item.getContent(), item.getStartX(), item.getStartY(), item.getWidth(),
                    ((TextPrintItem) item).getFontSize(), ((TextPrintItem) item).isBold(), ((TextPrintItem) item).getAlign());
        } else if (item.getType() == 1 && (item instanceof BarcodePrintItem)) {
            drawBarcode(item.getContent(), ((BarcodePrintItem) item).isShowText(), item.getStartX(), item.getStartY(), item.getHeight(),
                    item.getWidth(), ((BarcodePrintItem) item).getFontSize());
        } else if (item.getType() == 3 && (item instanceof QRCodePrintItem)) {
            drawQrCode(item.getContent(), item.getStartX(), item.getStartY(), item.getHeight(), item.getWidth());
        }
    }

    public int drawQrCode(CharSequence c, int startX, int startY, int height, int width) throws IOException {
        int x = toDots(startX);
        int y = toDots(startY);
        int h = toDots(height);
        int w = toDots(width);
        // The code is a square of the smaller box side, centred in the box: box 100 by 60 dots at
        // (10, 20) gives size 60 at (30, 20).
        int size = Math.min(h, w);
        x = x + w / 2 - size / 2;
        y = y + h / 2 - size / 2;
        String content = c != null ? c.toString() : "";
        String data = new String(content.getBytes("UTF-8"), "UTF-8");
        int len = content.getBytes("UTF-8").length;
        // Length is counted in UTF-8 bytes and padded to four digits for the length-prefixed form.
        String formatLen = new DecimalFormat("0000").format(len);
        // Error level Q sets the version by default; the model names that use the LM form set it
        // at level M.
        int version = qrVersion(len, "Q");
        String command = "LA," + data;
        if (model.toUpperCase().contains("QR-386A") || model.toUpperCase().contains("QR380A")) {
            command = "LM," + data;
            version = qrVersion(len, "M");
        } else if (model.toUpperCase().contains("HM-A300")) {
            command = "LM,B" + formatLen + data;
        }
        // Modules per side are 21 plus 4 per version, and the cell width divides the square by
        // that, never below 1. Example: 30 bytes at Q gives version 3, 29 modules, so a 236-dot
        // square gets cell width 8.
        int total = (version - 1) * 4 + 21;
        int cellWidth = Math.max(size / total, 1);
        String writeCommand = "B QR " + x + " " + y + " M 2 U " + cellWidth;
        // Empty content writes nothing but still returns the square size, so callers reserve the
        // space.
        if (StringUtils.isNotEmpty(data)) {
            writeLine(writeCommand);
            // The payload goes out as UTF-8 bytes, not in the locale charset, followed by CRLF and
            // ENDQR.
            write(command.getBytes("UTF-8"));
            newLines(1);
            writeLine("ENDQR");
        }
        return size;
    }

    /**
     * 独立Item排版
     */
    public int layoutItems(List<BasePrintItem> itemList, int startX, int startY, int width, int padding, boolean showBorder) throws IOException {
        // Items sit side by side in one row and are changed in place: shifted right by padding,
        // moved to startY + padding and narrowed by twice the padding, so reusing the same items
        // repeats the shift. The top border is written before any item is measured and stays even
        // when the row returns -1.
        if (showBorder) {
            int hei = 2;
            drawLine(startX, startY, width, hei, 0);
        }
        int rowHeight = 0;
        for (BasePrintItem item : itemList) {
            int thisHei = 0;
            int thisWidth = item.getWidth();
            item.setStartX(item.getStartX() + padding);
            item.setStartY(startY + padding);
            item.setWidth(thisWidth - padding * 2);
            if (item.getType() == 0 && (item instanceof TextPrintItem)) {
                thisHei = drawTextItem((TextPrintItem) item);
            } else if (item.getType() == 1 && (item instanceof BarcodePrintItem)) {
                // Barcodes get the width from before padding was taken off.
                thisHei = drawBarcodeLayout(item.getContent(), ((BarcodePrintItem) item).isShowText(), item.getStartX(), item.getStartY(), item.getHeight(),
                        thisWidth, ((BarcodePrintItem) item).getFontSize());
            } else if (item.getType() == 3 && (item instanceof QRCodePrintItem)) {
                thisHei = drawQrCodeItem(item.getContent(), item.getStartX(), item.getStartY(), item.getHeight(), item.getWidth());
            }
            // -1 from any item stops the row at once; items already drawn stay in the output and
            // no further borders are drawn.
            if (thisHei == -1) {
                rowHeight = -1;
                break;
            }
            // Row height is the tallest item plus padding above and below, in layout units.
            rowHeight = Math.max(rowHeight, thisHei + padding * 2);
        }
        if (rowHeight > 0 && showBorder) {
            int hei = 2;
            // A vertical line goes at each item's left edge before padding, then one at the right
            // end and a bottom line at startY + rowHeight; thickness 2 is passed to drawLine as
            // dots.
            for (BasePrintItem item : itemList) {
                drawLine(item.getStartX() - padding, startY, rowHeight, hei, 1);
            }
            drawLine(startX + width, startY, rowHeight, hei, 1);
            drawLine(startX, startY + rowHeight, width, hei, 0);
        }
        return rowHeight;
    }

    /**
     * 返回绘制文字所占据的高度，没有空间绘制时返回-1
     */
    public int drawTextItemInDots(TextPrintItem item) throws IOException {
        String content = item.getContent();
        boolean bold = item.isBold();
        int x = toDots(item.getStartX());
        int y = toDots(item.getStartY());
        int w = toDots(item.getWidth());
        // select
        int[] selectedFont = selectFont(item.getFontSize());
        int font = selectedFont[0];
        int fontHeight = fontHeight(font);
        // size
        int sizeLevel = selectedFont[1];
        // Null content throws in splitLines.
        List<String> lines = splitLines(content, sizeLevel, font, fontHeight, w);
        // Empty content draws nothing and takes no height.
        if (lines.size() == 0) {
            return 0;
        }
        int ret = fontHeight * sizeLevel * lines.size();
        if (y + ret > toDotsFromMm(pageHeight) - 10) {
            return -1;
        }
        if (sizeLevel > 1) {
            setMagnify(sizeLevel);
        }
        if (bold) {
            setBoldOn();
        }
        for (int i = 0; i < lines.size(); i++) {
            writeLine("TEXT " + font + " 0 " + x + " " + (y + i * fontHeight * sizeLevel) + " " + lines.get(i));
        }
        if (sizeLevel > 1) {
            resetMagnify();
        }
        if (bold) {
            setBoldOff();
        }
        return ret;
    }

    private int[] selectFont(int fontSize) {
        int font;
        int sizeLevel;
        // Sizes of 0 or below skip the pixel conversion; the same nearest-multiple rules as
        // drawText follow, and the result is returned as {font, sizeLevel}.
        if (fontSize > 0) {
            fontSize = ptToPx(fontSize);
        }
        Integer f8 = Math.min(fontSize - (fontSize / 8) * 8, (fontSize / 8 + 1) * 8 - fontSize);
        Integer f10 = Math.min(fontSize - (fontSize / 10) * 10, (fontSize / 10 + 1) * 10 - fontSize);
        Integer f12 = Math.min(fontSize - (fontSize / 12) * 12, (fontSize / 12 + 1) * 12 - fontSize);
        Integer f14 = Math.min(fontSize - (fontSize / 14) * 14, (fontSize / 14 + 1) * 14 - fontSize);
        Integer f16 = Math.min(fontSize - (fontSize / 16) * 16, (fontSize / 16 + 1) * 16 - fontSize);
        List<Integer> list = Arrays.asList(f8, f10, f12, f14, f16);
        Collections.sort(list);
        int sized = list.get(0);
        // Comparing an int with an Integer unboxes it, so these are value comparisons.
        if (sized == f16) { // font 4
            font = 4;
            if ((fontSize / 16 + 1) * 16 - fontSize < fontSize - (fontSize / 16) * 16) {
                sizeLevel = (fontSize / 16 + 1) * 16 / 16;
            } else {
                sizeLevel = (fontSize / 16) * 16 / 16;
            }
        } else if (sized == f14) { // font 28
            font = 28;
            if ((fontSize / 14 + 1) * 14 - fontSize < fontSize - (fontSize / 14) * 14) {
                sizeLevel = (fontSize / 14 + 1) * 14 / 14;
            } else {
                sizeLevel = (fontSize / 14) * 14 / 14;
            }
        } else if (sized == f12) { // font 8
            font = 8;
            if ((fontSize / 12 + 1) * 12 - fontSize < fontSize - (fontSize / 12) * 12) {
                sizeLevel = (fontSize / 12 + 1) * 12 / 12;
            } else {
                sizeLevel = (fontSize / 12) * 12 / 12;
            }
        } else if (sized == f10) { // font 3
            font = 3;
            if ((fontSize / 10 + 1) * 10 - fontSize < fontSize - (fontSize / 10) * 10) {
                sizeLevel = (fontSize / 10 + 1) * 10 / 10;
            } else {
                sizeLevel = (fontSize / 10) * 10 / 10;
            }
        } else { // font 55
            font = 55;
            if ((fontSize / 8 + 1) * 8 - fontSize < fontSize - (fontSize / 8) * 8) {
                sizeLevel = (fontSize / 8 + 1) * 8 / 8;
            } else {
                sizeLevel = (fontSize / 8) * 8 / 8;
            }
        }
        return new int[]{font, sizeLevel};
    }

    private int drawBarcodeLayout(CharSequence content, boolean showText, int startX, int startY, int height, int width, Integer fontSize) throws IOException {
        // Passes -1 on as a no-fit signal instead of converting it to layout units.
        int h = drawBarcodeItem(content, showText, startX, startY, height, width, fontSize);
        if (h == -1) {
            return -1;
        }
        return toLayoutUnits(h);
    }

    /**
     * mm -> dots (200 dpi)
     */
    private int toDotsFromMm(int value) {
        // 200 dots per 25.4 mm, rounded half up: 40 mm gives 8000 / 25.4 = 314.96, so 315.
        return BigDecimal.valueOf((long) value * 10 * 200).divide(BigDecimal.valueOf(254L), 0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * 按数据长度计算QR版本
     */
    private int qrVersion(int dataSize, String errLevel) {
        // Each threshold is an exclusive upper bound on the byte count, and anything past the last
        // step stays at version 20. Example: 30 bytes gives 3 at Q (under 32) and 3 at M (under
        // 42).
        int version = 1;
        if (errLevel.equals("M")) {
            if (dataSize < 14) {
                version = 1;
            } else if (dataSize < 26) {
                version = 2;
            } else if (dataSize < 42) {
                version = 3;
            } else if (dataSize < 62) {
                version = 4;
            } else if (dataSize < 84) {
                version = 5;
            } else if (dataSize < 106) {
                version = 6;
            } else if (dataSize < 122) {
                version = 7;
            } else if (dataSize < 152) {
                version = 8;
            } else if (dataSize < 180) {
                version = 9;
            } else if (dataSize < 213) {
                version = 10;
            } else if (dataSize < 251) {
                version = 11;
            } else if (dataSize < 287) {
                version = 12;
            } else if (dataSize < 331) {
                version = 13;
            } else if (dataSize < 362) {
                version = 14;
            } else if (dataSize < 412) {
                version = 15;
            } else if (dataSize < 450) {
                version = 16;
            } else if (dataSize < 504) {
                version = 17;
            } else if (dataSize < 560) {
                version = 18;
            } else if (dataSize < 624) {
                version = 19;
            } else {
                version = 20;
            }
        } else {
            // default is Q level
            if (dataSize < 11) {
                version = 1;
            } else if (dataSize < 20) {
                version = 2;
            } else if (dataSize < 32) {
                version = 3;
            } else if (dataSize < 46) {
                version = 4;
            } else if (dataSize < 60) {
                version = 5;
            } else if (dataSize < 74) {
                version = 6;
            } else if (dataSize < 86) {
                version = 7;
            } else if (dataSize < 108) {
                version = 8;
            } else if (dataSize < 130) {
                version = 9;
            } else if (dataSize < 151) {
                version = 10;
            } else if (dataSize < 177) {
                version = 11;
            } else if (dataSize < 203) {
                version = 12;
            } else if (dataSize < 241) {
                version = 13;
            } else if (dataSize < 258) {
                version = 14;
            } else if (dataSize < 292) {
                version = 15;
            } else if (dataSize < 322) {
                version = 16;
            } else if (dataSize < 364) {
                version = 17;
            } else if (dataSize < 394) {
                version = 18;
            } else if (dataSize < 442) {
                version = 19;
            } else {
                version = 20;
            }
        }
        return version;
    }

    private void drawLine(int startX, int startY, int size, int hei, int direction) throws IOException {
        // Length and position convert to dots, but the thickness hei is used as dots directly; a
        // thickness of 0 or less writes nothing.
        size = toDots(size);
        if (hei <= 0) {
            return;
        }
        startX = toDots(startX);
        startY = toDots(startY);
        int endX, endY;
        endX = startX;
        endY = startY;
        // Direction 0 draws horizontally and 1 vertically; any other value leaves a zero-length
        // line that is still written.
        if (direction == 0) {
            endX = startX + size;
        } else if (direction == 1) {
            endY = startY + size;
        }
        writeLine("LINE " + startX + " " + startY + " " + endX + " " + endY + " " + hei);
    }

    /**
     *
     * @param content chars
     * @param showText true to show text
     * @param startX left
     * @param startY top
     * @param height barcode height
     * @param width barcode width
     * @param fontSize text size
     * @throws IOException write error
     * @return height needed, -1 if it does not fit on the page
     */
    private int drawBarcodeItem(CharSequence content, boolean showText, int startX, int startY, int height, int width, Integer fontSize) throws IOException {
        // Returns dots. The fit check covers only the bars: y + hei against the page bottom less
        // 10 dots.
        int x = toDots(startX);
        int y = toDots(startY);
        Integer fontHeight = 12;
        if (fontSize != null) {
            fontHeight = toDots(fontSize);
        }
        int hei = toDots(height);
        hei -= (showText ? fontHeight : 0);
        // Content that cannot be drawn writes nothing yet still reports its space, so layoutItems
        // keeps the row height.
        if (content == null || content.toString() == null || content.toString().isEmpty() || StringUtils.containsChinese(content.toString())) {
            return hei + fontHeight + 4;
        }
        boolean scaleBarcode = false;
        float bcFactor = (float) width / 120;
        String bc;
        if (bcFactor < 1) {
            if (model.toUpperCase().contains("QR-386A") || model.toUpperCase().contains("QR380A")) {
                scaleBarcode = true;
                bc = "BARCODE 128 0.125 0 " + (hei / 8) + " " + x + " " + y + " " + content;
            } else if (model.toUpperCase().contains("HM-A300")) {
                scaleBarcode = true;
                bc = "BARCODE 128 0.125 0 " + hei + " " + (x / 8) + " " + (y / 8) + " " + content;
            } else {
                bc = "BARCODE 128 1 0 " + hei + " " + x + " " + y + " " + content;
            }
        } else {
            bc = "BARCODE 128 " + (int) bcFactor + " 0 " + hei + " " + x + " " + y + " " + content;
        }
        // -1 returns before anything is written.
        if (y + hei > toDotsFromMm(pageHeight) - 10) {
            return -1;
        }
        if (showText) {
            writeLine("BARCODE-TEXT 1 0 5");
            if (scaleBarcode) {
                writeLine("IN-MILLIMETERS");
            }
            writeLine(bc);
            if (scaleBarcode) {
                writeLine("IN-DOTS");
            }
            writeLine("BARCODE-TEXT OFF");
        } else {
            if (scaleBarcode) {
                writeLine("IN-MILLIMETERS");
            }
            writeLine(bc);
            if (scaleBarcode) {
                writeLine("IN-DOTS");
            }
        }
        // The text height is added even when text is hidden, plus 4 dots. Example: height 10 units
        // with text shown and the default 12 gives bars of 21 - 12 = 9 and returns 25 dots, which
        // drawBarcodeLayout turns into 12 units.
        return hei + fontHeight + 4;
    }

    public void newLines(int line) throws IOException {
        if (line <= 0) {
            return;
        }
        // Only a count of exactly 1 writes anything, a CRLF; 0, negatives and counts above 1 write
        // nothing.
        if (line == 1) {
            writeRaw("\r\n");
        }
    }

    public void writeLine(CharSequence line) throws IOException {
        // Every command is one charset-encoded line ended by CRLF; write flushes on each call, so
        // each line is flushed twice.
        writeRaw(line.toString());
        newLines(1);
    }
}
