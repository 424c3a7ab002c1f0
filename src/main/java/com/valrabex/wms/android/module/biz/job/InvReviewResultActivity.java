/*
 * Lists inventory review lines in one of two modes chosen by the launching method. In confirm mode
 * it lists the differing lines with a submit button; in result mode it lists what was recorded,
 * with no submit. The lines do not travel in the intent: launch() starts the activity and posts a
 * sticky SendInvReviewResultEvent, whose subscriber stores the list in items and removes the
 * sticky copy. onViewReady then writes the locator and summary and redraws the adapter, which
 * reads the same items field. Leaving by the back button or back key posts
 * FinishInvReviewResultEvent, and submitting posts InvReviewDiffConfirmEvent.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.InvReviewDiffConfirmEvent;
import com.valrabex.wms.android.event3.SendInvReviewResultEvent;
import com.valrabex.wms.android.event3.FinishInvReviewResultEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.InvReviewItem;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows review lines after counting. In confirm mode the lines are the ones whose count differs
 * from stock and the operator submits them anyway (InvReviewDiffConfirmEvent) or goes back to recount; in result
 * mode they are what the server recorded. Leaving without submitting posts FinishInvReviewResultEvent.
 */
public class InvReviewResultActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.rv_item_list)
    RecyclerView mRvItemList;

    /**
     * Chooses the title, the summary text, whether the submit area shows and whether submit() does
     * anything.
     */
    private boolean confirmMode;
    private boolean multiOwnerEnabled;
    private String locatorCode;
    /**
     * Filled only by the sticky event and read directly by ResultAdapter; while it is null the
     * summary count is 0 and the list is empty.
     */
    private List<InvReviewItem> items;

    private ResultAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_review_result;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to false, so an intent without them opens in result mode
            // without owner lines.
            confirmMode = intent.getBooleanExtra("confirmMode", false);
            multiOwnerEnabled = intent.getBooleanExtra("enableLocInvMultiOwner", false);
            locatorCode = intent.getStringExtra("locatorCode");
        }
    }

    @Override
    protected void initData() {
        // Removes the toolbar's start and end insets so the custom left, title and right layouts
        // can use its full width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(confirmMode ? R.string.inv_review_diff_title : R.string.inv_review_result_title);
        mTvTitle.setVisibility(View.VISIBLE);
        // Only the difference list can be submitted from here.
        mLayoutRight.setVisibility(confirmMode ? View.VISIBLE : View.GONE);
        // The text is set even in result mode; there the whole right layout is GONE, so it never
        // shows.
        mTvRight.setText(R.string.button_submit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvItemList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ResultAdapter();
        mRvItemList.setAdapter(adapter);
    }

    @Override
    protected void onViewReady() {
        mTvLocator.setText(locatorCode);
        mTvLocator.setVisibility(StringUtils.isNotEmpty(locatorCode) ? View.VISIBLE : View.GONE);
        // The count is taken from items as delivered. For example, three differing lines in
        // confirm mode give the diff summary formatted with 3.
        int count = items == null ? 0 : items.size();
        mTvSummary.setText(getString(confirmMode ? R.string.inv_review_diff_summary : R.string.inv_review_result_summary, count));
        // Redraws the list with the items the sticky event delivered.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts only when the back area is showing and can be clicked, and then
        // goes through the same click path as a tap.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // In result mode the right layout is GONE, so this key does nothing there.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Routes the back key through back() so FinishInvReviewResultEvent is posted; returning
        // true keeps the default handling from also running.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a login the screen closes without posting FinishInvReviewResultEvent.
        finish();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        // finish() only schedules the close, so the event below still goes out from this same
        // call.
        finish();
        EventBus.getDefault().post(new FinishInvReviewResultEvent());
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // Guards against a call in result mode, where there is nothing to confirm.
        if (!confirmMode) {
            return;
        }
        finish();
        // The screen closes and the confirmation is left to whoever subscribes to this event.
        EventBus.getDefault().post(new InvReviewDiffConfirmEvent());
    }

    /**
     * Being sticky, the event is delivered even when it was posted before this activity
     * registered. Removing it afterwards keeps a later instance from receiving the same list.
     */
    @Subscribe(sticky = true)
    public void onSendInvReviewResultEvent(SendInvReviewResultEvent holder) {
        if (holder != null) {
            items = holder.getInvReviewItems();
            EventBus.getDefault().removeStickyEvent(holder);
        }
    }

    /**
     * The lines whose count differs from stock, to be confirmed before the review is submitted.
     */
    public static void startSubmitConfirmActivity(Context context, boolean enableMultiOwner, List<InvReviewItem> diffItems) {
        // Confirm mode passes no locator code, so the locator line is hidden there.
        launch(context, true, null, enableMultiOwner, diffItems);
    }

    /**
     * The lines the server recorded for the reviewed locator.
     */
    public static void startActivity(Context context, String locatorCode, boolean enableMultiOwner, List<InvReviewItem> items) {
        launch(context, false, locatorCode, enableMultiOwner, items);
    }

    /**
     * The intent carries only the mode, the locator and the owner flag. The lines go in the sticky
     * event posted right after the start, which works whichever comes first, the post or the
     * registration.
     */
    private static void launch(Context context, boolean confirmMode, String locatorCode, boolean enableMultiOwner, List<InvReviewItem> items) {
        Intent intent = new Intent(context, InvReviewResultActivity.class);
        intent.putExtra("confirmMode", confirmMode);
        intent.putExtra("locatorCode", locatorCode);
        intent.putExtra("enableLocInvMultiOwner", enableMultiOwner);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendInvReviewResultEvent(items));
    }

    /**
     * One goods card per line; the card draws the difference between count and stock.
     */
    class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

        /**
         * Every callback is empty, so tapping or long-pressing a result card has no effect.
         */
        private final GoodsCardRenderer goodsCardRenderer = new GoodsCardRenderer(InvReviewResultActivity.this, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
            }
        });

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InvReviewResultActivity.this).inflate(R.layout.item_inv_review_result, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The owner line shows only with multi-owner inventory.
            goodsCardRenderer.bind(holder.mGoodsCardView, items.get(position), false, multiOwnerEnabled);
        }

        @Override
        public int getItemCount() {
            // With no delivered lines the list has zero rows instead of failing on a null list.
            return items == null ? 0 : items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.goods_card_view)
            GoodsCardView mGoodsCardView;

            ViewHolder(View itemView) {
                super(itemView);
                // Fills mGoodsCardView from the row view before the adapter first binds the
                // holder.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
