/*
 * Connects GoodsExtBarcodeInputActivity to its inflated layout. The constructor looks up each view
 * by id and casts it into the matching activity field. It forwards taps on the left and right
 * toolbar layouts to back and submit, taps on the SKU picture to viewPicture, and touches on one
 * more view to hideKeyboard. The four views with listeners are kept in fields so unbind can detach
 * them. unbind clears every field and may be called once; a second call throws.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class GoodsExtBarcodeInputActivity_ViewBinding implements Unbinder {

    /**
     * Cleared on unbind; null marks the bindings as already released.
     */
    private GoodsExtBarcodeInputActivity target;

    /**
     * Views that carry listeners, kept only so unbind can remove those listeners.
     */
    private View leftLayoutView;

    private View rightLayoutView;

    private View skuImageView;

    private View hideKeyboardView;

    /**
     * Lint's ClickableViewAccessibility warning concerns setting an OnTouchListener, which is done
     * at the end of this constructor.
     */
    @SuppressLint("ClickableViewAccessibility")
    public GoodsExtBarcodeInputActivity_ViewBinding(final GoodsExtBarcodeInputActivity activity, View source) {
        this.target = activity;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        activity.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        activity.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);

        // The layout is found once and used both as the field and as the click target, so the
        // description names both uses.
        View layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        activity.mLayoutLeft = Utils.castView(layoutLeft, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        leftLayoutView = layoutLeft;
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
        // does not run back twice.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.back();
            }
        });

        activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        activity.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        activity.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);

        View layoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        activity.mLayoutRight = Utils.castView(layoutRight, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        this.rightLayoutView = layoutRight;
        layoutRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // submit itself returns early while loading is shown, so a tap here can do
                // nothing.
                activity.submit();
            }
        });

        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mTvSkuCode = Utils.findRequiredViewAsType(source, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);

        View imageSku = Utils.findRequiredView(source, R.id.iv_sku, "field 'mIvSku' and method 'viewPicture'");
        activity.mIvSku = Utils.castView(imageSku, R.id.iv_sku, "field 'mIvSku'", ImageView.class);
        skuImageView = imageSku;
        imageSku.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // viewPicture returns without opening the viewer while the activity has no sku.
                activity.viewPicture();
            }
        });

        activity.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
        activity.mTvBarCode = Utils.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'mTvBarCode'", TextView.class);
        activity.mTvSkuValue = Utils.findRequiredViewAsType(source, R.id.tv_sku_value, "field 'mTvSkuValue'", TextView.class);
        activity.mLayoutSku = Utils.findRequiredViewAsType(source, R.id.layout_sku, "field 'mLayoutSku'", LinearLayout.class);
        activity.mRvCodeList = Utils.findRequiredViewAsType(source, R.id.rv_code_list, "field 'mRvCodeList'", RecyclerView.class);
        activity.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
        activity.mLayoutScanCode = Utils.findRequiredViewAsType(source, R.id.layout_scan_code, "field 'mLayoutScanCode'", LinearLayout.class);

        // This view has no field; it is looked up only to attach the touch forwarder.
        hideKeyboardView = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
        hideKeyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // hideKeyboard returns false, so the touch is not consumed and the view's normal
                // handling continues.
                return activity.hideKeyboard(view);
            }
        });
    }

    @Override
    public void unbind() {
        GoodsExtBarcodeInputActivity activity = this.target;
        if (activity == null) {
            // A second unbind throws here instead of running on fields that are already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        activity.mIvLeft = null;
        activity.mTvLeft = null;
        activity.mLayoutLeft = null;
        activity.mTvTitle = null;
        activity.mIvRight = null;
        activity.mTvRight = null;
        activity.mLayoutRight = null;
        activity.mToolbar = null;

        activity.mTvSkuCode = null;
        activity.mIvSku = null;
        activity.mTvGoodsName = null;
        activity.mTvBarCode = null;
        activity.mTvSkuValue = null;
        activity.mLayoutSku = null;
        activity.mRvCodeList = null;
        activity.mEtScanCode = null;
        activity.mLayoutScanCode = null;

        // Listeners are removed before the references are dropped so these views no longer call
        // into the activity.
        this.leftLayoutView.setOnClickListener(null);
        this.leftLayoutView = null;

        this.rightLayoutView.setOnClickListener(null);
        this.rightLayoutView = null;

        this.skuImageView.setOnClickListener(null);
        this.skuImageView = null;

        this.hideKeyboardView.setOnTouchListener(null);
        this.hideKeyboardView = null;
    }

}
