/*
 * Lets a user review a SKU's external barcodes and, when the enableEdit extra is true, scan or
 * type new ones, delete rows and submit the list. start puts enableEdit in the intent and posts
 * the SKU with the codes to flag as a sticky event. onSendGoodsExtBarcodeDataEvent stores both,
 * onViewReady turns the SKU's code list into ExtBarcode rows, and showSkuInfo fills the header and
 * hands the shared barcodes list to the adapter. Additions go through addScanCode, removals arrive
 * as DeleteExtBarcodeEvent from the adapter, and submit posts the list as
 * SubmitExtBarcodeListEvent; back and onBackPressed close without posting anything.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.DeleteExtBarcodeEvent;
import com.valrabex.wms.android.event.select.SubmitExtBarcodeListEvent;
import com.valrabex.wms.android.event.select.SendGoodsExtBarcodeDataEvent;
import com.valrabex.wms.android.model.goods.ExtBarcode;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.ImageLoader.BorderTransformation;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for viewing a SKU's external barcodes and, when enableEdit is set, editing them. The
 * result is posted as a SubmitExtBarcodeListEvent when the done button is pressed.
 */
public class GoodsExtBarcodeInputActivity extends BaseActivity {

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

    @BindView(R.id.tv_sku_code)
    TextView mTvSkuCode;

    @BindView(R.id.iv_sku)
    ImageView mIvSku;

    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;

    @BindView(R.id.tv_bar_code)
    TextView mTvBarCode;

    @BindView(R.id.tv_sku_value)
    TextView mTvSkuValue;

    @BindView(R.id.layout_sku)
    LinearLayout mLayoutSku;

    @BindView(R.id.rv_code_list)
    RecyclerView mRvCodeList;

    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    @BindView(R.id.layout_scan_code)
    LinearLayout mLayoutScanCode;

    /**
     * Read from the intent in initViews; false hides the done button and the scan row, and makes
     * rows non-swipeable in the adapter.
     */
    private boolean enableEdit;

    // 当前 Sku
    private Sku sku;

    /**
     * Working list shown by the adapter and posted on submit; null until onViewReady fills it. The
     * adapter holds this same reference after refreshBarcodeList, so every add or remove here must
     * be followed by a refresh.
     */
    private List<ExtBarcode> barcodes;

    /**
     * Created in initListeners; until then refreshBarcodeList does nothing.
     */
    private GoodsExtBarcodeListAdapter listAdapter;

    /**
     * Border applied to the SKU picture; built in initListeners and passed to ImageLoader by
     * showSkuInfo.
     */
    private BorderTransformation layoutDecoration;

    /**
     * 刷新条码列表
     */
    private void refreshBarcodeList() {
        // The adapter keeps the reference, not a copy, so changes to barcodes appear after the
        // next notify; notifyDataSetChanged rebinds every row, which also renumbers them after a
        // delete.
        if (listAdapter != null) {
            listAdapter.setBarcodes(barcodes);
            listAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 显示SKU信息
     */
    private void showSkuInfo() {
        // Requires sku to be non-null, which onViewReady checks before calling; ends with a list
        // refresh so the rows built in onViewReady appear together with the header.
        mLayoutSku.setVisibility(View.VISIBLE);
        mTvBarCode.setText(sku.getBarCode());
        ImageLoader.loadUrlWithTransform(
                mIvSku, sku.getSkuPic(), R.mipmap.ic_app_logo, layoutDecoration, 64);
        mTvSkuCode.setText(sku.getSkuCode());
        mTvGoodsName.setText(sku.getGoodsName());
        mTvSkuValue.setText(sku.getSkuValue());
        refreshBarcodeList();
    }

    /**
     * Only enableEdit goes into the intent; the SKU and the codes to check travel in the
     * SendGoodsExtBarcodeDataEvent event. CLEAR_TOP with SINGLE_TOP reuses a running instance of this screen
     * instead of stacking a new one.
     */
    public static void start(Context context, Sku sku, List<String> codes, boolean enableEdit) {
        Intent intent = new Intent(context, GoodsExtBarcodeInputActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("enableEdit", enableEdit);
        // The post comes after startActivity; because it is sticky, EventBus keeps it and delivers
        // it when the new screen's subscriber registers.
        context.startActivity(intent);
        // 以粘性事件传递 Sku 及要校验的外部条码
        EventBus.getDefault().postSticky(new SendGoodsExtBarcodeDataEvent(sku, codes));
    }

    /**
     * Run through the touch handler hideKeyboard, which posts it so it runs after the current
     * touch.
     */
    private void showKeyboard() {
        showSoftInput(mEtScanCode);
    }

    /**
     * 添加扫描条码
     */
    private void addScanCode() {
        String barcode;
        // A null Editable is treated as empty input, which returns below without any message.
        if (mEtScanCode.getText() != null) {
            barcode = mEtScanCode.getText().toString().trim();
        } else {
            barcode = "";
        }
        // The field is cleared before validation, so a rejected code is dropped too and the next
        // scan starts on an empty field.
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);

        // Blank or whitespace-only input ends here silently, with no toast or error sound.
        if (StringUtils.isEmpty(barcode)) {
            return;
        }

        // 最多10个外部条码
        if (barcodes != null && barcodes.size() >= 10) {
            // Count is checked before duplicates, so with 10 entries any code, even a repeat, gets
            // this message; the limit is appended to the message text.
            FeedbackUtils.showToastMessage(this, getString(R.string.ext_barcode_count_max) + 10, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 外部条码不能重复
        if (barcodes != null) {
            // Comparison is exact and case-sensitive on the trimmed input, so "abc" does not match
            // "ABC"; rows with an empty barcode are skipped.
            for (ExtBarcode extBarcode : barcodes) {
                if (StringUtils.isNotEmpty(extBarcode.getBarcode())) {
                    if (extBarcode.getBarcode().equals(barcode)) {
                        // 外部条码不能重复
                        FeedbackUtils.showToastMessage(this, getString(R.string.copy_ext_barcode), Toast.LENGTH_SHORT);
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                        return;
                    }
                }
            }
        }

        // 外部条码的长度不能超过32
        if (barcode.length() > 32) {
            // Length counts characters of the trimmed string: 32 passes, 33 is rejected.
            FeedbackUtils.showToastMessage(this, getString(R.string.ext_barcode_length_exceed), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 外部条码不能包含字符 ";"
        if (barcode.contains(";")) {
            // Each failed rule stops at the first one broken, so only one message and sound are
            // given per scan.
            FeedbackUtils.showToastMessage(this, getString(R.string.msg_ext_barcode_error_symbol), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Codes added here always start as legal; only codes present at load time in
        // illegalBarcodes are flagged.
        ExtBarcode extBarcode = new ExtBarcode();
        extBarcode.setBarcode(barcode);
        extBarcode.setIllegal(false);
        // barcodes is normally set by onViewReady; this covers a call before that.
        if (barcodes == null) {
            barcodes = new ArrayList<>();
        }
        barcodes.add(extBarcode);
        refreshBarcodeList();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the soft-keyboard DONE action and a physical Enter key; only the key-up of
        // Enter is matched, so one press adds the code once. Returns true for every action, so the
        // editor's default handling never runs.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            addScanCode();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_ext_barcode_input;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts like tapping the back arrow, but only while that control
        // is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key maps to the done button; when enableEdit is false the layout is GONE,
        // so the key does nothing.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @OnClick
    public void back() {
        // Leaving this way finishes without posting, so edits are discarded.
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        // sku arrives only through onSendGoodsExtBarcodeDataEvent; if no event was delivered the
        // screen closes instead of showing empty data.
        if (sku == null) {
            finish();
            return;
        }
        // The list is rebuilt from the SKU each time, discarding rows added earlier. Example:
        // codes [A, B] with illegalBarcodes [B] give row A in the normal colour and row B in the
        // overdue colour.
        barcodes = new ArrayList<>();
        List<String> codes = sku.getExtBarCodeList();
        if (codes != null && codes.size() > 0) {
            for (String code : codes) {
                ExtBarcode extBarcode = new ExtBarcode();
                extBarcode.setBarcode(code);
                // 列表传入的又包含的属于非法条码
                extBarcode.setIllegal(illegalBarcodes != null && illegalBarcodes.contains(code));
                barcodes.add(extBarcode);
            }
        }
        showSkuInfo();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_left_arrow);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.ext_barcode_manage);
        mTvTitle.setVisibility(View.VISIBLE);

        // Editing mode shows the done button that calls submit and the scan row; read-only mode
        // hides both.
        if (enableEdit) {
            mLayoutRight.setVisibility(View.VISIBLE);
            mTvRight.setText(R.string.done);
            mTvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
            mTvRight.setVisibility(View.VISIBLE);
            mLayoutScanCode.setVisibility(View.VISIBLE);
        } else {
            mLayoutRight.setVisibility(View.GONE);
            mLayoutScanCode.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // Must be built before showSkuInfo uses it for the SKU picture.
        layoutDecoration = new BorderTransformation(
                0, 0, getResources().getColor(R.color.line_light), 1);
        mRvCodeList.setLayoutManager(new LinearLayoutManager(this));
        mRvCodeList.setHasFixedSize(true);
        // enableEdit is passed on so rows can be swiped to reveal the delete area only in editing
        // mode.
        listAdapter = new GoodsExtBarcodeListAdapter(this, enableEdit);
        mRvCodeList.setAdapter(listAdapter);

        mEtScanCode.setExecutableArea(2);
        // onExecute is a second way into addScanCode besides the editor action; onContentChanged
        // is left empty.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                addScanCode();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        mEtScanCode.setOnEditorActionListener(this::onEditorAction);
        // Focus starts on the scan field so input goes there without a tap.
        mEtScanCode.requestFocus();
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // Posts showKeyboard to run after the touch is processed, and returns false so the touched
        // view still gets the event.
        view.post(this::showKeyboard);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        // The screen closes after a login succeeds instead of resuming.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // getBooleanExtra falls back to false, giving the read-only layout; initData and
            // initListeners read this value, so it has to be set before them.
            enableEdit = intent.getBooleanExtra("enableEdit", false);
        }
    }

    @Override
    public void onBackPressed() {
        // Only finishes; no result event is posted on this path.
        finish();
    }

    @Subscribe
    public void onDeleteExtBarcodeEvent(DeleteExtBarcodeEvent extBarcodeHolder) {
        // The adapter tags each row with the element from this same list, so List.remove(Object),
        // which matches with equals, removes the first match; the refresh then renumbers the
        // remaining rows.
        ExtBarcode extBarcode = extBarcodeHolder.getExtBarcode();
        if (barcodes != null) {
            barcodes.remove(extBarcode);
            refreshBarcodeList();
        }
    }

    // 要校验的外部条码
    private List<String> illegalBarcodes;

    //接收传递进来的goods信息
    @Subscribe(sticky = true)
    public void onSendGoodsExtBarcodeDataEvent(SendGoodsExtBarcodeDataEvent skuWithCodes) {
        // Takes the event posted by start; removing the sticky copy afterwards keeps a later
        // registration from receiving the same SKU again. getCodes may be null, which onViewReady
        // treats as nothing to flag.
        if (skuWithCodes != null) {
            sku = skuWithCodes.getSku();
            illegalBarcodes = skuWithCodes.getCodes();
            EventBus.getDefault().removeStickyEvent(skuWithCodes);
        }
    }

    @OnClick
    public void submit() {
        // Ignored while a loading indicator is shown.
        if (isLoadingShowing()) {
            return;
        }

        finish();
        // The working list reference is handed to the event, with added rows included and deleted
        // rows gone.
        EventBus.getDefault().post(new SubmitExtBarcodeListEvent(barcodes));
    }

    @OnClick
    public void viewPicture() {
        // Guards against a tap before sku is set.
        if (sku == null) {
            return;
        }
        PictureViewActivity.start(this, sku);
    }

}
