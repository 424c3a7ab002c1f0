/*
 * Keeps Bluetooth printer settings (chosen device, template and enabled flag) in the
 * PreferenceStore, and fetches print templates from the remote API. Each local read or write
 * passes the store the current login storage id together with the BtPrintType key, so a saved
 * value is looked up again with whatever storage id is current at read time. A null type makes the
 * local methods return null or false, or do nothing, without calling the store. The two query
 * methods build a map of login ids and token and enqueue the call with the given callback.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.GetPrintTemplateListResponse;
import com.valrabex.wms.android.model.print.bt.GetPrintTemplateResponse;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateType;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.UserConfigDao;
import com.valrabex.wms.android.db.config.PreferenceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link BtPrintService} 实现
 */
public class BtPrintServiceImpl implements BtPrintService {

    /**
     * Single shared instance, created on first getInstance call.
     */
    private static BtPrintService instance;

    /**
     * Backs both the local printer settings and the login fields sent with the template queries.
     */
    private PreferenceStore session;

    /**
     * 构造方法
     */
    private BtPrintServiceImpl() {
        UserConfigDao.getInstance();
        // All local methods and both queries depend on this store being set.
        this.session = PreferenceStore.getInstance();
    }

    /**
     * 获取单例
     */
    public static BtPrintService getInstance() {
        // The first caller builds the instance; later callers reuse it.
        if (instance == null) {
            instance = new BtPrintServiceImpl();
        }
        return instance;
    }

    /**
     * 获取设备打印模板
     *
     * @param deviceType 打印机设备类型
     */
    @Override
    public PrintTemplate getPrintTemplate(final BtPrintType deviceType) {
        // A null type yields null without touching the store. Otherwise the result is whatever
        // loadTemplate returns for the storage id and key pair.
        if (deviceType == null) return null;
        return this.session.loadTemplate(this.session.getLoginStorageId(), deviceType.key);
    }

    /**
     * 保存设备打印模板
     *
     * @param deviceType 打印机设备类型
     * @param template   模板
     */
    @Override
    public void savePrintTemplate(final BtPrintType deviceType, final PrintTemplate template) {
        // Either null makes this a no-op, so a saved template cannot be cleared by passing null
        // here.
        if (deviceType == null || template == null) return;
        this.session.saveTemplate(this.session.getLoginStorageId(), deviceType.key, template);
    }

    /**
     * 获取蓝牙打印机
     *
     * @param deviceType 打印机设备类型
     */
    @Override
    public BluetoothDevice getPrintDevice(BtPrintType deviceType) {
        // Same null guard as getPrintTemplate: no type means no device and no store access.
        if (deviceType == null) return null;
        return this.session.loadPrinter(this.session.getLoginStorageId(), deviceType.key);
    }

    /**
     * 是否启用打印
     *
     * @param printerType 打印机设备类型
     */
    @Override
    public boolean isPrintTypeEnabled(final BtPrintType printerType) {
        // A null type reports printing as disabled rather than reading any stored flag.
        if (printerType == null) return false;
        return this.session.isPrinterEnabled(this.session.getLoginStorageId(), printerType.key);
    }

    /**
     * 获取打印模板
     *
     * @param printTemplateIds 打印模板编号集合
     */
    @Override
    public void queryPrintTemplates(List<String> printTemplateIds, ResponseCallback<GetPrintTemplateResponse> callback) {
        // The id list is sent as given under "templateIdList"; an empty or null list is not
        // checked here.
        final Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("templateIdList", printTemplateIds);
        body.put("token", this.session.getLoginUserToken());

        ApiClient.getApi().getTemplate(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 启用/禁用打印机
     *
     * @param deviceType 打印机设备类型
     * @param enabled    状态
     */
    @Override
    public void setPrintTypeEnabled(BtPrintType deviceType, boolean enabled) {
        // A null type leaves every stored flag unchanged.
        if (deviceType == null) return;
        this.session.setPrinterEnabled(this.session.getLoginStorageId(), deviceType.key, enabled);
    }

    /**
     * 获取打印模板列表
     *
     * @param templateType 模板业务类型
     */
    @Override
    public void queryPrintTemplateList(PrintTemplateType templateType, ResponseCallback<GetPrintTemplateListResponse> callback) {
        final Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        // The template type's key is sent, not the enum object itself.
        body.put("templateType", templateType.key);
        body.put("token", this.session.getLoginUserToken());

        ApiClient.getApi().getTemplateList(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 保存蓝牙打印机
     *
     * @param deviceType 打印机设备类型
     * @param device     蓝牙设备信息
     */
    @Override
    public void savePrintDevice(BtPrintType deviceType, BluetoothDevice device) {
        // Only the type is checked: unlike savePrintTemplate, the device is passed to the store as
        // given, null included.
        if (deviceType == null) return;
        this.session.savePrinter(this.session.getLoginStorageId(), deviceType.key, device);
    }
}
