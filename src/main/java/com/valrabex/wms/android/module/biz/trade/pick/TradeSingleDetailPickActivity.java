/*
 * Adapts the single-detail pick screen for trade picks. It supplies the title, the trade pick type
 * and its own pick settings. It also builds the request that submits one picked detail through
 * tradeService, along with the first loaded trade's id.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.content.Context;
import android.content.Intent;

import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

public class TradeSingleDetailPickActivity extends AbstractSingleDetailPickActivity {

    public static void start(Context context, Integer taskGetType,
                             PickTodo pickTask) {
        Intent intent = new Intent(context, TradeSingleDetailPickActivity.class);
        // Any reader of this intent must use these exact extra keys.
        intent.putExtra("taskGetType", taskGetType);
        intent.putExtra("pickTask", pickTask);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return 2131756805;
    }

    @Override
    protected void submitPickRequest(PickDetail pickDetail,
                                     ResponseCallback<SubmitPickLocInvChangeResponse> callback) {
        String tradeId = null;//出库单id
        // Only the first trade's id is sent; with no trades loaded, tradeId stays null and is
        // passed on as null.
        List<Trade> trades = this.trades;
        if (trades != null && trades.size() > 0) {
            tradeId = this.trades.get(0).getTradeId();
        }

        int type = pickDetail.getType();
        // Box records send their box rule id in the sku id argument, and all other types send the
        // sku id.
        String skuId = LocInvType.BOX.key == type ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
        boolean enableBatch = pickDetail.getEnableProduceBatchSn();
        String produceBatchId = pickDetail.getProduceBatchId();//生产批次id
        String inNum = pickDetail.getPickNum();//拣货数量
        String locatorId = pickDetail.getLocatorId();

        tradeService.submitPickLocInvChangeBySo(tradeId, type, skuId, enableBatch, produceBatchId,
                inNum, locatorId, callback);
    }

    @Override
    protected int getPickType() {
        return PickType.TRADE.key;
    }

    @Override
    protected void loadPickConfig() {
        // Super runs first, so these two assignments replace whatever it set: trade picks always
        // turn off bluetoothPrint and partlyEnabled.
        super.loadPickConfig();
        bluetoothPrint = false;
        partlyEnabled = false;
    }
}
