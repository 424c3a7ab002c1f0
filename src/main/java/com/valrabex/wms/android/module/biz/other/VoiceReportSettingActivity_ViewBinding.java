/*
 * Wires the voice-report settings screen: the constructor looks up every required child of the
 * given root view, stores the typed views in the activity's fields and attaches click or
 * checked-change listeners that call back into the activity. Views that carry a listener are also
 * kept in this object's own fields so that unbind can detach exactly those listeners later. The
 * activity's methods (back, gotoVoiceTest, the config and toggle handlers) receive all user input
 * through these listeners. The constructor must run once the layout exists, and unbind must be
 * called at most once, after which the activity's view fields are null.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;

/**
 * Holds the bound activity plus one reference per view that got a listener, so the lifetime of
 * these references runs from construction until unbind.
 */
public class VoiceReportSettingActivity_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind; unbind clears it and uses the null value to detect a
   * second call.
   */
  private VoiceReportSettingActivity target;

  /**
   * The 18 view fields here cover 9 click targets and 9 switches; each one is read only by unbind
   * to remove its listener and is then cleared.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewSwitchVoiceReport;

  private View viewLayoutSeedPickLocVoiceReport;

  private View viewSwitchSeedPickLocVoiceReport;

  private View viewLayoutSeedPickSkuVoiceReport;

  private View viewSwitchSeedPickSkuVoiceReport;

  private View viewSwitchSeedPickNumVoiceReport;

  private View viewLayoutSeedPickVoiceReportContent;

  private View viewLayoutBatchPickLocVoiceReport;

  private View viewSwitchBatchPickLocVoiceReport;

  private View viewLayoutBatchPickSkuVoiceReport;

  private View viewSwitchBatchPickSkuVoiceReport;

  private View viewLayoutBatchPickVoiceReportContent;

  private View viewSwitchCheckWeightVoiceReport;

  private View viewSwitchStockOutDeliveryVoiceReport;

  private View viewSwitchDeliveryHandoverDeliveryVoiceReport;

  private View viewSeedExamineVoiceReport;

  /**
   * Every lookup is a required one, so a layout missing any of these ids, or holding the wrong
   * widget type, stops binding with an exception whose text names the field or method given as the
   * last string argument.
   */
  public VoiceReportSettingActivity_ViewBinding(final VoiceReportSettingActivity target,
      View source) {
    this.target = target;

    // Reused scratch variable: each view that needs both a field and a listener is fetched once,
    // stored, and then given its listener, avoiding a second lookup by id.
    View view;
    // Fields that only need the view and no listener are found and typed in one call.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    // The description string names both the field and the handler, so a missing view reports
    // everything that depended on it.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    // Kept here because the activity field might be reassigned; unbind needs the exact instance
    // that received the listener.
    viewLayoutLeft = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a double tap cannot run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The right-hand toolbar area opens the voice test through gotoVoiceTest, with the same
    // debounced click handling as the back area.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'gotoVoiceTest'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoVoiceTest();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // This switch is bound as a CompoundButton; the handler it calls is named for seed-examine,
    // and the checked state is passed straight through as the boolean argument.
    view = Utils.findRequiredView(source, R.id.switch_voice_report, "field 'mSwitchVoiceReport' and method 'toggleSeedExamineVoiceReportSwitch'");
    target.mSwitchVoiceReport = Utils.castView(view, R.id.switch_voice_report, "field 'mSwitchVoiceReport'", SwitchButton.class);
    viewSwitchVoiceReport = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Receives the new state, for example true right after the switch turns on; no old value
        // is passed, so the handler must work from the flag alone.
        target.toggleSeedExamineVoiceReportSwitch(isChecked);
      }
    });
    // Each seed-pick row pairs a clickable layout that opens its configuration with a switch that
    // toggles it; the two get separate listeners and separate fields.
    view = Utils.findRequiredView(source, R.id.layout_seed_pick_loc_voice_report, "field 'mLayoutSeedPickLocVoiceReport' and method 'configSeedPickLocVoiceReport'");
    target.mLayoutSeedPickLocVoiceReport = Utils.castView(view, R.id.layout_seed_pick_loc_voice_report, "field 'mLayoutSeedPickLocVoiceReport'", RelativeLayout.class);
    viewLayoutSeedPickLocVoiceReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configSeedPickLocVoiceReport();
      }
    });
    // Checked changes on the location switch go only to toggleSeedPickLocVoiceReportSwitch; clicks
    // on the enclosing row are handled separately by configSeedPickLocVoiceReport.
    view = Utils.findRequiredView(source, R.id.switch_seed_pick_loc_voice_report, "field 'mSwitchSeedPickLocVoiceReport' and method 'toggleSeedPickLocVoiceReportSwitch'");
    target.mSwitchSeedPickLocVoiceReport = Utils.castView(view, R.id.switch_seed_pick_loc_voice_report, "field 'mSwitchSeedPickLocVoiceReport'", SwitchButton.class);
    viewSwitchSeedPickLocVoiceReport = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleSeedPickLocVoiceReportSwitch(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_seed_pick_sku_voice_report, "field 'mLayoutSeedPickSkuVoiceReport' and method 'configSeedPickSkuVoiceReport'");
    target.mLayoutSeedPickSkuVoiceReport = Utils.castView(view, R.id.layout_seed_pick_sku_voice_report, "field 'mLayoutSeedPickSkuVoiceReport'", RelativeLayout.class);
    viewLayoutSeedPickSkuVoiceReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configSeedPickSkuVoiceReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_seed_pick_sku_voice_report, "field 'mSwitchSeedPickSkuVoiceReport' and method 'toggleSeedPickSkuVoiceReportSwitch'");
    target.mSwitchSeedPickSkuVoiceReport = Utils.castView(view, R.id.switch_seed_pick_sku_voice_report, "field 'mSwitchSeedPickSkuVoiceReport'", SwitchButton.class);
    viewSwitchSeedPickSkuVoiceReport = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleSeedPickSkuVoiceReportSwitch(isChecked);
      }
    });
    // The quantity row is stored for the activity but gets no click handler, unlike the location
    // and SKU rows, so it has no entry among the view fields and nothing to detach.
    target.mLayoutSeedPickNumVoiceReport = Utils.findRequiredViewAsType(source, R.id.layout_seed_pick_num_voice_report, "field 'mLayoutSeedPickNumVoiceReport'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_seed_pick_num_voice_report, "field 'mSwitchSeedPickNumVoiceReport' and method 'toggleSeedPickNumVoiceReportSwitch'");
    target.mSwitchSeedPickNumVoiceReport = Utils.castView(view, R.id.switch_seed_pick_num_voice_report, "field 'mSwitchSeedPickNumVoiceReport'", SwitchButton.class);
    viewSwitchSeedPickNumVoiceReport = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleSeedPickNumVoiceReportSwitch(isChecked);
      }
    });
    // Tapping the content row calls configSeedPickVoiceReportType, while the label bound just
    // below is only stored, so the activity is expected to write the chosen type into that
    // TextView itself.
    view = Utils.findRequiredView(source, R.id.layout_seed_pick_voice_report_content, "field 'mLayoutSeedPickVoiceReportContent' and method 'configSeedPickVoiceReportType'");
    target.mLayoutSeedPickVoiceReportContent = Utils.castView(view, R.id.layout_seed_pick_voice_report_content, "field 'mLayoutSeedPickVoiceReportContent'", RelativeLayout.class);
    viewLayoutSeedPickVoiceReportContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configSeedPickVoiceReportType();
      }
    });
    target.mTvSeedPickVoiceReportContent = Utils.findRequiredViewAsType(source, R.id.tv_seed_pick_voice_report_content, "field 'mTvSeedPickVoiceReportContent'", TextView.class);
    // The batch-pick rows repeat the seed-pick pattern: a debounced row click for configuration
    // and a checked-change switch, each routed to its own batch-specific method.
    view = Utils.findRequiredView(source, R.id.layout_batch_pick_loc_voice_report, "field 'mLayoutBatchPickLocVoiceReport' and method 'configBatchPickLocVoiceReport'");
    target.mLayoutBatchPickLocVoiceReport = Utils.castView(view, R.id.layout_batch_pick_loc_voice_report, "field 'mLayoutBatchPickLocVoiceReport'", RelativeLayout.class);
    viewLayoutBatchPickLocVoiceReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configBatchPickLocVoiceReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_batch_pick_loc_voice_report, "field 'mSwitchBatchPickLocVoiceReport' and method 'toggleBatchPickLocVoiceReportSwitch'");
    target.mSwitchBatchPickLocVoiceReport = Utils.castView(view, R.id.switch_batch_pick_loc_voice_report, "field 'mSwitchBatchPickLocVoiceReport'", SwitchButton.class);
    viewSwitchBatchPickLocVoiceReport = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleBatchPickLocVoiceReportSwitch(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_batch_pick_sku_voice_report, "field 'mLayoutBatchPickSkuVoiceReport' and method 'configBatchPickSkuVoiceReport'");
    target.mLayoutBatchPickSkuVoiceReport = Utils.castView(view, R.id.layout_batch_pick_sku_voice_report, "field 'mLayoutBatchPickSkuVoiceReport'", RelativeLayout.class);
    viewLayoutBatchPickSkuVoiceReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configBatchPickSkuVoiceReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_batch_pick_sku_voice_report, "field 'mSwitchBatchPickSkuVoiceReport' and method 'toggleBatchPickSkuVoiceReportSwitch'");
    target.mSwitchBatchPickSkuVoiceReport = Utils.castView(view, R.id.switch_batch_pick_sku_voice_report, "field 'mSwitchBatchPickSkuVoiceReport'", SwitchButton.class);
    viewSwitchBatchPickSkuVoiceReport = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleBatchPickSkuVoiceReportSwitch(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_batch_pick_voice_report_content, "field 'mLayoutBatchPickVoiceReportContent' and method 'configBatchPickVoiceReportType'");
    target.mLayoutBatchPickVoiceReportContent = Utils.castView(view, R.id.layout_batch_pick_voice_report_content, "field 'mLayoutBatchPickVoiceReportContent'", RelativeLayout.class);
    viewLayoutBatchPickVoiceReportContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configBatchPickVoiceReportType();
      }
    });
    target.mTvBatchPickVoiceReportContent = Utils.findRequiredViewAsType(source, R.id.tv_batch_pick_voice_report_content, "field 'mTvBatchPickVoiceReportContent'", TextView.class);
    // The speed seek bar is only stored; no change listener is attached here, so reading or
    // observing its progress is left to the activity.
    target.mSbVoiceReportSpeed = Utils.findRequiredViewAsType(source, R.id.sb_voice_report_speed, "field 'mSbVoiceReportSpeed'", SeekBar.class);
    // The checked state of this switch goes to toggleCheckWeightLogisticsVoiceReportSwitch, whose
    // name differs from the view id; the id and the method name are the link between layout and
    // handler.
    view = Utils.findRequiredView(source, R.id.switch_check_weight_voice_report, "field 'mSwitchCheckWeightVoiceReport' and method 'toggleCheckWeightLogisticsVoiceReportSwitch'");
    target.mSwitchCheckWeightVoiceReport = Utils.castView(view, R.id.switch_check_weight_voice_report, "field 'mSwitchCheckWeightVoiceReport'", SwitchButton.class);
    viewSwitchCheckWeightVoiceReport = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleCheckWeightLogisticsVoiceReportSwitch(isChecked);
      }
    });
    // The stock-out delivery switch forwards its new state unchanged to the activity, like the
    // other switches.
    view = Utils.findRequiredView(source, R.id.switch_stock_out_delivery_voice_report, "field 'mSwitchStockOutDeliveryVoiceReport' and method 'toggleStockOutDeliveryVoiceReportSwitch'");
    target.mSwitchStockOutDeliveryVoiceReport = Utils.castView(view, R.id.switch_stock_out_delivery_voice_report, "field 'mSwitchStockOutDeliveryVoiceReport'", SwitchButton.class);
    viewSwitchStockOutDeliveryVoiceReport = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleStockOutDeliveryVoiceReportSwitch(isChecked);
      }
    });
    // Last switch bound; after this point all 9 switches have a listener and a stored reference.
    view = Utils.findRequiredView(source, R.id.switch_delivery_handover_delivery_voice_report, "field 'mSwitchDeliveryHandoverDeliveryVoiceReport' and method 'toggleDeliveryHandoverDeliveryVoiceReportSwitch'");
    target.mSwitchDeliveryHandoverDeliveryVoiceReport = Utils.castView(view, R.id.switch_delivery_handover_delivery_voice_report, "field 'mSwitchDeliveryHandoverDeliveryVoiceReport'", SwitchButton.class);
    viewSwitchDeliveryHandoverDeliveryVoiceReport = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleDeliveryHandoverDeliveryVoiceReportSwitch(isChecked);
      }
    });
    // Bound for its click only: the activity gets no field for this layout, so the description
    // names just the method, and the view is reachable afterwards only through
    // viewSeedExamineVoiceReport.
    view = Utils.findRequiredView(source, R.id.layout_seed_examine, "method 'configSeedExamineVoiceReport'");
    viewSeedExamineVoiceReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configSeedExamineVoiceReport();
      }
    });
  }

  /**
   * Releases the activity's views and removes every listener this binding added; a second call
   * throws instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    // Read into a local first so the field can be cleared before the views are released while the
    // activity is still reachable for the nulling below.
    VoiceReportSettingActivity target = this.target;
    // Guards against double unbind: the first call leaves this.target null, so the second fails
    // here before touching any already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity fields so that, whatever happens afterwards, this binding is
    // marked as released.
    this.target = null;

    // Nulls all 25 activity fields set in the constructor, including the seek bar and labels that
    // had no listener, so the activity holds no views after unbinding.
    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mToolbar = null;
    target.mSwitchVoiceReport = null;
    target.mLayoutSeedPickLocVoiceReport = null;
    target.mSwitchSeedPickLocVoiceReport = null;
    target.mLayoutSeedPickSkuVoiceReport = null;
    target.mSwitchSeedPickSkuVoiceReport = null;
    target.mLayoutSeedPickNumVoiceReport = null;
    target.mSwitchSeedPickNumVoiceReport = null;
    target.mLayoutSeedPickVoiceReportContent = null;
    target.mTvSeedPickVoiceReportContent = null;
    target.mLayoutBatchPickLocVoiceReport = null;
    target.mSwitchBatchPickLocVoiceReport = null;
    target.mLayoutBatchPickSkuVoiceReport = null;
    target.mSwitchBatchPickSkuVoiceReport = null;
    target.mLayoutBatchPickVoiceReportContent = null;
    target.mTvBatchPickVoiceReportContent = null;
    target.mSbVoiceReportSpeed = null;
    target.mSwitchCheckWeightVoiceReport = null;
    target.mSwitchStockOutDeliveryVoiceReport = null;
    target.mSwitchDeliveryHandoverDeliveryVoiceReport = null;

    // Each listener closes over the activity through the final constructor parameter, so detaching
    // it is what stops these views from keeping the activity reachable; the reference is dropped
    // right after.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    ((CompoundButton) viewSwitchVoiceReport).setOnCheckedChangeListener(null);
    viewSwitchVoiceReport = null;
    viewLayoutSeedPickLocVoiceReport.setOnClickListener(null);
    viewLayoutSeedPickLocVoiceReport = null;
    ((CompoundButton) viewSwitchSeedPickLocVoiceReport).setOnCheckedChangeListener(null);
    viewSwitchSeedPickLocVoiceReport = null;
    viewLayoutSeedPickSkuVoiceReport.setOnClickListener(null);
    viewLayoutSeedPickSkuVoiceReport = null;
    ((CompoundButton) viewSwitchSeedPickSkuVoiceReport).setOnCheckedChangeListener(null);
    viewSwitchSeedPickSkuVoiceReport = null;
    ((CompoundButton) viewSwitchSeedPickNumVoiceReport).setOnCheckedChangeListener(null);
    viewSwitchSeedPickNumVoiceReport = null;
    // Click listeners are removed with setOnClickListener(null), switch listeners with
    // setOnCheckedChangeListener(null) after the same CompoundButton cast used when binding.
    viewLayoutSeedPickVoiceReportContent.setOnClickListener(null);
    viewLayoutSeedPickVoiceReportContent = null;
    viewLayoutBatchPickLocVoiceReport.setOnClickListener(null);
    viewLayoutBatchPickLocVoiceReport = null;
    ((CompoundButton) viewSwitchBatchPickLocVoiceReport).setOnCheckedChangeListener(null);
    viewSwitchBatchPickLocVoiceReport = null;
    viewLayoutBatchPickSkuVoiceReport.setOnClickListener(null);
    viewLayoutBatchPickSkuVoiceReport = null;
    ((CompoundButton) viewSwitchBatchPickSkuVoiceReport).setOnCheckedChangeListener(null);
    viewSwitchBatchPickSkuVoiceReport = null;
    viewLayoutBatchPickVoiceReportContent.setOnClickListener(null);
    viewLayoutBatchPickVoiceReportContent = null;
    ((CompoundButton) viewSwitchCheckWeightVoiceReport).setOnCheckedChangeListener(null);
    viewSwitchCheckWeightVoiceReport = null;
    ((CompoundButton) viewSwitchStockOutDeliveryVoiceReport).setOnCheckedChangeListener(null);
    viewSwitchStockOutDeliveryVoiceReport = null;
    ((CompoundButton) viewSwitchDeliveryHandoverDeliveryVoiceReport).setOnCheckedChangeListener(null);
    viewSwitchDeliveryHandoverDeliveryVoiceReport = null;
    // The seed-examine layout is released last; since it had no activity field, this is the only
    // place its listener is removed.
    viewSeedExamineVoiceReport.setOnClickListener(null);
    viewSeedExamineVoiceReport = null;
  }
}
