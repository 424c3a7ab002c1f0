/*
 * Lets the user split goods card content types into a shown group and a hidden group, then hands
 * the shown group back over EventBus. The shown list arrives as an intent extra. initTypeLists
 * derives the hidden list from the GoodsCardContentType values not already shown, and two flexbox
 * RecyclerViews display the groups. Add and remove events move a key from one list to the other,
 * keep the receiving list sorted, and redraw both adapters. Leaving through the back arrow checks
 * that at least two types are shown, finishes, and posts the shown list as an IntegerListHolder.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.IntHolder;
import com.valrabex.wms.android.device.IntegerListHolder;
import com.valrabex.wms.android.device.IntegerValue;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.model.goodscard.GoodsCardContentType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsCardInfoSettingActivity extends BaseActivity {

    /**
     * The list is cast to Serializable for the extra, so it must be a serializable implementation
     * such as ArrayList, or the cast throws.
     */
    public static void start(Context context, List<Integer> shownTypeList) {
        Intent intent = new Intent(context, GoodsCardInfoSettingActivity.class);
        intent.putExtra("shownTypeList", (Serializable) shownTypeList);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_shown)
    View mLayoutShown;

    @BindView(R.id.self_widget_list)
    RecyclerView mRvShown;

    @BindView(R.id.layout_hidden)
    View mLayoutHidden;

    @BindView(R.id.other_widget_list)
    RecyclerView mRvHidden;

    private List<Integer> allTypes;

    private List<Integer> shownTypes;

    private List<Integer> hiddenTypes;

    private GoodsCardContentGroupAdapter shownAdapter;

    private GoodsCardContentGroupAdapter hiddenAdapter;

    /**
     * When false, OWNER_NAME is left out of both allTypes and hiddenTypes.
     */
    private boolean enable3PL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_card_info_setting;
    }

    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        // A missing profile counts as 3PL disabled.
        this.enable3PL = userProfile != null && userProfile.getEnable3PL();
        // Needs initViews to have read shownTypes and initListeners to have created both adapters,
        // since refreshAdapters dereferences them.
        initTypeLists();
        refreshAdapters();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_arrow_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.set_good_card_info_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        mRvShown.setHasFixedSize(true);
        // Each list gets its own manager because a RecyclerView layout manager can serve only one
        // view at a time.
        mRvShown.setLayoutManager(createLayoutManager());
        shownAdapter = new GoodsCardContentGroupAdapter(this);
        // One adapter class is used in opposite modes: remove mode for the shown list here, add
        // mode for the hidden list below.
        shownAdapter.enterRemoveMode();
        mRvShown.setAdapter(shownAdapter);

        mRvHidden.setHasFixedSize(true);
        mRvHidden.setLayoutManager(createLayoutManager());
        hiddenAdapter = new GoodsCardContentGroupAdapter(this);
        hiddenAdapter.enterAddMode();
        mRvHidden.setAdapter(hiddenAdapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        // Closes the screen without posting the selection.
        finish();
    }

    @OnClick
    public void back() {
        // Bound to layout_left, so the back arrow submits and is subject to the two-type minimum.
        submit();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Lets the hardware key act as the back arrow, but only when the arrow would accept a tap.
        if (mLayoutLeft.getVisibility() == android.view.View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // initData hides layout_right, so this does nothing unless something makes it visible
        // again.
        if (mLayoutRight.getVisibility() == android.view.View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    private void submit() {
        if (!checkShownTypes()) {
            return;
        }
        // finish only schedules the close, so the post below still runs; listeners receive the
        // same list object this screen edited.
        finish();
        EventBus.getDefault().post(new IntegerListHolder(shownTypes));
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // If the extra is missing this stays null and initTypeLists replaces it with an empty
        // list, which makes every type hidden.
        this.shownTypes = (List<Integer>) intent.getSerializableExtra("shownTypeList");
    }

    private void initTypeLists() {
        if (allTypes == null) {
            allTypes = new ArrayList<Integer>();
        }
        if (shownTypes == null) {
            shownTypes = new ArrayList<Integer>();
        }
        if (hiddenTypes == null) {
            hiddenTypes = new ArrayList<Integer>();
        }
        // Hidden keys follow enum order: with keys 1, 2, 3 and shownTypes [2], allTypes becomes
        // [1, 2, 3] and hiddenTypes [1, 3]. Keys already in shownTypes stay there even if this
        // filter leaves them out.
        for (GoodsCardContentType type : GoodsCardContentType.values()) {
            if (enable3PL || !GoodsCardContentType.OWNER_NAME.equals(type)) {
                int key = type.key;
                allTypes.add(key);
                if (!shownTypes.contains(key)) {
                    hiddenTypes.add(key);
                }
            }
        }
    }

    private FlexboxLayoutManager createLayoutManager() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexWrap(1);
        manager.setFlexDirection(0);
        manager.setAlignItems(4);
        manager.setJustifyContent(0);
        return manager;
    }

    @Subscribe
    public void onAddGoodsCardContentTypeEvent(IntegerValue event) {
        Integer addType = event.getValue();
        // Adding keeps shownTypes sorted ascending and free of duplicates: shown [1, 4] plus 3
        // gives [1, 3, 4].
        if (!shownTypes.contains(addType)) {
            shownTypes.add(addType);
            Collections.sort(shownTypes);
        }
        int shownIndex = shownTypes.indexOf(addType);
        int hiddenIndex = hiddenTypes.indexOf(addType);
        boolean changed = false;
        if (hiddenIndex != -1) {
            // Removal goes by the index from indexOf, so List.remove(int) acts on a position and
            // is not confused with the Integer value.
            hiddenTypes.remove(hiddenIndex);
            changed = true;
        }
        if (shownIndex != -1 || changed) {
            refreshAdapters();
        }
    }

    @Subscribe
    public void onRemoveGoodsCardContentTypeEvent(IntHolder event) {
        Integer removeType = event.getValue();
        // Mirrors the add handler with the lists swapped: hidden [2, 6] plus 4 gives [2, 4, 6],
        // and 4 is taken out of shownTypes.
        if (shownTypes == null) {
            shownTypes = new ArrayList<Integer>();
        }
        if (hiddenTypes == null) {
            hiddenTypes = new ArrayList<Integer>();
        }
        if (!hiddenTypes.contains(removeType)) {
            hiddenTypes.add(removeType);
            Collections.sort(hiddenTypes);
        }
        int hiddenIndex = hiddenTypes.indexOf(removeType);
        int shownIndex = shownTypes.indexOf(removeType);
        boolean changed = false;
        if (shownIndex != -1) {
            shownTypes.remove(shownIndex);
            changed = true;
        }
        if (hiddenIndex != -1 || changed) {
            refreshAdapters();
        }
    }

    private void refreshAdapters() {
        // Hands the current lists to the adapters and forces a full rebind, because the handlers
        // do not track which rows changed.
        shownAdapter.setTypes(shownTypes);
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.setTypes(hiddenTypes);
        hiddenAdapter.notifyDataSetChanged();
    }

    private boolean checkShownTypes() {
        // A null or one-item list fails. The toast is formatted with the minimum of 2, and the
        // screen stays open.
        if (shownTypes == null || shownTypes.size() < 2) {
            FeedbackUtils.showToastMessage(this, getString(R.string.goods_card_content_min_select, 2), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

}
