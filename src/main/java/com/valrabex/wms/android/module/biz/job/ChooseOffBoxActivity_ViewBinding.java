/*
 * Connects ChooseOffBoxActivity's fields and handlers to views found by id in the source view, and
 * undoes that on unbind. The constructor assigns each field, wires a debounced click on
 * mLayoutLeft to back() and wires a touch listener on one more view to hideKeyboard. It keeps both
 * of those views so unbind can remove their listeners. A required view that is missing or of
 * another type fails the lookup.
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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ChooseOffBoxActivity_ViewBinding implements Unbinder {
    private ChooseOffBoxActivity target;

    private View layoutLeftView;
    private View hideKeyboardView;

    /**
     * Touch events are forwarded without a performClick call, hence the lint suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ChooseOffBoxActivity_ViewBinding(ChooseOffBoxActivity target, View source) {
      this.target = target;

      target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
      View view;
      target.mLayoutLeft = view = butterknife.internal.Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
      layoutLeftView = view;
      // The debouncing listener drops rapid repeat clicks, so one burst calls back() once.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.back();
        }
      });
      target.mIvLeft = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
      target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
      target.mLayoutEmpty = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296688, "field 'mLayoutEmpty'", SwipeRefreshLayoutEx.class);
      target.mLayoutBoxList = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296640, "field 'mLayoutBoxList'", SwipeRefreshLayoutEx.class);
      target.mRvBoxList = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297085, "field 'mRvBoxList'", RecyclerView.class);
      target.mEtBoxCode = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296387, "field 'mEtBoxCode'", ExecutableEditText.class);
      (hideKeyboardView = butterknife.internal.Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'")).setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // hideKeyboard's false result is passed on, so the view still gets the touch.
          return target.hideKeyboard(v);
        }
      });
    }

    @Override
    public void unbind() {
      ChooseOffBoxActivity target = this.target;
      // Clearing target first makes a second unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mToolbar = null;
      target.mLayoutLeft = null;
      target.mIvLeft = null;
      target.mTvTitle = null;
      target.mLayoutEmpty = null;
      target.mLayoutBoxList = null;
      target.mRvBoxList = null;
      target.mEtBoxCode = null;

      // Listeners are removed from the stored views so they stop calling into the cleared target.
      this.layoutLeftView.setOnClickListener(null);
      this.layoutLeftView = null;
      this.hideKeyboardView.setOnTouchListener(null);
      this.hideKeyboardView = null;
    }
  }
