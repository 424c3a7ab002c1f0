/*
 * Builds a list of Bluetooth print settings for the page named by the "viewName" extra, edits them
 * in memory, and saves them when the user confirms. onViewReady reads the enabled flag, device and
 * template for each print type tied to that page from the BtPrintService and hands the resulting
 * configs list to the adapter. A GoToConfigBluetoothPrintEvent opens either the device picker or
 * the template selector. The choices come back as DeviceConnectInfo and SelectPrintTemplateEvent
 * events, and each is written into the matching config by comparing print type keys. On confirm,
 * submit can run validatePrintTemplates, then saveConfigs persists every config, closes the screen
 * and posts the list.
 */
package com.valrabex.wms.android.module.biz.print;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.DeviceConnectInfo;
import com.valrabex.wms.android.event.print.GoToConfigBluetoothPrintEvent;
import com.valrabex.wms.android.event.print.CompleteBluetoothPrintListConfigEvent;
import com.valrabex.wms.android.event.print.SelectPrintTemplateEvent;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateType;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.BluetoothDeviceType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.other.BluetoothDeviceActivity;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *<B>说明：</B>
 *  蓝牙打印设备配置列表
 */
public class BluetoothPrintConfigListActivity extends BaseActivity {

    /**
     * Filled in by BluetoothPrintConfigListActivity_ViewBinding, which also wires a click on the
     * left layout to back() and a click on the right layout to submit().
     */
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_bt_print_config)
    RecyclerView mRvBtPrintConfig;

    /**
     * Returns false and shows a toast when a row has a template but no device, or when a row is
     * enabled and has a device but no template. A null or empty list passes. Example: a row with a
     * template and a null device fails the first check whatever its enabled flag is.
     */
    private boolean validatePrintTemplates() {
        if (configs == null || configs.size() == 0) return true;
        List<String> disabledPrintTemplateNames = new ArrayList<>();
        for (BtPrintConfig config : configs) {
            if (config.getTemplate() != null && config.getDevice() == null) {
                // The row is named by the display value of the first entry in its print type's
                // supportTemplateTypeList, so that list must not be empty.
                disabledPrintTemplateNames.add(PrintTemplateType.getValueByKey(this, config.getPrintType().supportTemplateTypeList.get(0)));
            }
        }
        if (disabledPrintTemplateNames.size() > 0) {
            // Lists every offending row in one message, with the names joined by a full-width
            // comma.
            FeedbackUtils.showToastMessage(this, getString(R.string.template_disabled_while_device_not_set_message, StringUtils.joinList("，", disabledPrintTemplateNames)), Toast.LENGTH_SHORT);
            return false;
        }
        // disabledPrintTemplateNames is always empty when this loop starts, because the first
        // check returns as soon as it adds any name.
        for (BtPrintConfig config : configs) {
            if (config.isEnablePrint() && config.getDevice() != null && config.getTemplate() == null) {
                disabledPrintTemplateNames.add(PrintTemplateType.getValueByKey(this, config.getPrintType().supportTemplateTypeList.get(0)));
            }
        }
        if (disabledPrintTemplateNames.size() > 0) {
            FeedbackUtils.showToastMessage(this, getString(R.string.device_disabled_while_template_not_set_message, StringUtils.joinList("，", disabledPrintTemplateNames)), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Posts the same configs list the activity edited, so receivers see the objects that were just
     * saved.
     */
    private void notifyConfigsChangedAndFinish() {
        finish();
        EventBus.getDefault().post(new CompleteBluetoothPrintListConfigEvent(configs));
    }

    /**
     * The extras are read back in initViews under the same keys.
     */
    public static void start(Context context, String viewName, boolean forceCheck) {
        Intent intent = new Intent(context, BluetoothPrintConfigListActivity.class);
        intent.putExtra("viewName", viewName);
        intent.putExtra("forceCheck", forceCheck);
        context.startActivity(intent);
    }

    /**
     * type.key is passed to the device picker. onSelectBluetoothDeviceEvent later finds the row
     * whose key equals the returned priority. Showing loading also disables the confirm layout
     * through onLoadingShown.
     */
    private void goToBluetoothDevice(boolean isEnable, BtPrintType type, BluetoothDevice device) {
        showLoading();
        BluetoothDeviceActivity.startForPrinter(this, BluetoothDeviceType.PRINTER, isEnable, type.key, device);
        dismissLoading();
    }

    /**
     * type.key becomes the selector's printType, and onSelectPrintTemplateEvent uses it to find
     * the row to update.
     */
    private void goToTemplateSelector(BtPrintType type, PrintTemplate template) {
        showLoading();
        PrintTemplateSelectorActivity.start(this, type.supportTemplateTypeList, template, type.key);
        dismissLoading();
    }

    /**
     * With no configs it returns without finishing, so the screen stays open. For each row it
     * writes the enabled flag, the device and the template in turn, passing null device or
     * template values on as they are.
     */
    private void saveConfigs() {
        if (configs == null || configs.size() == 0) return;
        showLoading();
        for (BtPrintConfig config : configs) {
            printManager.setPrintTypeEnabled(config.getPrintType(), config.isEnablePrint());
            printManager.savePrintDevice(config.getPrintType(), config.getDevice());
            printManager.savePrintTemplate(config.getPrintType(), config.getTemplate());
        }
        dismissLoading();
        notifyConfigsChangedAndFinish();
    }

    /**
     * The adapter is given the configs list itself, so later in-place edits only need
     * notifyItemChanged.
     */
    private void refreshAdapter() {
        adapter.setConfigList(configs);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Maps the hardware primary key to a click on the back layout, but only while that layout
        // is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Maps the secondary key to confirm. It does nothing while loading is shown, because
        // onLoadingShown makes the right layout unclickable.
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps on confirm while loading is shown; onLoadingDismissed restores them.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick
    public void back() {
        // Closes without calling saveConfigs, so in-memory edits are dropped and nothing is
        // posted.
        finish();
    }


    @Override
    protected void onViewReady() {
        // A missing viewName leaves configs null and the adapter unfilled; validation and saving
        // then treat the list as empty.
        if (StringUtils.isEmpty(viewName)) return;
        configs = new ArrayList<>();
        // The bulk-package page gets two rows: packing list first, then box mark. Each other known
        // page gets one row, and an unknown name leaves the list empty.
        if (viewName.equals(PageName.BULK_PACKAGE.viewName)) {
            BtPrintType type = BtPrintType.BULK_PACKAGED_PACKING_LIST;
            boolean isEnable = printManager.isPrintTypeEnabled(type);
            BluetoothDevice device = printManager.getPrintDevice(type);
            PrintTemplate template = printManager.getPrintTemplate(type);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(type);
            config.setDevice(device);
            config.setEnablePrint(isEnable);
            config.setTemplate(template);
            // Every row starts collapsed.
            config.setExpand(false);
            type = BtPrintType.BULK_PACKAGED_BOX_MARK;
            isEnable = printManager.isPrintTypeEnabled(type);
            device = printManager.getPrintDevice(type);
            template = printManager.getPrintTemplate(type);
            BtPrintConfig config2 = new BtPrintConfig();
            config2.setPrintType(type);
            config2.setDevice(device);
            config2.setEnablePrint(isEnable);
            config2.setTemplate(template);
            config2.setExpand(false);
            configs.add(config);
            configs.add(config2);
        } else if (viewName.equals(PageName.BARCODE_PRINT.viewName)) {
            BtPrintType type = BtPrintType.GOODS_BARCODE;
            boolean isEnable = printManager.isPrintTypeEnabled(type);
            BluetoothDevice device = printManager.getPrintDevice(type);
            PrintTemplate template = printManager.getPrintTemplate(type);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(type);
            config.setDevice(device);
            config.setEnablePrint(isEnable);
            config.setTemplate(template);
            config.setExpand(false);
            configs.add(config);
        } else if (viewName.equals(PageName.BOX_CODE_PRINT.viewName)) {
            BtPrintType type = BtPrintType.PACKAGE_INFO;
            boolean isEnable = printManager.isPrintTypeEnabled(type);
            BluetoothDevice device = printManager.getPrintDevice(type);
            PrintTemplate template = printManager.getPrintTemplate(type);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(type);
            config.setDevice(device);
            config.setEnablePrint(isEnable);
            config.setTemplate(template);
            config.setExpand(false);
            configs.add(config);
        } else if (viewName.equals(PageName.LOCATOR_BOX_CODE_PRINT.viewName)) {
            BtPrintType type = BtPrintType.LOC_BOX_INFO;
            boolean isEnable = printManager.isPrintTypeEnabled(type);
            BluetoothDevice device = printManager.getPrintDevice(type);
            PrintTemplate template = printManager.getPrintTemplate(type);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(type);
            config.setDevice(device);
            config.setEnablePrint(isEnable);
            config.setTemplate(template);
            config.setExpand(false);
            configs.add(config);
        } else if (viewName.equals(PageName.PAC_BOX_PRINT.viewName)) {
            BtPrintType type = BtPrintType.PAC_BOX_INFO;
            boolean isEnable = printManager.isPrintTypeEnabled(type);
            BluetoothDevice device = printManager.getPrintDevice(type);
            PrintTemplate template = printManager.getPrintTemplate(type);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(type);
            config.setDevice(device);
            config.setEnablePrint(isEnable);
            config.setTemplate(template);
            config.setExpand(false);
            configs.add(config);
        } else if (viewName.equals(PageName.INV_TRANSFER.viewName)) {
            BtPrintType type = BtPrintType.INV_TRANSFER_GOODS_BARCODE;
            boolean isEnable = printManager.isPrintTypeEnabled(type);
            BluetoothDevice device = printManager.getPrintDevice(type);
            PrintTemplate template = printManager.getPrintTemplate(type);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(type);
            config.setDevice(device);
            config.setEnablePrint(isEnable);
            config.setTemplate(template);
            config.setExpand(false);
            configs.add(config);
        }
        // Needs the adapter created in initListeners.
        refreshAdapter();
    }

    @Override
    protected void initServices() {
        super.initServices();
        // The same service instance supplies the stored values in onViewReady and receives the
        // writes in saveConfigs.
        printManager = BtPrintServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Zero content insets let the custom title layout span the full toolbar width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.bar_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.print_device_config);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.confirm);
    }

    @Override
    protected void initListeners() {
        mRvBtPrintConfig.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvBtPrintConfig.setHasFixedSize(true);
        // Created here; onViewReady, refreshAdapter and the event handlers all use this instance.
        adapter = new BluetoothPrintConfigAdapter(this);
        mRvBtPrintConfig.setAdapter(adapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_print_config_list;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // May be null if the extra is absent, which makes onViewReady return early.
            this.viewName = intent.getStringExtra("viewName");
            // Defaults to false, which skips validatePrintTemplates on confirm.
            this.forceCheck = intent.getBooleanExtra("forceCheck", false);
        }
    }

    @Subscribe
    public void onGoToConfigBluetoothPrintEvent(GoToConfigBluetoothPrintEvent event) {
        BtPrintConfig config = event.getConfig();
        int index = event.getIndex();
        // 1：打印设备，2：打印模板
        if (index == 1) {
            goToBluetoothDevice(config.isEnablePrint(), config.getPrintType(), config.getDevice());
        } else if (index == 2) {
            goToTemplateSelector(config.getPrintType(), config.getTemplate());
        }
    }

    @Subscribe
    public void onSelectBluetoothDeviceEvent(DeviceConnectInfo deviceInfo) {
        // Ignores device results for non-printer device types and results that arrive when there
        // are no rows.
        if (!BluetoothDeviceType.PRINTER.equals(deviceInfo.getType())) return;
        if (configs == null || configs.size() == 0) return;
        int priority = deviceInfo.getPriority();
        boolean isEnable = deviceInfo.isEnabled();
        BluetoothDevice device = deviceInfo.getDevice();
        for (int i = 0; i < configs.size(); i++) {
            BtPrintConfig config = configs.get(i);
            // Only the first row whose print type key equals the returned priority is updated.
            if (config.getPrintType().key == priority) {
                // A disabled result also clears the device, so the row ends with no device and the
                // enabled flag off.
                if (!isEnable) config.setDevice(null);
                else config.setDevice(device);
                config.setEnablePrint(isEnable);
                // Redraws just the changed row rather than the whole list.
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe
    public void onSelectPrintTemplateEvent(SelectPrintTemplateEvent event) {
        if (configs == null || configs.size() == 0) return;
        int printType = event.getPrintType();
        PrintTemplate template = event.getTemplate();
        for (int i = 0; i < configs.size(); i++) {
            BtPrintConfig config = configs.get(i);
            // Matches on print type key, the value passed to PrintTemplateSelectorActivity.start
            // as printType. The template may be null and is stored as given.
            if (config.getPrintType().key == printType) {
                config.setTemplate(template);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @OnClick
    public void submit() {
        // Ignores confirm while loading is shown, for example while the device picker or template
        // selector is being opened.
        if (isLoadingShowing()) return;
        // Validation runs only when the opener passed forceCheck as true.
        if (forceCheck && !validatePrintTemplates()) return;
        saveConfigs();
    }

    /**
     * 打开页面的视图名称
     */
    private String viewName;

    /**
     * true: 确认配置前检查打印模板与打印设备是否同时开启
     */
    private boolean forceCheck;

    /**
     * 配置
     */
    private List<BtPrintConfig> configs;

    /**
     * Created in initListeners and shares the configs list with the activity.
     */
    private BluetoothPrintConfigAdapter adapter;

    /**
     * Assigned in initServices.
     */
    private BtPrintService printManager;
}
