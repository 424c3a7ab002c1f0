/*
 * Holds a Sku and a list of BoxRuleDetail entries, each set once from its own
 * BeanCopyUtils.deepCopy call. The getters return those stored results, not the constructor's
 * arguments.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendBoxRuleDetailListDataEvent extends BaseHolder {

    private final Sku sku;

    private final List<BoxRuleDetail> boxRuleDetails;

    public SendBoxRuleDetailListDataEvent(Sku sku, List<BoxRuleDetail> boxRuleDetails) {
        // Here deepCopy takes a single object, where elsewhere it takes a list.
        this.sku = BeanCopyUtils.deepCopy(sku);
        this.boxRuleDetails = BeanCopyUtils.deepCopy(boxRuleDetails);
    }

    public List<BoxRuleDetail> getBoxRuleDetails() {
        return boxRuleDetails;
    }

    public Sku getSku() {
        return sku;
    }

}
