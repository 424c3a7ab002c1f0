/*
 * Binds the list activity's toolbar and list views from the inflated layout and links the two
 * toolbar layouts to back() and submit() through debouncing click listeners. unbind reverses this:
 * it clears the activity's view fields and removes both listeners, and it may run only once.
 */
package com.valrabex.wms.android.module.biz.print;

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

public class BluetoothPrintConfigListActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private BluetoothPrintConfigListActivity target;

    private View leftView;

    private View rightView;

    public BluetoothPrintConfigListActivity_ViewBinding(final BluetoothPrintConfigListActivity target, View view) {
        this.target = target;

        target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        // findRequiredView throws when the id is missing from the layout, and the description
        // string is used in that error message.
        View left = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(left, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        this.leftView = left;
        // The debouncing listener drops repeated taps that arrive in quick succession, so a double
        // tap does not run back() twice.
        this.leftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        View right = Utils.findRequiredView(view, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = Utils.castView(right, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        this.rightView = right;
        // Routes confirm taps to submit(), which has its own loading guard on top of the debounce.
        this.rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRvBtPrintConfig = Utils.findRequiredViewAsType(view, R.id.rv_bt_print_config, "field 'mRvBtPrintConfig'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BluetoothPrintConfigListActivity t = target;
        // Throws on a second call because target was cleared by the first.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.mIvLeft = null;
        t.mLayoutLeft = null;
        t.mTvTitle = null;
        t.mTvRight = null;
        t.mLayoutRight = null;
        t.mToolbar = null;
        t.mRvBtPrintConfig = null;

        // Removes the listeners so the retained views no longer hold a reference to the activity
        // through the anonymous classes.
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
    }
}
