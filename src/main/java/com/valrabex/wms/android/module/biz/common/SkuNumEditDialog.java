/*
 * Bottom-anchored dialog for editing one quantity for a SKU, a box, a stock-in apply or a bare
 * number, which hands the result to an OnNumSubmitListener. Call setLimit, setAllowExceed,
 * setShowGoods, setShowLocator and setCallback before a show method. fillSkuInfo and
 * showStockInApply read the show flags while filling views, and onEditorAction reads the limits
 * and callback at submit time. The plus and minus buttons, the up and down keys and typing all
 * edit the same EditText. parseNum turns its text back into an int for stepping, range checks and
 * submission.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.BoxInterface;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.module.base.BaseDialog;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

public class SkuNumEditDialog extends BaseDialog {

    /**
     * Set only by showStockInApply and submitted as the model when showGoods is false; the SKU
     * show methods never clear it.
     */
    private StockInApply stockInApply;
    /**
     * While this is null, Done or Enter in the number field is consumed but nothing is validated
     * or submitted.
     */
    private SkuNumEditDialog.OnNumSubmitListener callback;
    /**
     * Both bounds are inclusive and a null bound is not checked; see checkNumRange.
     */
    private Integer minNum = null;
    private Integer maxNum = null;
    /**
     * Toast text for a value that fails checkNumRange on submit; null or empty means the failure
     * is silent.
     */
    private String limitTip;
    /**
     * Waives only the upper bound; minNum is still enforced.
     */
    private boolean allowExceed = false;
    /**
     * Both flags are read when views are filled, so changing them after a show call has no effect
     * until the next one; showGoods also decides whether sku or stockInApply is submitted.
     */
    private boolean showLocator = true;
    private boolean showGoods = true;
    /**
     * Picks the locator label text once in initView.
     */
    private boolean locatorMode;
    /**
     * A non-empty value makes initView show the custom info row with this text as its label.
     */
    private String customLabel;

    public SkuNumEditDialog(Context context) {
        this(context, false, null);
    }

    public SkuNumEditDialog(Context context, boolean locatorMode) {
        this(context, locatorMode, null);
    }

    public SkuNumEditDialog(Context context, String customLabel) {
        this(context, false, customLabel);
    }

    /**
     * ButterKnife.bind must follow setContentView so the views exist, and initView must follow
     * binding because it touches the bound views.
     */
    public SkuNumEditDialog(Context context, boolean locatorMode, String customLabel) {
        super(context, 2131820556);
        this.context = context;
        this.locatorMode = locatorMode;
        this.customLabel = customLabel;
        setContentView(2131493303);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Values from the last fillSkuInfo call, handed back to the callback on submit.
     */
    private String locator;
    private Sku sku;
    /**
     * Created in initView and applied to every image loaded into mIvSku.
     */
    private ImageLoader.BorderTransformation imageOptions;

    @BindView(R.id.layout_dialog)
    View mLayoutDialog;

    @BindView(R.id.layout_title)
    View mLayoutTitle;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_goods)
    View mLayoutGoods;

    @BindView(R.id.iv_sku)
    ImageView mIvSku;

    @BindView(R.id.iv_box_type)
    ImageView mIvBoxType;

    @BindView(R.id.tv_sku_code)
    TextView mTvSkuCode;

    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;

    @BindView(R.id.tv_label_produce_batch_sn)
    TextView mTvLabelProduceBatchSn;

    @BindView(R.id.tv_produce_batch_sn)
    TextView mTvProduceBatchSn;

    @BindView(R.id.layout_locator)
    View mLayoutLocator;

    @BindView(R.id.tv_locator)
    TextView mTvLocator;

    @BindView(R.id.iv_plus)
    ImageView mIvPlus;

    @BindView(R.id.iv_minus)
    ImageView mIvMinus;

    @BindView(R.id.et_num)
    EditText mEtNum;

    @BindView(R.id.tv_label_locator)
    TextView mTvLabelLocator;

    @BindView(R.id.tv_custom_label)
    TextView mTvCustomLabel;

    @BindView(R.id.tv_custom_value)
    TextView mTvCustomValue;

    @BindView(R.id.layout_custom_info)
    LinearLayout mLayoutCustomInfo;

    /**
     * The image transformation is built before the window check, so it exists even when getWindow
     * returns null. In that case the early return also skips the listeners, the input filter and
     * the label setup.
     */
    private void initView() {
        imageOptions = new ImageLoader.BorderTransformation(
                0, 0, context.getResources().getColor(2131099703), 1);
        Window w = getWindow();
        if (w == null) {
            return;
        }

        w.setWindowAnimations(2131820553);
        // Opens the soft keyboard with the dialog and pans the window so the number field stays
        // visible above it.
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Full width, height fitted to content and gravity at the bottom make the dialog a sheet
        // along the screen's lower edge.
        WindowManager.LayoutParams attributes = w.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        w.setAttributes(attributes);

        // 填充数量
        mEtNum.setOnKeyListener((v, keyCode, event) -> onKeyAction(v, keyCode, event));
        mEtNum.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Limits the field to seven characters, so typed values stay at most 9999999.
        mEtNum.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(7)
        });

        // 库位
        mTvLabelLocator.setText(locatorMode ? context.getString(2131756026)
                : context.getString(2131756040));

        // The custom value itself is filled later by fillSkuInfo; this only decides whether the
        // row and its label appear.
        if (StringUtils.isNotEmpty(customLabel)) {
            mLayoutCustomInfo.setVisibility(View.VISIBLE);
            mTvCustomLabel.setText(customLabel);
        } else {
            mLayoutCustomInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Example with minNum 1 and maxNum 10: 0 fails, 5 passes, 11 fails unless allowExceed is true,
     * and then 11 passes.
     */
    private boolean checkNumRange(int num) {
        return (minNum == null || num >= minNum)
                && (maxNum == null || num <= maxNum || allowExceed);
    }

    /**
     * Left empty so the base dialog's primary and secondary key hooks do nothing here.
     */
    @Override
    protected void onPrimaryKeyUp() {
        // 不处理
    }

    @Override
    protected void onSecondaryKeyUp() {
        // 不处理
    }

    /**
     * Only ACTION_DOWN is handled, so each press (or auto-repeat) steps once. The arrow keys reuse
     * changeNum by passing the plus or minus view, whose id selects the branch, and return true so
     * focus does not move.
     */
    private boolean onKeyAction(View v, int keyCode, KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (KeyEvent.KEYCODE_DPAD_UP == keyCode || KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                changeNum(KeyEvent.KEYCODE_DPAD_UP == keyCode ? mIvPlus : mIvMinus);
                return true;
            }
        }
        return false;
    }

    /**
     * Fires on the IME Done action or on the key-up of a hardware Enter. It always returns true,
     * so the action is consumed even when the value is rejected or no callback is set.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean doneAction = EditorInfo.IME_ACTION_DONE == actionId;
        boolean enterAction = event != null && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if ((doneAction || enterAction) && callback != null) {
            if (this.checkNumRange(this.parseNum())) {
                // The keyboard is hidden only when the focused view is a TextView, before the
                // callback runs.
                final View focus = getCurrentFocus();
                if (focus != null && focus instanceof TextView) {
                    final InputMethodManager imm
                            = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm == null) {
                        return true;
                    }
                    imm.hideSoftInputFromWindow(mEtNum.getWindowToken(), 0);
                }

                // The number is rebuilt from parseNum, not the raw text, so blank or unparsable
                // input is submitted as "0" when 0 passes the range check.
                callback.onNumSubmit(locator, String.valueOf(this.parseNum()),
                        showGoods ? sku : stockInApply);
            } else {
                if (StringUtils.isNotEmpty(limitTip)) {
                    FeedbackUtils.showToastMessage(context, limitTip, Toast.LENGTH_SHORT);
                }
            }
        }
        return true;
    }

    /**
     * Trims the text, and returns 0 for empty input or when NumberUtil.toInt throws. A blank field
     * therefore counts as 0 for stepping and range checks.
     */
    private int parseNum() {
        String numStr = mEtNum.getText().toString().trim();
        if (StringUtils.isNotEmpty(numStr)) {
            try {
                return NumberUtil.toInt(numStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Fills the goods, batch, locator, number and custom views, then shows the dialog. With a null
     * sku the goods views keep whatever an earlier call put there, and the batch rows are hidden.
     */
    public void fillSkuInfo(String locator, String num, Sku sku,
                            boolean batchEnable, String batchSn, String customValue) {
        this.locator = locator;
        this.sku = sku;

        final boolean fillBatch = sku != null && batchEnable && sku.getEnableProduceBatchSn();
        // A box is a sku that implements BoxInterface with type LocInvType.BOX.key. It shows the
        // box code and a box-type icon, and makes the goods name INVISIBLE so the row keeps its
        // space.
        if (sku instanceof BoxInterface && LocInvType.BOX.key == ((BoxInterface) sku).getType()) {
            final String boxCode = ((BoxInterface) sku).getBoxCode();
            final String boxPic = sku.getSkuPic();
            final int boxType = ((BoxInterface) sku).getBoxType();
            ImageLoader.loadUrlWithTransform(mIvSku, boxPic, 2131558505, imageOptions, 64);
            // UNIQUE and SPEC boxes get their own icons; any other box type gets resource 0, which
            // clears the image.
            mIvBoxType.setImageResource(
                    boxType == BoxType.UNIQUE.key ? 2131558593
                            : boxType == BoxType.SPEC.key ? 2131558559 : 0);
            mIvBoxType.setVisibility(View.VISIBLE);
            mTvSkuCode.setText(boxCode);
            mTvGoodsName.setVisibility(View.INVISIBLE);
        } else if (sku != null) {
            final String skuPic = sku.getSkuPic();
            ImageLoader.loadUrlWithTransform(mIvSku, skuPic, 2131558557, imageOptions, 64);
            mTvSkuCode.setText(sku.getSkuCode());
            mTvGoodsName.setVisibility(View.VISIBLE);
            mIvBoxType.setVisibility(View.GONE);
            mTvGoodsName.setText(sku.getGoodsName());
        }

        // The batch rows appear only when the sku is non-null, batchEnable is true and the sku
        // enables produce batch numbers; the text is set either way.
        mTvLabelProduceBatchSn.setVisibility(fillBatch ? View.VISIBLE : View.GONE);
        mTvProduceBatchSn.setVisibility(fillBatch ? View.VISIBLE : View.GONE);
        mTvProduceBatchSn.setText(batchSn);

        mLayoutLocator.setVisibility(showLocator ? View.VISIBLE : View.GONE);
        mLayoutGoods.setVisibility(showGoods ? View.VISIBLE : View.GONE);
        mTvLocator.setText(StringUtils.isNotEmpty(locator) ? locator : "");

        mEtNum.setText(String.valueOf(num));
        // Places the cursor at the end, but show() then selects the whole text, so typing replaces
        // the prefilled number.
        mEtNum.setSelection(mEtNum.getText().toString().length());

        if (StringUtils.isNotEmpty(customValue)) {
            mTvCustomValue.setText(customValue);
        } else {
            mTvCustomValue.setText("");
        }

        this.show();
    }

    /**
     * Same as fillSkuInfo with batch display off.
     */
    public void showSkuWithCustom(String locator, String num, String customValue, Sku sku) {
        fillSkuInfo(locator, num, sku, false, null, customValue);
    }

    /**
     * Minus stops at 0, so 5 becomes 4 and 0 stays 0; plus has no upper cap. Any other view id
     * leaves the value as is but still rewrites the text, so a blank field becomes "0".
     */
    @OnClick({R.id.iv_plus, R.id.iv_minus})
    void changeNum(View view) {
        int val = parseNum();
        switch (view.getId()) {
            case R.id.iv_minus:
                val = val > 0 ? val - 1 : val;
                break;

            case R.id.iv_plus:
                val++;
                break;

            default:
                break;
        }

        mEtNum.setText(String.valueOf(val));

        // Selects everything so the next keystroke replaces the stepped value.
        mEtNum.setSelection(0, mEtNum.getText().length());
    }

    /**
     * Hides the soft keyboard tied to the number field before the dialog closes.
     */
    @Override
    public void dismiss() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(mEtNum.getWindowToken(), 0);
        super.dismiss();
    }

    public void setCallback(SkuNumEditDialog.OnNumSubmitListener callback) {
        this.callback = callback;
    }

    public void setAllowExceed(boolean allowExceed) {
        this.allowExceed = allowExceed;
    }

    /**
     * Focuses the number field and selects its text after the window is shown, for every show
     * path.
     */
    @Override
    public void show() {
        super.show();
        mEtNum.requestFocus();
        mEtNum.setSelection(0, mEtNum.getText().toString().length());
    }

    /**
     * 是否显示商品信息
     */
    public void setShowGoods(boolean showGoods) {
        this.showGoods = showGoods;
    }

    public void setShowLocator(boolean showLocator) {
        this.showLocator = showLocator;
    }

    /**
     * Either bound may be null to leave that side open; limitTip is the toast shown on rejection.
     */
    public void setLimit(Integer minNum, Integer maxNum, String limitTip) {
        this.minNum = minNum;
        this.maxNum = maxNum;
        this.limitTip = limitTip;
    }

    /**
     * Passes no locator and no sku, so the goods views keep earlier content and the submitted
     * model is whatever sku was stored before, possibly null.
     */
    public void showNum(String num) {
        showSku(null, num, null);
    }

    /**
     * Does not touch sku, locator, batch or custom views, which keep their previous values; the
     * stored apply is submitted only when showGoods is false.
     */
    public void showStockInApply(String num, StockInApply stockInApply) {
        this.stockInApply = stockInApply;
        mLayoutLocator.setVisibility(showLocator ? View.VISIBLE : View.GONE);
        mLayoutGoods.setVisibility(showGoods ? View.VISIBLE : View.GONE);
        mEtNum.setText(String.valueOf(num));
        mEtNum.setSelection(mEtNum.getText().toString().length());
        this.show();
    }

    public void showSku(String locator, String num, Sku sku) {
        showSkuWithBatch(locator, num, sku, false, null);
    }

    public void showSkuWithBatch(String locator, String num, Sku sku,
                                 boolean batchEnable, String batchSn) {
        fillSkuInfo(locator, num, sku, batchEnable, batchSn, null);
    }

    /**
     * num is the decimal string of the parsed value. model is the sku when showGoods is true, else
     * the stock-in apply, and either may be null.
     */
    public interface OnNumSubmitListener {
        void onNumSubmit(String locator, String num, BaseModel model);
    }

}
