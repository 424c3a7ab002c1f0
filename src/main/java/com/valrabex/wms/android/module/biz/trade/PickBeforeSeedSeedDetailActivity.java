/*
 * Lists the merged seeding details of one pick task, sorted for display. initViews reads the
 * PickTodo from the intent. initServices gets the remote trade service, and initListeners builds
 * the adapter. onViewReady depends on all three and starts the load. A successful load is sorted
 * and handed to the adapter; an error or an empty result shows a toast and closes the screen. When
 * a copy button in the list is tapped, the adapter posts a CopyTextEvent. This activity receives
 * it and puts the code on the clipboard, using the adapter's selected index to choose the clip
 * label.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.valrabex.wms.android.event.CopyTextEvent;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.GetPickBeforeSeedDetailListResponse;
import com.valrabex.wms.android.model.trade.PickBeforeSeedDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PickBeforeSeedSeedDetailActivity  extends BaseActivity {
  /**
   * Assigned in initServices; loadDetails depends on it being set before onViewReady runs.
   */
  private TradeRemoteApi service;

  @BindView(R.id.ck_toolbar)
  Toolbar mToolbar;

  @BindView(R.id.layout_left)
  View mLayoutLeft;

  @BindView(R.id.iv_left)
  ImageView mIvLeft;

  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.rv_seed_detail_list)
  RecyclerView mRvSeedDetailList;

  private PickBeforeSeedSeedDetailAdapter adapter;

  /**
   * Read from the "pickTodo" intent extra; while it is null, onViewReady loads nothing.
   */
  private PickTodo pickTodo;

  /**
   * This is the same list instance the adapter displays, so the adapter's selected index can be
   * used directly to read a row here.
   */
  private List<PickBeforeSeedDetail> detailList;

  /**
   * Sent to the load call; it is false whenever the storage policy is missing.
   */
  private boolean standardBatchSn;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pick_before_seed_seed_detail;
  }

  @Override
  protected void onViewReady() {
    // Without a task nothing is loaded, and the list stays empty instead of closing the screen.
    if (this.pickTodo == null) {
      return;
    }
    StoragePolicy policy = storageStore.getStoragePolicy();
    this.standardBatchSn = policy != null && policy.getEnableStandardProduceBatchSn();
    loadDetails();
  }

  @Override
  protected void initServices() {
    super.initServices();
    this.service = TradeRepositoryImpl.getInstance();
  }

  @Override
  protected void initData() {
    // Clears the toolbar's default content insets so the custom title layout can start at the left
    // edge.
    this.mToolbar.setContentInsetsAbsolute(0, 0);
    this.mLayoutLeft.setVisibility(View.VISIBLE);
    this.mIvLeft.setImageResource(R.drawable.ic_back_green);
    this.mIvLeft.setVisibility(View.VISIBLE);
    this.mTvTitle.setText(R.string.view_seed_detail);
    this.mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    // setHasFixedSize is valid because changing the items never resizes the RecyclerView itself.
    this.mRvSeedDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    this.mRvSeedDetailList.setHasFixedSize(true);
    this.adapter = new PickBeforeSeedSeedDetailAdapter(this);
    this.mRvSeedDetailList.setAdapter(this.adapter);
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    // A fresh login closes this screen instead of reloading the details.
    finish();
  }

  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if (intent != null) {
      // The extra key must match the one written by start; a missing extra leaves pickTodo null.
      this.pickTodo = (PickTodo) intent.getSerializableExtra("pickTodo");
    }
  }

  @OnClick({R.id.layout_left})
  public void back() {
    finish();
  }

  @Subscribe
  public void onCopyTextEvent(CopyTextEvent event) {
    // Called with the code the adapter posted from its copy button; empty codes are ignored.
    String message = event.getValue();
    if (StringUtils.isEmpty(message)) {
      return;
    }
    copyToClipboard(message);
  }

  private void loadDetails() {
    showLoading();
    String sn = this.pickTodo != null ? this.pickTodo.getSn() : null;
    this.service.loadMergedPickBeforeSeedDetailList(sn, standardBatchSn, new ResponseCallback<GetPickBeforeSeedDetailListResponse>(this) {

      @Override
      public void onError(int code, String message) {
        onLoadFailed(message);
      }

      @Override
      public void onSuccess(GetPickBeforeSeedDetailListResponse result) {
        // A null or empty detail list is passed on and treated as a failure in onLoadSucceeded.
        onLoadSucceeded(result.getDetailList());
      }
    });
  }

  private void onLoadSucceeded(List<PickBeforeSeedDetail> detailList) {
    dismissLoading();
    // An empty result is handled like a load error: a generic message is shown and the screen
    // closes.
    if (detailList == null || detailList.size() == 0) {
      onLoadFailed(null);
      return;
    }
    this.detailList = detailList;
    showDetailList();
  }

  private void onLoadFailed(String message) {
    dismissLoading();
    // Falls back to the generic load-failed text when the server message is empty.
    FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.hint_load_data_failed), Toast.LENGTH_SHORT);
    finish();
  }

  private void showDetailList() {
    // The list is sorted in place before the adapter sees it, so displayed positions, and the row
    // numbers the adapter assigns, follow the sorted order.
    sortDetailList();
    this.adapter.setItems(this.detailList);
    this.adapter.notifyDataSetChanged();
  }

  private void sortDetailList() {
    if (this.detailList == null || this.detailList.size() == 0) {
      return;
    }
    // Rows are ordered first by done state, then by type in ascending order. After that, box rows
    // are ordered by box code and other rows by SKU code, both ignoring case. Produce date and
    // then batch number break ties only when the codes match and both rows have produce batches
    // enabled.
    Collections.sort(this.detailList, (o1, o2) -> {
      int type1 = o1.getType(), type2 = o2.getType();
      //按照是否播种完成排序
      Integer checkDone1 = (StringUtils.isNotEmpty(o1.getSeededNum()) ? NumberUtil.toInt(o1.getSeededNum()) : 0)
        == (StringUtils.isNotEmpty(o1.getPickedNum()) ? NumberUtil.toInt(o1.getPickedNum()) : 0) ? 1 : 0;
      // A row counts as done (1) when its seeded number equals its picked number, and an empty
      // value counts as 0. For example, seeded "3" of picked "5" gives 0 and seeded "5" of "5"
      // gives 1, so unfinished rows sort first. A row with both values empty also counts as done.
      Integer checkDone2 = (StringUtils.isNotEmpty(o2.getSeededNum()) ? NumberUtil.toInt(o2.getSeededNum()) : 0)
        == (StringUtils.isNotEmpty(o2.getPickedNum()) ? NumberUtil.toInt(o2.getPickedNum()) : 0) ? 1 : 0;
      if (checkDone1.intValue() == checkDone2.intValue()) {
        if (type1 == type2) {
          if (LocInvType.BOX.key == type1) {
            String code1 = o1.getBoxCode();
            String code2 = o2.getBoxCode();
            // If the codes differ, or either row lacks produce batches, the code comparison
            // decides. Equal codes then return 0, and Collections.sort is stable, so those rows
            // keep their loaded order.
            if (!code1.equalsIgnoreCase(code2) || !o1.getEnableProduceBatchSn() || !o2.getEnableProduceBatchSn()) {
              return code1.compareToIgnoreCase(code2);
            }
            String produceDate1 = o1.getProduceDate() != null ? o1.getProduceDate() : "";
            String produceDate2 = o2.getProduceDate() != null ? o2.getProduceDate() : "";
            if (produceDate1.equals(produceDate2)) {
              return (o1.getProduceBatchNo() != null ? o1.getProduceBatchNo() : "")
                .compareToIgnoreCase(o2.getProduceBatchNo() != null ? o2.getProduceBatchNo() : "");
            }
            // Produce dates are compared as plain strings, with a missing date treated as "" so it
            // sorts before any non-empty date.
            return produceDate1.compareTo(produceDate2);
          }
          
          String sku1 = o1.getSkuCode();
          String sku2 = o2.getSkuCode();
          if (!sku1.equalsIgnoreCase(sku2) || !o1.getEnableProduceBatchSn() || !o2.getEnableProduceBatchSn()) {
            return sku1.compareToIgnoreCase(sku2);
          }
          String produceDate1 = o1.getProduceDate() != null ? o1.getProduceDate() : "";
          String produceDate2 = o2.getProduceDate() != null ? o2.getProduceDate() : "";
          if (produceDate1.equals(produceDate2)) {
            return (o1.getProduceBatchNo() != null ? o1.getProduceBatchNo() : "")
              .compareToIgnoreCase(o2.getProduceBatchNo() != null ? o2.getProduceBatchNo() : "");
          }
          return produceDate1.compareTo(produceDate2);
        }
        return Integer.compare(type1, type2);
      }
      return checkDone1.compareTo(checkDone2);
    });
  }

  /**
   * 复制明细内容到剪贴板
   */
  private void copyToClipboard(String text) {
    // getSystemService may return null, in which case nothing is copied.
    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    if (clipboard == null) { // 剪贴板不可用
      return;
    }
    PickBeforeSeedDetail detailToCopy = null;
    // Valid only when read during the event: the adapter posts on the default EventBus thread
    // mode, which calls subscribers synchronously, and only afterwards resets its selection to -1.
    int position = this.adapter.getSelectedIndex();
    if (position > -1)
      detailToCopy = this.detailList.get(position);
    if (detailToCopy == null) { // 不存在要复制的明细
      return;
    }
    // The clip text is the posted code; the label and the toast name it as a box code for box rows
    // and as a barcode for other rows.
    ClipData clip = ClipData.newPlainText(getString(LocInvType.BOX.key == detailToCopy.getType()
      ? R.string.prop_inventory_box_cd : R.string.prop_goods_barcode), text);
    clipboard.setPrimaryClip(clip);
    FeedbackUtils.showToastRes(this, LocInvType.BOX.key == detailToCopy.getType()
      ? R.string.hint_copy_box_cd_to_clipboard_success : R.string.hint_copy_barcode_to_clipboard_success, Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
  }

  /**
   * 显示配货详情
   */
  public static void start(Context context, PickTodo to) {
    // PickTodo travels as a Serializable extra under the "pickTodo" key, which initViews reads
    // back.
    Intent intent = new Intent(context, PickBeforeSeedSeedDetailActivity.class);
    intent.putExtra("pickTodo", to);
    context.startActivity(intent);
  }


  @Override
  protected void onPrimaryKeyUp() {
    // The hardware primary key acts as the back button, but only while that button is visible,
    // enabled and clickable.
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable())
      mLayoutLeft.performClick();
  }

  @Override
  protected void onSecondaryKeyUp() {
  }
}
