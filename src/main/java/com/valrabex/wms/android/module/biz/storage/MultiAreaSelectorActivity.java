/*
 * Lets the user pick up to ten areas from a two-level tree of logical areas and their storage
 * areas, then posts the choice and closes. Preselected areas arrive as a sticky event and become
 * string keys in selectedKeys. loadAreas fetches the top level, the first ordinary logical area's
 * children are fetched at once, and the others are fetched when expanded. Rows live in one flat
 * list where an expanded area's children sit directly after it, and refreshView redraws from that
 * list plus the key set. Selecting every storage area under a logical area is stored as that
 * logical area's key alone, and confirm maps keys back to loaded Area objects.
 */
package com.valrabex.wms.android.module.biz.storage;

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
import com.valrabex.wms.android.event4.SendMultiAreaSelectorDataEvent;
import com.valrabex.wms.android.event4.SubmitSelectedAreaListEvent;
import com.valrabex.wms.android.event4.ToggleSelectMultiAreaEvent;
import com.valrabex.wms.android.event4.ToggleAreaEvent;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetAreaListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.AreaService;
import com.valrabex.wms.android.service2.AreaServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 多选逻辑区域选择界面
 */
public class MultiAreaSelectorActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.rv_area_list)
    RecyclerView mRvAreaList;

    @BindView(R.id.layout_select)
    View mLayoutSelect;

    @BindView(R.id.layout_select_all)
    View mLayoutSelectAll;

    @BindView(R.id.iv_select_all)
    ImageView mIvSelectAll;

    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    /**
     * 服务
     */
    private AreaService repository;

    /**
     * 列表适配器
     */
    private MultiAreaSelectorAdapter adapter;

    /**
     * 逻辑区域列表
     */
    private List<Area> areas;

    /**
     * 已选区域键值集
     */
    private Set<String> selectedKeys;

    /**
     * 逻辑区域映射
     */
    private Map<String, Area> areaByKey;

    /**
     * 直属库区映射
     */
    private Map<String, Set<String>> childKeysByParent;

    /**
     * 全选状态
     */
    private boolean allSelected = false;

    /**
     * 是否支持"无限制"逻辑区域
     */
    private boolean supportUnlimitedLogicalArea = false;

    /**
     * 是否支持"无限制"库区
     */
    private boolean supportUnlimitedStorageArea = false;

    /**
     * 是否支持"跨区"逻辑区域
     */
    private boolean supportCrossLogicalArea = false;

    /**
     * 是否支持"跨区"库区
     */
    private boolean supportCrossStorageArea = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_area_selector;
    }

    @Override
    protected void initViews() {
        // Without an intent the four flags keep their false defaults, so no "unlimited" or "cross"
        // rows are added.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Keys match the extras written by start; a missing extra reads as false.
        supportUnlimitedLogicalArea = intent.getBooleanExtra("supportUnlimitedLogicalArea", false);
        supportUnlimitedStorageArea = intent.getBooleanExtra("supportUnlimitedStorageArea", false);
        supportCrossLogicalArea = intent.getBooleanExtra("supportCrossLogicalArea", false);
        supportCrossStorageArea = intent.getBooleanExtra("supportCrossStorageArea", false);
    }

    @Override
    protected void initServices() {
        super.initServices();
        // loadAreas and loadChildren call through repository, so it must be set before either
        // runs.
        this.repository = AreaServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // 头部布局
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.selector_button_white_back_keyboard);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_multi_logical_area_selector);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_multi_logical_area_selector_save);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 列表布局
        mRvAreaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvAreaList.setHasFixedSize(true);
        // refreshView dereferences adapter, so it must exist before any load callback or toggle
        // event reaches that method.
        this.adapter = new MultiAreaSelectorAdapter(this);
        mRvAreaList.setAdapter(adapter);
    }

    @Override
    protected void onViewReady() {
        // 加载逻辑区域列表
        loadAreas();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Reuses the back button's own click path, and only while that button is visible, enabled
        // and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The secondary key submits just like the save button, including the ten-item limit check.
     */
    @Override
    protected void onSecondaryKeyUp() {
        // 确认事件
        confirm();
    }

    /**
     * After a fresh login the screen closes instead of reloading its data.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * 加载逻辑区域列表
     */
    private void loadAreas() {
        showLoading();
        repository.queryAllAreas(new ResponseCallback<GetAreaListResponse>(this) {
            @Override
            public void onError(int resultCode, String message) {
                onLoadAreasFailed(message);
            }

            @Override
            public void onSuccess(GetAreaListResponse response) {
                // The list may be null; onAreasLoaded treats it as empty.
                onAreasLoaded(response.getAreaList());
            }
        });
    }

    /**
     * 加载逻辑区域失败
     * @param message 提示信息
     */
    private void onLoadAreasFailed(String message) {
        dismissLoading();
        // Falls back to the generic load-failure text when the service gives no message.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.toast_load_fail), Toast.LENGTH_SHORT);
        // Refreshes anyway so the count of preselected keys is still shown.
        refreshView();
    }

    /**
     * 加载逻辑区域
     * @param data 逻辑区域列表
     */
    private void onAreasLoaded(List<Area> data) {
        dismissLoading();
        // A reload rebuilds the row list and both maps from scratch; selectedKeys is kept.
        areas = new ArrayList<>();
        areaByKey = new HashMap<>();
        childKeysByParent = new HashMap<>();

        // 逻辑区域列表
        List<Area> logicalAreas = new ArrayList<>();
        if (data != null && data.size() > 0) {
            logicalAreas.addAll(data);
        }

        // "跨区"逻辑区域
        if (supportCrossLogicalArea && data != null && data.size() > 1) {
            // The "cross" row is only offered when the service returned at least two logical
            // areas.
            logicalAreas.add(0, Area.getCrossAreaWithParent(null, this));
        }

        // "无限制"逻辑区域
        if (supportUnlimitedLogicalArea) {
            // Inserted at index 0 after the cross row, so with both flags and data [A, B] the list
            // becomes [unlimited, cross, A, B].
            logicalAreas.add(0, Area.getUnlimitedAreaWithParent(null, this));
        }

        // Local flag that shadows the field: it starts true only if something was preselected, and
        // any kept logical area, special rows included, whose key is not in selectedKeys turns it
        // off; e.g. preselected {key(A)} with rows A and B ends false. selectedKeys comes from the
        // sticky event, so if that has not been handled yet the select-all box starts unticked.
        boolean allSelected = selectedKeys != null && selectedKeys.size() > 0;
        if (logicalAreas.size() > 0) {
            String key, areaId;
            for (Area area : logicalAreas) {
                areaId = area.getAreaId();

                // 防止空逻辑区域被放入
                if (StringUtils.isEmpty(areaId)) {
                    // Rows without an id get no key, map entry or child set, and are not shown.
                    continue;
                }

                areas.add(area);
                key = buildAreaKey(area);
                areaByKey.put(key, area);
                // Every kept logical area gets an entry even before its children load, because
                // toggleAreaSelection walks this map's keys as the list of logical areas when
                // deciding select-all.
                childKeysByParent.put(areaId, new HashSet<>());

                // Once one area is found missing, the rest of the loop only registers rows.
                if (!allSelected) {
                    continue;
                }

                if (selectedKeys == null || !selectedKeys.contains(key)) {
                    allSelected = false;
                }
            }
        }

        // 全选状态
        setSelectAllState(allSelected);
        refreshView();
        // Starts the child load for the first ordinary area; until it returns, only logical areas
        // are listed.
        expandFirstArea();
    }

    /**
     * 加载直属库区失败
     * @param area 上级逻辑区域
     * @param message 提示信息
     */
    private void onChildrenLoadFailed(Area area, String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.toast_load_fail), Toast.LENGTH_SHORT);
        // Clearing the children and still expanding marks the area expanded with no rows under it,
        // so the next toggle collapses it, and only the toggle after that retries the request.
        area.setChildren(null);
        expandArea(area);
        refreshView();
    }

    /**
     * 加载直属库区
     * @param area 上级逻辑区域
     * @param data 直属库区列表
     */
    private void onChildrenLoaded(Area area, List<Area> data) {
        dismissLoading();
        // dismissLoading runs first so a null area cannot leave the indicator showing.
        if (area == null) {
            return;
        }

        List<Area> childAreas = new ArrayList<>();
        if (data != null && data.size() > 0) {
            childAreas.addAll(data);
        }

        // "跨区"库区
        if (supportCrossStorageArea && data != null && data.size() > 1) {
            // Same rule as for logical areas when the matching flags are set: cross only with two
            // or more children, unlimited always first.
            childAreas.add(0, Area.getCrossAreaWithParent(area, this));
        }

        // "无限制"库区
        if (supportUnlimitedStorageArea) {
            childAreas.add(0, Area.getUnlimitedAreaWithParent(area, this));
        }

        // Stored on the area so later expands reuse it without another request.
        area.setChildren(childAreas);
        String key, areaId = area.getAreaId();
        // Holds child area ids, not keys, per logical area; an existing set is reused and cleared
        // so it reflects only this load.
        Set<String> childIds = childKeysByParent != null && StringUtils.isNotEmpty(areaId) ?
            childKeysByParent.get(areaId) : null;
        if (childIds == null) {
            childIds = new HashSet<>();
            childKeysByParent.put(areaId, childIds);
        }

        childIds.clear();
        if (childAreas.size() > 0) {
            for (Area childArea : childAreas) {
                key = buildAreaKey(childArea);
                // Every child, even one without an id, becomes reachable by its key for confirm;
                // only children with an id count as siblings for the selection rules.
                areaByKey.put(key, childArea);

                areaId = childArea.getAreaId();
                if (StringUtils.isEmpty(areaId)) {
                    continue;
                }

                childIds.add(areaId);
            }
        }

        // Inserts the children into the flat list directly after their parent.
        expandArea(area);
        refreshView();
    }

    /**
     * 构建键值
     * @param area 逻辑区域/库区
     * @return 键值
     */
    private String buildAreaKey(Area area) {
        // A key joins area id and parent id, written key(id, parent) below, so the same id under
        // two parents gives two keys, and a logical area's key, key(id), is built with an empty
        // parent part.
        return buildKey(area != null ? area.getAreaId() : null,
            area != null ? area.getParentId() : null);
    }

    /**
     * 构建键值
     * @param areaId 逻辑区域/库区编号
     * @param parentId 上级逻辑区域编号
     * @return 键值
     */
    private String buildKey(String areaId, String parentId) {
        // Null or empty ids are replaced by "" before joining with ":"; toggleAreaSelection calls
        // this with a null parent to get a logical area's key.
        return StringUtils.joinArray(":", false,
            !StringUtils.isNotEmpty(areaId) ? "" : areaId,
            !StringUtils.isNotEmpty(parentId) ? "" : parentId);
    }

    /**
     * 展开首个逻辑区域
     */
    private void expandFirstArea() {
        if (areas == null || areas.size() == 0) {
            return;
        }

        for (Area area : areas) {
            // Skips the unlimited and cross rows and loads only the first ordinary logical area;
            // with none, nothing is loaded.
            if (Area.isUnlimitedArea(area.getAreaId())
                || Area.isCrossArea(area.getAreaId())) {
                // 特殊区域
                continue;
            }

            loadChildren(area);
            break;
        }
    }

    /**
     * 展开逻辑区域/库区
     * @param area 逻辑区域/库区
     */
    private void expandArea(Area area) {
        // Finds the row through Area equality; an area no longer in the list is ignored and its
        // expanded flag is left unchanged.
        int idx = areas.indexOf(area);
        if (idx == -1) {
            return;
        }

        area.setIsExpanded(true);
        areas.set(idx, area);
        List<Area> children = area.getChildren();
        if (children != null && children.size() > 0) {
            // Children go right after the parent, e.g. [A, B] with A's children [a1, a2] becomes
            // [A, a1, a2, B].
            areas.addAll(idx + 1, children);
        }
    }

    /**
     * 收起逻辑区域/库区
     * @param area 逻辑区域/库区
     */
    private void collapseArea(Area area) {
        int idx = areas.indexOf(area);
        if (idx == -1) {
            return;
        }

        area.setIsExpanded(false);
        areas.set(idx, area);
        List<Area> children = area.getChildren();
        if (children != null && children.size() > 0) {
            // Removes every list element equal to any child, wherever it sits.
            areas.removeAll(children);
        }
    }

    /**
     * 加载直属库区
     * @param area 上级逻辑区域
     */
    public void loadChildren(Area area) {
        showLoading();
        // Children of the unlimited and cross rows are requested with a null parent id instead of
        // their own id.
        String parentId = Area.isCrossArea(area.getAreaId()) ||
            Area.isUnlimitedArea(area.getAreaId()) ? null : area.getAreaId();
        repository.queryChildAreas(parentId, new ResponseCallback<GetAreaListResponse>(this) {
            @Override
            public void onError(int resultCode, String message) {
                // Both callbacks carry the tapped area through to the handlers, which attach the
                // result to that object.
                onChildrenLoadFailed(area, message);
            }

            @Override
            public void onSuccess(GetAreaListResponse response) {
                onChildrenLoaded(area, response.getAreaList());
            }
        });
    }

    /**
     * 返回
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * 确认选择
     */
    @OnClick
    public void confirm() {
        // More than ten keys blocks submission with an error sound and a toast; exactly ten is
        // allowed, and a logical area chosen whole counts as one key.
        if (selectedKeys != null && selectedKeys.size() > 10) {
            // 警告
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(R.string.toast_select_max_ten_item, 10), Toast.LENGTH_SHORT);
            return ;
        }

        // 确认选择
        List<Area> result = new ArrayList<>();
        if (selectedKeys != null && areaByKey != null) {
            Area area;
            for (String key : selectedKeys) {
                // Keys with no loaded Area, such as preselected storage areas whose parent was
                // never expanded, are dropped, and the result's order follows set iteration, not
                // the list.
                area = areaByKey.get(key);
                if (area == null) {
                    continue;
                }

                result.add(area);
            }
        }

        // Posted before finish so the caller receives the list as this screen closes.
        EventBus.getDefault().post(new SubmitSelectedAreaListEvent(result));
        finish();
    }

    /**
     * 全选事件
     */
    @OnClick
    public void selectAll() {
        if (areas == null || areas.isEmpty()) {
            return;
        }

        selectAllAreas(!allSelected);
    }

    /**
     * 选择/取消选择所有逻辑区域/库区
     * @param all {@code true} : 全选 {@code false} : 取消全选
     */
    private void selectAllAreas(boolean all) {
        if (selectedKeys == null) {
            selectedKeys = new HashSet<>();
        }

        // Select-all replaces any partial choice: it keeps only keys of rows with no parent id,
        // special rows included, and drops every storage-area key.
        selectedKeys.clear();
        if (all) {
            String key;
            for (Area area : areas) {
                if (StringUtils.isNotEmpty(area.getParentId())) {
                    // 跳过下级区域
                    continue;
                }

                key = buildAreaKey(area);
                selectedKeys.add(key);
            }
        }

        setSelectAllState(all);
        refreshView();
    }

    /**
     * 选择/取消选择逻辑区域/库区
     * @param area 逻辑区域/库区
     */
    private void toggleAreaSelection(Area area) {
        String areaId = area != null ? area.getAreaId() : null;
        if (StringUtils.isEmpty(areaId)) {
            return;
        }

        // pKey is the key the parent logical area has; a storage area counts as selected when
        // either its own key or pKey is in the set.
        String key = buildAreaKey(area), parentId = area.getParentId(),
            pKey = buildKey(parentId, null);
        if (selectedKeys == null) {
            selectedKeys = new HashSet<>();
        }

        boolean selected = false;
        // Both keys absent means this tap selects; otherwise it deselects.
        if (!selectedKeys.contains(key)
            && !selectedKeys.contains(pKey)) {
            selected = true;
            // Logical area: its own key is added and any keys of its loaded children removed,
            // because the parent key already covers them.
            if (StringUtils.isEmpty(parentId)) {
                // 逻辑区域
                selectedKeys.add(key);

                // 移除下级选择
                Set<String> children = childKeysByParent != null ?
                    childKeysByParent.get(areaId) : null;
                if (children != null && children.size() > 0) {
                    String childKey;
                    for (String child : children) {
                        childKey = buildKey(child, areaId);
                        selectedKeys.remove(childKey);
                    }
                }
            } else {
                // 库区
                Set<String> children = childKeysByParent != null ?
                    childKeysByParent.get(parentId) : null;
                // Storage area: if every other sibling is already selected, this tap completes the
                // group and all child keys are replaced by pKey. E.g. children {a, b, c} with
                // key(a, P) and key(b, P) selected: tapping c leaves only key(P). With no other
                // siblings recorded, pKey is added directly.
                if (children != null && children.size() > 0) {
                    String siblingKey;
                    for (String child : children) {
                        if (areaId.equalsIgnoreCase(child)) {
                            // 当前区域
                            continue;
                        }

                        // Sibling keys are rebuilt from child id and parentId, so they match
                        // buildAreaKey only if each child's own parent id equals parentId.
                        siblingKey = buildKey(child, parentId);
                        if (!selectedKeys.contains(siblingKey)) {
                            selected = false;
                            break;
                        }
                    }
                }

                if (selected) {
                    selectedKeys.add(pKey);
                    if (children != null) {
                        for (String child : children) {
                            selectedKeys.remove(buildKey(child, parentId));
                        }
                    }
                } else {
                    selectedKeys.add(key);
                }
            }

            // 全选状态
            Set<String> parents = childKeysByParent != null ?
                childKeysByParent.keySet() : null;
            // selected stays true only if the tap selected a whole logical area and every logical
            // area's key is now in the set; e.g. rows A and B with key(A) selected, tapping B
            // turns select-all on.
            if (parents != null && parents.size() > 0) {
                String parentKey;
                for (String parent : parents) {
                    parentKey = buildKey(parent, null);
                    if (selectedKeys != null && selectedKeys.contains(parentKey)) {
                        continue;
                    }

                    selected = false;
                    break;
                }
            } else {
                selected = false;
            }
        } else {
            // 取消选择
            selectedKeys.remove(key);
            // If the area was covered by its parent's key instead of its own, that key is swapped
            // for the keys of every other sibling, so only this one ends up unselected; e.g.
            // key(P) selected, tapping b yields key(a, P) and key(c, P).
            if (StringUtils.isNotEmpty(parentId)
                && selectedKeys.contains(pKey)) {
                // 移除上级选择，设置其他兄弟为选择
                selectedKeys.remove(pKey);
                Set<String> children = childKeysByParent != null ?
                    childKeysByParent.get(parentId) : null;
                if (children != null && children.size() > 0) {
                    String siblingKey;
                    for (String child : children) {
                        if (areaId.equalsIgnoreCase(child)) {
                            // 当前区域
                            continue;
                        }

                        siblingKey = buildKey(child, parentId);
                        selectedKeys.add(siblingKey);
                    }
                }
            }
        }

        // 全选状态
        setSelectAllState(selected);
    }

    /**
     * 设置全选状态
     * @param allSelected {@code true} : 全选 {@code false} : 取消全选
     */
    private void setSelectAllState(boolean allSelected) {
        this.allSelected = allSelected;
        // Keeps the field and the select-all icon in step; selectAll reads the field to decide
        // which way to toggle.
        mIvSelectAll.setImageResource(allSelected ? R.drawable.ic_18dp_select : R.drawable.ic_18dp_unselect);
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // The count is of keys, so a whole logical area counts as one.
        int selected = selectedKeys != null ? selectedKeys.size() : 0;
        mTvTotalNum.setText(String.valueOf(selected));

        // Passes the current key set and flat list, then redraws every row.
        adapter.setSelectedKeys(selectedKeys);
        adapter.setAreas(areas);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sticky, so the selection posted right after startActivity in start is still delivered once
     * this screen subscribes.
     */
    @Subscribe(sticky = true)
    public void onSendMultiAreaSelectorDataEvent(SendMultiAreaSelectorDataEvent event) {
        if (event == null) {
            return;
        }

        // 获取源数据
        List<Area> data = event.getAreas();
        // Always replaces the set, so a null list means nothing preselected rather than keeping
        // older keys.
        selectedKeys = new HashSet<>();

        String key;
        if (data != null) {
            for (Area area : data) {
                key = buildAreaKey(area);
                if (StringUtils.isEmpty(key)) {
                    continue;
                }

                selectedKeys.add(key);
            }
        }

        // Removing the sticky event stops a later opening of this screen from receiving this stale
        // selection.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void onToggleAreaEvent(ToggleAreaEvent event) {
        Area area = event.getArea();
        if (!area.getIsExpandable()) {
            // 不可展开
            return;
        }

        if (area.getIsExpanded()) {
            // 收起逻辑区域/库区
            collapseArea(area);
            refreshView();
            return;
        }

        // Children already fetched are shown again without a request; otherwise, including after a
        // failed load left them null, they are fetched.
        if (area.getChildren() != null
            && area.getChildren().size() > 0) {
            // 展开逻辑区域/库区
            expandArea(area);
            refreshView();
            return;
        }

        // 加载直属库区
        loadChildren(area);
    }

    @Subscribe
    public void onToggleSelectMultiAreaEvent(ToggleSelectMultiAreaEvent event) {
        // 选择/取消选择逻辑区域/库区
        toggleAreaSelection(event.getArea());

        // 刷新界面
        refreshView();
    }

    /**
     * 打开多选逻辑区域选择界面
     * @param context 环境变量
     * @param selected 已选逻辑区域
     * @param supportUnlimitedLogicalArea 是否支持"无限制"逻辑区域
     * @param supportUnlimitedStorageArea 是否支持"无限制"库区
     * @param supportCrossLogicalArea 是否支持"跨区"逻辑区域
     * @param supportCrossStorageArea 是否支持"跨区"库区
     */
    public static void start(Context context, List<Area> selected, boolean supportUnlimitedLogicalArea,
        boolean supportUnlimitedStorageArea, boolean supportCrossLogicalArea, boolean supportCrossStorageArea) {
        // The four flags travel as extras read back in initViews; the preselected areas go
        // separately as a sticky event.
        Intent intent = new Intent(context, MultiAreaSelectorActivity.class);
        intent.putExtra("supportUnlimitedLogicalArea", supportUnlimitedLogicalArea);
        intent.putExtra("supportUnlimitedStorageArea", supportUnlimitedStorageArea);
        intent.putExtra("supportCrossLogicalArea", supportCrossLogicalArea);
        intent.putExtra("supportCrossStorageArea", supportCrossStorageArea);
        context.startActivity(intent);

        // 发送已选区域
        EventBus.getDefault().postSticky(new SendMultiAreaSelectorDataEvent(selected));
    }
}
