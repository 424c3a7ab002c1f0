/*
 * Shows, for confirmation, a basket number, the goods card of one pick-before-seed detail and at
 * most one produce batch. start passes these as Intent extras and initViews reads them back.
 * onViewReady fills the basket label, binds the card and then sets the card's batch section. The
 * right-hand confirm control can also be triggered by the secondary key; it closes the screen, and
 * it is made unclickable while a loading indicator shows.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.trade.PickBeforeSeedDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

public class PickBeforeSeedSeedReplayActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.layout_right)
  View mLayoutRight;
  @BindView(R.id.tv_right)
  TextView mTvRight;
  @BindView(R.id.tv_basket_no)
  TextView mTvBasketNo;
  @BindView(R.id.layout_goods_card)
  GoodsCardView mLayoutGoodsCard;

  /**
   * Created in initListeners and used by bindGoodsCard.
   */
  private GoodsCardRenderer goodsCardPresenter;

  /**
   * Optional; an empty value leaves the basket label untouched.
   */
  private String basketNo;
  private PickBeforeSeedDetail detail;
  /**
   * May be null, in which case the card hides its produce batch section.
   */
  private StockOutProduceBatch produceBatch;

  /**
   * The extra keys here must match the ones read in initViews, or the fields stay null there.
   */
  public static void start(Context context, PickBeforeSeedDetail detail, StockOutProduceBatch batch, String basketNo) {
    Intent intent = new Intent(context, PickBeforeSeedSeedReplayActivity.class);
    intent.putExtra("detail", detail);
    intent.putExtra("produceBatch", batch);
    intent.putExtra("basketNo", basketNo);
    context.startActivity(intent);
  }

  private void initGoodsCardPresenter() {
    goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {
      @Override
      public void onSkuSelect(View v, Sku sku) {

      }

      @Override
      public void onSkuClick(View v, Sku sku) {

      }

      // Opens the box rule screen for box-type details and the picture viewer for all others. The
      // sku argument is cast, not the field, so this depends on the card being bound to a
      // PickBeforeSeedDetail, which bindGoodsCard does.
      @Override
      public void onSkuDelete(View v, Sku sku) {
        PickBeforeSeedDetail detail = (PickBeforeSeedDetail) sku;
        if (detail == null) {
          return;
        }
        if (detail.getType() == LocInvType.BOX.key) {
          // A null box type falls back to BoxType.UNIQUE.key before being passed on.
          BoxRuleDetailActivity.start(PickBeforeSeedSeedReplayActivity.this,
              detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key, detail.getBoxRuleId(),
              detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(),
              detail.getBoxTime(), detail.getBoxer());
        } else {
          PictureViewActivity.start(PickBeforeSeedSeedReplayActivity.this, detail);
        }
      }

      @Override
      public void onSkuLongClick(View v, Sku sku) {
      }

      @Override
      public void onSkuEdit(View v, Sku sku) {

      }
    });
  }

  private void bindBasketNo() {
    if (StringUtils.isEmpty(basketNo)) {
      return;
    }
    mTvBasketNo.setText(basketNo);
  }

  private void bindGoodsCard() {
    if (detail == null) {
      return;
    }
    goodsCardPresenter.bind(mLayoutGoodsCard, detail);
  }

  private void bindProduceBatch() {
    // The batch section is skipped when no detail was received, as in bindGoodsCard, so nothing is
    // set on an unbound card.
    if (detail == null) {
      return;
    }
    String extProp = produceBatch != null ? ExtPropFormatter.joinIndustryProps(produceBatch.getExtPropList()) : null;
    if(produceBatch != null) {
      mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
      mLayoutGoodsCard.setProduceBatchSn(produceBatch.getBatchNo());
      mLayoutGoodsCard.setProduceDate(produceBatch.getProduceDate());
      mLayoutGoodsCard.setExpireDate(produceBatch.getExpireDate());
      mLayoutGoodsCard.setProduceBatchExtProp(extProp);
    } else {
      // With no batch, the card's produce batch section is set to NONE.
      mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
    }
  }

  @OnClick(R.id.layout_right)
  public void submit() {
    // Ignored while loading. Otherwise confirm only closes this screen, with no result or event
    // sent back.
    if (isLoadingShowing()) {
      return;
    }
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_seed_replay_list;
  }

  @Override
  protected void initViews() {
    // Reads the three extras. With no Intent every field stays null, and each bind method then
    // returns early or hides its part.
    Intent intent = getIntent();
    if (intent != null) {
      detail = (PickBeforeSeedDetail) intent.getSerializableExtra("detail");
      produceBatch = (StockOutProduceBatch) intent.getSerializableExtra("produceBatch");
      basketNo = intent.getStringExtra("basketNo");
    }
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);
    mTvTitle.setText(R.string.activity_title_seed_replay_list);
    mTvTitle.setVisibility(View.VISIBLE);
    mLayoutRight.setVisibility(View.VISIBLE);
    mTvRight.setText(R.string.confirm);
    mTvRight.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    initGoodsCardPresenter();
  }

  @Override
  protected void onViewReady() {
    bindBasketNo();
    bindGoodsCard();
    // Runs after bindGoodsCard so its batch settings are applied to the card last.
    bindProduceBatch();
  }

  @Override
  protected void onPrimaryKeyUp() {
    //no op
  }

  @Override
  protected void onSecondaryKeyUp() {
    // The secondary key triggers confirm only while the control is visible, enabled and clickable.
    // During loading it is not clickable, so the key does nothing.
    if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
        && mLayoutRight.isClickable()) {
      mLayoutRight.performClick();
    }
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    // Turning off clickability blocks both taps and the secondary-key path while loading;
    // onLoadingDismissed restores it.
    mLayoutRight.setClickable(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mLayoutRight.setClickable(true);
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    //登录成功，关闭此页面
    finish();
  }

}
