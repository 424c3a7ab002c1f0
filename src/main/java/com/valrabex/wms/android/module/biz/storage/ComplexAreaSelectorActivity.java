/*
 * Lets the user pick a storage area from a two-level tree. Top-level areas load first, and a row's
 * children are fetched from AreaService when it is expanded and spliced into one flat list
 * directly after their parent. The activity owns that flat list and hands the same list object to
 * ComplexAreaSelectorAdapter, so every expand, collapse or reload must be followed by refreshList.
 * Row taps come back through EventBus: ToggleAreaEvent expands or collapses a row, while
 * ChangeAreaEvent, posted on a pick or on a single search match, finishes the page. Once the list
 * arrives, a typed code or the preselected area from the intent decides which top-level row is
 * opened.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.ToggleAreaEvent;
import com.valrabex.wms.android.event4.ChangeAreaEvent;
import com.valrabex.wms.android.service2.AreaService;
import com.valrabex.wms.android.service2.AreaServiceImpl;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetAreaListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 多级库区选择页面
 *
 */

public class ComplexAreaSelectorActivity extends BaseActivity {
    
    /**
     * Assigned in initServices from AreaServiceImpl.getInstance(); loadAreas and loadChildAreas
     * send all their queries through it.
     */
    @NonNull
    private AreaService areaService;
    
    @BindView (R.id.toolbar)
    Toolbar mToolbar;
    
    @BindView (R.id.layout_left)
    View mLayoutLeft;
    
    @BindView (R.id.iv_left)
    ImageView mIvLeft;
    
    @BindView (R.id.tv_title)
    TextView mTvTitle;
    
    @BindView (R.id.layout_empty)
    SwipeRefreshLayoutEx mLayoutEmpty;
    
    @BindView (R.id.layout_area_list)
    SwipeRefreshLayoutEx mLayoutAreaList;
    
    @BindView (R.id.rv_area_list)
    RecyclerView mRvAreaList;
    
    @BindView (R.id.et_code)
    ExecutableEditText mEtAreaCode;
    
    @Nullable
    private ComplexAreaSelectorAdapter adapter;
    
    /**
     * Flat rows shown by the adapter: top-level areas with optional placeholder rows at the front,
     * each expanded area followed inline by its children. The adapter holds this same list object,
     * so the expand and collapse methods edit exactly what it draws.
     */
    @Nullable
    private List<Area> areas;
    
    /**
     * Starts as the area passed in the intent and is highlighted by the adapter; when it is null
     * the adapter highlights row 0 instead.
     */
    @Nullable
    private Area selectedArea;
    
    // 是否允许库区不限
    private boolean supportUnlimitedLogicalArea = false;
    
    /**
     * Child-level counterpart of the flag above: adds an unlimited row to the front of each
     * non-empty loaded child list.
     */
    private boolean supportUnlimitedStorageArea = false;
    
    // 是否允许跨库
    private boolean supportCrossLogicalArea = false;
    
    /**
     * Child-level counterpart: a cross row is added to a child list only when it holds more than
     * one child.
     */
    private boolean supportCrossStorageArea = false;
    
    /**
     * Code last submitted from the input box, or null after a pull-to-refresh. It is passed as the
     * filter to every later child query, including expands from ToggleAreaEvent, and
     * loadInitialArea uses it to choose which area to open.
     */
    @Nullable
    private String searchCode;
    
    /**
     * Starts the selector. The extra keys must match those read back in initViews, and the area
     * must travel as a Serializable because initViews reads it with getSerializableExtra.
     */
    public static void open(@NonNull Context context,
                            @Nullable Area area,
                            boolean supportUnlimitedLogicalArea,
                            boolean supportUnlimitedStorageArea,
                            boolean supportCrossLogicalArea,
                            boolean supportCrossStorageArea) {
        
        Intent intent = new Intent(context, ComplexAreaSelectorActivity.class);
        intent.putExtra("area", area);
        intent.putExtra("supportUnlimitedLogicalArea", supportUnlimitedLogicalArea);
        intent.putExtra("supportUnlimitedStorageArea", supportUnlimitedStorageArea);
        intent.putExtra("supportCrossLogicalArea", supportCrossLogicalArea);
        intent.putExtra("supportCrossStorageArea", supportCrossStorageArea);
        
        context.startActivity(intent);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_complex_area_selector;
    }
    
    @Override
    protected void initViews() {
        
        Intent intent = getIntent();
        if (intent != null) {
    
            // A missing area extra leaves selectedArea null, which makes the adapter highlight the
            // first row; the flags below default to false when absent.
            Area area = (Area) intent.getSerializableExtra("area");
            selectedArea = area;
            
            boolean supportUnlimitedLogicalArea = intent.getBooleanExtra("supportUnlimitedLogicalArea", false);
            this.supportUnlimitedLogicalArea = supportUnlimitedLogicalArea;
            
            boolean supportUnlimitedStorageArea = intent.getBooleanExtra("supportUnlimitedStorageArea", false);
            this.supportUnlimitedStorageArea = supportUnlimitedStorageArea;
            
            boolean supportCrossLogicalArea = intent.getBooleanExtra("supportCrossLogicalArea", false);
            this.supportCrossLogicalArea = supportCrossLogicalArea;
            
            boolean supportCrossStorageArea = intent.getBooleanExtra("supportCrossStorageArea", false);
            this.supportCrossStorageArea = supportCrossStorageArea;
        }
        
    }
    
    @Override
    protected void initServices() {
        super.initServices();
        
        areaService = AreaServiceImpl.getInstance();
    }
    
    @Override
    protected void initData() {
        // 标题栏
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back_white_px);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.lb_area_selector);
        mTvTitle.setVisibility(View.VISIBLE);
        
    }
    
    @Override
    protected void initListeners() {
        // 设置下拉刷新样式
        setupRefreshLayout(mLayoutEmpty);
        setupRefreshLayout(mLayoutAreaList);
        
        // 设置列表布局管理者
        mRvAreaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvAreaList.setHasFixedSize(true);
        
        // 设置列表适配器
        adapter = new ComplexAreaSelectorAdapter(this);
        mRvAreaList.setAdapter(adapter);
        
        // 初始化输入框
        mEtAreaCode.setExecutableArea(2);
        // The execute action of the input runs the same search as the keyboard handler below.
        mEtAreaCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
    
            @Override
            public void onContentChanged(EditText editText) {
            
            }
    
            @Override
            public void onExecute(EditText editText) {
                searchArea();
            }
        });
        // onEditorAction returns true for every actionId, so the action is always reported as
        // handled.
        mEtAreaCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtAreaCode.requestFocus();
        
    }
    
    @Override
    protected void onViewReady() {
    
        // Relies on the adapter built in initListeners; the preselected area is handed over before
        // any data arrives, so the first bind already highlights it.
        adapter.setSelectedArea(selectedArea);
        
        mLayoutEmpty.post(() -> showEmptyRefreshingOnStart());
        mLayoutAreaList.post(() -> showAreaListRefreshingOnStart());
    
        // The first load has no filter, so the whole top level is fetched; loadInitialArea then
        // opens the branch of the preselected area.
        loadAreas(null);
    }
    
    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as the back button, but only while that button could be
        // tapped.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
        
    }
    
    @Override
    protected void onSecondaryKeyUp() {
    
    }
    
    @Override
    protected void onLoginSucceed(@NonNull LoginResponse loginResponse) {
        // A fresh login closes the selector rather than keeping its current state.
        finish();
    }
    
    @OnTouch (R.id.layout_all)
    public boolean hideKeyboard(View v) {
        // Returns false, so the touch is not consumed here; the posted call runs hideSoftInputFrom
        // on the input box after the touch has been handled.
        v.post(() -> showKeyboard());
        return false;
    }
    
    private void showKeyboard() {
        hideSoftInputFrom(mEtAreaCode);
    }
    
    @OnClick (R.id.layout_left)
    public void back() {
        onBackPressed();
    }
    
    private void showEmptyRefreshingOnStart() {
        mLayoutEmpty.setRefreshing(true);
    }
    
    private void showEmptyRefreshing() {
        mLayoutEmpty.setRefreshing(true);
    }
    
    private void showAreaListRefreshingOnStart() {
        mLayoutAreaList.setRefreshing(true);
    }
    
    private void showAreaListRefreshing() {
        mLayoutAreaList.setRefreshing(true);
    }
    
    private void setupRefreshLayout(@NonNull SwipeRefreshLayoutEx refreshLayoutEx) {
        // 设置下拉刷新组件样式
        refreshLayoutEx.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayoutEx.setDrawingCacheBackgroundColor(getResources().getColor(R.color.colorAccent));
        // Both layouts share this handler, and only a pull from the top triggers a reload.
        refreshLayoutEx.setOnRefreshListener(direction -> onRefreshTriggered(direction));
    }
    
    private void onRefreshTriggered(@NonNull SwipeRefreshLayoutExDirection direction) {
        // 下拉刷新操作
        if (direction == SwipeRefreshLayoutExDirection.TOP) {
            // Clearing the code first makes the reload fetch the full tree and keeps
            // loadInitialArea from reopening a search result.
            searchCode = null;
            loadAreas(searchCode);
        }
    }
    
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
        
            searchArea();
        }
        
        return true;
    }
    
    private void searchArea() {
        // 查询区域
        
        searchCode = mEtAreaCode.getText() != null ? mEtAreaCode.getText().toString().trim() : "";
        // The code was captured into searchCode above, before the box is cleared for the next
        // entry.
        mEtAreaCode.setText(null);
        hideKeyboard(mEtAreaCode);
        
        // Empty input sends no request, but searchCode is already the empty string, and later
        // child queries pass that along.
        if (StringUtils.isNotEmpty(searchCode)) {
            loadAreas(searchCode);
        }
    }
    
    private void loadAreas(@Nullable String searchCode) {
        // 查询区域树
        
        if (!mLayoutEmpty.isRefreshing()) {
            // A spinner that is already running is left alone; otherwise it is started through
            // post on the layout.
            mLayoutEmpty.post(() -> showEmptyRefreshing());
        }
        if (!mLayoutAreaList.isRefreshing()) {
            mLayoutAreaList.post(() -> showAreaListRefreshing());
        }
    
        // searchCode filters the top-level query, and null fetches all. Both callbacks stop the
        // spinners before they update the list.
        areaService.queryAreaByCode(searchCode, new ResponseCallback<GetAreaListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onAreaListFailed(message);
            }
        
            @Override
            public void onSuccess(@NonNull GetAreaListResponse response) {
                onAreaListLoaded(response.getAreaList());
            }
        });
    }
    
    public void loadChildAreas(@NonNull final Area parentArea, @Nullable final String code) {
        // 查询子区域信息
    
        String parentId = parentArea.getAreaId();
        // Cross and unlimited placeholder rows are queried with a null parent id instead of their
        // own id.
        if (Area.isCrossArea(parentId) || Area.isUnlimitedArea(parentId)) {
            parentId = null;
        }
    
        areaService.queryAreaListByParent(parentId, code, new ResponseCallback<GetAreaListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onChildrenFailed(parentArea, message);
            }
        
            @Override
            public void onSuccess(@NonNull GetAreaListResponse response) {
                // The code is passed along so onChildrenLoaded can auto-select a single match.
                onChildrenLoaded(parentArea, code, response.getAreaList());
            }
        });
    }
    
    private void onAreaListFailed(@Nullable String message) {
        // 查询库位列表失败
        
        mLayoutEmpty.setRefreshing(false);
        mLayoutAreaList.setRefreshing(false);
        
        String hint = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_request_failed);
        FeedbackUtils.showToastMessage(this, hint, Toast.LENGTH_SHORT);
        
        // The areas list is not changed here; after a failed first load it stays null and the
        // adapter shows zero rows.
        refreshList(); // 刷新列表
    }
    
    private void onAreaListLoaded(@Nullable List<Area> areas) {
        // 查询库位列表成功
        
        // 中断刷新动画
        mLayoutEmpty.setRefreshing(false);
        mLayoutAreaList.setRefreshing(false);

        // A null response becomes an empty list, so the size checks and inserts below always have
        // a list to work on.
        if (areas == null) {
            areas = new ArrayList<>();
        }

        // The response's own list is kept and edited in place below.
        this.areas = areas;
    
        // The cross row is offered only when there is a real choice. The size is checked before
        // the unlimited row is added, so it counts loaded areas only.
        if (supportCrossLogicalArea && areas.size() > 1) {
            // 多个库区允许跨库
            this.areas.add(0, Area.getCrossAreaWithParent(null, this));
        }
        
        // Inserted at 0 after the cross row, so the order is unlimited, cross, then areas. For
        // example, 3 areas with both flags give [unlimited, cross, a1, a2, a3], and a single area
        // gives [unlimited, a1].
        if (supportUnlimitedLogicalArea) {
            // 允许库区不限
            this.areas.add(0, Area.getUnlimitedAreaWithParent(null, this));
        }
        
        refreshList(); // 刷新列表
        
        // Must run after this.areas is assigned, because it searches that list for the row to
        // open.
        loadInitialArea();
    }
    
    private void onChildrenFailed(@NonNull Area parentArea, @Nullable String message) {
        // 查询子节点失败
        
        String hint = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_request_failed);
        FeedbackUtils.showToastMessage(this, hint, Toast.LENGTH_SHORT);
    
        // Clearing children and still expanding marks the row as expanded with no rows below it.
        // The next toggle collapses it, and the one after that retries the query because children
        // is null.
        parentArea.setChildren(null);
        expandArea(parentArea);
        refreshList(); // 刷新列表
    }
    
    /**
     * 结果唯一 - 选中返回
     * 结果不唯一，展开显示
     * */
    private void onChildrenLoaded(@NonNull final Area parentArea,
                                  @Nullable String code,
                                  @Nullable List<Area> children) {
        // 查询子库位成功
    
        if (StringUtils.isNotEmpty(code) && children != null && children.size() == 1) {
            // A searched code that matched exactly one child is taken as the pick: ChangeAreaEvent
            // ends the page, yet the rest of the method still splices the children into the list.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            selectedArea = children.get(0);
    
            adapter.setSelectedArea(selectedArea);
            EventBus.getDefault().post(new ChangeAreaEvent(selectedArea));
        }
    
        if (children != null && children.size() > 0) {
            // Same placeholder rules as the top level, applied before the list is stored. With 2
            // children and both flags on, the parent gets [unlimited, cross, c1, c2]; with 1 child
            // only the unlimited row is added.
            if (supportCrossStorageArea && children.size() > 1) {
                // 多个子库区允许跨库
                children.add(0, Area.getCrossAreaWithParent(parentArea, this));
            }
    
            if (supportUnlimitedStorageArea) {
                // 允许子库位不限
                children.add(0, Area.getUnlimitedAreaWithParent(parentArea, this));
            }
        }
    
        // A null or empty result is stored as it is, so the row shows as expanded with nothing
        // below it.
        parentArea.setChildren(children);
        expandArea(parentArea);
        refreshList(); // 刷新界面
        
    }
    
    private void loadInitialArea() {
        
        Area area = null;
        
        // With a search code, the first top-level area that is not a placeholder is opened, with
        // that code as the filter.
        if (StringUtils.isNotEmpty(searchCode) && areas != null && areas.size() > 0) {
            // 输入了查询库位编码，且返回了结果，则查询这个区
            for (Area a : areas) {
                if (!Area.isUnlimitedArea(a.getAreaId()) && !Area.isCrossArea(a.getAreaId())) {
                    area = a;
                    break;
                }
            }
        } else if (selectedArea != null && areas != null && areas.size() > 0) {
            // 查询选中上级库区的下级库区
            for (Area a : areas) {
                // Otherwise the top-level row whose id matches, ignoring case, the preselected
                // area's parent id is opened so the preselection is visible; with no match the
                // tree stays collapsed.
                if (a.getAreaId().equalsIgnoreCase(selectedArea.getParentId())) {
                    area = a;
                    break;
                }
            }
        }
        
        if (area != null) {
            // searchCode may be null here, which queries all children of the area.
            loadChildAreas(area, searchCode);
        }
        
    }
    
    private void expandArea(Area area) {
    
        // -1 means the area is not in the flat list, and then nothing is marked or inserted.
        int position = areas.indexOf(area);
        if (position == -1) {
            return;
        }
    
        area.setIsExpanded(true);
        areas.set(position, area);
    
        List<Area> children = area.getChildren();
        if (children != null && children.size() > 0) {
            // Children go directly after the parent: a parent at index 2 with 3 children pushes
            // the next top-level row from index 3 to index 6.
            areas.addAll(position + 1, children);
        }
    
    }
    
    private void collapseArea(@NonNull Area area) {
    
        int position = areas.indexOf(area);
    
        if (position == -1) {
            return;
        }
    
        area.setIsExpanded(false);
        areas.set(position, area);
    
        List<Area> children = area.getChildren();
        if (children != null && children.size() > 0) {
            for (Area child : children) {
                // Expanded children are collapsed first, so their own children leave the flat list
                // before the direct children are removed.
                if (child.getIsExpanded()) {
                    collapseArea(child);
                }
            }
            // The children stay cached on the parent, so re-expanding it through onToggleAreaEvent
            // needs no new query.
            areas.removeAll(children);
        }
    
    }
    
    private void refreshList() {
        // Passes the same list object the activity edits; notifyDataSetChanged redraws every row
        // because the edits are not reported by position.
        adapter.setAreas(areas);
        adapter.notifyDataSetChanged();
    }
    
    @Subscribe
    public void onToggleAreaEvent(@NonNull ToggleAreaEvent areaWrapper) {
    
        Area area = areaWrapper.getArea();
        // Rows that cannot expand are not toggled.
        if (!area.getIsExpandable()) {
            return;
        }
    
        // Expanded rows collapse, rows with cached children expand locally, and rows without
        // cached children fetch them using the current searchCode.
        if (area.getIsExpanded()) {
            collapseArea(area);
            refreshList();
        } else if (area.getChildren() != null && area.getChildren().size() > 0) {
            expandArea(area);
            refreshList();
        } else {
            loadChildAreas(area, searchCode);
        }
    }
    
    /**
     * Any ChangeAreaEvent closes the page, whether from a row pick or a single search match.
     */
    @Subscribe
    public void onChangeAreaEvent(@Nullable ChangeAreaEvent areaBox) {
        // 库区选择结束
        finish();
    }
}
