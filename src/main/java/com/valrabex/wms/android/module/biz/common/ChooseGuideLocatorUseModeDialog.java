/*
 * Offers a wheel of locator use modes, anchored to the bottom of the screen, plus an optional
 * "only guide idle locator" toggle, and reports the chosen mode key and toggle state to a
 * listener. bindLocators turns the integer keys into wheel labels and drops keys with no label, so
 * wheel rows and the locators list stay aligned. It preselects selectedLocator when that key is in
 * the list. submit maps the wheel row back to a key, and dismiss sets the wheel back to
 * selectedLocator, so unconfirmed scrolling is discarded.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.module.base.BaseDialog;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.LocatorUseMode;

import java.util.ArrayList;
import java.util.List;

public class ChooseGuideLocatorUseModeDialog extends BaseDialog {

    public interface LocatorUseModeListener {
        void onLocatorUseModeSelected(Integer locatorUseMode, boolean onlyGuideIdleLocator);
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_only_guide_idle_locator)
    View mLayoutOnlyGuideIdleLocator;
    @BindView(R.id.iv_only_guide_idle_locator)
    ImageView mIvOnlyGuideIdleLocator;
    @BindView(R.id.loop_locator_use_mode)
    LoopView mLoopLocatorUseMode;

    /**
     * After bindLocators this holds only the keys that produced a label, in wheel order.
     */
    private List<Integer> locators;
    private Integer selectedLocator;
    private ChooseGuideLocatorUseModeDialog.LocatorUseModeListener listener;
    private boolean toggleable;
    /**
     * Not reset on dismiss; it keeps its value until the next bind call.
     */
    private boolean onlyGuideIdle;

    public ChooseGuideLocatorUseModeDialog(Context context) {
        super(context, 2131820556);
        setContentView(2131492987);
        ButterKnife.bind(this);
        initWindow();
    }

    private int findSelectedIndex() {
        // Returns -1 when the list is null or empty, when no selection is stored, or when the
        // stored key was filtered out.
        if (locators != null && locators.size() > 0 && selectedLocator != null) {
            return locators.indexOf(selectedLocator);
        }
        return -1;
    }

    private void refreshIcon() {
        mIvOnlyGuideIdleLocator.setImageResource(onlyGuideIdle ? 2131558552 : 2131558595);
    }

    private void toggleOnlyGuideIdle() {
        // Taps are ignored while the toggle row is hidden, so onlyGuideIdle keeps the value passed
        // to bindLocators.
        if (!toggleable) {
            return;
        }
        onlyGuideIdle = !onlyGuideIdle;
        refreshIcon();
    }

    @Override
    protected void onPrimaryKeyUp() {
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        int index = findSelectedIndex();
        mLoopLocatorUseMode.setInitPosition(index);
    }

    protected void initWindow() {
        Window window = getWindow();
        if (window == null) return;
        window.setWindowAnimations(2131820553);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Runs from the constructor after ButterKnife.bind, which is what makes mTvTitle non-null
        // here.
        mTvTitle.setText(2131755361);
    }

    public void setListener(ChooseGuideLocatorUseModeDialog.LocatorUseModeListener listener) {
        this.listener = listener;
    }

    public void setLocators(List<Integer> locators) {
        // Both shortcuts hide the toggle row and report onlyGuideIdle as false.
        setLocatorsWithSelection(locators, null);
    }

    public void setLocatorsWithSelection(List<Integer> locators, Integer selectedLocator) {
        bindLocators(locators, selectedLocator, false, false);
    }

    public void bindLocators(List<Integer> locators, Integer selectedLocator, boolean toggleable, boolean onlyGuideIdle) {
        this.locators = locators;
        this.selectedLocator = selectedLocator;
        this.toggleable = toggleable;
        this.onlyGuideIdle = onlyGuideIdle;
        List<String> titles = null;
        if (this.locators != null && this.locators.size() > 0) {
            titles = new ArrayList<>();
            List<Integer> shown = new ArrayList<>();
            for (Integer locator : this.locators) {
                // Example: for keys [1, null, 3] where 3 has no label, titles gets one entry and
                // locators becomes [1], so row 0 maps back to key 1.
                if (locator == null) continue;
                String title = LocatorUseMode.getValueByKey(context, locator);
                if (StringUtils.isEmpty(title)) continue;
                titles.add(title);
                shown.add(locator);
            }
            this.locators = shown;
        }
        // titles stays null when the incoming list is null or empty.
        mLoopLocatorUseMode.setData(titles);
        int index = findSelectedIndex();
        mLoopLocatorUseMode.setInitPosition(index);
        mLayoutOnlyGuideIdleLocator.setVisibility(this.toggleable ? View.VISIBLE : View.GONE);
        refreshIcon();
    }

    @OnClick
    public void submit() {
        if (listener != null) {
            mLoopLocatorUseMode.stopScroll();
            // With an empty list the upper bound is -1, so any row clamps to -1 and the listener
            // gets a null key. A null list also yields null.
            int selectedPosition = locators == null ? -1 : (mLoopLocatorUseMode.getSelectedItem() > locators.size() - 1 ? locators.size() - 1 : mLoopLocatorUseMode.getSelectedItem());
            selectedLocator = (locators == null || selectedPosition <= -1 || selectedPosition >= locators.size()) ? null : locators.get(selectedPosition);
            listener.onLocatorUseModeSelected(selectedLocator, onlyGuideIdle);
        }
        dismiss();
    }

    @OnClick
    public void toggleSelected() {
        toggleOnlyGuideIdle();
    }
}
