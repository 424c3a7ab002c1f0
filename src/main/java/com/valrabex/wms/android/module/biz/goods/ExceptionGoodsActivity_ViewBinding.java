/*
 * Looks up the exception screen's toolbar views and error list by id and stores them in its
 * fields. Only the left layout gets a listener: a debounced click that calls back(), which follows
 * the same path as the back key.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * ExceptionGoodsActivity_ViewBinding
 * 商品作业异常详情视图绑定类
 */
public class ExceptionGoodsActivity_ViewBinding implements Unbinder {

	/**
	 * Set to null by unbind, so a second unbind is detected and throws.
	 */
	private ExceptionGoodsActivity target;

	private View clickView0;

	public ExceptionGoodsActivity_ViewBinding(ExceptionGoodsActivity target, View source) {
		this.target = target;

		View view;
		target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
		target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
		view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
		// castView checks that layout_left really is a LinearLayout before it is stored.
		target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
		// Kept so that unbind can remove the click listener.
		clickView0 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.back();
			}
		});
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
		target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
		target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mRvExceptionList = Utils.findRequiredViewAsType(source, R.id.rv_exception_list, "field 'mRvExceptionList'", RecyclerView.class);
	}

	/**
	 * Clears all nine view fields and the click listener. A second call throws because target is
	 * already null.
	 */
	@Override
	public void unbind() {
		ExceptionGoodsActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mIvLeft = null;
		target.mTvLeft = null;
		target.mLayoutLeft = null;
		target.mTvTitle = null;
		target.mIvRight = null;
		target.mTvRight = null;
		target.mLayoutRight = null;
		target.mToolbar = null;
		target.mRvExceptionList = null;

		clickView0.setOnClickListener(null);
		clickView0 = null;
	}

}
