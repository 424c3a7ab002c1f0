/*
 * Fetches all locator tags from LocatorApi behind a loading indicator, narrows the shown list as
 * the user types a name, keeps a selected count, and on submit collects the selected tags from the
 * full list. allTags and displayedTags share the same LocatorTag objects, so a flag set through
 * one shows through the other. Typing, the search key and the clear action all go through
 * postFilter, which queues a handler message that filterTags handles. Setting the initial keyword
 * in prepareTagList reaches the same path through the text watcher. Loading starts in onViewReady
 * and needs tagAdapter from initListeners to exist already.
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
import android.view.MotionEvent;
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.SendLocatorTagSelectorDataEvent;
import com.valrabex.wms.android.event4.ChangeLocatorTagEvent;
import com.valrabex.wms.android.event4.SubmitSelectedLocatorTagListEvent;
import com.valrabex.wms.android.event4.ToggleLocatorTagSelectedEvent;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.job.LocatorTag;
import com.valrabex.wms.android.model.storage.GetLocatorTagResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lets the user pick locator tags, one or many, filtered by tag name. The flags come in as intent
 * extras, the keyword and preselected tags come in as a sticky SendLocatorTagSelectorDataEvent, and the choice
 * goes back as a SubmitSelectedLocatorTagListEvent event.
 */
public class LocatorTagSelectorActivity extends BaseActivity {

    /**
     * The single handler message type. postFilter removes it before each send, so only the newest
     * filter request stays queued.
     */
    private static final int MESSAGE_FILTER = 0x01;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_tag_list)
    RecyclerView mRvTagList;
    @BindView(R.id.layout_select)
    View mLayoutSelect;
    @BindView(R.id.layout_select_all)
    View mLayoutSelectAll;
    @BindView(R.id.iv_select_all)
    ImageView mIvSelectAll;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.et_tag_name)
    ExecutableEditText mEtTagName;
    /**
     * When set, typed text is cut to 32 characters and the right button is shown. In single-select
     * mode a non-blank typed name is also submitted as a tag without an id.
     */
    private boolean supportUnknown;
    private boolean multiSelect;
    /**
     * Read only in multi-select mode: when false, submitting with nothing selected plays an error
     * sound and shows a warning instead of closing.
     */
    private boolean supportSelectEmpty;
    private LocatorTagSelectorAdapter tagAdapter;
    private LocatorApi tagRepository;
    /**
     * The full fetched list. It is null before the load finishes or after a failed load, and
     * submit then returns null.
     */
    private List<LocatorTag> allTags;
    /**
     * The filter result, holding the same objects as allTags; select-all, counting and the adapter
     * all work on this list.
     */
    private List<LocatorTag> displayedTags;
    /**
     * Tags preselected by the caller, matched against allTags by id only.
     */
    private List<LocatorTag> selectedTags;
    /**
     * Only ever set to -1 here; the clear action resets it to -1, and while it is -1 postFilter
     * queues with no delay.
     */
    private long lastFilterTime = -1;
    private int selectedCount = 0;
    private String initialKeyword;
    /**
     * Flipped by each select-all tap, so the next tap applies the opposite state; prepareTagList
     * also sets it.
     */
    private boolean allSelected = false;

    /**
     * The flags travel in the intent, while the keyword and tags go as a sticky event, which
     * EventBus still delivers to a subscriber that registers after the post.
     */
    public static void start(Context context, boolean multiSelect, boolean supportUnknown, boolean supportSelectedEmpty, String keyword, List<LocatorTag> selectedTags) {
        Intent intent = new Intent(context, LocatorTagSelectorActivity.class);
        intent.putExtra("supportMultiSelect", multiSelect);
        intent.putExtra("supportUnknown", supportUnknown);
        intent.putExtra("supportSelectEmpty", supportSelectedEmpty);
        context.startActivity(intent);
        SendLocatorTagSelectorDataEvent tagGroup = new SendLocatorTagSelectorDataEvent(keyword, selectedTags);
        EventBus.getDefault().postSticky(tagGroup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_selector;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            multiSelect = intent.getBooleanExtra("supportMultiSelect", false);
            supportUnknown = intent.getBooleanExtra("supportUnknown", false);
            supportSelectEmpty = intent.getBooleanExtra("supportSelectEmpty", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it exists before any base-class setup runs. postFilter
        // removes and sends messages through it, and each one reaches handleFilterMessage.
        handler = new Handler(msg -> handleFilterMessage(msg));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initServices() {
        super.initServices();
        tagRepository = LocatorApiImpl.getInstance();
    }

    @Override
    protected void initListeners() {
        mRvTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTagList.setHasFixedSize(true);
        tagAdapter = new LocatorTagSelectorAdapter(this);
        mRvTagList.setAdapter(tagAdapter);

        mEtTagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                // Example: with supportUnknown, pasting 40 characters cuts them to 32. setText
                // fires this watcher again with the shorter text, which passes the check and posts
                // a filter. The outer call then posts the same text, replacing the message that is
                // still queued.
                if (supportUnknown && input.length() > 32) {
                    input = input.substring(0, 32);
                    mEtTagName.setText(input);
                }
                postFilter(input);
            }
        });

        mEtTagName.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        mEtTagName.setExecutableArea(2);

        mEtTagName.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                // Clearing the text fires the text watcher, which already posts an empty filter.
                // The null posted below replaces that message, and filterTags treats null as
                // empty, so every tag is shown again.
                editText.setText("");
                lastFilterTime = -1;
                postFilter(null);
            }

            @Override
            public void onContentChanged(EditText editText) {
                // The clear icon sits at the end of the field only while the field has focus and
                // non-blank text.
                boolean show = StringUtils.isNotEmpty(editText.getText().toString().trim()) && editText.hasFocus();
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.mipmap.ic_clear : 0, 0);
            }
        });
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.text_select_tag);
        mTvTitle.setVisibility(View.VISIBLE);
        // The right button starts hidden; updateViewVisibility in onViewReady decides whether it
        // shows.
        mLayoutRight.setVisibility(View.GONE);
        mTvRight.setText(R.string.text_complete);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewReady() {
        // Visibility and the adapter's select mode are set before the fetch, so the list is
        // already in the right mode when data arrives.
        updateViewVisibility();
        updateSelectedCountText();
        loadTags();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down is checked: a tap outside the name field hides the keyboard and
        // removes focus from the field.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideSoftInputFrom(v);
                mEtTagName.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_select_all)
    public void toggleSelectAll() {
        // The flipped flag is applied to the displayed tags only; tags hidden by the filter keep
        // their state.
        allSelected = !allSelected;
        setAllTagsSelected(allSelected);
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // A submit is ignored while the tag request still shows its loading indicator.
        if (isLoadingShowing()) {
            return;
        }
        List<LocatorTag> slectedTags = null;
        // Selected tags hidden by the name filter are returned too. contains() keeps out
        // duplicates. The result stays null when there are no tags.
        if (allTags != null && allTags.size() > 0) {
            slectedTags = new ArrayList<>();
            for (LocatorTag tag : allTags) {
                if (tag.getIsSelected() && !slectedTags.contains(tag)) {
                    slectedTags.add(tag);
                }
            }
        }
        // Single-select with supportUnknown returns the typed name as a tag of its own, without an
        // id, so a tag that is not in the list can be given.
        String typedName = mEtTagName.getText() != null ? mEtTagName.getText().toString().trim() : "";
        if (!multiSelect && supportUnknown && StringUtils.isNotEmpty(typedName)) {
            LocatorTag unknownTag = new LocatorTag();
            unknownTag.setTagName(typedName);
            slectedTags = new ArrayList<>();
            slectedTags.add(unknownTag);
        }
        // Example: in multi-select without supportSelectEmpty, with nothing ticked, the user hears
        // an error sound, sees a toast, and the screen stays open. Single-select may submit null
        // or an empty list.
        if (multiSelect && !supportSelectEmpty && (slectedTags == null || slectedTags.size() <= 0)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.warning_empty_locator_tag_to_select, Toast.LENGTH_SHORT);
            return;
        }
        finish();
        EventBus.getDefault().post(new SubmitSelectedLocatorTagListEvent(slectedTags));
    }

    @Override
    public void finish() {
        hideSoftInputFrom(mEtTagName);
        super.finish();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Both toolbar buttons stop taking clicks during loading. onPrimaryKeyUp and
        // onSecondaryKeyUp check isClickable, so the hardware keys are blocked as well.
        mLayoutRight.setClickable(false);
        mLayoutLeft.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutLeft.setClickable(true);
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Any ChangeLocatorTagEvent event closes this screen.
     */
    @Subscribe
    public void onChangeLocatorTagEvent(ChangeLocatorTagEvent eventObject) {
        finish();
    }

    @Subscribe(sticky = true)
    public void onSendLocatorTagSelectorDataEvent(SendLocatorTagSelectorDataEvent eventObject) {
        // Removing the sticky event once it is read stops a later instance of this screen from
        // receiving the same keyword and tags.
        if (eventObject != null) {
            initialKeyword = eventObject.getName();
            selectedTags = eventObject.getLocatorTags();
            EventBus.getDefault().removeStickyEvent(eventObject);
        }
    }

    @Subscribe
    public void onToggleLocatorTagSelectedEvent(ToggleLocatorTagSelectedEvent relayObject) {
        // The count and the icon are not adjusted by one; they are recomputed from the current
        // flag of every displayed tag.
        LocatorTag tag = relayObject.getLocatorTag();
        onTagSelectionChanged(tag, tag.getIsSelected());
    }

    /**
     * Only displayed tags change, and the count becomes the displayed size or 0. Example: with 5
     * tags shown and 2 selected tags hidden by the filter, selecting all shows a count of 5. A
     * null or empty displayed list leaves everything untouched.
     */
    private void setAllTagsSelected(boolean selected) {
        if (displayedTags != null && displayedTags.size() != 0) {
            for (LocatorTag locatorTag : displayedTags) {
                locatorTag.setIsSelected(selected);
            }
            updateSelectAllIcon(selected);
            selectedCount = selected ? displayedTags.size() : 0;
            updateSelectedCountText();
            refreshTagList();
        }
    }

    private void updateSelectAllIcon(boolean selected) {
        mIvSelectAll.setImageResource(selected ? R.mipmap.ic_select_x_2x : R.mipmap.ic_select_2x);
    }

    private void updateSelectedCountText() {
        mTvTotalNum.setText(String.valueOf(selectedCount));
    }

    private void refreshTagList() {
        // The adapter is handed the displayedTags reference, and every row is redrawn.
        tagAdapter.setTags(displayedTags);
        tagAdapter.notifyDataSetChanged();
    }

    private void loadTags() {
        showLoading();
        tagRepository.fetchLocatorTags(new ResponseCallback<GetLocatorTagResponse>(this){
            @Override
            public void onError(int code, String message) {
                onLoadTagsFailed(message);
            }

            @Override
            public void onSuccess(GetLocatorTagResponse response) {
                onLoadTagsSucceeded(response.getLocatorTagListList());
            }
        });
    }

    private void onLoadTagsSucceeded(List<LocatorTag> tags) {
        dismissLoading();
        // allTags must be set before prepareTagList, which returns at once on a null or empty
        // list.
        allTags = tags;
        prepareTagList();
        refreshTagList();
    }

    private void onLoadTagsFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.error_load_locator_tag_failed),
                Toast.LENGTH_SHORT);
        // With all three lists cleared, a later submit yields null and a filter shows nothing.
        allTags = null;
        displayedTags = null;
        selectedTags = null;
        refreshTagList();
    }

    private void updateViewVisibility() {
        // Plain single-select without supportUnknown has no right button, and the select-all bar
        // appears only in multi-select mode.
        mLayoutRight.setVisibility((multiSelect || supportUnknown) ? View.VISIBLE : View.GONE);
        mLayoutSelect.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        tagAdapter.setSelectMode(multiSelect);
    }

    private void prepareTagList() {
        if (allTags == null || allTags.size() == 0) {
            return;
        }
        // Multi-select marks each fetched tag whose non-empty id equals a preselected id, ignoring
        // case, and adds one to selectedCount per match. Example: 4 tags and 2 preselected ids
        // that both match give a count of 2 and allSelected false, because the displayed size 4 is
        // compared to the preselected list size 2, not to the match count. Single-select just
        // copies allTags.
        if (multiSelect) {
            displayedTags = new ArrayList<>();
            for (LocatorTag locatorTag : allTags) {
                if (selectedTags != null && selectedTags.size() > 0) {
                    for (LocatorTag selectedTag : selectedTags) {
                        if (StringUtils.isNotEmpty(locatorTag.getTagId()) && locatorTag.getTagId().equalsIgnoreCase(selectedTag.getTagId())) {
                            locatorTag.setIsSelected(true);
                            ++selectedCount;
                        }
                    }
                }
                displayedTags.add(locatorTag);
            }
            allSelected = (displayedTags.size() == (selectedTags != null ? selectedTags.size() : 0));
            updateSelectedCountText();
            updateSelectAllIcon(allSelected);
        } else {
            displayedTags = new ArrayList<>(allTags);
        }
        // Setting the keyword fires the text watcher, which filters the list just built down to
        // the matching names.
        if (StringUtils.isNotEmpty(initialKeyword)) {
            mEtTagName.setText(initialKeyword);
        }
    }

    private void postFilter(String input) {
        handler.removeMessages(MESSAGE_FILTER);
        long currentTime = System.currentTimeMillis();
        // Only -1 gives a delay of 0; any other value gives the time elapsed since lastFilterTime.
        long delay = (lastFilterTime == -1) ? 0 : (currentTime - lastFilterTime);
        sendObjectMessageDelayed(MESSAGE_FILTER, input, delay);
        if (supportUnknown) {
            updateRightButtonColor();
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action filters, but true is returned for every action, so each one
        // counts as consumed.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            String input = v.getText().toString().trim();
            postFilter(input);
        }
        return true;
    }

    private void updateRightButtonColor() {
        boolean flag = true;
        // Multi-select always uses the actionable color; single-select needs supportUnknown and
        // non-blank text.
        if (!multiSelect) {
            flag = supportUnknown && StringUtils.isNotEmpty(mEtTagName.getText() != null ? mEtTagName.getText().toString().trim() : "");
        }
        mTvRight.setTextColor(flag ? getResources().getColor(R.color.actionable_text) : getResources().getColor(R.color.text));
    }

    private boolean handleFilterMessage(Message msg) {
        if (msg.what == MESSAGE_FILTER) {
            String filterName = (String) msg.obj;
            filterTags(filterName);
        }
        // Returning false lets Handler.handleMessage run after this callback as well.
        return false;
    }

    private void filterTags(String input) {
        // The same list object is reused across filters; a filter that arrives before the load
        // finishes builds an empty list.
        if (displayedTags == null) {
            displayedTags = new ArrayList<>();
        } else {
            displayedTags.clear();
        }
        if (input == null) {
            input = "";
        }
        // The select-all icon is checked only when tags exist and every matching tag is selected
        boolean allChecked = false;
        if (allTags != null && allTags.size() > 0) {
            allChecked = true;
            for (LocatorTag tag : allTags) {
                String tagName = tag.getTagName();
                if (tagName == null) {
                    tagName = "";
                }
                // Case-insensitive substring match, so an empty input keeps every tag. Example:
                // the input "ab" keeps "LAB-01" and "Abc". A null name is treated as empty and
                // matches only empty input.
                boolean match = tagName.toLowerCase().contains(input.toLowerCase());
                if (match) {
                    displayedTags.add(tag);
                    if (allChecked && !tag.getIsSelected()) {
                        allChecked = false;
                    }
                }
            }
        }
        refreshTagList();
        updateSelectAllIcon(allChecked);
    }

    private void onTagSelectionChanged(LocatorTag tag, boolean flag) {
        // Only displayed tags are counted. With tags loaded but none displayed, allChecked stays
        // true; with no tags loaded, the icon is unchecked and the count is 0. Example: 3
        // displayed tags with 2 selected give a count of 2 and an unchecked icon.
        boolean allChecked = false;
        selectedCount = 0;
        if (allTags != null && allTags.size() > 0) {
            allChecked = true;
            for (LocatorTag loactorTag : displayedTags) {
                if (allChecked && loactorTag.getIsSelected()) {
                    allChecked = true;
                } else {
                    allChecked = false;
                }
                if (loactorTag.getIsSelected()) {
                    ++selectedCount;
                }
            }
        }
        updateSelectAllIcon(allChecked);
        updateSelectedCountText();
    }

}
