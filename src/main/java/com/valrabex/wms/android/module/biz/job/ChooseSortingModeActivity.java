/*
 * Lists the free sorting modes and lets the user expand some of them to pick a locator use mode
 * beneath each one. onViewReady reads the 3PL flag from the session profile, builds the mode rows
 * and the locator rows, and hands the mode list to the adapter created in initListeners. The
 * adapter posts EventBus events. A toggle event makes this activity insert or remove locator rows
 * in the same list the adapter reads and then refresh it. A submit event closes the screen.
 */
package com.valrabex.wms.android.module.biz.job;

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
import com.valrabex.wms.android.event3.ToggleSportingModeEvent;
import com.valrabex.wms.android.event3.SubmitSortingModeEvent;
import com.valrabex.wms.android.model.job.FreeSortingMode;
import com.valrabex.wms.android.model.job.FreeSortingType;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 选择分拣类型
 */
public class ChooseSortingModeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_mode_list)
    RecyclerView mRvModeList;

    /**
     * Created in initListeners; refreshAdapter uses it, so initListeners has to run before
     * onViewReady.
     */
    private ChooseSortingModeAdapter mAdapter;
    /**
     * Built once; the same row instances are inserted under every parent that is expanded.
     */
    private List<FreeSortingType> mLocatorTypes;
    /**
     * The rows the adapter shows; edited in place on toggle, so the adapter sees the changes
     * through the shared reference.
     */
    private List<FreeSortingType> mSortingTypes;
    /**
     * Decides whether sorting mode key 3 is listed; it must be set before initSortingTypes runs.
     */
    private boolean mEnable3PL = false;

    /**
     * 跳转
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseSortingModeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the locator rows in enum order, leaving out keys 3 and 5.
     */
    private void initLocatorTypes() {
        mLocatorTypes = new ArrayList<>();
        LocatorUseMode[] modes = LocatorUseMode.values();
        for (LocatorUseMode mode : modes) {
            int key = mode.key;
            if (key == 3 || key == 5) {
                continue;
            }
            FreeSortingType type = new FreeSortingType(key, true, false);
            mLocatorTypes.add(type);
        }
    }

    /**
     * Keys 1 and 2 get different flags from the other keys, and key 3 is left out unless 3PL is
     * on; for example, enum keys 1 to 4 with 3PL off give rows 1, 2, 4 in that order.
     */
    private void initSortingTypes() {
        List<FreeSortingType> sortingTypes = new ArrayList<>();
        FreeSortingMode[] modes = FreeSortingMode.values();
        for (FreeSortingMode mode : modes) {
            int key = mode.key;
            FreeSortingType type;
            if (key == 1 || key == 2) {
                type = new FreeSortingType(key, false, true);
            } else if (key == 3 && !this.mEnable3PL) {
                continue;
            } else {
                type = new FreeSortingType(key, false, false);
            }
            sortingTypes.add(type);
        }
        // A resizable ArrayList, which later toggles grow and shrink.
        mSortingTypes = new ArrayList<>(sortingTypes);
    }

    private void refreshAdapter() {
        // Passes the list reference, not a copy; notifyDataSetChanged then rebinds every visible
        // row.
        mAdapter.setItems(mSortingTypes);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as back only while the back area is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_sorting_mode;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onViewReady() {
        UserProfile profile = sessionStore.getUserProfile();
        // A null profile counts as 3PL off.
        this.mEnable3PL = profile != null && profile.getEnable3PL();

        // Order matters: mEnable3PL is set first, then the lists are built, then they are shown.
        initSortingTypes();
        initLocatorTypes();
        refreshAdapter();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_choose_sorting_mode);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mAdapter = new ChooseSortingModeAdapter(this);
        mRvModeList.setLayoutManager(new LinearLayoutManager(this));
        mRvModeList.setHasFixedSize(true);
        mRvModeList.setAdapter(mAdapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        finish();
    }

    @Subscribe
    public void onSubmitSortingModeEvent(SubmitSortingModeEvent modePair) {
        finish();
    }

    @Subscribe
    public void onToggleSportingModeEvent(ToggleSportingModeEvent holder) {
        if (holder == null) {
            return;
        }

        FreeSortingType type = holder.getFreeSortingType();
        // Looks the row up by equals; -1 means it is not in the list, and only the refresh runs.
        int position = mSortingTypes.indexOf(type);
        if (position != -1) {
            if (!type.isToggle()) {
                type.setToggle(true);
                // Expanding inserts all locator rows directly below the parent; for example, a
                // parent at 2 with locator rows L1 and L2 gives parent, L1, L2 at 2, 3, 4.
                mSortingTypes.addAll(position + 1, mLocatorTypes);
            } else {
                type.setToggle(false);
                // Collapsing removes the seven rows directly below the parent; each removal shifts
                // the next row up into position + 1, and fewer rows below it throws
                // IndexOutOfBoundsException.
                for (int i = 1; i <= 7; i++) {
                    mSortingTypes.remove(position + 1);
                }
            }
        }

        // Runs even when the row was not found.
        refreshAdapter();
    }
}
