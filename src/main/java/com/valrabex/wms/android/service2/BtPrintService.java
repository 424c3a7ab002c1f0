package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.GetPrintTemplateListResponse;
import com.valrabex.wms.android.model.print.bt.GetPrintTemplateResponse;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateType;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/**
 * 蓝牙打印机服务类
 */
public interface BtPrintService {

    /**
     * 获取设备打印模板
     *
     * @param deviceType 打印机设备类型
     */
    PrintTemplate getPrintTemplate(BtPrintType deviceType);

    /**
     * 保存设备打印模板
     *
     * @param deviceType 打印机设备类型
     * @param template   模板
     */
    void savePrintTemplate(BtPrintType deviceType, PrintTemplate template);

    /**
     * 获取蓝牙打印机
     *
     * @param deviceType 打印机设备类型
     */
    BluetoothDevice getPrintDevice(BtPrintType deviceType);

    /**
     * 是否启用打印
     *
     * @param deviceType 打印机设备类型
     */
    boolean isPrintTypeEnabled(BtPrintType deviceType);

    /**
     * 获取打印模板
     *
     * @param printTemplateIds 打印模板编号集合
     */
    void queryPrintTemplates(List<String> printTemplateIds, ResponseCallback<GetPrintTemplateResponse> callback);

    /**
     * 启用/禁用打印机
     *
     * @param deviceType 打印机设备类型
     * @param enabled    状态
     */
    void setPrintTypeEnabled(BtPrintType deviceType, boolean enabled);

    /**
     * 获取打印模板列表
     *
     * @param templateType 模板业务类型
     */
    void queryPrintTemplateList(PrintTemplateType templateType, ResponseCallback<GetPrintTemplateListResponse> callback);

    /**
     * 保存蓝牙打印机
     *
     * @param deviceType 打印机设备类型
     * @param device     蓝牙设备信息
     */
    void savePrintDevice(BtPrintType deviceType, BluetoothDevice device);
}
