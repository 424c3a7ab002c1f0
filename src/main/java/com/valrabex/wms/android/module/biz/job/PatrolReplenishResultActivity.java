/*
 * Shows the outcome of a patrol replenishment job. launch starts the screen with the job count as
 * an intent extra and posts the inventory and job as a sticky EventBus event. The subscriber
 * copies both into fields and removes the event. When the view is ready, and only if both values
 * arrived, the screen fills in the goods card and the job's number, priority icon, count and
 * areas. The right toolbar action, or the secondary hardware key, closes the screen and posts
 * FinishJobEvent.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import com.valrabex.wms.android.R;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event3.SendPatrolReplenishResultDataEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobPriority;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatrolReplenishResultActivity extends BaseActivity {

  /**
   * Read from the intent in initViews; stays 0 when the extra is absent.
   */
  private int jobSize = 0;
  /**
   * Set only by the sticky event handler, together with job; onViewReady renders nothing while
   * either is still null.
   */
  private LocInv locInv;
  private Job job;
  /**
   * Taken from the user profile in onViewReady and passed to the goods card renderer.
   */
  private boolean enable3PL;
  private GoodsCardRenderer goodsCardPresenter;

  @BindView(R.id.p_toolbar_main) Toolbar mToolbar;
  @BindView(R.id.p_tv_title) TextView mTvTitle;
  @BindView(R.id.p_layout_right) View mLayoutRight;
  @BindView(R.id.p_tv_right) TextView mTvRight;

  @BindView(R.id.p_tv_sn) TextView mTvSn;
  @BindView(R.id.p_iv_level) ImageView mIvLevel;
  @BindView(R.id.p_tv_total_num) TextView mTvTotalNum;
  @BindView(R.id.p_tv_source_area) TextView mTvSourceArea;
  @BindView(R.id.p_tv_target_area) TextView mTvTargetArea;
  @BindView(R.id.p_layout_goods_card) GoodsCardView mLayoutGoodsCard;

  /**
   * Because the event is sticky, EventBus keeps it and hands it to a subscriber that registers
   * later, so posting after startActivity still reaches the new screen.
   */
  public static void launch(Context context, LocInv locInv, Job job, Integer jobSize) {
    Intent intent = new Intent(context, PatrolReplenishResultActivity.class);
    intent.putExtra("jobSize", jobSize);
    context.startActivity(intent);
    // The inventory and job are handed over as a sticky event
    EventBus.getDefault().postSticky(new SendPatrolReplenishResultDataEvent(locInv, job));
  }

  private void bindGoodsCard() {
    // Needs goodsCardPresenter from initListeners; onViewReady only calls this once locInv is set.
    goodsCardPresenter.bind(mLayoutGoodsCard, locInv, false, enable3PL);
  }

  private void initGoodsCardPresenter() {
    // Every callback is empty, so tapping, long-pressing, selecting, editing or deleting a SKU on
    // the card does nothing on this screen.
    goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {

      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {

      }

      @Override
      public void onSkuSelect(View view, Sku sku) {

      }

      @Override
      public void onSkuEdit(View view, Sku sku) {

      }

      @Override
      public void onSkuDelete(View view, Sku sku) {

      }
    });
  }

  private void showJobInfo() {
    mTvSn.setText(job.getJobNo());
    // A null priority, or a key for which getPriorityByKey returns null, hides the level icon.
    JobPriority priority = job.getPriority() != null
        ? JobPriority.getPriorityByKey(job.getPriority())
        : null;
    if (priority != null) {
      mIvLevel.setVisibility(View.VISIBLE);
      mIvLevel.setImageResource(priority.iconResId);
    } else {
      mIvLevel.setVisibility(View.GONE);
    }
    // The total comes from the intent extra, not from the job.
    mTvTotalNum.setText(String.valueOf(jobSize));
    mTvSourceArea.setText(job.getSourceAreaName());
    mTvTargetArea.setText(job.getTargetAreaName());
  }

  @Override
  protected void onPrimaryKeyUp() {

  }

  @Override
  protected void onSecondaryKeyUp() {
    // Forwards only when the right action is shown, enabled and clickable; performClick then runs
    // commit through the listener set in the binding.
    if (mLayoutRight.getVisibility() == View.VISIBLE &&
        mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
      mLayoutRight.performClick();
    }
  }

  @Override
  protected void onViewReady() {
    // Both come from the sticky event; if it never arrived, the screen keeps its empty layout.
    if (locInv != null && job != null) {
      UserProfile profile = sessionStore.getUserProfile();
      // A missing profile counts as 3PL disabled.
      enable3PL = profile != null && profile.getEnable3PL();
      bindGoodsCard();
      showJobInfo();
    }
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    this.finish();
  }

  @Override
  protected int getLayoutId() {
    return 2131493209;
  }

  @Override
  protected void initViews() {
    jobSize = getIntent().getIntExtra("jobSize", 0);
  }

  @Override
  protected void initData() {
    // Removes the toolbar's default start and end content insets.
    mToolbar.setContentInsetsAbsolute(0, 0);
    mTvTitle.setText(2131756816);
    mTvTitle.setVisibility(View.VISIBLE);
    mLayoutRight.setVisibility(View.VISIBLE);
    mTvRight.setText(2131755060);
    mTvRight.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    initGoodsCardPresenter();
  }

  /**
   * The binding attaches this to the right toolbar layout.
   */
  @OnClick
  public void commit() {
    // finish only schedules the teardown, so the post below still runs.
    this.finish();
    EventBus.getDefault().post(new FinishJobEvent());
  }

  @Subscribe(sticky = true)
  public void onSendPatrolReplenishResultDataEvent(SendPatrolReplenishResultDataEvent event) {
    // A null event leaves locInv and job unset.
    if (event != null) {
      locInv = event.getLocInv();
      job = event.getJob();
      // Consume the sticky event so it is not delivered again
      EventBus.getDefault().removeStickyEvent(event);
    }
  }
}
