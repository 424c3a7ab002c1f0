/*
 * Contract for a print job that renders itself onto a given PrintTarget.
 */
package com.valrabex.wms.android.print.bulkpack;

import com.valrabex.wms.android.print.target.PrintTarget;

import java.io.IOException;

public interface BtPrintTask {

    void print(PrintTarget target) throws IOException;
}
