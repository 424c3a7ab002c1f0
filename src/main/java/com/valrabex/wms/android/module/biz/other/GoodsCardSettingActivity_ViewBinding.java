/*
 * Connects a goods card settings activity to its inflated layout. The constructor looks up each
 * view by id, stores it in the activity's fields, and attaches click listeners that call the
 * activity's back and config handlers. Each view that gets a listener is also kept in a field of
 * this object so that unbind can detach it later. unbind reverses all of this by clearing the
 * activity's fields and every listener, and it may run only once per binding. The source view must
 * contain every listed id.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class GoodsCardSettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. unbind sets this to null, and that null is how a second
     * unbind call is detected.
     */
    private GoodsCardSettingActivity target;
    /**
     * This field and the seven after it hold the views that received click listeners. They are
     * kept only so unbind can remove those listeners.
     */
    private View leftView;
    private View goodsCardConfigTypeView;
    private View fontStyleView;
    private View infoRangeView;
    private View mainInfoView;
    private View secondInfoView;
    private View thirdInfoView;
    private View maxLinesTypeView;

    /**
     * If any listed id is missing from source, findRequiredView throws an IllegalStateException
     * whose message includes the description string. The first missing id aborts the constructor,
     * and fields assigned before it stay set.
     */
    public GoodsCardSettingActivity_ViewBinding(final GoodsCardSettingActivity target, View source) {
        this.target = target;

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        // layout_left is looked up once as a plain View so the same instance can be cast into
        // mLayoutLeft and also given the back listener. castView throws if that view is not a
        // LinearLayout.
        View layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(layoutLeft, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        this.leftView = layoutLeft;
        // DebouncingOnClickListener suppresses repeat clicks delivered in quick succession, so a
        // fast double tap calls back only once.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        View layoutConfigType = Utils.findRequiredView(source, R.id.layout_goods_card_config_type, "field 'mLayoutGoodsCardConfigType' and method 'configCardStyle'");
        // Assigned without a cast because the activity field accepts a plain View.
        target.mLayoutGoodsCardConfigType = layoutConfigType;
        this.goodsCardConfigTypeView = layoutConfigType;
        layoutConfigType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.configCardStyle();
            }
        });
        target.mTvGoodsCardConfigType = Utils.findRequiredViewAsType(source, R.id.tv_goods_card_config_type, "field 'mTvGoodsCardConfigType'", TextView.class);
        // Custom config container, bound as a plain View with no click listener.
        target.mLayoutGoodsCardCustomConfig = Utils.findRequiredView(source, R.id.layout_goods_card_custom_config, "field 'mLayoutGoodsCardCustomConfig'");
        target.mTvGoodsCardFontStyle = Utils.findRequiredViewAsType(source, R.id.tv_goods_card_font_style, "field 'mTvGoodsCardFontStyle'", TextView.class);
        target.mTvGoodsCardInfoRange = Utils.findRequiredViewAsType(source, R.id.tv_goods_card_info_range, "field 'mTvGoodsCardInfoRange'", TextView.class);
        target.mTvGoodsCardMainInfoShow = Utils.findRequiredViewAsType(source, R.id.tv_goods_card_main_info_show, "field 'mTvGoodsCardMainInfoShow'", TextView.class);
        target.mTvGoodsCardSecondInfoShow = Utils.findRequiredViewAsType(source, R.id.tv_goods_card_second_info_show, "field 'mTvGoodsCardSecondInfoShow'", TextView.class);
        target.mTvGoodsCardThirdInfoShow = Utils.findRequiredViewAsType(source, R.id.tv_goods_card_third_info_show, "field 'mTvGoodsCardThirdInfoShow'", TextView.class);
        target.mTvGoodsCardMaxLinesConfig = Utils.findRequiredViewAsType(source, R.id.tv_goods_card_max_lines_config, "field 'mTvGoodsCardMaxLinesConfig'", TextView.class);
        // The description for this row and the four rows after it names only a method. These
        // layouts therefore have no field on the activity, and the reference held here is the only
        // one.
        View layoutFontStyle = Utils.findRequiredView(source, R.id.layout_goods_card_font_style, "method 'configFontStyle'");
        this.fontStyleView = layoutFontStyle;
        layoutFontStyle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.configFontStyle();
            }
        });
        View layoutInfoRange = Utils.findRequiredView(source, R.id.layout_goods_card_info_range, "method 'configInfoRange'");
        this.infoRangeView = layoutInfoRange;
        layoutInfoRange.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.configInfoRange();
            }
        });
        View layoutMainInfo = Utils.findRequiredView(source, R.id.layout_goods_card_main_info_show, "method 'configMainInfo'");
        this.mainInfoView = layoutMainInfo;
        layoutMainInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.configMainInfo();
            }
        });
        View layoutSecondInfo = Utils.findRequiredView(source, R.id.layout_goods_card_second_info_show, "method 'configSecondInfo'");
        this.secondInfoView = layoutSecondInfo;
        layoutSecondInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.configSecondInfo();
            }
        });
        View layoutThirdInfo = Utils.findRequiredView(source, R.id.layout_goods_card_third_info_show, "method 'configThirdInfo'");
        this.thirdInfoView = layoutThirdInfo;
        layoutThirdInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.configThirdInfo();
            }
        });
        // Max lines row, wired the same way. Its tap calls configMaxLinesType.
        View layoutMaxLines = Utils.findRequiredView(source, R.id.layout_goods_card_config_max_lines, "method 'configMaxLinesType'");
        this.maxLinesTypeView = layoutMaxLines;
        layoutMaxLines.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.configMaxLinesType();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local before the null check so the fields can still be cleared
        // after this.target is set to null.
        GoodsCardSettingActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of silently clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mIvLeft = null;
            target.mLayoutLeft = null;
            target.mTvTitle = null;
            target.mLayoutRight = null;
            target.mToolbar = null;
            target.mLayoutGoodsCard = null;
            target.mLayoutGoodsCardConfigType = null;
            target.mTvGoodsCardConfigType = null;
            target.mLayoutGoodsCardCustomConfig = null;
            target.mTvGoodsCardFontStyle = null;
            target.mTvGoodsCardInfoRange = null;
            target.mTvGoodsCardMainInfoShow = null;
            target.mTvGoodsCardSecondInfoShow = null;
            target.mTvGoodsCardThirdInfoShow = null;
            target.mTvGoodsCardMaxLinesConfig = null;
            // Each listener is an anonymous class that captures the final target. Removing the
            // listeners means the views no longer hold a reference to the activity.
            this.leftView.setOnClickListener(null);
            this.leftView = null;
            this.goodsCardConfigTypeView.setOnClickListener(null);
            this.goodsCardConfigTypeView = null;
            this.fontStyleView.setOnClickListener(null);
            this.fontStyleView = null;
            this.infoRangeView.setOnClickListener(null);
            this.infoRangeView = null;
            this.mainInfoView.setOnClickListener(null);
            this.mainInfoView = null;
            this.secondInfoView.setOnClickListener(null);
            this.secondInfoView = null;
            this.thirdInfoView.setOnClickListener(null);
            this.thirdInfoView = null;
            this.maxLinesTypeView.setOnClickListener(null);
            this.maxLinesTypeView = null;
        }
    }
}
