/*
 * Shows one box's details. The header values arrive as Intent extras from start or
 * startWithPrintSupport, and the line items are fetched by box id through BoxRuleService. Setup is
 * split across BaseActivity hooks: initServices gets the service, initViews reads the extras,
 * initData sets up the toolbar, and initListeners builds the list adapter and decides whether the
 * print shortcut shows. onViewReady then fills the header and starts the load, so it relies on the
 * fields and adapter those hooks set. A failed or empty load shows a toast.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BarcodePrintExtData;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.goods.GoodsPrintActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;

import java.util.List;

public class BoxRuleDetailActivity extends BaseActivity {
  /**
   * Set to the BoxRuleService instance in initServices; loadDetailList uses it.
   */
  private BoxRuleService presenter;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.layout_left)
  View mLayoutLeft;
  @BindView(R.id.iv_left)
  ImageView mIvLeft;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_box_code)
  TextView mTvBoxCode;
  @BindView(R.id.tv_sku_type_num)
  TextView mTvSkuTypeNum;
  @BindView(R.id.tv_sku_num)
  TextView mTvSkuNum;
  @BindView(R.id.layout_spec_box_info)
  View mLayoutSpecBoxInfo;
  @BindView(R.id.tv_box_spec)
  TextView mTvBoxSpec;
  @BindView(R.id.layout_unique_box_info)
  View mLayoutUniqueBoxInfo;
  @BindView(R.id.tv_create_time)
  TextView mTvCreateTime;
  @BindView(R.id.tv_creator)
  TextView mTvCreator;
  @BindView(R.id.rv_detail_list)
  RecyclerView mRvDetailList;
  @BindView(R.id.tv_box_code_print)
  TextView mTvBoxCodePrint;
  @BindView(R.id.iv_bt_printer)
  ImageView mIvBtPrinter;

  private LocBoxDetailAdapter detailAdapter;
  /**
   * The last list passed to onLoadDetailSucceeded, which may be null or empty;
   * refreshDetailAdapter hands it to the adapter as it is.
   */
  private List<BoxRuleDetail> detailList;
  /**
   * Read from the extra and false when the extra is missing; start always passes true.
   */
  private boolean supportPrint;
  /**
   * Compared with BoxType.SPEC.key and BoxType.UNIQUE.key in bindBoxInfo; defaults to UNIQUE's key
   * when the Intent lacks the extra.
   */
  private int boxType;
  private String boxId;
  private String boxCode;
  private String skuTypeNum;
  private String skuNum;
  private String boxSpec;
  private String createTime;
  private String creator;

  private void bindBoxInfo() {
    mTvBoxCode.setText(boxCode);
    mTvSkuTypeNum.setText(skuTypeNum);
    mTvSkuNum.setText(skuNum);
    // The spec block shows only when the type equals SPEC's key, and the unique block only when it
    // equals UNIQUE's key; a type matching neither hides both.
    mLayoutSpecBoxInfo.setVisibility(BoxType.SPEC.key == boxType ? View.VISIBLE: View.GONE);
    mTvBoxSpec.setText(boxSpec);
    mLayoutUniqueBoxInfo.setVisibility(BoxType.UNIQUE.key != boxType ? View.GONE : View.VISIBLE);
    mTvCreateTime.setText(createTime);
    mTvCreator.setText(creator);
  }

  private void refreshDetailAdapter() {
    // Passes detailList as it is, null included, and redraws every row.
    detailAdapter.setBoxRuleDetails(detailList);
    detailAdapter.notifyDataSetChanged();
  }

  private void loadDetailList() {
    // Without a box id no request is sent and no loading indicator is shown.
    if (StringUtils.isEmpty(boxId)) return;
    showLoading();
    // Both callbacks end in dismissLoading, through onLoadDetailFailed or onLoadDetailSucceeded.
    presenter.queryBoxRuleDetailsByRule(boxId, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
      @Override
      public void onError(int errorCode, String errorMessage) {
        onLoadDetailFailed(errorMessage);
      }

      @Override
      public void onSuccess(GetBoxRuleDetailListResponse response) {
        onLoadDetailSucceeded(response.getDetailList());
      }
    });
  }

  private void onLoadDetailFailed(String message) {
    dismissLoading();
    // A null or empty message falls back to a string resource.
    String msg = StringUtils.isNotEmpty(message) ? message : getString(2131757085);
    FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    // Runs on failure too, so the list matches detailList. detailList keeps its earlier value
    // after an error and holds the empty result after an empty success.
    refreshDetailAdapter();
  }

  private void onLoadDetailSucceeded(List<BoxRuleDetail> details) {
    dismissLoading();
    detailList = details;
    // An empty or null result goes through the failure path with no message, so the fallback text
    // is shown; detailList already holds that result when it does.
    if (detailList == null || detailList.size() == 0) {
      onLoadDetailFailed(null);
    } else {
      refreshDetailAdapter();
    }
  }

  /**
   * Entry point that always allows printing, forwarding to startWithPrintSupport with supportPrint
   * true.
   */
  public static void start(Context context
      , int boxType, String boxId, String boxCode, String boxSpec, String skuTypeNum, String skuNum
      , String createTime, String creator
  ) {
    startWithPrintSupport(context
        , boxType, boxId, boxCode, boxSpec, skuTypeNum, skuNum, createTime, creator
        , true);
  }

  /**
   * Each argument becomes an Intent extra that initViews reads back under the same key, so the key
   * strings here and there must stay identical.
   */
  public static void startWithPrintSupport(Context context
      , int boxType, String boxId, String boxCode, String boxSpec, String skuTypeNum, String skuNum
      , String createTime, String creator, boolean supportPrint
  ) {
    Intent intent = new Intent(context, BoxRuleDetailActivity.class);
    intent.putExtra("boxType", boxType);
    intent.putExtra("boxId", boxId);
    intent.putExtra("boxCode", boxCode);
    intent.putExtra("skuTypeNum", skuTypeNum);
    intent.putExtra("skuNum", skuNum);
    intent.putExtra("boxSpec", boxSpec);
    intent.putExtra("createTime", createTime);
    intent.putExtra("creator", creator);
    intent.putExtra("supportPrint", supportPrint);
    context.startActivity(intent);
  }

  @OnClick(R.id.layout_left)
  public void back() {
    this.finish();
  }

  @OnClick(R.id.tv_box_code_print)
  public void fastJump() {
    // Returns without action when printing is not allowed, independently of the print view's
    // visibility.
    if (!supportPrint) return;
    BarcodePrintExtData data = new BarcodePrintExtData();
    data.setBoxCode(boxCode);
    // Only the box code is set in the extra data, and null is passed as the second argument.
    GoodsPrintActivity.start(this, null, data);
  }

  @Override
  protected int getLayoutId() {
    return 2131493151;
  }

  @Override
  protected void initServices() {
    super.initServices();
    presenter = BoxRuleServiceImpl.getInstance();
  }

  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if (intent != null) {
      // If the Intent is null, every field keeps its Java default: false, 0 or null.
      supportPrint = intent.getBooleanExtra("supportPrint", false);
      boxType = intent.getIntExtra("boxType", BoxType.UNIQUE.key);
      boxId = intent.getStringExtra("boxId");
      boxCode = intent.getStringExtra("boxCode");
      skuTypeNum = intent.getStringExtra("skuTypeNum");
      skuNum = intent.getStringExtra("skuNum");
      boxSpec = intent.getStringExtra("boxSpec");
      createTime = intent.getStringExtra("createTime");
      creator = intent.getStringExtra("creator");
    }
  }

  @Override
  protected void initData() {
    // Zero insets let the toolbar's custom content start at its edges.
    mToolbar.setContentInsetsAbsolute(0, 0);

    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(2131558420);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(2131756789);
    mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    mRvDetailList.setHasFixedSize(true);
    detailAdapter = new LocBoxDetailAdapter(this);
    mRvDetailList.setAdapter(detailAdapter);

    DragViewHelper.bindDrag(mTvBoxCodePrint, settings, DragViewHelper.DragViewType.BOX_CODE_PRINT);
    // The printer icon is always hidden on this screen.
    mIvBtPrinter.setVisibility(View.GONE);
    // The enabled module codes are stored as one comma-separated preference string and are split
    // here before the membership check.
    List<String> moduleCodes = StringUtils.splitByComma(PreferenceStoreImpl.getInstance().getModuleList());
    // the print shortcut is only shown when printing is allowed and the barcode print module is enabled
    if (supportPrint
        && ModuleLauncher.containsModuleCode(ModuleType.BARCODE_PRINT.name(), moduleCodes)) {
      mTvBoxCodePrint.setVisibility(View.VISIBLE);
    } else {
      mTvBoxCodePrint.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onViewReady() {
    // The header comes from the extras first; the rows follow from the asynchronous load.
    bindBoxInfo();
    loadDetailList();
  }

  @Override
  protected void onPrimaryKeyUp() {
    // The primary key acts as a tap on the back layout, but only while that layout is visible,
    // enabled and clickable, the same conditions a touch would face.
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    // do nothing
  }

  @Override
  protected void onLoginSucceed(LoginResponse loginResponse) {
    // A successful login closes this screen instead of reloading its data.
    finish();
  }
}
