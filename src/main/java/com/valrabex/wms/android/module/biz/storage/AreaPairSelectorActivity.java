/*
 * Lets the user pick a source area and a target area as a pair, then sends the choice on the
 * default EventBus. start() packs two preselected areas and two flags into the Intent, initViews
 * unpacks them, and onViewReady opens the source tab. Each tab loads its own list the first time
 * it is shown through loadAreaList, whose success path stores the list, redraws that tab's adapter
 * and may fetch one area's children so a search hit or the preselected area is shown expanded.
 * Expand, collapse and selection changes come in through the @Subscribe handlers and edit the
 * per-tab lists in place, and confirming finishes the screen and posts a SelectAreaPairEvent.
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
import com.valrabex.wms.android.event4.SelectAreaPairEvent;
import com.valrabex.wms.android.event4.ToggleAreaEvent;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.GetAreaListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.AreaService;
import com.valrabex.wms.android.service2.AreaServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 区域配对选择界面
 */
public class AreaPairSelectorActivity extends BaseActivity {

    /**
     * 当前分页：源
     */
    private final static int TAB_SOURCE = 1;

    /**
     * 当前分页：目标
     */
    private final static int TAB_TARGET = 2;

    /**
     * 区域列表适配器：源
     */
    private SimpleAreaSelectorAdapter sourceAdapter;

    /**
     * 区域列表适配器：目标
     */
    private SimpleAreaSelectorAdapter targetAdapter;

    /**
     * 区域值对象：源
     */
    private Area sourceArea;

    /**
     * 区域值对象：目标
     */
    private Area targetArea;

    /**
     * 区域列表：源
     */
    private List<Area> sourceAreas;

    /**
     * 区域列表：目标
     */
    private List<Area> targetAreas;

    /**
     * 关键字：源
     */
    private String sourceKeyword;

    /**
     * 关键字：目标
     */
    private String targetKeyword;

    /**
     * 区域服务
     */
    private AreaService areaService;

    /**
     * 当前分页
     */
    private int currentTab;

    /**
     * 是否支持不限区域
     */
    private boolean supportUnlimited = false;

    /**
     * 是否支持跨区域
     */
    private boolean supportCross = false;

    /**
     * 当前分页：源
     */
    @BindView(R.id.layout_source_area_container)
    View mLayoutSourceAreaContainer;

    /**
     * 当前分页：目标
     */
    @BindView(R.id.layout_target_area_container)
    View mLayoutTargetAreaContainer;

    /**
     * 分页相关
     */
    @BindView(R.id.tv_source_area)
    TextView mTvSourceArea;
    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;

    @BindView(R.id.view_highlight_source_area)
    View mViewHighlightSourceArea;
    @BindView(R.id.view_highlight_target_area)
    View mViewHighlightTargetArea;

    @BindView(R.id.rv_source_area_list)
    RecyclerView mRvSourceAreaList;

    /**
     * 是否已加载数据：源
     */
    private boolean sourceLoaded = false;

    /**
     * 刷新布局：源
     */
    @BindView(R.id.layout_empty_source_area)
    SwipeRefreshLayoutEx mLayoutEmptySourceArea;

    /**
     * The empty-state layout and the list layout of the source tab are driven together:
     * loadAreaList starts both spinners and each result callback stops both.
     */
    @BindView(R.id.layout_source_area_list)
    SwipeRefreshLayoutEx mLayoutSourceAreaList;

    /**
     * 是否已加载数据：目标
     */
    private boolean targetLoaded = false;

    @BindView(R.id.rv_target_area_list)
    RecyclerView mRvTargetAreaList;

    /**
     * 刷新布局：目标
     */
    @BindView(R.id.layout_empty_target_area)
    SwipeRefreshLayoutEx mLayoutEmptyTargetArea;

    /**
     * The target tab's two refresh layouts follow the same rule as the source pair: both start and
     * stop together.
     */
    @BindView(R.id.layout_target_area_list)
    SwipeRefreshLayoutEx mLayoutTargetAreaList;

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

    /**
     * One code input serves both tabs; searchArea applies its text to whichever tab is current
     * when the search fires.
     */
    @BindView(R.id.et_area_code)
    ExecutableEditText mEtAreaCode;

    /**
     * Areas travel as Serializable extras. A null source or target means no preselection, and the
     * list then highlights the unlimited pseudo-area when supportUnlimited is true.
     */
    public static void start(Context context, Area source, Area target, boolean supportUnlimited,
                             boolean supportCross) {
        Intent intent = new Intent(context, AreaPairSelectorActivity.class);
        intent.putExtra("sourceArea", source);
        intent.putExtra("targetArea", target);
        intent.putExtra("supportUnlimited", supportUnlimited);
        intent.putExtra("supportCross", supportCross);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_pair_selector;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // When there is no Intent, both areas stay null and both flags stay false, the same as the
        // field defaults.
        if (intent != null) {
            sourceArea = (Area) intent.getSerializableExtra("sourceArea");
            targetArea = (Area) intent.getSerializableExtra("targetArea");
            supportUnlimited = intent.getBooleanExtra("supportUnlimited", false);
            supportCross = intent.getBooleanExtra("supportCross", false);
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.cancel);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_area_pair_select);
        mTvTitle.setVisibility(View.VISIBLE);

        // The right layout is the confirm button; the view binding routes its click to submit.
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.confirm);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewReady() {
        // currentTab starts at 0, which matches neither tab constant, so this first call always
        // passes the unchanged-tab check and loads the source list. switchTab uses both adapters,
        // so initListeners must have created them before this runs.
        switchTab(TAB_SOURCE);
    }

    /**
     * 切换分页
     *
     * @param tab 分页
     */
    private void switchTab(int tab) {
        // Clicking the tab that is already shown does nothing, so a tab's list loads only on its
        // first visit or on a pull-to-refresh.
        if (currentTab == tab) {
            // 分页未变更,不处理
        } else {
            // 颜色
            int textMuteColor = getResources().getColor(R.color.black87);
            int textPrimaryColor = getResources().getColor(R.color.blue);

            // 分页
            mLayoutSourceAreaContainer.setVisibility(tab == TAB_SOURCE ? View.VISIBLE : View.GONE);
            mLayoutTargetAreaContainer.setVisibility(tab == TAB_TARGET ? View.VISIBLE : View.GONE);

            // 标签
            mTvSourceArea.setTextColor(tab == TAB_SOURCE ? textPrimaryColor : textMuteColor);
            mTvTargetArea.setTextColor(tab == TAB_TARGET ? textPrimaryColor : textMuteColor);

            // 下划线
            mViewHighlightSourceArea.setVisibility(tab == TAB_SOURCE ? View.VISIBLE :
                    View.INVISIBLE);
            mViewHighlightTargetArea.setVisibility(tab == TAB_TARGET ? View.VISIBLE :
                    View.INVISIBLE);

            // 首次进入分页时加载区域
            if (tab == TAB_SOURCE && !sourceLoaded) {
                // Highlight order: the area passed in, else the unlimited pseudo-area when
                // supported, else none. Example: source null and supportUnlimited true highlights
                // the unlimited area's id.
                sourceAdapter.setSelectedAreaId(sourceArea != null ? sourceArea.getAreaId() :
                        (supportUnlimited ? Area.getUnlimitedArea(this).getAreaId() : null));
                loadSourceAreas();
            } else if (tab == TAB_TARGET && !targetLoaded) {
                targetAdapter.setSelectedAreaId(targetArea != null ? targetArea.getAreaId() :
                        (supportUnlimited ? Area.getUnlimitedArea(this).getAreaId() : null));
                loadTargetAreas();
            }

            // Set after the load starts; the load callbacks carry their own tab value, so a tab
            // switch during a request still updates the tab that asked.
            currentTab = tab;
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        areaService = AreaServiceImpl.getInstance();
    }

    @Override
    protected void initListeners() {
        // 源区域列表
        setupSourceRefreshLayout(mLayoutEmptySourceArea);
        // Both source refresh layouts share one pull handler, so pulling either one reloads the
        // full source list.
        setupSourceRefreshLayout(mLayoutSourceAreaList);
        mRvSourceAreaList.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        mRvSourceAreaList.setHasFixedSize(true);
        // Adapters are created here and used by switchTab from onViewReady onward.
        sourceAdapter = new SimpleAreaSelectorAdapter(this);
        mRvSourceAreaList.setAdapter(sourceAdapter);

        // 目标区域列表
        setupTargetRefreshLayout(mLayoutEmptyTargetArea);
        setupTargetRefreshLayout(mLayoutTargetAreaList);
        mRvTargetAreaList.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        mRvTargetAreaList.setHasFixedSize(true);
        targetAdapter = new SimpleAreaSelectorAdapter(this);
        mRvTargetAreaList.setAdapter(targetAdapter);

        // 输入框
        mEtAreaCode.setExecutableArea(2);
        // The watcher's execute action and the editor action listener below both run searchArea on
        // the current tab.
        mEtAreaCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText view) {
            }

            @Override
            public void onExecute(EditText view) {
                searchArea(currentTab);
            }
        });
        mEtAreaCode.setOnEditorActionListener(
                (TextView v, int actionId, KeyEvent event) -> onEditorAction(v, actionId, event));
        mEtAreaCode.requestFocus();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Confirm stops taking clicks while loading shows; onSecondaryKeyUp checks clickability,
        // so the key shortcut is blocked as well.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Maps the primary key-up to the left (cancel) button, only while that button is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        // A fresh login closes the screen without posting a selection.
        finish();
    }

    /**
     * 点击左侧布局
     */
    @OnClick
    public void back() {
        finish();
    }

    /**
     * 切换tab
     *
     * @param v view
     */
    @OnClick
    public void changeTab(View v) {
        // Any clicked view whose id is not the source header selects the target tab; the binding
        // wires only the two tab headers here.
        switchTab(v.getId() == R.id.layout_source_area ? TAB_SOURCE : TAB_TARGET);
    }

    /**
     * 隐藏键盘
     *
     * @param v view
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        // The work is posted to the view's queue and runs after this touch is dispatched;
        // returning false leaves the touch unconsumed.
        v.post(() -> {
            showKeyboard();
        });
        return false;
    }

    /**
     * 处理输入框的软键盘
     */
    private void showKeyboard() {
        // Hides the soft input attached to the code field; searchArea reaches this through
        // hideKeyboard too.
        hideSoftInputFrom(mEtAreaCode);
    }

    /**
     * 加载源区域
     */
    private void loadSourceAreas() {
        // A null keyword asks the service for the unfiltered list.
        loadAreaList(TAB_SOURCE, null);
    }

    /**
     * 加载目标区域
     */
    private void loadTargetAreas() {
        loadAreaList(TAB_TARGET, null);
    }

    /**
     * 加载区域列表
     *
     * @param tab     分页
     * @param keyword 关键字
     */
    private void loadAreaList(int tab, String keyword) {
        if (TAB_SOURCE == tab) {
            // Each spinner start is posted to its layout's queue instead of run inline, and is
            // skipped when that layout is already refreshing, as after a user pull.
            if (!mLayoutEmptySourceArea.isRefreshing()) {
                mLayoutEmptySourceArea.post(() -> showSourceEmptyRefreshing());
            }
            if (!mLayoutSourceAreaList.isRefreshing()) {
                mLayoutSourceAreaList.post(() -> showSourceListRefreshing());
            }
        } else {
            if (!mLayoutEmptyTargetArea.isRefreshing()) {
                mLayoutEmptyTargetArea.post(() -> showTargetEmptyRefreshing());
            }
            if (!mLayoutTargetAreaList.isRefreshing()) {
                mLayoutTargetAreaList.post(() -> showTargetListRefreshing());
            }
        }
        // The captured tab routes the result back to the tab that asked, whatever tab is current
        // when it returns.
        areaService.queryAreaByCode(keyword, new ResponseCallback<GetAreaListResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onLoadAreaListFailed(tab, msg);
            }

            @Override
            public void onSuccess(GetAreaListResponse resp) {
                onLoadAreaListSucceeded(tab, resp.getAreaList());
            }
        });
    }

    /**
     * 加载区域列表失败
     *
     * @param tab 分页
     * @param msg 错误消息
     */
    private void onLoadAreaListFailed(int tab, String msg) {
        if (TAB_SOURCE == tab) {
            mLayoutEmptySourceArea.setRefreshing(false);
            mLayoutSourceAreaList.setRefreshing(false);
        } else {
            mLayoutEmptyTargetArea.setRefreshing(false);
            mLayoutTargetAreaList.setRefreshing(false);
        }
        // Falls back to the generic load-failed text when the server message is empty.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(msg) ? msg : getString(R.string.load_area_list_failed),
                Toast.LENGTH_SHORT);
        // Redraws with whatever list the tab already held. The loaded flag stays false, so the
        // next switch into this tab tries again.
        refreshAdapter(tab);
    }

    /**
     * 加载区域列表成功
     *
     * @param tab   分页
     * @param areas 区域列表
     */
    private void onLoadAreaListSucceeded(int tab, List<Area> areas) {
        if (TAB_SOURCE == tab) {
            mLayoutEmptySourceArea.setRefreshing(false);
            mLayoutSourceAreaList.setRefreshing(false);
        } else {
            mLayoutEmptyTargetArea.setRefreshing(false);
            mLayoutTargetAreaList.setRefreshing(false);
        }
        // A tab counts as loaded only after a successful response.
        if (TAB_SOURCE == tab) {
            sourceLoaded = true;
        } else {
            targetLoaded = true;
        }
        // Order matters: the list must be stored before refreshAdapter pushes it and before
        // autoSelectArea searches it.
        setAreaList(tab, areas);
        refreshAdapter(tab);
        autoSelectArea(tab);
    }

    /**
     * 自动选择区域
     *
     * @param tab 分页
     */
    private void autoSelectArea(int tab) {
        // Picks at most one area whose children to fetch. With a keyword it is the first real
        // area, skipping the unlimited and cross pseudo-areas that setAreaList put in front; for
        // [Unlimited, Cross, A, B] that is A. Without a keyword it is the entry whose id equals
        // the preselected area's parentId, ignoring case, so the preselected area appears under
        // its expanded parent.
        List<Area> areas = tab == TAB_SOURCE ? sourceAreas : targetAreas;
        Area area = tab == TAB_SOURCE ? sourceArea : targetArea;
        String keyword = tab == TAB_SOURCE ? sourceKeyword : targetKeyword;

        Area toLoadArea = null;
        if (StringUtils.isNotEmpty(keyword) && areas != null && areas.size() > 0) {
            for (Area multitudinous : areas) {
                if (!Area.isUnlimitedArea(multitudinous.getAreaId())
                        && !Area.isCrossArea(multitudinous.getAreaId())) {
                    toLoadArea = multitudinous;
                    break;
                }
            }
        } else if (area != null && areas != null && areas.size() > 0) {
            for (Area toCheck : areas) {
                if (toCheck.getAreaId().equalsIgnoreCase(area.getParentId())) {
                    toLoadArea = toCheck;
                    break;
                }
            }
        }

        // When nothing matches, the list stays fully collapsed and no child request is made.
        if (toLoadArea != null) {
            loadChildren(tab, toLoadArea, keyword);
        }
    }

    public void loadChildren(int tab, Area area, String keyword) {
        // Pseudo-areas query with a null parent id; real areas query with their own id. The
        // keyword is passed on so a search also filters the children.
        String parentId = Area.isCrossArea(area.getAreaId()) || Area.isUnlimitedArea(area.getAreaId()) ? null :
                area.getAreaId();
        areaService.queryAreaListByParent(parentId, keyword, new ResponseCallback<GetAreaListResponse>(
                this) {
            @Override
            public void onError(int code, String msg) {
                onLoadChildrenFailed(tab, area, msg);
            }

            @Override
            public void onSuccess(GetAreaListResponse resp) {
                onLoadChildrenSucceeded(tab, area, keyword, resp.getAreaList());
            }
        });
    }

    /**
     * 加载子级区域失败
     *
     * @param tab  分页
     * @param area 区域
     * @param msg  错误消息
     */
    private void onLoadChildrenFailed(int tab, Area area, String msg) {
        // Even on failure the area is marked expanded (when it is in the tab's list) with no
        // children, so the row shows open but empty; the next toggle collapses it because the
        // expanded branch is checked first.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(msg) ? msg : getString(R.string.load_area_list_failed),
                Toast.LENGTH_SHORT);
        area.setChildren(null);
        expandArea(tab, area);
        refreshAdapter(tab);
    }

    /**
     * 加载子级区域成功
     *
     * @param tab      分页
     * @param area     父级区域
     * @param keyword  关键字
     * @param children 区域列表
     */
    private void onLoadChildrenSucceeded(int tab, Area area, String keyword, List<Area> children) {
        // Exactly one child for a keyword search counts as an exact hit: it plays the success
        // sound and becomes this tab's selection and highlight. Zero or several children only
        // expand the parent.
        if (StringUtils.isNotEmpty(keyword) && children != null && children.size() == 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            if (tab == TAB_SOURCE) {
                sourceArea = children.get(0);
                sourceAdapter.setSelectedAreaId(sourceArea.getAreaId());
            } else {
                targetArea = children.get(0);
                targetAdapter.setSelectedAreaId(targetArea.getAreaId());
            }
        }
        // Children are cached on the area, so a later collapse and re-expand through
        // onToggleAreaEvent reuses them without a request.
        area.setChildren(children);
        expandArea(tab, area);
        refreshAdapter(tab);
    }

    /**
     * 展开或收起区域列表
     *
     * @param wrapper 区域事件
     */
    @Subscribe
    public void onToggleAreaEvent(ToggleAreaEvent wrapper) {
        // Works on currentTab's list; expandArea and collapseArea ignore an area not found there.
        // A non-expandable area is ignored, an expanded one collapses, one with cached children
        // expands locally, and any other is fetched with this tab's keyword and expanded in the
        // callback.
        Area area = wrapper.getArea();
        if (!area.getIsExpandable()) {
        } else if (area.getIsExpanded()) {
            collapseArea(currentTab, area);
            refreshAdapter(currentTab);
        } else if (area.getChildren() != null && area.getChildren().size() > 0) {
            expandArea(currentTab, area);
            refreshAdapter(currentTab);
        } else {
            loadChildren(currentTab, area, currentTab == TAB_SOURCE ? sourceKeyword : targetKeyword);
        }
    }

    /**
     * 搜索区域
     *
     * @param tab 分页
     */
    private void searchArea(int tab) {
        // The field is cleared right after reading, so every search starts from empty input. A
        // blank entry still overwrites this tab's keyword with an empty string but sends no
        // request, so the shown list stays as it was.
        String keyword = mEtAreaCode.getText() != null ? mEtAreaCode.getText().toString().trim() : "";
        mEtAreaCode.setText(null);
        hideKeyboard(mEtAreaCode);
        if (tab == TAB_SOURCE) {
            sourceKeyword = keyword;
        } else {
            targetKeyword = keyword;
        }
        if (StringUtils.isNotEmpty(keyword)) {
            loadAreaList(tab, keyword);
        }
    }

    /**
     * 源 - 下拉刷新
     */
    private void onSourceRefresh(SwipeRefreshLayoutExDirection direction) {
        // Only a pull from the top reloads. Clearing the keyword first makes autoSelectArea fall
        // back to expanding the preselected area's parent.
        if (direction == SwipeRefreshLayoutExDirection.TOP) {
            sourceKeyword = null;
            loadSourceAreas();
        }
    }

    /**
     * 目标 - 下拉刷新
     */
    private void onTargetRefresh(SwipeRefreshLayoutExDirection direction) {
        if (direction == SwipeRefreshLayoutExDirection.TOP) {
            targetKeyword = null;
            loadTargetAreas();
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the IME done action or on the Enter key's up event. Returning true marks every
        // editor action as handled, including the Enter key-down.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            searchArea(currentTab);
        }
        return true;
    }

    /**
     * 展开区域列表
     *
     * @param tab  分页
     * @param area 区域
     */
    private void expandArea(int tab, Area area) {
        // Finds the area by equals. Children go in right after the parent: a parent at index 2
        // with children [C1, C2] gives [.., P, C1, C2, ..]. With no children the area is still
        // marked expanded.
        List<Area> areas = tab == TAB_SOURCE ? sourceAreas : targetAreas;
        int position = areas.indexOf(area);
        if (position < 0 || position > areas.size() - 1) {
            return;
        }
        area.setIsExpanded(true);
        areas.set(position, area);
        List<Area> children = area.getChildren();
        if (children != null && children.size() > 0) {
            areas.addAll(position + 1, area.getChildren());
        }
    }

    /**
     * 收起区域列表
     *
     * @param tab  分页
     * @param area 区域
     */
    private void collapseArea(int tab, Area area) {
        // removeAll drops every list entry equal to any cached child, wherever it sits in the
        // list.
        List<Area> areas = tab == TAB_SOURCE ? sourceAreas : targetAreas;
        int position = areas.indexOf(area);
        if (position < 0 || position > areas.size() - 1) {
            return;
        }
        area.setIsExpanded(false);
        areas.set(position, area);
        List<Area> children = area.getChildren();
        if (children != null && children.size() > 0) {
            areas.removeAll(area.getChildren());
        }
    }

    /**
     * 发送区域配对值对象事件
     */
    private void postAreaPairEvent() {
        // Either side is null when that tab was never preselected and no area was picked for it.
        AreaPair pair = new AreaPair(sourceArea, targetArea);
        EventBus.getDefault().post(new SelectAreaPairEvent(pair));
    }

    /**
     * 点击提交按钮
     */
    @OnClick
    public void submit() {
        // Does nothing while loading shows, in line with the unclickable confirm layout.
        if (isLoadingShowing()) {
            return;
        }

        // finish() only requests closing, so the event post below still runs in this call.
        finish();
        postAreaPairEvent();
    }

    /**
     * 初始化源区域刷新布局
     *
     * @param v view
     */
    private void setupSourceRefreshLayout(SwipeRefreshLayoutEx v) {
        v.setColorSchemeColors(getResources().getColor(R.color.blue));
        v.setDrawingCacheBackgroundColor(getResources().getColor(R.color.blue));
        // The pull direction is forwarded so onSourceRefresh can ignore pulls that are not from
        // the top.
        v.setOnRefreshListener((SwipeRefreshLayoutExDirection direction) -> {
            onSourceRefresh(direction);
        });
    }

    /**
     * 初始化目标区域刷新布局
     *
     * @param v view
     */
    private void setupTargetRefreshLayout(SwipeRefreshLayoutEx v) {
        v.setColorSchemeColors(getResources().getColor(R.color.blue));
        v.setDrawingCacheBackgroundColor(getResources().getColor(R.color.blue));
        // Same wiring as the source side, routed to onTargetRefresh.
        v.setOnRefreshListener((SwipeRefreshLayoutExDirection direction) -> {
            onTargetRefresh(direction);
        });
    }

    /**
     * 显示源搜索结果刷新动画
     */
    private void showSourceEmptyRefreshing() {
        mLayoutEmptySourceArea.setRefreshing(true);
    }

    /**
     * 显示源列表刷新动画
     */
    private void showSourceListRefreshing() {
        mLayoutSourceAreaList.setRefreshing(true);
    }

    /**
     * 显示目标搜索结果刷新动画
     */
    private void showTargetEmptyRefreshing() {
        mLayoutEmptyTargetArea.setRefreshing(true);
    }

    /**
     * 显示目标列表刷新动画
     */
    private void showTargetListRefreshing() {
        mLayoutTargetAreaList.setRefreshing(true);
    }

    /**
     * 设置区域列表
     *
     * @param areas 区域列表
     */
    private void setAreaList(int tab, List<Area> areas) {
        // A null response becomes an empty list. The stored list object is the one later changed
        // by the inserts below and by expandArea and collapseArea.
        if (areas == null) {
            areas = new ArrayList<>();
        }
        if (tab == TAB_SOURCE) {
            sourceAreas = areas;
        } else {
            targetAreas = areas;
        }
        // Cross is added only when there are at least two real areas, counted before unlimited
        // goes in. Unlimited is inserted last at index 0, so it ends up first: [A, B] with both
        // flags becomes [Unlimited, Cross, A, B], while [A] becomes [Unlimited, A].
        if (supportCross && areas.size() > 1) {
            areas.add(0, Area.getCrossArea(this));
        }
        if (supportUnlimited) {
            areas.add(0, Area.getUnlimitedArea(this));
        }
    }

    /**
     * 刷新区域列表
     *
     * @param tab 分页
     */
    private void refreshAdapter(int tab) {
        // After rebinding, scrolls to the selected area when the list holds an equal Area; a null
        // list or a missing area leaves the scroll position alone.
        if (tab == TAB_SOURCE) {
            sourceAdapter.setAreas(sourceAreas);
            sourceAdapter.notifyDataSetChanged();
            if (sourceArea != null) {
                int position = sourceAreas == null ? -1 : sourceAreas.indexOf(sourceArea);
                if (position > -1) {
                    mRvSourceAreaList.smoothScrollToPosition(position);
                }
            }
        } else {
            targetAdapter.setAreas(targetAreas);
            targetAdapter.notifyDataSetChanged();
            if (targetArea != null) {
                int position = targetAreas == null ? -1 : targetAreas.indexOf(targetArea);
                if (position > -1) {
                    mRvTargetAreaList.smoothScrollToPosition(position);
                }
            }
        }
    }

    /**
     * 修改当前分页的区域选择
     */
    @Subscribe
    public void onChangeAreaEvent(ChangeAreaEvent box) {
        // Updates only the stored selection for the current tab; the adapter's highlighted id and
        // the list are left unchanged.
        if (currentTab == TAB_SOURCE) {
            sourceArea = box.getArea();
        } else {
            targetArea = box.getArea();
        }
    }
}
