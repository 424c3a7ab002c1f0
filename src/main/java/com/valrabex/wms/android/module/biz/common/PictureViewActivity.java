/*
 * Displays one Sku as a full-screen picture, with only the info rows whose values are present.
 * start() passes the Sku as a serializable intent extra. initViews() reads it back, and
 * onViewReady() calls bindSku() to load the image and fill the rows. bindSku() relies on sku
 * having been read already; if it is still null, nothing is filled in. Tapping the picture,
 * pressing the primary key or a successful login closes the activity.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.picture.view.PictureView;
import com.valrabex.android.widget.picture.view.PictureViewAttacher;
import com.valrabex.wms.android.model.common.TableInfoItem;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuProperty;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class PictureViewActivity extends BaseActivity {

  @BindView(R.id.layout_left)
  View mLayoutLeft;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.pv_image)
  PictureView mPvImage;

  @BindView(R.id.layout_fast_jump)
  RelativeLayout mLayoutFastJump;

  @BindView(R.id.layout_info)
  LinearLayout mLayoutInfo;

  @BindView(R.id.tv_name)
  TextView mTvName;

  @BindView(R.id.layout_sku_value)
  LinearLayout mLayoutSkuValue;

  @BindView(R.id.tv_sku_code)
  TextView mTvSkuCode;

  @BindView(R.id.tv_sku_loc)
  TextView mTvSkuLoc;

  @BindView(R.id.layout_bar_code)
  LinearLayout mLayoutBarCode;

  @BindView(R.id.tv_bar_code)
  TextView mTvBarCode;

  @BindView(R.id.layout_sku_code)
  LinearLayout mLayoutSkuCode;

  @BindView(R.id.layout_article_no)
  LinearLayout mLayoutArticleNo;

  @BindView(R.id.tv_article_number)
  TextView mTvArticleNumber;

  @BindView(R.id.layout_property)
  LinearLayout mLayoutProperty;

  @BindView(R.id.rv_property)
  RecyclerView mRvProperty;

  @BindView(R.id.tv_goods_info)
  TextView mTvGoodsInfo;

  @BindView(R.id.tv_goods_print)
  TextView mTvGoodsPrint;

  @BindView(R.id.tv_loc_inv)
  TextView mTvLocInv;

  @BindView(R.id.tv_locator_box)
  TextView mTvLocatorBox;

  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.tv_sku_value)
  TextView mTvSkuValue;

  @BindView(R.id.iv_left)
  ImageView mIvLeft;

  /**
   * Stays null when the activity is started without the "sku" extra.
   */
  protected Sku sku;

  public static void start(Context context, Sku sku) {
    Intent intent = new Intent(context, PictureViewActivity.class);
    // The key must match the one read back in initViews().
    intent.putExtra("sku", sku);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return 2131493238;
  }

  @Override
  protected void onPrimaryKeyUp() {
    // Simulates a tap on the left toolbar area, so the hardware key goes through that view's click
    // handling.
    mLayoutLeft.performClick();
  }

  private void onLeftClick(View view) {
    back();
  }

  @OnClick
  public void back() {
    PictureViewActivity.this.finish();
  }

  @Override
  protected void onViewReady() {
    bindSku();
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);
    mToolbar.setBackgroundResource(2131099741);

    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(2131558420);
    mIvLeft.setBackgroundResource(2131230877);
    mIvLeft.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    // The info panel starts visible here; bindSku() hides it again when no section has content.
    mLayoutInfo.setVisibility(View.VISIBLE);
    mLayoutFastJump.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onLoginSucceed(LoginResponse loginResponse) {
    finish();
  }

  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if (intent == null) return;
    // getSerializableExtra returns null when the extra is missing, which bindSku() checks.
    sku = (Sku) intent.getSerializableExtra("sku");
  }

  @Override
  protected void onSecondaryKeyUp() {

  }

  private void bindSku() {
    if (sku == null) return;
    String skuPic = sku.getSkuPic();
    String name = sku.getGoodsName();
    String value = sku.getSkuValue();
    String code = sku.getSkuCode();
    String barCode = sku.getBarCode();
    String articleNo = sku.getArticleNumber();
    List<SkuProperty> propertyList = sku.getPropertyList();

    final PictureViewAttacher pictureViewer = new PictureViewAttacher(mPvImage);
    // A tap on the picture closes the activity through onLeftClick().
    pictureViewer.setOnPictureClickListener(v -> onLeftClick(v));
    // The attacher is updated only after the image has loaded, so it picks up the loaded picture;
    // a failed load is only logged.
    ImageLoader.loadUrlWithOptions(mPvImage, skuPic, 2131558556, null, -1, null, new Callback() {
      @Override
      public void onSuccess() {
        pictureViewer.update();
      }

      @Override
      public void onError(Exception e) {
        Log.e("com.valrabex.wms.android", "图片加载失败！", e);
      }
    });

    // 基本信息区域
    int infoCount = 0;
    // infoCount counts visible sections. Each non-empty field shows its row and adds one, and each
    // empty or null field hides its row. For example, a Sku with only a name and a bar code gives
    // 2.
    if (StringUtils.isNotEmpty(name)) {
      mTvName.setVisibility(View.VISIBLE);
      mTvName.setText(name);
      infoCount++;
    } else mTvName.setVisibility(View.GONE);
    if (StringUtils.isNotEmpty(value)) {
      mLayoutSkuValue.setVisibility(View.VISIBLE);
      mTvSkuValue.setText(value);
      infoCount++;
    } else mLayoutSkuValue.setVisibility(View.GONE);
    if (StringUtils.isNotEmpty(code)) {
      mLayoutSkuCode.setVisibility(View.VISIBLE);
      mTvSkuCode.setText(code);
      infoCount++;
    } else mLayoutSkuCode.setVisibility(View.GONE);
    if (StringUtils.isNotEmpty(barCode)) {
      mLayoutBarCode.setVisibility(View.VISIBLE);
      mTvBarCode.setText(barCode);
      infoCount++;
    } else mLayoutBarCode.setVisibility(View.GONE);
    if (StringUtils.isNotEmpty(articleNo)) {
      mLayoutArticleNo.setVisibility(View.VISIBLE);
      mTvArticleNumber.setText(articleNo);
      infoCount++;
    } else mLayoutArticleNo.setVisibility(View.GONE);

    // 扩展属性
    List<TableInfoItem> itemList = new ArrayList<>();
    // A property missing either its name or its value is skipped, so a list of three where one has
    // no value yields two table rows.
    if (propertyList != null && propertyList.size() > 0) {
      for (SkuProperty property : propertyList) {
        if (StringUtils.isEmpty(property.getPropertyName())
          || StringUtils.isEmpty(property.getPropertyValue())) continue;
        TableInfoItem item = new TableInfoItem();
        item.setName(property.getPropertyName());
        item.setValue(property.getPropertyValue());
        itemList.add(item);
      }
    }
    // The property table counts as one section, however many rows it has.
    if (itemList.size() > 0) {
      mLayoutProperty.setVisibility(View.VISIBLE);
      TableListAdapter adapter = new TableListAdapter(this);
      mRvProperty.setLayoutManager(new LinearLayoutManager(this));
      mRvProperty.setHasFixedSize(true);
      // Disabling nested scrolling keeps the list from scrolling separately from its container.
      mRvProperty.setNestedScrollingEnabled(false);
      mRvProperty.setAdapter(adapter);
      adapter.setItems(itemList);
      adapter.notifyDataSetChanged();
      infoCount++;
    } else mLayoutProperty.setVisibility(View.GONE);

    // With infoCount 0, for example a Sku that has only a picture, the whole info panel is hidden
    // and just the image remains.
    if (infoCount > 0) {
      mLayoutInfo.setVisibility(View.VISIBLE);
    } else mLayoutInfo.setVisibility(View.GONE);
  }
}
