/*
 * Lets the user pick two sets of locator tags, one to move out of (tab 1) and one to move into
 * (tab 2), from a single list fetched through the locator API. Preselected ids arrive in a sticky
 * EventBus event posted by start(). The fetched list is deep-copied into a separate list per tab,
 * and each tab's selected-id set is what gets counted and submitted. Typing in a tab's search box
 * goes through the handler, which replaces any pending filter for that tab before filtering by
 * case-insensitive name. Confirm closes the screen and posts both id lists, with null for a side
 * that is empty or fully selected.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.storage.SendMultiLocatorTagSelectorDataEvent;
import com.valrabex.wms.android.event4.SelectLocatorTagPairEvent;
import com.valrabex.wms.android.event4.ToggleLocatorTagSelectedEvent;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.job.LocatorTag;
import com.valrabex.wms.android.model.storage.GetLocatorTagResponse;
import com.valrabex.wms.android.model.storage.LocatorTagPair;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 储位标签多选
 */

public class LocatorTagPairSelectorActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_source)
    TextView mTvSource;
    @BindView(R.id.tv_target)
    TextView mTvTarget;

    @BindView(R.id.et_source_tag_name)
    ExecutableEditText mEtSourceTagName;
    @BindView(R.id.et_target_tag_name)
    ExecutableEditText mEtTargetTagName;

    @BindView(R.id.view_highlight_source)
    View mViewHighlightSource;
    @BindView(R.id.view_highlight_target)
    View mViewHighlightTarget;

    @BindView(R.id.layout_source_container)
    View mLayoutSourceContainer;
    @BindView(R.id.layout_target_container)
    View mLayoutTargetContainer;

    @BindView(R.id.rv_source_tag_list)
    RecyclerView mRvSourceTagList;
    @BindView(R.id.rv_target_tag_list)
    RecyclerView mRvTargetTagList;

    @BindView(R.id.tv_source_total_count)
    TextView mTvSourceTotalCount;
    @BindView(R.id.tv_target_total_count)
    TextView mTvTargetTotalCount;

    @BindView(R.id.iv_source_select_all)
    ImageView mIvSourceSelectAll;
    @BindView(R.id.iv_target_select_all)
    ImageView mIvTargetSelectAll;

    @BindView(R.id.layout_source_select)
    View mLayoutSourceSelect;
    @BindView(R.id.layout_target_select)
    View mLayoutTargetSelect;
    @BindView(R.id.layout_source_select_all)
    View mLayoutSourceSelectAll;
    @BindView(R.id.layout_target_select_all)
    View mLayoutTargetSelectAll;

    // 储位标签仓库
    private LocatorApi repository;

    // 上次查询储位标签时间戳
    private long sourceLastQueryTime = -1;
    /**
     * Both timestamps use -1 to mean no earlier query, which makes scheduleFilter queue the filter
     * with no delay; the clear buttons reset them to -1.
     */
    private long targetLastQueryTime = -1;

    // 当前的tab页签
    private int currentTab;
    // 储位标签列表
    private List<LocatorTag> locatorTagList;
    // 移出储位标签列表
    private List<LocatorTag> sourceTagList;
    private LocatorTagSelectorAdapter sourceAdapter;

    private List<LocatorTag> targetTagList;
    private LocatorTagSelectorAdapter targetAdapter;

    /**
     * These sets outlive filtering: tags hidden by the search text stay in the set, so the count
     * and the submitted lists still include them.
     */
    private Set<String> selectedSourceIds;
    private Set<String> selectedTargetIds;

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    /**
     * Maps a hardware key to the back button, firing it only when that button is visible, enabled
     * and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Same guard for the confirm button, so this key runs submit() only while confirm can be
     * tapped.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        repository = LocatorApiImpl.getInstance();
    }

    /**
     * The sets are created and the counts shown before the fetch starts; switchTab(1) is not
     * skipped because currentTab still holds its default 0.
     */
    @Override
    protected void initData() {
        resetSourceSelection();
        resetTargetSelection();

        loadLocatorTags();
        switchTab(1);
    }

    /**
     * The source header picks tab 1; any other bound view picks tab 2.
     */
    @OnClick({R.id.layout_source, R.id.layout_target})
    public void changeTab(View view) {
        switchTab(R.id.layout_source == view.getId() ? 1 : 2);
    }

    @Override
    protected void initViews() {
        // 设置 toolbar
        mToolbar.setContentInsetsAbsolute(0, 0);

        // 返回
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);

        // 标题
        mTvTitle.setText(R.string.title_multi_locator_tag);
        mTvTitle.setVisibility(View.VISIBLE);

        // 确定
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_ok);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mEtSourceTagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting all text, schedules a refilter; trimming keeps
                // surrounding spaces out of the substring match.
                String name = s.toString().trim();
                delayFilterSourceTags(name);
            }
        });
        mEtSourceTagName.setOnEditorActionListener((textView, actionId, event) -> onSourceEditorAction(textView, actionId, event));
        mEtSourceTagName.setExecutableArea(2);
        mEtSourceTagName.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            // setText("") fires afterTextChanged, which queues a filter for ""; the following
            // delayFilterSourceTags call removes that pending message and queues one with null,
            // which filterTags also treats as an empty name, so every tag is listed again.
            @Override
            public void onExecute(EditText editText) {
                editText.setText("");
                sourceLastQueryTime = -1;
                delayFilterSourceTags(null);
            }

            @Override
            public void onContentChanged(EditText editText) {
                // The delete icon is shown only while the field holds non-blank text and has
                // focus.
                String text = editText.getText().toString().trim();
                if (StringUtils.isNotEmpty(text) && editText.hasFocus()) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_btn_delete, 0);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        mEtTargetTagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                delayFilterTargetTags(name);
            }
        });
        mEtTargetTagName.setOnEditorActionListener((textView, actionId, event) -> onTargetEditorAction(textView, actionId, event));
        mEtTargetTagName.setExecutableArea(2);
        mEtTargetTagName.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            // Mirrors the source clear action for the target tab: clear the text, reset its
            // timestamp, list all tags.
            @Override
            public void onExecute(EditText editText) {
                editText.setText("");
                targetLastQueryTime = -1;
                delayFilterTargetTags(null);
            }

            @Override
            public void onContentChanged(EditText editText) {
                String text = editText.getText().toString().trim();
                if (StringUtils.isNotEmpty(text) && editText.hasFocus()) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_btn_delete, 0);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        // Both lists get selecting-mode adapters here; their data is handed over later by
        // refreshAdapter.
        mRvSourceTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvSourceTagList.setHasFixedSize(true);
        sourceAdapter = new LocatorTagSelectorAdapter(this);
        sourceAdapter.setSelectMode(true);
        mRvSourceTagList.setAdapter(sourceAdapter);

        mRvTargetTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTargetTagList.setHasFixedSize(true);
        targetAdapter = new LocatorTagSelectorAdapter(this);
        targetAdapter.setSelectMode(true);
        mRvTargetTagList.setAdapter(targetAdapter);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_locator_tag;
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        // Closes the picker when the base class reports a successful login.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created before super.onCreate runs; its callback routes message 1 to
        // source filtering and message 2 to target filtering.
        handler = new Handler(this::handleMessage);
        super.onCreate(savedInstanceState);
    }

    @Subscribe(sticky = true)
    public void onSendMultiLocatorTagSelectorDataEvent(SendMultiLocatorTagSelectorDataEvent event) {
        // 移除粘性事件
        EventBus.getDefault().removeStickyEvent(SendMultiLocatorTagSelectorDataEvent.class);
        if (event != null) {
            List<String> selectedSourceIds = event.getSourceTagIdList();
            if (selectedSourceIds != null && selectedSourceIds.size() > 0) {
                if (this.selectedSourceIds == null) {
                    this.selectedSourceIds = new HashSet<>();
                }
                // 初始化已经选中的移出储位
                this.selectedSourceIds.addAll(selectedSourceIds);
            }

            List<String> selectedTargetIds = event.getTargetTagIdList();
            if (selectedTargetIds != null && selectedTargetIds.size() > 0) {
                if (this.selectedTargetIds == null) {
                    this.selectedTargetIds = new HashSet<>();
                }
                // 初始化已经选中的移入储位
                this.selectedTargetIds.addAll(selectedTargetIds);
            }
        }
    }

    @Subscribe
    public void onToggleLocatorTagSelectedEvent(ToggleLocatorTagSelectedEvent event) {
        // Raised when a tag's selection flag changes; it always applies to currentTab, and the set
        // is rebuilt from the whole visible list rather than from this one tag.
        LocatorTag locatorTag = event.getLocatorTag();
        onTagSelectedChanged(locatorTag, locatorTag.getIsSelected());
    }

    @OnClick({R.id.layout_source_select_all, R.id.layout_target_select_all})
    public void selectAllTag(View view) {
        // Toggles by the visible list: if any listed tag is unselected, all listed ones become
        // selected; otherwise all are cleared. Example: 3 shown and 2 selected gives isAllSelected
        // false, so all 3 become selected.
        int tab = R.id.layout_source_select_all == view.getId() ? 1 : 2;
        setAllSelected(tab, !isAllSelected(tab));
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // isFastClick drops repeated taps. finish() only asks for the activity to close, so
        // submitSelection can still read the fields and post the result afterwards.
        if (isFastClick()) {
            return;
        }

        finish();
        submitSelection();
    }

    private void delayFilterSourceTags(String name) {
        // Makes sure a source list exists, then queues a source filter (message 1) instead of
        // filtering at once.
        if (sourceTagList == null) {
            sourceTagList = new ArrayList<>();
        }
        scheduleFilter(1, name);
    }

    private void switchTab(int tab) {
        // Returns early when the tab is already shown. The inactive highlight is INVISIBLE, so it
        // keeps its space, while the inactive container is GONE.
        if (currentTab == tab) {
            return;
        }

        int normalColor = getResources().getColor(R.color.colorTextBlack);
        int selectedColor = getResources().getColor(R.color.colorPrimary);

        mLayoutSourceContainer.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        mLayoutTargetContainer.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        mTvSource.setTextColor(tab == 1 ? selectedColor : normalColor);
        mTvTarget.setTextColor(tab == 2 ? selectedColor : normalColor);
        mViewHighlightSource.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightTarget.setVisibility(tab == 2 ? View.VISIBLE : View.INVISIBLE);
        currentTab = tab;
    }

    private void loadLocatorTags() {
        // A failed fetch is handled as an empty result: onLocatorTagsLoaded(null) still dismisses
        // the loading view.
        showLoading();
        repository.fetchLocatorTags(new ResponseCallback<GetLocatorTagResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LocatorTagPairSelectorActivity.this.onLocatorTagsLoaded(null);
            }

            @Override
            public void onSuccess(GetLocatorTagResponse response) {
                LocatorTagPairSelectorActivity.this.onLocatorTagsLoaded(response.getLocatorTagListList());
            }
        });
    }

    private void onLocatorTagsLoaded(List<LocatorTag> list) {
        // Replaces the master list and rebuilds both tabs with no filter, so search text typed
        // before the fetch finished is not applied to the new lists.
        dismissLoading();
        locatorTagList = list;

        // 初始化移出储位列表
        initSourceTags();
        // 初始化移入储位列表
        initTargetTags();
    }

    public static void start(Context context, List<String> selectedSourceTagIds, List<String> selectedTargetTagIds) {
        // The intent carries no extras; the preselected ids travel in a sticky event, which the
        // picker's sticky subscriber still receives even though the event is posted after
        // startActivity returns.
        Intent intent = new Intent(context, LocatorTagPairSelectorActivity.class);
        context.startActivity(intent);

        // 传递已选的储位标签
        EventBus.getDefault().postSticky(new SendMultiLocatorTagSelectorDataEvent(selectedSourceTagIds, selectedTargetTagIds));
    }

    private void filterSourceTags(String name) {
        // Runs from handleMessage when a queued source filter is delivered.
        if (sourceTagList == null) {
            sourceTagList = new ArrayList<>();
        }
        filterTags(1, name);
    }

    private void filterTags(int tab, String name) {
        // Rebuilds a tab's list in place. It clears the list, adds a deep copy of each master tag
        // whose name contains the search text (ignoring case), and marks the copy selected if its
        // id is in that tab's set. The copies keep each tab's flags apart from the other tab and
        // from locatorTagList.
        List<LocatorTag> data = 1 == tab ? sourceTagList : targetTagList;
        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }

        if (1 == tab) {
            if (selectedSourceIds == null) {
                // 已经选择的移出储位标签
                selectedSourceIds = new HashSet<>();
            }
        } else if (selectedTargetIds == null) {
            // 已经选择的移入储位标签
            selectedTargetIds = new HashSet<>();
        }
        Set<String> selectedTagIds = 1 == tab ? selectedSourceIds : selectedTargetIds;

        // Null means no filter: every string contains "", so all tags with an id match. Example:
        // the name "a1" matches both "Shelf-A1" and "A10".
        name = name == null ? "" : name;
        // Stays false when the master list is empty. Otherwise it turns false at the first
        // matching copy that is not selected; with tags loaded but no match, it stays true.
        boolean isAllSelected = false;
        // 挑选出匹配的标签
        if (locatorTagList != null && locatorTagList.size() > 0) {
            isAllSelected = true;
            for (LocatorTag t : locatorTagList) {
                String tagId = t.getTagId();
                // Tags without an id are never listed, since selection is tracked by id.
                if (StringUtils.isEmpty(tagId)) {
                    continue;
                }
                String tName = t.getTagName();
                if (tName == null) {
                    tName = "";
                }

                if (tName.toLowerCase().contains(name.toLowerCase())) {
                    LocatorTag tag = BeanCopyUtils.deepCopy(t);
                    if (selectedTagIds != null && selectedTagIds.contains(tagId)) {
                        tag.setIsSelected(true);
                    }
                    data.add(tag);
                    if (isAllSelected) {
                        isAllSelected = tag.getIsSelected();
                    }
                }
            }
        }

        // The total count is left alone because filtering changes only what is shown, not the
        // selected sets.
        refreshAdapter(tab);
        updateSelectAllIcon(tab, isAllSelected);
    }

    private void filterTargetTags(String name) {
        if (targetTagList == null) {
            targetTagList = new ArrayList<>();
        }
        filterTags(2, name);
    }

    private void delayFilterTargetTags(String name) {
        if (targetTagList == null) {
            targetTagList = new ArrayList<>();
        }
        scheduleFilter(2, name);
    }

    private boolean onSourceEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The search key refilters with the current text; returning true for every action marks it
        // handled, so the keyboard's default action is not run.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            String tagName = textView.getText().toString().trim();
            delayFilterSourceTags(tagName);
        }
        return true;
    }

    private boolean onTargetEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            String tagName = textView.getText().toString().trim();
            delayFilterTargetTags(tagName);
        }
        return true;
    }

    private boolean handleMessage(Message msg) {
        if (1 == msg.what) {
            String name = (String) msg.obj;
            filterSourceTags(name);
        } else if (2 == msg.what) {
            String name = (String) msg.obj;
            filterTargetTags(name);
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    private void initSourceTags() {
        // Starts the source tab from a fresh list, dropping any filtered one, before filling it
        // from the master list.
        sourceTagList = new ArrayList<>();
        if (selectedSourceIds == null) {
            // 已经选择的移出储位标签
            selectedSourceIds = new HashSet<>();
        }
        fillTags(1);
    }

    private void initTargetTags() {
        targetTagList = new ArrayList<>();
        if (selectedTargetIds == null) {
            // 已经选择的移入储位标签
            selectedTargetIds = new HashSet<>();
        }
        fillTags(2);
    }

    private boolean isAllSelected(int tab) {
        // Checks only the tab's visible (filtered) list: true when every listed tag with an id is
        // in the set, and also true for an empty list.
        List<LocatorTag> data;
        Set<String> selectedTagIds;
        if (1 == tab) {
            if (sourceTagList == null) {
                sourceTagList = new ArrayList<>();
            }
            if (selectedSourceIds == null) {
                // 已经选择的移出储位标签
                selectedSourceIds = new HashSet<>();
            }
            data = sourceTagList;
            selectedTagIds = selectedSourceIds;
        } else {
            if (targetTagList == null) {
                targetTagList = new ArrayList<>();
            }
            if (selectedTargetIds == null) {
                // 已经选择的移入储位标签
                selectedTargetIds = new HashSet<>();
            }
            data = targetTagList;
            selectedTagIds = selectedTargetIds;
        }

        boolean isAllSelected = true;
        for (LocatorTag t : data) {
            String tagId = t.getTagId();
            if (StringUtils.isEmpty(tagId)) {
                continue;
            }

            if (!selectedTagIds.contains(tagId)) {
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }

    private void fillTags(int tab) {
        // Fills a tab with a copy of every master tag that has an id; it returns early when the
        // tags are missing or empty, which leaves the adapter and count as they were.
        List<LocatorTag> data = 1 == tab ? sourceTagList : targetTagList;
        if (data == null || locatorTagList == null || locatorTagList.size() == 0) {
            return;
        }

        Set<String> selectedTagIds = 1 == tab ? selectedSourceIds : selectedTargetIds;
        for (LocatorTag t : locatorTagList) {
            String tagId = t.getTagId();
            if (StringUtils.isEmpty(tagId)) {
                continue;
            }

            LocatorTag tag = BeanCopyUtils.deepCopy(t);
            if (selectedTagIds != null && selectedTagIds.contains(tagId)) {
                tag.setIsSelected(true);
            }
            data.add(tag);
        }

        // Example for the select-all icon below: 5 tags and 5 preselected ids show checked, 5 tags
        // and 3 ids show unchecked. The check compares sizes only, so tags without an id still
        // count toward the total.
        refreshAdapter(tab);
        updateTotalCount(tab);
        // 已选数量与全部标签数量相同时视为全选
        updateSelectAllIcon(tab, locatorTagList.size() == (selectedTagIds != null ? selectedTagIds.size() : 0));
    }

    private void setAllSelected(int tab, boolean isAllSelected) {
        // Changes only the tags currently listed, so tags hidden by the search keep their state in
        // the set; it does nothing on an empty list and skips tags whose id is null.
        List<LocatorTag> data = 1 == tab ? sourceTagList : targetTagList;
        if (data == null || data.size() == 0) {
            return;
        }

        if (1 == tab) {
            if (selectedSourceIds == null) {
                // 已经选择的移出储位标签
                selectedSourceIds = new HashSet<>();
            }
        } else if (selectedTargetIds == null) {
            // 已经选择的移入储位标签
            selectedTargetIds = new HashSet<>();
        }
        Set<String> selectedTagIds = 1 == tab ? selectedSourceIds : selectedTargetIds;

        for (LocatorTag t : data) {
            String tagId = t.getTagId();
            if (tagId == null) {
                continue;
            }
            t.setIsSelected(isAllSelected);
            if (t.getIsSelected()) {
                selectedTagIds.add(tagId);
            } else {
                selectedTagIds.remove(tagId);
            }
        }

        updateSelectAllIcon(tab, isAllSelected);
        updateTotalCount(tab);
        refreshAdapter(tab);
    }

    private void onTagSelectedChanged(LocatorTag locatorTag, boolean isSelected) {
        // Recomputes the current tab's set from the isSelected flag of every listed tag, adding
        // selected ids and removing the rest, and notes whether all of them are selected for the
        // icon. Ids hidden by the search stay in the set.
        List<LocatorTag> data = 1 == currentTab ? sourceTagList : targetTagList;
        if (data == null || data.size() == 0) {
            return;
        }

        if (1 == currentTab) {
            if (selectedSourceIds == null) {
                // 已经选择的移出储位标签
                selectedSourceIds = new HashSet<>();
            }
        } else if (selectedTargetIds == null) {
            // 已经选择的移入储位标签
            selectedTargetIds = new HashSet<>();
        }
        Set<String> selectedTagIds = 1 == currentTab ? selectedSourceIds : selectedTargetIds;
        boolean isAllSelected = true;
        for (LocatorTag t : data) {
            String tagId = t.getTagId();
            if (tagId == null) {
                continue;
            }
            if (isAllSelected) {
                isAllSelected = t.getIsSelected();
            }

            if (t.getIsSelected()) {
                selectedTagIds.add(tagId);
            } else {
                selectedTagIds.remove(tagId);
            }
        }
        updateSelectAllIcon(currentTab, isAllSelected);
        updateTotalCount(currentTab);
    }

    private void updateTotalCount(int tab) {
        // Shows the size of the whole selected set, so the number includes ids hidden by the
        // search and preselected ids that match no loaded tag.
        Set<String> selectedTagIds = tab == 1 ? selectedSourceIds : selectedTargetIds;
        int count = selectedTagIds != null ? selectedTagIds.size() : 0;
        TextView textView = 1 == tab ? mTvSourceTotalCount : mTvTargetTotalCount;
        textView.setText(String.valueOf(count));
    }

    private void resetSourceSelection() {
        // Creates the source set if the sticky event has not already done so, then shows its size.
        if (selectedSourceIds == null) {
            // 已选择的移离储位标签
            selectedSourceIds = new HashSet<>();
        }
        updateTotalCount(1);
    }

    private void updateSelectAllIcon(int tab, boolean isAllSelected) {
        ImageView iconView = tab == 1 ? mIvSourceSelectAll : mIvTargetSelectAll;
        iconView.setImageResource(isAllSelected ? R.drawable.check : R.drawable.uncheck);
    }

    private void refreshAdapter(int tab) {
        // Hands the tab's current list to its adapter and redraws every row.
        LocatorTagSelectorAdapter adapter = 1 == tab ? sourceAdapter : targetAdapter;
        adapter.setTags(1 == tab ? sourceTagList : targetTagList);
        adapter.notifyDataSetChanged();
    }

    private void resetTargetSelection() {
        if (selectedTargetIds == null) {
            // 已选择的移入储位标签
            selectedTargetIds = new HashSet<>();
        }
        updateTotalCount(2);
    }

    private void submitSelection() {
        // A side is sent as null when nothing or everything is selected, compared with the master
        // list size. Example: with 10 tags loaded, 4 source ids give a list of 4, while 0 or 10
        // give null. If the fetch failed the total is 0, so both sides are null.
        int totalSize = locatorTagList != null ? locatorTagList.size() : 0;
        int sourceSize = selectedSourceIds != null ? selectedSourceIds.size() : 0;
        int targetSize = selectedTargetIds != null ? selectedTargetIds.size() : 0;

        List<String> sourceIds;
        if (sourceSize <= 0 || sourceSize >= totalSize) {
            // 未选或全选时传 null
            sourceIds = null;
        } else {
            sourceIds = new ArrayList<>(selectedSourceIds);
        }

        List<String> targetIds;
        if (targetSize <= 0 || targetSize >= totalSize) {
            // 未选或全选时传 null
            targetIds = null;
        } else {
            targetIds = new ArrayList<>(selectedTargetIds);
        }

        LocatorTagPair selectionData = new LocatorTagPair(sourceIds, targetIds);
        // Posted as a normal, non-sticky event, so only subscribers registered at this moment
        // receive it.
        EventBus.getDefault().post(new SelectLocatorTagPairEvent(selectionData));
    }

    private void scheduleFilter(int tab, String name) {
        int messageWhat = tab == 1 ? 1 : 2;
        long lastQueryTime = tab == 1 ? sourceLastQueryTime : targetLastQueryTime;

        // Removing pending messages with the same what keeps only the newest filter for each tab.
        // The delay is 0 while the tab's last-query time is -1; otherwise it is the time since
        // that query, for example 300 when the query was 300 ms ago.
        handler.removeMessages(messageWhat);
        long now = System.currentTimeMillis();
        sendObjectMessageDelayed(messageWhat, name, lastQueryTime != -1 ? (now - lastQueryTime) : 0);
    }
}
