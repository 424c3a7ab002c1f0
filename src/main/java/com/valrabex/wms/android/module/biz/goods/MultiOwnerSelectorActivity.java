/*
 * Keeps a multi-owner selection across paged, searchable owner loads. The caller's earlier picks
 * arrive through the sticky event handler and seed selectedOwners. Each page that is loaded passes
 * through markSelected before the base class receives it, so owners already chosen draw checked.
 * onOwnerChosen toggles both the map and the owner's own selected flag, which the row reads when
 * drawing. The submit handler is wired by the generated binding; it closes the screen and posts
 * the map's values as a new list.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SendMultiOwnerSelectorDataEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerListEvent;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 货主多选。A tap checks or unchecks an owner of the paged owner list; the submit button hands the
 * checked owners over as a SubmitSelectedOwnerListEvent event after finish(). The owners chosen before come in
 * as a sticky SendMultiOwnerSelectorDataEvent and start checked, also when they are not on a loaded page.
 */
public class MultiOwnerSelectorActivity extends AbstractOwnerSelectorActivity {

    /**
     * Submit area in the toolbar. The generated binding routes its clicks to submit(), and
     * onSecondaryKeyUp clicks it as well.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * Checked owners by id (lower case), in the order they were checked.
     */
    private final Map<String, Owner> selectedOwners = new LinkedHashMap<>();

    /**
     * The intent carries no extras, so the preselected owners reach the new screen only through
     * the sticky event.
     */
    public static void start(Context context, List<Owner> owners) {
        Intent intent = new Intent(context, MultiOwnerSelectorActivity.class);
        context.startActivity(intent);
        // Posted after startActivity; the sticky flag keeps it until the new screen subscribes.
        EventBus.getDefault().postSticky(new SendMultiOwnerSelectorDataEvent(owners));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_owner_selector;
    }

    /**
     * Nothing is read from the intent here, because the selection arrives in the sticky event.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        super.initData();
        // The right toolbar slot becomes this screen's submit button.
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.owner_selector_submit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The key clicks only when the submit area is shown and can take clicks, so a hidden or
        // disabled button never submits.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected Owner getSelectedOwner() {
        // No single owner is highlighted. Checked rows come only from each owner's own selected
        // flag.
        return null;
    }

    @Override
    protected boolean isUnlimitedOwnerAllowed() {
        // The unlimited owner entry is never offered in multi-select.
        return false;
    }

    @Override
    protected void loadFirstPage() {
        // Always fetches page 1 with the current search text. The result goes through
        // onFirstPageLoaded so preselected owners are marked.
        ownerRepository.fetchOwnerPageByName(searchText, 1, new ResponseCallback<PageResponse<Owner>>(this) {
            @Override
            public void onError(int code, String message) {
                showFirstPageError(message);
            }

            @Override
            public void onSuccess(PageResponse<Owner> data) {
                onFirstPageLoaded(data.getResultList(), data.isLastPage());
            }
        });
    }

    @Override
    protected void loadNextPage() {
        // Asks for the page after pageIndex: with pageIndex 2, page 3 is fetched.
        ownerRepository.fetchOwnerPageByName(searchText, pageIndex + 1, new ResponseCallback<PageResponse<Owner>>(this) {
            @Override
            public void onError(int code, String message) {
                showNextPageError(message);
            }

            @Override
            public void onSuccess(PageResponse<Owner> data) {
                onNextPageLoaded(data.getResultList(), data.isLastPage());
            }
        });
    }

    @Override
    protected void onFirstPageLoaded(List<Owner> resultList, boolean lastPage) {
        // Marked before super hands the list on, so chosen rows draw checked the first time they
        // appear.
        markSelected(resultList);
        super.onFirstPageLoaded(resultList, lastPage);
    }

    @Override
    protected void onNextPageLoaded(List<Owner> resultList, boolean lastPage) {
        markSelected(resultList);
        super.onNextPageLoaded(resultList, lastPage);
    }

    /**
     * Toggles the owner; the row redraws from the owner's own flag.
     */
    @Override
    protected void onOwnerChosen(Owner owner) {
        // An owner without an id cannot be keyed, so it is ignored.
        if (owner == null || owner.getOwnerId() == null) {
            return;
        }
        // Lower-casing makes ids that differ only in case the same key: "AB1" and "ab1" both map
        // to "ab1".
        String key = owner.getOwnerId().toLowerCase();
        if (selectedOwners.containsKey(key)) {
            selectedOwners.remove(key);
            owner.setIsSelected(false);
        } else {
            owner.setIsSelected(true);
            selectedOwners.put(key, owner);
        }
        // Every row is redrawn, since the tapped row's position is not known here.
        if (mRvOwnerList.getAdapter() != null) {
            mRvOwnerList.getAdapter().notifyDataSetChanged();
        }
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        hideSoftInputFrom(mEtOwnerName);
        finish();
        // The new ArrayList holds the values in the order they were checked.
        EventBus.getDefault().post(new SubmitSelectedOwnerListEvent(new ArrayList<>(selectedOwners.values())));
    }

    @Subscribe(sticky = true)
    public void onSendMultiOwnerSelectorDataEvent(SendMultiOwnerSelectorDataEvent event) {
        // Removed at once so a later selector does not start with this selection.
        EventBus.getDefault().removeStickyEvent(event);
        List<Owner> owners = event.getOwners();
        if (owners == null) {
            return;
        }
        // Null entries and owners without an id are skipped, matching the checks in onOwnerChosen.
        for (Owner owner : owners) {
            if (owner != null && owner.getOwnerId() != null) {
                owner.setIsSelected(true);
                selectedOwners.put(owner.getOwnerId().toLowerCase(), owner);
            }
        }
    }

    /**
     * Checks owners on a freshly loaded page that are already in the selection. Owners not in the
     * map keep whatever flag they came with.
     */
    private void markSelected(List<Owner> owners) {
        if (owners == null) {
            return;
        }
        for (Owner owner : owners) {
            if (owner == null || owner.getOwnerId() == null) {
                continue;
            }
            String key = owner.getOwnerId().toLowerCase();
            if (selectedOwners.containsKey(key)) {
                owner.setIsSelected(true);
                // The loaded owner replaces the preselected copy, so both show the same flag.
                selectedOwners.put(key, owner);
            }
        }
    }
}
