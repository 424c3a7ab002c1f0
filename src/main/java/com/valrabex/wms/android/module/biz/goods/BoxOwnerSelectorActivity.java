/*
 * Fetches owner pages for one box rule from ownerRepository.fetchBoxRuleOwnerPage, using the rule
 * id, owner id and current search text, and feeds the results back into the base class callbacks.
 * The ids and the message come from the launching Intent.
 */
package com.valrabex.wms.android.module.biz.goods;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Owner picker for box rules that shows a message above the list. The chosen owner is handed over
 * as a SubmitSelectedOwnerEvent event.
 */
public class BoxOwnerSelectorActivity extends AbstractOwnerSelectorActivity {

    @BindView(R.id.tv_message)
    TextView mTvMessage;

    @BindView(R.id.layout_message)
    View mLayoutMessage;

    /**
     * Read from the launching Intent. Any value that is missing stays null and is passed on as is.
     */
    private String boxRuleId;

    private String ownerId;

    private String message;

    /**
     * No owner is marked as selected in this picker.
     */
    @Override
    protected Owner getSelectedOwner() {
        return null;
    }

    @Override
    protected void loadFirstPage() {
        ownerRepository.fetchBoxRuleOwnerPage(boxRuleId, ownerId, searchText, 1, new ResponseCallback<PageResponse<Owner>>(this) {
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

    /**
     * Requests page pageIndex + 1; with two pages loaded, it asks for page 3.
     */
    @Override
    protected void loadNextPage() {
        ownerRepository.fetchBoxRuleOwnerPage(boxRuleId, ownerId, searchText, pageIndex + 1, new ResponseCallback<PageResponse<Owner>>(this) {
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
     * The event is posted after finish() has been requested. finish does not stop this method, so
     * the event is still sent.
     */
    @Override
    protected void onOwnerChosen(Owner owner) {
        hideSoftInputFrom(mEtOwnerName);
        finish();
        EventBus.getDefault().post(new SubmitSelectedOwnerEvent(owner));
    }

    @Override
    protected boolean isUnlimitedOwnerAllowed() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 2131493296;
    }

    /**
     * super loads the first page before the message text is set. A null message leaves the text
     * view empty.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        mTvMessage.setText(message);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            message = intent.getStringExtra("message");
            boxRuleId = intent.getStringExtra("boxRuleId");
            ownerId = intent.getStringExtra("ownerId");
        }
    }

    /**
     * super runs first so the list and adapter are ready before the message area is shown.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mLayoutMessage.setVisibility(View.VISIBLE);
    }

    /**
     * These extra keys must match the ones read in initViews.
     */
    public static void start(Context context, String message, String boxRuleId, String ownerId) {
        Intent starter = new Intent(context, BoxOwnerSelectorActivity.class);
        starter.putExtra("message", message);
        starter.putExtra("boxRuleId", boxRuleId);
        starter.putExtra("ownerId", ownerId);
        context.startActivity(starter);
    }
}
