/*
 * Wires ExamineStockInActivity to its layout. The constructor looks up each required view under
 * the given source view and stores it in the activity's fields. It also attaches debounced click
 * listeners, plus one touch listener, that forward to activity methods such as back, submit and
 * chooseOwner. The views that carry listeners are also kept in private fields here, which is what
 * lets unbind detach every listener after it clears the activity's fields. Construction must
 * happen before the activity touches any bound field, unbind may run only once, and after it all
 * those fields are null.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ExamineStockInActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity; unbind sets it to null, and a null value is what marks the
     * bindings as cleared.
     */
    private ExamineStockInActivity target;

    /**
     * Each view that received a listener is held here only so unbind can remove that listener. The
     * supplier, receive-time and content click views have no activity field and exist only here.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View layoutOwnerView;
    private View layoutLocatorView;
    private View layoutOnModeView;
    private View layoutExpandView;
    private View remarkIconView;
    private View tvOnView;
    private View tvModeView;
    private View tvInvPropView;
    private View layoutDefectiveLocatorView;
    private View supplierClickView;
    private View receiveTimeClickView;
    private View keyboardTouchView;

    /**
     * Suppresses the lint warning for setting a touch listener without calling performClick, which
     * the content view's hideKeyboard listener does.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ExamineStockInActivity_ViewBinding(final ExamineStockInActivity target, View source) {
        // Kept so unbind can clear the activity's fields; the anonymous listeners below use the
        // final parameter, not this field.
        this.target = target;

        // Each findRequired lookup throws if the id is missing under source, and the AsType and
        // castView variants also throw on a wrong view class. The quoted description names the
        // field or method in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        // The left layout is both the mLayoutLeft field and the back trigger, so the same View
        // reference goes to the activity field and to layoutLeftView.
        view = Utils.findRequiredView(source, R.id.id_layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // DebouncingOnClickListener filters out repeat clicks that arrive in quick succession, so
        // a double tap on back or submit does not run the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.id_iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        layoutRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.id_tv_right, "field 'mTvRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_layout_owner, "field 'mLayoutOwner' and method 'chooseOwner'");
        target.mLayoutOwner = view;
        layoutOwnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseOwner();
            }
        });
        target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.id_tv_owner, "field 'mTvOwner'", TextView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.id_tv_total_num, "field 'mTvTotalNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_layout_locator, "field 'mLayoutLocator' and method 'chooseLocator'");
        target.mLayoutLocator = view;
        layoutLocatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseLocator();
            }
        });
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.id_tv_locator, "field 'mTvLocator'", TextView.class);
        target.mTvSupplier = Utils.findRequiredViewAsType(source, R.id.id_tv_supplier, "field 'mTvSupplier'", TextView.class);
        // mLayoutExtraConfig and, further down, mLayoutKeywords are bound as plain View, with no
        // type check and no listener.
        target.mLayoutExtraConfig = Utils.findRequiredView(source, R.id.id_layout_extra_config, "field 'mLayoutExtraConfig'");
        target.mTvReceiveTime = Utils.findRequiredViewAsType(source, R.id.id_tv_receive_time, "field 'mTvReceiveTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_layout_on_mode, "field 'mLayoutOnMode' and method 'chooseOnMode'");
        target.mLayoutOnMode = view;
        layoutOnModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseOnMode();
            }
        });
        target.mTvOnMode = Utils.findRequiredViewAsType(source, R.id.id_tv_on_mode, "field 'mTvOnMode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_layout_expand, "field 'mLayoutExpand' and method 'expandExtraConfig'");
        target.mLayoutExpand = view;
        layoutExpandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expandExtraConfig();
            }
        });
        target.mIvExpand = Utils.findRequiredViewAsType(source, R.id.id_iv_expand, "field 'mIvExpand'", ImageView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.id_rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        // When a view is both a typed field and a click target, the raw view is kept for the
        // listener while castView checks and assigns the typed reference.
        view = Utils.findRequiredView(source, R.id.id_iv_remark, "field 'mIvRemark' and method 'editRemark'");
        target.mIvRemark = Utils.castView(view, R.id.id_iv_remark, "field 'mIvRemark'", ImageView.class);
        remarkIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editRemark();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_on, "field 'mTvOn' and method 'guideMoveOn'");
        target.mTvOn = Utils.castView(view, R.id.id_tv_on, "field 'mTvOn'", TextView.class);
        tvOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.guideMoveOn();
            }
        });
        target.mLayoutKeywords = Utils.findRequiredView(source, R.id.id_layout_keywords, "field 'mLayoutKeywords'");
        view = Utils.findRequiredView(source, R.id.id_tv_mode, "field 'mTvMode' and method 'toggleScanMode'");
        target.mTvMode = Utils.castView(view, R.id.id_tv_mode, "field 'mTvMode'", TextView.class);
        tvModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleScanMode();
            }
        });
        target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.id_et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
        view = Utils.findRequiredView(source, R.id.id_tv_inv_prop, "field 'mTvInvProp' and method 'togglePropMode'");
        target.mTvInvProp = Utils.castView(view, R.id.id_tv_inv_prop, "field 'mTvInvProp'", TextView.class);
        tvInvPropView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.togglePropMode();
            }
        });
        target.mTvLabelLocator = Utils.findRequiredViewAsType(source, R.id.id_tv_label_locator, "field 'mTvLabelLocator'", TextView.class);
        target.mLayoutNewGoodsCardExtraConfig = Utils.findRequiredView(source, R.id.id_layout_new_goodscard_extra_config, "field 'mLayoutNewGoodsCardExtraConfig'");
        target.mTvLabelDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.id_tv_label_defective_locator, "field 'mTvLabelDefectiveLocator'", TextView.class);
        target.mTvDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.id_tv_defective_locator, "field 'mTvDefectiveLocator'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_layout_defective_locator, "field 'mLayoutDefectiveLocator' and method 'chooseDefectiveLocator'");
        target.mLayoutDefectiveLocator = view;
        layoutDefectiveLocatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseDefectiveLocator();
            }
        });
        // The next three ids only carry a handler, so no activity field is assigned for them.
        view = Utils.findRequiredView(source, R.id.id_click_supplier, "method 'chooseSupplier'");
        supplierClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseSupplier();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_click_receive_time, "method 'chooseReceiveTime'");
        receiveTimeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseReceiveTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_click_content, "method 'hideKeyboard'");
        keyboardTouchView = view;
        // This is a touch listener rather than a click listener: hideKeyboard receives the touched
        // view, and returning true consumes the event so it is not passed on to the view's own
        // touch handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    /**
     * Clears the bindings in two steps: first the activity's view fields, then every listener set
     * in the constructor, so neither the views nor the listeners, which capture the activity, keep
     * it reachable.
     */
    @Override
    public void unbind() {
        ExamineStockInActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field first makes any later call fail at the check above.
        this.target = null;

        // After this block the activity's bound fields are null, so activity code that runs after
        // unbind must not dereference them.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mLayoutOwner = null;
        target.mTvOwner = null;
        target.mTvTotalNum = null;
        target.mLayoutLocator = null;
        target.mTvLocator = null;
        target.mTvSupplier = null;
        target.mLayoutExtraConfig = null;
        target.mTvReceiveTime = null;
        target.mLayoutOnMode = null;
        target.mTvOnMode = null;
        target.mLayoutExpand = null;
        target.mIvExpand = null;
        target.mRvDetailList = null;
        target.mIvRemark = null;
        target.mTvOn = null;
        target.mLayoutKeywords = null;
        target.mTvMode = null;
        target.mEtKeywords = null;
        target.mTvInvProp = null;
        target.mTvLabelLocator = null;
        target.mLayoutNewGoodsCardExtraConfig = null;
        target.mTvLabelDefectiveLocator = null;
        target.mTvDefectiveLocator = null;
        target.mLayoutDefectiveLocator = null;

        // Listeners are removed through the views held here, because the activity fields are
        // already null at this point.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutRightView.setOnClickListener(null);
        layoutRightView = null;
        layoutOwnerView.setOnClickListener(null);
        layoutOwnerView = null;
        layoutLocatorView.setOnClickListener(null);
        layoutLocatorView = null;
        layoutOnModeView.setOnClickListener(null);
        layoutOnModeView = null;
        layoutExpandView.setOnClickListener(null);
        layoutExpandView = null;
        remarkIconView.setOnClickListener(null);
        remarkIconView = null;
        tvOnView.setOnClickListener(null);
        tvOnView = null;
        tvModeView.setOnClickListener(null);
        tvModeView = null;
        tvInvPropView.setOnClickListener(null);
        tvInvPropView = null;
        layoutDefectiveLocatorView.setOnClickListener(null);
        layoutDefectiveLocatorView = null;
        supplierClickView.setOnClickListener(null);
        supplierClickView = null;
        receiveTimeClickView.setOnClickListener(null);
        receiveTimeClickView = null;
        // The content view got a touch listener, not a click listener, so it is the touch listener
        // that is cleared.
        keyboardTouchView.setOnTouchListener(null);
        keyboardTouchView = null;
    }
}
