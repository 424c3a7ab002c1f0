/*
 * Finds the number, user code and user name text views of a user row by id, assigns them to the
 * holder, and sets them back to null on unbind.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class CommonUserListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommonUserListAdapter.ViewHolder target;

    public CommonUserListAdapter$ViewHolder_ViewBinding(CommonUserListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvUserCode = Utils.findRequiredViewAsType(source, R.id.tv_user_code, "field 'mTvUserCode'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    }

    @Override
    public void unbind() {
        CommonUserListAdapter.ViewHolder target = this.target;
        // target is nulled before the fields, so unbind succeeds once and any later call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNo = null;
        target.mTvUserCode = null;
        target.mTvUserName = null;
    }
}
