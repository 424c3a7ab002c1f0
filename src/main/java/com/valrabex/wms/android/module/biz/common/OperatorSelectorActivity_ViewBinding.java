/*
 * Wires OperatorSelectorActivity's bound fields to views found by id under the given root. It also
 * routes a click on the left layout to back() and a touch on the touch layer to hideKeyboard.
 * unbind nulls every field and removes both listeners, and it may run only once.
 */
package com.valrabex.wms.android.module.biz.common;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class OperatorSelectorActivity_ViewBinding implements Unbinder {

	private OperatorSelectorActivity target;

	//region Butter Knife
	private View leftClickListener;
	/**
	 * Holds the touch layer itself, kept so unbind can detach its touch listener.
	 */
	private View touchListener;
	//endregion

	@SuppressLint("ClickableViewAccessibility")
	public OperatorSelectorActivity_ViewBinding(OperatorSelectorActivity target, View view) {
		this.target = target;

		target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
		target.mTvLeft = Utils.findRequiredViewAsType(view, R.id.tv_left, "field 'mTvLeft'", TextView.class);
		// Looked up once as a plain View because it serves both as the field and as the listener
		// host.
		leftClickListener = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
		target.mLayoutLeft = Utils.castView(leftClickListener, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
		// ButterKnife's debouncing listener drops rapid repeat clicks. onPrimaryKeyUp's
		// performClick passes through it too.
		leftClickListener.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.back();
			}
		});
		target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mIvRight = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
		target.mTvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
		target.mLayoutRight = Utils.findRequiredViewAsType(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mEtOperatorName = Utils.findRequiredViewAsType(view, R.id.et_operator_name, "field 'mEtOperatorName'", ExecutableEditText.class);
		target.mRvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
		target.mLayoutList = Utils.findRequiredViewAsType(view, R.id.layout_list, "field 'mLayoutList'", SwipeRefreshLayoutEx.class);
		touchListener = Utils.findRequiredView(view, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
		target.mLayoutTouch = Utils.castView(touchListener, R.id.layout_touch, "field 'mLayoutTouch'", FrameLayout.class);
		touchListener.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// hideKeyboard returns false, so the touch is not consumed and continues to other
				// handlers.
				return target.hideKeyboard(v);
			}
		});
	}

	@Override
	public void unbind() {
		OperatorSelectorActivity target = this.target;
		// target is nulled next, so a second call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvLeft = null;
		target.mTvLeft = null;
		target.mLayoutLeft = null;
		target.mTvTitle = null;
		target.mIvRight = null;
		target.mTvRight = null;
		target.mLayoutRight = null;
		target.mToolbar = null;
		target.mEtOperatorName = null;
		target.mRvList = null;
		target.mLayoutList = null;
		target.mLayoutTouch = null;

		// Removing the listeners stops these views from calling into the activity after unbinding.
		leftClickListener.setOnClickListener(null);
		leftClickListener = null;
		touchListener.setOnTouchListener(null);
		touchListener = null;
	}
}
