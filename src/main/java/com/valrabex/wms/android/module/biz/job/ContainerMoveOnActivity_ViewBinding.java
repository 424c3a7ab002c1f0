/*
 * Connects ContainerMoveOnActivity to its inflated layout with Butter Knife. The constructor looks
 * up each view by id, stores it in the activity's fields, and attaches click or touch listeners
 * that call back into the activity. Five of those views are also kept in this binding's own
 * fields, so unbind can detach their listeners after the activity's fields have been nulled. The
 * constructor runs first, and unbind may run only once; a second call throws.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ContainerMoveOnActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null from construction until unbind clears it.
   */
  private ContainerMoveOnActivity target;

  /**
   * Views that carry listeners are kept here as plain View references, separate from the
   * activity's fields, because unbind nulls those fields before it removes the listeners.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutGuideMode;

  private View viewLayoutTouch;

  private View viewIvLocate;

  @SuppressLint("ClickableViewAccessibility")
  public ContainerMoveOnActivity_ViewBinding(final ContainerMoveOnActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source and names the quoted field or
    // method in the message. A layout missing any of these views therefore fails here, not later
    // with a null field.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The anonymous listener captures the target parameter, so the view keeps the activity
    // reachable until unbind removes it. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_guide_mode, "field 'mLayoutGuideMode' and method 'chooseGuideMode'");
    target.mLayoutGuideMode = view;
    viewLayoutGuideMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseGuideMode();
      }
    });
    target.mTvGuideMode = Utils.findRequiredViewAsType(source, R.id.tv_guide_mode, "field 'mTvGuideMode'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    // Whatever hideInput returns becomes the touch result, so true consumes the event and the
    // view's own touch handling does not run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideInput();
      }
    });
    target.mRvDetailOn = Utils.findRequiredViewAsType(source, R.id.rv_detail_on, "field 'mRvDetailOn'", RecyclerView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
    // One lookup serves both uses: it is cast to ImageView for the activity field and kept untyped
    // in viewIvLocate for unbind.
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    viewIvLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locate();
      }
    });
  }

  @Override
  public void unbind() {
    ContainerMoveOnActivity target = this.target;
    // Because this.target is cleared right after this check, a repeated unbind fails here instead
    // of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutGuideMode = null;
    target.mTvGuideMode = null;
    target.mTvNum = null;
    target.mLayoutTouch = null;
    target.mRvDetailOn = null;
    target.mEtCode = null;
    target.mIvLocate = null;

    // Removing each listener drops the captured activity reference from the view tree.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutGuideMode.setOnClickListener(null);
    viewLayoutGuideMode = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
    viewIvLocate.setOnClickListener(null);
    viewIvLocate = null;
  }
}
