/*
 * Binds the four views of one trade row into a LotteryExamineTypeAdapter.TradeViewHolder. The
 * constructor looks up each view by id in the row view and fails if any is missing. unbind clears
 * them again and throws if it runs a second time.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class LotteryExamineTypeAdapter$TradeViewHolder_ViewBinding implements Unbinder {
    private LotteryExamineTypeAdapter.TradeViewHolder target;

    public LotteryExamineTypeAdapter$TradeViewHolder_ViewBinding(LotteryExamineTypeAdapter.TradeViewHolder target, View source) {
        this.target = target;
        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
        target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
        target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    }

    @Override
    public void unbind() {
        LotteryExamineTypeAdapter.TradeViewHolder target = this.target;
        if (target != null) {
            // Nulling target first is what makes a second unbind throw.
            this.target = null;
            target.mTvNo = null;
            target.mTvTradeNo = null;
            target.mTvExpressNo = null;
            target.mIvSelect = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
