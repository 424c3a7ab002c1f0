/*
 * Edits the Bluetooth printing settings for one print type, received in the launching intent:
 * whether printing is on, which printer and which template. onViewReady copies the three stored
 * values from the BtPrintService singleton into fields and shows their names. The printer and
 * template pickers report back through EventBus handlers, which overwrite those fields and refresh
 * the labels. Submitting writes the three fields back to the store, closes the screen and posts a
 * CompleteBluetoothPrintConfigEvent carrying them. onViewReady relies on initViews having set
 * printType and initServices having set printConfigStore before it runs.
 */
package com.valrabex.wms.android.module.biz.print;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.DeviceConnectInfo;
import com.valrabex.wms.android.event.print.CompleteBluetoothPrintConfigEvent;
import com.valrabex.wms.android.event.print.SelectPrintTemplateEvent;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.BluetoothDeviceType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.other.BluetoothDeviceActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 蓝牙打印配置
 */
public class BluetoothPrintConfigActivity extends BaseActivity {

    /**
     * 顶部工具栏控件组
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Back area. The view binding routes its click to back(), and onPrimaryKeyUp triggers the same
     * click from the hardware key.
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Submit area. The view binding routes its click to submit(). It is made unclickable while
     * loading is shown, which also stops onSecondaryKeyUp from firing it.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_printer)
    TextView mTvPrinter;
    @BindView(R.id.tv_template)
    TextView mTvTemplate;

    /**
     * The settings are read from and written to this store, keyed by printType; it is assigned in
     * initServices.
     */
    private BtPrintService printConfigStore;

    /**
     * Stays null when the activity has no intent.
     */
    private BtPrintType printType;

    /**
     * Working copies of the stored settings. The pickers change them, and nothing is persisted
     * until saveConfig runs.
     */
    private boolean enablePrint;
    private BluetoothDevice printer;
    private PrintTemplate template;

    /**
     * Writes the enable flag, device and template for the same print type, in that order, before
     * closing the screen. The loading state around the writes keeps the submit area unclickable
     * for their duration.
     */
    private void saveConfig() {
        showLoading();
        printConfigStore.setPrintTypeEnabled(this.printType, this.enablePrint);
        printConfigStore.savePrintDevice(this.printType, this.printer);
        printConfigStore.savePrintTemplate(this.printType, this.template);
        dismissLoading();
        notifyConfigChanged();
    }

    /**
     * The event carries the values just saved, so subscribers get them without reading the store
     * again.
     */
    private void notifyConfigChanged() {
        finish();
        EventBus.getDefault().post(new CompleteBluetoothPrintConfigEvent(this.enablePrint, this.printer, this.template));
    }

    /**
     * The extra key must match the one read in initViews, and the type travels as a Serializable
     * extra.
     */
    public static void start(Context context, BtPrintType printType) {
        Intent intent = new Intent(context, BluetoothPrintConfigActivity.class);
        intent.putExtra("printType", printType);
        context.startActivity(intent);
    }

    /**
     * Passes the current enable flag and printer along. The choice comes back as a
     * DeviceConnectInfo event in onSelectBluetoothDeviceEvent.
     */
    private void selectPrinter() {
        showLoading();
        BluetoothDeviceActivity.startForDevice(this, BluetoothDeviceType.PRINTER, enablePrint, printer);
        dismissLoading();
    }

    /**
     * The picker receives the template types this print type supports, the current template and
     * the type key. Its result arrives as a SelectPrintTemplateEvent.
     */
    private void selectTemplate() {
        showLoading();
        PrintTemplateSelectorActivity.start(this, printType.supportTemplateTypeList, template, printType.key);
        dismissLoading();
    }

    /**
     * A name shows only when printing is enabled and a device is set. For example, enablePrint
     * false with a stored printer leaves the label blank. A name that StringUtils.isNotEmpty
     * rejects also clears the text.
     */
    private void refreshPrinterName() {
        String printerName = this.enablePrint && this.printer != null
                ? this.printer.getName()
                : null;
        mTvPrinter.setText(StringUtils.isNotEmpty(printerName) ? printerName : null);
    }

    /**
     * A missing template, or a name rejected by StringUtils.isNotEmpty, sets the label text to
     * null.
     */
    private void refreshTemplateName() {
        String templateName = this.template != null
                ? this.template.getTemplateName()
                : null;
        mTvTemplate.setText(StringUtils.isNotEmpty(templateName) ? templateName : null);
    }

    /**
     * The click fires only if the area is visible, enabled and clickable, so hardware keys obey
     * the same gating as touch.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * While loading is shown, the submit area ignores taps, which prevents a second save from
     * starting.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        this.enablePrint = printConfigStore.isPrintTypeEnabled(this.printType);
        this.printer = printConfigStore.getPrintDevice(this.printType);
        this.template = printConfigStore.getPrintTemplate(this.printType);

        refreshPrinterName();
        refreshTemplateName();
    }

    @OnClick
    public void configPrinter() {
        selectPrinter();
    }

    @OnClick
    public void configTemplate() {
        selectTemplate();
    }

    @Override
    protected void initServices() {
        super.initServices();
        printConfigStore = BtPrintServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Zeroes the toolbar's start and end content insets so the custom left, title and right
        // views lay out from the edges.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756680);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755119);
    }

    @Override
    protected int getLayoutId() {
        return 2131492960;
    }

    /**
     * Any successful login reported by the base class closes this screen, and unsaved selections
     * are lost.
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        this.finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            this.printType = (BtPrintType) intent.getSerializableExtra("printType");
        }
    }

    /**
     * The event is ignored unless AppManager reports this activity on top and the device type is
     * PRINTER. Otherwise the working state is left unchanged.
     */
    @Subscribe
    public void onSelectBluetoothDeviceEvent(DeviceConnectInfo connectInfo) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BluetoothPrintConfigActivity)) return;

        if (!BluetoothDeviceType.PRINTER.equals(connectInfo.getType())) return;

        this.enablePrint = connectInfo.isEnabled();
        this.printer = connectInfo.getDevice();

        refreshPrinterName();
    }

    /**
     * There is no filtering here: every template event replaces the working template. A null
     * template blanks the label.
     */
    @Subscribe
    public void onSelectPrintTemplateEvent(SelectPrintTemplateEvent selectPrintTemplateEvent) {
        this.template = selectPrintTemplateEvent.getTemplate();
        refreshTemplateName();
    }

    @Override
    protected void initListeners() {

    }

    @OnClick
    public void submit() {
        // A tap is dropped while loading shows, so overlapping saves cannot start.
        if (isLoadingShowing()) return;
        saveConfig();
    }
}
