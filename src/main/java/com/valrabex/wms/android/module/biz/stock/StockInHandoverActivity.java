/*
 * Runs a scan-driven stock-in handover screen: the user picks an owner (when 3PL is enabled) and a
 * delivery company, then scans or types express numbers. Each search asks StockInApi for matching
 * stock-in applies, and filterApplyList drops those already listed. A single match is added
 * directly, while several open a selector whose choice returns through onSelectStockInApplyEvent.
 * The list lives in applyList plus two lookup maps, applyByExpressKey and applyById, which
 * updateApplyPackage keeps in step with each apply's no index. Submit turns the list into
 * StockInDeliveryHandover records, then either clears it on success or opens the exception screen
 * for rejected ones.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.event.ChangeDeliveryEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event.stockin.EditStockInApplyPackageEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInApplyEvent;
import com.valrabex.wms.android.event.stockin.SelectStockInApplyEvent;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.stock.ExceptionStockInDeliveryHandover;
import com.valrabex.wms.android.model.stock.GetStockInHandoverApplyListResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDeliveryHandover;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitInDeliveryHandoverResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.DeliverySelectorActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.common.StockInApplySelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SingleOwnerSelectorActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class StockInHandoverActivity extends BaseActivity {

	@BindView(R.id.view_title_bar)
	Toolbar mToolbar;
	@BindView(R.id.layout_left)
	View mLayoutLeft;
	@BindView(R.id.tv_home_left)
	ImageView mIvLeft;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.layout_right)
	View mLayoutRight;
	@BindView(R.id.tv_title_right)
	TextView mTvRight;
	@BindView(R.id.layout_right_owner)
	View mLayoutOwner;
	@BindView(R.id.tv_owner)
	TextView mTvOwner;
	@BindView(R.id.layout_right_delivery)
	View mLayoutDelivery;
	@BindView(R.id.tv_user)
	TextView mTvDelivery;
	@BindView(R.id.tv_pageSize)
	TextView mTvHandoverNum;
	@BindView(R.id.rv_goodsInList)
	RecyclerView mRvTradeList;
	@BindView(R.id.et_keywords)
	ExecutableEditText mEtKeywords;

	/**
	 * True when the user profile enables 3PL; only then is an owner required before searching or
	 * submitting.
	 */
	private boolean                enable3PL;
	private Owner                  owner;
	private Delivery               delivery;
	/**
	 * Whether any listed apply's delivery name matches the current delivery, ignoring case;
	 * filterApplyList uses it to treat applies with no delivery name as belonging to the current
	 * delivery.
	 */
	private boolean                hasCurrentDelivery;
	private StockInApi             handoverService;
	private StockInHandoverAdapter adapter;
	private CustomAlertDialog      ownerChangeDialog, exitDialog;
	private SkuNumEditDialog       skuNumDialog;

	/**
	 * Handover list in display order; each apply's no must equal its index, because deletion
	 * removes by that index and scrolling uses it.
	 */
	private List<StockInApply>     applyList;
	/**
	 * The same applies keyed by buildExpressKey, so one delivery plus express number is listed at
	 * most once.
	 */
	private Map<String, StockInApply> applyByExpressKey;
	/**
	 * The same applies keyed by applyId; applies without an id are absent from this map.
	 */
	private Map<String, StockInApply> applyById;

	/**
	 * Returns null when 3PL needs an owner that is missing, or when the server list is null or
	 * empty; otherwise it returns the applies not yet listed. An apply is dropped when its own key
	 * is listed, or its key built with the current delivery name is listed (for a blank delivery
	 * name), or its id is listed. An apply whose express number holds a comma is never dropped,
	 * since one multi-number apply can cover several scans.
	 */
	private List<StockInApply> filterApplyList(List<StockInApply> applyList) {
		if ((owner == null && enable3PL) || applyList == null || applyList.size() == 0) {
			return null;
		} else {
			List<StockInApply> result = new ArrayList<StockInApply>();
			for (StockInApply apply : applyList) {
				String applyId = apply.getApplyId();
				String deliveryName = apply.getDeliveryName();
				String expressNo = apply.getExpressNo();
				if ((applyByExpressKey.get(buildExpressKey(deliveryName, expressNo)) != null && !isMultiExpressNo(expressNo))
						|| (hasCurrentDelivery && StringUtils.isEmpty(deliveryName) && !isMultiExpressNo(expressNo) && applyByExpressKey.get(buildExpressKey(delivery.getDeliveryName(), expressNo)) != null)
						|| (StringUtils.isNotEmpty(applyId) && applyById.get(applyId) != null && !isMultiExpressNo(expressNo))) {
					continue;
				}
				result.add(apply);
			}
			return result;
		}
	}

	/**
	 * Sends the scanned text with the owner id (null outside 3PL) and the current delivery name;
	 * searchApply has already checked that delivery is set. The loading indicator stays until
	 * showQueryError or handleQueryResult dismisses it.
	 */
	private void queryApplies(String expressNo) {
		String ownerId = owner == null ? null : owner.getOwnerId();
		showLoading();
		handoverService.listStockInHandoverApplies(ownerId, expressNo, delivery.getDeliveryName(), new ResponseCallback<GetStockInHandoverApplyListResponse>(this) {
			@Override
			public void onError(int status, String msg) {
				showQueryError(msg);
			}
			@Override
			public void onSuccess(GetStockInHandoverApplyListResponse result) {
				List<StockInApply> applyList = result.getApplyList();
				// The express number comes from the response, not the typed text, and
				// handleQueryResult uses it both for the duplicate key check and to tag a
				// multi-number apply.
				String expressNo = result.getExpressNo();
				handleQueryResult(applyList, expressNo);
			}
		});
	}

	private void showQueryError(String status) {
		dismissLoading();
		// A null message from the server falls back to a generic string resource.
		String msg = status == null ? getString(2131757419) : status;
		FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
		FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * If nothing is left after filtering, it shows the already-added message when the scanned key
	 * is listed, or the generic query error otherwise. One match is added with one package.
	 * Several matches go to the selector.
	 */
	private void handleQueryResult(List<StockInApply> applyList, String expressNo) {
		String deliveryName = null;
		if (delivery != null) {
			deliveryName = delivery.getDeliveryName();
		}
		dismissLoading();
		List<StockInApply> filterApplyList = filterApplyList(applyList);
		if (filterApplyList == null || filterApplyList.size() == 0) {
			if (applyByExpressKey.get(buildExpressKey(deliveryName, expressNo)) != null) {
				FeedbackUtils.showToastRes(this, 2131756976, Toast.LENGTH_SHORT);
				FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
			} else {
				showQueryError(null);
			}
		} else {
			if (filterApplyList.size() == 1) {
				// An apply with no delivery name inherits the current one, so its express key can
				// be built.
				if (StringUtils.isEmpty(filterApplyList.get(0).getDeliveryName())) {
					filterApplyList.get(0).setDeliveryName(deliveryName);
				}
				StockInApply apply = filterApplyList.get(0);
				// A multi-number apply takes this scan's express number and the parent flag, so
				// its key reflects this package and updateApplyPackage skips its id check.
				if (isMultiExpressNo(apply.getExpressNo())) {
					apply.setExpressNo(expressNo);
					apply.setIsParentApply(true);
				}
				updateApplyPackage(filterApplyList.get(0), String.valueOf(1), true);
			} else {
				// The pick comes back as a SelectStockInApplyEvent event, handled in
				// onSelectStockInApplyEvent.
				StockInApplySelectorActivity.start(this, filterApplyList);
			}
		}
	}

	/**
	 * Returns null if either part is blank; both parts are lowercased, so SF/AB12 and sf/ab12 map
	 * to the same key. Null is still a legal HashMap key, so all blank-part applies share that one
	 * entry.
	 */
	private String buildExpressKey(String deliveryName, String expressNo) {
		if (StringUtils.isEmpty(deliveryName) || StringUtils.isEmpty(expressNo)) {
			return null;
		} else {
			return StringUtils.joinNonEmpty("_", deliveryName.toLowerCase(), expressNo.toLowerCase());
		}
	}

	/**
	 * Copies each listed apply into a request record; the string packageNum is parsed by
	 * NumberUtil.toInt. An empty or null list gives an empty result, not null.
	 */
	private List<StockInDeliveryHandover> buildHandoverList() {
		List<StockInDeliveryHandover> result = new ArrayList<>();
		if (applyList != null && applyList.size() > 0) {
			for (StockInApply apply : applyList) {
				StockInDeliveryHandover handover = new StockInDeliveryHandover();
				handover.setApplyId(apply.getApplyId());
				handover.setDeliveryId(apply.getDeliveryId());
				handover.setDeliveryName(apply.getDeliveryName());
				handover.setOwnerId(apply.getOwnerId());
				handover.setExpressNo(apply.getExpressNo());
				handover.setPackageCount(NumberUtil.toInt(apply.getPackageNum()));
				result.add(handover);
			}
		}
		return result;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, StockInHandoverActivity.class);
		// SINGLE_TOP with CLEAR_TOP reuses a running instance and closes the screens above it,
		// instead of stacking a second handover screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return 2131493323;
	}

	// several express numbers joined by commas
	private boolean isMultiExpressNo(String s) {
		// True for a non-empty string containing a comma, e.g. "A1,A2"; such applies bypass the
		// duplicate filters in filterApplyList.
		return StringUtils.isNotEmpty(s) && s.contains(",");
	}

	@Override
	protected void initViews() {
		// empty
	}

	private void onExitDialogCancel(View v) {
		exitDialog.dismiss();
	}

	private void onExitDialogConfirm(View v) {
		exitDialog.dismiss();
		finish();
	}

	private void onOwnerDialogCancel(View v) {
		ownerChangeDialog.dismiss();
	}

	/**
	 * Changing owner discards the whole list, then reopens the owner selector.
	 */
	private void onOwnerDialogConfirm(View v) {
		ownerChangeDialog.dismiss();
		clearHandoverData();
		selectOwner();
	}

	/**
	 * Callback of the package count dialog. The new count string goes to updateApplyPackage
	 * without the success sound, and a count of 0 removes the apply.
	 */
	private void onSkuNumConfirm(String skuId, String skuNum, BaseModel model) {
		skuNumDialog.dismiss();
		updateApplyPackage((StockInApply) model, skuNum, false);
	}

	/**
	 * Fires on the IME Done action or on the release of Enter, so one Enter press searches once
	 * rather than on both down and up. Returning true consumes every editor action.
	 */
	private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_DONE == actionId
				|| (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
			searchApply();
		}
		return true;
	}

	/**
	 * Rewrites each apply's no to its current index after a removal and recomputes
	 * hasCurrentDelivery from scratch. Example: removing index 1 of three applies moves the old
	 * index 2 down to no 1.
	 */
	private void refreshDeliveryFlag() {
		boolean ret = false;
		if (applyList != null && applyList.size() > 0) {
			for (int i = 0; i < applyList.size(); i++) {
				StockInApply apply = applyList.get(i);
				apply.setNo(i);
				if (delivery != null && apply.getDeliveryName().equalsIgnoreCase(delivery.getDeliveryName())) {
					ret = true;
				}
			}
		}
		hasCurrentDelivery = ret;
	}

	private void clearHandoverData() {
		applyList.clear();
		applyByExpressKey.clear();
		applyById.clear();
		refreshHandoverView();
	}

	/**
	 * The field is cleared and the keyboard hidden before the owner and delivery checks, so a
	 * rejected scan must be entered again.
	 */
	private void searchApply() {
		String keywords = null;
		if (mEtKeywords.getText() != null) {
			keywords = mEtKeywords.getText().toString().trim();
		}
		mEtKeywords.setText("");
		hideKeyboard();
		if (owner == null && enable3PL) {
			FeedbackUtils.showToastRes(this, 2131757019, Toast.LENGTH_SHORT);
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
		} else if (delivery == null) {
			FeedbackUtils.showToastRes(this, 2131756977, Toast.LENGTH_SHORT);
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
		} else {
			// Blank input is ignored without feedback; the field has already been cleared.
			if (StringUtils.isEmpty(keywords)) {
				return;
			}
			if (applyByExpressKey == null) {
				applyByExpressKey = new HashMap<>();
			}
			if (applyById == null) {
				applyById = new HashMap<>();
			}
			queryApplies(keywords);
		}
	}

	private void scrollToApply(StockInApply apply) {
		// Only non-negative positions are scrolled to.
		if (apply != null && apply.getNo() > -1) {
			mRvTradeList.scrollToPosition(apply.getNo());
		}
	}

	@OnTouch
	public boolean hideKeyboard() {
		hideSoftInputFrom(mEtKeywords);
		return false;
	}

	@OnClick
	public void back() {
		onBackPressed();
	}

	private void chooseDeliveryPage() {
		DeliverySelectorActivity.launch(this, false, true, true, false, false, null, null);
	}

	@OnClick
	public void chooseDelivery() {
		chooseDeliveryPage();
	}

	@OnClick
	public void chooseOwner() {
		// A non-empty list needs confirmation first, because onOwnerDialogConfirm clears it before
		// selecting a new owner.
		if (applyList != null && applyList.size() != 0) {
			ownerChangeDialog.show();
		} else {
			selectOwner();
		}
	}

	/**
	 * Pushes applyList into the adapter and the count label. It is called after every list change
	 * so the count, the rows and the submit color stay in step.
	 */
	private void refreshHandoverView() {
		int totalCount = applyList == null ? 0 : applyList.size();
		mTvHandoverNum.setText(String.valueOf(totalCount));
		adapter.setApplyList(applyList);
		adapter.notifyDataSetChanged();
		updateSubmitButtonColor();
	}

	@OnClick
	public void submit() {
		// Ignores taps while a request is running; together with the non-clickable right layout,
		// this keeps a second submission from starting.
		if (isLoadingShowing()) {
			return;
		}
		if (owner == null && enable3PL) {
			FeedbackUtils.showToastRes(this, 2131757019, Toast.LENGTH_SHORT);
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
		} else if (delivery == null) {
			FeedbackUtils.showToastRes(this, 2131756977, Toast.LENGTH_SHORT);
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
		} else {
			if (applyList == null || applyList.size() == 0) {
				FeedbackUtils.showToastRes(this, 2131757024, Toast.LENGTH_SHORT);
				FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
			} else {
				submitHandover();
			}
		}
	}

	private void setDelivery() {
        mTvDelivery.setText(delivery == null ? null : delivery.getDeliveryName());
    }

    @Override
	protected void onViewReady() {
		// Restores the owner and delivery saved by earlier saveStockInHandover calls. After 500 ms
		// it opens the owner selector if 3PL lacks an owner, otherwise the delivery selector if
		// none is set; the owner event later asks for a delivery itself.
		UserProfile profile = sessionStore.getUserProfile();
		enable3PL = profile != null && profile.getEnable3PL();
		if (!enable3PL) {
			mLayoutOwner.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.setPackageMode(true);
		}
		owner = handoverService.getHandoverOwner();
		delivery = handoverService.getHandoverDelivery();
        if (owner == null && enable3PL) {
            handler.postDelayed(() -> selectOwner(), 500);
        } else if (delivery == null) {
            handler.postDelayed(() -> chooseDeliveryPage(), 500);
        }
        setOwner();
        setDelivery();
        refreshHandoverView();
	}

	private void showSubmitError(String status) {
		dismissLoading();
		String msg = status == null ? getString(2131757571) : status;
		FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
		FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
	}

	private void submitHandover() {
		List<StockInDeliveryHandover> requestHandovers = buildHandoverList();
		showLoading();
		handoverService.submitInDeliveryHandovers(requestHandovers, new ResponseCallback<SubmitInDeliveryHandoverResponse>(this) {
			@Override
			public void onError(int status, String msg) {
				showSubmitError(msg);
			}
			@Override
			public void onSuccess(SubmitInDeliveryHandoverResponse result) {
				List<ExceptionStockInDeliveryHandover> handovers = result.getExceptionList();
				handleSubmitExceptions(handovers);
			}
		});
	}

	/**
	 * Each exception gets its apply code looked up in applyById; applies without an id, or not
	 * listed, keep none. The exceptions open on the exception screen and the list is kept. A null
	 * or empty exception list means every handover was accepted, so the list is cleared.
	 */
	private void handleSubmitExceptions(List<ExceptionStockInDeliveryHandover> handovers) {
		dismissLoading();
		if (handovers != null && handovers.size() > 0) {
			for (ExceptionStockInDeliveryHandover handover : handovers) {
				String applyId = handover.getApplyId();
				StockInApply apply = null;
				if (StringUtils.isNotEmpty(applyId)) {
					apply = applyById.get(applyId);
				}
				if (apply != null) {
					handover.setApplyCode(apply.getApplyCode());
				}
			}
			ExceptionStockInActivity.startWithDeliveryHandovers(this, StockInType.HANDOVER.key, handovers);
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
			FeedbackUtils.showToastRes(this, 2131757571, Toast.LENGTH_SHORT);
		} else {
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
			FeedbackUtils.showToastRes(this, 2131757572, Toast.LENGTH_SHORT);
			clearHandoverData();
		}
	}

	@Override
	protected void initServices() {
		super.initServices();
		handoverService = StockInRemoteImpl.getInstance();
	}

	private void selectOwner() {
		SingleOwnerSelectorActivity.start(this, owner, false);
	}

	private void setOwner() {
        mTvOwner.setText(owner == null ? null : owner.getOwnerName());
    }

	/**
	 * The right button's color shows whether submit would pass its checks; the click is still
	 * allowed, and submit reports why it fails.
	 */
	private void updateSubmitButtonColor() {
		if ((owner == null && enable3PL) || delivery == null || applyList == null || applyList.size() == 0) {
			mTvRight.setTextColor(getResources().getColor(2131099720));
		} else {
			mTvRight.setTextColor(getResources().getColor(2131099743));
		}
	}

	/**
	 * Central list mutator, deciding by the parsed count and by whether the apply's express key is
	 * already listed. Count 0 removes the listed apply from all three structures and renumbers.
	 * Count 1 for an unlisted apply adds it, but rejects a non-parent apply whose id is already
	 * listed. Any other case updates a listed apply's count. Callers send "0" to delete, "1" for a
	 * new scan, and the typed value from the dialog.
	 */
	private void updateApplyPackage(StockInApply apply, String pkgNum, boolean showResult) {
		// The maps and list are created lazily, because a selection event can arrive before any
		// search has run.
		if (applyByExpressKey == null) {
			applyByExpressKey = new HashMap<>();
		}
		if (applyList == null) {
			applyList = new ArrayList<>();
		}
		if (applyById == null) {
			applyById = new HashMap<>();
		}
		if (apply == null) {
			return;
		}
		int pkgCount = NumberUtil.toInt(pkgNum);
		String expressKey = buildExpressKey(apply.getDeliveryName(), apply.getExpressNo());
		StockInApply existApply = applyByExpressKey.get(expressKey);
		if (pkgCount == 0) {
			if (existApply != null) {
				applyByExpressKey.remove(expressKey);
				// Removes by index, not by object, so no must match the position;
				// refreshDeliveryFlag below restores that after the shift.
				applyList.remove(existApply.getNo());
				String aId = existApply.getApplyId();
				if (StringUtils.isNotEmpty(aId)) {
					applyById.remove(aId);
				}
				// Scrolls to the removed row's old position, which now holds the following apply.
				scrollToApply(existApply);
			}
			refreshDeliveryFlag();
		} else if (pkgCount == 1 && existApply == null) {
			String aId = apply.getApplyId();
			// Parent applies skip the id check, so the same apply id can be listed under several
			// scanned express numbers, each with its own key.
			if (!apply.isParentApply()) {
				if (StringUtils.isNotEmpty(aId) && applyById.get(aId) != null) {
					FeedbackUtils.showToastRes(this, 2131756976, Toast.LENGTH_SHORT);
					FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
					return;
				}
			}
			if (showResult) {
				FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
			}
			apply.setPackageNum(pkgNum);
			// Appending at the end makes the index equal to the list size before the add.
			apply.setNo(applyList.size());
			if (apply.getDeliveryName().equalsIgnoreCase(delivery.getDeliveryName())) {
				hasCurrentDelivery = true;
			}
			applyByExpressKey.put(expressKey, apply);
			applyList.add(apply);
			if (StringUtils.isNotEmpty(aId)) {
				applyById.put(aId, apply);
			}
			scrollToApply(apply);
		} else {
			if (showResult) {
				FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
			}
			if (existApply != null) {
				existApply.setPackageNum(pkgNum);
				scrollToApply(existApply);
			}
		}
		refreshHandoverView();
	}

	@Subscribe
	public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent box) {
		owner = box.getOwner();
		setOwner();
		handoverService.saveStockInHandover(owner, delivery);
		if (delivery == null) {
			handler.postDelayed(this::chooseDelivery, 500);
		}
	}

	@Subscribe
	public void onChangeDeliveryEvent(ChangeDeliveryEvent holder) {
		Delivery delivery = holder.getDelivery();
		// A delivery without a code counts as cleared.
		if (StringUtils.isEmpty((delivery == null) ? null : delivery.getDeliveryCode())) {
			this.delivery = null;
			hasCurrentDelivery = false;
		} else {
			this.delivery = delivery;
			boolean ret = false;
			if (applyList != null && applyList.size() > 0) {
				for (StockInApply apply : applyList) {
					// Unlike refreshDeliveryFlag, this stops at the first match and does not
					// renumber.
					if (apply.getDeliveryName().equalsIgnoreCase(this.delivery.getDeliveryName())) {
						ret = true;
						break;
					}
				}
			}
			hasCurrentDelivery = ret;
		}
		setDelivery();
		handoverService.saveStockInHandover(owner, this.delivery);
	}

	@Subscribe
	public void onSelectStockInApplyEvent(SelectStockInApplyEvent wrapper) {
		StockInApply apply = wrapper.getApply();
		if (apply != null) {
			if (StringUtils.isEmpty(apply.getDeliveryName())) {
				apply.setDeliveryName(delivery.getDeliveryName());
			}
			String expressKey = buildExpressKey(apply.getDeliveryName(), apply.getExpressNo());
			if (applyByExpressKey == null) {
				applyByExpressKey = new HashMap<>();
			}
			if (applyById == null) {
                applyById = new HashMap<>();
			}
			StockInApply expressApply = applyByExpressKey.get(expressKey);
			String aId = apply.getApplyId();
			StockInApply idApply = StringUtils.isNotEmpty(aId) ? applyById.get(aId) : null;
			if (expressApply != null || idApply != null) {
				FeedbackUtils.showToastRes(this, 2131756976, Toast.LENGTH_SHORT);
				FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
			} else {
				updateApplyPackage(apply, String.valueOf(1), true);
			}
		}
	}

	@Subscribe
	public void onEditStockInApplyPackageEvent(EditStockInApplyPackageEvent box) {
		StockInApply apply = box.getApply();
		if (apply == null) {
			return;
		}
		skuNumDialog.setLimit(1, null, getString(2131757143));
		skuNumDialog.showStockInApply(apply.getPackageNum(), apply);
	}

	@Subscribe
	public void onDeleteStockInApplyEvent(DeleteStockInApplyEvent ref) {
		StockInApply apply = ref.getApply();
		if (apply != null) {
			updateApplyPackage(apply, String.valueOf(0), false);
		}
	}

	@Override
	protected void initData() {
		mToolbar.setContentInsetsAbsolute(0, 0);
		mLayoutLeft.setVisibility(View.VISIBLE);
		mIvLeft.setImageResource(2131558420);
		mIvLeft.setVisibility(View.VISIBLE);
		mTvTitle.setText(2131756867);
		mTvTitle.setVisibility(View.VISIBLE);
		mLayoutRight.setVisibility(View.VISIBLE);
		mTvRight.setText(2131755131);
		mTvRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListeners() {
		// Builds both confirmation dialogs and the count dialog once. Back, owner change and
		// package edits all rely on these fields being set.
		exitDialog = new CustomAlertDialog(this);
		exitDialog.setTitleRes(2131755416);
		exitDialog.setMessageRes(2131755226);
		exitDialog.setNegativeButton(2131755051, this::onExitDialogCancel);
		exitDialog.setPositiveButton(2131755100, this::onExitDialogConfirm);
		ownerChangeDialog = new CustomAlertDialog(this);
		ownerChangeDialog.setTitleRes(2131755327);
		ownerChangeDialog.setMessageWithWarningRes(2131755158, 2131755482);
		ownerChangeDialog.setNegativeButton(2131755051, this::onOwnerDialogCancel);
		ownerChangeDialog.setPositiveButton(2131755100, this::onOwnerDialogConfirm);
		skuNumDialog = new SkuNumEditDialog(this);
		skuNumDialog.setShowGoods(false);
		skuNumDialog.setCallback(this::onSkuNumConfirm);
		adapter = new StockInHandoverAdapter(this);
		mRvTradeList.setLayoutManager(new LinearLayoutManager(this));
		mRvTradeList.setHasFixedSize(true);
		mRvTradeList.setAdapter(adapter);
		mEtKeywords.setExecutableArea(2);
		// Searching starts either from the field's execute area or from the editor action set
		// below.
		mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
			@Override
			public void onExecute(EditText editText) {
				searchApply();
			}
			@Override
			public void onContentChanged(EditText editText) {
				// empty
			}
		});
		mEtKeywords.setOnEditorActionListener(this::onSearchAction);
		mEtKeywords.requestFocus();
	}

	@Override
	protected void onLoadingShown() {
		super.onLoadingShown();
		mLayoutRight.setClickable(false);
	}

	@Override
	protected void onLoadingDismissed() {
		super.onLoadingDismissed();
		mLayoutRight.setClickable(true);
	}

	@Override
	protected void onPrimaryKeyUp() {
		if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
				&& mLayoutLeft.isClickable()) {
			mLayoutLeft.performClick();
		}
	}

	@Override
	protected void onSecondaryKeyUp() {
		// The secondary key acts as submit under the same visibility, enabled and clickable checks
		// on the right area.
		if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
				&& mLayoutRight.isClickable()) {
			mLayoutRight.performClick();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the handler is already set if the base class's
		// creation runs any hook that posts to it.
		handler = new Handler();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onLoginSucceed(LoginResponse loginResp) {
		finish();
	}

	@Override
	public void onBackPressed() {
		exitDialog.show();
	}

}
