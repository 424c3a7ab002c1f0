/*
 * Screen listing production batches to choose from, with two entry paths. start passes a type and
 * key id, and the screen then queries the batches by box or by SKU. startWithBatches posts the
 * list as a sticky event, which the sticky subscriber takes in; onViewReady skips the query when
 * batches are already present. The @Subscribe methods only run while the activity is registered
 * with the default EventBus. Back finishes and posts a cancel event, while a
 * ChangeProduceBatchEvent or a successful login finishes without posting one.
 */
package com.valrabex.wms.android.module.biz.inv;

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
import com.valrabex.wms.android.event.stockin.ChangeProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.CancelSelectProduceBatchEvent;
import com.valrabex.wms.android.event2.SendProduceBatchDataEvent;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.stock.GetProduceBatchListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.ProduceBatchService;
import com.valrabex.wms.android.service2.ProduceBatchServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProduceBatchSelectorActivity extends BaseActivity {

  @BindView(R.id.id_toolbar)
  Toolbar mToolbar;

  @BindView(R.id.id_lay_left)
  View mLayoutLeft;

  @BindView(R.id.id_iv_left)
  ImageView mIvLeft;

  @BindView(R.id.id_tv_title)
  TextView mTvTitle;

  @BindView(R.id.id_lay_right)
  View mLayoutRight;

  @BindView(R.id.id_rv_produce_batch_list)
  RecyclerView mRvProduceBatchList;

  private ProduceBatchService presenter;

  private ProduceBatchSelectorAdaptor adapter;

  /**
   * A LocInvType key; it defaults to SKU when the intent has no "type" extra.
   */
  private int type;

  /**
   * Box id or SKU id depending on type; it stays null when the screen was opened through
   * startWithBatches.
   */
  private String keyId;

  /**
   * Filled either by the server response or by the sticky event; the adapter shares this
   * reference.
   */
  private List<? extends ProduceBatch> batchList;

  @Override
  protected void onPrimaryKeyUp() {
    // The primary key acts as back only while the back button is visible, enabled and clickable.
    if (mLayoutLeft.getVisibility() == View.VISIBLE
      && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
  }

  @OnClick(R.id.id_lay_left)
  public void back() {
    onBackPressed();
  }

  @Override
  protected void onViewReady() {
    // Skips the server query when batches are already present, for example when the sticky
    // SendProduceBatchDataEvent event supplied them.
    if (batchList == null || batchList.size() == 0) {
      loadBatches();
    }
  }

  @Override
  protected void initServices() {
    super.initServices();

    presenter = ProduceBatchServiceImpl.getInstance();
  }

  @Override
  protected void initViews() {
    Intent data = getIntent();
    if (data != null) {
      // startWithBatches puts no extras, so type falls back to SKU and keyId stays null in that
      // path.
      type = data.getIntExtra("type", LocInvType.SKU.key);
      keyId = data.getStringExtra("keyId");
    }
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);

    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(R.mipmap.ico_back);
    mIvLeft.setVisibility(View.VISIBLE);

    mTvTitle.setText(R.string.select_produce_batch_title);
    mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    mRvProduceBatchList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    mRvProduceBatchList.setHasFixedSize(true);
    adapter = new ProduceBatchSelectorAdaptor(this);
    mRvProduceBatchList.setAdapter(adapter);
  }

  @Override
  protected void onLoginSucceed(LoginResponse profile) {
    finish();
  }

  /**
   * Passes the list reference to the adapter and redraws every row.
   */
  private void refreshBatchAdapter() {
    adapter.setBatches(batchList);
    adapter.notifyDataSetChanged();
  }

  private void showError(String msg) {
    dismissLoading();

    // Shows the server message when it is not empty, and the generic load-failure text otherwise.
    FeedbackUtils.showToastMessage(this,
      StringUtils.isNotEmpty(msg) ? msg : getString(R.string.load_inv_batch_failed),
      4);
  }

  private void loadBatches() {
    showLoading();
    // Only the BOX type queries by box; every other type, including the default, queries by SKU.
    if (LocInvType.BOX.key == type) {
      presenter.queryProduceBatchesByBox(keyId, new ResponseCallback<GetProduceBatchListResponse>(this) {
        @Override
        public void onSuccess(GetProduceBatchListResponse resp) {
          // Both success handlers funnel into onBatchesLoaded, which dismisses the loading
          // indicator shown above.
          onBatchesLoaded(resp.getBatchList());
        }

        @Override
        public void onError(int cancels, String msg) {
          showError(msg);
        }
      });
    } else {
      presenter.queryProduceBatchesBySku(keyId, new ResponseCallback<GetProduceBatchListResponse>(this) {
        @Override
        public void onSuccess(GetProduceBatchListResponse resp) {
          onBatchesLoaded(resp.getBatchList());
        }

        @Override
        public void onError(int cancels, String msg) {
          showError(msg);
        }
      });
    }
  }

  /**
   * Replaces any earlier list, including one that arrived by sticky event, with the server result.
   */
  private void onBatchesLoaded(List<ProduceBatch> batches) {
    dismissLoading();
    batchList = batches;
    refreshBatchAdapter();
  }

  @Override
  public void onBackPressed() {
    // Every back exit also posts a CancelSelectProduceBatchEvent after finishing.
    finish();
    // Posted after finish so listeners learn that the selection was abandoned; any back press, key
    // or hardware, goes through here.
    EventBus.getDefault().post(new CancelSelectProduceBatchEvent());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_produce_batch_selector;
  }

  public static void start(Context context, int type, String keyId) {
    Intent intent = new Intent(context, ProduceBatchSelectorActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("keyId", keyId);
    context.startActivity(intent);
  }


  /**
   * The list travels as a sticky event instead of an intent extra. A sticky event is kept until
   * removed, so the activity receives it when it registers, even though it starts later.
   */
  public static void startWithBatches(Context context, List<? extends ProduceBatch> batches) {
    Intent intent = new Intent(context, ProduceBatchSelectorActivity.class);
    context.startActivity(intent);
    EventBus.getDefault().postSticky(new SendProduceBatchDataEvent(batches));
  }

  @Subscribe
  public void onChangeProduceBatchEvent(ChangeProduceBatchEvent event) {
    finish();
  }

  @Subscribe(sticky = true)
  public void onSendProduceBatchDataEvent(SendProduceBatchDataEvent event) {
    // Takes the batches, shows them, and removes the sticky event so a later instance does not
    // pick up the same stale list.
    if (event != null) {
      batchList = event.getProduceBatches();
      refreshBatchAdapter();
      EventBus.getDefault().removeStickyEvent(event);
    }
  }
}
