/*
 * Lets the user pick a source and target area pair and a source and target locator tag pair that
 * filter replenishment and move tasks. start opens the screen and hands over the current filter
 * through a sticky event, which the sticky subscriber copies into areaPair and locatorTagPair.
 * Tapping either row opens a selector seeded with the current choice. The selector's result
 * arrives as an event, replaces the pair and refreshes the summary text. Confirm closes the screen
 * and posts both pairs, either of which may be null. While a loading indicator shows, the confirm
 * row and the selector rows stop taking clicks.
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
import com.valrabex.wms.android.event3.SendReplenishAndMoveTaskFilterDataEvent;
import com.valrabex.wms.android.event3.FilterReplenishAndMoveTaskEvent;
import com.valrabex.wms.android.event4.SelectAreaPairEvent;
import com.valrabex.wms.android.event4.SelectLocatorTagPairEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.LocatorTagPair;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.storage.AreaPairSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorTagPairSelectorActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplenishAndMoveTaskFilterActivity extends BaseActivity {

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
  @BindView(R.id.tv_right)
  TextView mTvRight;

  @BindView(R.id.layout_area)
  View mLayoutArea; // 出入库区域

  @BindView(R.id.tv_area)
  TextView mTvArea; // 出入库区域

  @BindView(R.id.layout_locator_tag)
  View mLayoutLocatorTag; // 货位标签

  @BindView(R.id.tv_locator_tag)
  TextView mTvLocatorTag; // 货位标签

  /**
   * Current area choice. Null means no area filter on either side, and the summary then shows the
   * all-access label for both sides.
   */
  private AreaPair areaPair;

  /**
   * Current locator tag choice; a null pair or a null id list counts as zero tags.
   */
  private LocatorTagPair locatorTagPair;

  /**
   * The screen is started first, then the current filter goes out in a SendReplenishAndMoveTaskFilterDataEvent for the
   * sticky subscriber below. Either pair may be null.
   */
  public static void start(Context context, AreaPair areaPair, LocatorTagPair locatorTagPair) {
    context.startActivity(
        new Intent(context, ReplenishAndMoveTaskFilterActivity.class));
    EventBus.getDefault().postSticky(new SendReplenishAndMoveTaskFilterDataEvent(areaPair, locatorTagPair));
  }

  @Override
  protected void onPrimaryKeyUp() {
    // A key press acts only when the back row could be tapped. onLoadingShown leaves this row
    // clickable, so back still works while loading.
    if (this.mLayoutLeft.getVisibility() == View.VISIBLE
        && this.mLayoutLeft.isEnabled()
        && this.mLayoutLeft.isClickable()) {
      this.mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    // The clickable test makes the secondary key inert while loading, because onLoadingShown
    // clears clickable on this row.
    if (this.mLayoutRight.getVisibility() == View.VISIBLE
        && this.mLayoutRight.isEnabled()
        && this.mLayoutRight.isClickable()) {
      this.mLayoutRight.performClick();
    }
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    this.mLayoutRight.setClickable(false);
    this.mLayoutArea.setClickable(false);
    this.mLayoutLocatorTag.setClickable(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    this.mLayoutRight.setClickable(true);
    this.mLayoutArea.setClickable(true);
    this.mLayoutLocatorTag.setClickable(true);
  }

  @OnClick(R.id.layout_left)
  public void back() {
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_replenish_and_move_task_filter;
  }

  @Override
  protected void initViews() {}

  @Override
  protected void onViewReady() {
    // Both summaries are drawn from the current fields and show the all-access label for any side
    // still unset.
    refreshAreaText();
    refreshLocatorTagText();
  }

  @OnClick(R.id.layout_area)
  public void chooseArea() {
    openAreaSelector();
  }

  @OnClick(R.id.layout_locator_tag)
  public void chooseLocatorTag() {
    openLocatorTagSelector();
  }

  @OnClick(R.id.layout_right)
  public void confirm() {
    // A second guard besides the cleared clickable flag, for a click that reaches confirm while
    // loading.
    if (isLoadingShowing()) {
      return;
    }

    // The screen closes before the result is posted. The event carries the fields as they stand,
    // nulls included.
    finish();
    EventBus.getDefault()
        .post(new FilterReplenishAndMoveTaskEvent(this.areaPair, this.locatorTagPair));
  }

  @Override
  protected void initData() {
    this.mToolbar.setContentInsetsAbsolute(0, 0);
    this.mLayoutLeft.setVisibility(View.VISIBLE);
    this.mIvLeft.setImageResource(R.mipmap.ic_left_back_arrow_red);
    this.mIvLeft.setVisibility(View.VISIBLE);
    this.mTvTitle.setText(R.string.replenish_and_move_task_filter_title);
    this.mTvTitle.setVisibility(View.VISIBLE);
    this.mLayoutRight.setVisibility(View.VISIBLE);
    this.mTvRight.setText(R.string.confirm);
    this.mTvRight.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {}

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    // A successful login closes the filter without posting any result.
    finish();
  }

  @Subscribe
  public void onSelectAreaPairEvent(SelectAreaPairEvent holder) {
    // Replaces the whole area pair, both sides at once, then redraws the area summary.
    this.areaPair = holder.getPair();
    refreshAreaText();
  }

  @Subscribe
  public void onSelectLocatorTagPairEvent(SelectLocatorTagPairEvent box) {
    // Replaces the whole tag pair, then redraws the tag summary.
    this.locatorTagPair = box.getPair();
    refreshLocatorTagText();
  }

  @Subscribe(sticky = true)
  public void onSendReplenishAndMoveTaskFilterDataEvent(SendReplenishAndMoveTaskFilterDataEvent box) {
    // The sticky event is removed before use, so a later registration does not receive the same
    // filter again.
    EventBus.getDefault().removeStickyEvent(SendReplenishAndMoveTaskFilterDataEvent.class);
    if (box != null) {
      // The screen keeps whatever the event holds, including null pairs.
      this.areaPair = box.getArea();
      this.locatorTagPair = box.getLocatorTag();
      EventBus.getDefault().removeStickyEvent(box);
    }
  }

  private void openAreaSelector() {
    Area sourceArea = this.areaPair != null ? this.areaPair.getSource() : null;
    Area targetArea = this.areaPair != null ? this.areaPair.getTarget() : null;
    // Opens the area selector seeded with the current sides, null for a missing side. The choice
    // comes back through onSelectAreaPairEvent.
    AreaPairSelectorActivity.start(this, sourceArea, targetArea, true, true);
  }

  private void openLocatorTagSelector() {
    List<String> sourceTagIds =
        this.locatorTagPair != null ? this.locatorTagPair.getSourceLocatorTagIdList() : null;
    List<String> targetTagIds =
        this.locatorTagPair != null ? this.locatorTagPair.getTargetLocatorTagIdList() : null;
    // Seeds the tag selector with the current id lists. Its result comes back through
    // onSelectLocatorTagPairEvent.
    LocatorTagPairSelectorActivity.start(this, sourceTagIds, targetTagIds);
  }

  private void refreshAreaText() {
    Area sourceArea = this.areaPair != null ? this.areaPair.getSource() : null;
    Area targetArea = this.areaPair != null ? this.areaPair.getTarget() : null;
    // A missing side gets "-1" as its id. Because sourceArea or targetArea is also tested for null,
    // a missing side always shows the all-access label, whatever isUnlimitedArea returns.
    String sourceAreaId = sourceArea != null ? sourceArea.getAreaId() : "-1";
    String targetAreaId = targetArea != null ? targetArea.getAreaId() : "-1";
    String sourceAreaPrefix = getString(R.string.task_filter_source);
    String targetAreaPrefix = getString(R.string.task_filter_target);
    // Example: a pair whose source area is named A and whose target is null gives the source
    // prefix plus A, then the target prefix plus the all-access label.
    String sourceAreaText =
        Area.isUnlimitedArea(sourceAreaId) || sourceArea == null
            ? sourceAreaPrefix + getString(R.string.task_filter_area_all_access_label)
            : sourceAreaPrefix + sourceArea.getAreaName();
    String targetAreaText =
        Area.isUnlimitedArea(targetAreaId) || targetArea == null
            ? targetAreaPrefix + getString(R.string.task_filter_area_all_access_label)
            : targetAreaPrefix + targetArea.getAreaName();
    this.mTvArea.setText(StringUtils.joinNonEmpty("/", sourceAreaText, targetAreaText));
  }

  private void refreshLocatorTagText() {
    List<String> sourceTagIds =
        this.locatorTagPair != null ? this.locatorTagPair.getSourceLocatorTagIdList() : null;
    List<String> targetTagIds =
        this.locatorTagPair != null ? this.locatorTagPair.getTargetLocatorTagIdList() : null;
    // A null pair or null list counts as zero tags, and a count of zero shows the all-access label
    // instead of a number.
    int sourceLocatorTagCount = sourceTagIds != null ? sourceTagIds.size() : 0;
    int targetLocatorTagCount = targetTagIds != null ? targetTagIds.size() : 0;
    String sourceLocatorTagPrefix = getString(R.string.task_filter_source);
    String targetLocatorTagPrefix = getString(R.string.task_filter_target);
    // Example: three source ids and an empty target list give the source prefix plus the tag label
    // formatted with 3, then the target prefix plus the all-access label.
    String sourceLocatorTagText =
        sourceLocatorTagCount > 0
            ? sourceLocatorTagPrefix
                + getString(R.string.replenish_task_filter_locator_tag_label, sourceLocatorTagCount)
            : sourceLocatorTagPrefix
                + getString(R.string.task_filter_area_all_access_label);
    String targetLocatorTagText =
        targetLocatorTagCount > 0
            ? targetLocatorTagPrefix
                + getString(R.string.replenish_task_filter_locator_tag_label, targetLocatorTagCount)
            : targetLocatorTagPrefix
                + getString(R.string.task_filter_area_all_access_label);
    this.mTvLocatorTag.setText(
        StringUtils.joinNonEmpty("/", sourceLocatorTagText, targetLocatorTagText));
  }
}
