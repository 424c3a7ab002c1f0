/*
 * Lets a user enter a locator code, fetch that locator and view its inventory on two tabs, each a
 * LocInvListFragment in a ViewPager: a normal list and a wait-in list in batch mode. currentTab
 * decides which fragment most later calls update. A successful locator query resets both loaded
 * flags and fills the current tab. Switching tabs loads the other list only if its flag is still
 * false, so each list is fetched once per locator. The code can come from the launch intent, the
 * input field's execute action or the keyboard's done or enter key.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @see com.valrabex.wms.android.module.biz.inv.LocInvListFragment
 */
public class LocInvActivity extends BaseActivity {

  /**
   * Read from the storage policy in onViewReady and passed to the inventory queries; false when no
   * policy is stored.
   */
  private boolean enableBatchSn;
  private boolean enableStandardProduceBatchSn;

  /**
   * Code from the launch intent; queried once in onViewReady when non-empty.
   */
  private String initLocatorCode;
  /**
   * Code of the latest search; the input field is cleared after each search, so this field is the
   * only copy.
   */
  private String locatorCode;
  /**
   * Last locator fetched successfully; a failed query keeps the previous one, and setLocator still
   * pushes it to the current fragment.
   */
  private Locator locator;
  private List<LocInv> invList;
  private List<LocInv> waitInInvList;
  private LocInvListFragment invListFragment;
  private LocInvListFragment waitInListFragment;

  @BindView(R.id.id_toolbar) Toolbar mToolbar;
  @BindView(R.id.id_lay_left) View mLayoutLeft;
  @BindView(R.id.id_iv_left) ImageView mIvLeft;
  @BindView(R.id.id_tv_title) TextView mTvTitle;
  @BindView(R.id.id_tv_loc_inv) TextView mTvLocInv;
  @BindView(R.id.id_view_highlight_loc_inv) View mViewHighlightLocInv;
  @BindView(R.id.id_tv_wait_in_loc_inv) TextView mTvWaitInLocInv;
  @BindView(R.id.id_view_highlight_wait_in_loc_inv) View mViewHighlightWaitInLocInv;
  @BindView(R.id.id_vp_loc_inv) ViewPager mVpLocInv;
  @BindView(R.id.id_et_locator_code) ExecutableEditText mEtLocatorCode;

  private LocatorApi locatorRepo;
  private LocInvQueryApi invRepo;

  /**
   * -1 until initListeners selects tab 0; afterwards 0 means the normal tab and any other value
   * the wait-in tab.
   */
  private int currentTab = -1;
  /**
   * Set true by each load callback, even on error, so switching tabs does not retry a failed load;
   * reload and a new locator set it false.
   */
  private boolean invLoaded = false;
  private boolean waitInLoaded = false;

  public static void startWithLocatorCode(Context context, String locatorCode) {
    Intent intent = new Intent(context, LocInvActivity.class);
    // If an instance is already in the task, the activities above it are finished and it is reused
    // rather than recreated.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("locator_code", locatorCode);
    context.startActivity(intent);
  }

  public static void start(Context context) {
    // A null code makes onViewReady skip the initial query.
    startWithLocatorCode(context, null);
  }

  @OnClick({R.id.layout_loc_inv_tab_left, R.id.layout_loc_inv_tab_right})
  public void changeTab(View v) {
    int tab = v.getId() == R.id.id_item_loc_inv ? 0 : 1;
    // The page change reaches selectTab through the pager's onPageSelected callback, which also
    // refreshes the newly shown tab.
    this.mVpLocInv.setCurrentItem(tab);
  }

  @OnClick(R.id.toolbar_left_section)
  public void back() {
    finish();
  }

  @OnTouch(R.id.layout_loc_inv)
  public boolean hideKeyboard(View v) {
    // The hide is posted so it runs after this touch is dispatched; returning false leaves the
    // touch to the view's other handlers.
    v.post(this::hideLocatorInput);
    return false;
  }

  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // IME done, or the release of the enter key, triggers a search; the enter key-down is ignored
    // so one press searches once.
    if (EditorInfo.IME_ACTION_DONE == actionId ||
        (event != null && KeyEvent.ACTION_UP == event.getAction() &&
            KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      searchLocator();
    }
    // Always consumes the action, including the enter key-down, so the field does not handle it
    // itself.
    return true;
  }

  private void hideLocatorInput() {
    hideSoftInputFrom(this.mEtLocatorCode);
  }

  /**
   * The primary hardware key acts as back, but only when the left section is visible, enabled and
   * clickable.
   */
  @Override protected void onPrimaryKeyUp() {
    if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled()
        && this.mLayoutLeft.isClickable()) {
      this.mLayoutLeft.performClick();
    }
  }

  @Override protected void initServices() {
    super.initServices();

    this.locatorRepo = LocatorApiImpl.getInstance();
    this.invRepo = LocInvApiImpl.getInstance();
  }

  @Override protected int getLayoutId() {
    return 2131493154;
  }

  @Override protected void initViews() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    this.initLocatorCode = intent.getStringExtra("locator_code");
  }

  @Override protected void initData() {
    this.mToolbar.setContentInsetsAbsolute(0, 0);
    this.mLayoutLeft.setVisibility(View.VISIBLE);
    this.mIvLeft.setImageResource(2131558420);
    this.mIvLeft.setVisibility(View.VISIBLE);
    this.mTvTitle.setText(2131756790);
    this.mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override protected void initListeners() {
    // The normal tab is index 0 and the wait-in tab index 1; currentTab, reload, refreshFragment
    // and setLocator rely on this order.
    this.invListFragment = new LocInvListFragment();
    this.invListFragment.setModeNormal();
    this.waitInListFragment = new LocInvListFragment();
    this.waitInListFragment.setModeBatch();
    final List<Fragment> fragments = new ArrayList<>();
    fragments.add(this.invListFragment);
    fragments.add(this.waitInListFragment);
    this.mVpLocInv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int index) {
        selectTab(index, true);
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    androidx.fragment.app.FragmentPagerAdapter pagerAdapter =
        new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager(), 1) {
          @Override
          public int getCount() {
            return fragments.size();
          }

          @Override
          public Fragment getItem(int position) {
            return fragments.get(position);
          }
        };
    this.mVpLocInv.setAdapter(pagerAdapter);

    // Marks tab 0 as current without loading, since no locator has been fetched yet.
    selectTab(0, false);

    this.mEtLocatorCode.setExecutableArea(2);
    this.mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override public void onContentChanged(EditText editText) {
      }

      @Override public void onExecute(EditText editText) {
        searchLocator();
      }
    });
    this.mEtLocatorCode.setOnEditorActionListener(
        (view, actionId, event) -> onEditorAction(view, actionId, event));
    // Focus starts in the locator field so entry lands there without a tap.
    this.mEtLocatorCode.requestFocus();
  }

  @Override protected void onLoginSucceed(LoginResponse response) {
    finish();
  }

  @Override protected void onViewReady() {
    StoragePolicy storagePolicy = this.storageStore.getStoragePolicy();
    // A missing policy leaves both flags false.
    this.enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
    this.enableStandardProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
    // Runs after the flags are set because the loads that follow a successful query read them.
    if (StringUtils.isNotEmpty(this.initLocatorCode)) {
      this.locatorCode = this.initLocatorCode;
      queryLocator();
    }
  }

  @Override protected void onSecondaryKeyUp() {
  }

  /**
   * Reloads only the current tab's list; the other tab's loaded flag is left as is.
   */
  @Subscribe public void onFinishModuleFastJumpEvent(FinishModuleFastJumpEvent event) {
    reload();
  }

  private void selectTab(int index, boolean refresh) {
    this.currentTab = index;
    updateTabHighlight(index);
    // refresh is true for page changes: the shown fragment gets the current locator, and its list
    // loads if not yet loaded for that locator.
    if (refresh) {
      refreshLocator();
    }
  }

  private void updateTabHighlight(int index) {
    int activeColor = getResources().getColor(2131099719);
    int inActiveColor = getResources().getColor(2131099711);
    this.mTvLocInv.setTextColor(index == 0 ? activeColor : inActiveColor);
    this.mTvWaitInLocInv.setTextColor(index == 1 ? activeColor : inActiveColor);
    this.mViewHighlightLocInv.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
    this.mViewHighlightWaitInLocInv.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
  }

  private void refreshLocator() {
    setLocator();
  }

  /**
   * Forces a fresh fetch for the current tab; nothing is sent when there is no locator id, because
   * the load methods return early.
   */
  private void reload() {
    if (this.currentTab == 0 /* 货位库存 */) {
      this.invLoaded = false;
      loadInvList();
    } else /* 待入库存 */{
      this.waitInLoaded = false;
      loadWaitInInvList();
    }
  }

  private void refreshFragment() {
    if (this.currentTab == 0 /* 货位库存 */) {
      this.invListFragment.scrollListToTop();
    } else /* 待入库存 */{
      this.waitInListFragment.scrollListToTop();
    }
  }

  private void searchLocator() {
    // A null text counts as empty, and whitespace is trimmed, so "  A01 " queries "A01".
    this.locatorCode = this.mEtLocatorCode.getText() == null ? ""
        : this.mEtLocatorCode.getText().toString().trim();
    this.mEtLocatorCode.setText(null);
    // Calls the touch handler, which posts hiding the soft keyboard from the input field.
    hideKeyboard(this.mEtLocatorCode);
    // Empty input only clears the field; the current locator and lists stay unchanged.
    if (StringUtils.isNotEmpty(this.locatorCode)) {
      queryLocator();
    }
  }

  private void updateList() {
    if (this.currentTab == 0 /* 货位库存 */) {
      this.invListFragment.setInvList(this.invList);
      this.invListFragment.refreshList();
    } else /* 待入库存 */{
      this.waitInListFragment.setInvList(this.waitInInvList);
      this.waitInListFragment.refreshList();
    }
  }

  private void setLocator() {
    // Only the current tab's fragment receives the locator; the other gets it when the user
    // switches to it.
    if (this.currentTab == 0 /* 货位库存 */) {
      this.invListFragment.setLocator(this.locator);
      this.invListFragment.refreshLocatorInfo();
      if (!this.invLoaded) {
        loadInvList();
      }
    } else /* 待入库存 */{
      this.waitInListFragment.setLocator(this.locator);
      this.waitInListFragment.refreshLocatorInfo();
      if (!this.waitInLoaded) {
        loadWaitInInvList();
      }
    }
  }

  private void queryLocator() {
    // Guards the path from onViewReady as well as searches.
    if (StringUtils.isEmpty(this.locatorCode)) {
      return;
    }

    showLoading();
    // Scrolls the current list to the top before fetching, so new results are shown from the
    // start.
    refreshFragment();
    this.locatorRepo.fetchLocator(this.locatorCode,
        new ResponseCallback<GetLocatorResponse>(this) {
          @Override
          public void onSuccess(GetLocatorResponse getLocatorResponse) {
            onLocatorQueried(getLocatorResponse.getLocator());
          }

          @Override
          public void onError(int errorCode, String errorMessage) {
            onLocatorQueryFailed(errorMessage);
          }
        });
  }

  private void onLocatorQueryFailed(String errorMessage) {
    // Falls back to a string resource when there is no error message, then plays the error sound.
    dismissLoading();
    FeedbackUtils.showToastMessage(this,
        StringUtils.isNotEmpty(errorMessage) ?
            errorMessage : getString(2131757243), Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    // Re-pushes the previous locator, so the screen keeps the old results; this may also load a
    // list not yet loaded.
    setLocator();
  }

  private void onLocatorQueried(Locator locator) {
    dismissLoading();
    // A successful response without a locator is treated as a failure with the default message.
    if (locator == null) {
      onLocatorQueryFailed(null);
      return;
    }
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    this.locator = locator;
    // Both flags reset so each tab fetches this locator's inventory when first shown; setLocator
    // loads the current tab now.
    this.invLoaded = false;
    this.waitInLoaded = false;
    setLocator();
  }

  private void loadInvList() {
    // Without a locator id no request is sent and no loading indicator is shown.
    final String locatorId = this.locator != null ? this.locator.getLocatorId() : "";
    if (StringUtils.isEmpty(locatorId)) {
      return;
    }

    showLoading();
    this.invRepo.queryLocInvByLocatorCode(locatorId,
        null,
        this.enableBatchSn,
        this.enableStandardProduceBatchSn,
        Boolean.TRUE,
        null,
        new ResponseCallback<GetLocInvListResponse>(this) {
          @Override public void onSuccess(GetLocInvListResponse response) {
            onInvListLoaded(response.getInvList());
          }

          @Override public void onError(int errorCode, String errorMessage) {
            // An error counts as a loaded empty result: the flag becomes true and the fragment
            // receives a null list.
            onInvListLoaded(null);
          }
        });
  }

  private void onInvListLoaded(List<LocInv> invList) {
    dismissLoading();
    this.invLoaded = true;
    this.invList = invList;
    // Writes to invListFragment directly rather than by currentTab, so a late response fills the
    // normal tab even after the user switches.
    this.invListFragment.setInvList(this.invList);
    this.invListFragment.refreshList();
  }

  private void loadWaitInInvList() {
    final String locatorId = this.locator != null ? this.locator.getLocatorId() : "";
    if (StringUtils.isEmpty(locatorId)) {
      return;
    }

    showLoading();
    // The wait-in query takes only the standard-produce flag, not enableBatchSn.
    this.invRepo.queryLocInvByLocatorId(locatorId,
        this.enableStandardProduceBatchSn,
        new ResponseCallback<GetLocInvListResponse>(this) {
          @Override public void onSuccess(GetLocInvListResponse response) {
            onWaitInInvListLoaded(response.getInvList());
          }

          @Override public void onError(int errorCode, String errorMessage) {
            // As with the normal list, an error marks the tab loaded with a null list.
            onWaitInInvListLoaded(null);
          }
        });
  }

  private void onWaitInInvListLoaded(List<LocInv> waitInInvList) {
    dismissLoading();
    this.waitInLoaded = true;
    this.waitInInvList = waitInInvList;
    // Always targets the wait-in fragment, whichever tab is current when the response arrives.
    this.waitInListFragment.setInvList(this.waitInInvList);
    this.waitInListFragment.refreshList();
  }

}
