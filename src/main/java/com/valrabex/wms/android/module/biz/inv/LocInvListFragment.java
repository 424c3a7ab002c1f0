/*
 * Fragment that shows one locator's header (area, use mode, code and unit total) above a list of
 * its inventory rows. The host pushes data in with setLocator and setInvList, then calls
 * refreshLocatorInfo or refreshList. Those calls use views and the adapter, so they must wait
 * until the views are bound and initListeners has run. The mode (1 normal, 2 batch) is read by
 * initData and initListeners, so it must be set before they run. Batch mode hides the fast-jump
 * entry and gives the adapter its special card layout without fast jump.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.LocInvModuleFastJumpData;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.main.ModuleFastJumpActivity;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class LocInvListFragment extends BaseFragment {

  @BindView(R.id.id_lay_locator)
  AppBarLayout mLayoutLocator;

  @BindView(R.id.id_lay_jump)
  View mLayoutJump;

  @BindView(R.id.id_tv_loc_area)
  TextView mTvArea;

  @BindView(R.id.id_tv_loc_use_mode)
  TextView mTvUseMode;

  @BindView(R.id.id_tv_sku_total)
  TextView mTvSkuNum;

  @BindView(R.id.id_tv_locator_code)
  TextView mTvLocator;

  @BindView(R.id.id_rv_loc_inv)
  RecyclerView mRvInvList;

  /**
   * Created in initListeners; refreshList and initData fail with a null pointer if they run before
   * it exists.
   */
  private LocInvAdapter adapter;

  private Locator locator;

  private List<LocInv> invList;

  /**
   * Derived in setInvList; it is not stored on the list itself.
   */
  private int skuTotal;

  // 1: normal, 2: batch
  private int mode = 1;

  /**
   * Loaded only in normal mode and handed to ModuleFastJumpActivity.
   */
  private List<com.valrabex.wms.android.model.sys.Module> modules;

  void setModeNormal() {
    mode = 1;
  }

  void setModeBatch() {
    mode = 2;
  }

  /**
   * Pushes the current list reference and total to the screen; the data itself must already have
   * been set by setInvList.
   */
  void refreshList() {
    adapter.setLocInvs(invList);
    adapter.notifyDataSetChanged();
    mTvSkuNum.setText(String.valueOf(skuTotal));
  }

  void refreshLocatorInfo() {
    // The header is shown only while a locator is set; without one, only its visibility is
    // changed.
    if (locator != null) {
      if (mLayoutLocator != null) {
        mLayoutLocator.setVisibility(View.VISIBLE);
      }
      // Joins the area name and code with full-width parentheses, so name "A" and code "01"
      // display as "A（01）".
      mTvArea.setText(String.format(Locale.getDefault(), "%s（%s）", locator.getAreaName(), locator.getAreaCode()));
      mTvUseMode.setText(LocatorUseMode.getValueByKey(getActivity(), locator.getLocatorUseMode()));
      mTvLocator.setText(locator.getLocatorCode());
      mTvSkuNum.setText(String.valueOf(skuTotal));
    } else if (mLayoutLocator != null) {
      mLayoutLocator.setVisibility(View.GONE);
    }
  }

  void scrollListToTop() {
    if (mLayoutLocator != null) {
      // Expands the header without animation, so it is fully open when the list jumps to its first
      // row.
      mLayoutLocator.setExpanded(true, false);
    }
    if (mRvInvList != null) {
      mRvInvList.scrollToPosition(0);
    }
  }

  /**
   * Keeps the list reference and recomputes the total from zero. A SKU row adds its totalNum, and
   * a BOX row adds skuNum times totalNum; other types add nothing. For example, a SKU row of 5
   * plus a box row with skuNum 3 and totalNum 2 gives 5 + 6 = 11. A null or empty list gives 0.
   */
  void setInvList(List<LocInv> list) {
    this.invList = list;
    skuTotal = 0;
    if (list != null && list.size() > 0) {
      for (LocInv inv : invList) {
        if (inv.getType() == LocInvType.SKU.key) {
          skuTotal += NumberUtil.toInt(inv.getTotalNum());
        } else if (inv.getType() == LocInvType.BOX.key) {
          skuTotal += NumberUtil.toInt(inv.getSkuNum()) * NumberUtil.toInt(inv.getTotalNum());
        }
      }
    }
  }

  void setLocator(Locator locator) {
    this.locator = locator;
  }

  @OnClick(R.id.id_lay_jump)
  public void fastJump() {
    // No jump without a locator or in batch mode; fast jump also needs the modules loaded in
    // normal mode.
    if (locator == null || 2 == mode) {
      return;
    }
    ModuleFastJumpActivity.start(
      getActivity(), modules, new LocInvModuleFastJumpData(locator, invList));
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    // Blocks the jump while loading, so a stale locator or list cannot be passed on mid-load.
    mLayoutJump.setClickable(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mLayoutJump.setClickable(true);
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initData() {
    final UserProfile profile = sessionStore.getUserProfile();
    // A missing profile or storage policy counts as the feature being off.
    final boolean enable3PL = profile != null && profile.getEnable3PL();
    final StoragePolicy policy = storageStore.getStoragePolicy();
    final boolean enableDefective = policy != null && policy.getEnableDefectiveInventory();

    if (1 == mode) {
      // The module list setting is comma-separated; the jump entry is shown only when at least one
      // of those modules is available.
      List<String> names = StringUtils.splitByComma(settings.getModuleList());
      modules = ModuleLauncher.loadModulesByCode(names);
      mLayoutJump.setVisibility(ModuleLauncher.hasAvailableModules(names) ? View.VISIBLE : View.GONE);
    } else {
      mLayoutJump.setVisibility(View.GONE);
    }

    adapter.set3PLEnabled(enable3PL);
    adapter.setDefectiveEnabled(enableDefective);
  }

  @Override
  protected void initListeners() {
    mRvInvList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    mRvInvList.setHasFixedSize(true);
    // specialMode is true only in batch mode, and withFastJump only in normal mode, so with mode 1
    // or 2 exactly one of them is set.
    adapter = new LocInvAdapter(getActivity(), 2 == mode, 1 == mode);
    mRvInvList.setAdapter(adapter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_loc_inv_list;
  }
}
