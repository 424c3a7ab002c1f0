/*
 * Entry screen of the muster flow: the user scans or types a code, which is normalised and sent to
 * the trade service. The first wave pick task returned must have details and a locator code before
 * the check screen is opened with it. Both the edit text's execute button and the keyboard's done
 * or Enter action lead to submitCode. Failures give an error sound and a toast, and this screen
 * stays open for the next scan.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.GetWavePickTaskResponse;
import com.valrabex.wms.android.model.trade.WavePickTask;
import com.valrabex.wms.android.model.trade.WavePickTaskDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;

public class PickMusterActivity extends BaseActivity {


   @BindView(R.id.toolbar)
   Toolbar mToolbar;
   @BindView(R.id.layout_left)
   View mLayoutLeft;
   @BindView(R.id.iv_left)
   ImageView mIvLeft;
   @BindView(R.id.tv_title)
   TextView mTvTitle;
   @BindView(R.id.layout_right)
   View mLayoutRight;
   @BindView(R.id.layout_touch)
   View mLayoutTouch;
   @BindView(R.id.et_code)
   ExecutableEditText mEtCode;


   /**
    * Set in initServices and used by loadWavePickTask, so it must be assigned before any code is
    * submitted.
    */
   private TradeRemoteApi tradeService;


   /**
    * 后退
    */
   @Override
   protected void onPrimaryKeyUp() {
      // The hardware primary key acts as the back button only while that button is shown, enabled
      // and clickable, so the key cannot get past a disabled header.
      if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
            && mLayoutLeft.isClickable()) {
         mLayoutLeft.performClick();
      }
   }

   @Override
   protected void onSecondaryKeyUp() {
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_pick_muster;
   }

   /**
    * 后退
    */
   @OnClick(R.id.layout_left)
   public void back() {
      finish();
   }

   @Override
   protected void initServices() {
      super.initServices();
      tradeService = TradeRepositoryImpl.getInstance();
   }

   @Override
   protected void initData() {
      // Zero insets let the custom header span the toolbar's full width; the right-hand area is
      // hidden because this screen has nothing to submit.
      mToolbar.setContentInsetsAbsolute(0, 0);
      mLayoutLeft.setVisibility(View.VISIBLE);
      mIvLeft.setImageResource(R.drawable.ic_header_back);
      mIvLeft.setVisibility(View.VISIBLE);
      mTvTitle.setText(R.string.pick_muster_title);
      mTvTitle.setVisibility(View.VISIBLE);
      mLayoutRight.setVisibility(View.GONE);
   }

   @Override
   protected void initViews() {

   }

   /**
    * 初始化监听器
    */
   @Override
   protected void initListeners() {
      mEtCode.setExecutableArea(2);
      mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
         @Override
         public void onExecute(EditText et) {
            /*点击执行按钮时，发起执行动作 */
            submitCode();
         }

         @Override
         public void onContentChanged(EditText et) {
         }
      });
      mEtCode.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));

      // Focus starts in the code field so typed or scanned input lands there without a tap.
      mEtCode.requestFocus();
   }


   @Override
   protected void onViewReady() {

   }

   /**
    * 在触摸非输入框区域时，隐藏输入法
    */
   @OnTouch({ R.id.layout_touch })
   public boolean hideInput() {
      hideSoftInputFrom(mEtCode);
      // Returning false leaves the touch unconsumed, so the touched area still handles it
      // normally.
      return false;
   }


   private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // Fires on the done action or on the key-up of Enter; Enter's key-down is not acted on, so
      // one press submits once.
      if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction()
            && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
         /* 接收到回车信号 */
         submitCode();
      }
      // Returns true for every action, consuming even those that did not submit.
      return true;
   }

   /**
    * 提交编码
    */
   private void submitCode() {
      // Normalises the input, so ' AB12 ' becomes 'ab12'; a null text gives the empty string.
      String code = mEtCode.getText() != null ? mEtCode.getText().toString().trim().toLowerCase() : "";

      // The field is cleared and the keyboard hidden before the request, so the next scan starts
      // from empty even if this one fails.
      mEtCode.setText("");
      hideInput();

      // Blank input is dropped without sound or toast.
      if (StringUtils.isNotEmpty(code)) {
         /* 默认输入框的内容为条码 */
         loadWavePickTask(code);
      }
   }

   /**
    * 加载波次拣货任务单
    */
   private void loadWavePickTask(String code) {
      showLoading();
      tradeService.loadWavePickTask(code, true, new ResponseCallback<GetWavePickTaskResponse>(this) {
         @Override
         public void onError(int code, String message) {
            showError(message);
         }

         @Override
         public void onSuccess(GetWavePickTaskResponse response) {
            handleWavePickTasks(response.getWavePickTasks());
         }
      });
   }

   /**
    * 显示错误信息
    */
   private void showError(String msg) {
      dismissLoading();
      // A null message falls back to the no-record string, which is also what an empty task list
      // produces.
      msg = msg == null ? getString(R.string.trade_no_record_msg) : msg;
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
   }

   /**
    * 处理波次拣货任务
    */
   private void handleWavePickTasks(List<WavePickTask> wavePickTasks) {
      dismissLoading();
      // Only the first task is used; a null or empty list, a task without details, or one without
      // a locator code each ends in an error instead of navigation.
      if (wavePickTasks == null || wavePickTasks.size() <= 0) {
         showError(null);
         return;
      }
      WavePickTask wavePickTask = wavePickTasks.get(0);
      List<WavePickTaskDetail> details = wavePickTask.getWavePickTaskDetails();
      if (details == null || details.size() <= 0) {
         showError(getString(R.string.trade_no_record_msg));
         return;
      }
      if (StringUtils.isEmpty(wavePickTask.getLocatorCode())) {
         showError(getString(R.string.trade_pick_muster_no_locator));
         return;
      }
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      // Passes the task itself, a null code and isAdd false, so the check screen binds this task
      // directly instead of fetching one.
      PickMusterCheckActivity.start(this, wavePickTask, null, false);
   }

   @Override
   protected void onLoginSucceed(LoginResponse response) {
      finish();
   }


   public static void start(Context context) {
      Intent intent = new Intent(context, PickMusterActivity.class);
      // CLEAR_TOP with SINGLE_TOP reuses an existing instance of this screen in the task and
      // removes activities above it, rather than stacking a new copy.
      int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
      intent.addFlags(flag);
      context.startActivity(intent);
   }
}
