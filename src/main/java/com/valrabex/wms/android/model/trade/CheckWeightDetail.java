/*
 * Extends Sku with a quantity and a total weight for weight checking.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.util.StringUtils;

public class CheckWeightDetail extends Sku {

    private String num;
    private String totalWeight;

    private static final long serialVersionUID = 5605456450005902604L;

    /**
     * A null or empty num reads as "0", and any other value passes through unchanged; totalWeight
     * gets no such default.
     */
    public String getNum() {
        return StringUtils.isNotEmpty(num) ? num : String.valueOf(0);
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

}
