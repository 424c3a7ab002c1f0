/*
 * Shows a numbered list of goods errors handed over by start(). The list travels as a sticky
 * event, which the subscriber stores in goodsErrors before removing the sticky copy. onViewReady
 * then hands the list to the adapter. Both back paths finish the screen through onBackPressed.
 */
package com.valrabex.wms.android.module.biz.goods;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.event.select.SendExceptionGoodsInfoDataEvent;
import com.valrabex.wms.android.event3.BackWorkingEvent;
import com.valrabex.wms.android.model.goods.GoodsError;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExceptionGoodsActivity extends BaseActivity {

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

	@BindView(R.id.rv_exception_list)
	RecyclerView mRvExceptionList;

	private ExceptionGoodsInfoAdapter infoAdapter;

	/**
	 * Filled by the sticky SendExceptionGoodsInfoDataEvent subscriber. It stays null until that event arrives, and
	 * a null list shows as empty.
	 */
	private List<GoodsError> goodsErrors;

	@Override
	protected int getLayoutId() {
		return 2131493058;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		mToolbar.setContentInsetsAbsolute(0, 0);
		mToolbar.setBackgroundColor(getResources().getColor(2131099737));
		mTvTitle.setText(2131756768);
		mTvTitle.setVisibility(View.VISIBLE);
		mLayoutLeft.setVisibility(View.VISIBLE);
		mIvLeft.setImageResource(2131558420);
		mIvLeft.setVisibility(View.VISIBLE);
		// The right toolbar area is not used on this screen and is removed from the layout.
		mLayoutRight.setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		mRvExceptionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		infoAdapter = new ExceptionGoodsInfoAdapter(this);
		mRvExceptionList.setAdapter(infoAdapter);
	}

	/**
	 * Presses the back area only while it is visible, enabled and clickable, which leads to
	 * onBackPressed.
	 */
	@Override
	protected void onPrimaryKeyUp() {
		if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
			mLayoutLeft.performClick();
		}
	}

	@Override
	protected void onSecondaryKeyUp() {

	}

	@Override
	protected void onLoginSucceed(LoginResponse data) {
		finish();
	}

	@Override
	protected void onViewReady() {
		// Shows whatever goodsErrors holds at this point.
		refreshList();
	}

	/**
	 * The back key and the toolbar button both end here, so leaving always finishes and sends
	 * BackWorkingEvent with null.
	 */
	@Override
	public void onBackPressed() {
		finish();
		EventBus.getDefault().post(new BackWorkingEvent(null));
	}

	@OnClick
	public void back() {
		onBackPressed();
	}

	/**
	 * Sticky, so a SendExceptionGoodsInfoDataEvent posted before this activity registers is still delivered. A null
	 * event is ignored.
	 */
	@Subscribe(sticky = true)
	public void onSendExceptionGoodsInfoDataEvent(SendExceptionGoodsInfoDataEvent goodsErrorList) {
		// The sticky copy is removed after reading, so later subscribers do not receive this list
		// again. A newer event replaces the stored list.
		if (goodsErrorList != null) {
			goodsErrors = goodsErrorList.getErrors();
			EventBus.getDefault().removeStickyEvent(goodsErrorList);
		}
	}

	/**
	 * The errors are not put in the Intent. They travel as a SendExceptionGoodsInfoDataEvent event instead.
	 */
	public static void start(Context context, List<GoodsError> goodsErrors) {
		// startActivity only schedules the launch, so the event is posted before the new screen
		// exists. Because it is sticky, it waits until the subscriber registers.
		Intent intent = new Intent(context, ExceptionGoodsActivity.class);
		context.startActivity(intent);
		EventBus.getDefault().postSticky(new SendExceptionGoodsInfoDataEvent(goodsErrors));
	}

	/**
	 * Does nothing until initListeners has created the adapter. A null goodsErrors gives an empty
	 * list.
	 */
	private void refreshList() {
		if (infoAdapter != null) {
			infoAdapter.setErrors(goodsErrors);
			infoAdapter.notifyDataSetChanged();
		}
	}

}
