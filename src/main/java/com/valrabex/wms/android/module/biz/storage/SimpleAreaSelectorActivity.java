/*
 * Drives the single-select area screen: it reads the current area and two option flags from the
 * launching Intent, loads top-level areas through AreaService, and keeps them in one mutable list
 * that it both edits and hands to SimpleAreaSelectorAdapter. After each top-level load it puts the
 * optional unlimited and cross pseudo-areas in front and opens one area automatically. A
 * ToggleAreaEvent expands, collapses or fetches children, and a search code narrows both the
 * top-level query and the child queries. onViewReady uses the adapter built in initListeners, so
 * that setup must run first.
 */
package com.valrabex.wms.android.module.biz.storage;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.ChangeAreaEvent;
import com.valrabex.wms.android.event4.ToggleAreaEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetAreaListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.AreaService;
import com.valrabex.wms.android.service2.AreaServiceImpl;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Single-select area picker. Top-level areas come from the server, and children are fetched lazily
 * and inserted after their parent in the same flat list. A choice is reported with a ChangeAreaEvent
 * event, which also closes this screen.
 */
public class SimpleAreaSelectorActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_empty)
    SwipeRefreshLayoutEx mLayoutEmpty;
    @BindView(R.id.layout_area_list)
    SwipeRefreshLayoutEx mLayoutAreaList;
    @BindView(R.id.rv_area_list)
    RecyclerView mRvAreaList;
    @BindView(R.id.et_area_code)
    ExecutableEditText mEtAreaCode;

    /**
     * Area passed in by the caller, replaced when a search selects a single match; its parent
     * decides which area is opened after loading.
     */
    private Area selectedArea;
    /**
     * Whether the unlimited pseudo-area is offered as the first row and pre-selected when no area
     * is passed in.
     */
    private boolean supportUnlimited = false;
    /**
     * Whether the cross pseudo-area is offered, which happens only when the loaded list has more
     * than one area.
     */
    private boolean supportCross = false;

    private SimpleAreaSelectorAdapter adapter;
    private AreaService areaRepository;

    /**
     * Flat display list: top-level areas, with the children of each expanded area inserted right
     * after it.
     */
    private List<Area> areas;
    /**
     * Last submitted search code; null or empty means browsing, otherwise child queries and
     * automatic opening use it.
     */
    private String areaCode;

    /**
     * The extra names here must match those read in initViews; the area may be null, meaning
     * nothing is pre-selected.
     */
    public static void start(Context context, Area area, boolean supportUnlimited, boolean supportCross) {
        Intent intent = new Intent(context, SimpleAreaSelectorActivity.class);
        intent.putExtra("area", area);
        intent.putExtra("supportUnlimited", supportUnlimited);
        intent.putExtra("supportCross", supportCross);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131492947;
    }

    @Override
    protected void initServices() {
        super.initServices();
        areaRepository = AreaServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Without an Intent the defaults stand: no area and both flags false.
        if (null != intent) {
            selectedArea = (Area) intent.getSerializableExtra("area");
            supportUnlimited = intent.getBooleanExtra("supportUnlimited", false);
            supportCross = intent.getBooleanExtra("supportCross", false);
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756688);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        setupRefreshLayout(mLayoutEmpty);
        setupRefreshLayout(mLayoutAreaList);

        mRvAreaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvAreaList.setHasFixedSize(true);

        adapter = new SimpleAreaSelectorAdapter(this);
        mRvAreaList.setAdapter(adapter);

        mEtAreaCode.setExecutableArea(2);
        mEtAreaCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText et) {
                submitSearch();
            }

            @Override
            public void onContentChanged(EditText et) {
            }
        });
        mEtAreaCode.setOnEditorActionListener((tv, action, event) -> onEditorAction(tv, action, event));
        mEtAreaCode.requestFocus();
    }

    private void setupRefreshLayout(SwipeRefreshLayoutEx layout) {
        layout.setColorSchemeColors(getResources().getColor(2131099719));
        layout.setDrawingCacheBackgroundColor(getResources().getColor(2131099719));
        layout.setOnRefreshListener(direction -> onRefresh(direction));
    }

    /**
     * Searches on the Done action or on a hardware Enter key release, and returns true for every
     * action, so the editor treats all of them as handled.
     */
    private boolean onEditorAction(TextView tv, int action, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == action ||
                (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitSearch();
        }
        return true;
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Acts as the back button only while that button is visible, enabled and clickable.
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @OnTouch(R.id.layout_content)
    public boolean hideKeyboard(View view) {
        // Hiding is posted so it runs later from the message queue, and false is returned so the
        // touch still reaches the content.
        view.post(() -> hideAreaCodeInput());
        return false;
    }

    private void hideAreaCodeInput() {
        hideSoftInputFrom(mEtAreaCode);
    }

    @Override
    protected void onViewReady() {
        // Pre-selects the passed area's id; with no area it selects the unlimited pseudo-area when
        // that is supported, else nothing.
        adapter.setSelectedAreaId(null == selectedArea ? (supportUnlimited ? Area.getUnlimitedArea(SimpleAreaSelectorActivity.this).getAreaId() : null) : selectedArea.getAreaId());
        loadAreas(null);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    private void showEmptyRefreshing() {
        mLayoutEmpty.setRefreshing(true);
    }

    private void showAreaListRefreshing() {
        mLayoutAreaList.setRefreshing(true);
    }

    private void onRefresh(SwipeRefreshLayoutExDirection direction) {
        // Only a pull from the top reloads, and it drops the search code so the full top-level
        // list returns.
        if (direction == SwipeRefreshLayoutExDirection.TOP) {
            areaCode = null;
            loadAreas(null);
        }
    }

    private void submitSearch() {
        // The field is cleared before loading; blank input stores an empty code and loads nothing,
        // so the list stays as it was.
        areaCode = null == mEtAreaCode.getText() ? "" : mEtAreaCode.getText().toString().trim();
        mEtAreaCode.setText(null);
        hideKeyboard(mEtAreaCode);

        if (StringUtils.isNotEmpty(areaCode)) loadAreas(areaCode);
    }

    private void loadAreas(String areaCode) {
        // Spinners are started on both layouts through post, and each only if it is not already
        // running.
        if (!mLayoutEmpty.isRefreshing()) mLayoutEmpty.post(() -> showEmptyRefreshing());
        if (!mLayoutAreaList.isRefreshing()) mLayoutAreaList.post(() -> showAreaListRefreshing());
        areaRepository.queryAreaByCode(areaCode, new ResponseCallback<GetAreaListResponse>(this) {
            @Override
            public void onSuccess(GetAreaListResponse response) {
                onAreasLoaded(response.getAreaList());
            }

            @Override
            public void onError(int code, String message) {
                onLoadAreasFailed(message);
            }
        });
    }

    private void onLoadAreasFailed(String message) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutAreaList.setRefreshing(false);
        // Falls back to a string resource when the server gives no message, then redraws the
        // previous list.
        FeedbackUtils.showToastMessage(SimpleAreaSelectorActivity.this, StringUtils.isNotEmpty(message) ? message : getString(2131757233), Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    private void onAreasLoaded(List<Area> list) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutAreaList.setRefreshing(false);
        areas = null == list ? new ArrayList<>() : list;
        // The size is checked before any pseudo-area is added. With three areas and both flags,
        // cross goes in at 0 first and unlimited is then put in front of it: [unlimited, cross,
        // a1, a2, a3]. With a single area only unlimited is added.
        if (supportCross && areas.size() > 1) {
            areas.add(0, Area.getCrossAreaWithParent(null, this));
        }
        if (supportUnlimited) {
            areas.add(0, Area.getUnlimitedAreaWithParent(null, this));
        }
        refreshAdapter();
        loadFirstArea();
    }

    @Subscribe
    public void onToggleAreaEvent(ToggleAreaEvent slot) {
        Area area = slot.getArea();
        // An expanded area collapses; otherwise cached children are shown without a request, and
        // an area without children is fetched with the current search code.
        if (!area.getIsExpandable()) return;
        if (area.getIsExpanded()) {
            collapseArea(area);
            refreshAdapter();
        } else if (null != area.getChildren() && area.getChildren().size() > 0) {
            expandArea(area);
            refreshAdapter();
        } else {
            loadChildren(area, areaCode);
        }
    }

    @Subscribe
    public void onChangeAreaEvent(ChangeAreaEvent box) {
        // Any ChangeAreaEvent closes the screen, including the one posted from onChildrenLoaded.
        finish();
    }

    private void collapseArea(Area area) {
        // indexOf and removeAll compare by equals; the children can be removed as a group because
        // expandArea placed these same objects after the parent.
        int index = areas.indexOf(area);
        if (index == -1) return;
        area.setIsExpanded(false);
        areas.set(index, area);
        List<Area> children = area.getChildren();
        if (null != children && children.size() > 0) {
            areas.removeAll(children);
        }
    }

    private void expandArea(Area area) {
        int index = areas.indexOf(area);
        if (index == -1) return;
        area.setIsExpanded(true);
        areas.set(index, area);
        List<Area> children = area.getChildren();
        if (null != children && children.size() > 0) {
            // Children go directly after the parent's position.
            areas.addAll(index + 1, children);
        }
    }

    private void refreshAdapter() {
        adapter.setAreas(areas);
        adapter.notifyDataSetChanged();
    }

    // when searching, open the first real area; otherwise open the parent of the selected area
    private void loadFirstArea() {
        Area first = null;
        if (StringUtils.isNotEmpty(areaCode) && null != areas && areas.size() > 0) {
            for (Area area : areas) {
                if (!Area.isUnlimitedArea(area.getAreaId()) && !Area.isCrossArea(area.getAreaId())) {
                    first = area;
                    break;
                }
            }
        } else if (null != selectedArea && null != areas && areas.size() > 0) {
            for (Area area : areas) {
                // Matched case-insensitively; if the selected area is top-level its parent id is
                // null, nothing matches and no area is opened.
                if (area.getAreaId().equalsIgnoreCase(selectedArea.getParentId())) {
                    first = area;
                    break;
                }
            }
        }
        if (null != first) loadChildren(first, areaCode);
    }

    public void loadChildren(Area area, String key) {
        // For the cross and unlimited pseudo-areas the query uses a null parent instead of their
        // id.
        String parentId = Area.isCrossArea(area.getAreaId()) || Area.isUnlimitedArea(area.getAreaId()) ? null : area.getAreaId();
        // The key is passed on so onChildrenLoaded can tell a search from browsing.
        areaRepository.queryAreaListByParent(parentId, key, new ResponseCallback<GetAreaListResponse>(this) {
            @Override
            public void onSuccess(GetAreaListResponse response) {
                onChildrenLoaded(area, key, response.getAreaList());
            }

            @Override
            public void onError(int code, String message) {
                onChildrenFailed(area, message);
            }
        });
    }

    private void onChildrenLoaded(Area area, String key, List<Area> list) {
        // a search with exactly one match selects it right away
        if (StringUtils.isNotEmpty(key) && null != list && list.size() == 1) {
            FeedbackUtils.notifyResult(SimpleAreaSelectorActivity.this, FeedbackUtils.SOUND_SUCCESS);
            selectedArea = list.get(0);
            adapter.setSelectedAreaId(selectedArea.getAreaId());
            EventBus.getDefault().post(new ChangeAreaEvent(selectedArea));
        }
        // The children are stored and the area is expanded in every case, including right after a
        // single match was reported.
        area.setChildren(list);
        expandArea(area);
        refreshAdapter();
    }

    private void onChildrenFailed(Area area, String message) {
        FeedbackUtils.showToastMessage(SimpleAreaSelectorActivity.this, StringUtils.isNotEmpty(message) ? message : getString(2131757233), Toast.LENGTH_SHORT);
        // On failure the area is still marked expanded with no rows; the next toggle collapses it,
        // and the one after that finds no children and fetches again.
        area.setChildren(null);
        expandArea(area);
        refreshAdapter();
    }
}
