/*
 * Lets the operator pick exactly one owner. start passes the current owner and the unlimited flag
 * as intent extras, and initViews reads them back. The values are exposed to the base class
 * through getSelectedOwner and isUnlimitedOwnerAllowed. Pages are fetched by the current search
 * text and handed to the base class's loaded handlers. A single choice ends the screen at once.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.content.Context;
import android.content.Intent;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 货主单选。Picks one owner from the paged owner list, searched by name. The current owner shows
 * checked; with unlimitedAllowed the "unlimited" owner (id -1) leads the first page. The chosen
 * owner is handed over as a SubmitSelectedOwnerEvent event after finish().
 */
public class SingleOwnerSelectorActivity extends AbstractOwnerSelectorActivity {

    private Owner selectedOwner;

    private boolean unlimitedAllowed;

    public static void start(Context context, Owner owner, boolean unlimitedAllowed) {
        Intent intent = new Intent(context, SingleOwnerSelectorActivity.class);
        // The owner goes in as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("owner", owner);
        intent.putExtra("unlimitedAllowed", unlimitedAllowed);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_owner_selector;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Without an intent both fields keep their defaults: no selected owner, and unlimited not
        // allowed.
        if (intent != null) {
            selectedOwner = (Owner) intent.getSerializableExtra("owner");
            // Defaults to false when the extra is absent.
            unlimitedAllowed = intent.getBooleanExtra("unlimitedAllowed", false);
        }
    }

    @Override
    protected Owner getSelectedOwner() {
        return selectedOwner;
    }

    @Override
    protected boolean isUnlimitedOwnerAllowed() {
        return unlimitedAllowed;
    }

    @Override
    protected void loadFirstPage() {
        // Always fetches page 1 for the current search text. Errors go to the first-page error
        // display.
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
        // Asks for the page after pageIndex: once page 1 is shown, the next request is for page 2.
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

    /**
     * The keyboard is hidden before finish, while the input is still attached.
     */
    @Override
    protected void onOwnerChosen(Owner owner) {
        hideSoftInputFrom(mEtOwnerName);
        finish();
        // Posted after finish, carrying the owner exactly as it was chosen.
        EventBus.getDefault().post(new SubmitSelectedOwnerEvent(owner));
    }
}
