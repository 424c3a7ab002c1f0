/*
 * Base for printers driven by byte commands: holds the stream, model and page size, picks a text
 * charset from the default locale, and derives a per-line character count and font scale from the
 * page size. write flushes after every call.
 */
package com.valrabex.wms.android.print.target;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

public abstract class CommandPrinter implements PrintTarget {
    protected final String model;

    protected final Charset charset;

    protected final int pageWidth;

    protected final int pageHeight;

    protected final OutputStream stream;

    protected int lineLength;

    protected CommandPrinter(String model, OutputStream stream, int width, int height) {
        this.model = model;
        this.stream = stream;
        // Chinese with country CN gives GBK, other Chinese locales give Big5, and everything else
        // stays ISO-8859-1.
        Charset charset = Charset.forName("ISO-8859-1");
        Locale locale = Locale.getDefault();
        if ("zh".equalsIgnoreCase(locale.getLanguage())) {
            if ("cn".equalsIgnoreCase(locale.getCountry())) {
                charset = Charset.forName("GBK");
            } else {
                charset = Charset.forName("big5");
            }
        }
        this.charset = charset;
        this.pageWidth = width;
        this.pageHeight = height;
        initLayout(width, height);
    }

    private void initLayout(int width, int height) {
        // Example: width 58 and height 40 give 52, then 34 per line and fontScale (51 - 1) * 5 =
        // 250; height 0 subtracts 8 instead.
        int lineLength = (height > 0 ? width - 6 : width - 8);
        lineLength = (lineLength / 3) * 2;
        this.lineLength = lineLength;
        this.fontScale = ((float) lineLength * 15 / 10 - 1) * 5;
    }
    protected float fontScale;
    public void write(byte... data) throws IOException {
        if (data == null) {
            return;
        }
        stream.write(data);
        stream.flush();
    }
}
