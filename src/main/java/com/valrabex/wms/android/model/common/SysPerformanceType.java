/*
 * Performance log types, each exposing a string code that callers read instead of the constant
 * name, e.g. postPrintPda has the code "performancePostPrint".
 */
package com.valrabex.wms.android.model.common;

public enum SysPerformanceType {
    printBatchPda(41, "performancePrintBatchPda"),//批量打印
    postPrintPda(42, "performancePostPrint"),//直接打印
    postPdaBtPrintResult(43,"performancePdaBtPrintResult"),//app回传蓝牙打印结果
    postPdaWorkbenchPrintResult(44,"performancePdaWorkbenchPrintResult"),// app回传工作台打印结果
    postPdaPageLoad(45,"performancePdaPageLoad"),// 客户端页面加载
    ;
    public final String code;

    SysPerformanceType(int key, String code) {
        this.code = code;
    }
}
