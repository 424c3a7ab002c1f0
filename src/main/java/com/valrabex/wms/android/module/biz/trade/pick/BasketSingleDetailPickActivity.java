/*
 * Basket-mode variant of the single-detail pick screen. It supplies the basket pick type, the
 * title and the submit request, and after the base configuration loads it turns off SN checks, SN
 * registration, Bluetooth printing and partial picking. start puts the fetch type and task into
 * the Intent under the keys taskGetType and pickTask.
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

import java.util.ArrayList;
import java.util.List;

public class BasketSingleDetailPickActivity extends AbstractSingleDetailPickActivity {

    public static void start(Context context, Integer taskGetType, PickTodo task) {
        Intent starter = new Intent(context, BasketSingleDetailPickActivity.class);
        starter.putExtra("taskGetType", taskGetType);
        starter.putExtra("pickTask", task);
        context.startActivity(starter);
    }

    @Override
    protected void submitPickRequest(PickDetail detail, ResponseCallback<SubmitPickLocInvChangeResponse> callback) {
        // Without a task the request is still sent, with a null task sn.
        String taskId = pickTodo != null ? pickTodo.getSn() : null;
        List<String> pickTradeIds = new ArrayList<String>();
        // Collects every trade id in the order of trades; with no trades an empty list is sent.
        for (Trade trade : trades) {
            pickTradeIds.add(trade.getTradeId());
        }
        int type = detail.getType();
        // Box-type details are identified by their box rule id and every other type by its sku id.
        // For example, a detail whose type equals LocInvType.BOX.key sends getBoxRuleId().
        String targetId = LocInvType.BOX.key == type ? detail.getBoxRuleId() : detail.getSkuId();
        boolean enableProduceBatchSn = detail.getEnableProduceBatchSn();
        String produceBatchId = detail.getProduceBatchId();
        String pickNum = detail.getPickNum();
        String locatorId = detail.getLocatorId();
        tradeService.submitPickLocInvChangeByCode(taskId, pickTradeIds, type, targetId, enableProduceBatchSn,
                produceBatchId, pickNum, locatorId, callback);
    }

    @Override
    protected int getPickType() {
        return PickType.BASKET.key;
    }

    @Override
    protected void loadPickConfig() {
        // The base runs first so these four overrides win over whatever it set.
        super.loadPickConfig();
        standardSnCheck = false;
        scanSnRegister = false;
        bluetoothPrint = false;
        partlyEnabled = false;
    }

    @Override
    protected int getTitleRes() {
        return 2131756674;
    }
}
