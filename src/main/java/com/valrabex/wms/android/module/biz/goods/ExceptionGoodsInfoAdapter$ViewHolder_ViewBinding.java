/*
 * Binds a row's message TextView into the adapter's ViewHolder and clears it on unbind. A second
 * unbind throws because the first one nulls target.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * ExceptionGoodsInfoAdapter.ViewHolder_ViewBinding
 * 商品作业异常详情适配器视图绑定类
 */
public class ExceptionGoodsInfoAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ExceptionGoodsInfoAdapter.ViewHolder target;

    /**
     * Throws if the row view has no tv_message.
     */
    public ExceptionGoodsInfoAdapter$ViewHolder_ViewBinding(ExceptionGoodsInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        ExceptionGoodsInfoAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvMessage = null;
    }

}
