/*
 * Shows one or more box rules and prints a label for each over Bluetooth, one box at a time. start
 * puts the mode, title and print type in the Intent and posts the box list as a sticky event; the
 * subscriber stores that list in boxRules and its first entry in boxRule for the header and the
 * detail list. A run begins in onTemplatesUpdated, which resets selectedIndex and printMode and
 * prints box 0. onPrintTypeResult counts enabled results, steps to the next box, and after the
 * last box passes the count to sendObjectMessage. onPrintResult finishes the screen only when its
 * printCount equals the number of boxes.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SendLocatorBoxPrintDataEvent;
import com.valrabex.wms.android.event3.FinishPrintEvent;
import com.valrabex.wms.android.print.bulkpack.BoxRulePrintTask;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.event.print.PrintEvent;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateInfo;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.biz.common.CommonBtPrintActivity;
import com.valrabex.wms.android.module.biz.inv.LocBoxDetailAdapter;
import com.valrabex.wms.android.widget.DragViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocatorBoxPrintActivity extends CommonBtPrintActivity {

    /**
     * Because the subscription is sticky, the list posted by start reaches this instance once it
     * registers, even though the post happened after startActivity returned. Removing the event
     * afterward keeps a later registration from picking up the same list. A null or empty list
     * leaves boxRule null, and then bindBoxInfo and refreshDetailList show nothing.
     */
    @Subscribe(sticky = true)
    public void onSendLocatorBoxPrintDataEvent(SendLocatorBoxPrintDataEvent holder){
        if (null != holder){
            boxRules = holder.getBoxRules();
            if (null != boxRules && boxRules.size() > 0){
                boxRule = boxRules.get(0);
            }
            EventBus.getDefault().removeStickyEvent(holder);
        }
    }

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_box_code)
    TextView mTvBoxCode;
    @BindView(R.id.tv_sku_type_num)
    TextView mTvSkuTypeNum;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_box_spec)
    TextView mTvBoxSpec;
    @BindView(R.id.layout_spec_box_info)
    LinearLayout mLayoutSpecBoxInfo;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_creator)
    TextView mTvCreator;
    @BindView(R.id.layout_unique_box_info)
    LinearLayout mLayoutUniqueBoxInfo;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.tv_box_code_print)
    TextView mTvBoxCodePrint;
    @BindView(R.id.iv_bt_printer)
    ImageView mIvBtPrinter;
    @BindView(R.id.layout_box_code)
    RelativeLayout mLayoutBoxCode;
    @BindView(R.id.tv_box_num)
    TextView mTvBoxNum;
    @BindView(R.id.layout_box_num)
    RelativeLayout mLayoutBoxNum;

    /**
     * All three are read from the launch Intent in initViews. printType selects the PAC_BOX_INFO
     * or LOC_BOX_INFO device and template in getPrintConfigs.
     */
    private boolean batchMode;
    private String title;
    private int printType;

    /**
     * boxRules holds every box to print, in print order. boxRule is only its first element, used
     * for the on-screen summary and the detail list, not for choosing what to print.
     */
    private List<BoxRule> boxRules;
    private BoxRule boxRule;

    /**
     * Created in initListeners. refreshDetailList dereferences it, so it must run after that.
     */
    private LocBoxDetailAdapter adapter;

    /**
     * The extra keys must match those read in initViews. The box list travels by sticky EventBus
     * event rather than in the Intent, and the sticky post holds it until the new activity's
     * subscriber registers, since startActivity returns before that activity exists.
     */
    public static void start(Context context, List<BoxRule> boxRuleList, boolean batchMode, String title, int printType) {
        Intent intent = new Intent(context, LocatorBoxPrintActivity.class);
        intent.putExtra("extra_is_batch", batchMode);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_print_type", printType);
        context.startActivity(intent);

        EventBus.getDefault().postSticky(new SendLocatorBoxPrintDataEvent(boxRuleList));
    }

    /**
     * Prints the box at selectedIndex by posting one PrintEvent built from the first print
     * config's type, template and device address. Any failed check dismisses loading and returns
     * without posting. Only onPrintTypeResult advances selectedIndex, so the run stops at that
     * box.
     */
    private void printCurrentBox(){ //处理蓝牙打印逻辑
        if (isBluetoothEnabled()){  //判断蓝牙配置
            // The field boxRule serves here only as a sign that the list is non-empty. The box
            // actually printed is the local one taken at selectedIndex, which onTemplatesUpdated
            // and onPrintTypeResult keep within 0..size-1.
            if (null != printConfigs && printConfigs.size() != 0 && null != boxRule){
                BtPrintConfig printConfig = printConfigs.get(0);
                BoxRule boxRule = boxRules.get(selectedIndex);

                if (null == printConfig){
                    dismissLoading();
                    return;
                }
                BluetoothDevice device = printConfig.getDevice();
                PrintTemplateInfo info = printConfig.getRemotePrintTemplate();
                // The device needs both an address and a name, and the remote template needs a
                // template and a non-empty detail list; without these there is nothing to send.
                if (device == null || StringUtils.isEmpty(device.getAddress()) || StringUtils.isEmpty(device.getName()) ||
                        info == null || info.getTemplate() == null || info.getDetailList() == null || info.getDetailList().size() == 0){
                    dismissLoading();
                    return;
                }
                // The data map is built per box, so each label carries that box's own data while
                // the template and detail list are shared across the run.
                Map<String, Object> dataMap = BoxRulePrintTask.buildPrintData(boxRule);//组装生成模板对应数据实体
                PrintInfo printInfo = new PrintInfo();//模板数据实体
                printInfo.setTemplate(info.getTemplate());
                printInfo.setDetailList(info.getDetailList());
                printInfo.setDataMap(dataMap);
                // One copy per box. Stepping to the next box is done in onPrintTypeResult, not by
                // this quantity.
                printInfo.setPrintQuantity(1);
                // The config's print type selects the kind of job, and the device address picks
                // the printer.
                EventBus.getDefault().post(new PrintEvent(printConfig.getPrintType(), printInfo, device.getAddress()));
            }else {
                dismissLoading();
                return;
            }
        }else {
            dismissLoading();
            return;
        }
    }

    /**
     * In batch mode the header shows the number of boxes instead of a box code; for example, three
     * boxes show "3". Every other field comes from the first box only. The spec and unique
     * sections are shown or hidden by box type, but their texts are filled in either way.
     */
    private void bindBoxInfo(){
        if (null == boxRule || null == boxRules || boxRules.size() == 0){
            return;
        }
        if (batchMode){
            mLayoutBoxCode.setVisibility(View.GONE);
            mLayoutBoxNum.setVisibility(View.VISIBLE);
            mTvBoxNum.setText(String.valueOf(boxRules.size()));
        }else {
            mLayoutBoxCode.setVisibility(View.VISIBLE);
            mLayoutBoxNum.setVisibility(View.GONE);
            mTvBoxCode.setText(boxRule.getBoxCode());
        }
        mTvSkuTypeNum.setText(boxRule.getSkuTypeNum());
        mTvSkuNum.setText(boxRule.getSkuNum());

        mLayoutSpecBoxInfo.setVisibility(BoxType.SPEC.key == boxRule.getBoxType() ? View.VISIBLE : View.GONE);
        mTvBoxSpec.setText(boxRule.getBoxSpec());

        mLayoutUniqueBoxInfo.setVisibility(BoxType.UNIQUE.key == boxRule.getBoxType() ? View.VISIBLE : View.GONE);
        mTvCreateTime.setText(boxRule.getBoxTime());
        mTvCreator.setText(boxRule.getBoxer());
    }

    /**
     * Lists only the first box's detail rows; later boxes in a batch are printed but not listed.
     */
    private void refreshDetailList(){ //展示箱规明细列表
        if (null == boxRule){
            return;
        }
        adapter.setBoxRuleDetails(boxRule.getBoxRuleDetails());
        adapter.notifyDataSetChanged();
    }

    /**
     * When printCount equals the list size, for example 3 of 3, a success toast is shown and the
     * screen finishes. Otherwise the message is chosen by printMode: with 3 boxes, printMode 1 or
     * 2 gives the partial-failure text, and 0 or 3 gives the plain failure text. A non-empty
     * errorMessage replaces either default text. With null boxRules the method only dismisses
     * loading.
     */
    @Override
    protected void onPrintResult(int printCount, String errorMessage) {
        dismissLoading();
        if (null != boxRules){
            if (printCount == boxRules.size()){
                FeedbackUtils.showToastRes(LocatorBoxPrintActivity.this, R.string.print_succeed, Toast.LENGTH_SHORT);
                finish();
            }else {
                if (printMode < boxRules.size() && printMode > 0){
                    String msg = (!StringUtils.isNotEmpty(errorMessage)) ? getString(R.string.print_part_failed) : errorMessage;
                    FeedbackUtils.showToastMessage(LocatorBoxPrintActivity.this, msg, Toast.LENGTH_SHORT);
                }else {
                    String msg = (!StringUtils.isNotEmpty(errorMessage)) ? getString(R.string.print_failed) : errorMessage;
                    FeedbackUtils.showToastMessage(LocatorBoxPrintActivity.this, msg, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Pack-box printing uses its own drag view type; every other printType, including the default
     * from initViews, uses the locator one.
     */
    @Override
    protected DragViewHelper.DragViewType getDragViewType() {
        return printType == BtPrintType.PAC_BOX_INFO.key ?
                DragViewHelper.DragViewType.PACK_BOX_PRINT : DragViewHelper.DragViewType.LOCATOR_BOX_PRINT;
    }

    @Override
    protected ImageView getStatusView() {
        return mIvBtPrinter;
    }

    /**
     * Both branches return a one-element list, so printConfigs.get(0) in printCurrentBox refers to
     * this config. Enable flag, device and template are read from templateRepository for
     * PAC_BOX_INFO when printType matches it, and for LOC_BOX_INFO otherwise.
     */
    @Override
    protected List<BtPrintConfig> getPrintConfigs() {
        if (printType == BtPrintType.PAC_BOX_INFO.key){
            List<BtPrintConfig> list = new ArrayList<>();
            boolean enable = templateRepository.isPrintTypeEnabled(BtPrintType.PAC_BOX_INFO);
            BluetoothDevice device = templateRepository.getPrintDevice(BtPrintType.PAC_BOX_INFO);
            PrintTemplate template = templateRepository.getPrintTemplate(BtPrintType.PAC_BOX_INFO);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(BtPrintType.PAC_BOX_INFO);
            config.setDevice(device);
            config.setEnablePrint(enable);
            config.setTemplate(template);
            list.add(config);
            return list;
        }else {
            List<BtPrintConfig> list = new ArrayList<>();
            boolean enable = templateRepository.isPrintTypeEnabled(BtPrintType.LOC_BOX_INFO);
            BluetoothDevice device = templateRepository.getPrintDevice(BtPrintType.LOC_BOX_INFO);
            PrintTemplate template = templateRepository.getPrintTemplate(BtPrintType.LOC_BOX_INFO);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(BtPrintType.LOC_BOX_INFO);
            config.setDevice(device);
            config.setEnablePrint(enable);
            config.setTemplate(template);
            list.add(config);
            return list;
        }
    }

    /**
     * Only checks that a config list is loaded. The config's enable flag is not read here, and the
     * device and template checks happen in printCurrentBox.
     */
    @Override
    protected boolean isBluetoothEnabled() {
        return null != printConfigs && printConfigs.size() > 0;
    }

    /**
     * Handles a printer result for the box at selectedIndex, and an enabled result adds one to
     * printMode. With 3 boxes, results at index 0 and 1 step to 1 and 2 and print again. At index
     * 2, which equals size - 1, the run ends and sendObjectMessage with code 2 receives the
     * success count plus the event's name as the error text.
     */
    @Override
    protected void onPrintTypeResult(BluetoothPrintResultNotifyEvent event) {
        // With selectedIndex -1 or no list there is no box to step from, so only loading is
        // cleared.
        if (selectedIndex == -1 || null == boxRules){
            dismissLoading();
            return;
        }
        if (event.isEnabled()){
            printMode++;
        }
        if (selectedIndex < boxRules.size() - 1){
            selectedIndex++;
            printCurrentBox();  //打印某个箱码
        }else {
            Map<String, Object> map = new HashMap<>();
            map.put("printSucceedNum", printMode);
            map.put("printErrorMessage", event.getName());
            sendObjectMessage(2, map);
        }
    }

    /**
     * Maps a hardware key to the back button. The checks make it do nothing while the button is
     * hidden or disabled, which is the case during loading.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Maps a hardware key to the print button, under the same visibility and enabled checks, so it
     * cannot start a second fetch while a run is loading.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Starts a print run at box 0 with a success count of 0. Showing loading first disables both
     * toolbar buttons until loading is dismissed.
     */
    @Override
    protected void onTemplatesUpdated() {
        showLoading();
        selectedIndex = 0;
        printMode = 0; //当前打印成功的数量
        printCurrentBox(); //核心打印逻辑,根据模板去打印内容
    }

    /**
     * Disabling both toolbar buttons blocks taps, and also blocks the key shortcuts, because those
     * check isEnabled.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setEnabled(false);
        mLayoutLeft.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setEnabled(true);
        mLayoutLeft.setEnabled(true);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    /**
     * Fills the screen from the stored list before loading configs and fetching templates.
     * bindBoxInfo and refreshDetailList depend on the sticky list having arrived and on the
     * adapter from initListeners.
     */
    @Override
    protected void onViewReady() {
        bindBoxInfo();
        refreshDetailList();
        loadPrintConfigs();
        fetchTemplates(false); //获取打印模板
    }

    /**
     * Opens the printer configuration list for this page's view name.
     */
    @OnClick(R.id.iv_bt_printer)
    public void configPrinter(View view) {
        openConfigList(PageName.LOCATOR_BOX_CODE_PRINT.viewName, false);
    }

    @Override
    protected void initServices() {
        super.initServices();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_inv_loc_box_info;
    }

    /**
     * Uses the title read in initViews; if the extra was absent the title is null.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0,0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.inv_box_print);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the adapter that refreshDetailList needs, shows the printer status icon and hides
     * the text print link.
     */
    @Override
    protected void initListeners() {
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        adapter = new LocBoxDetailAdapter(this);
        mRvDetailList.setAdapter(adapter);

        setupDragView();

        mIvBtPrinter.setVisibility(View.VISIBLE);
        mTvBoxCodePrint.setVisibility(View.GONE);
    }

    /**
     * FinishPrintEvent is posted on every finish, including after a full print and after a login.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new FinishPrintEvent());
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * A missing extra falls back to single mode, a null title and the LOC_BOX_INFO print type. If
     * there is no Intent at all, the fields keep false, null and 0.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            batchMode = intent.getBooleanExtra("extra_is_batch", false);
            title = intent.getStringExtra("extra_title");
            printType = intent.getIntExtra("extra_print_type", BtPrintType.LOC_BOX_INFO.key);
        }
    }

    /**
     * Ignored while loading is showing. Otherwise it refetches templates, and the run itself
     * starts in onTemplatesUpdated.
     */
    @OnClick(R.id.layout_right)
    public void onPrintClick() {
        if (isLoadingShowing()) {
            return;
        }
        fetchTemplates(false);//重新拉取打印模板
    }
}
