/*
 * Runs a screen for scanning outer-box codes and collecting the serial numbers (SNs) packed in
 * each box for one SKU. start hands the existing per-box SN map and the SKU over as a sticky bus
 * event, and onViewReady turns that map into a flat list of box rows. Each scanned code either
 * fetches the box's SNs from the server (fast input) or is checked and then filled in through
 * InputSnOrRemarkActivity, whose results come back as bus events. Every change updates
 * snListByBox, boxByCode, snByKey and items together, then refreshList redraws and reindexes.
 * Confirming posts the per-box map back on the bus and closes the screen.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.DeleteSnOuterBoxEvent;
import com.valrabex.wms.android.event.ToggleSnOuterBoxEvent;
import com.valrabex.wms.android.event.DeleteSerialNumberEvent;
import com.valrabex.wms.android.event2.SubmitInputSnOrRemarkEvent;
import com.valrabex.wms.android.event2.FinishInputEvent;
import com.valrabex.wms.android.event2.SubmitSnOuterBoxEvent;
import com.valrabex.wms.android.event2.SendSnOuterBoxEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.GetOuterBoxSnListResponse;
import com.valrabex.wms.android.model.goods.GetSnOuterBoxResponse;
import com.valrabex.wms.android.model.goods.OuterBoxSn;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.inv.SnOuterBox;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SnOuterBoxInputActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.rv_sn_list)
    RecyclerView mRvSnList;
    @BindView(R.id.et_sn)
    ExecutableEditText mEtSn;
    //仓储服务
    private BoxRuleService repository;

    private SnOuterBoxInputAdapter adapter;

    /**
     * Rows handed to the adapter: one SnOuterBox per box, plus that box's SerialNumber objects
     * inserted right after it while the box is expanded.
     */
    private List<BaseModel> items;

    /**
     * Box code to the SNs in that box; this is the map received through start and posted on
     * commit, and its key set is what the duplicate checks test.
     */
    private Map<String, List<SerialNumber>> snListByBox;

    private Map<String, SnOuterBox> boxByCode;

    /**
     * Key built by buildSnKey to its SN, updated alongside snListByBox on every add and delete.
     */
    private Map<String, SerialNumber> snByKey;

    /**
     * Key to the position, stored as a string, of an SN row in items; only rows of expanded boxes
     * get entries, and deletes use it to remove a row by position.
     */
    private Map<String, String> indexByKey;

    /**
     * Box currently being entered: set from the intent extra or by the last scan, and read again
     * when the input results arrive to name the new box.
     */
    private String outerBoxCode;

    private Sku sku;

    /**
     * Taken from the user profile; when true a scan fetches the box's SNs from the server instead
     * of asking for them.
     */
    private boolean enableFastInput;

    private boolean enableScanRemark;

    /**
     * SNs entered in mode 0, held until the remark step (mode 1) returns so each can be paired
     * with its remark.
     */
    private List<String> inputSns;

    /**
     * A returned box means the code is already known to the server, so the scan is rejected; null
     * means it is new and SN entry opens in mode 0. addOuterBoxSns also calls this with null when
     * the server lists no SNs.
     */
    private void onBoxChecked(SnOuterBox outerBox) {
        dismissLoading();
        if (null != outerBox) {
            showError(getString(R.string.sn_outer_box_duplicated));
            return;
        }
        openInputSnOrRemark(0);
    }

    /**
     * Only box rows are summed, so expanding a box does not count its SNs twice; boxes with num
     * "3" and "5" show 8.
     */
    private void updateTotalNum() {
        int totalNum = 0;
        if (null != items && items.size() > 0) {
            for (BaseModel item : items) {
                if (item instanceof SnOuterBox) {
                    totalNum += NumberUtil.toInt(((SnOuterBox) item).getNum());
                }
            }
        }
        mTvNum.setText(String.valueOf(totalNum));
    }

    /**
     * Two filters run in turn. Entries whose package code is already a box key are dropped, and if
     * none remain the scan counts as a duplicate. Then entries whose SKU id differs from the
     * current SKU are dropped, keeping those where either id is empty. Example: SKU S1 and entries
     * with S1, S2 and an empty SKU keep two, show the mismatch error, and add a box with num "2".
     */
    private void addOuterBoxSns(String outerBoxCode, List<OuterBoxSn> serialCodeList) {
        dismissLoading();
        // Nothing is listed under this box on the server, so SN entry falls back to typing them
        // in.
        if (null == serialCodeList || 0 == serialCodeList.size()) {
            onBoxChecked(null);
            return;
        }
        List<OuterBoxSn> filterSerialCodeList = new ArrayList<>();
        for (OuterBoxSn serialCode : serialCodeList) {
            if (null != snListByBox && snListByBox.containsKey(serialCode.getPackageCode())) {
                continue;
            }
            filterSerialCodeList.add(serialCode);
        }
        if (filterSerialCodeList.size() > 0) {
            //过滤掉与当前商品不一致的SN
            List<OuterBoxSn> skuFilterSerialCodeList = new ArrayList<>();
            for (OuterBoxSn serialCode : filterSerialCodeList) {
                if (StringUtils.isNotEmpty(sku.getSkuId()) && null != serialCode && StringUtils.isNotEmpty(serialCode.getSkuId()) && !sku.getSkuId().equals(serialCode.getSkuId())) {
                    continue;
                }
                skuFilterSerialCodeList.add(serialCode);
            }
            if (skuFilterSerialCodeList.size() < filterSerialCodeList.size()) {
                showError(getString(R.string.sn_sku_not_match_with_sn));
            }
            // Every entry belonged to another SKU; the mismatch error is already shown, so no box
            // is added.
            if (0 == skuFilterSerialCodeList.size()) {
                return;
            }
            //添加
            SnOuterBox outerBox = new SnOuterBox(outerBoxCode, String.valueOf(skuFilterSerialCodeList.size()));
            // The maps can still be null here, for instance when the incoming map was null, so
            // each is created before the new box is stored.
            if (null == snListByBox) snListByBox = new LinkedHashMap<>();
            if (null == boxByCode) boxByCode = new LinkedHashMap<>();
            if (null == snByKey) snByKey = new LinkedHashMap<>();
            List<SerialNumber> snList = new ArrayList<>();
            for (OuterBoxSn serialCode : skuFilterSerialCodeList) {
                // SNs fetched from the server carry no remark; the scanned box code is stored with
                // each one.
                SerialNumber serialNumber = new SerialNumber(serialCode.getSerialCode(), null, outerBoxCode);
                snList.add(serialNumber);
                String key = buildSnKey(serialNumber);
                snByKey.put(key, serialNumber);
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            snListByBox.put(outerBoxCode, snList);
            boxByCode.put(outerBoxCode, outerBox);
            items.add(outerBox);
            refreshList();
        } else {
            showError(getString(R.string.sn_outer_box_duplicated));
        }
    }

    //SN、备注、外箱码转小写后以"_"拼接作为键
    private String buildSnKey(SerialNumber serialNumber) {
        // Empty parts become null before joining, so a null and an empty remark give the same key;
        // lowercasing makes SN "ABC" in box "Box1" collide with "abc" in "box1".
        return null == serialNumber ? null : StringUtils.joinNonEmpty("_", (StringUtils.isNotEmpty(serialNumber.getSn()) ? serialNumber.getSn().toLowerCase() : null), (StringUtils.isNotEmpty(serialNumber.getSnCustomRemark()) ? serialNumber.getSnCustomRemark().toLowerCase() : null), (StringUtils.isNotEmpty(serialNumber.getOuterBoxCode()) ? serialNumber.getOuterBoxCode().toLowerCase() : null));
    }

    /**
     * The map and SKU travel as a sticky event rather than as extras; EventBus keeps a sticky
     * event and delivers it when a subscriber registers, so posting after startActivity still
     * reaches the new screen.
     */
    public static void start(Context context, String outerBoxCode, boolean enableScanRemark, Map<String, List<SerialNumber>> snListByBox, Sku sku) {
        Intent intent = new Intent(context, SnOuterBoxInputActivity.class);
        intent.putExtra("outerBoxCode", outerBoxCode);
        intent.putExtra("enableScanRemark", enableScanRemark);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendSnOuterBoxEvent(snListByBox, sku));
    }

    /**
     * Resets items and every index from snListByBox, giving one box row per non-null key with num
     * equal to its list size, or 0 for a null list; only box rows are added, no SN rows.
     */
    private void rebuildItems() {
        items = new ArrayList<>();
        boxByCode = new LinkedHashMap<>();
        snByKey = new LinkedHashMap<>();
        indexByKey = new LinkedHashMap<>();
        if (null != this.snListByBox && this.snListByBox.size() > 0) {
            Set<String> keys = this.snListByBox.keySet();
            for (String key : keys) {
                if (null == key) continue;
                List<SerialNumber> serialNumbers = this.snListByBox.get(key);
                if (null != serialNumbers && serialNumbers.size() > 0) {
                    //建立SN索引
                    for (SerialNumber serialNumber : serialNumbers) {
                        String snKey = buildSnKey(serialNumber);
                        snByKey.put(snKey, serialNumber);
                    }
                }
                SnOuterBox outerBox = new SnOuterBox(key, String.valueOf(null == serialNumbers ? 0 : serialNumbers.size()));
                boxByCode.put(key, outerBox);
                items.add(outerBox);
            }
        }
    }

    /**
     * Mode 0 asks for the SNs and mode 1 for their remarks; the answer is read back from
     * SubmitInputSnOrRemarkEvent.getCount() as the mode.
     */
    private void openInputSnOrRemark(int mode) {
        InputSnOrRemarkActivity.start(this, mode, sku, true);
    }

    /**
     * Submits on the IME done action or on the key-up of Enter only, so a hardware Enter fires
     * once rather than on both down and up; returning true always consumes the event.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        //回车键&键盘动作
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                null != keyEvent && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
            submitSn();
        }
        return true;
    }

    /**
     * Positions are recorded only for SerialNumber rows; entries are overwritten but never cleared
     * here.
     */
    private void rebuildIndexMap() {
        if (null == items || 0 == items.size()) return;
        for (int i = 0; i < items.size(); i++) {
            BaseModel item = items.get(i);
            if (item instanceof SerialNumber) {
                String key = buildSnKey((SerialNumber) item);
                indexByKey.put(key, String.valueOf(i));
            }

        }
    }

    /**
     * The index map is rebuilt after each change to items, since onDeleteSerialNumberEvent removes
     * rows by the stored position.
     */
    private void refreshList() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        updateTotalNum();
        rebuildIndexMap();
    }

    /**
     * The field is cleared and the keyboard hidden before any check, so a rejected code still
     * leaves an empty field ready for the next scan.
     */
    private void submitSn() {
        //获取扫描的外箱码
        outerBoxCode = null == mEtSn.getText() ? null : mEtSn.getText().toString().trim();
        mEtSn.setText("");
        hideKeyboard();
        if (StringUtils.isEmpty(outerBoxCode)) return;
        if (enableFastInput) {
            //快速录入
            showLoading();//显示进度框
            //查询外箱下的SN码
            repository.queryOuterBoxSns(outerBoxCode, new ResponseCallback<GetOuterBoxSnListResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    showError(msg);
                }

                @Override
                public void onSuccess(GetOuterBoxSnListResponse response) {
                    // The outerBoxCode field is read when the response arrives, not captured at
                    // scan time.
                    addOuterBoxSns(outerBoxCode, response.getSerialList());
                }
            });
        } else {
            // Manual mode rejects codes over 128 characters locally, before any request.
            if (outerBoxCode.length() > 128) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.format_failed, Toast.LENGTH_SHORT);
                return;
            }
            // A code already present in the map is rejected without asking the server.
            if (null != snListByBox && snListByBox.containsKey(outerBoxCode)) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.sn_outer_box_duplicated, Toast.LENGTH_SHORT);
                return;
            }
            showLoading();
            //校验外箱SN
            repository.querySnOuterBoxByBoxCode(outerBoxCode, new ResponseCallback<GetSnOuterBoxResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    showError(msg);
                }

                @Override
                public void onSuccess(GetSnOuterBoxResponse response) {
                    onBoxChecked(response.getSnOuterBox());
                }
            });
        }
    }

    /**
     * A null message falls back to the not-found text; dismissing loading here also makes the
     * confirm view clickable again.
     */
    private void showError(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, null == msg ? getString(R.string.sn_not_found) : msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts like tapping back, but only while that view is visible,
        // enabled and clickable.
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Because onLoadingShown makes the confirm view unclickable, the hardware secondary key is
        // ignored during a request as well.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Blocking clicks keeps commit from running while a request is in flight; onLoadingDismissed
     * restores them.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        //禁止点击右键
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        //恢复点击右键
        mLayoutRight.setClickable(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * enableFastInput is false without a profile. If a box code came in the intent, SN entry opens
     * at once for it; the adapter is created in initListeners and is configured here only if it
     * exists.
     */
    @Override
    protected void onViewReady() {
        final UserProfile profile = sessionStore.getUserProfile();
        enableFastInput = null != profile && profile.getEnableFastInputSnBox();

        rebuildItems();
        if (null != adapter) {
            adapter.setShowSnRemark(null != sku && sku.getEnableSnCustomRemark() && enableScanRemark);
            adapter.setRemarkLabel(null == sku ? null : sku.getSnRemarkName());
        }
        refreshList();
        //判断是否需要输入
        if (StringUtils.isNotEmpty(outerBoxCode)) {
            openInputSnOrRemark(0);
        }
    }

    @OnClick
    public void commit() {
        // Ignored while a request is in flight; otherwise the screen closes and the whole per-box
        // map is posted for whoever subscribes.
        if (isLoadingShowing()) return;
        finish();
        EventBus.getDefault().post(new SubmitSnOuterBoxEvent(snListByBox));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biz_sn_outer_box_input;
    }

    @Override
    protected void initServices() {
        super.initServices();
        // The same service instance serves both box queries in submitSn.
        repository = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.biz_inv_return_scan_sn);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.okay);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        //初始化列表
        mRvSnList.setLayoutManager(new LinearLayoutManager(this));
        mRvSnList.setHasFixedSize(true);
        adapter = new SnOuterBoxInputAdapter(this);
        mRvSnList.setAdapter(adapter);

        //初始化输入框
        mEtSn.setExecutableArea(2);
        // Besides the editor action, the widget's own execute callback also submits the scanned
        // code.
        mEtSn.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitSn();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        mEtSn.setOnEditorActionListener((text, actionId, event) -> onEditorAction(text, actionId, event));
        mEtSn.requestFocus();
    }

    /**
     * Returning false leaves the touch unconsumed, so the touched view still handles it.
     */
    @OnTouch
    public boolean hideKeyboard() {
        hideSoftInputFrom(mEtSn);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        // enableScanRemark is false when the extra is absent; without an outerBoxCode extra,
        // onViewReady opens no SN entry.
        Intent intent = getIntent();
        if (null != intent) {
            outerBoxCode = intent.getStringExtra("outerBoxCode");
            enableScanRemark = intent.getBooleanExtra("enableScanRemark", false);
        }
    }

    /**
     * Removes the SN's key from snByKey, its row from items if the box is expanded, and the SN
     * from its box's list, then recomputes the box's num and its illegal flag, which stays set
     * while any remaining SN is illegal. Example: a box with two SNs shows num "1" after one
     * delete, and after the second it is removed from items and both maps.
     */
    @Subscribe
    public void onDeleteSerialNumberEvent(DeleteSerialNumberEvent holder) {
        SerialNumber serialNumber = holder.getSerialNumber();
        if (null != serialNumber) {
            String key = buildSnKey(serialNumber);
            snByKey.remove(key);
            String indexStr = indexByKey.get(key);
            if (null != indexStr) {
                items.remove(NumberUtil.toInt(indexStr));
            }
            String outerBoxCode = serialNumber.getOuterBoxCode();
            if (StringUtils.isNotEmpty(outerBoxCode)) {
                List<SerialNumber> serialNumbers = snListByBox.get(outerBoxCode);
                SnOuterBox outerBox = boxByCode.get(outerBoxCode);
                if (null != serialNumbers) {
                    serialNumbers.remove(serialNumber);
                    boolean hasIllegalSn = false;
                    for (SerialNumber thisSerialNumber : serialNumbers) {
                        if (thisSerialNumber.getIsSnIllegal()) {
                            hasIllegalSn = true;
                            break;
                        }
                    }
                    if (null != outerBox) {
                        outerBox.setNum(String.valueOf(serialNumbers.size()));
                        outerBox.setIllegal(hasIllegalSn);
                    }
                    //剩余数量为0时删除外箱
                    if (0 == serialNumbers.size()) {
                        items.remove(outerBox);
                        boxByCode.remove(outerBoxCode);
                        snListByBox.remove(outerBoxCode);
                    }
                }
            }
        }
        refreshList();
    }

    /**
     * Removes the box row and any of its SN rows shown while expanded, then drops the box from
     * both maps; snByKey entries are removed only when the box had SNs.
     */
    @Subscribe
    public void onDeleteSnOuterBoxEvent(DeleteSnOuterBoxEvent holder) {
        SnOuterBox outerBox = holder.getOuterBox();
        if (null != outerBox) {
            String outerBoxCode = outerBox.getOuterBoxCode();
            List<SerialNumber> serialNumbers = snListByBox.get(outerBoxCode);
            //删除所有的SN码
            if (null != serialNumbers && serialNumbers.size() > 0) {
                items.remove(outerBox);
                items.removeAll(serialNumbers);
                for (SerialNumber serialNumber : serialNumbers) {
                    String key = buildSnKey(serialNumber);
                    snByKey.remove(key);
                }
            }
            snListByBox.remove(outerBoxCode);
            boxByCode.remove(outerBoxCode);
        }
        refreshList();
    }

    @Subscribe
    public void onFinishInputEvent(FinishInputEvent placeholder) {
        // Unlike commit, no SubmitSnOuterBoxEvent is posted here.
        onBackPressed();
    }

    /**
     * Takes over the map and SKU, then removes the sticky event so a later registration does not
     * receive the same data again.
     */
    @Subscribe(sticky = true)
    public void onSendSnOuterBoxEvent(SendSnOuterBoxEvent storeIn) {
        if (null != storeIn) {
            snListByBox = storeIn.getSerialNumbersByKey();
            sku = storeIn.getSku();
            EventBus.getDefault().removeStickyEvent(storeIn);
        }
    }

    /**
     * Mode 0 carries SNs and mode 1 remarks. With remarks enabled for both the SKU and this
     * screen, the SNs wait in inputSns while the remark step opens; otherwise the box is built at
     * once. A null or empty list is ignored in either mode.
     */
    @Subscribe
    public void onSubmitInputSnOrRemarkEvent(SubmitInputSnOrRemarkEvent input) {
        int mode = input.getCount();
        if (null != input.getNames() && input.getNames().size() > 0) {
            if (mode == 0) {
                inputSns = input.getNames();
                if (sku.getEnableSnCustomRemark() && enableScanRemark) {
                    openInputSnOrRemark(1);
                } else {
                    SnOuterBox outerBox = new SnOuterBox(outerBoxCode, String.valueOf(inputSns.size()));
                    if (null == snListByBox) snListByBox = new LinkedHashMap<>();
                    if (null == boxByCode) boxByCode = new LinkedHashMap<>();
                    if (null == snByKey) snByKey = new LinkedHashMap<>();
                    List<SerialNumber> snList = new ArrayList<>();
                    for (String sn : inputSns) {
                        SerialNumber serialNumber = new SerialNumber(sn, null, outerBoxCode);
                        snList.add(serialNumber);
                        String key = buildSnKey(serialNumber);
                        snByKey.put(key, serialNumber);
                    }
                    snListByBox.put(outerBoxCode, snList);
                    boxByCode.put(outerBoxCode, outerBox);
                    items.add(outerBox);
                    refreshList();
                }
            } else if (mode == 1) {
                List<String> remarks = input.getNames();

                if (null == snListByBox) snListByBox = new LinkedHashMap<>();
                if (null == snByKey) snByKey = new LinkedHashMap<>();
                if (null != inputSns && inputSns.size() > 0) {
                    int num = inputSns.size();
                    SnOuterBox outerBox = new SnOuterBox(outerBoxCode, String.valueOf(num));
                    List<SerialNumber> snList = new ArrayList<>();
                    for (int i = 0; i < num; i++) {
                        String sn = inputSns.get(i);
                        // Remarks pair with SNs by position; with three SNs and two remarks the
                        // third SN gets a null remark.
                        String remark = i < remarks.size() ? remarks.get(i) : null;
                        SerialNumber serialNumber = new SerialNumber(sn, remark, outerBoxCode);
                        snList.add(serialNumber);
                        String key = buildSnKey(serialNumber);
                        snByKey.put(key, serialNumber);
                    }

                    items.add(outerBox);
                    snListByBox.put(outerBoxCode, snList);
                    if (null == boxByCode) boxByCode = new LinkedHashMap<>();
                    boxByCode.put(outerBoxCode, outerBox);
                }
                refreshList();
            }
        }
    }

    //展开时将外箱的SN插入到外箱之后，收起时移除
    @Subscribe
    public void onToggleSnOuterBoxEvent(ToggleSnOuterBoxEvent holder) {
        // Example: items [A, B] where A holds a1 and a2; expanding A gives [A, a1, a2, B] and
        // collapsing returns [A, B]. The expand flag flips even when the box has no SNs or is not
        // in items.
        SnOuterBox outerBox = holder.getOuterBox();
        int index = items.indexOf(outerBox);
        String thisOuterBoxCode = outerBox.getOuterBoxCode();
        List<SerialNumber> itemSnList = snListByBox.get(thisOuterBoxCode);
        if (!outerBox.getIsExpand()) {
            outerBox.setIsExpand(true);
            if (null != itemSnList && itemSnList.size() > 0) {
                if (index != -1) {
                    items.addAll(index + 1, itemSnList);
                }
            }
        } else {
            outerBox.setIsExpand(false);
            if (null != itemSnList && itemSnList.size() > 0) {
                if (index != -1) {
                    items.removeAll(itemSnList);
                }
            }
        }
        refreshList();
    }
}
