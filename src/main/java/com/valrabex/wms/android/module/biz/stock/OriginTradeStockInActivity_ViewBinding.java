/*
 * Connects an OriginTradeStockInActivity to its layout. The constructor looks up each view by
 * resource id and stores it in the activity's fields. It also wires nine views to activity
 * methods: eight through click listeners and one through a touch listener. Views that carry a
 * listener are kept in this object's own fields as well. That lets unbind, which may run only once
 * after the constructor, detach those listeners and clear every activity field it set.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Holds the bound activity until unbind; a null target marks the bindings as already cleared.
 */
public class OriginTradeStockInActivity_ViewBinding implements Unbinder {

    private OriginTradeStockInActivity target;

    /**
     * This field and the eight below each keep the view found under the id in their name, only so
     * that unbind can remove the listener the constructor set on it.
     */
    private View view2131296744;

    private View view2131296861;

    private View view2131296672;

    private View view2131296836;

    private View view2131296816;

    private View view2131296575;

    private View view2131297438;

    private View view2131296748;

    private View view2131296959;

    /**
     * Lint flags an OnTouchListener set on a view that never calls performClick; the annotation
     * silences that warning for the hideKeyboard binding below.
     */
    @SuppressLint("ClickableViewAccessibility")
    public OriginTradeStockInActivity_ViewBinding(OriginTradeStockInActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when
        // source has no view with this id or the view is of another class. A mismatched layout
        // therefore fails here rather than later as a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        // mLayoutLeft is stored as a plain View with no class check, whereas
        // mLayoutDefectiveLocator below goes through castView.
        target.mLayoutLeft = view;
        view2131296744 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one from any such
        // listener is still pending, so a double tap does not call back twice.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        view2131296861 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
        target.mTvTradeNo = Utils.findRequiredViewAsType(source, 2131297894, "field 'mTvTradeNo'", TextView.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, 2131297662, "field 'mTvLocator'", TextView.class);
        target.mTvLabelLocator = Utils.findRequiredViewAsType(source, 2131297523, "field 'mTvLabelLocator'", TextView.class);
        target.mTvLabelDefectiveLocator = Utils.findRequiredViewAsType(source, 2131297487, "field 'mTvLabelDefectiveLocator'", TextView.class);
        target.mTvDefectiveLocator = Utils.findRequiredViewAsType(source, 2131297369, "field 'mTvDefectiveLocator'", TextView.class);
        view = Utils.findRequiredView(source, 2131296672, "field 'mLayoutDefectiveLocator' and method 'chooseDefectiveLocator'");
        // castView checks the view already found against LinearLayout; the same object is kept for
        // unbind whatever its declared type.
        target.mLayoutDefectiveLocator = Utils.castView(view, 2131296672, "field 'mLayoutDefectiveLocator'", LinearLayout.class);
        view2131296672 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                target.chooseDefectiveLocator();
            }
        });
        target.mTvOwner = Utils.findRequiredViewAsType(source, 2131297710, "field 'mTvOwner'", TextView.class);
        target.mTvShopName = Utils.findRequiredViewAsType(source, 2131297829, "field 'mTvShopName'", TextView.class);
        target.mTvDelivery = Utils.findRequiredViewAsType(source, 2131297372, "field 'mTvDelivery'", TextView.class);
        target.mTvExpressNo = Utils.findRequiredViewAsType(source, 2131297397, "field 'mTvExpressNo'", TextView.class);
        view = Utils.findRequiredView(source, 2131296836, "field 'mLayoutReceiveTime' and method 'chooseReceiveTime'");
        target.mLayoutReceiveTime = view;
        view2131296836 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                target.chooseReceiveTime();
            }
        });
        target.mTvReceiveTime = Utils.findRequiredViewAsType(source, 2131297771, "field 'mTvReceiveTime'", TextView.class);
        view = Utils.findRequiredView(source, 2131296816, "field 'mLayoutPictures' and method 'uploadPictures'");
        target.mLayoutPictures = Utils.castView(view, 2131296816, "field 'mLayoutPictures'", RelativeLayout.class);
        view2131296816 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                target.uploadPictures();
            }
        });
        target.mTvPictures = Utils.findRequiredViewAsType(source, 2131297741, "field 'mTvPictures'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297094, "field 'mRvDetailList'", RecyclerView.class);
        view = Utils.findRequiredView(source, 2131296575, "field 'mIvRemark' and method 'editRemark'");
        target.mIvRemark = Utils.castView(view, 2131296575, "field 'mIvRemark'", ImageView.class);
        view2131296575 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                target.editRemark();
            }
        });
        target.mEtBarCode = Utils.findRequiredViewAsType(source, 2131296383, "field 'mEtBarCode'", ExecutableEditText.class);
        view = Utils.findRequiredView(source, 2131297438, "field 'mTvInvProp' and method 'togglePropMode'");
        target.mTvInvProp = Utils.castView(view, 2131297438, "field 'mTvInvProp'", TextView.class);
        view2131297438 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                target.togglePropMode();
            }
        });
        // This view and the touch-bound one below set no activity field; the binding holds the
        // only reference, which unbind uses to detach the listener.
        view = Utils.findRequiredView(source, 2131296748, "method 'chooseLocator'");
        view2131296748 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                target.chooseLocator();
            }
        });
        view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
        view2131296959 = view;
        // The touch listener returns whatever hideKeyboard returns. True consumes the event, so
        // the view gets no further handling of that touch; false lets it carry on.
        view.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event){
                return target.hideKeyboard(view);
            }
        });
    }

    /**
     * A second call throws, because target is already null by then.
     */
    @Override
    public void unbind() {
        OriginTradeStockInActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this.target before the fields is what makes a repeat call hit the check above.
        this.target = null;

        // Once these are nulled, activity code that reads these fields after unbind gets null.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvTradeNo = null;
        target.mTvLocator = null;
        target.mTvLabelLocator = null;
        target.mTvLabelDefectiveLocator = null;
        target.mTvDefectiveLocator = null;
        target.mLayoutDefectiveLocator = null;
        target.mTvOwner = null;
        target.mTvShopName = null;
        target.mTvDelivery = null;
        target.mTvExpressNo = null;
        target.mLayoutReceiveTime = null;
        target.mTvReceiveTime = null;
        target.mLayoutPictures = null;
        target.mTvPictures = null;
        target.mRvDetailList = null;
        target.mIvRemark = null;
        target.mEtBarCode = null;
        target.mTvInvProp = null;

        // Each anonymous listener captures target, so removing it stops the view from keeping the
        // activity reachable. The last view gets setOnTouchListener(null) because it was bound by
        // touch, not by click.
        view2131296744.setOnClickListener(null);
        view2131296744 = null;
        view2131296861.setOnClickListener(null);
        view2131296861 = null;
        view2131296672.setOnClickListener(null);
        view2131296672 = null;
        view2131296836.setOnClickListener(null);
        view2131296836 = null;
        view2131296816.setOnClickListener(null);
        view2131296816 = null;
        view2131296575.setOnClickListener(null);
        view2131296575 = null;
        view2131297438.setOnClickListener(null);
        view2131297438 = null;
        view2131296748.setOnClickListener(null);
        view2131296748 = null;
        view2131296959.setOnTouchListener(null);
        view2131296959 = null;
    }
}
