/*
 * Lets the user type or scan one SN or remark for a SKU and hands the cleaned result to EventBus
 * listeners. start() packs the input type, the SKU and the cut flag as extras, initViews() reads
 * them back, and onViewReady() picks the title and hint from the type. Submission comes either
 * from the edit text's execute watcher or from the IME action listener. Both paths go through
 * submitInput(), which finishes the screen before posting the result.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event2.SubmitInputSnOrRemarkEvent;
import com.valrabex.wms.android.event2.FinishInputEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.SnFixedType;
import com.valrabex.wms.android.model.inv.SnInputType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for entering a single SN or remark. On submit it trims the text, may cut a fixed length,
 * splits by the SKU's spacer and posts the parts as SubmitInputSnOrRemarkEvent.
 */
public class InputSnOrRemarkActivity extends BaseActivity {

  /**
   * 输入类型
   */
  private int inputType = SnInputType.SN.key;

  @BindView(2131296420)
  ExecutableEditText mEtSn;

  @BindView(2131297879)
  TextView mTvTitle;

  /**
   * 款式
   */
  private Sku sku;
  /**
   * 是否执行截取
   */
  private boolean enableCut;

  /**
   * The hardware primary key, and the secondary key below, do nothing on this screen.
   */
  @Override
  protected void onPrimaryKeyUp() {
  }

  @Override
  protected void onSecondaryKeyUp() {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.inv_activity_input_sn_or_remark;
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initViews() {
    final Intent intent = getIntent();
    if (intent != null) {
      // Missing extras fall back to SN input with cutting enabled. A missing sku stays null, and
      // submitInput() then posts nothing.
      inputType = intent.getIntExtra("type", SnInputType.SN.key);
      sku = (Sku) intent.getSerializableExtra("sku");
      enableCut = intent.getBooleanExtra("enableCut", true);
    }
  }

  @Override
  protected void initListeners() {
    mEtSn.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

      @Override
      public void onExecute(EditText editText) {
        submitInput();
      }

      @Override
      public void onContentChanged(EditText editText) {

      }
    });
    mEtSn.setOnEditorActionListener(
        (TextView textView, int actionId, KeyEvent event) -> handleEditorAction(textView, actionId, event));
    // Focus goes to the field at once, so typed or scanned text lands there without a tap.
    mEtSn.requestFocus();
  }

  private boolean handleEditorAction(TextView textView, int actionId, KeyEvent event) {
    // Only the Enter key's up event counts, so one key press submits once. Returning true for
    // every action keeps the editor from running its own action handling.
    if (EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.ACTION_UP ==
        event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      submitInput();
    }
    return true;
  }

  @Override
  public void onBackPressed() {
    finish();
    // Back posts a FinishInputEvent event after finishing, while onLoginSucceed only finishes.
    EventBus.getDefault().post(new FinishInputEvent());
  }

  @Override
  protected void onLoginSucceed(LoginResponse succeedInfo) {
    finish();
  }

  @Override
  protected void onViewReady() {
    UserProfile userInfo = sessionStore.getUserProfile();
    if (userInfo != null) {
      userInfo.getDisableCommaForSnSplitter();
    }
    // Any type other than the SN key is shown as a remark. It is named by the SKU's remark name,
    // or by an empty string when no SKU was passed.
    if (SnInputType.SN.key == inputType) {
      mTvTitle.setText(R.string.sn_input_title);
      mEtSn.setHint(R.string.sn_input_hint);
    } else {
      String remarkName = "";
      if (null != sku) {
        remarkName = sku.getSnRemarkName();
      }
      mTvTitle.setText(getString(R.string.remark_input_title, remarkName));
      mEtSn.setHint(getString(R.string.remark_input_hint, remarkName));
    }
  }

  /**
   * The extra keys here must match those read in initViews().
   */
  public static void start(final Context context, int type, Sku sku, boolean enableCut) {
    final Intent intent = new Intent(context, InputSnOrRemarkActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("sku", sku);
    intent.putExtra("enableCut", enableCut);
    context.startActivity(intent);
  }

  /**
   * 提交输入
   */
  private void submitInput() {
    String sn = null;
    if (null != mEtSn.getText()) {
      sn = mEtSn.getText().toString().trim();
    }
    // The field is cleared before any check, so empty, SKU-less and rejected input all leave it
    // blank for the next scan.
    mEtSn.setText("");
    if (StringUtils.isEmpty(sn)) {
      return;
    }
    if (null == sku) {
      return;
    }

    int total = sn.length();
    // 固定长度截取
    boolean snFixed = sku.getEnableSnFixed();
    int fixType = sku.getSnFixType();
    Integer fixLength = sku.getSnFixedIgnoreLength();
    String snSplitterByPlaceholder = sku.getSnSpacer();
    // Example: with sn "ABC12345" (total 8) and fixLength 3, FIXED_BACK_TO_FRONT keeps
    // substring(0, 5) = "ABC12" and FIXED_FRONT_TO_BACK keeps substring(3, 8) = "12345". Math.min
    // caps the cut, so a fixLength of 8 or more leaves "" instead of throwing. Other fix types, or
    // enableCut false, keep sn whole.
    if (snFixed && enableCut) {
      if (fixType == SnFixedType.FIXED_BACK_TO_FRONT.key) {
        sn = sn.substring(0, total - Math.min(total, fixLength));
      } else if (fixType == SnFixedType.FIXED_FRONT_TO_BACK.key) {
        sn = sn.substring(Math.min(total, fixLength), total);
      }
    }
    // SN命名切分
    List<String> result;
    // Without a spacer, the whole sn, cut or not, becomes the only element, even when the cut left
    // it empty.
    if (StringUtils.isEmpty(snSplitterByPlaceholder)) {
      result = new ArrayList<>();
      result.add(sn);
    } else {
      result = StringUtils.splitBy(sn, snSplitterByPlaceholder);
    }
    // A null or empty split result keeps the screen open with an error toast and error sound, so
    // the user can scan again.
    if (result == null || result.size() <= 0) {
      FeedbackUtils.showToastRes(this, R.string.sn_format_error, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    } else {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      // The event carries inputType along with the parts, so a receiver can tell an SN list from a
      // remark list.
      finish();
      EventBus.getDefault().post(new SubmitInputSnOrRemarkEvent(inputType, result));
    }
  }
}
