/*
 * Lets the user edit a package's weight, volume, length, width and height, then posts the accepted
 * values on the EventBus as an UpdateBulkPackageInfoEvent and finishes. Values arrive as intent
 * extras through start, are read in initViews and shown with units in onViewReady. While a field
 * has focus, its unit suffix is stripped and its text is selected. When the field loses focus, the
 * focus listener strips the unit, checks the number against an upper limit in validateValue,
 * stores it in the matching field and shows it again with three decimals and its unit. Editor
 * actions move focus down the five fields, and submit clears focus first so the last edit is
 * committed.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.UpdateBulkPackageInfoEvent;
import com.valrabex.wms.android.model.goods.GoodsLengthUnit;
import com.valrabex.wms.android.model.goods.GoodsVolumeUnit;
import com.valrabex.wms.android.model.goods.GoodsWeightUnit;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class EditBulkPackageInfoActivity extends BaseActivity {

    /**
     * Shown only in the calculated-weight label; it is never edited or posted.
     */
    private String weightCalculate;

    /**
     * Last accepted weight as a plain number string without a unit; it is restored when a new
     * entry exceeds the limit and is posted on submit.
     */
    private String weight;

    /**
     * Length, width and height hold the last accepted values in the CENTIMETRE unit the fields
     * display; updateVolumeText multiplies them.
     */
    private String length;

    private String width;

    private String height;

    /**
     * Shown only in the calculated-volume label, converted from the CUBIC_CENTIMETRE to the
     * CUBIC_METRE unit for display.
     */
    private String volumeCalculate;

    /**
     * Held in the CUBIC_CENTIMETRE unit although the field shows CUBIC_METRE, so validateValue and
     * updateVolumeText convert between them; a value of zero or below lets updateVolumeText fill
     * it from the dimensions.
     */
    private String volume;

    /**
     * Pattern 0.000, so 12.5 is shown as 12.500; it is created in onViewReady and the focus
     * listener needs it from then on.
     */
    private DecimalFormat decimalFormat;

    /**
     * Regex used on focus gain to strip whichever unit suffix the field may carry; a null result
     * for any other view makes both focus branches return early, so only these five fields are
     * ever reformatted.
     */
    private String getUnitRegex(View view) {
        if (R.id.et_weight == view.getId()) {
            return "(kg|mg|g)";
        } else if (R.id.et_volume == view.getId()) {
            return "(m³|dm³|cm³)";
        } else if (R.id.et_width == view.getId() || R.id.et_height == view.getId() || R.id.et_length == view.getId()) {
            return "(m|dm|cm|mm)";
        }
        return null;
    }

    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Losing focus commits the entry: for example, "12.5cm" on the length field loses
            // "cm", passes the limit check, is stored in length and comes back as "12.500cm".
            if (!hasFocus) {
                String unitRegex = getUnitRegex(view);
                String unit = getUnitName(view);
                if (StringUtils.isEmpty(unitRegex) || StringUtils.isEmpty(unit)) {
                    return;
                }
                String value = ((EditText) view).getText() == null ? null : ((EditText) view).getText().toString().trim();
                // Only the current localised unit name is removed here, unlike the regex used on
                // focus gain.
                value = NumberFormatUtils.removeAll(value, unit);
                value = validateValue(view.getId(), value);
                ((EditText) view).setText(NumberFormatUtils.formatString(value, decimalFormat) + unit);
                // A dimension change can fill in the volume, but only while no positive volume is
                // stored.
                if (R.id.et_width == view.getId() || R.id.et_height == view.getId() || R.id.et_length == view.getId()) {
                    updateVolumeText();
                }
            } else {
                // Gaining focus strips the unit and selects all the text so typing replaces the
                // old value; for example, "3.000kg" becomes "3.000", fully selected.
                String unitRegex = getUnitRegex(view);
                if (StringUtils.isEmpty(unitRegex)) {
                    return;
                }
                String value = ((EditText) view).getText() == null ? null : ((EditText) view).getText().toString().trim();
                if (StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll(unitRegex, "");
                }
                ((EditText) view).setText(value);
                ((EditText) view).setSelection(0, null != value ? value.length() : 0);
            }
        }
    };

    /**
     * onExecute empties the field; onContentChanged shows the delete icon only while the field is
     * focused and has non-blank text, and removes it otherwise.
     */
    private final ExecutableEditText.ExecuteWatcher executeListener = new ExecutableEditText.ExecuteWatcher() {

        @Override
        public void onExecute(EditText editText) {
            editText.setText("");
        }

        @Override
        public void onContentChanged(EditText editText) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, StringUtils.isNotEmpty(editText.getText().toString().trim()) && editText.hasFocus() ? R.mipmap.butler_bulk_package_info_edit_delete_selected : 0, 0);
        }
    };

    /**
     * Routes all five fields' editor actions to onEditorAction, which reports every action as
     * handled.
     */
    private final TextView.OnEditorActionListener editorActionListener = (view, actionId, event) -> onEditorAction(view, actionId, event);

    /**
     * Weight is expected in the KILOGRAM unit, dimensions in CENTIMETRE and both volumes in
     * CUBIC_CENTIMETRE, matching how onViewReady formats them; null or empty extras fall back to
     * "0" in initViews.
     */
    public static void start(Context context, String weightCalculate, String weight, String length, String width, String height, String volumeCalculate, String volume) {
        Intent intent = new Intent(context, EditBulkPackageInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("weightCalculate", weightCalculate);
        intent.putExtra("weight", weight);
        intent.putExtra("length", length);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("volumeCalculate", volumeCalculate);
        intent.putExtra("volume", volume);
        context.startActivity(intent);
    }

    /**
     * Every editable field shares the same focus, editor-action and execute listeners, so
     * behaviour differs only by view id.
     */
    private void setupEditText(ExecutableEditText et) {
        et.setOnFocusChangeListener(focusListener);
        et.setOnEditorActionListener(editorActionListener);
        et.setExecutableArea(2);
        et.setExecuteWatcher(executeListener);
    }

    /**
     * Returns the text to display and updates the matching field as a side effect. An empty entry
     * compares as zero and passes; anything above the limit shows a toast and falls back to the
     * previously stored value. Volume is typed in CUBIC_METRE but stored in CUBIC_CENTIMETRE, so
     * it is converted in both directions.
     */
    private String validateValue(int viewId, String value) {
        BigDecimal valueDecimal = StringUtils.isNotEmpty(value) ? NumberFormatUtils.parseDecimal(value) : BigDecimal.ZERO;
        if (R.id.et_weight == viewId) {
            if (valueDecimal.compareTo(BigDecimal.valueOf(9.99999999999999E14)) > 0) {
                FeedbackUtils.showToastMessage(this, getString(R.string.input_limitation_error, getString(R.string.goods_weight), String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                value = weight;
            } else {
                weight = value;
            }
        } else if (R.id.et_volume == viewId) {
            if (valueDecimal.compareTo(BigDecimal.valueOf(9.99999999999999E14)) > 0) {
                FeedbackUtils.showToastMessage(this, getString(R.string.input_limitation_error, getString(R.string.goods_volume), String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                value = NumberFormatUtils.convertVolume(volume, GoodsVolumeUnit.CUBIC_CENTIMETRE.key, GoodsVolumeUnit.CUBIC_METRE.key);
            } else {
                volume = NumberFormatUtils.convertVolume(value, GoodsVolumeUnit.CUBIC_METRE.key, GoodsVolumeUnit.CUBIC_CENTIMETRE.key);
            }
        } else if (R.id.et_length == viewId) {
            if (valueDecimal.compareTo(BigDecimal.valueOf(9.99999999999999E14)) > 0) {
                FeedbackUtils.showToastMessage(this, getString(R.string.input_limitation_error, getString(R.string.goods_length), String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                value = length;
            } else {
                length = value;
            }
        } else if (R.id.et_width == viewId) {
            if (valueDecimal.compareTo(BigDecimal.valueOf(9.99999999999999E14)) > 0) {
                FeedbackUtils.showToastMessage(this, getString(R.string.input_limitation_error, getString(R.string.goods_width), String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                value = width;
            } else {
                width = value;
            }
        } else {
            if (valueDecimal.compareTo(BigDecimal.valueOf(9.99999999999999E14)) > 0) {
                FeedbackUtils.showToastMessage(this, getString(R.string.input_limitation_error, getString(R.string.goods_height), String.valueOf(9.99999999999999E14)), Toast.LENGTH_SHORT);
                value = height;
            } else {
                height = value;
            }
        }
        return value;
    }

    @OnTouch({R.id.layout_content})
    public boolean hideKeyboard(View view) {
        // Posting defers hiding the keyboard until the current touch has been dispatched;
        // returning false leaves the touch unconsumed.
        view.post(() -> hideKeyboardDeferred(view));
        return false;
    }

    private void hideKeyboardDeferred(View view) {
        hideSoftInputFrom(view);
    }

    // 监听回车键和enter键
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Hardware Enter on key-up and the IME Next action move focus weight, volume, length,
        // width, height in turn; each move makes the previous field lose focus and commit its
        // value.
        if (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            if (R.id.et_weight == view.getId()) {
                mEtVolume.requestFocus();
            } else if (R.id.et_volume == view.getId()) {
                mEtLength.requestFocus();
            } else if (R.id.et_length == view.getId()) {
                mEtWidth.requestFocus();
            } else if (R.id.et_width == view.getId()) {
                mEtHeight.requestFocus();
            } else if (R.id.et_height == view.getId()) {
                // Moving focus to the Done text takes it off the height field, so the height value
                // is committed before the keyboard is hidden.
                mTvRight.setFocusableInTouchMode(true);
                mTvRight.requestFocus();
                hideKeyboard(mTvRight);
            }
        } else if (EditorInfo.IME_ACTION_NEXT == actionId) {
            if (R.id.et_weight == view.getId()) {
                mEtVolume.requestFocus();
            } else if (R.id.et_volume == view.getId()) {
                mEtLength.requestFocus();
            } else if (R.id.et_length == view.getId()) {
                mEtWidth.requestFocus();
            } else if (R.id.et_width == view.getId()) {
                mEtHeight.requestFocus();
            }
        } else if (EditorInfo.IME_ACTION_DONE == actionId) {
            if (R.id.et_height == view.getId()) {
                mTvRight.setFocusableInTouchMode(true);
                mTvRight.requestFocus();
                hideKeyboard(mTvRight);
            }
        }
        // Every action is reported as handled, including Enter key-down, so the default editor
        // handling never runs.
        return true;
    }

    private void finishWithResult() {
        finish();
        // The event carries the stored field values, not the on-screen text, with volume in
        // CUBIC_CENTIMETRE.
        EventBus.getDefault().post(new UpdateBulkPackageInfoEvent(weight, length, width, height, volume));
    }

    private void updateVolumeText() {
        // Fills the volume only while the stored one is zero or below; once it is positive, later
        // dimension edits leave it alone. For example, 10, 20 and 30 give 6000, which is stored as
        // is and shown as 0.006 in CUBIC_METRE.
        if (NumberFormatUtils.parseDecimal(volume).compareTo(BigDecimal.ZERO) <= 0) {
            String volumeMin = NumberFormatUtils.formatBigDecimal(NumberFormatUtils.parseDecimal(length)
                    .multiply(NumberFormatUtils.parseDecimal(width))
                    .multiply(NumberFormatUtils.parseDecimal(height)));
            String volumeConvert = NumberFormatUtils.formatString(NumberFormatUtils.convertVolume(volumeMin, GoodsVolumeUnit.CUBIC_CENTIMETRE.key, GoodsVolumeUnit.CUBIC_METRE.key), decimalFormat) + GoodsVolumeUnit.CUBIC_METRE.getShortName(this);
            mEtVolume.setText(volumeConvert);
            volume = volumeMin;
        }
    }

    /**
     * Localised unit suffix appended on focus loss; the next focus loss can strip it only if the
     * text still ends with exactly this name.
     */
    private String getUnitName(View view) {
        if (R.id.et_weight == view.getId()) {
            return GoodsWeightUnit.KILOGRAM.getShortName(this);
        } else if (R.id.et_volume == view.getId()) {
            return GoodsVolumeUnit.CUBIC_METRE.getShortName(this);
        } else if (R.id.et_width == view.getId() || R.id.et_height == view.getId() || R.id.et_length == view.getId()) {
            return GoodsLengthUnit.CENTIMETRE.getShortName(this);
        }
        return null;
    }

    @OnClick({R.id.layout_left})
    public void back() {
        onBackPressed();
    }

    @OnClick({R.id.layout_right})
    public void submit() {
        // Ignored while loading; onLoadingShown also makes the right layout unclickable.
        if (isLoadingShowing()) return;
        View focusView = getCurrentFocus();
        // Clearing focus runs the focus-lost handler first, so a value still being typed is
        // validated and stored before the event is built.
        if (null != focusView && focusView instanceof ExecutableEditText) {
            focusView.clearFocus();
        }
        finishWithResult();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Clicks the back layout only when it can take a click, so key presses follow the same
        // path as taps.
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
    protected void onLoadingShown() {
        super.onLoadingShown();
        // The clickable check in onSecondaryKeyUp also makes the Done key do nothing until loading
        // is dismissed.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onViewReady() {
        // Relies on the fields already read from the intent in initViews.
        decimalFormat = new DecimalFormat("0.000");
        String weightCalculateUnit = NumberFormatUtils.formatString(weightCalculate, decimalFormat) + GoodsWeightUnit.KILOGRAM.getShortName(this);
        String volumeCalculateUnit = NumberFormatUtils.formatString(NumberFormatUtils.convertVolume(volumeCalculate, GoodsVolumeUnit.CUBIC_CENTIMETRE.key, GoodsVolumeUnit.CUBIC_METRE.key), decimalFormat) + GoodsVolumeUnit.CUBIC_METRE.getShortName(this);
        String weightUnit = NumberFormatUtils.formatString(weight, decimalFormat) + GoodsWeightUnit.KILOGRAM.getShortName(this);
        // The stored volume stays in CUBIC_CENTIMETRE; only the displayed text is converted.
        String volumeUnit = NumberFormatUtils.formatString(NumberFormatUtils.convertVolume(volume, GoodsVolumeUnit.CUBIC_CENTIMETRE.key, GoodsVolumeUnit.CUBIC_METRE.key), decimalFormat) + GoodsVolumeUnit.CUBIC_METRE.getShortName(this);
        String lengthUnit = NumberFormatUtils.formatString(length, decimalFormat) + GoodsLengthUnit.CENTIMETRE.getShortName(this);
        String widthUnit = NumberFormatUtils.formatString(width, decimalFormat) + GoodsLengthUnit.CENTIMETRE.getShortName(this);
        String heightUnit = NumberFormatUtils.formatString(height, decimalFormat) + GoodsLengthUnit.CENTIMETRE.getShortName(this);
        mTvWeightCalculate.setText(getString(R.string.package_weight_calculate, weightCalculateUnit));
        mTvVolumeCalculate.setText(getString(R.string.package_volume_calculate, volumeCalculateUnit));
        mEtWeight.setText(weightUnit);
        mEtVolume.setText(volumeUnit);
        mEtLength.setText(lengthUnit);
        mEtWidth.setText(widthUnit);
        mEtHeight.setText(heightUnit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_bulk_package_info;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is assigned inside the condition and replaced by "0" when null or empty;
            // with no intent at all, the fields stay null.
            weightCalculate = StringUtils.isNotEmpty(weightCalculate = intent.getStringExtra("weightCalculate")) ? weightCalculate : String.valueOf(0);
            weight = StringUtils.isNotEmpty(weight = intent.getStringExtra("weight")) ? weight : String.valueOf(0);
            length = StringUtils.isNotEmpty(length = intent.getStringExtra("length")) ? length : String.valueOf(0);
            width = StringUtils.isNotEmpty(width = intent.getStringExtra("width")) ? width : String.valueOf(0);
            height = StringUtils.isNotEmpty(height = intent.getStringExtra("height")) ? height : String.valueOf(0);
            volumeCalculate = StringUtils.isNotEmpty(volumeCalculate = intent.getStringExtra("volumeCalculate")) ? volumeCalculate : String.valueOf(0);
            volume = StringUtils.isNotEmpty(volume = intent.getStringExtra("volume")) ? volume : String.valueOf(0);
        }
    }

    @Override
    protected void initListeners() {
        setupEditText(mEtWeight);
        setupEditText(mEtVolume);
        setupEditText(mEtLength);
        setupEditText(mEtWidth);
        setupEditText(mEtHeight);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        // A login completed while this screen is open closes it without posting any result.
        finish();
    }

    @Override
    protected void initData() {
        // Sets up the toolbar with a back icon on the left, the title, and a Done text on the
        // right whose layout triggers submit.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.butler_goods_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.edit_bulk_package_info);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.button_done);
    }

    /**
     * Filled by EditBulkPackageInfoActivity_ViewBinding, which also wires the left and right
     * layouts' clicks and the content touch.
     */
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
    @BindView(R.id.tv_weight_calculate)
    TextView mTvWeightCalculate;
    @BindView(R.id.tv_volume_calculate)
    TextView mTvVolumeCalculate;
    @BindView(R.id.et_weight)
    ExecutableEditText mEtWeight;
    @BindView(R.id.et_volume)
    ExecutableEditText mEtVolume;
    @BindView(R.id.et_length)
    ExecutableEditText mEtLength;
    @BindView(R.id.et_width)
    ExecutableEditText mEtWidth;
    @BindView(R.id.et_height)
    ExecutableEditText mEtHeight;
}
