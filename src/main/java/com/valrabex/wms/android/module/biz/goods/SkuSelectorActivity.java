/*
 * Shows a list of SKUs so the user can pick one. `start` launches the screen and posts a sticky
 * `SendSkuSelectorDataEvent` with a copy of the list; the sticky subscriber stores it in `skus`
 * and removes the event, and `onViewReady` hands `skus` to the adapter. Tapping a row makes the
 * adapter post `SelectSkuEvent`, which this screen also receives and answers by closing. Leaving
 * with back posts `IgnoreSkuSelectorEvent` instead. If `skus` is still null when `onViewReady`
 * runs, the adapter reports zero rows.
 */
package com.valrabex.wms.android.module.biz.goods;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.event.select.IgnoreSkuSelectorEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.select.SendSkuSelectorDataEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 选取商品
 */
public class SkuSelectorActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.rv_sku_list)
    RecyclerView mRvSkuList;

    private List<Sku> skus;

    private SkuSelectorAdapter adapter;

    @Override
    protected void initViews() {}

    @Override
    protected void initData() {
        // Removes the toolbar's content insets so the custom left area and title start at its
        // edge.
        mToolbar.setContentInsetsAbsolute(0, 0);

        // 返回按钮
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        // 标题
        mTvTitle.setText(2131756703);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 列表
        mRvSkuList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The list's own size does not depend on its content, which lets `RecyclerView` skip
        // relayout when items change.
        mRvSkuList.setHasFixedSize(true);

        adapter = new SkuSelectorAdapter(this);
        mRvSkuList.setAdapter(adapter);
    }

    @Override
    protected void onViewReady() {
        // Pushes whatever the sticky event left in `skus`; a null list shows as empty.
        refreshSkuList();
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    private void refreshSkuList() {
        adapter.setSkus(skus);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void onSendSkuSelectorDataEvent(final SendSkuSelectorDataEvent event) {
        if (event != null) {
            skus = event.getSkus();
            event.getSku();

            // Removing the sticky event keeps a later launch from receiving this stale list.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        // Any `SelectSkuEvent` closes the screen; the chosen SKU itself is handled by other
        // subscribers.
        finish();
    }

    public static void start(Context context, List<? extends Sku> skus, Sku sku) {
        // 启动选商品Activity的
        context.startActivity(new Intent(context, SkuSelectorActivity.class));

        // The copy turns the wildcard-typed list into the `List<Sku>` the event needs; the `Sku`
        // objects themselves are shared.
        List<Sku> skuList = new ArrayList<>(skus);
        // The event is sticky, so the new activity receives it even though its subscriber
        // registers after this post.
        EventBus.getDefault().postSticky(new SendSkuSelectorDataEvent(skuList, sku));
    }

    @Override
    protected int getLayoutId() {
        return 2131493304;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts only when the back area could be tapped, and goes through its
        // click listener so it behaves like a tap.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    public void onBackPressed() {
        // Closing via back posts `IgnoreSkuSelectorEvent` rather than `SelectSkuEvent`, so
        // listeners can tell that no SKU was picked.
        finish();
        EventBus.getDefault().post(new IgnoreSkuSelectorEvent());
    }
}
