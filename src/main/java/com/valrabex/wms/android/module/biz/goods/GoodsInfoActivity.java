/*
 * Screen for looking up one goods item (a Sku) by barcode, SKU code or goods name, showing its
 * details and, when the user profile allows updates, editing and submitting them through
 * SkuService. A search fills currentSku, which the form reads and writes, plus draftSku, a deep
 * copy taken at search time. Weight, volume and the three dimensions are held in currentSku as
 * kilograms, cubic centimetres and centimetres. The form shows them in the item's own display
 * units with a unit suffix; the shared focus listener removes the suffix on focus and converts the
 * value back on blur. Other screens report back through EventBus handlers: the multi-match
 * selector, the extra-barcode editor, image upload and the return from the error list. A submit
 * validates the fields, rebuilds currentSku from them and keeps the server's duplicate-barcode
 * answer so the barcode labels can be marked red.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitImageUploadResultEvent;
import com.valrabex.wms.android.event.select.SubmitExtBarcodeListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event3.BackWorkingEvent;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ImageUploadType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.ExtBarcode;
import com.valrabex.wms.android.model.goods.GetSkuBrandListResponse;
import com.valrabex.wms.android.model.goods.GetSkuLevelListResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.GoodsBrand;
import com.valrabex.wms.android.model.goods.GoodsError;
import com.valrabex.wms.android.model.goods.GoodsLengthUnit;
import com.valrabex.wms.android.model.goods.GoodsLevel;
import com.valrabex.wms.android.model.goods.GoodsVolumeUnit;
import com.valrabex.wms.android.model.goods.GoodsWeightUnit;
import com.valrabex.wms.android.model.goods.ShelfLifeStartDateType;
import com.valrabex.wms.android.model.goods.ShelfLifeUnitType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SubmitSkuUpdateResponse;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.stock.ImageUploadActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 商品信息维护
 */
public class GoodsInfoActivity extends BaseActivity {

    // 默认的扫描方式
    private int scanMode = ScanMode.BAR_CODE.key;

    // 是否允许商品资料维护
    private boolean canUpdateGoods;

    // 是否医药行业
    private boolean medicalIndustry;
    // 是否启用SN码
    private boolean snEnabled;
    // 是否校验商品SN码前缀
    private boolean verifySnPrefix;
    // 是否启用出库SN码验证
    private boolean outVerifySnPrefix;
    // 启用商品生产批次
    private boolean produceBatchSnEnabled;
    // 焦点切换的顺序
    private List<Integer> focusFieldIds;

    /**
     * Sku passed in under the "sku" extra. While it is non-null, barcode searches pass false as
     * the third argument of loadSkuListFiltered. It is cleared as soon as any search returns a
     * result or an error.
     */
    private Sku sourceSku;
    // 当前商品
    private Sku currentSku;
    // 当时查询结果
    private Sku draftSku;
    /**
     * Brand entries as last shown in brandDialog, with the "not match" placeholder at index 0, so
     * a dialog position indexes straight into this list. resetGoods and showGoods both clear it.
     */
    private List<GoodsBrand> brandList;
    /**
     * Level entries as last shown in levelDialog, with the same placeholder at index 0 and the
     * same clearing rules as brandList.
     */
    private List<GoodsLevel> levelList;
    // 重复的条码
    private List<String> duplicateBarcodes;
    // 数值是否溢出
    private boolean valueOverflow;
    // 是否提交过
    private boolean submitted;

    /**
     * Views are injected by ButterKnife from R.layout.activity_goods_info. Most fields come in
     * pairs, an editable ExecutableEditText and a read-only TextView, and showGoods shows exactly
     * one of each pair depending on canUpdateGoods.
     */
    @BindView(R.id.layout_empty)
    RelativeLayout mLayoutEmpty;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;
    @BindView(R.id.layout_goods)
    ScrollView mLayoutGoods;
    @BindView(R.id.tv_owner)
    TextView mTvOwner;
    @BindView(R.id.et_goods_name)
    ExecutableEditText mEtGoodsName;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.et_short_name)
    ExecutableEditText mEtShortName;
    @BindView(R.id.tv_short_name)
    TextView mTvShortName;
    @BindView(R.id.tv_ext_barcode)
    TextView mTvExtBarcode;
    @BindView(R.id.tv_lbl_ext_barcode)
    TextView mTvLblExtBarcode;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.tv_lbl_barcode)
    TextView mTvLblBarcode;
    @BindView(R.id.et_barcode)
    ExecutableEditText mEtBarcode;
    @BindView(R.id.tv_barcode)
    TextView mTvBarcode;
    @BindView(R.id.et_article_number)
    ExecutableEditText mEtArticleNumber;
    @BindView(R.id.tv_article_number)
    TextView mTvArticleNumber;
    @BindView(R.id.et_weight)
    ExecutableEditText mEtWeight;
    @BindView(R.id.tv_weight_unit)
    TextView mTvWeightUnit;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    @BindView(R.id.et_volume)
    ExecutableEditText mEtVolume;
    @BindView(R.id.tv_volume_unit)
    TextView mTvVolumeUnit;
    @BindView(R.id.tv_volume)
    TextView mTvVolume;
    @BindView(R.id.et_length)
    ExecutableEditText mEtLength;
    @BindView(R.id.tv_length_unit)
    TextView mTvLengthUnit;
    @BindView(R.id.tv_length)
    TextView mTvLength;
    @BindView(R.id.et_width)
    ExecutableEditText mEtWidth;
    @BindView(R.id.tv_width)
    TextView mTvWidth;
    @BindView(R.id.et_height)
    ExecutableEditText mEtHeight;
    @BindView(R.id.tv_height)
    TextView mTvHeight;
    @BindView(R.id.et_unit)
    ExecutableEditText mEtUnit;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.layout_shelf_life)
    View mLayoutShelfLife;
    @BindView(R.id.et_shelf_life)
    ExecutableEditText mEtShelfLife;
    @BindView(R.id.tv_shelf_life)
    TextView mTvShelfLife;
    @BindView(R.id.layout_shelf_life_unit)
    View mLayoutShelfLifeUnit;
    @BindView(R.id.tv_shelf_life_unit)
    TextView mTvShelfLifeUnit;
    @BindView(R.id.layout_shelf_life_start_date_type)
    View mLayoutShelfLifeStartDateType;
    @BindView(R.id.tv_shelf_life_start_date_type)
    TextView mTvShelfLifeStartDateType;
    @BindView(R.id.layout_sn_prefix)
    View mLayoutSnPrefix;
    @BindView(R.id.tv_lbl_sn_prefix)
    TextView mTvLblSnPrefix;
    @BindView(R.id.et_sn_prefix)
    ExecutableEditText mEtSnPrefix;
    @BindView(R.id.tv_sn_prefix)
    TextView mTvSnPrefix;
    @BindView(R.id.iv_sku)
    ImageView mIvSku;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    // 查询模式选择框
    private ChooseConditionDialog scanModeDialog;
    /**
     * Asks for confirmation before leaving while an editable item is loaded; it is built in
     * initListeners and shown from onBackPressed.
     */
    private CustomAlertDialog exitDialog;
    /**
     * The unit, shelf-life and start-date dialogs get fixed item lists in the prepare methods. The
     * brand and level dialogs get their items from the service each time they are opened.
     */
    private ChooseConditionDialog weightUnitDialog;
    private ChooseConditionDialog volumeUnitDialog;
    private ChooseConditionDialog lengthUnitDialog;
    private ChooseConditionDialog brandDialog;
    private ChooseConditionDialog levelDialog;
    private ChooseConditionDialog shelfLifeUnitDialog;
    private ChooseConditionDialog shelfLifeStartDateTypeDialog;

    // 数据层服务
    private SkuService goodsRepository;
    // 图片加载配置
    private ImageLoader.BorderTransformation imageOptions;

    // 格式化器
    private DecimalFormat decimalFormat;

    /**
     * Shared by every field passed to bindEditText. On focus gain, a numeric or shelf-life field
     * loses its unit suffix and has all its text selected. On focus loss, the text is parsed,
     * range checked, written into currentSku in its storage unit and redisplayed with the suffix.
     * Each blur rewrites valueOverflow, so the flag reflects only the field that lost focus most
     * recently.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // With no item loaded the form is hidden and there is nothing to convert or store.
            if (currentSku == null) {
                return;
            }
            if (!hasFocus) {
                // Weight and volume are typed in the item's display unit; the stored weight is in
                // kilograms and the stored volume in cubic centimetres.
                if (R.id.et_weight == v.getId() || R.id.et_volume == v.getId()) {
                    EditText target = (EditText) v;
                    String text = target.getText() != null ? target.getText().toString().trim() : null;
                    // The regex strips the weight or volume suffix before parsing, so "2.5" and
                    // "2.5" followed by a unit both parse the same.
                    String value = NumberFormatUtils.removeAll(text, R.id.et_weight == v.getId() ? "(kg|mg|g)" : "(m³|dm³|cm³)");
                    // An empty field counts as zero, so clearing it never triggers the overflow
                    // branch.
                    BigDecimal decimal = (StringUtils.isNotEmpty(value) ? NumberFormatUtils.parseDecimal(value) : BigDecimal.ZERO);
                    // Above the limit named in the toast, valueOverflow is set, which makes
                    // saveSku return without sending. The text is replaced by the stored value
                    // converted back to the display unit, so the item keeps its previous amount.
                    if (decimal.compareTo(BigDecimal.valueOf(9.99999999999999E14)) > 0) {
                        valueOverflow = true;
                        if (R.id.et_weight == v.getId()) {
                            value = NumberFormatUtils.convertWeight(weightOf(currentSku), GoodsWeightUnit.KILOGRAM.key, currentSku.getWeightUnit());
                            FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                                    getString(R.string.msg_goods_usage_number_exceed,
                                            getString(R.string.hint_goods_weight),
                                            String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                        } else if (R.id.et_volume == v.getId()) {
                            value = NumberFormatUtils.convertVolume(volumeOf(currentSku), GoodsVolumeUnit.CUBIC_CENTIMETRE.key, currentSku.getVolumeUnit());
                            FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                                    getString(R.string.msg_goods_usage_number_exceed,
                                            getString(R.string.hint_goods_volume),
                                            String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Any in-range value clears the flag, even if a different field overflowed
                        // earlier.
                        valueOverflow = false;
                    }
                    if (R.id.et_weight == v.getId()) {
                        // Converted from the display unit back to kilograms. After an overflow
                        // this writes back the restored old value, so the item does not change.
                        currentSku.setWeight(NumberFormatUtils.convertWeight(value, currentSku.getWeightUnit(), GoodsWeightUnit.KILOGRAM.key));
                    } else if (R.id.et_volume == v.getId()) {
                        currentSku.setVolume(NumberFormatUtils.convertVolume(value, currentSku.getVolumeUnit(), GoodsVolumeUnit.CUBIC_CENTIMETRE.key));
                    }
                    // Reformatted with the "0.000" pattern and suffixed with the unit's short
                    // name, so 2.5 is shown as "2.500" followed by that name.
                    value = NumberFormatUtils.formatString(value, decimalFormat);
                    String unit;
                    if (R.id.et_weight == v.getId()) {
                        unit = GoodsWeightUnit.getShortNameByKey(GoodsInfoActivity.this, currentSku.getWeightUnit());
                    } else {
                        unit = GoodsVolumeUnit.getShortNameByKey(GoodsInfoActivity.this, currentSku.getVolumeUnit());
                    }
                    target.setText(value + unit);
                } else if (R.id.et_length == v.getId() || R.id.et_width == v.getId() || R.id.et_height == v.getId()) {
                    EditText target = (EditText) v;
                    String text = target.getText() != null ? target.getText().toString().trim() : null;
                    String value = NumberFormatUtils.removeAll(text, "(m|dm|cm|mm)");
                    BigDecimal decimal = BigDecimal.ZERO;
                    if (StringUtils.isNotEmpty(value)) {
                        decimal = NumberFormatUtils.parseDecimal(value);
                    }
                    // Same limit as weight and volume; on overflow only the dimension being edited
                    // is restored from its stored value.
                    if (decimal.compareTo(BigDecimal.valueOf(9.99999999999999E14)) > 0) {
                        valueOverflow = true;
                        if (R.id.et_length == v.getId()) {
                            value = NumberFormatUtils.convertLength(lengthOf(currentSku), GoodsLengthUnit.CENTIMETRE.key, currentSku.getLengthUnit());
                            FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                                    getString(R.string.msg_goods_usage_number_exceed,
                                            getString(R.string.hint_goods_length),
                                            String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                        } else if (R.id.et_width == v.getId()) {
                            value = NumberFormatUtils.convertLength(widthOf(currentSku), GoodsLengthUnit.CENTIMETRE.key, currentSku.getLengthUnit());
                            FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                                    getString(R.string.msg_goods_usage_number_exceed,
                                            getString(R.string.hint_goods_width),
                                            String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                        } else if (R.id.et_height == v.getId()) {
                            value = NumberFormatUtils.convertLength(heightOf(currentSku), GoodsLengthUnit.CENTIMETRE.key, currentSku.getLengthUnit());
                            FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                                    getString(R.string.msg_goods_usage_number_exceed,
                                            getString(R.string.hint_goods_height),
                                            String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                        }
                    } else {
                        valueOverflow = false;
                    }
                    if (R.id.et_length == v.getId()) {
                        currentSku.setLength(NumberFormatUtils.convertLength(value, currentSku.getLengthUnit(), GoodsLengthUnit.CENTIMETRE.key));
                    } else if (R.id.et_width == v.getId()) {
                        currentSku.setWidth(NumberFormatUtils.convertLength(value, currentSku.getLengthUnit(), GoodsLengthUnit.CENTIMETRE.key));
                    } else if (R.id.et_height == v.getId()) {
                        currentSku.setHeight(NumberFormatUtils.convertLength(value, currentSku.getLengthUnit(), GoodsLengthUnit.CENTIMETRE.key));
                    }
                    value = NumberFormatUtils.formatString(value, decimalFormat);
                    String unit = GoodsLengthUnit.getShortNameByKey(GoodsInfoActivity.this, currentSku.getLengthUnit());
                    target.setText(value + unit);
                    // Any dimension change overwrites the stored and shown volume with length ×
                    // width × height, replacing a volume typed by hand.
                    recalculateVolume();
                } else if (R.id.et_shelf_life == v.getId()) {
                    EditText target = (EditText) v;
                    String text = target.getText() != null ? target.getText().toString().trim() : null;
                    // A missing or unknown unit key falls back to days, as it does in every
                    // shelf-life helper here.
                    ShelfLifeUnitType type = ShelfLifeUnitType.getByKey(currentSku.getShelfLifeUnit());
                    if (type == null) {
                        type = ShelfLifeUnitType.DAY;
                    }
                    // Removes the unit label from the text, leaving only the number to parse.
                    String value = appendShelfLifeUnit(text, type.key);
                    Integer shelfLife = null;
                    if (StringUtils.isNotEmpty(value)) {
                        shelfLife = NumberUtil.toInt(value);
                    }
                    // A null, zero or negative value skips the cap check and clears valueOverflow.
                    if (shelfLife != null && shelfLife > 0) {
                        // The cap is 2400 for months and 73000 for days. A larger value sets
                        // valueOverflow, keeps the item's previous shelf life and shows the cap
                        // with its unit in the toast; for example 2500 in months reverts to the
                        // old value.
                        if (ShelfLifeUnitType.MONTH.key == type.key) {
                            if (shelfLife > 2400) {
                                valueOverflow = true;
                                shelfLife = currentSku.getShelfLife();
                                FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                                        getString(R.string.msg_shelf_life_limit, formatShelfLifeValue(2400, type.key)),
                                        Toast.LENGTH_SHORT);
                            } else {
                                valueOverflow = false;
                            }
                        } else if (shelfLife > 73000) {
                            valueOverflow = true;
                            shelfLife = currentSku.getShelfLife();
                            FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                                    getString(R.string.msg_shelf_life_limit, formatShelfLifeValue(73000, type.key)),
                                    Toast.LENGTH_SHORT);
                        } else {
                            valueOverflow = false;
                        }
                    } else {
                        valueOverflow = false;
                    }
                    // An empty field stores null, and formatShelfLifeValue then returns null, so
                    // the field is left empty rather than showing "0".
                    currentSku.setShelfLife(shelfLife);
                    target.setText(formatShelfLifeValue(shelfLife, type.key));
                }
            } else {
                // On focus gain the suffix is removed so that only the number is edited.
                if (R.id.et_weight == v.getId() || R.id.et_volume == v.getId()) {
                    EditText target = (EditText) v;
                    String text = target.getText() != null ? target.getText().toString().trim() : null;
                    if (text != null) {
                        text = text.replaceAll(R.id.et_weight == v.getId() ? "(kg|mg|g)" : "(m³|dm³|cm³)", "");
                    }
                    target.setText(text);
                    // Selecting the whole number lets the next keystroke or scan replace it at
                    // once.
                    target.setSelection(0, text != null ? text.length() : 0);
                } else if (R.id.et_length == v.getId() || R.id.et_width == v.getId() || R.id.et_height == v.getId()) {
                    EditText target = (EditText) v;
                    String text = target.getText() != null ? target.getText().toString().trim() : null;
                    if (text != null) {
                        text = text.replaceAll("(m|dm|cm|mm)", "");
                    }
                    target.setText(text);
                    target.setSelection(0, text != null ? text.length() : 0);
                } else if (R.id.et_barcode == v.getId()) {
                    mTvLblBarcode.setTextColor(getResources().getColor(R.color.gray_1));
                    if (!submitted) {
                        mTvLblExtBarcode.setTextColor(getResources().getColor(R.color.gray_1));
                    }
                } else if (R.id.et_shelf_life == v.getId()) {
                    EditText target = (EditText) v;
                    String text;
                    if (target.getText() != null) {
                        text = target.getText().toString().trim();
                    } else {
                        text = null;
                    }
                    if (text != null) {
                        ShelfLifeUnitType type = ShelfLifeUnitType.getByKey(currentSku.getShelfLifeUnit());
                        if (type == null) {
                            type = ShelfLifeUnitType.DAY;
                        }
                        // The localized unit label is used as a regular expression and every match
                        // is removed.
                        text = text.replaceAll(type.getValue(GoodsInfoActivity.this), "");
                    }
                    target.setText(text);
                    target.setSelection(0, text != null ? text.length() : 0);
                }
            }
        }
    };

    /**
     * The execute action empties the field. onContentChanged shows the delete icon only while the
     * field has non-blank text and has focus.
     */
    private ExecutableEditText.ExecuteWatcher executeWatcher = new ExecutableEditText.ExecuteWatcher() {
        @Override
        public void onExecute(EditText v) {
            v.setText("");
        }

        @Override
        public void onContentChanged(EditText v) {
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, StringUtils.isNotEmpty(v.getText().toString().trim()) && v.hasFocus() ? R.drawable.icon_edit_delete : 0, 0);
        }
    };

    /**
     * Moves focus along focusFieldIds on a hardware Enter key-up or on the keyboard's Next or Done
     * action. It always returns true, so the editor's default action never runs as well.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only the key-up of a hardware Enter is taken from the event; every other case is
            // decided by actionId.
            if (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                moveToNextField(view);
            } else {
                if (EditorInfo.IME_ACTION_NEXT == actionId || EditorInfo.IME_ACTION_DONE == actionId) {
                    moveToNextField(view);
                }
            }
            return true;
        }
    };

    /**
     * Opens the screen empty, waiting for a search. CLEAR_TOP together with SINGLE_TOP reuses an
     * instance already in the task and removes the activities above it, instead of stacking a new
     * copy.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Like start, but adds the Sku as a Serializable extra under "sku". initViews reads it into
     * sourceSku, and initListeners searches for it using the code that matches the current scan
     * mode.
     */
    public static void startWithSku(Context context, Sku sku) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sku", sku);
        context.startActivity(intent);
    }

    /**
     * Attaches the shared focus, editor-action and clear-icon handlers. The short-name field is
     * not passed here, so it has none of them, even though it appears in focusFieldIds.
     */
    private void bindEditText(ExecutableEditText et) {
        et.setOnFocusChangeListener(focusChangeListener);
        et.setOnEditorActionListener(editorActionListener);
        et.setExecutableArea(2);
        et.setExecuteWatcher(executeWatcher);
    }

    /**
     * 上一个界面传入的数据
     */
    @Override
    protected void initViews() {
        // With no intent, sourceSku stays null and the screen behaves as a plain manual lookup.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        sourceSku = (Sku) intent.getSerializableExtra("sku");
    }

    /**
     * Reads the warehouse policy and the user profile flags once. A missing policy or profile
     * turns the related flags off; for example, with no profile canUpdateGoods is false and the
     * form is read-only. It fills dialogs created in initListeners, so those must already exist,
     * and it ends in the empty state.
     */
    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        snEnabled = policy != null && policy.getEnableSn();
        verifySnPrefix = policy != null && policy.getEnableVerifySnPrefix();
        outVerifySnPrefix = policy != null && policy.getEnableOutVerifySnPrefix();
        produceBatchSnEnabled = policy != null && policy.getEnableProduceBatchSn();
        UserProfile profile = sessionStore.getUserProfile();
        medicalIndustry = profile != null && profile.getEnableMedicalIndustry();
        canUpdateGoods = profile != null && profile.getEnableUpdateGoodsInfo();
        // Restores the query mode last saved through sessionStore in onScanModeSelected.
        scanMode = sessionStore.getGoodsInfoQueryMode();
        // 扫描方式
        prepareScanModeDialog();
        // 重量单位
        prepareWeightUnitDialog();
        // 体积单位
        prepareVolumeUnitDialog();
        // 长度单位
        prepareLengthUnitDialog();
        // 保质期单位
        prepareShelfLifeUnitDialog();
        // 保质期开始日期类型
        prepareShelfLifeStartDateDialog();
        // SN前缀标签适配
        updateSnPrefixLabel();
        // 初始化状态
        resetGoods();
    }

    /**
     * Creates the formatter, the image options, every dialog and every input handler, then focuses
     * the keyword box so that a scan lands there. When a Sku was passed in, the first search
     * starts here.
     */
    @Override
    protected void initListeners() {
        // The pattern "0.000" always prints exactly three decimals, for example 1.5 as "1.500";
        // every value shown with a unit goes through it.
        decimalFormat = new DecimalFormat("0.000");
        // 图片加载
        imageOptions = new ImageLoader.BorderTransformation(0, 0, getResources().getColor(R.color.border_gray), 1);

        exitDialog = new CustomAlertDialog(GoodsInfoActivity.this);
        exitDialog.setTitleRes(R.string.title_exit);
        exitDialog.setMessageRes(R.string.msg_exit_without_save);
        exitDialog.setNegativeButton(R.string.button_cancel, v -> dismissExitDialog(v));
        exitDialog.setPositiveButton(R.string.button_sure, v -> confirmExit(v));

        scanModeDialog = new ChooseConditionDialog(GoodsInfoActivity.this);
        scanModeDialog.setTitle(R.string.hint_choose_scan_mode);
        scanModeDialog.setListener(selectionText -> onScanModeSelected(selectionText));

        weightUnitDialog = new ChooseConditionDialog(GoodsInfoActivity.this);
        weightUnitDialog.setTitle(R.string.hint_choose_weight_unit);
        weightUnitDialog.setListener(selectionText -> onWeightUnitSelected(selectionText));

        volumeUnitDialog = new ChooseConditionDialog(GoodsInfoActivity.this);
        volumeUnitDialog.setTitle(R.string.hint_choose_volume_unit);
        volumeUnitDialog.setListener(selectionText -> onVolumeUnitSelected(selectionText));

        lengthUnitDialog = new ChooseConditionDialog(GoodsInfoActivity.this);
        lengthUnitDialog.setTitle(R.string.hint_choose_length_unit);
        lengthUnitDialog.setListener(selectionText -> onLengthUnitSelected(selectionText));

        brandDialog = new ChooseConditionDialog(GoodsInfoActivity.this);
        brandDialog.setTitle(R.string.hint_choose_goods_brand);
        brandDialog.setListener(selectionText -> onBrandSelected(selectionText));

        levelDialog = new ChooseConditionDialog(GoodsInfoActivity.this);
        levelDialog.setTitle(R.string.hint_choose_goods_level);
        levelDialog.setListener(selectionText -> onLevelSelected(selectionText));

        shelfLifeUnitDialog = new ChooseConditionDialog(GoodsInfoActivity.this);
        shelfLifeUnitDialog.setTitle(R.string.hint_choose_goods_shelf_life_unit);
        shelfLifeUnitDialog.setListener(selectionText -> onShelfLifeUnitSelected(selectionText));

        shelfLifeStartDateTypeDialog = new ChooseConditionDialog(GoodsInfoActivity.this);
        shelfLifeStartDateTypeDialog.setTitle(R.string.hint_choose_shelf_life_start_date_type);
        shelfLifeStartDateTypeDialog.setListener(selectionText -> onShelfLifeStartDateTypeSelected(selectionText));

        bindEditText(mEtGoodsName);
        bindEditText(mEtBarcode);
        bindEditText(mEtArticleNumber);
        bindEditText(mEtWeight);
        bindEditText(mEtVolume);
        bindEditText(mEtLength);
        bindEditText(mEtWidth);
        bindEditText(mEtHeight);
        bindEditText(mEtUnit);
        bindEditText(mEtShelfLife);
        bindEditText(mEtSnPrefix);
        // Android applies input filters to setText as well as to typing, so the seven-character
        // limit also covers the number plus unit label written back into this field.
        mEtShelfLife.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        // Unlike the form fields, the execute action of the keyword box runs a search instead of
        // clearing the text.
        mEtKeywords.setExecutableArea(2);
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText v) {
                searchByKeywords();
            }

            @Override
            public void onContentChanged(EditText v) {

            }
        });
        mEtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                return onKeywordsAction(view, actionId, event);
            }
        });

        mEtKeywords.requestFocus();

        // Picks the barcode, SKU code or goods name of the passed Sku according to scanMode as it
        // stands at this moment. An empty value makes searchSku return without a request.
        if (sourceSku != null) {
            String keywords = null;
            if (scanMode == ScanMode.BAR_CODE.key) {
                keywords = sourceSku.getBarCode();
            } else if (scanMode == ScanMode.SKU_CODE.key) {
                keywords = sourceSku.getSkuCode();
            } else if (scanMode == ScanMode.GOODS_NAME.key) {
                keywords = sourceSku.getGoodsName();
            }
            searchSku(keywords);
        }
    }

    /**
     * The toolbar starts with only the back arrow and title; the right-hand submit button stays
     * hidden until showGoods displays an editable item.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_back_black_24dp);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_goods_info);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initServices() {
        super.initServices();
        // goodsRepository must be set before any search, including the one initListeners may
        // start.
        goodsRepository = SkuServiceImpl.getInstance();
    }

    /**
     * A fresh login closes this screen instead of keeping the loaded item.
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    /**
     * The primary hardware key acts like the back button and the secondary key like submit, each
     * only while its button is visible, enabled and clickable. onLoadingShown makes the submit
     * button unclickable, so the key cannot resend during a request.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_info;
    }

    /**
     * While a request runs, submit, new searches and the brand, level and shelf-life pickers are
     * blocked; onLoadingDismissed turns them back on.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mEtKeywords.setEnabled(false);
        mTvBrand.setEnabled(false);
        mTvLevel.setEnabled(false);
        mTvShelfLifeUnit.setEnabled(false);
        mTvShelfLifeStartDateType.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtKeywords.setEnabled(true);
        mTvBrand.setEnabled(true);
        mTvLevel.setEnabled(true);
        mTvShelfLifeUnit.setEnabled(true);
        mTvShelfLifeStartDateType.setEnabled(true);
    }

    /**
     * Goes through onBackPressed so that the exit confirmation still applies.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnClick
    public void changeQueryMode() {
        hideKeyboard(mEtKeywords);
        scanModeDialog.show();
    }

    /**
     * A read-only user can open the extra-barcode list only when there is something to view. The
     * current list is copied onto draftSku first, so the editor gets the search-time copy with the
     * latest extra barcodes, plus the duplicates from the last check. The result comes back
     * through onSubmitExtBarcodeListEvent.
     */
    @OnClick
    public void editExtBarcode() {
        if (currentSku == null) {
            return;
        }
        if (!canUpdateGoods && (currentSku.getExtBarCodeList() == null || currentSku.getExtBarCodeList().size() == 0)) {
            return;
        }
        hideKeyboard(mEtKeywords);
        draftSku.setExtBarCodeList(currentSku.getExtBarCodeList());
        GoodsExtBarcodeInputActivity.start(GoodsInfoActivity.this, draftSku, duplicateBarcodes, canUpdateGoods);
    }

    /**
     * An editor gets the upload screen seeded with the current picture, or with an empty list when
     * there is none; the answer arrives in onSubmitImageUploadResultEvent. Everyone else gets a
     * viewer showing draftSku's picture, the one the item had when it was found.
     */
    @OnClick
    public void viewPicture() {
        hideKeyboard(mEtKeywords);
        if (canUpdateGoods) {
            List<String> tempImages = new ArrayList<>();
            if (StringUtils.isNotEmpty(currentSku.getSkuPic())) {
                tempImages.add(currentSku.getSkuPic());
            }
            ImageUploadActivity.startWithEditFlag(GoodsInfoActivity.this, tempImages, ImageUploadType.GOODS_INFO, canUpdateGoods);
        } else {
            Sku s = new Sku();
            s.setSkuPic(draftSku.getSkuPic());
            PictureViewActivity.start(GoodsInfoActivity.this, s);
        }
    }

    /**
     * The brand list is fetched from the service on every open; showBrandChoices fills and opens
     * the dialog once the response arrives.
     */
    @OnClick
    public void editGoodsBrand() {
        if (currentSku == null) {
            return;
        }
        hideKeyboard(mEtKeywords);
        requestBrandList();
    }

    /**
     * The level list is fetched on every open; showLevelChoices fills and opens the dialog.
     */
    @OnClick
    public void editGoodsLevel() {
        if (currentSku == null) {
            return;
        }
        hideKeyboard(mEtKeywords);
        requestLevelList();
    }

    /**
     * Moving focus to the keyword box first makes the weight field lose focus, so a typed value is
     * committed in the old unit before changeWeightUnit converts it. indexOf gives -1 when the
     * current unit's name is not in the list.
     */
    @OnClick
    public void editWeightUnit() {
        if (currentSku == null) {
            return;
        }
        mEtKeywords.requestFocus();
        hideKeyboard(mEtKeywords);
        List<String> names = weightUnitDialog.getItems();
        int pos = names != null ? names.indexOf(GoodsWeightUnit.getFullNameByKey(GoodsInfoActivity.this, currentSku.getWeightUnit())) : 0;
        weightUnitDialog.setSelectedPosition(pos);
        weightUnitDialog.show();
    }

    /**
     * Focus is moved away first so that a typed volume is stored in the old unit before the
     * conversion.
     */
    @OnClick
    public void editVolumeUnit() {
        if (currentSku == null) {
            return;
        }
        mEtKeywords.requestFocus();
        hideKeyboard(mEtKeywords);
        List<String> names = volumeUnitDialog.getItems();
        int pos = names != null ? names.indexOf(GoodsVolumeUnit.getFullNameByKey(GoodsInfoActivity.this, currentSku.getVolumeUnit())) : 0;
        volumeUnitDialog.setSelectedPosition(pos);
        volumeUnitDialog.show();
    }

    /**
     * Focus is moved away first so that a typed length, width or height is stored before all three
     * are converted.
     */
    @OnClick
    public void editLengthUnit() {
        if (currentSku == null) {
            return;
        }
        mEtKeywords.requestFocus();
        hideKeyboard(mEtKeywords);
        List<String> names = lengthUnitDialog.getItems();
        int pos = names != null ? names.indexOf(GoodsLengthUnit.getFullNameByKey(GoodsInfoActivity.this, currentSku.getLengthUnit())) : 0;
        lengthUnitDialog.setSelectedPosition(pos);
        lengthUnitDialog.show();
    }

    /**
     * The dialog falls back to position 0, days, when the unit label is empty or not in the list.
     * Focus is moved away first so that a typed shelf life is stored before applyShelfLifeUnit
     * reads it.
     */
    @OnClick
    public void editShelfLifeUnit() {
        if (currentSku == null) {
            return;
        }
        mEtKeywords.requestFocus();
        hideKeyboard(mEtKeywords);
        String unitText = ShelfLifeUnitType.getValueByKey(GoodsInfoActivity.this, currentSku.getShelfLifeUnit());
        List<String> names = shelfLifeUnitDialog.getItems();
        int index = StringUtils.isNotEmpty(unitText) && names != null && names.contains(unitText) ? names.indexOf(unitText) : 0;
        shelfLifeUnitDialog.showWithPosition(index);
        shelfLifeUnitDialog.show();
    }

    /**
     * The dialog falls back to position 0, the production-day type, when the current type's label
     * is empty or not listed.
     */
    @OnClick
    public void editShelfLifeStartDateType() {
        if (currentSku == null) {
            return;
        }
        mEtKeywords.requestFocus();
        hideKeyboard(mEtKeywords);
        String typeText = ShelfLifeStartDateType.getValueByKey(GoodsInfoActivity.this, currentSku.getShelfLifeStartDateType());
        List<String> names = shelfLifeStartDateTypeDialog.getItems();
        int index = StringUtils.isNotEmpty(typeText) && names != null && names.contains(typeText) ? names.indexOf(typeText) : 0;
        shelfLifeStartDateTypeDialog.showWithPosition(index);
        shelfLifeStartDateTypeDialog.show();
    }

    /**
     * Ignored while a request is in flight, so a double tap cannot send the update twice.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        trySubmit();
    }

    /**
     * Posting delays the keyboard hiding until the current event has finished. Returning false
     * leaves the touch unconsumed, so the touched view still handles it as usual.
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                dismissKeyboard();
            }
        });
        return false;
    }

    /**
     * A pick is accepted only when the selector is on top with this screen directly under it, so
     * picks made for other screens are ignored. A new draftSku copy is made, as in
     * onSkuSearchResult.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity
                && AppManager.getInstance().getPreviousActivity() instanceof GoodsInfoActivity) {
            currentSku = event.getSku();
            draftSku = BeanCopyUtils.deepCopy(currentSku);
            showGoods();
        }
    }

    /**
     * Runs when the user comes back from another screen. It repaints the duplicate marks from the
     * last duplicateBarcodes: the barcode label turns red if the main barcode is in that list, and
     * the extra-barcode label turns red if any extra barcode is.
     */
    @Subscribe
    public void onBackWorkingEvent(BackWorkingEvent event) {
        if (currentSku == null) {
            return;
        }
        // 重复的条形码
        if (duplicateBarcodes != null && duplicateBarcodes.size() > 0) {
            if (duplicateBarcodes.contains(currentSku.getBarCode())) {
                mTvLblBarcode.setTextColor(getResources().getColor(R.color.red));
            }
            List<String> extBarcodes = currentSku.getExtBarCodeList();
            if (extBarcodes != null && extBarcodes.size() > 0) {
                for (String extBarcode : extBarcodes) {
                    if (duplicateBarcodes.contains(extBarcode)) {
                        mTvLblExtBarcode.setTextColor(getResources().getColor(R.color.red));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaces the item's extra barcodes with the editor's result; an empty or missing result
     * stores null, not an empty list. The extra label loses its red mark, and the main label does
     * too while nothing has been submitted.
     */
    @Subscribe
    public void onSubmitExtBarcodeListEvent(SubmitExtBarcodeListEvent event) {
        List<ExtBarcode> barcodes = event.getExtBarcodes();
        List<String> list = null;
        if (barcodes != null && barcodes.size() > 0) {
            list = new ArrayList<>();
            for (ExtBarcode barcode : barcodes) {
                list.add(barcode.getBarcode());
            }
        }
        currentSku.setExtBarCodeList(list);
        mTvLblExtBarcode.setTextColor(getResources().getColor(R.color.gray_1));
        if (list != null && list.size() > 0) {
            mTvExtBarcode.setText(StringUtils.joinList(",", list));
        } else {
            mTvExtBarcode.setText(null);
        }
        if (!submitted) {
            mTvLblBarcode.setTextColor(getResources().getColor(R.color.gray_1));
        }
    }

    /**
     * Only the first returned picture is kept. An empty result stores an empty string, which
     * removes the picture, and the thumbnail is reloaded.
     */
    @Subscribe
    public void onSubmitImageUploadResultEvent(SubmitImageUploadResultEvent event) {
        if (!canUpdateGoods) {
            return;
        }
        if (currentSku == null) {
            return;
        }
        List<String> pics = event.getStrings();
        if (pics != null && pics.size() > 0) {
            currentSku.setSkuPic(pics.get(0));
        } else {
            currentSku.setSkuPic("");
        }
        refreshSkuPicture();
    }

    /**
     * Only an editable, loaded item asks for confirmation; otherwise the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (canUpdateGoods && currentSku != null) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    private void dismissKeyboard() {
        hideSoftInputFrom(mEtKeywords);
    }

    private void confirmExit(View v) {
        exitDialog.dismiss();
        finish();
    }

    private void dismissExitDialog(View v) {
        exitDialog.dismiss();
    }

    /**
     * Converts the chosen label back to its key, saves it so that it is restored next time, and
     * updates the hint texts.
     */
    private void onScanModeSelected(String selectionText) {
        scanMode = ScanMode.getKeyByValue(GoodsInfoActivity.this, selectionText);
        sessionStore.saveGoodsInfoQueryMode(scanMode);
        refreshScanModeUi();
    }

    /**
     * The item order fixes the dialog positions; the mode restored in onViewReady is preselected.
     */
    private void prepareScanModeDialog() {
        List<String> names = new ArrayList<>();
        names.add(ScanMode.BAR_CODE.getValue(GoodsInfoActivity.this));
        names.add(ScanMode.SKU_CODE.getValue(GoodsInfoActivity.this));
        names.add(ScanMode.GOODS_NAME.getValue(GoodsInfoActivity.this));
        int pos = names.indexOf(ScanMode.getValueByKey(GoodsInfoActivity.this, scanMode));
        scanModeDialog.setItems(names, pos);
        refreshScanModeUi();
    }

    private void onWeightUnitSelected(String selectionText) {
        changeWeightUnit(GoodsWeightUnit.getKeyByFullName(GoodsInfoActivity.this, selectionText));
    }

    /**
     * The unit lists are in a fixed order and start at position 0; each edit handler reselects the
     * item's current unit before showing the dialog.
     */
    private void prepareWeightUnitDialog() {
        List<String> names = new ArrayList<>();
        names.add(GoodsWeightUnit.KILOGRAM.getFullName(GoodsInfoActivity.this));
        names.add(GoodsWeightUnit.GRAM.getFullName(GoodsInfoActivity.this));
        names.add(GoodsWeightUnit.MILLIGRAM.getFullName(GoodsInfoActivity.this));
        weightUnitDialog.setItems(names, 0);
    }

    private void onVolumeUnitSelected(String selectionText) {
        changeVolumeUnit(GoodsVolumeUnit.getKeyByFullName(GoodsInfoActivity.this, selectionText));
    }

    private void prepareVolumeUnitDialog() {
        List<String> names = new ArrayList<>();
        names.add(GoodsVolumeUnit.CUBIC_METRE.getFullName(GoodsInfoActivity.this));
        names.add(GoodsVolumeUnit.CUBIC_DECIMETRE.getFullName(GoodsInfoActivity.this));
        names.add(GoodsVolumeUnit.CUBIC_CENTIMETRE.getFullName(GoodsInfoActivity.this));
        volumeUnitDialog.setItems(names, 0);
    }

    private void onLengthUnitSelected(String selectionText) {
        changeLengthUnit(GoodsLengthUnit.getKeyByFullName(GoodsInfoActivity.this, selectionText));
    }

    private void prepareLengthUnitDialog() {
        List<String> names = new ArrayList<>();
        names.add(GoodsLengthUnit.METRE.getFullName(GoodsInfoActivity.this));
        names.add(GoodsLengthUnit.DECIMETRE.getFullName(GoodsInfoActivity.this));
        names.add(GoodsLengthUnit.CENTIMETRE.getFullName(GoodsInfoActivity.this));
        names.add(GoodsLengthUnit.MILLIMETRE.getFullName(GoodsInfoActivity.this));
        lengthUnitDialog.setItems(names, 0);
    }

    private void onShelfLifeUnitSelected(String selectionText) {
        applyShelfLifeUnit(ShelfLifeUnitType.getKeyByValue(GoodsInfoActivity.this, selectionText));
    }

    /**
     * Days come first, so position 0, the fallback in editShelfLifeUnit, means days.
     */
    private void prepareShelfLifeUnitDialog() {
        List<String> names = new ArrayList<>();
        names.add(ShelfLifeUnitType.DAY.getValue(GoodsInfoActivity.this));
        names.add(ShelfLifeUnitType.MONTH.getValue(GoodsInfoActivity.this));
        shelfLifeUnitDialog.setItems(names, 0);
    }

    private void onShelfLifeStartDateTypeSelected(String selectionText) {
        applyShelfLifeStartDateType(ShelfLifeStartDateType.getKeyByValue(GoodsInfoActivity.this, selectionText));
    }

    private void prepareShelfLifeStartDateDialog() {
        List<String> names = new ArrayList<>();
        names.add(ShelfLifeStartDateType.PRODUCE_DAY.getValue(GoodsInfoActivity.this));
        names.add(ShelfLifeStartDateType.PRODUCE_NEXT_DAY.getValue(GoodsInfoActivity.this));
        shelfLifeStartDateTypeDialog.setItems(names, 0);
    }

    // 当前扫描方式下的提示
    private void refreshScanModeUi() {
        // The keyword hint and the empty-state hint follow the mode; any mode other than barcode
        // or SKU code gets the goods-name texts.
        mTvMode.setText(ScanMode.getValueByKey(GoodsInfoActivity.this, scanMode));
        mEtKeywords.setHint(scanMode == ScanMode.BAR_CODE.key ? R.string.hint_input_and_scan_barcode :
                scanMode == ScanMode.SKU_CODE.key ? R.string.hint_input_and_scan_sku_code : R.string.hint_input_goods_keywords);
        mTvHint.setText(scanMode == ScanMode.BAR_CODE.key ? R.string.hint_scan_barcode_to_search :
                scanMode == ScanMode.SKU_CODE.key ? R.string.hint_scan_skucode_to_search : R.string.hint_input_keywords_to_search);
    }

    private void updateSnPrefixLabel() {
        // The medical-industry setting chooses between the prefix label and the plain SN label.
        mTvLblSnPrefix.setText(medicalIndustry ? R.string.hint_goods_sn_prefix : R.string.hint_goods_sn);
    }

    /**
     * Back to the empty state: the form and submit button are hidden and all per-item state is
     * cleared, including the duplicate list and the overflow and submitted flags.
     */
    private void resetGoods() {
        mLayoutEmpty.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
        mLayoutGoods.setVisibility(View.GONE);
        currentSku = null;
        draftSku = null;
        brandList = null;
        levelList = null;
        duplicateBarcodes = null;
        valueOverflow = false;
        submitted = false;
    }

    /**
     * Rebuilds the form for the item in currentSku. Edit mode shows the editable views, the submit
     * button and the dropdown arrows and builds the focus order. Read-only mode shows the plain
     * text views and disables the pickers.
     */
    private void showGoods() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutGoods.setVisibility(View.VISIBLE);
        mLayoutGoods.smoothScrollTo(0, 0);

        if (focusFieldIds == null) {
            focusFieldIds = new ArrayList<>();
        } else {
            focusFieldIds.clear();
        }

        // Shelf life needs the batch flag in both the warehouse policy and the item. The SN prefix
        // needs SN enabled in both, plus inbound or outbound prefix checking in the policy.
        boolean showShelfLife = isProduceBatchSnEnabled();
        boolean showSnPrefix = isSnEnabled() && isSnPrefixVerifyEnabled();

        if (canUpdateGoods) {
            mLayoutRight.setVisibility(View.VISIBLE);
            mTvRight.setText(R.string.button_submit);
            mTvRight.setTextColor(getResources().getColor(R.color.cyan));
            mTvRight.setVisibility(View.VISIBLE);

            mEtGoodsName.setVisibility(View.VISIBLE);
            mTvGoodsName.setVisibility(View.GONE);
            mEtShortName.setVisibility(View.VISIBLE);
            mTvShortName.setVisibility(View.GONE);
            mEtBarcode.setVisibility(View.VISIBLE);
            mTvBarcode.setVisibility(View.GONE);
            mEtArticleNumber.setVisibility(View.VISIBLE);
            mTvArticleNumber.setVisibility(View.GONE);
            mEtWeight.setVisibility(View.VISIBLE);
            mTvWeight.setVisibility(View.GONE);
            mEtVolume.setVisibility(View.VISIBLE);
            mTvVolume.setVisibility(View.GONE);
            mEtLength.setVisibility(View.VISIBLE);
            mTvLength.setVisibility(View.GONE);
            mEtWidth.setVisibility(View.VISIBLE);
            mTvWidth.setVisibility(View.GONE);
            mEtHeight.setVisibility(View.VISIBLE);
            mTvHeight.setVisibility(View.GONE);
            mEtUnit.setVisibility(View.VISIBLE);
            mTvUnit.setVisibility(View.GONE);
            mTvWeightUnit.setEnabled(true);
            mTvVolumeUnit.setEnabled(true);
            mTvLengthUnit.setEnabled(true);
            mTvBrand.setEnabled(true);
            mTvLevel.setEnabled(true);

            mTvWeightUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
            mTvVolumeUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
            mTvLengthUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
            mTvBrand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
            mTvLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);

            mEtShelfLife.setVisibility(View.VISIBLE);
            mTvShelfLife.setVisibility(View.GONE);
            mTvShelfLifeUnit.setEnabled(true);
            mTvShelfLifeStartDateType.setEnabled(true);
            mEtSnPrefix.setVisibility(View.VISIBLE);
            mTvSnPrefix.setVisibility(View.GONE);

            // 初始化焦点区域
            focusFieldIds.add(R.id.et_goods_name);
            focusFieldIds.add(R.id.et_short_name);
            focusFieldIds.add(R.id.et_barcode);
            focusFieldIds.add(R.id.et_article_number);
            focusFieldIds.add(R.id.et_weight);
            focusFieldIds.add(R.id.et_volume);
            focusFieldIds.add(R.id.et_length);
            focusFieldIds.add(R.id.et_width);
            focusFieldIds.add(R.id.et_height);
            focusFieldIds.add(R.id.et_unit);
            // The shelf-life and SN-prefix fields join the Next/Done chain only when they are
            // shown, so the last visible field is the one that gets Done.
            if (showShelfLife) {
                focusFieldIds.add(R.id.et_shelf_life);
            }
            if (showSnPrefix) {
                focusFieldIds.add(R.id.et_sn_prefix);
            }
            updateImeOptions();
        } else {
            mLayoutRight.setVisibility(View.GONE);

            mEtGoodsName.setVisibility(View.GONE);
            mTvGoodsName.setVisibility(View.VISIBLE);
            mEtShortName.setVisibility(View.GONE);
            mTvShortName.setVisibility(View.VISIBLE);
            mEtBarcode.setVisibility(View.GONE);
            mTvBarcode.setVisibility(View.VISIBLE);
            mEtArticleNumber.setVisibility(View.GONE);
            mTvArticleNumber.setVisibility(View.VISIBLE);
            mEtWeight.setVisibility(View.GONE);
            mTvWeight.setVisibility(View.VISIBLE);
            mEtVolume.setVisibility(View.GONE);
            mTvVolume.setVisibility(View.VISIBLE);
            mEtLength.setVisibility(View.GONE);
            mTvLength.setVisibility(View.VISIBLE);
            mEtWidth.setVisibility(View.GONE);
            mTvWidth.setVisibility(View.VISIBLE);
            mEtHeight.setVisibility(View.GONE);
            mTvHeight.setVisibility(View.VISIBLE);
            mEtUnit.setVisibility(View.GONE);
            mTvUnit.setVisibility(View.VISIBLE);
            mTvWeightUnit.setEnabled(false);
            mTvVolumeUnit.setEnabled(false);
            mTvLengthUnit.setEnabled(false);
            mTvBrand.setEnabled(false);
            mTvLevel.setEnabled(false);

            mTvWeightUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvVolumeUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvLengthUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvBrand.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            mEtShelfLife.setVisibility(View.GONE);
            mTvShelfLife.setVisibility(View.VISIBLE);
            mTvShelfLifeUnit.setEnabled(false);
            mTvShelfLifeStartDateType.setEnabled(false);
            mEtSnPrefix.setVisibility(View.GONE);
            mTvSnPrefix.setVisibility(View.VISIBLE);
        }

        // The shelf-life rows and the SN-prefix row are shown or hidden the same way in both
        // modes.
        if (showShelfLife) {
            mLayoutShelfLife.setVisibility(View.VISIBLE);
            mLayoutShelfLifeUnit.setVisibility(View.VISIBLE);
            mLayoutShelfLifeStartDateType.setVisibility(View.VISIBLE);
        } else {
            mLayoutShelfLife.setVisibility(View.GONE);
            mLayoutShelfLifeUnit.setVisibility(View.GONE);
            mLayoutShelfLifeStartDateType.setVisibility(View.GONE);
        }

        if (showSnPrefix) {
            mLayoutSnPrefix.setVisibility(View.VISIBLE);
        } else {
            mLayoutSnPrefix.setVisibility(View.GONE);
        }

        // The brand and level lists are fetched again for the new item, and the overflow and
        // submit state start clean before the fields are filled.
        brandList = null;
        levelList = null;
        valueOverflow = false;
        submitted = false;
        fillForm();
    }

    /**
     * Copies currentSku into whichever views are visible. The stored kilograms, cubic centimetres
     * and centimetres are converted into the item's display units and suffixed with the short unit
     * names.
     */
    private void fillForm() {
        if (currentSku == null) {
            return;
        }
        String owner = currentSku.getOwnerNames();
        List<String> barcodes = currentSku.getExtBarCodeList();
        String extBarcodes = "";
        if (barcodes != null && barcodes.size() > 0) {
            extBarcodes = StringUtils.joinList(",", currentSku.getExtBarCodeList());
        }
        int weightUnit = currentSku.getWeightUnit();
        int volumeUnit = currentSku.getVolumeUnit();
        int lengthUnit = currentSku.getLengthUnit();
        String brandName = currentSku.getBrandName();
        String levelName = currentSku.getLevelName();
        String goodsName = currentSku.getGoodsName();
        String shortName = currentSku.getShortName();
        String barCode = currentSku.getBarCode();
        String articleNumber = currentSku.getArticleNumber();
        String uom = currentSku.getUnit();
        Integer shelfLife = currentSku.getShelfLife();
        // Missing shelf-life unit and start-date type fall back to days and the production-day
        // type for display only; currentSku itself is not changed here.
        ShelfLifeUnitType unitType = ShelfLifeUnitType.getByKey(currentSku.getShelfLifeUnit());
        if (unitType == null) {
            unitType = ShelfLifeUnitType.DAY;
        }
        ShelfLifeStartDateType startDateType = ShelfLifeStartDateType.getByKey(currentSku.getShelfLifeStartDateType());
        if (startDateType == null) {
            startDateType = ShelfLifeStartDateType.PRODUCE_DAY;
        }
        String shelfLifeText = formatShelfLifeValue(shelfLife, unitType.key);
        String snPrefix = currentSku.getSnPrefix();

        refreshSkuPicture();

        mTvOwner.setText(owner);

        mTvExtBarcode.setText(extBarcodes);
        mTvLblExtBarcode.setTextColor(getResources().getColor(R.color.gray_1));
        mTvLblBarcode.setTextColor(getResources().getColor(R.color.gray_1));

        // Same rule as editExtBarcode: the extra-barcode row can be tapped when editing is allowed
        // or when there is a list to view.
        if (canUpdateGoods || (barcodes != null && barcodes.size() > 0)) {
            mTvExtBarcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
            mTvExtBarcode.setEnabled(true);
        } else {
            mTvExtBarcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvExtBarcode.setEnabled(false);
        }

        mTvWeightUnit.setText(GoodsWeightUnit.getFullNameByKey(GoodsInfoActivity.this, weightUnit));
        mTvVolumeUnit.setText(GoodsVolumeUnit.getFullNameByKey(GoodsInfoActivity.this, volumeUnit));
        mTvLengthUnit.setText(GoodsLengthUnit.getFullNameByKey(GoodsInfoActivity.this, lengthUnit));
        mTvBrand.setText(brandName);
        mTvLevel.setText(levelName);
        mTvShelfLifeUnit.setText(unitType.getValue(GoodsInfoActivity.this));
        mTvShelfLifeStartDateType.setText(startDateType.getValue(GoodsInfoActivity.this));

        String weightUnitName = GoodsWeightUnit.getShortNameByKey(GoodsInfoActivity.this, weightUnit);
        String volumeUnitName = GoodsVolumeUnit.getShortNameByKey(GoodsInfoActivity.this, volumeUnit);
        String lengthUnitName = GoodsLengthUnit.getShortNameByKey(GoodsInfoActivity.this, lengthUnit);
        // weightOf and the other helpers turn a missing value into "0", so an empty weight is
        // shown as 0.000 plus the unit name instead of being left blank.
        String weight = NumberFormatUtils.formatString(NumberFormatUtils.convertWeight(weightOf(currentSku), GoodsWeightUnit.KILOGRAM.key, weightUnit), decimalFormat) +
                weightUnitName;
        String volume = NumberFormatUtils.formatString(NumberFormatUtils.convertVolume(volumeOf(currentSku), GoodsVolumeUnit.CUBIC_CENTIMETRE.key, volumeUnit), decimalFormat) +
                volumeUnitName;
        String length = NumberFormatUtils.formatString(NumberFormatUtils.convertLength(lengthOf(currentSku), GoodsLengthUnit.CENTIMETRE.key, lengthUnit), decimalFormat) +
                lengthUnitName;
        String width = NumberFormatUtils.formatString(NumberFormatUtils.convertLength(widthOf(currentSku),
                GoodsLengthUnit.CENTIMETRE.key, lengthUnit), decimalFormat) + lengthUnitName;
        String height = NumberFormatUtils.formatString(NumberFormatUtils.convertLength(heightOf(currentSku),
                GoodsLengthUnit.CENTIMETRE.key, lengthUnit), decimalFormat) + lengthUnitName;

        if (canUpdateGoods) {
            mEtGoodsName.setText(goodsName);
            mEtShortName.setText(shortName);
            mEtBarcode.setText(barCode);
            mEtArticleNumber.setText(articleNumber);
            mEtWeight.setText(weight);
            mEtVolume.setText(volume);
            mEtLength.setText(length);
            mEtWidth.setText(width);
            mEtHeight.setText(height);
            mEtUnit.setText(uom);
            mEtShelfLife.setText(shelfLifeText);
            mEtSnPrefix.setText(snPrefix);
        } else {
            mTvGoodsName.setText(currentSku.getGoodsName());
            mTvShortName.setText(currentSku.getShortName());
            mTvBarcode.setText(currentSku.getBarCode());
            mTvArticleNumber.setText(currentSku.getArticleNumber());
            mTvWeight.setText(weight);
            mTvVolume.setText(volume);
            mTvLength.setText(length);
            mTvWidth.setText(width);
            mTvHeight.setText(height);
            mTvUnit.setText(currentSku.getUnit());
            mTvShelfLife.setText(shelfLifeText);
            mTvSnPrefix.setText(snPrefix);
        }
    }

    /**
     * Loads the picture with the border options at size 96, using a placeholder image when there
     * is none; the camera badge appears only for users who can edit.
     */
    private void refreshSkuPicture() {
        if (currentSku == null) {
            return;
        }
        ImageLoader.loadUrlWithTransform(mIvSku, currentSku.getSkuPic(),
                R.drawable.icon_photo_null, imageOptions, 96);
        mIvCamera.setVisibility(canUpdateGoods ? View.VISIBLE : View.GONE);
    }

    /**
     * The keyword box is cleared before searching, so the next scan starts in an empty field even
     * if this search fails.
     */
    private void searchByKeywords() {
        String keywords = "";
        if (mEtKeywords.getText() != null) {
            keywords = mEtKeywords.getText().toString().trim();
        }
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);
        if (StringUtils.isNotEmpty(keywords)) {
            searchSku(keywords);
        }
    }

    /**
     * The request used depends on scanMode, and all three share the same result and error
     * handlers. The loading state shown here stays until one of those handlers dismisses it.
     */
    private void searchSku(String keywords) {
        if (StringUtils.isEmpty(keywords)) {
            return;
        }
        showLoading();
        if (scanMode == ScanMode.BAR_CODE.key) {
            // The third argument is true for a manual search and false while the screen is still
            // looking up a Sku passed in through startWithSku.
            goodsRepository.loadSkuListFiltered(keywords, null, sourceSku == null, new ResponseCallback<GetSkuListResponse>(GoodsInfoActivity.this) {
                @Override
                public void onError(int status, String message) {
                    onSkuSearchError(message);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onSkuSearchResult(response.getSkuList());
                }
            });
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            goodsRepository.loadSkuListByKeyCode(keywords, null, new ResponseCallback<GetSkuListResponse>(GoodsInfoActivity.this) {
                @Override
                public void onError(int status, String message) {
                    onSkuSearchError(message);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onSkuSearchResult(response.getSkuList());
                }
            });
        } else if (scanMode == ScanMode.GOODS_NAME.key) {
            goodsRepository.loadSkuListByName(keywords, null, new ResponseCallback<GetSkuListResponse>(GoodsInfoActivity.this) {
                @Override
                public void onError(int status, String message) {
                    onSkuSearchError(message);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onSkuSearchResult(response.getSkuList());
                }
            });
        }
    }

    /**
     * An empty result is handled like an error. Several matches open SkuSelectorActivity and the
     * pick comes back through onSelectSkuEvent; a single match is shown at once. draftSku is a
     * deep copy, so later edits to currentSku do not reach it.
     */
    private void onSkuSearchResult(List<Sku> skus) {
        if (skus == null || skus.size() == 0) {
            onSkuSearchError(getString(R.string.msg_goods_search_failure));
            return;
        }
        dismissLoading();
        FeedbackUtils.notifyResult(GoodsInfoActivity.this, FeedbackUtils.SOUND_SUCCESS);
        // Once any result arrives, the passed-in Sku has been used and is dropped.
        sourceSku = null;
        if (skus.size() > 1) {
            SkuSelectorActivity.start(GoodsInfoActivity.this, skus, null);
        } else if (skus.size() == 1) {
            currentSku = skus.get(0);
            draftSku = BeanCopyUtils.deepCopy(currentSku);
            showGoods();
        }
    }

    /**
     * A failed search clears any item already on screen. The server's message is preferred, with
     * the generic not-found text used when it is empty.
     */
    private void onSkuSearchError(String message) {
        dismissLoading();
        String msg = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_goods_search_failure);
        FeedbackUtils.notifyResult(GoodsInfoActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(GoodsInfoActivity.this, msg, Toast.LENGTH_SHORT);
        resetGoods();
        sourceSku = null;
    }

    /**
     * Used by editGoodsBrand; the dialog opens only from the success path.
     */
    private void requestBrandList() {
        showLoading();
        goodsRepository.loadSkuBrands(new ResponseCallback<GetSkuBrandListResponse>(GoodsInfoActivity.this) {
            @Override
            public void onError(int status, String message) {
                showRequestError(message);
            }

            @Override
            public void onSuccess(GetSkuBrandListResponse response) {
                showBrandChoices(response.getBrandList());
            }
        });
    }

    /**
     * An empty list is reported like a service error. A "not match" entry with a null id is
     * inserted at index 0 of the response's own list so that the user can clear the brand. pos
     * stays -1 when the item's brand id is not in the list.
     */
    private void showBrandChoices(List<GoodsBrand> brandList) {
        if (brandList == null || brandList.size() == 0) {
            showRequestError(null);
            return;
        }
        dismissLoading();
        GoodsBrand emptyBrand = new GoodsBrand();
        emptyBrand.setBrandId(null);
        emptyBrand.setBrandName(getString(R.string.hint_not_match));
        brandList.add(0, emptyBrand);
        this.brandList = brandList;
        int pos = -1;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < brandList.size(); i++) {
            GoodsBrand brand = brandList.get(i);
            names.add(brand.getBrandName());
            if (StringUtils.isNotEmpty(brand.getBrandId()) && brand.getBrandId().equals(currentSku.getBrandId())) {
                pos = i;
            }
        }
        brandDialog.setItems(names, pos);
        brandDialog.show();
    }

    /**
     * The dialog position indexes brandList directly, because the names were built from that list
     * in the same order.
     */
    private void onBrandSelected(String selectionText) {
        int pos = brandDialog.getSelectedPosition();
        if (brandList != null && brandList.size() > 0) {
            applyBrand(brandList.get(pos));
        }
    }

    /**
     * Choosing the placeholder stores a null id and an empty name, which removes the brand from
     * the item.
     */
    private void applyBrand(GoodsBrand brand) {
        if (brand == null) {
            return;
        }
        currentSku.setBrandId(brand.getBrandId());
        currentSku.setBrandName(StringUtils.isNotEmpty(brand.getBrandId()) ? brand.getBrandName() : "");
        mTvBrand.setText(currentSku.getBrandName());
    }

    private void requestLevelList() {
        showLoading();
        goodsRepository.loadSkuLevels(new ResponseCallback<GetSkuLevelListResponse>(GoodsInfoActivity.this) {
            @Override
            public void onError(int status, String message) {
                showRequestError(message);
            }

            @Override
            public void onSuccess(GetSkuLevelListResponse response) {
                showLevelChoices(response.getGoodsLevelList());
            }
        });
    }

    /**
     * Same shape as showBrandChoices: the "not match" entry sits at index 0 and pos stays -1 when
     * the item's level id is not listed.
     */
    private void showLevelChoices(List<GoodsLevel> levelList) {
        if (levelList == null || levelList.size() == 0) {
            showRequestError(null);
            return;
        }
        dismissLoading();
        GoodsLevel emptyLevel = new GoodsLevel();
        emptyLevel.setLevelId(null);
        emptyLevel.setLevelName(getString(R.string.hint_not_match));
        levelList.add(0, emptyLevel);
        this.levelList = levelList;
        int pos = -1;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < levelList.size(); i++) {
            GoodsLevel level = levelList.get(i);
            names.add(level.getLevelName());
            if (StringUtils.isNotEmpty(level.getLevelId()) && level.getLevelId().equals(currentSku.getLevelId())) {
                pos = i;
            }
        }
        levelDialog.setItems(names, pos);
        levelDialog.show();
    }

    /**
     * The dialog position indexes levelList directly, as with brands.
     */
    private void onLevelSelected(String selectionText) {
        int pos = levelDialog.getSelectedPosition();
        if (levelList != null && levelList.size() > 0) {
            applyLevel(levelList.get(pos));
        }
    }

    /**
     * Choosing the placeholder stores a null id and an empty name, which removes the level.
     */
    private void applyLevel(GoodsLevel level) {
        if (level == null) {
            return;
        }
        currentSku.setLevelId(level.getLevelId());
        currentSku.setLevelName(StringUtils.isNotEmpty(level.getLevelId()) ? level.getLevelName() : "");
        mTvLevel.setText(currentSku.getLevelName());
    }

    /**
     * Changing the unit keeps the number and only changes its label; for example, 30 in days
     * switched to months becomes 30 months, not 1. If the number is above the new unit's cap, 2400
     * for months or 73000 for days, the toast names the cap and the item's previous unit is kept.
     */
    private void applyShelfLifeUnit(Integer unitKey) {
        Integer shelfLife = currentSku.getShelfLife();
        ShelfLifeUnitType unitType = ShelfLifeUnitType.getByKey(unitKey);
        if (unitType == null) {
            unitType = ShelfLifeUnitType.DAY;
        }
        if (shelfLife != null) {
            if (ShelfLifeUnitType.MONTH.key == unitType.key && shelfLife > 2400) {
                FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                        getString(R.string.msg_shelf_life_limit,
                                formatShelfLifeValue(2400, unitType.key)),
                        Toast.LENGTH_SHORT);
                unitType = ShelfLifeUnitType.getByKey(currentSku.getShelfLifeUnit());
            } else if (ShelfLifeUnitType.DAY.key == unitType.key && shelfLife > 73000) {
                FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                        getString(R.string.msg_shelf_life_limit,
                                formatShelfLifeValue(73000, unitType.key)),
                        Toast.LENGTH_SHORT);
                unitType = ShelfLifeUnitType.getByKey(currentSku.getShelfLifeUnit());
            }
        }
        // The previous unit may itself be missing, so days is the last fallback before the unit is
        // stored.
        if (unitType == null) {
            unitType = ShelfLifeUnitType.DAY;
        }
        currentSku.setShelfLifeUnit(unitType.key);
        mTvShelfLifeUnit.setText(unitType.getValue(GoodsInfoActivity.this));
        String text = formatShelfLifeValue(shelfLife, unitType.key);
        mEtShelfLife.setText(text);
    }

    /**
     * A label that maps to no key gives null and leaves the current type unchanged.
     */
    private void applyShelfLifeStartDateType(Integer startDataType) {
        if (startDataType == null) {
            return;
        }
        currentSku.setShelfLifeStartDateType(startDataType);
        mTvShelfLifeStartDateType.setText(ShelfLifeStartDateType.getValueByKey(GoodsInfoActivity.this, startDataType));
    }

    /**
     * A Done action or a hardware Enter key-up starts the search. It always returns true, so no
     * other editor action runs on the keyword box.
     */
    private boolean onKeywordsAction(TextView view, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            searchByKeywords();
        }
        return true;
    }

    /**
     * Shared failure path for the brand and level requests: it ends the loading state and shows
     * the server message or a generic service error.
     */
    private void showRequestError(String message) {
        dismissLoading();
        message = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_service_error);
        FeedbackUtils.showToastMessage(GoodsInfoActivity.this, message, Toast.LENGTH_SHORT);
    }

    /**
     * A field that is not in focusFieldIds does nothing; that includes every field in read-only
     * mode, where the list is empty. Focus moves on a post, after the current editor action has
     * finished, and leaving a field also fires its blur handling. From the last field, the
     * keyboard is hidden and focus goes back to the keyword box for the next scan.
     */
    private void moveToNextField(View v) {
        if (focusFieldIds == null || focusFieldIds.isEmpty()) {
            return;
        }
        int pos = focusFieldIds.indexOf(v.getId());
        if (pos == -1) {
            return;
        }
        if (pos < focusFieldIds.size() - 1) {
            View focus = findViewById(focusFieldIds.get(pos + 1));
            if (focus != null) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        focus.requestFocus();
                    }
                });
            }
        } else {
            hideKeyboard(v);
            v.post(new Runnable() {
                @Override
                public void run() {
                    focusKeywords();
                }
            });
        }
    }

    private void focusKeywords() {
        mEtKeywords.requestFocus();
    }

    /**
     * Moving focus to the keyword box first makes the active field lose focus, so its value is
     * parsed and valueOverflow is updated before validation and saving.
     */
    private void trySubmit() {
        if (currentSku == null) {
            return;
        }
        submitted = false;
        mEtKeywords.requestFocus();
        hideKeyboard(mEtKeywords);
        if (!validateInput()) {
            return;
        }
        saveSku();
    }

    /**
     * Stops without a message when the last field to lose focus overflowed; the toast was already
     * shown at that time. Every field is read again from its view, stripped of its unit and
     * converted to the storage unit before the request.
     */
    private void saveSku() {
        if (currentSku == null) {
            return;
        }
        if (valueOverflow) {
            return;
        }
        duplicateBarcodes = null;
        String goodsName;
        if (mEtGoodsName.getText() != null) {
            goodsName = mEtGoodsName.getText().toString().trim();
        } else {
            goodsName = null;
        }
        String shortName;
        if (mEtShortName.getText() != null) {
            shortName = mEtShortName.getText().toString().trim();
        } else {
            shortName = null;
        }
        String barCode;
        if (mEtBarcode.getText() != null) {
            barCode = mEtBarcode.getText().toString().trim();
        } else {
            barCode = null;
        }
        String articleNo;
        if (mEtArticleNumber.getText() != null) {
            articleNo = mEtArticleNumber.getText().toString().trim();
        } else {
            articleNo = null;
        }
        String uom;
        if (mEtUnit.getText() != null) {
            uom = mEtUnit.getText().toString().trim();
        } else {
            uom = null;
        }
        String weight;
        if (mEtWeight.getText() != null) {
            weight = mEtWeight.getText().toString().trim();
        } else {
            weight = null;
        }
        String volume;
        if (mEtVolume.getText() != null) {
            volume = mEtVolume.getText().toString().trim();
        } else {
            volume = null;
        }
        String length;
        if (mEtLength.getText() != null) {
            length = mEtLength.getText().toString().trim();
        } else {
            length = null;
        }
        String width;
        if (mEtWidth.getText() != null) {
            width = mEtWidth.getText().toString().trim();
        } else {
            width = null;
        }
        String height;
        if (mEtHeight.getText() != null) {
            height = mEtHeight.getText().toString().trim();
        } else {
            height = null;
        }
        // The regexes match the suffixes added for display, so a field shown as "2.500" plus a
        // unit name is sent as 2.500 converted from that unit into kilograms.
        weight = NumberFormatUtils.removeAll(weight, "(kg|mg|g)");
        weight = NumberFormatUtils.convertWeight(weight, currentSku.getWeightUnit(),
                GoodsWeightUnit.KILOGRAM.key);
        volume = NumberFormatUtils.removeAll(volume, "(m³|dm³|cm³)");
        volume = NumberFormatUtils.convertVolume(volume, currentSku.getVolumeUnit(),
                GoodsVolumeUnit.CUBIC_CENTIMETRE.key);
        length = NumberFormatUtils.removeAll(length, "(m|dm|cm|mm)");
        length = NumberFormatUtils.convertLength(length, currentSku.getLengthUnit(),
                GoodsLengthUnit.CENTIMETRE.key);
        width = NumberFormatUtils.removeAll(width, "(m|dm|cm|mm)");
        width = NumberFormatUtils.convertLength(width, currentSku.getLengthUnit(),
                GoodsLengthUnit.CENTIMETRE.key);
        height = NumberFormatUtils.removeAll(height, "(m|dm|cm|mm)");
        height = NumberFormatUtils.convertLength(height, currentSku.getLengthUnit(),
                GoodsLengthUnit.CENTIMETRE.key);
        String shelfLifeText;
        if (mEtShelfLife.getText() != null) {
            shelfLifeText = mEtShelfLife.getText().toString().trim();
        } else {
            shelfLifeText = null;
        }
        // Removes the label of the item's current unit. An empty field gives null, so no shelf
        // life is sent.
        shelfLifeText = appendShelfLifeUnit(shelfLifeText, currentSku.getShelfLifeUnit());
        Integer shelfLife = null;
        if (StringUtils.isNotEmpty(shelfLifeText)) {
            shelfLife = Integer.valueOf(NumberUtil.toInt(shelfLifeText));
        }
        String snPrefix;
        if (mEtSnPrefix.getText() != null) {
            snPrefix = mEtSnPrefix.getText().toString().trim();
        } else {
            snPrefix = null;
        }
        // currentSku is changed before the request, so after a failed submit the form values are
        // already in currentSku, while draftSku still holds the searched ones.
        currentSku.setGoodsName(goodsName);
        currentSku.setShortName(shortName);
        currentSku.setBarCode(barCode);
        currentSku.setArticleNumber(articleNo);
        currentSku.setUnit(uom);
        currentSku.setWeight(weight);
        currentSku.setVolume(volume);
        currentSku.setLength(length);
        currentSku.setHeight(height);
        currentSku.setWidth(width);
        currentSku.setShelfLife(shelfLife);
        currentSku.setSnPrefix(snPrefix);

        showLoading();
        // The request reports per-item errors and duplicate barcodes as data in the response; only
        // a failed call goes to onSubmitError.
        goodsRepository.submitSkuUpdate(
                currentSku,
                new ResponseCallback<SubmitSkuUpdateResponse>(GoodsInfoActivity.this) {

                    @Override
                    public void onError(int status, String message) {
                        onSubmitError(message);
                    }

                    @Override
                    public void onSuccess(SubmitSkuUpdateResponse response) {
                        onSubmitResult(response.getGoodsErrorList(), response.getDupBarCode());
                    }
                });
    }

    /**
     * Joins the number and the localized unit label with no space between them. Null gives null,
     * so the field is cleared instead of showing a bare unit.
     */
    private String formatShelfLifeValue(Integer shelfLife, Integer unitKey) {
        if (shelfLife == null) {
            return null;
        }
        ShelfLifeUnitType unitType = ShelfLifeUnitType.getByKey(unitKey);
        if (unitType == null) {
            unitType = ShelfLifeUnitType.DAY;
        }
        return shelfLife + unitType.getValue(GoodsInfoActivity.this);
    }

    // 去掉保质期文本中的单位
    private String appendShelfLifeUnit(String shelfLifeText, Integer unitKey) {
        // Empty input gives null, which callers treat as no shelf life.
        if (StringUtils.isEmpty(shelfLifeText)) {
            return null;
        }
        ShelfLifeUnitType unitType = ShelfLifeUnitType.getByKey(unitKey);
        if (unitType == null) {
            unitType = ShelfLifeUnitType.DAY;
        }
        return NumberFormatUtils.removeAll(shelfLifeText, unitType.getValue(GoodsInfoActivity.this));
    }

    /**
     * submitted and duplicateBarcodes are kept so that the focus listener and onBackWorkingEvent
     * can use them after the user returns from the error list. Per-item errors open
     * ExceptionGoodsActivity and leave the form as it is. A clean result plays the success sound
     * and shows the success toast.
     */
    private void onSubmitResult(List<GoodsError> errors, List<String> duplicateBarcodes) {
        dismissLoading();
        submitted = true;
        this.duplicateBarcodes = duplicateBarcodes;
        if (errors != null && errors.size() > 0) {
            FeedbackUtils.notifyResult(GoodsInfoActivity.this, FeedbackUtils.SOUND_SCAN);
            ExceptionGoodsActivity.start(GoodsInfoActivity.this, errors);
        } else {
            FeedbackUtils.notifyResult(GoodsInfoActivity.this, FeedbackUtils.SOUND_SUCCESS);
            FeedbackUtils.showToastMessage(GoodsInfoActivity.this, getString(R.string.msg_goods_info_submit_successful),
                    Toast.LENGTH_SHORT);
            if (sourceSku != null) {
                finish();
            } else {
                resetGoods();
            }
        }
    }

    /**
     * The form is left unchanged so the same values can be submitted again.
     */
    private void onSubmitError(String message) {
        dismissLoading();
        message = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_goods_info_submit_failure);
        FeedbackUtils.notifyResult(GoodsInfoActivity.this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(GoodsInfoActivity.this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. The name is required and
     * may have at most 128 characters; the barcode at most 32 and no semicolon; the article number
     * at most 32. The text is not trimmed here, so surrounding spaces count toward these limits.
     */
    private boolean validateInput() {
        String goodsName;
        if (mEtGoodsName.getText() != null) {
            goodsName = mEtGoodsName.getText().toString();
        } else {
            goodsName = null;
        }
        String barcode;
        if (mEtBarcode.getText() != null) {
            barcode = mEtBarcode.getText().toString();
        } else {
            barcode = null;
        }
        String article;
        if (mEtArticleNumber.getText() != null) {
            article = mEtArticleNumber.getText().toString();
        } else {
            article = null;
        }

        if (StringUtils.isEmpty(goodsName)) {
            FeedbackUtils.showToastMessage(GoodsInfoActivity.this, getString(R.string.msg_input_goods_name), Toast.LENGTH_SHORT);
            return false;
        }

        if (goodsName.length() > 128) {
            FeedbackUtils.showToastMessage(GoodsInfoActivity.this, getString(R.string.msg_goods_name_exceed_max_length), Toast.LENGTH_SHORT);
            return false;
        }

        if (StringUtils.isNotEmpty(barcode) && barcode.length() > 32) {
            FeedbackUtils.showToastMessage(GoodsInfoActivity.this, getString(R.string.msg_barcode_exceed_max_length), Toast.LENGTH_SHORT);
            return false;
        }

        if (StringUtils.isNotEmpty(barcode) && barcode.contains(";")) {
            FeedbackUtils.showToastMessage(GoodsInfoActivity.this, getString(R.string.msg_barcode_cannot_contains_semicolon), Toast.LENGTH_SHORT);
            return false;
        }

        if (StringUtils.isNotEmpty(article) && article.length() > 32) {
            FeedbackUtils.showToastMessage(GoodsInfoActivity.this, getString(R.string.msg_article_number_exceed_max_length), Toast.LENGTH_SHORT);
            return false;
        }

        // Any extra barcode equal to the main barcode blocks the submit and marks both labels red.
        // The list is also kept, so the extra-barcode editor receives it.
        duplicateBarcodes = findDuplicateExtBarcodes();
        if (duplicateBarcodes.size() > 0) {
            mTvLblBarcode.setTextColor(getResources().getColor(R.color.red));
            mTvLblExtBarcode.setTextColor(getResources().getColor(R.color.red));
            FeedbackUtils.showToastMessage(GoodsInfoActivity.this,
                    getString(R.string.msg_goods_duplicate_barcodes, StringUtils.joinList(",", duplicateBarcodes)), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Both the warehouse policy and the item itself must enable batch tracking.
     */
    private boolean isProduceBatchSnEnabled() {
        return produceBatchSnEnabled && currentSku != null && currentSku.getEnableProduceBatchSn();
    }

    /**
     * Both the warehouse policy and the item must enable SN.
     */
    private boolean isSnEnabled() {
        return snEnabled && currentSku != null && currentSku.getEnableSn();
    }

    /**
     * Either inbound or outbound prefix checking is enough.
     */
    private boolean isSnPrefixVerifyEnabled() {
        return verifySnPrefix || outVerifySnPrefix;
    }

    /**
     * The last field in the focus order gets Done and the others get Next, so the keyboard button
     * matches what moveToNextField does.
     */
    private void updateImeOptions() {
        if (focusFieldIds == null || focusFieldIds.size() == 0) {
            return;
        }
        for (int i = 0; i < focusFieldIds.size(); i++) {
            View editor = findViewById(focusFieldIds.get(i));
            if (editor instanceof TextView) {
                if (i == focusFieldIds.size() - 1) {
                    ((TextView) editor).setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    ((TextView) editor).setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
            }
        }
    }

    /**
     * Compares each extra barcode only with the trimmed main barcode text. Each equal entry is
     * added, so extras ["A", "A"] with main "A" give ["A", "A"]. The result is never null, and an
     * empty list means no conflict.
     */
    private List<String> findDuplicateExtBarcodes() {
        String barcode;
        if (mEtBarcode.getText() != null) {
            barcode = mEtBarcode.getText().toString().trim();
        } else {
            barcode = null;
        }
        List<String> extBarcodes = currentSku.getExtBarCodeList();
        List<String> result = new ArrayList<>();
        if (extBarcodes != null && extBarcodes.size() > 0) {
            for (String b : extBarcodes) {
                if (StringUtils.isNotEmpty(b) && b.equals(barcode)) {
                    result.add(b);
                }
            }
        }
        return result;
    }

    /**
     * The stored cubic centimetres are converted to the new unit for display and then back for
     * storage, so the stored value matches what is shown. The new unit is stored only after that,
     * because the conversions pass it in directly.
     */
    private void changeVolumeUnit(int targetUnit) {
        String volumeText = NumberFormatUtils.convertVolume(volumeOf(currentSku), GoodsVolumeUnit.CUBIC_CENTIMETRE.key,
                targetUnit);
        currentSku.setVolume(NumberFormatUtils.convertVolume(volumeText, targetUnit,
                GoodsVolumeUnit.CUBIC_CENTIMETRE.key));
        volumeText = NumberFormatUtils.formatString(volumeText, decimalFormat) + GoodsVolumeUnit.getShortNameByKey(GoodsInfoActivity.this, targetUnit);
        mEtVolume.setText(volumeText);
        currentSku.setVolumeUnit(targetUnit);
        mTvVolumeUnit.setText(GoodsVolumeUnit.getFullNameByKey(GoodsInfoActivity.this, currentSku.getVolumeUnit()));
    }

    /**
     * Same round trip as changeVolumeUnit, with kilograms as the storage unit.
     */
    private void changeWeightUnit(int targetUnit) {
        String weightText = NumberFormatUtils.convertWeight(weightOf(currentSku), GoodsWeightUnit.KILOGRAM.key,
                targetUnit);
        currentSku.setWeight(NumberFormatUtils.convertWeight(weightText, targetUnit,
                GoodsWeightUnit.KILOGRAM.key));
        weightText = NumberFormatUtils.formatString(weightText, decimalFormat) + GoodsWeightUnit.getShortNameByKey(GoodsInfoActivity.this, targetUnit);
        mEtWeight.setText(weightText);
        currentSku.setWeightUnit(targetUnit);
        mTvWeightUnit.setText(GoodsWeightUnit.getFullNameByKey(GoodsInfoActivity.this, currentSku.getWeightUnit()));
    }

    /**
     * Length, width and height are converted together because they share one unit. The volume is
     * not recalculated, since the dimensions still describe the same size.
     */
    private void changeLengthUnit(int targetUnit) {
        String lengthText = NumberFormatUtils.convertLength(lengthOf(currentSku), GoodsLengthUnit.CENTIMETRE.key,
                targetUnit);
        currentSku.setLength(NumberFormatUtils.convertLength(lengthText, targetUnit,
                GoodsLengthUnit.CENTIMETRE.key));
        lengthText = NumberFormatUtils.formatString(lengthText, decimalFormat) + GoodsLengthUnit.getShortNameByKey(GoodsInfoActivity.this, targetUnit);
        mEtLength.setText(lengthText);
        lengthText = NumberFormatUtils.convertLength(widthOf(currentSku), GoodsLengthUnit.CENTIMETRE.key,
                targetUnit);
        currentSku.setWidth(NumberFormatUtils.convertLength(lengthText, targetUnit,
                GoodsLengthUnit.CENTIMETRE.key));
        lengthText = NumberFormatUtils.formatString(lengthText, decimalFormat) + GoodsLengthUnit.getShortNameByKey(GoodsInfoActivity.this, targetUnit);
        mEtWidth.setText(lengthText);
        lengthText = NumberFormatUtils.convertLength(heightOf(currentSku), GoodsLengthUnit.CENTIMETRE.key,
                targetUnit);
        currentSku.setHeight(NumberFormatUtils.convertLength(lengthText, targetUnit,
                GoodsLengthUnit.CENTIMETRE.key));
        lengthText = NumberFormatUtils.formatString(lengthText, decimalFormat) + GoodsLengthUnit.getShortNameByKey(GoodsInfoActivity.this, targetUnit);
        mEtHeight.setText(lengthText);

        currentSku.setLengthUnit(targetUnit);
        mTvLengthUnit.setText(GoodsLengthUnit.getFullNameByKey(GoodsInfoActivity.this, currentSku.getLengthUnit()));
    }

    /**
     * A missing or empty value becomes "0", so the conversions always get a number; the other four
     * helpers below follow the same rule.
     */
    private String volumeOf(Sku sku) {
        String value = sku != null ? sku.getVolume() : null;
        return !StringUtils.isNotEmpty(value) ? String.valueOf(0) : value;
    }

    private String heightOf(Sku sku) {
        String value = sku != null ? sku.getHeight() : null;
        return !StringUtils.isNotEmpty(value) ? String.valueOf(0) : value;
    }

    private String widthOf(Sku sku) {
        String value = sku != null ? sku.getWidth() : null;
        return !StringUtils.isNotEmpty(value) ? String.valueOf(0) : value;
    }

    private String weightOf(Sku sku) {
        String value = sku != null ? sku.getWeight() : null;
        return !StringUtils.isNotEmpty(value) ? String.valueOf(0) : value;
    }

    private String lengthOf(Sku sku) {
        String value = sku != null ? sku.getLength() : null;
        return !StringUtils.isNotEmpty(value) ? String.valueOf(0) : value;
    }

    /**
     * Multiplies the three dimensions in the display length unit, reads the product as the
     * matching cubic unit and converts it to the item's volume unit. For example, 2 × 3 × 4 in
     * decimetres gives 24, read as cubic decimetres.
     */
    private void recalculateVolume() {
        BigDecimal lengthValue = NumberFormatUtils.parseDecimal(NumberFormatUtils.convertLength(currentSku.getLength(),
                GoodsLengthUnit.CENTIMETRE.key, currentSku.getLengthUnit()));
        BigDecimal widthValue = NumberFormatUtils.parseDecimal(NumberFormatUtils.convertLength(currentSku.getWidth(),
                GoodsLengthUnit.CENTIMETRE.key, currentSku.getLengthUnit()));
        BigDecimal heightValue = NumberFormatUtils.parseDecimal(NumberFormatUtils.convertLength(currentSku.getHeight(),
                GoodsLengthUnit.CENTIMETRE.key, currentSku.getLengthUnit()));
        BigDecimal value = lengthValue.multiply(widthValue).multiply(heightValue);
        String volumeText = NumberFormatUtils.formatBigDecimal(value);
        if (currentSku.getLengthUnit() == GoodsLengthUnit.METRE.key) {
            volumeText = NumberFormatUtils.convertVolume(volumeText, GoodsVolumeUnit.CUBIC_METRE.key,
                    currentSku.getVolumeUnit());
        } else if (currentSku.getLengthUnit() == GoodsLengthUnit.DECIMETRE.key) {
            volumeText = NumberFormatUtils.convertVolume(volumeText, GoodsVolumeUnit.CUBIC_DECIMETRE.key,
                    currentSku.getVolumeUnit());
        } else if (currentSku.getLengthUnit() == GoodsLengthUnit.CENTIMETRE.key) {
            volumeText = NumberFormatUtils.convertVolume(volumeText, GoodsVolumeUnit.CUBIC_CENTIMETRE.key,
                    currentSku.getVolumeUnit());
        } else if (currentSku.getLengthUnit() == GoodsLengthUnit.MILLIMETRE.key) {
            // Millimetres have no matching cubic unit among those used here, so the product is
            // divided by 1000 into cubic centimetres with ten decimal places: 100 × 50 × 20 =
            // 100000 becomes 100.
            volumeText = NumberFormatUtils.formatBigDecimal(value.divide(BigDecimal.valueOf(1000), 10, RoundingMode.HALF_UP));
            volumeText = NumberFormatUtils.convertVolume(volumeText,
                    GoodsVolumeUnit.CUBIC_CENTIMETRE.key, currentSku.getVolumeUnit());
        }
        // The volume is stored back in cubic centimetres and the volume field shows it in the
        // item's volume unit.
        currentSku.setVolume(NumberFormatUtils.convertVolume(volumeText, currentSku.getVolumeUnit(),
                GoodsVolumeUnit.CUBIC_CENTIMETRE.key));
        volumeText = NumberFormatUtils.formatString(volumeText, decimalFormat) +
                GoodsVolumeUnit.getShortNameByKey(GoodsInfoActivity.this, currentSku.getVolumeUnit());
        mEtVolume.setText(volumeText);
    }

}
