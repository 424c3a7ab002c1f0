/*
 * Shows one sku's goods card above a list of its produce batches and turns a tap on a batch into a
 * one-item submission. start() opens the screen and then posts the sku and batches as a sticky
 * SendBulkPackageProduceBatchDataEvent. Once this screen registers with EventBus, the sticky
 * subscriber copies that data into the sku and produceBatches fields, and onViewReady pushes those
 * fields into the goods card and the adapter. A row tap in SimpleProduceBatchSelectAdapter posts
 * SelectBulkPackageProduceBatchEvent. The handler here closes the screen and reposts the chosen
 * batch with the stored sku as SubmitBulkPackageProduceBatchListEvent.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event.trade.SelectBulkPackageProduceBatchEvent;
import com.valrabex.wms.android.event.trade.SendBulkPackageProduceBatchDataEvent;
import com.valrabex.wms.android.event.trade.SubmitBulkPackageProduceBatchListEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen listing the produce batches of one sku. Picking a row closes it and sends a
 * SubmitBulkPackageProduceBatchListEvent whose list holds just that batch.
 */
public class SimpleProduceBatchSelectActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_produce_batch_list)
    RecyclerView mRvProduceBatchList;
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    private GoodsCardRenderer goodsCardBinder;
    private SimpleProduceBatchSelectAdapter adapter;

    private Sku sku;
    private List<ProduceBatch> produceBatches;

    /**
     * The Intent carries no extras, so the data travels only through the sticky event posted next.
     * Because the event stays sticky until this screen's subscriber removes it, posting after
     * startActivity still reaches the new screen.
     */
    public static void start(Context context, Sku sku, List<ProduceBatch> produceBatches) {
        context.startActivity(new Intent(context, SimpleProduceBatchSelectActivity.class));
        EventBus.getDefault().postSticky(new SendBulkPackageProduceBatchDataEvent(sku, produceBatches));
    }

    private void initGoodsCardBinder() {
        goodsCardBinder = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // Uses the screen's own sku field, not the callback argument, and does nothing
                // until the sticky data has set that field.
                if (SimpleProduceBatchSelectActivity.this.sku == null) {
                    return;
                }
                PictureViewActivity.start(SimpleProduceBatchSelectActivity.this, SimpleProduceBatchSelectActivity.this.sku);
            }

            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }
        });
    }

    private void bindGoodsCard() {
        // No card is bound when the sticky data never arrived or carried a null sku.
        // goodsCardBinder must already exist, so initListeners has to run first.
        if (sku == null) {
            return;
        }
        goodsCardBinder.bind(mLayoutGoodsCard, sku);
    }

    private void bindProduceBatches() {
        // A null list is accepted, because getItemCount then reports zero rows. The notify call is
        // needed since setProduceBatches only swaps the reference.
        adapter.setProduceBatches(produceBatches);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as back only while the left area is visible, enabled and
        // clickable. performClick runs the bound listener, which calls back() and finishes the
        // screen.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected int getLayoutId() {
        return 2131493294;
    }

    @Override
    protected void initViews() {

    }

    /**
     * No ids are listed here; the binding class attaches this method to the layout_left click
     * listener.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        bindGoodsCard();
        bindProduceBatches();
    }

    @Override
    protected void initData() {
        // Zeroes the toolbar content insets before the left area and the title are shown.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756833);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCardBinder();

        mRvProduceBatchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvProduceBatchList.setHasFixedSize(true);
        // The adapter starts with no data; rows appear only when onViewReady hands it the list.
        adapter = new SimpleProduceBatchSelectAdapter(this);
        mRvProduceBatchList.setAdapter(adapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Subscribe
    public void onSelectBulkPackageProduceBatchEvent(SelectBulkPackageProduceBatchEvent event) {
        // finish() only schedules the close, so the list is still built and posted afterwards. The
        // list always holds exactly one batch, the tapped row's, paired with the sku that came in
        // the sticky event.
        finish();
        List<ProduceBatch> produceBatchList = new ArrayList<>();
        produceBatchList.add(event.getProduceBatch());
        EventBus.getDefault().post(new SubmitBulkPackageProduceBatchListEvent(sku, produceBatchList));
    }

    @Subscribe(sticky = true)
    public void onSendBulkPackageProduceBatchDataEvent(SendBulkPackageProduceBatchDataEvent event) {
        // Clears any sticky event of this type by class first, so a later opening of the screen
        // does not receive this payload again. The removal by instance below then finds nothing
        // left.
        EventBus.getDefault().removeStickyEvent(SendBulkPackageProduceBatchDataEvent.class);
        if (event != null) {
            sku = event.getSku();
            produceBatches = event.getProduceBatches();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
