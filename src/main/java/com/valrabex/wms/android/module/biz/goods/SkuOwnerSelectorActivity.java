/*
 * Shows a paged, searchable list of owners limited to the SKU ids and owner id it was started
 * with, under a message banner, and reports the picked owner over the event bus. `start` packs the
 * message, SKU ids and owner id into intent extras, and `initViews` reads them back into fields.
 * Both page loaders pass those fields and the current `searchText` to `ownerRepository`, then hand
 * the result list and last-page flag to the base class callbacks. Picking an owner hides the
 * keyboard, closes the screen and posts `SubmitSelectedOwnerEvent`.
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkuOwnerSelectorActivity extends AbstractOwnerSelectorActivity {

    @BindView(R.id.layout_message)
    View mLayoutMessage;

    @BindView(R.id.tv_message)
    TextView mTvMessage;

    private String message;

    private List<String> skuIdList;

    private String ownerId;

    public static void start(Context context, String message, List<String> skuIdList, String ownerId) {
        Intent intent = new Intent(context, SkuOwnerSelectorActivity.class);
        intent.putExtra("message", message);
        // The list is copied because `putStringArrayListExtra` takes an `ArrayList`; a null
        // `skuIdList` makes this constructor throw before anything starts.
        intent.putStringArrayListExtra("skuIdList", new ArrayList<>(skuIdList));
        intent.putExtra("ownerId", ownerId);
        context.startActivity(intent);
    }

    @Override
    protected void loadFirstPage() {
        // The first page is always requested as index 1, with errors routed to
        // `showFirstPageError`.
        ownerRepository.fetchSkuOwnerPage(skuIdList, ownerId, searchText, 1, new ResponseCallback<PageResponse<Owner>>(this) {

            @Override
            public void onError(int i, String s) {
                SkuOwnerSelectorActivity.this.showFirstPageError(s);
            }

            @Override
            public void onSuccess(PageResponse<Owner> ownerPageResponse) {
                SkuOwnerSelectorActivity.this.onFirstPageLoaded(ownerPageResponse.getResultList(), ownerPageResponse.isLastPage());
            }

        });
    }

    @Override
    protected void loadNextPage() {
        // Requests the page after `pageIndex`, so with page 2 already shown this asks for page 3.
        ownerRepository.fetchSkuOwnerPage(skuIdList, ownerId, searchText, pageIndex + 1, new ResponseCallback<PageResponse<Owner>>(this) {
            @Override
            public void onError(int code, String message) {
                SkuOwnerSelectorActivity.this.showNextPageError(message);
            }

            @Override
            public void onSuccess(PageResponse<Owner> ownerPageResponse) {
                SkuOwnerSelectorActivity.this.onNextPageLoaded(ownerPageResponse.getResultList(), ownerPageResponse.isLastPage());
            }
        });
    }

    @Override
    protected void onOwnerChosen(Owner owner) {
        // 隐藏软键盘
        hideSoftInputFrom(mEtOwnerName);

        finish();
        // The owner travels to whoever subscribes to `SubmitSelectedOwnerEvent`; `finish` only
        // requests closing, so the post still runs.
        EventBus.getDefault().post(new SubmitSelectedOwnerEvent(owner));
    }

    @Override
    protected Owner getSelectedOwner() {
        return null;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // `message` was filled by `initViews`; a missing extra leaves it null, so the banner text
        // is empty.
        mTvMessage.setText(message);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            message = intent.getStringExtra("message");
            skuIdList = intent.getStringArrayListExtra("skuIdList");
            ownerId = intent.getStringExtra("ownerId");
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The message banner is made visible here so that the text set in `onViewReady` can be
        // seen.
        mLayoutMessage.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return 2131493296;
    }

    @Override
    protected boolean isUnlimitedOwnerAllowed() {
        return false;
    }
}
